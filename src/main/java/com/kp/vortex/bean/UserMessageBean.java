/*
 * ResultData subclass for a paged message list. getResult().getData() yields a MessageList holding
 * totalPage and an ArrayList of MessageInfo. Only setResult returns this; the nested setters
 * return void.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class UserMessageBean extends ResultData {
    private Message result;

    public Message getResult() {
        return result;
    }

    public UserMessageBean setResult(Message result) {
        this.result = result;
        return this;
    }

    /**
     * Both nested classes are non-static inner classes, so each instance is tied to an enclosing
     * UserMessageBean.
     */
    public class Message implements Serializable {
        private MessageList data;

        public MessageList getData() {
            return data;
        }

        public void setData(MessageList data) {
            this.data = data;
        }
    }

    public class MessageList implements Serializable {
        /**
         * totalPage is text, such as "3", and must be parsed before it is compared with a page
         * index.
         */
        private String totalPage;
        private ArrayList<MessageInfo> list;

        public ArrayList<MessageInfo> getList() {
            return list;
        }

        public String getTotalPage() {
            return totalPage;
        }

        public void setList(ArrayList<MessageInfo> list) {
            this.list = list;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }
    }
}
