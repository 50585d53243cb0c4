/*
 * Response whose payload holds a single session token string, empty by default.
 */
package com.norvanex.zhunzhun.function.vip.bean

import com.norvanex.zhunzhun.bean.BaseResponse

class UpdateSessionTokenBean : BaseResponse<UpdateSessionTokenBean.Data>(){


    class Data{
        var session_token : String = ""
    }

}
