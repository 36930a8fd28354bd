/*
 * Holds an article's title, intro, date and body as four strings behind getters. The date comes
 * back as raw text, and nothing in the class parses it or fills any field.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One article from infomation/getInfomationContent; content is HTML.
 */
public class InformationContent {

    private String title;
    private String intro;
    private String thisdate;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getThisdate() {
        return thisdate;
    }

    public String getContent() {
        return content;
    }
}
