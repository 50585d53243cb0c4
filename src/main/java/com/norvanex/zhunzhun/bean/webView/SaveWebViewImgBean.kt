/*
 * Web view bean that adds an optional file name to its base fields.
 */
package com.norvanex.zhunzhun.bean.webView

/**
 *  bean数据对象
 * **/
open class SaveWebViewImgBean : WebBaseBean(){
    var fileName:String? = null
}
