/*
 * Holds one package as eleven strings behind getters only, with nothing assigned in the class.
 * VIPQuestions extends it without adding fields. OvercomeDifficultyList has a setter for each of
 * these names, so a package is copied over getter by getter.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One 难点攻克 package (hard/getExamList); a VIP package (VIPQuestions) has the same fields.
 */
public class OvercomeDifficulty {

    private String id;
    private String course_id;
    private String dep_id;
    private String is_pay;
    private String major_id;
    private String mem_price;
    private String order_id;
    private String pay_num;
    private String status;
    private String title;
    private String vip_price;

    public String getId() {
        return id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getDep_id() {
        return dep_id;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public String getMajor_id() {
        return major_id;
    }

    /**
     * Prices and counts are text, so parse them before comparing: as strings "10" sorts before
     * "9".
     */
    public String getMem_price() {
        return mem_price;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_num() {
        return pay_num;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getVip_price() {
        return vip_price;
    }
}
