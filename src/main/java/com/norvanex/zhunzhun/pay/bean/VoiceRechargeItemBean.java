package com.norvanex.zhunzhun.pay.bean;

/**
 * One tier of the voice-call recharge dialog: voice_time minutes with the expert for
 * original_gross fen (a non-zero discount_gross, in fen, is charged instead, with activity_key
 * naming the activity that grants it). id is the pay item (or activity) id sent with the
 * recharge.
 */
public class VoiceRechargeItemBean {
    private String expert_id;
    private String id;
    private String voice_time;
    private int original_gross;
    private int discount_gross;
    private String activity_key;

    public VoiceRechargeItemBean() {
    }

    public VoiceRechargeItemBean(String expert_id, String id, String voice_time, int original_gross, int discount_gross) {
        this.expert_id = expert_id;
        this.id = id;
        this.voice_time = voice_time;
        this.original_gross = original_gross;
        this.discount_gross = discount_gross;
    }

    public String getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(String expert_id) {
        this.expert_id = expert_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public int getOriginal_gross() {
        return original_gross;
    }

    public void setOriginal_gross(int original_gross) {
        this.original_gross = original_gross;
    }

    public int getDiscount_gross() {
        return discount_gross;
    }

    public void setDiscount_gross(int discount_gross) {
        this.discount_gross = discount_gross;
    }

    public String getActivity_key() {
        return activity_key;
    }

    public void setActivity_key(String activity_key) {
        this.activity_key = activity_key;
    }
}
