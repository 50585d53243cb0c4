/*
 * Dream view that adds the card string and card description to the base.
 */
package com.norvanex.zhunzhun.bean.messageExtra;

public interface ReportExtraMessageDream extends ReportExtraMessageBase {
    public String getCard_str();

    public String getCard_des_str();
}
