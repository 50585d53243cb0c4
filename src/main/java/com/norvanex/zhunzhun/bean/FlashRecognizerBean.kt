/*
 * Holds a flash recognition result with its message, status and task id, and defines equality,
 * hashing and printing over all four properties.
 */
package com.norvanex.zhunzhun.bean

data class FlashRecognizerBean(
    var flash_result: FlashResult = FlashResult(),
    var message: String = "",
    var status: Int = 0,
    var task_id: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlashRecognizerBean) return false

        if (flash_result != other.flash_result) return false
        if (message != other.message) return false
        if (status != other.status) return false
        if (task_id != other.task_id) return false

        return true
    }

    /**
     * Folds left to right, multiplying by 31 at each step, giving 31³·h(flash_result) +
     * 31²·h(message) + 31·status + h(task_id), wrapping on Int overflow; it covers the same four
     * fields that equals compares.
     */
    override fun hashCode(): Int {
        var result = flash_result.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + status
        result = 31 * result + task_id.hashCode()
        return result
    }

    override fun toString(): String {
        return "FlashRecognizerBean(flash_result=$flash_result, message='$message', status=$status, task_id='$task_id')"
    }
}
