/*
 * Describes one exposure report: a params object with operate_type, operate_id and a list of
 * per-position data items. Each data item gets a fresh trace_id from ExposeManager when it is
 * built, unless a caller overwrites it.
 */
package com.norvanex.zhunzhun.function.exposeReport

class ExposeReportBean {

    class ExposeReportParams {
        var operate_type: String = ""
        var operate_id: String = ""
        var list: List<ExposeReportData> = mutableListOf()
    }
    class ExposeReportData {
        var position_sequence: Int = 1
        /**
         * Evaluated once for each new instance, so two items never share a default trace_id.
         */
        var trace_id: String = ExposeManager.getInstance().getUUID()
        var expert_id: String = ""
        var exp_source: String = ""
        var exp_level_v2: String = ""
        var is_reattribution: Boolean = false
        override fun toString(): String {
            return "ExposeReportData(" +
                "position_sequence='$position_sequence', " +
                "trace_id='$trace_id', " +
                "expert_id='$expert_id', " +
                "exp_source='$exp_source', " +
                "exp_level_v2='$exp_level_v2', " +
                "is_reattribution=$is_reattribution" +
                ")"
        }
    }

}
