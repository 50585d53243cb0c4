/*
 * Response whose data is a list of resources, each with a nullable name, Double total, description
 * and end time.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

class GetResourceDetailsResp : BaseResponse<ArrayList<GetResourceDetailsResp.DataBean>>() {

	class DataBean {
		var resource_name: String? = null
		var total: Double? = null
		var resource_desc: String? = null
		var end_time: String? = null
	}
}
