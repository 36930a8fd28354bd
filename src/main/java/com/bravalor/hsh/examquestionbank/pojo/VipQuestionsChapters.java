/*
 * Holds one chapter's id, title and section list behind getters only, assigned nowhere in the
 * class. Each section is an id and a title, the same shape as
 * OvercomeDifficultyChapter.OvercomeSections, though the types are distinct.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.util.List;

/**
 * One chapter of a VIP package with its sections (vipquestion/getChapterByEid).
 */
public class VipQuestionsChapters {

    private String id;
    private String title;
    private List<VipChapterSections> sections;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<VipChapterSections> getSections() {
        return sections;
    }

    public static class VipChapterSections {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
