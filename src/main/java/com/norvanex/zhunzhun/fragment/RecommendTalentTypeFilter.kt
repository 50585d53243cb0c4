/*
 * Predicate that keeps only talent types whose type field equals 5, usable directly as a filter
 * lambda.
 */
package com.norvanex.zhunzhun.fragment

import com.norvanex.zhunzhun.bean.TalentTypeBean

internal object RecommendTalentTypeFilter : (TalentTypeBean) -> Boolean {
    override fun invoke(talentType: TalentTypeBean): Boolean {
        return talentType.type == 5
    }

}
