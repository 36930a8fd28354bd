package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One tab of the teacher recommendation screen: a course name and its id. Built locally.
 */
public class TeacherRecomList {

    private String coursename;
    private String courseid;

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }
}
