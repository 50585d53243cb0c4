/*
 * Parameter map for the talk page, filled on construction with the page name and the package
 * version and name from DeviceObject.
 */
package com.norvanex.zhunzhun.qingsu.activity

import com.norvanex.zhunzhun.utils.DeviceObject

class OnResumeParams : HashMap<String, String>() {
    init {
        put("page_name", "倾诉页面")
        put("package_version", DeviceObject.getInstance().package_ver)
        put("package_name", DeviceObject.getInstance().package_name)
    }
}
