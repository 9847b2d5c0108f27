/*
 * Generic serializable wrapper that pairs an int flag with a message of any type T.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class GankResponse<T> implements Serializable {
    private static final long serialVersionUID = -686453405647539973L;
    public int   flg;
    /**
     * Unlike flg, msg has no accessors; it is read and written only through the public field.
     */
    public T     msg;

    public int getFlg() {
        return flg;
    }

    public void setFlg(int flg) {
        this.flg = flg;
    }
}
