/*
 * Pairs one question, given as its id, type and text, with the list of analyses users wrote on it.
 * getMyanalysis returns the nested MyAnalysis rows, one per analysis, or null when the field was
 * never set.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.util.List;

/**
 * One question of study/getMyQuestionAnalysis with the analyses the user wrote on it.
 */
public class DoNote {

    private String id;
    private String type;
    private String question;
    private List<MyAnalysis> myanalysis;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public List<MyAnalysis> getMyanalysis() {
        return myanalysis;
    }

    /**
     * Static, so a row can be built without an enclosing DoNote; each row carries the author's
     * logo and nickname, a time string and the analysis text.
     */
    public static class MyAnalysis {

        private String logo;
        private String nickname;
        private String thistime;
        private String content;

        public String getLogo() {
            return logo;
        }

        public String getNickname() {
            return nickname;
        }

        public String getThistime() {
            return thistime;
        }

        public String getContent() {
            return content;
        }
    }
}
