/*
 * Bean that extends BaseBean and holds its own list of quick questions, each with an id, text and
 * classify fields.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

data class GetImQuicklyQuestionListResp(
    val data: ArrayList<DataBean> = arrayListOf()
) : BaseBean() {

	data class DataBean(
		val id: Int = -1,
		val question: String = "",
		val classify : Int = -1,
		val classify_name : String = ""
	)
}
