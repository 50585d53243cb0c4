/*
 * Shows a centred seven-day sign-in dialog that marks each day as signed, claimable or pending and
 * reports taps to a listener. onCreate inflates the layout and wires the click handlers, and
 * setData then paints the day cells and bottom button from a GetAccumulativeSigninResultBean.Data.
 * Day views are looked up by building resource names such as "rl_day" plus a 1-based day number,
 * so the layout must hold ids for days 1 to 7. The last Data passed to setData is kept and sent
 * with every click.
 */
package com.norvanex.zhunzhun.function.vip.customview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.databinding.DialogSevenAccumulativeSignBinding
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA
import com.norvanex.zhunzhun.function.vip.bean.GetAccumulativeSigninResultBean
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ResourceUtils

class SevenAccumulativeSignDialog : Dialog {
    /**
     * Null until onCreate runs; the safe-call methods below do nothing while it is null.
     */
    var binding: DialogSevenAccumulativeSignBinding? = null
    var onClickItemListener: OnClickItemListener? = null
    /**
     * Same view as binding.root; the name-based findViewById lookups all search under it.
     */
    var rootView: View? = null
    /**
     * Set by setData and passed to the listener on each click, so it is null if the user taps
     * before setData has been called.
     */
    var signinData: GetAccumulativeSigninResultBean.Data? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflating here rather than in a constructor means binding exists only after create() or
        // show().
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_seven_accumulative_sign, null, false)
        rootView = binding!!.root
        setContentView(rootView!!)
        initViews()
        // The attributes are read, changed and assigned back; without the assignment on the later
        // line the width and gravity would not take effect.
        val window = window!!
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        // 设置对话框的宽度
        layoutParams.width = DimensionUtils.dip2px(context, 325f) // 宽度
        window.attributes = layoutParams
        setCanceledOnTouchOutside(false)
    }

    /**
     * binding is assigned in onCreate, so a dialog not yet created (showSignDialog fills it before
     * show()) is created first.
     */
    fun setData(signinData: GetAccumulativeSigninResultBean.Data, isShowFreeSignin: Boolean) {
        // Data can arrive before show(); create() triggers onCreate so the bound views exist
        // before they are written.
        if (binding == null) create()
        this.signinData = signinData
        // The bottom sign button is hidden or shown again on every call, so a reused dialog
        // follows the current isShopRisk value.
        if (Global.isShopRisk()){
            binding!!.rlSign.visibility = View.GONE
        } else {
            binding!!.rlSign.visibility = View.VISIBLE
        }
        if (isShowFreeSignin) {
            //设置底部按钮文案
            setSigninButtonText(signinData)
        }

        // 设置已签到天数
        for (i in 0 until signinData.signinInfos.size) {
            // 重置背景
            ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "rl_day" + (i + 1))), "shape_dialog_seven_accumulative_sign_unselected_bg")
            // Days with a state of 0 or 1 get the same signed look. A day with state 2 gets the
            // unsigned look with a different label. Any other state keeps only the reset
            // background, and the day's icon, title and label are left as they were.
            when (signinData.signinInfos[i].rewardState) {
                0 -> {
                    setCenterIcon(i, true)
                    setBackgroundSigninUI(i, true)
                    (rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "tv_signin" + (i + 1))) as TextView).text = "已签到"
                }
                1 -> {
                    setCenterIcon(i, true)
                    setBackgroundSigninUI(i, true)
                    (rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "tv_signin" + (i + 1))) as TextView).text = "已签到"
                }
                2 -> {
                    setCenterIcon(i, false)
                    setBackgroundSigninUI(i, false)
                    (rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "tv_signin" + (i + 1))) as TextView).text = "立即领取"
                }
            }
        }
        // 填充超过已签到天数部分的默认展示
        for (i in signinData.signinInfos.size until 7) {
            // This reads as (next unsigned day and (no records or last record's date is not the
            // reference date)) or i == 0. With three records and the last one dated before the
            // reference date, day 4 gets the selected background. If the last date equals the
            // reference date, no pending day is highlighted. Day 1 is highlighted only when the
            // list is empty. The reference date is NewHomeFragmentA.checkDate when date selection
            // is open, otherwise today as yyyy-MM-dd.
            if (i == signinData.signinInfos.size && (signinData.signinInfos.isEmpty() || signinData.signinInfos[signinData.signinInfos.size - 1].date != (if (Global.isOpenDateSelect) NewHomeFragmentA.checkDate else DateUtils.getCurrentTime("yyyy-MM-dd"))) || i == 0) {
                ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "rl_day" + (i + 1))), "shape_dialog_seven_accumulative_sign_selected_bg")
            } else {
                ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "rl_day" + (i + 1))), "shape_dialog_seven_accumulative_sign_unselected_bg")
            }
            // Days past the recorded ones always show the unsigned icon and title styling,
            // whatever their highlight.
            setCenterIcon(i, false)
            setBackgroundSigninUI(i, false)
            (rootView!!.findViewById<View>(ResourceUtils.getResourceId(context,"tv_signin" + (i + 1))) as TextView).text = "待签到"
        }
    }

    private fun initViews() {
        // Only the bottom button and the day 2 and day 5 cells get click handlers here. The
        // position passed is 0 for the button and the day number for a cell.
        binding!!.tvSigninDuration.text = DateUtils.getSigninThisWeekHint()
        binding!!.ivClose.setOnClickListener {
            dismiss()
        }
        binding!!.rlSign.setOnClickListener { v: View? ->
            if (null != onClickItemListener) {
                onClickItemListener!!.clickItem(0, signinData)
            }
        }
        binding!!.rlDay2.setOnClickListener(View.OnClickListener { v: View? ->
            if (null != onClickItemListener) {
                onClickItemListener!!.clickItem(2, signinData)
            }
        })
        binding!!.rlDay5.setOnClickListener(View.OnClickListener { v: View? ->
            if (null != onClickItemListener) {
                onClickItemListener!!.clickItem(5, signinData)
            }
        })
    }

    /** 签到失败：按钮回到可重新签到的状态 */
    fun setFailStatus() {
        // Uses safe calls, so calling this before the dialog is created changes nothing.
        binding?.btnSignin?.text = "立即签到"
        binding?.ivBtnSignin?.setImageResource(R.drawable.btn_sign)
    }

    fun getBottombuttonHint(): String {
        // If binding is null the nullable text turns into the literal string "null" rather than an
        // empty string.
        return binding?.btnSignin?.text.toString()
    }

    private fun setSigninButtonText(signinData: GetAccumulativeSigninResultBean.Data) {
        // Vip states 0 and 1 differ only in the upgrade text shown after signing in. Only state 2
        // switches to the already-signed image. Any other state leaves the button untouched.
        when (signinData.user_vip_state) {
            0 -> {
                if (signinData.isSignin == 0) {
                    binding!!.btnSignin.text = "立即签到"
                } else {
                    binding!!.btnSignin.text = "成为VIP领取专属奖励"
                }
                binding!!.ivBtnSignin.setImageResource(R.drawable.btn_sign)
            }

            1 -> {
                if (signinData.isSignin == 0) {
                    binding!!.btnSignin.text = "立即签到"
                } else {
                    binding!!.btnSignin.text = "成为SVIP领取专属奖励"
                }
                binding!!.ivBtnSignin.setImageResource(R.drawable.btn_sign)
            }

            2 -> if (signinData.isSignin == 0) {
                binding!!.btnSignin.text = "立即签到"
                binding!!.ivBtnSignin.setImageResource(R.drawable.btn_sign)
            } else {
                binding!!.btnSignin.text = "已签到"
                binding!!.ivBtnSignin.setImageResource(R.drawable.btn_hadsigned)
            }
        }
    }

    private fun setCenterIcon(index: Int, isSigned: Boolean) {
        if (isSigned) {
            // Indices 1, 4 and 6 are days 2, 5 and 7, and they use a separate pair of icons from
            // the other days.
            if (index == 1 || index == 4 || index == 6) {
                ResourceUtils.setDrawableWithName(context, rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "iv_icon" + (index + 1))) as ImageView, "yiqiandao")
            } else {
                ResourceUtils.setDrawableWithName(context, rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "iv_icon" + (index + 1))) as ImageView, "smile")
            }
        } else {
            if (index == 1 || index == 4 || index == 6) {
                ResourceUtils.setDrawableWithName(context, rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "iv_icon" + (index + 1))) as ImageView, "weiqiandao")
            } else {
                ResourceUtils.setDrawableWithName(context, rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "iv_icon" + (index + 1))) as ImageView, "unsimle")
            }
        }
    }

    private fun setBackgroundSigninUI(index: Int, isSigned: Boolean) {
        if (isSigned) {
            // The title and day-body backgrounds are both switched together, so a cell never mixes
            // signed and unsigned shapes.
            ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "tv_title" + (index + 1))), "shape_dialog_seven_accumulative_sign_selected_title_bg")
            ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "ll_day" + (index + 1))), "shape_sign_dialog_item_yiqiandao")
            // Days 2, 5 and 7 again get their own title colour, with a separate value for the
            // signed and unsigned states.
            if (index == 1 || index == 4 || index == 6) {
                (rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "tv_title" + (index + 1))) as TextView).setTextColor(
                    Color.parseColor("#FFE79F")
                )
            } else {
                (rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "tv_title" + (index + 1))) as TextView).setTextColor(
                    Color.parseColor("#D1AAFA")
                )
            }
        } else {
            ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "tv_title" + (index + 1))), "shape_dialog_seven_accumulative_sign_unselected_title_bg")
            ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "ll_day" + (index + 1))), "shape_sign_dialog_item_weiqiandao")
            if (index == 1 || index == 4 || index == 6) {
                (rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "tv_title" + (index + 1))) as TextView).setTextColor(
                    Color.parseColor("#FFE8A0")
                )
            } else {
                (rootView!!.findViewById<View>(ResourceUtils.getResourceId(context, "tv_title" + (index + 1))) as TextView).setTextColor(
                    Color.parseColor("#C8AFF7")
                )
            }
        }
    }

    /**
     * Implemented by the caller. position is 0 for the bottom button, or 2 or 5 for those day
     * cells. data is the last value given to setData and may be null.
     */
    interface OnClickItemListener {
        fun clickItem(position: Int, data: GetAccumulativeSigninResultBean.Data?)
    }
}
