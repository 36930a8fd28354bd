/*
 * Holds one chapter's six string fields plus its section list, all behind getters with nothing
 * assigned here. The six fields match OvercomeDifficultyList.OvercomeDifficultyZhangJie by name,
 * and that type has no section list.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.util.List;

/**
 * One chapter of a 难点攻克 package (hard/getChapterByEid): the package list reads its own
 * fields, the chapter screen its sections.
 */
public class OvercomeDifficultyChapter {

    private String id;
    private String order_id;
    private String sn;
    private String status;
    private String title;
    private String vip_exam_id;
    /**
     * The getter returns this list itself, not a copy, and it is null until filled.
     */
    private List<OvercomeSections> sections;

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getVip_exam_id() {
        return vip_exam_id;
    }

    public List<OvercomeSections> getSections() {
        return sections;
    }

    /**
     * A section offers only an id and a title.
     */
    public static class OvercomeSections {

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
