/*
 * Holds five string values with bare accessors. The prices and issale stay text, so any price
 * arithmetic or flag test must parse or compare the strings.
 */
package com.bravalor.hsh.examquestionbank.pojo;

public class SprintTestInformation {

    private String id;
    private String kq_name;
    /**
     * Kept separate from price_nvip. Nothing here chooses between the two, so that choice is left
     * to callers.
     */
    private String price_vip;
    private String price_nvip;
    private String issale;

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
}
