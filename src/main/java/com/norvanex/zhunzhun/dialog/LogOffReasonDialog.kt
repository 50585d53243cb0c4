/*
 * Shows a cancelable, centered 320dp dialog where the user picks one of five account log-off
 * reasons, can type a free-text reason for the fifth, and then skips or submits. Picking goes
 * through selectReason, which stores the index in selectedReasonCode and keeps the check boxes
 * mutually exclusive. Both buttons run reportAndNavigate, which reads the choice via
 * getSelectedReasonInfo, sends an analytics click with the reason, dismisses the dialog and starts
 * the log-off account screen with the reason as extras. A view event is reported each time the
 * dialog is created.
 */
package com.norvanex.zhunzhun.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LogOffAccountActivity
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.utils.DimensionUtils
import org.json.JSONObject

/**
 * 注销原因选择弹框
 * 展示账号注销原因选择页，支持选择原因、填写其他原因、跳过或提交并跳转下一页
 */
class LogOffReasonDialog(private val activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {

    companion object {
        const val POP_WINDOW_NAME = "pop_window_LogOff_reason"

        /**
         * 显示注销原因选择弹框
         * @param activity 宿主 Activity
         */
        fun show(activity: Activity) {
            // Showing is skipped when the activity is finishing or destroyed, because a dialog
            // cannot be attached to a window that is going away.
            if (!activity.isDestroyed && !activity.isFinishing) {
                LogOffReasonDialog(activity, R.style.TrasnsparentBgDialog).show()
            }
        }
    }

    /**
     * A value of -1 means no reason has been picked. Any other value is the index, 0 to 4, of the
     * picked check box.
     */
    private var selectedReasonCode: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_log_off_reason, null)
        setContentView(contentView)

        // 初始化控件
        val rbReason0 = contentView.findViewById<CheckBox>(R.id.rb_reason_0)
        val rbReason1 = contentView.findViewById<CheckBox>(R.id.rb_reason_1)
        val rbReason2 = contentView.findViewById<CheckBox>(R.id.rb_reason_2)
        val rbReason3 = contentView.findViewById<CheckBox>(R.id.rb_reason_3)
        val rbReason4 = contentView.findViewById<CheckBox>(R.id.rb_reason_4)
        val etOtherReason = contentView.findViewById<EditText>(R.id.et_other_reason)
        val btnSkip = contentView.findViewById<Button>(R.id.btn_skip)
        val btnApplyLogOff = contentView.findViewById<Button>(R.id.btn_apply_log_off)

        // The list order defines the reason codes: a box's position here is the code that is
        // reported and passed on.
        val reasonOptions = listOf(rbReason0, rbReason1, rbReason2, rbReason3, rbReason4)

        SensorsDataAnalysis.PopWindowView_Universal(POP_WINDOW_NAME)

        // 配置单选组点击事件
        reasonOptions.forEachIndexed { index, rbReason ->
            rbReason.setOnClickListener {
                // The check boxes are not grouped, so selectReason enforces exclusivity by hand.
                selectReason(reasonOptions, etOtherReason, index)
            }

        }

        // 跳过按钮点击事件
        btnSkip.setOnClickListener {
            // Skip and submit run the same flow and differ only in the action label sent to
            // analytics; skip still reports any reason already picked.
            reportAndNavigate(etOtherReason, "skip")
        }

        // 确定并提交按钮点击事件
        btnApplyLogOff.setOnClickListener {
            reportAndNavigate(etOtherReason, "apply_log_off")
        }

        // 配置弹框窗口样式：居中、宽度320dp、点击外部可关闭
        window?.apply {
            val layoutParams = attributes
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            // The width is fixed at 320dp, converted to pixels for this screen.
            layoutParams.width = DimensionUtils.dip2px(activity, 320f)
            layoutParams.dimAmount = 0.6f // 背景遮罩透明度
            attributes = layoutParams
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * 选择指定原因，其余取消选中，并控制「其他」输入框的显示/隐藏
     */
    private fun selectReason(reasonOptions: List<CheckBox>, etOtherReason: EditText, selectedIndex: Int) {
        selectedReasonCode = selectedIndex
        reasonOptions.forEachIndexed { index, rb ->
            rb.isChecked = (index == selectedIndex)
        }
        // Index 4 is the free-text option and the only one that shows the input field.
        if (selectedIndex == 4) {
            etOtherReason.visibility = View.VISIBLE
        } else {
            etOtherReason.visibility = View.GONE
            // Clearing the text when leaving index 4 keeps an old comment from reappearing if the
            // user returns to that option.
            etOtherReason.text?.clear()
        }
    }

    /**
     * 上报账号注销原因选择数据并跳转到账号注销页面
     * @param etOtherReason 「其他」原因输入框
     * @param action 触发动作描述（跳过 / 提交并跳转下一页）
     */
    private fun reportAndNavigate(etOtherReason: EditText, action: String) {
        val (reasonCode, otherReason) = getSelectedReasonInfo(etOtherReason)

        // For example, index 2 gives {"zz_logoff_reason":2}, and index 4 with text "  too slow "
        // gives the code plus the comment "too slow". With nothing picked, the object stays empty.
        val payload = JSONObject().apply {
            if (reasonCode >= 0) {
                put("zz_logoff_reason", reasonCode)
            }
            if (reasonCode == 4 && !otherReason.isNullOrEmpty()) {
                put("zz_logoff_comment", otherReason)
            }
        }
        SensorsDataAnalysis.PopWindowClick_Universal(POP_WINDOW_NAME, action, payload)

        // 先关闭当前弹框
        dismiss()

        val intent = Intent(activity, LogOffAccountActivity::class.java)
        if (reasonCode >= 0) {
            // The code is passed as a string, such as "4". The free-text extra is added only for
            // index 4 with non-blank text, so input of only spaces is dropped after trimming.
            intent.putExtra("log_off_reason", reasonCode.toString())
            if (reasonCode == 4 && !otherReason.isNullOrEmpty()) {
                intent.putExtra("log_off_reason_other", otherReason)
            }
        }
        activity.startActivity(intent)
    }

    /**
     * 获取已选择的注销原因信息
     * @return Pair(原因码, 其他原因文本)，未选择时原因码为未选中状态，未选择「其他」时文本为 null
     */
    private fun getSelectedReasonInfo(etOtherReason: EditText): Pair<Int, String?> {
        // Text is read and trimmed only for index 4, so every other choice returns null as the
        // second value.
        val otherReason = if (selectedReasonCode == 4) {
            etOtherReason.text?.toString()?.trim()
        } else {
            null
        }
        return selectedReasonCode to otherReason
    }
}
