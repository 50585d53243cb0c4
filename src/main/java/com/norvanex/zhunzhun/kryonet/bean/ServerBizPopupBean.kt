/*
 * Pairs a scene string with the payload that the scene uses.
 */
package com.norvanex.zhunzhun.kryonet.bean

import com.norvanex.zhunzhun.bean.indentdetail.OrderAcceleratorCompensateBean

/**
 * 通用分发对话框
 */
class ServerBizPopupBean {
    /** 扣费对话框参数 */
    var order_accelerator_compensate: OrderAcceleratorCompensateBean? = null
    /** 场景 */
    var scene: String? = ""

    /**
     * The constant equals the name of the payload field it selects.
     */
    object Scene {
        /** 扣费对话框 */
        const val ORDER_ACCELERATOR_COMPENSATE = "order_accelerator_compensate"
    }
}
