package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One user's analysis of a question (exercises/getFriendsAnalysis). thistime is the posting
 * date-time, "yyyy-MM-dd HH:mm:ss".
 */
public class FriendsAnalysis {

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
