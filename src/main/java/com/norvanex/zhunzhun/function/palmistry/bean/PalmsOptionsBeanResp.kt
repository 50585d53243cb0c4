/*
 * Holds a response whose data may list aspects, each with a nullable icon, index and name, and
 * data itself stays null until filled.
 */
package com.norvanex.zhunzhun.function.palmistry.bean

import com.norvanex.zhunzhun.bean.BaseBean

class PalmsOptionsBeanResp: BaseBean(){
    var data : DataBean ?= null
    class DataBean{
        var aspects : ArrayList<AspectsBean> ?= null

        class AspectsBean{
            var icon : String ?= null
            var index : Int ?= null
            var name : String ?= null
        }
    }
}
