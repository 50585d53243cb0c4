/*
 * Bottom control bar for a voice room: a text-input row, a mic toggle, voice-request buttons, a
 * reward button and a hang-up button. The host sets the layout through showOriginalVoiceView,
 * showNormalVoiceView, showPrivateVoiceView or showMicStatusView, and gets taps back through the
 * delegate. Keyboard tracking runs only after the input label is tapped, which sets
 * isShowKeyboard. Window insets drive it on Android R and later, and a global layout listener
 * drives it on older versions. Both paths end in updateInputView, which resizes a spacer under the
 * input row and clears isShowKeyboard once the keyboard is gone.
 */
package com.norvanex.zhunzhun.function.voiceRoom.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.blankj.utilcode.util.ScreenUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible
import kotlinx.android.synthetic.main.widget_voiceroom_primary_menu.view.*

@SuppressLint("ViewConstructor")
class VoiceRoomPrimaryMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {


    // Looked up from the application context with the input-method service name, so it does not
    // depend on the hosting activity.
    private val inputMethodManager =
        TarotApplication.application.getSystemService("input_method") as InputMethodManager

    private lateinit var activity: AppCompatActivity
    var delegate: VoiceRoomPrimaryMenuViewDelegate? = null
    var isShowKeyboard = false

    // Starts at -1. showMicStatusView stores the status it is given, and the normal and private
    // layouts store 2. The hang-up click passes it to the delegate unchanged.
    private var mic_status = -1

    // Last visible window height seen by the legacy listener, used to skip layout passes where
    // nothing changed.
    private var rootViewVisibleHeight = 0

    private val visibleFrame: Rect = Rect()
    // Bottom navigation-bar inset. It becomes the spacer height whenever the keyboard is hidden.
    private var insetBottom: Int = 0
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_voiceroom_primary_menu, this)
        // The view must be inflated with an AppCompatActivity context, otherwise this cast throws.
        activity = context as AppCompatActivity
        initView()
    }

    private fun initView() {

        // The listener sits on the activity's content view, so it hears inset changes for the
        // whole window, not just this bar.
        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById<View>(android.R.id.content)) { v: View, insets: WindowInsetsCompat ->
            try {
                // 获取导航栏的高度（位于底部）
                insetBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // Keyboard visibility is read from insets only on R and later, and only after the
                // user has opened the input row.
                if (isShowKeyboard && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 获取键盘是否可见
                    val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
                    // 获取键盘的高度
                    updateInputView(visible, if (visible) insets.getInsets(WindowInsetsCompat.Type.ime()).bottom else insetBottom)
                }

            } catch (e: Exception) {}
            // Insets are returned unconsumed, so views below the content root still receive them.
            insets
        }
        // Forces an initial insets pass so insetBottom is filled before the keyboard is first
        // shown.
        ViewCompat.requestApplyInsets(activity.findViewById<View>(android.R.id.content))

        setLegacySoftKeyboardListener()

        // Masking with IME_MASK_ACTION compares only the action bits, so extra flags in actionId
        // do not block the Done check.
        et_input_view.setOnEditorActionListener { _, actionId, _ ->

            if ((actionId and EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                if (et_input_view.text.isNullOrEmpty()) {
                    AbScreenUtils.showToast(context, "请输入内容～")
                    return@setOnEditorActionListener false
                }
                delegate?.sendMessage(et_input_view.text.toString())
            }
            // Always returns false, so the action is never marked handled, even after a message is
            // sent.
            false
        }

        iv_mic.isSelected = true
        tv_input_layout.setOnClickListener(this)
        iv_mic.setOnClickListener(this)
        iv_ptlm.setOnClickListener(this)
        tv_hangup.setOnClickListener(this)
        iv_smlm.setOnClickListener(this)
        tv_send.setOnClickListener(this)
        ll_free_call.setOnClickListener(this)
        iv_reward.setOnClickListener(this)
    }

    // Fallback for versions below R, where the keyboard is detected from the visible display
    // frame.
    private fun setLegacySoftKeyboardListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            // 如果没有显示键盘，则不处理
            if (!isShowKeyboard) {
                return@addOnGlobalLayoutListener
            }
            // 获取可见区域的坐标信息
            rootView.getWindowVisibleDisplayFrame(visibleFrame)
            val visibleHeight = visibleFrame.bottom - visibleFrame.top
            // Repeated layout passes with an unchanged height would otherwise resize the spacer
            // again for nothing.
            if (rootViewVisibleHeight == visibleHeight) {
                return@addOnGlobalLayoutListener
            }
            // 获取最新可见区域高度后，记录屏幕显示的区域高度
            rootViewVisibleHeight = visibleHeight

            // 获取系统界面高度
            val screenHeight = activity.window.decorView.rootView.height

            // 获取屏幕可见部分和不可见部分的高度差
            val heightDifference = screenHeight - visibleFrame.bottom

            // For example, with a 2400 px screen the threshold is 800. A 900 px gap counts as a
            // keyboard and the spacer becomes 900 px, while a 120 px gap counts as the navigation
            // bar and the spacer falls back to insetBottom.
            val isKeyboardShowing = heightDifference > ScreenUtils.getScreenHeight() / 3

            updateInputView(isKeyboardShowing, if (isKeyboardShowing) heightDifference else insetBottom)
        }
    }

    // view_bg is a spacer under the input row. It is white and as tall as the keyboard while
    // typing, and transparent and as tall as the navigation bar otherwise.
    private fun updateInputView(isKeyboardShowing: Boolean, height: Int) {
        val layoutParams = view_bg.layoutParams
        layoutParams.height = height
        view_bg.layoutParams = layoutParams
        if (isKeyboardShowing) {
            visible(ll_input_view)
            gone(cl_input_layout)
            view_bg.setBackgroundColor(0xffffffff.toInt())
        } else {
            // Once the keyboard is gone, tracking stops until the input label is tapped again.
            isShowKeyboard = false
            gone(ll_input_view)
            visible(cl_input_layout)
            view_bg.setBackgroundColor(0x00000000)
        }
    }


    // When enable is true, the label shows have_forbid_tip and stops taking clicks. When false, it
    // shows tell_your_think and becomes clickable again.
    fun enableVoiceChat(enable: Boolean) {
        tv_input_layout.text =
            context.getString(if (enable) R.string.have_forbid_tip else R.string.tell_your_think)
        tv_input_layout.isClickable = !enable
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_mic -> {
                // Selected means the plain mic icon and unselected means the muted icon.
                if (iv_mic.isSelected) {
                    iv_mic.isSelected = false
                    iv_mic.setImageResource(R.drawable.maikefeng_jingyin)
                } else {
                    iv_mic.isSelected = true
                    iv_mic.setImageResource(R.drawable.maikefeng)
                }
                // The delegate gets the negation of the new selected state, so true is passed
                // exactly when the button has just switched to the muted icon.
                delegate?.clickMic(!iv_mic.isSelected)
            }

            // The free-call row and iv_ptlm both lead to the same delegate callback.
            R.id.iv_ptlm, R.id.ll_free_call -> {
                delegate?.clickNormalVoice()
            }

            R.id.iv_smlm -> {
                delegate?.clickPrivateVoice()
            }

            R.id.iv_reward -> {
                delegate?.clickReward()
            }

            R.id.tv_hangup -> {
                delegate?.clickHangup(mic_status)
            }

            2131298670 -> {
                delegate?.clickCancelCalling()
            }

            R.id.tv_input_layout -> {
                // The flag is set before the keyboard opens, so the inset and layout callbacks
                // that the opening triggers are not ignored.
                isShowKeyboard = true
                visible(ll_input_view)
                et_input_view.requestFocus()
                showInputMethod(et_input_view)
                gone(cl_input_layout)
            }

            // The text stays in the field after sending, and clearEditText is what empties it.
            R.id.tv_send -> {
                if (et_input_view.text.isNullOrEmpty()) {
                    AbScreenUtils.showToast(context, "请输入内容～")
                    return
                }
                delegate?.sendMessage(et_input_view.text.toString())
            }


        }
    }

    // Same layout as showNormalVoiceView: only the mic and the hang-up button are visible, with
    // mic_status set to 2.
    fun showPrivateVoiceView() {
        visible(iv_mic)
        gone(iv_ptlm)
        gone(iv_smlm)
        gone(ll_free_call)
        visible(tv_hangup)
        tv_hangup.text = "挂断\n连麦"
        mic_status = 2
    }


    fun showMicStatusView(status: Int) {
        mic_status = status
        // Statuses 0, 1 and 3 leave only the hang-up button with a cancel label. Any other value,
        // 2 included, is still stored but restores the default layout without the free-call row.
        when (status) {
            0 -> {
                goneAllView()
                visible(tv_hangup)
                tv_hangup.text = "取消\n排麦"
            }

            1 -> {
                goneAllView()
                visible(tv_hangup)
                tv_hangup.text = "取消\n呼叫"
            }

            3 -> {
                goneAllView()
                visible(tv_hangup)
                tv_hangup.text = "取消\n呼叫"
            }

            else -> {
                showOriginalVoiceView()
            }
        }
    }

    // Hides only the five call buttons, and leaves the input area as it is.
    private fun goneAllView() {
        gone(iv_mic)
        gone(iv_ptlm)
        gone(iv_smlm)
        gone(ll_free_call)
        gone(tv_hangup)
    }

    fun showNormalVoiceView() {
        visible(iv_mic)
        gone(iv_ptlm)
        gone(iv_smlm)
        gone(ll_free_call)
        visible(tv_hangup)
        tv_hangup.text = "挂断\n连麦"
        mic_status = 2
    }

    // With freeCall true, the free-call row replaces both voice-request buttons, and the mic and
    // hang-up buttons stay hidden in either case.
    fun showOriginalVoiceView(freeCall: Boolean = false) {
        gone(iv_mic)
        gone(tv_hangup)
        if (freeCall) {
            gone(iv_ptlm)
            gone(iv_smlm)
            visible(ll_free_call)
        } else {
            visible(iv_ptlm)
            visible(iv_smlm)
            gone(ll_free_call)
        }

    }

    /**
     * Enabling status 2 (on the mic, the same mic_status showNormalVoiceView sets) shows the mic
     * and hang-up buttons. Disabling changes nothing here; callers restore the buttons themselves
     * with showOriginalVoiceView.
     */
    fun setViewEnable(status: Int, enable: Boolean) {
        if (status == 2 && enable) {
            showNormalVoiceView()
        }
    }

    // Applies the same icon mapping as a mic tap but does not call the delegate. This lets outside
    // state be shown without a callback being sent back.
    fun setMicStatus(isMicClose: Boolean) {
        if (isMicClose) {
            iv_mic?.isSelected = false
            iv_mic?.setImageResource(R.drawable.maikefeng_jingyin)
        } else {
            iv_mic?.isSelected = true
            iv_mic?.setImageResource(R.drawable.maikefeng)
        }
    }


    fun clearEditText() {
        et_input_view.setText("")
    }

    /*** 显示键盘  */
    fun showInputMethod(editText: EditText) {
        editText.requestFocus()
        // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /***  隐藏键盘  */
    fun hideInputMethod(view: View) {
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // Callbacks through which the host receives input from this bar: sent text, mic toggles, call
    // requests, reward taps, and hang-up with the stored mic_status.
    interface VoiceRoomPrimaryMenuViewDelegate {

        fun sendMessage(msg: String)

        fun clickNormalVoice()

        fun clickMic(isOpen: Boolean)

        fun clickHangup(status: Int)

        fun clickCancelCalling()

        fun clickReward()

        fun clickPrivateVoice()
    }

}
