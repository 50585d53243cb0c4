/*
 * Models a response that lists activity configurations. Each activity carries a jump link, a
 * display time window and up to six optional placement configs, and each placement can carry its
 * own filter conditions. The response reports item type 1013 through MultiItemEntity, so a
 * multi-type list adapter can pick a layout for it. Activities compare by order_num so that a sort
 * puts the highest priority first.
 */
package com.norvanex.zhunzhun.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class GetZCCActivityConfigBeanResp :BaseResponse<ArrayList<GetZCCActivityConfigBeanResp.ZCCActivityBean>>(), MultiItemEntity{
    /**
     * Every instance returns the same constant, so an adapter keyed on item type always maps this
     * response to one layout.
     */
    override fun getItemType(): Int {
        return 1013
    }

    /**
     * Each nullable ConfigBean field holds the settings for one placement, numbered 1 to 6 in its
     * trailing comment; a placement that is never set stays null.
     */
    class ZCCActivityBean : Comparable<ZCCActivityBean> {
        var pkey: String=""//活动的id
        var name: String=""//活动名称
        var zz_splash_index:Int = -1
        var order_num: String=""//优先级
        var color: String=""//背景颜色
        var link_config = LinkConfig()//点击跳转
        var common_info = commonInfoBean()
        var banner_position :ConfigBean? = null //ab图  1
        var dialog_position : ConfigBean? = null //弹窗 2
        var screen_position :ConfigBean? = null //开屏   3
        var order_position : ConfigBean? = null //订单 4
        var floatPosition : ConfigBean? = null //全局悬浮   5
        var coupon_banner_position : ConfigBean? = null //优惠券幻灯片广告 6
        var uuid: String = ""

        //优先级排序
        override fun compareTo(other: ZCCActivityBean): Int {
            // Parses order_num on every call and subtracts in reverse, so higher values sort
            // first. For example, a with "5" against b with "2" gives 2 - 5 = -3, so a comes
            // before b. An empty or non-numeric order_num, including the default "", throws
            // NumberFormatException.
            return other.order_num.toInt() - this.order_num.toInt()
        }

        override fun toString(): String {
            // zz_splash_index is appended after the closing parenthesis, outside the bracketed
            // field list.
            return "ZCCActivityBean(pkey='$pkey', name='$name', order_num='$order_num', color='$color', link_config=$link_config, common_info=$common_info, banner_position=$banner_position, dialog_position=$dialog_position, screen_position=$screen_position, order_position=$order_position, floatPosition=$floatPosition, coupon_banner_position=$coupon_banner_position),zz_splash_index=$zz_splash_index"
        }


    }

    class LinkConfig {
        var link_url: String=""
        var link_type :Int = 0 //0 h5 1app

        override fun toString(): String {
            return "LinkConfig(link_url='$link_url', link_type=$link_type)"
        }
    }

    class ConfigBean {
        var is_show: String=""//是否显示
        var image_url: String=""//图地址
        var img_backup1: String=""//备用字段-尺寸比例1
        var img_backup2: String=""//备用字段-尺寸比例2
        var position: String=""//广告位标识
        var filter_conditions: FilterConditionsBean? = null
        /**
         * Starts as true and is set apart from is_show; nothing in this class links the two
         * fields.
         */
        var should_show :Boolean = true
        override fun toString(): String {
            return "ConfigBean(is_show='$is_show', image_url='$image_url', img_backup1='$img_backup1', img_backup2='$img_backup2', position='$position', should_show=$should_show, filter_conditions=$filter_conditions)"
        }


    }

    class commonInfoBean {
        var start_time: Long = 0 //开始展示时间
        var end_time: Long= 0 //结束展示时间
        var server_time: Long= 0 //服务器时间
        var pop_window_level: Int= 0 //0-默认级，1-中级，2-终极

        override fun toString(): String {
            return "commonInfoBean(start_time=$start_time, end_time=$end_time, server_time=$server_time, pop_window_level=$pop_window_level)"
        }


    }

    class FilterConditionsBean {
        /**
         * A new instance has is_open false and every time, weight and count at zero.
         */
        var is_open: Boolean=false//是否启用广告过滤条件
        var start_time: Long= 0 //广告生效时间
        var end_time: Long= 0 //广告失效时间
        var login_group: String=""//用户登陆标签
        var paid_group: String=""//付费标签
        var priority: Int= 0//权重值
        var pop_frequency: Int= 0//今日弹出频率数
        var pop_time: Int= 0//停留时间，单位秒

        override fun toString(): String {
            return "FilterConditionsBean(is_open=$is_open, start_time=$start_time, end_time=$end_time, priority=$priority, login_group='$login_group', paid_group='$paid_group', pop_frequency=$pop_frequency, pop_time=$pop_time)"
        }


    }

}
