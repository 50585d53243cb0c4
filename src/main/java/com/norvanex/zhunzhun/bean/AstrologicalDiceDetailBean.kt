/*
 * Detail bean that extends BaseBean and declares its own nullable data field. The DataBean holds
 * the user id, question description, answer_type and confirm_remain counters. It also holds a list
 * of cards and a list of voice answers. The two item classes are plain holders with no toString of
 * their own.
 */
package com.norvanex.zhunzhun.bean

class AstrologicalDiceDetailBean : BaseBean() {


    /**
     * Declared here itself, unlike the beans that take data from BaseResponse, and null until set.
     */
    var data: DataBean? = null

    class DataBean {

        var user_id: String? = null
        var question_des: String? = null
        var answer_type: Int = 0
        var confirm_remain: Int = 0
        var card_info: List<CardInfoBean>? = null
        var answerVoiceInfo: List<AnswerVoiceInfoBean>? = null

        /**
         * Built by Java-style concatenation, where '\''.toString() gives a one-character string
         * and a null field prints as null.
         */
        override fun toString(): String {
            return "DataBean{" +
                    "user_id='" + user_id + '\''.toString() +
                    ", question_des='" + question_des + '\''.toString() +
                    ", answer_type=" + answer_type +
                    ", confirm_remain=" + confirm_remain +
                    ", card_info=" + card_info +
                    ", answerVoiceInfo=" + answerVoiceInfo +
                    '}'.toString()
        }


        /**
         * Without a toString override, printing card_info shows the default object strings for
         * each card.
         */
        class CardInfoBean {

            var card_str: String? = null
            var card_des: String? = null
        }

        class AnswerVoiceInfoBean {

            var expert_avatar: String? = null
            var duration: String? = null
            var expert_nickname: String? = null
            /**
             * Int flag that defaults to 0 when not set.
             */
            var is_audit: Int = 0
            var voice_url: String? = null
            var upload_time: String? = null
        }
    }
}
