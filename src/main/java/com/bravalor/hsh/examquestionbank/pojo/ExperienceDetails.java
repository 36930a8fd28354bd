/*
 * Read-only holder of one reply: the author's logo and nickname, the reply time and its text, all
 * strings read through getters.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One reply to a post, from infomation/getReTestResult.
 */
public class ExperienceDetails {

    private String logo;
    private String nickname;
    private String thistime;
    private String content;

    public String getLogo() {
        return logo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThistime() {
        return thistime;
    }

    public String getContent() {
        return content;
    }
}
