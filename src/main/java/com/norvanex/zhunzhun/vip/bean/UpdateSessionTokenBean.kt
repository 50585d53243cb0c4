/*
 * Response whose data carries a session_token string, defaulting to empty.
 */
package com.norvanex.zhunzhun.vip.bean

import com.norvanex.zhunzhun.bean.BaseBean

class UpdateSessionTokenBean : BaseBean() {
    var data : Data = Data()
    class Data{
        var session_token : String = ""
    }
}
