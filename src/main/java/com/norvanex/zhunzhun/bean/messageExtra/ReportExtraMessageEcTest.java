/*
 * Declares the same card string and description pair as the dice and dream views.
 */
package com.norvanex.zhunzhun.bean.messageExtra;

public interface ReportExtraMessageEcTest extends ReportExtraMessageBase {
    public String getCard_str();

    public String getCard_des_str();
}
