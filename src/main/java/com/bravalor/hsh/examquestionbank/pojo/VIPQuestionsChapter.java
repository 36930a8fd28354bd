/*
 * Holds one chapter's six strings behind getters only, with nothing assigned here. The fields
 * match OvercomeDifficultyChapter's except for the section list, and
 * VIPQuestionsList.VIPQuestionsZhangJIe has a setter for each.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One chapter of a VIP package, as listed under the package (vipquestion/getChapterByEid).
 */
public class VIPQuestionsChapter {

    private String id;
    private String order_id;
    private String sn;
    private String status;
    private String title;
    private String vip_exam_id;

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getVip_exam_id() {
        return vip_exam_id;
    }
}
