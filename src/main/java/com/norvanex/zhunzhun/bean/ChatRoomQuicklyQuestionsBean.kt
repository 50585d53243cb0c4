/*
 * Wraps a nullable question list inside a data object that is never null.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

class ChatRoomQuicklyQuestionsBean : BaseBean() {

    val data: DataBean = DataBean()
    
    class DataBean {
        var questions: ArrayList<String>? = null
    }

}
