/*
 * Describes one picture tied to a video, with an id, the video's id, a publish time string and
 * four icon URL fields; every setter returns this for chaining.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class VideoPicModels implements Serializable{
    private String id;
    /**
     * The four icon URL fields are independent and none falls back to another, so a reader wanting
     * any available image must check each one for null.
     */
    private String iconUrlPc;
    private String iconUrlMb;
    private String iconUrlH5;
    private String iconUrl;
    private String videoId;
    /**
     * pubTm is text, so sorting pictures by it compares strings unless the caller first parses a
     * known format.
     */
    private String pubTm;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlH5() {
        return iconUrlH5;
    }

    public String getIconUrlMb() {
        return iconUrlMb;
    }

    public String getIconUrlPc() {
        return iconUrlPc;
    }

    public String getId() {
        return id;
    }

    public String getPubTm() {
        return pubTm;
    }

    public String getVideoId() {
        return videoId;
    }

    public VideoPicModels setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public VideoPicModels setIconUrlH5(String iconUrlH5) {
        this.iconUrlH5 = iconUrlH5;
        return this;
    }

    public VideoPicModels setIconUrlMb(String iconUrlMb) {
        this.iconUrlMb = iconUrlMb;
        return this;
    }

    public VideoPicModels setIconUrlPc(String iconUrlPc) {
        this.iconUrlPc = iconUrlPc;
        return this;
    }

    public VideoPicModels setId(String id) {
        this.id = id;
        return this;
    }

    public VideoPicModels setPubTm(String pubTm) {
        this.pubTm = pubTm;
        return this;
    }

    public VideoPicModels setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

}
