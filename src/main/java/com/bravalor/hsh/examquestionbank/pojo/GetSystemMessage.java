/*
 * Holds one message's title, time and content as strings behind getters only; nothing here assigns
 * them, so each reads null until filled from outside.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One system message from mymessage/getSystemMessage.
 */
public class GetSystemMessage {

    private String title;
    private String thistime;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getThistime() {
        return thistime;
    }

    public String getContent() {
        return content;
    }
}
