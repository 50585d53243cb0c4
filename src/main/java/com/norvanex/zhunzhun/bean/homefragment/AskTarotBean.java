/*
 * List item of view type 1001 that holds a card image, a card description, a date string and a
 * check-in flag.
 */
package com.norvanex.zhunzhun.bean.homefragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AskTarotBean implements MultiItemEntity {
    private String card_img;
    private String card_des;
    private String date;
    /**
     * Defaults to false, so an item counts as not checked in until setHadCheckIn(true) is called.
     */
    private boolean hadCheckIn;


    @Override
    public int getItemType() {
        // This is the value a multi-item adapter reads to pick the row layout. It stays 1001
        // whatever the fields hold.
        return 1001;
    }

    public String getCard_des() {
        return card_des;
    }

    public String getCard_img() {
        return card_img;
    }

    public String getDate() {
        return date;
    }

    public boolean isHadCheckIn() {
        return hadCheckIn;
    }

    public void setCard_des(String card_des) {
        this.card_des = card_des;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHadCheckIn(boolean hadCheckIn) {
        this.hadCheckIn = hadCheckIn;
    }
}
