/*
 * Holds one exam record as its type code, time string and the nested Simul paper. getSimul()
 * returns null when the record carried no paper, so a caller checks it before reading id or title.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One submitted exam of study/getMyExamRecord. types: "1" simulated, "2" real, "3" random exam;
 * every type keeps its paper under "simul".
 */
public class ExamRecord {

    private String types;
    private String thistime;
    private Simul simul;

    public String getTypes() {
        return types;
    }

    public String getThistime() {
        return thistime;
    }

    public Simul getSimul() {
        return simul;
    }

    public static class Simul {

        private String id;
        private String title;
        private String create_date;
        /**
         * write_num is text; parse it before any counting or arithmetic.
         */
        private String write_num;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getWrite_num() {
            return write_num;
        }
    }
}
