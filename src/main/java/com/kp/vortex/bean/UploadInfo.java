package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 上传文件的参数信息实体类
 *
 */
public class UploadInfo implements Serializable{
	/**
	 * Fields stay null until set; the setters return this so one upload request can be built in a
	 * single chain.
	 */
	private String path;    //上传文件路径
	private String url;	//上传文件地址
	private String tag;			//标志
	private String content;  //上传内容
	/**
	 * Starts false on every new instance; only setFlag changes it, and nothing in this class sets
	 * it after an upload.
	 */
	private boolean flag = false;		//是否已经上传标志位
	public UploadInfo() {
		super();
	}
	
	/**
	 * @param content the content to set
	 */
	public UploadInfo setContent(String content) {
		this.content = content;
		return this;
	}

	/**
	 * @param flag the flag to set
	 */
	public UploadInfo setFlag(boolean flag) {
		this.flag = flag;
		return this;
	}

	/**
	 * @param path the path to set
	 */
	public UploadInfo setPath(String path) {
		this.path = path;
		return this;
	}

	/**
	 * @param tag the tag to set
	 */
	public UploadInfo setTag(String tag) {
		this.tag = tag;
		return this;
	}
	/**
	 * @param url the url to set
	 */
	public UploadInfo setUrl(String url) {
		this.url = url;
		return this;
	}
	

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the flag
	 */
	public boolean isFlag() {
		return flag;
	}

	/**
	 * @return the path
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

}
