/*
 * A response whose data object has no fields and may itself be null.
 */
package com.norvanex.zhunzhun.bean

class CommonBean : BaseBean() {

    class DataBean

    var data: DataBean? = null
}
