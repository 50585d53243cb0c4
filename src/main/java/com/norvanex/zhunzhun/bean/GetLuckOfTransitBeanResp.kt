/*
 * Data classes model a response payload whose Data holds a list of LuckList entries, a BaseInfo
 * summary and a BelongsInfoData record. StarData holds a challenge and opportunity pair with a
 * display title and color.
 */
package com.norvanex.zhunzhun.bean

/**
 * Extends BaseBean and carries its whole payload in the single data property.
 */
data class GetLuckOfTransitBeanResp(val data: Data) : BaseBean() {
    data class Data(val luck_list: List<LuckList>,
                    val base_info: BaseInfo,
                    val belongs_info : BelongsInfoData)

    data class LuckList(val title: String, val content: String,
                        val from: String, val from_value: String,
                        val action: String, val to: String,
                        val to_value: String,
                        val transit_type: Int, val started_days: Int,
                        val total_days: Int, val can_look: Boolean,
                        val user_vip_state: Int, val status: Int) {
        // String fields are quoted in the text form
        override fun toString(): String {
            // Only toString is replaced, so equals, hashCode and copy stay generated over all
            // constructor properties.
            return "LuckList(title='$title', content='$content', from='$from', from_value='$from_value', " +
                    "action='$action', to='$to', to_value='$to_value', transit_type=$transit_type, " +
                    "started_days=$started_days, total_days=$total_days, can_look=$can_look, " +
                    "user_vip_state=$user_vip_state, status=$status)"
        }
    }

    /**
     * Four Int scores come with challenge and opportunity texts for the same love, career and
     * money areas that BelongsInfoData uses.
     */
    data class BaseInfo(val total_score: Int, val love_score: Int,
                        val career_score: Int, val money_score: Int,
                        val suggestion: String, val love_challenge_des: String,
                        val love_opportunity_des: String,
                        val career_challenge_des: String,
                        val career_opportunity_des: String,
                        val money_challenge_des: String,
                        val money_opportunity_des: String)
    /**
     * Every property except can_look is var, and can_look defaults to true when omitted; changing
     * a var changes hashCode, so a mutated instance inside a hash set is no longer found.
     */
    data class StarData(var index: Int,  var name: String, var title: String,  var title_color : String, var challenge_des: String,
                        var opportunity_des: String,
                        val can_look: Boolean = true) {
        // String fields are quoted in the text form
        override fun toString(): String {
            return "StarData(index=$index, name='$name', title='$title', title_color='$title_color', " +
                    "challenge_des='$challenge_des', opportunity_des='$opportunity_des', can_look=$can_look)"
        }
    }

    /**
     * Each area pairs a Boolean flag with an Int count, and all six are mutable.
     */
    data class BelongsInfoData(var belongs_love: Boolean, var number_love: Int, var belongs_career: Boolean,
                         var number_career: Int, var belongs_money: Boolean, var number_money: Int)
}
