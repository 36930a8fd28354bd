/*
 * Mutable package record: eleven string fields that can each be set, plus a list of chapters.
 * Setters store what they are given without checks, and only id, is_pay, mem_price, pay_num, title
 * and vip_price can be read back. The chapter list and each chapter are set separately from the
 * package fields, so a freshly built object reads null for anything not yet set.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.util.List;

/**
 * A 难点攻克 package with its chapters, built on the client from OvercomeDifficulty and
 * OvercomeDifficultyChapter.
 */
public class OvercomeDifficultyList {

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

    public void setId(String id) {
        this.id = id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public void setMajor_id(String major_id) {
        this.major_id = major_id;
    }

    /**
     * Prices and the count stay text and must be parsed before arithmetic: Double.parseDouble on
     * "19.9" gives 19.9, and on null it throws.
     */
    public String getMem_price() {
        return mem_price;
    }

    public void setMem_price(String mem_price) {
        this.mem_price = mem_price;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_num() {
        return pay_num;
    }

    public void setPay_num(String pay_num) {
        this.pay_num = pay_num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    /**
     * This is an ordinary field even though it is declared after the accessors; it stays null
     * until setOvercomeDifficultyZhangJie is called.
     */
    private List<OvercomeDifficultyZhangJie> overcomeDifficultyZhangJie;

    public List<OvercomeDifficultyZhangJie> getOvercomeDifficultyZhangJie() {
        return overcomeDifficultyZhangJie;
    }

    /**
     * Keeps the caller's list reference, so entries added to that list later also show up here.
     */
    public void setOvercomeDifficultyZhangJie(List<OvercomeDifficultyZhangJie> overcomeDifficultyZhangJie) {
        this.overcomeDifficultyZhangJie = overcomeDifficultyZhangJie;
    }

    /**
     * A chapter entry with six settable fields, of which only title can be read back; unlike
     * OvercomeDifficultyChapter, it has no section list.
     */
    public static class OvercomeDifficultyZhangJie {

        private String id;
        private String order_id;
        private String sn;
        private String status;
        private String title;
        private String vip_exam_id;

        public void setId(String id) {
            this.id = id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVip_exam_id(String vip_exam_id) {
            this.vip_exam_id = vip_exam_id;
        }
    }
}
