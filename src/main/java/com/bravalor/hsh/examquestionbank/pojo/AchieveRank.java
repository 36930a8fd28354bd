/*
 * Holds one ranked entry as plain strings read only through getters. Points and thistime are text,
 * so a caller has to parse them before comparing or doing arithmetic.
 */
package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One row of a course's score board (other/getRankingList), best first.
 */
public class AchieveRank {

    private String logo;
    private String nickname;
    private String title;
    private String points;
    private String thistime;
    private String typet;

    public String getLogo() {
        return logo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getPoints() {
        return points;
    }

    public String getThistime() {
        return thistime;
    }

    public String getTypet() {
        return typet;
    }
}
