/*
 * Data class wrapping one nullable ArrayList of ActivityItemsBean; callers must handle null.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

data class ActivityDataBean(var items : ArrayList<ActivityItemsBean>?)
