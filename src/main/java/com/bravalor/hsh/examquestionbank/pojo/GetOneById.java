/*
 * Read-only paper details that keep every value as a string, so scores, duration and year must be
 * parsed before arithmetic, and a field that was never set stays null. The random and real paper
 * types extend it without adding fields.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One paper's details (simulexam/getOneById). times is in minutes, info is HTML.
 */
public class GetOneById {

    private String times;
    /**
     * Compare all_point and qualified_point only after parsing, because as strings "100" sorts
     * before "60".
     */
    private String all_point;
    private String qualified_point;
    private String types;
    private String years;
    private String create_date;
    private String offer_inst;
    private String title;
    private String write_num;
    private String info;

    public String getTimes() {
        return times;
    }

    public String getAll_point() {
        return all_point;
    }

    public String getQualified_point() {
        return qualified_point;
    }

    public String getTypes() {
        return types;
    }

    public String getYears() {
        return years;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getOffer_inst() {
        return offer_inst;
    }

    public String getTitle() {
        return title;
    }

    public String getWrite_num() {
        return write_num;
    }

    public String getInfo() {
        return info;
    }
}
