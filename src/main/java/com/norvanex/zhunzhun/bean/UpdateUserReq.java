/*
 * Carries the six editable profile fields of an update call; nothing is validated or trimmed here.
 */
package com.norvanex.zhunzhun.bean;

/**
 * Profile fields sent with updateUser.
 */
public class UpdateUserReq {
    /**
     * The String fields start null and stay null unless their setters are called.
     */
    private String nickname;
    private String avatar;
    /**
     * Stays 0 when setSex is never called, which can't be told apart from an explicit 0.
     */
    private int sex;
    private String birthday;
    private String birth_place;
    private String address;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirth_place() {
        return birth_place;
    }

    public void setBirth_place(String birth_place) {
        this.birth_place = birth_place;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
