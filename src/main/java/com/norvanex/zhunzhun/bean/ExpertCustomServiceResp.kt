/*
 * A response whose payload is a list of expert service entries. Each ServiceInfo carries integer
 * flags, a priority, timestamps and two nested objects, content and review_content, which have the
 * same four string fields, all empty by default. The isSelected flag is a mutable boolean that
 * starts false.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

class ExpertCustomServiceResp :
    BaseResponse<ArrayList<ExpertCustomServiceResp.ServiceInfo>>() {

    class ServiceInfo {
        var id: Long = 0
        var is_online: Int = 0
        var is_draft: Int = 0
        var content: ServiceContent? = null
        var review_content: ReviewContent? = null
        var review_status: Int = 0
        var service_priority: Int = 0
        var is_pinned: Int = 0
        var updated_time: Long = 0
        var created_time: Long = 0
        var isSelected = false

        /**
         * Here service_priority is a String, while ServiceInfo holds it as an Int, so moving it
         * between the two needs a conversion.
         */
        class ServiceContent {
            var service_name: String = ""
            var service_priority: String = ""
            var service_des: String = ""
            var service_kw: String = ""

            override fun toString(): String {
                return "ServiceContent(service_name='$service_name', service_des='$service_des', service_kw='$service_kw', service_priority='$service_priority')"
            }

        }

        /**
         * Has the same fields as ServiceContent but is a separate type, held in its own
         * review_content property.
         */
        class ReviewContent {
            var service_name: String = ""
            var service_priority: String = ""
            var service_des: String = ""
            var service_kw: String = ""

            override fun toString(): String {
                return "ReviewContent(service_name='$service_name', service_des='$service_des', service_kw='$service_kw', service_priority='$service_priority')"
            }
        }

        override fun toString(): String {
            return "ServiceInfo(id=$id, is_online=$is_online, is_draft=$is_draft, content=$content," +
                    " review_content=$review_content, review_status=$review_status, service_priority=$service_priority," +
                    " updated_time=$updated_time, created_time=$created_time)"
        }


    }
}
