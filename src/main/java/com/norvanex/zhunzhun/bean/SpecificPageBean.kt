/*
 * Defines a data holder that extends WebBaseBean with a nullable nested detail record and an
 * integer list index. The nested record groups the fields of one chat message: whether chat is
 * open, a text-or-card type, an image variant with its image URL, link address or local path, a
 * file name and a word-count flag. Every nested field is mutable and has a non-null default.
 */
package com.norvanex.zhunzhun.bean

import com.norvanex.zhunzhun.bean.webView.WebBaseBean

//接口传过来的WebView的格式
class SpecificPageBean : WebBaseBean() {
    var tarotist_detail: TarotistDetailBean? = null
    var position: Int = 0  //在好友列表中的角标

    /**
     * Prints only tarotist_detail, so position and any inherited WebBaseBean fields never appear
     * in the output.
     */
    override fun toString(): String {
        return "SpecificPageBean(tarotist_detail=$tarotist_detail)"
    }

    class TarotistDetailBean {
        var expert_id: String = "" //用来判断在H5中是哪个好友
        var expert_avatar: String = ""   //用来判断在H5中是哪个好友
        var chat_open: Int = 1   //大于0可私聊，等于0不可私聊
        var message_type:Int = 1   //文本 1 卡片 2
        var img_type:Int = 1    //图片 1 链接图片 2 本地图片 3
        var message_content:String = ""   //文本内容
        var img_url:String = "" //图片内容
        var url:String = "" //连接图片的地址
        var path:String = "" //本地图片的路径
        var fileName:String = "" //文件的名称
        var is_count: Int = 1   //1表示有效字数,2表示这个字数不计算有效字数,直接赠送
        override fun toString(): String {
            return "TarotistDetailBean(expert_id='$expert_id', expert_avatar='$expert_avatar', chat_open=$chat_open, message_type=$message_type, img_type=$img_type, message_content='$message_content', img_url='$img_url', url='$url', path='$path', fileName='$fileName', is_count=$is_count)"
        }


    }
}
