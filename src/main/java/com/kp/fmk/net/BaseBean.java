/*
 * Serializable base for response beans, holding a nested header whose single field is the return
 * code.
 */
package com.kp.fmk.net;

import java.io.Serializable;

/**
 * 网络返回数据的公共基类：带公共报文头
 *
 */
public class BaseBean implements Serializable {

    /** 登录超时的返回码（与VortexUtil.handleResultError中的2一致） */
    public static final String LOGIN_OVER_TIME = "2";

    /**
     * Created together with the bean, so getPublicHeader is never null for an object built with
     * new.
     */
    private PublicHeader publicHeader = new PublicHeader();

    public PublicHeader getPublicHeader() {
        return publicHeader;
    }

    /**
     * 公共报文头
     */
    public static class PublicHeader implements Serializable {
        private String retCode;

        public String getRetCode() {
            return retCode;
        }
    }
}
