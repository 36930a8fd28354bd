/*
 * Holds four string values with plain getters and setters, all null until set.
 */
package com.bravalor.hsh.examquestionbank.pojo;

public class MyRankList {

    private String user_id;
    private String wcou;
    private String rcou;
    /**
     * Text, not a number. Ordering rows by it as strings puts "10" ahead of "9", so parse it
     * before sorting.
     */
    private String rowno;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWcou() {
        return wcou;
    }

    public void setWcou(String wcou) {
        this.wcou = wcou;
    }

    public String getRcou() {
        return rcou;
    }

    public void setRcou(String rcou) {
        this.rcou = rcou;
    }

    public String getRowno() {
        return rowno;
    }

    public void setRowno(String rowno) {
        this.rowno = rowno;
    }
}
