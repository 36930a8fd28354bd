/*
 * Holds a record's chapter, section and type ids and its time as strings, plus a nested object
 * carrying the section name; the class assigns none of them.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One chapter-practice record of study/getMyTiKuRecord. The ids go back as string extras to
 * ChapterPracticeActivity.
 */
public class ItemBankRecord {

    private String chapter_id;
    private String section_id;
    private String qtype;
    private String thistime;
    private Sub sub;

    public String getChapter_id() {
        return chapter_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public String getQtype() {
        return qtype;
    }

    public String getThistime() {
        return thistime;
    }

    public Sub getSub() {
        return sub;
    }

    /**
     * The section name sits one level down, so getSub().getSection_name() needs getSub() to be
     * non-null, which nothing here ensures.
     */
    public static class Sub {

        private String section_name;

        public String getSection_name() {
            return section_name;
        }
    }
}
