/*
 * Shows a centered, full-width dialog telling the user their balance is too low, with the balance,
 * the per-minute chat price and a button that opens the star-coin recharge screen. Values arrive
 * through the arguments bundle built by newInstance and are read in onCreate, while the text views
 * are filled in onViewCreated; setBalance can later rewrite the balance line. The dialog listens
 * on the default EventBus between onCreate and onDestroy, and when a recharge-completion event
 * arrives it closes itself and notifies the listener. Each dismissal ends the analytics timer.
 */
package com.norvanex.zhunzhun.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.blankj.utilcode.util.SizeUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.vip.activity.NewRechargeStarCoinActivity

class InsufficientBalanceRechargeDialog : DialogFragment() {
    private var expertId: String = ""
    private var expertAvatar: String = ""
    /**
     * Balance and chatPrice are in hundredths of a star coin; the display code divides them by 100
     * before formatting.
     */
    private var balance: Int = 0
    private var chatPrice: Int = 0

    private var listener: InsufficientBalanceRechargeDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TrasnsparentBgDialog)
        expertId = arguments?.getString(KEY_EXPERT_ID).toString()
        expertAvatar = arguments?.getString(KEY_EXPERT_AVATAR).toString()
        balance = arguments?.getInt(KEY_BALANCE) ?: 0
        chatPrice = arguments?.getInt(KEY_CHAT_PRICE) ?: 0
        // Registration lasts until onDestroy, so recharge events still reach this fragment while
        // the recharge activity is in front of it.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return LayoutInflater.from(context).inflate(
            R.layout.dialog_insufficient_balance_recharge, container, false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered check keeps unregister from running on a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs however the dialog closes, whether from the close icon or from the recharge event.
        SensorsDataAnalysis.trackTimerEnd()
    }

    @Subscribe
    fun onEvent(event: AnyEvent) {
        // Event state 1066 is handled as a finished recharge
        if (event.state == 1066) {
            // Dismissing with state loss allowed matters because the event can arrive while the
            // host activity is stopped behind the recharge screen, when a plain dismiss would
            // throw; the listener is told only after the dismissal.
            dismissAllowingStateLoss()
            listener?.rechargeSuccess()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The window exists by onStart, so the full-width layout and centering are applied
            // here on every start.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pattern #.## prints at most two decimals and drops trailing zeros: balance 1234 shows
        // 12.34, 150 shows 1.5 and 500 shows 5. The span covers characters 0 to 2, the
        // two-character label before the colon.
        val balanceStr = "余额: ${java.text.DecimalFormat("#.##").format(balance / 100.0)}星币"
        view.findViewById<TextView>(R.id.tv_remain_price).text =
            SpannableString(balanceStr).apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#9B91A7")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        // Same format for the price, for example chatPrice 300 gives 去充值（3星币/分钟）; the size span
        // below enlarges only the first three characters, the 去充值 label, to 16dp.
        val priceStr = "去充值（${java.text.DecimalFormat("#.##").format(chatPrice / 100.0)}星币/分钟）"
        view.findViewById<TextView>(R.id.btn_recharge).apply {
            text = SpannableString(priceStr).apply {
                setSpan(
                    AbsoluteSizeSpan(SizeUtils.dp2px(16f)),
                    0,
                    3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            setOnClickListener {
                // The listener is notified before the recharge activity starts, and the dialog
                // stays open so it can still receive the completion event.
                listener?.clickRecharge()
                NewRechargeStarCoinActivity.launch(requireContext(), true)
            }
        }

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Rebuilds the balance line exactly as onViewCreated does. It needs the view, so call it only
     * after onViewCreated and before the view is destroyed, or view!! throws.
     */
    fun setBalance(balance: Int) {
        this.balance = balance
        val balanceStr = "余额: ${java.text.DecimalFormat("#.##").format(balance / 100.0)}星币"
        view!!.findViewById<TextView>(R.id.tv_remain_price).text =
            SpannableString(balanceStr).apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#9B91A7")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
    }

    fun setListener(listener: InsufficientBalanceRechargeDialogListener) {
        this.listener = listener
    }

    interface InsufficientBalanceRechargeDialogListener {
        fun clickRecharge()

        fun rechargeSuccess()
    }

    companion object {
        const val KEY_EXPERT_ID = "KEY_EXPERT_ID"
        const val KEY_BALANCE = "KEY_BALANCE"
        const val KEY_CHAT_PRICE = "KEY_CHAT_PRICE"
        const val KEY_EXPERT_AVATAR = "KEY_EXPERT_AVATAR"

        /**
         * Stores the values in the arguments bundle so they are restored when the system recreates
         * the fragment; onCreate reads them back under the same keys.
         */
        fun newInstance(
            expertId: String,
            expertAvatar: String,
            balance: Int,
            price: Int,
        ): InsufficientBalanceRechargeDialog {
            return InsufficientBalanceRechargeDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_EXPERT_ID, expertId)
                    putString(KEY_EXPERT_AVATAR, expertAvatar)
                    putInt(KEY_BALANCE, balance)
                    putInt(KEY_CHAT_PRICE, price)
                }
            }
        }
    }
}
