package com.bravalor.hsh.examquestionbank.pojo;

import java.io.Serializable;

/**
 * One experience post (test result) from infomation/getTestResult. is_praise is "true" when the
 * requesting user has praised it. Serializable: it travels as the "result" extra.
 */
public class ExaminationResult implements Serializable {

    private String id;
    private String logo;
    private String nickname;
    private String thistime;
    private String content;
    private String re_num;
    private String praise;
    private String is_praise;

    public String getId() {
        return id;
    }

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

    public String getRe_num() {
        return re_num;
    }

    public void setRe_num(String re_num) {
        this.re_num = re_num;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }
}
