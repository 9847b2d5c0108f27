/*
 * One image in a performer's album, held as a single read-only URL string.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 艺人相册图片
 */
public class PerformerImageInfo implements Serializable {
    private String userImgUrl;

    public String getUserImgUrl() {
        return userImgUrl;
    }
}
