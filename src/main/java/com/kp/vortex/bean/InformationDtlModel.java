/*
 * One paragraph of an article body, with text in content and an image in smlImg; no method here
 * sets either field.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 资讯正文段落: 文字和图片
 */
public class InformationDtlModel implements Serializable {
    private String content;
    private String smlImg;

    public String getContent() {
        return content;
    }

    public String getSmlImg() {
        return smlImg;
    }
}
