/*
 * Response whose data is a list of guide entries, each holding an optional image, link, tip,
 * priority and description.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

class NewUserGuideListBean : BaseResponse<ArrayList<NewUserGuideListBean.DataBean>>() {
    override fun toString(): String {
        return "NewUserGuideListBean(data=$data)"
    }

    class DataBean {
        /**
         * image_url : 图片链接地址
         * link_url : 页面链接地址
         * guide_tip : 引导文字
         * priority : 优先级
         * guide_desc : 引导文案
         */

        var image_url: String? = null
        var link_url: String? = null
        var guide_tip: String? = null
        var priority: Int? = null
        var guide_desc: String? = null

        /**
         * Leaves out guide_desc, so that field is absent from this string even when set.
         */
        override fun toString(): String {
            return "DataBean(image_url=$image_url, link_url=$link_url, guide_tip=$guide_tip, priority=$priority)"
        }
    }
}
