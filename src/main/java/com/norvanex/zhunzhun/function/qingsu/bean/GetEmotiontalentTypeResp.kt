/*
 * Wraps a response whose payload is a list of entries with name, icon and index, and each entry
 * can be fed straight to a multi-type list adapter.
 */
package com.norvanex.zhunzhun.function.qingsu.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvanex.zhunzhun.bean.BaseResponse

class GetEmotiontalentTypeResp : BaseResponse<ArrayList<GetEmotiontalentTypeResp.DataBean>>() {
    class DataBean : MultiItemEntity {
        var name: String? = null
        var icon: String? = null
        var index: Int? = null

        /**
         * Every entry returns the same fixed type, 2020, so all entries share one view type.
         */
        override fun getItemType(): Int {
            return 2020
        }
    }
}
