/*
 * Adds a card string and its description string to the shared base accessors.
 */
package com.norvanex.zhunzhun.bean.messageExtra;

public interface ReportExtraMessageDice extends ReportExtraMessageBase {
    public String getCard_str();

    public String getCard_des_str();
}
