/*
 * Carries six string values for one entry, with a getter and setter per field and no other logic.
 * Prices and counts stay text and are never parsed here.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID, so the runtime derives one from the class
 * shape. Adding, removing or retyping a field makes copies serialized before the change fail to
 * read back.
 */
public class GetAllRandomExam implements Serializable {

    private String mem_price;
    private String id;
    private String title;
    private String pay_num;
    private String vip_price;
    private String is_pay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMem_price() {
        return mem_price;
    }

    public void setMem_price(String mem_price) {
        this.mem_price = mem_price;
    }

    public String getPay_num() {
        return pay_num;
    }

    public void setPay_num(String pay_num) {
        this.pay_num = pay_num;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }
}
