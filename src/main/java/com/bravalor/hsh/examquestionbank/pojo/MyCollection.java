package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One course of study/getMyStudyColl with the number of questions collected in it.
 */
public class MyCollection {

    private String course_id;
    private String course_name;
    private String cou;

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCou() {
        return cou;
    }
}
