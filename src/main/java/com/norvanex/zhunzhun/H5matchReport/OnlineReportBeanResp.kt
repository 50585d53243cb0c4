package com.norvanex.zhunzhun.H5matchReport

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvanex.zhunzhun.bean.BaseBean

class OnlineReportBeanResp : BaseBean() {
    /**
     * {
    "type": "single_matchrule",
    "name": "Match Rule",
    "title": "TWO CAN KNOW EACH OTHER BETTER ",
    "sub_title": "Ask each other daily how their day is going",
    #封面图片
    "cover_link": "...",
    #跳转链接
    "index_link": "...",
    #创建时间
    "created_time": "1592412000"
    },
     */
    var data: ArrayList<Data>? = null

    class Data : MultiItemEntity, Comparable<Data> {
        /**
         * Newest first. Comparing created_time 1592412000 with 1592500000 gives 88000, so the
         * older item sorts after the newer one. A null value throws, and so does text that is not
         * an Int.
         */
        override fun compareTo(other: Data): Int {
            //降序排列
            return other.created_time!!.toInt()  - this.created_time!!.toInt()
        }

        /**
         * Every item reports the same type, 1019.
         */
        override fun getItemType(): Int {
            return 1019
        }

        var title: String? = null
        var sub_title: String? = null
        var created_time: String? = null
        var  cover_link: String? = null
        var index_link: String? = null
    }
}
