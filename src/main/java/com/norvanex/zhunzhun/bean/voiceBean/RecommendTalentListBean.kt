/*
 * Carries a page of recommended experts for a list that mixes item kinds. The wrapper is itself a
 * MultiItemEntity with item type 1018, so a multi-type adapter can lay out the whole block as one
 * row. Each entry in expert_list is a DataBean with item type 1005, which gives a separate layout
 * for single expert rows. The payload reaches callers through BaseResponse's generic data, which
 * may be null. Every DataBean gets its own exposure trace_id when it is created, and
 * position_sequence starts at 1.
 */
package com.norvanex.zhunzhun.bean.voiceBean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvanex.zhunzhun.bean.BaseResponse
import com.norvanex.zhunzhun.function.exposeReport.ExposeManager

class RecommendTalentListBean : BaseResponse<RecommendTalentListBean.RecommendTalentDataBean?>(),
    MultiItemEntity {
    /**
     * page_version, expert_list and is_recommend are declared non-null here, while the wrapper's
     * data itself is nullable.
     */
    data class RecommendTalentDataBean(
        val page_version: String,
        val expert_list: ArrayList<DataBean>,
        val is_recommend: Boolean,
    )

    override fun toString(): String {
        return "TalentListBean{" +
                "data=" + data +
                '}'
    }

    /**
     * MultiItemEntity 重写方法
     * @return itemType
     */
    override fun getItemType(): Int
        = 1018

    /**
     * 子item数据
     */
    class DataBean : MultiItemEntity {
        /**
         * A type of 1005 keeps expert rows apart from the 1018 wrapper item within the same
         * adapter.
         */
        override fun getItemType(): Int
            = 1005

        var expert_avatar: String? = null
        var expert_name: String? = null
        var expert_des: String? = null
        var evaluation_label: List<String>? = null
        var expert_id: String? = null
        var chat_price: Int? = null
        var follow_status: Int? = null

        //在线状态
        var online_status: Int? = null

        //统计关注数量
        var follow_num: String? = ""

        //平均分
        var average_score: String? = ""

        //好评率
        var good_rate: String? = ""

        //专家音频路径
        var voice_intro: String? = ""

        //专家音频时长
        var voice_intro_time: Int? = 0

        //最后一次服务的时间
        var last_chat_time: Int? = 0

        //可用抵扣券
        var has_available_discount_coupon: Int = 0

        //荣誉标签
        var honour_list: ArrayList<String> = ArrayList()

        //曝光追踪id
        var trace_id: String = ExposeManager.getInstance().getUUID()

        //位置序列，从 1 开始
        var position_sequence: Int = 1

        //是否可以优先接通
        var can_priority_call: Boolean? = false

        var extra_info: ExtraInfo? = null

        /**
         * All fields have non-null defaults, so reading them needs no null checks.
         */
        class ExtraInfo {
            var is_new_user: Boolean = false
            var is_reattribution: Boolean = false
            var exp_level_v2: String = ""
            var exp_source: String = ""
            /**
             * -1 is the value left in place when nothing assigns this field.
             */
            var show_new_user_free_chat: Int = -1
        }

        /**
         * Sets only the seven core expert fields. The others keep their initializers, including a
         * new trace_id from ExposeManager for this instance and position_sequence of 1.
         */
        constructor(
            expert_avatar: String?,
            expert_id: String?,
            expert_name: String?,
            expert_des: String?,
            evaluation_label: List<String>?,
            chat_price: Int?,
            follow_status: Int?
        ) {
            this.expert_avatar = expert_avatar
            this.expert_name = expert_name
            this.expert_des = expert_des
            this.evaluation_label = evaluation_label
            this.expert_id = expert_id
            this.chat_price = chat_price
            this.follow_status = follow_status
        }

        /**
         * Property initializers still run, so even an empty instance gets its own trace_id and the
         * default values.
         */
        constructor()


        /**
         * extra_info is printed through ExtraInfo's inherited toString, because ExtraInfo does not
         * override it.
         */
        override fun toString(): String {
            return "DataBean(expert_avatar=$expert_avatar, expert_id=$expert_id, expert_name=$expert_name, expert_des=$expert_des, evaluation_label=$evaluation_label, chat_price=$chat_price, follow_status=$follow_status," +
                    " online_status=$online_status, " +
                    "follow_num=$follow_num, average_score=$average_score, good_rate=$good_rate, voice_intro=$voice_intro, " +
                    "voice_intro_time=$voice_intro_time, last_chat_time=$last_chat_time, has_available_discount_coupon=$has_available_discount_coupon, " +
                    "honour_list=$honour_list, extra_info=$extra_info, can_priority_call=$can_priority_call, trace_id='$trace_id')"
        }
    }
}
