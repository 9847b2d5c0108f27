/*
 * Wraps one BaseBean, null until set, behind a plain getter and setter.
 */
package com.kp.fmk.net;

/**
 * 经Handler消息传递的返回数据
 *
 */
public class MessageBean {

    private BaseBean messageBean;

    public BaseBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(BaseBean messageBean) {
        this.messageBean = messageBean;
    }
}
