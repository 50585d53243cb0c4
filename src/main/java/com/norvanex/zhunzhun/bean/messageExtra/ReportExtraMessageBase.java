/*
 * Accessors that every report view shares: voice url, question text, order id, duration and item
 * type.
 */
package com.norvanex.zhunzhun.bean.messageExtra;

public interface ReportExtraMessageBase {
    public String getVoice_url();

    public String getQuestion_des();

    public String getOrder_id();

    public String getDuration();

    public int getItem_type();
}
