package com.kp.vortex.controls.sendmsg;

import com.kp.vortex.bean.CommentDataBean;

import java.util.ArrayList;

/**
 * Payload sent as msg.obj. photoPaths is the sending view's own list, so a later reset() empties
 * it.
 */
public class SendMessageData
{
	private String content;

	private ArrayList<String> photoPaths;

	private CommentDataBean comment;

	public String getContent()
	{
		return content;
	}

	public void setComment(CommentDataBean comment)
	{
		this.comment = comment;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setPhotoPaths(ArrayList<String> photoPaths)
	{
		this.photoPaths = photoPaths;
	}

	public CommentDataBean getComment()
	{
		return comment;
	}

	/**
	 * The comment being replied to, the same object as getComment().
	 */
	public CommentDataBean getCommentData()
	{
		return comment;
	}

	/**
	 * The comment being replied to, whose author is the user answered; the same object as
	 * getComment().
	 */
	public CommentDataBean getAnswerUserInfo()
	{
		return comment;
	}

}
