/*
 * Wraps the member list reply: ResultData holds the shared fields, and result.list holds the
 * StartMemberInfo items. result or list may be null when not supplied.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 明星会员列表
 */
public class StartMemberListBean extends ResultData {
    private StartMemberList result;

    public StartMemberList getResult() {
        return result;
    }

    public static class StartMemberList implements Serializable {
        private ArrayList<StartMemberInfo> list;

        public ArrayList<StartMemberInfo> getList() {
            return list;
        }
    }

}
