package com.bravalor.hsh.examquestionbank.pojo;

/**
 * One row of a paper's ranking (the getSeOrder endpoints), best first: nickname, points, times (seconds
 * used) and logo (avatar URL, shown in the result screens' portrait strip).
 */
public class RankingList {

    private String nickname;
    private String points;
    private String times;
    private String logo;

    public String getNickname() {
        return nickname;
    }

    public String getPoints() {
        return points;
    }

    public String getTimes() {
        return times;
    }

    public String getLogo() {
        return logo;
    }
}
