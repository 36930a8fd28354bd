package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One user who praised a post, from infomation/getTestResultPraiseUser.
 */
public class ExperienceDetailsZan {

    private String logo;
    private String nickname;
    private String thistime;

    public String getLogo() {
        return logo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getThistime() {
        return thistime;
    }
}
