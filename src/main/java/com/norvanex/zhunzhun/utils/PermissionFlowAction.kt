/*
 * Lists the steps of a permission flow, from disclosure and the system request to result delivery,
 * the settings prompt, finishing and clearing.
 */
package com.norvanex.zhunzhun.utils

enum class PermissionFlowAction {
    SHOW_DISCLOSURE,
    REQUEST_SYSTEM,
    DELIVER_GRANTED,
    DELIVER_CANCELLED,
    DELIVER_DENIED,
    DELIVER_PERMANENTLY_DENIED,
    SHOW_SETTINGS,
    FINISH,
    CLEAR
}
