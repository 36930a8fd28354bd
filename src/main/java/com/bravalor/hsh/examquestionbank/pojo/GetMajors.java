/*
 * Holds five string values for one entry with bare getters and setters. Nothing is validated or
 * converted, and each field is null until set.
 */
package com.bravalor.hsh.examquestionbank.pojo;

public class GetMajors {

    private String id;
    private String dep_id;
    private String is_hot;
    private String major_name;
    /**
     * Kept as text, so sorting entries by it as strings orders "10" before "2". Convert it to a
     * number first if it is used for ordering.
     */
    private String order_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDep_id() {
        return dep_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getMajor_name() {
        return major_name;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
