package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One province from conf/getPros: id is sent, province_name is shown.
 */
public class GetPros {

    private String id;
    private String province_name;

    public String getId() {
        return id;
    }

    public String getProvince_name() {
        return province_name;
    }
}
