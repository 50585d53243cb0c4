/*
 * Wraps a report's entries in a mutable java.util.ArrayList of ResBean.
 */
package com.norvanex.zhunzhun.bean.report

import java.util.ArrayList

data class ResData(
        var res: ArrayList<ResBean>
)
