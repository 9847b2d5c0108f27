package com.kp.vortex.bean;

/**
 * 评论回复, 字段与 CommentReplyBean 相同(服务端字段名 relpyXxx)
 */
public class CommentRelpyModel extends CommentReplyBean {
}
