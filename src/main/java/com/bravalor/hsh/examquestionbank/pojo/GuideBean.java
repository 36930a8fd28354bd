/*
 * Holds four int values and two strings with getters and setters and no other logic. The ints
 * start at 0 and the strings at null when not set, so an unset int cannot be told apart from an
 * explicit 0.
 */
package com.bravalor.hsh.examquestionbank.pojo;

import java.io.Serializable;

public class GuideBean implements Serializable {

    private int resImg;
    private int xImg;
    private int yImg;
    private int resFont;
    private String directionFontH;
    private String directionFontW;

    /**
     * The accessor names keep the field's lowercase first letter, getxImg rather than getXImg. Any
     * code that looks up these getters or setters by name must use this exact spelling.
     */
    public int getxImg() {
        return xImg;
    }

    public void setxImg(int xImg) {
        this.xImg = xImg;
    }

    public int getyImg() {
        return yImg;
    }

    public void setyImg(int yImg) {
        this.yImg = yImg;
    }

    public int getResImg() {
        return resImg;
    }

    public void setResImg(int resImg) {
        this.resImg = resImg;
    }

    public int getResFont() {
        return resFont;
    }

    public void setResFont(int resFont) {
        this.resFont = resFont;
    }

    public String getDirectionFontH() {
        return directionFontH;
    }

    public void setDirectionFontH(String directionFontH) {
        this.directionFontH = directionFontH;
    }

    public String getDirectionFontW() {
        return directionFontW;
    }

    public void setDirectionFontW(String directionFontW) {
        this.directionFontW = directionFontW;
    }
}
