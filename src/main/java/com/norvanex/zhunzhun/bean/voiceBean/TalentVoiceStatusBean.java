/*
 * Holds an expert's voice status: one DataBean with the status code as text, plus a deletion flag,
 * a priority-call flag, a channel string and a chat-mode int.
 */
package com.norvanex.zhunzhun.bean.voiceBean;

import com.norvanex.zhunzhun.bean.BaseResponse;

/**
 * Reply of getExpChatStatus / userConnectionSuccess: voice_status "1" free, "2" busy, "3" offline.
 */
public class TalentVoiceStatusBean extends BaseResponse<TalentVoiceStatusBean.DataBean> {
    public static class DataBean {
        /**
         * A String, so compare with "1".equals(status) rather than ==; it is null when the reply
         * omits it, which equals() handles without throwing.
         */
        private String voice_status;
        /**
         * The ints read 0 and the boolean reads false when missing, so an absent key looks like an
         * explicit zero or false.
         */
        private int is_delete;
        private boolean can_priority_call;
        private String channel;
        private int special_chat_mode;

        public String getVoice_status() {
            return voice_status;
        }

        public void setVoice_status(String voice_status) {
            this.voice_status = voice_status;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        public boolean isCan_priority_call() {
            return can_priority_call;
        }

        /**
         * Same field as isCan_priority_call().
         */
        public boolean getCan_priority_call() {
            return can_priority_call;
        }

        public void setCan_priority_call(boolean can_priority_call) {
            this.can_priority_call = can_priority_call;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public int getSpecial_chat_mode() {
            return special_chat_mode;
        }

        public void setSpecial_chat_mode(int special_chat_mode) {
            this.special_chat_mode = special_chat_mode;
        }

    }
}
