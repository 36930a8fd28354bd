package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One exam guide page from infomation/getExamGuide: title is the tab, content is HTML.
 */
public class ExaminationGuide {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
