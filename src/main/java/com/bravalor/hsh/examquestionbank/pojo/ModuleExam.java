package com.bravalor.hsh.examquestionbank.pojo;

import java.util.List;

/**
 * One chapter of the current course with its sections (chapter/getChaptersAndSections).
 * sections is never null in the server's reply.
 */
public class ModuleExam {

    private String id;
    private String sn;
    private String chapter_name;
    private List<Sections> sections;

    public String getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public List<Sections> getSections() {
        return sections;
    }

    public static class Sections {

        private String id;
        private String sn;
        private String section_name;

        public String getId() {
            return id;
        }

        public String getSn() {
            return sn;
        }

        public String getSection_name() {
            return section_name;
        }
    }
}
