/*
 * Base for web view callback data, holding a nullable callback name.
 */
package com.norvanex.zhunzhun.bean.webView

//WebView 回调数据格式
open class WebBaseBean {
    var callback :String? = null
}
