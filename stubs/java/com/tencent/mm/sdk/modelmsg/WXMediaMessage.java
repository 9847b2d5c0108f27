/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no Maven repository serves.
 * It does only what the app's calls need. WeChat is not installed here: nothing is sent.
 */
package com.tencent.mm.sdk.modelmsg;

/** A titled message around one media object, with an optional thumbnail. */
public class WXMediaMessage {

    /** The payload a message carries, e.g. a web page. */
    public interface IMediaObject {
        boolean checkArgs();
    }

    /** WeChat's limits, in bytes. */
    static final int MAX_TITLE = 512;
    static final int MAX_DESCRIPTION = 1024;
    static final int MAX_THUMB = 32 * 1024;

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** A payload that checks, and a title, description and thumbnail within the limits. */
    public boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs()
                && bytes(title) <= MAX_TITLE && bytes(description) <= MAX_DESCRIPTION
                && (thumbData == null || thumbData.length <= MAX_THUMB);
    }

    static int bytes(String s) {
        return s == null ? 0 : s.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
    }
}
