/*
 * Read-only article row: title, intro and date for display, and pic_url for its picture. thisdate
 * is a plain string, so no date parsing happens here.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One article row from infomation/getHomeInfomation; id is the article's "zid".
 */
public class GetHomeInfomation {

    private String id;
    private String title;
    private String intro;
    private String thisdate;
    private String pic_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getThisdate() {
        return thisdate;
    }

    public String getPic_url() {
        return pic_url;
    }
}
