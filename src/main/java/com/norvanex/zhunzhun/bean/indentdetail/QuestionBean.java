/*
 * Plain holder for one question row in the order-detail list. It keeps an image and a text for
 * each of the left, middle and right slots, the question text, a card list, a result image, a
 * creation time and a remaining-confirmation count. Every getter returns the stored value
 * unchanged, so unset strings and the list stay null and the ints stay 0 until their setters run.
 */
package com.norvanex.zhunzhun.bean.indentdetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean;

import java.util.List;

public class QuestionBean implements MultiItemEntity {
    /**
     * Each side pairs an image string with a text string; none of them is checked or defaulted
     * here.
     */
    private String leftImg;
    private String leftTxt;
    private String rightImg;
    private String rightTxt;
    private String middleImg;
    private String middleTxt;
    private String question;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * this bean.
     */
    private List<IndentDetailResponseBean.DataBean.CardInfoBean> card_info;
    private String card_result_img;
    /**
     * Stored apart from getItemType, which returns the same fixed adapter view type whatever this
     * field holds.
     */
    private int item_type;
    /**
     * Kept as the string exactly as set; nothing here parses it.
     */
    private String created_time;
    private int confirm_remain;

    public List<IndentDetailResponseBean.DataBean.CardInfoBean> getCard_info() {
        return card_info;
    }

    public void setCard_info(List<IndentDetailResponseBean.DataBean.CardInfoBean> card_info) {
        this.card_info = card_info;
    }

    public String getCard_result_img() {
        return card_result_img;
    }

    public void setCard_result_img(String card_result_img) {
        this.card_result_img = card_result_img;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }


    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }


    public int getConfirm_remain() {
        return confirm_remain;
    }

    public void setConfirm_remain(int confirm_remain) {
        this.confirm_remain = confirm_remain;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getLeftImg() {
        return leftImg;
    }

    public void setLeftImg(String leftImg) {
        this.leftImg = leftImg;
    }

    public String getLeftTxt() {
        return leftTxt;
    }

    public void setLeftTxt(String leftTxt) {
        this.leftTxt = leftTxt;
    }

    public String getRightImg() {
        return rightImg;
    }

    public void setRightImg(String rightImg) {
        this.rightImg = rightImg;
    }

    public String getRightTxt() {
        return rightTxt;
    }

    public void setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
    }

    public String getMiddleImg() {
        return middleImg;
    }

    public void setMiddleImg(String middleImg) {
        this.middleImg = middleImg;
    }

    public String getMiddleTxt() {
        return middleTxt;
    }

    public void setMiddleTxt(String middleTxt) {
        this.middleTxt = middleTxt;
    }

    /**
     * Fixed view type the multi-item adapter uses to pick this row's layout; it does not read
     * item_type.
     */
    @Override
    public int getItemType() {
        return 1005;
    }
}
