/*
 * Holds one picker entry: the shown text, a numeric id and whether it is chosen.
 */
package com.norvanex.zhunzhun.bean;

/**
 * A relation label of the couple-astrolabe label picker.
 */
public class AstrolabeLabelsBean {
    private String labels;
    private int id;
    private boolean check;

    /**
     * Leaves labels null, id 0 and check false.
     */
    public AstrolabeLabelsBean() {
    }

    /**
     * Builds an entry with its selection already set.
     */
    public AstrolabeLabelsBean(String labels, int id, boolean check) {
        this.labels = labels;
        this.id = id;
        this.check = check;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Same field as isCheck.
     */
    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
