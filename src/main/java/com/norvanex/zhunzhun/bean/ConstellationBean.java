/*
 * A plain holder for one sign's reading, with every value kept as a String. Callers that need
 * numbers or dates parse them, and they must allow null where the reply lacks a field.
 */
package com.norvanex.zhunzhun.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Daily horoscope of one sign (getAllConstellation). The index fields are numbers as strings;
 * QFriend is the best-matching sign.
 */
public class ConstellationBean {
    private String name;
    /**
     * The date stays as the text given, not as a parsed date.
     */
    private String datetime;
    /**
     * all, health, love, money and work are held as text. Any arithmetic on them needs a parse
     * first.
     */
    private String all;
    private String color;
    private String health;
    private String love;
    private String money;
    private String work;
    /**
     * number is a String like the others.
     */
    private String number;
    /**
     * The reply's key starts with a capital Q. Without this mapping, Gson would look for a key
     * named after the field, qFriend, and leave the value null.
     */
    @SerializedName("QFriend")
    private String qFriend;
    private String summary;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The accessor name follows the JSON key, not the field name.
     */
    public String getQFriend() {
        return qFriend;
    }

    public void setQFriend(String qFriend) {
        this.qFriend = qFriend;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
