/*
 * One star notice: its title and creation time, both read-only strings.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 明星公告
 */
public class StartNoticeInfo implements Serializable {
    private String title;
    private String createTm;

    public String getTitle() {
        return title;
    }

    public String getCreateTm() {
        return createTm;
    }
}
