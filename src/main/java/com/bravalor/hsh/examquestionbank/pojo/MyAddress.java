/*
 * Holds one address as five strings read through getters only; no field is assigned in the class.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One delivery address from appuser/getAddress. status "1" marks the default address.
 */
public class MyAddress {

    private String id;
    private String name;
    private String phone;
    private String address;
    /**
     * A default check such as "1".equals(getStatus()) is false for any other text and for null.
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }
}
