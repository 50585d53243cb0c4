/*
 * Models a daily fortune summary response: Data may hold FortuneAspects, which scores five areas
 * with ScoreBean entries plus an overall summary_score.
 */
package com.norvanex.zhunzhun.bean

data class GetDailyFortuneSummaryBean(
    val data: Data,
) : BaseBean() {


    data class Data(
        val fortune_aspects: FortuneAspects?,
        val daily_tips: String = "",
        val rank: String = "",
        val subscribe_status: Int = 0,
    )

    data class FortuneAspects(
        val love: ScoreBean,
        val career: ScoreBean,
        val wealth: ScoreBean,
        val sociality: ScoreBean,
        val study: ScoreBean,
        val summary_score: Double = 0.0,
    )

    data class ScoreBean(
        val score: Double,
        val score_change: Double,
        val description: String = "",
        val is_grey: Boolean = false,
        ) {
        /**
         * These three are declared in the class body, so equals, hashCode and copy ignore them.
         */
        var isMax = false
        var isMin = false
        var name = ""
    }
}
