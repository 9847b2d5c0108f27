/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no Maven repository serves.
 * It does only what the app's calls need. WeChat is not installed here: nothing is sent.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /** Shares a message into a chat or the timeline. */
    public static class Req extends BaseReq {
        /** 会话 */
        public static final int WXSceneSession = 0;
        /** 朋友圈 */
        public static final int WXSceneTimeline = 1;

        /** 收藏 */
        public static final int WXSceneFavorite = 2;

        public WXMediaMessage message;
        public int scene;

        @Override
        public boolean checkArgs() {
            return message != null && message.checkArgs() && scene >= WXSceneSession && scene <= WXSceneFavorite;
        }
    }
}
