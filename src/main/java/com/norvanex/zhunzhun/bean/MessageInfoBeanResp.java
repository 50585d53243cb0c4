/*
 * Parses one reply into a single consult_msg object with three groups of values: answers, official
 * notices and activity notices. Each group pairs a count or unread count with an intro text, and
 * the two notice groups also carry a time. No method derives or checks anything; each getter
 * returns the stored field.
 */
package com.norvanex.zhunzhun.bean;

/**
 * Reply of getMessageInfo: counters and intros of the message tab's system entries.
 */
public class MessageInfoBeanResp extends BaseResponse<MessageInfoBeanResp.DataBean> {
    public static class DataBean {
        /**
         * Null until set by parsing or the setter; every counter below is read through it.
         */
        private ConsultMsgBean consult_msg;

        public ConsultMsgBean getConsult_msg() {
            return consult_msg;
        }

        public void setConsult_msg(ConsultMsgBean consult_msg) {
            this.consult_msg = consult_msg;
        }

        public static class ConsultMsgBean {
            /**
             * Counts here are long while the unread counts below are int, so sums that mix them
             * widen to long.
             */
            private long answer_num;
            private String answer_intro;
            private long official_num;
            private int official_unread_num;
            private String official_intro;
            /**
             * A long whose unit this class does not fix; the fast-test report list keeps its time
             * as a string of seconds, so the two are not directly comparable.
             */
            private long official_time;
            /**
             * Separate from official_unread_num; an int field left unset holds 0.
             */
            private int activity_official_unread_num;
            private String activity_official_intro;
            private long activity_official_time;

            public long getAnswer_num() {
                return answer_num;
            }

            public void setAnswer_num(long answer_num) {
                this.answer_num = answer_num;
            }

            public String getAnswer_intro() {
                return answer_intro;
            }

            public void setAnswer_intro(String answer_intro) {
                this.answer_intro = answer_intro;
            }

            public long getOfficial_num() {
                return official_num;
            }

            public void setOfficial_num(long official_num) {
                this.official_num = official_num;
            }

            public int getOfficial_unread_num() {
                return official_unread_num;
            }

            public void setOfficial_unread_num(int official_unread_num) {
                this.official_unread_num = official_unread_num;
            }

            public String getOfficial_intro() {
                return official_intro;
            }

            public void setOfficial_intro(String official_intro) {
                this.official_intro = official_intro;
            }

            public long getOfficial_time() {
                return official_time;
            }

            public void setOfficial_time(long official_time) {
                this.official_time = official_time;
            }

            public int getActivity_official_unread_num() {
                return activity_official_unread_num;
            }

            public void setActivity_official_unread_num(int activity_official_unread_num) {
                this.activity_official_unread_num = activity_official_unread_num;
            }

            public String getActivity_official_intro() {
                return activity_official_intro;
            }

            public void setActivity_official_intro(String activity_official_intro) {
                this.activity_official_intro = activity_official_intro;
            }

            public long getActivity_official_time() {
                return activity_official_time;
            }

            public void setActivity_official_time(long activity_official_time) {
                this.activity_official_time = activity_official_time;
            }

        }
    }
}
