/*
 * Carries web view callback data: a callback name, a type code, a first parameter and the success
 * or error result.
 */
package com.norvanex.zhunzhun.bean.webView

open class CallBackBean {
     object TypeConstants {
          /** 截屏通知 */
          const val SCREEN_SHOT = 0
          /** 授予权限 */
          const val PERMISSIONS_GRANTED = 1
          /** 拒绝权限 */
          const val PERMISSIONS_DENIED = 2
     }

     class DataBean {
          var status: Int = 0
          var msg: String = ""
     }

     var callback = ""
     /**
      * Compared against the TypeConstants values 0, 1 and 2.
      */
     var type = 0
     var first_param = ""
     var isSuccess: Boolean = false
     var error_msg: String? = null
}
