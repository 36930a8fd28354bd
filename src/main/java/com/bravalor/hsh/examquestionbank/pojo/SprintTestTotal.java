/*
 * Holds eight string values: the five fields of SprintTestInformation under the same names, plus
 * guanlian_id, kq_id and user_id, with bare getters and setters. It does not extend
 * SprintTestInformation, so neither type can be passed where the other is expected, and the shared
 * fields must be copied one by one.
 */
package com.bravalor.hsh.examquestionbank.pojo;

public class SprintTestTotal {

    private String id;
    private String kq_name;
    private String price_vip;
    private String price_nvip;
    private String issale;
    /**
     * Each of these ids is a separate string with no link between them checked here. A null means
     * the id was never set.
     */
    private String guanlian_id;
    private String kq_id;
    private String user_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKq_name() {
        return kq_name;
    }

    public void setKq_name(String kq_name) {
        this.kq_name = kq_name;
    }

    public String getPrice_vip() {
        return price_vip;
    }

    public void setPrice_vip(String price_vip) {
        this.price_vip = price_vip;
    }

    public String getPrice_nvip() {
        return price_nvip;
    }

    public void setPrice_nvip(String price_nvip) {
        this.price_nvip = price_nvip;
    }

    public String getIssale() {
        return issale;
    }

    public void setIssale(String issale) {
        this.issale = issale;
    }

    public String getGuanlian_id() {
        return guanlian_id;
    }

    public void setGuanlian_id(String guanlian_id) {
        this.guanlian_id = guanlian_id;
    }

    public String getKq_id() {
        return kq_id;
    }

    public void setKq_id(String kq_id) {
        this.kq_id = kq_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
