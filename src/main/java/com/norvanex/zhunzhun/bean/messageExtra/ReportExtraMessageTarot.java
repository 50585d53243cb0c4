/*
 * Adds the card strings, a reask status number and the is_add flag to the base.
 */
package com.norvanex.zhunzhun.bean.messageExtra;

public interface ReportExtraMessageTarot extends ReportExtraMessageBase {
    public String getCard_str();

    public String getCard_des_str();

    public int getReask_status();

    public boolean isIs_add();
}
