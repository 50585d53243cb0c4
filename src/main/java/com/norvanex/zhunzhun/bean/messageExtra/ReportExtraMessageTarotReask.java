/*
 * Pairs the original card strings with a full second set under reask_ names: order id, voice url,
 * card string, card description, duration and item type.
 */
package com.norvanex.zhunzhun.bean.messageExtra;

public interface ReportExtraMessageTarotReask extends ReportExtraMessageBase {
    public String getCard_str();

    public String getCard_des_str();

    public String getReask_order_id();

    public String getReask_voice_url();

    public String getReask_card_str();

    public String getReask_card_des_str();

    public String getReask_duration();

    public int getReask_item_type();
}
