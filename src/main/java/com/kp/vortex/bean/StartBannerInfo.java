/*
 * One background or banner image on a star page: an id, the image URL and a link URL, all
 * read-only.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 明星主页背景图/横幅
 */
public class StartBannerInfo implements Serializable {
    private String id;
    private String imgUrl;
    private String linkUrl;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
