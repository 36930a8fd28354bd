/*
 * Holds one record of eleven string values with plain getters and setters and a toString that
 * lists every field. No value is parsed, checked or converted, so numbers and dates stay as
 * whatever text was set, and any field left unset stays null. The class is not Serializable,
 * unlike GetMyExeList, which has the same field names in the same order.
 */
package com.bravalor.hsh.examquestionbank.pojo;

public class ExeList {

    /**
     * This count is kept as text like the other numeric-looking fields here. Comparing two such
     * values as strings puts "10" before "9", so parse them before ordering or summing.
     */
    private String all_point;
    private String id;
    private String title;
    private String create_date;
    private String times;
    private String qualified_point;
    /**
     * Stored exactly as given. No accessor reads it as a boolean, so any test of its value is a
     * string comparison done by the caller.
     */
    private String is_down;
    private String years;
    private String offer_inst;
    private String write_num;
    private String info;

    public String getAll_point() {
        return all_point;
    }

    public void setAll_point(String all_point) {
        this.all_point = all_point;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getQualified_point() {
        return qualified_point;
    }

    public void setQualified_point(String qualified_point) {
        this.qualified_point = qualified_point;
    }

    public String getIs_down() {
        return is_down;
    }

    public void setIs_down(String is_down) {
        this.is_down = is_down;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getOffer_inst() {
        return offer_inst;
    }

    public void setOffer_inst(String offer_inst) {
        this.offer_inst = offer_inst;
    }

    public String getWrite_num() {
        return write_num;
    }

    public void setWrite_num(String write_num) {
        this.write_num = write_num;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Builds the text by plain concatenation in declaration order, and an unset field prints as
     * null. For example, an instance with only id set to 7 gives "ExeList [all_point=null, id=7,
     * title=null, ...]".
     */
    @Override
    public String toString() {
        return "ExeList [all_point=" + all_point + ", id=" + id + ", title=" + title + ", create_date=" + create_date
                + ", times=" + times + ", qualified_point=" + qualified_point + ", is_down=" + is_down + ", years="
                + years + ", offer_inst=" + offer_inst + ", write_num=" + write_num + ", info=" + info + "]";
    }

}
