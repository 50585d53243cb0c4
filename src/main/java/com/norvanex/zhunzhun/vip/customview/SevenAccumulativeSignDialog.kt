/*
 * Shows a centered dialog with seven day cells and a bottom button for a weekly cumulative
 * sign-in. onCreate inflates the data-binding layout, wires click handlers and sizes the window.
 * setData has to come after that, because it reaches every view through binding and rootView,
 * which stay null until onCreate runs. setData stores the data, styles each day already present in
 * signinInfos by its reward state, marks the remaining days up to seven as pending, and can also
 * set the button text. Day views are looked up at runtime by 1-based names such as rl_day3, and
 * clicks go to an OnClickItemListener with the last stored data.
 */
package com.norvanex.zhunzhun.vip.customview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.databinding.DialogSevenAccumulativeSignBinding
import com.norvanex.zhunzhun.fragment.NewHomeFragmentA
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.DimensionUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ResourceUtils
import com.norvanex.zhunzhun.vip.bean.GetAccumulativeSigninResultBean

/**
 * 七日累计签到弹框
 */
class SevenAccumulativeSignDialog : Dialog {

    /**
     * Null until onCreate inflates the layout; every later method dereferences it with !!.
     */
    var binding: DialogSevenAccumulativeSignBinding? = null
    var rootView: View? = null
    /**
     * Set by setData and passed to the listener on each click, so it is null for clicks made
     * before setData is called.
     */
    var signinData: GetAccumulativeSigninResultBean.Data? = null
    var onClickItemListener: OnClickItemListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated with no parent, then installed with setContentView, so the dialog window owns
        // the root view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_seven_accumulative_sign, null, false)
        rootView = binding!!.root
        setContentView(rootView!!)
        initViews()
        val p = window!!.attributes
        p.gravity = Gravity.CENTER
        // The width is fixed at 325dp, converted to pixels for this device, rather than following
        // the layout's own width.
        p.width = DimensionUtils.dip2px(context, 325f)
        window!!.attributes = p
        setCanceledOnTouchOutside(false)
    }

    private fun initViews() {
        binding!!.tvSigninDuration.text = DateUtils.getSigninThisWeekHint()
        binding!!.ivClose.setOnClickListener {
            dismiss()
        }
        binding!!.rlSign.setOnClickListener {
            // The sign-in row reports index 0, and the two day rows below report 2 and 5; any
            // other cell has no click handler.
            onClickItemListener?.clickItem(0, signinData)
        }
        binding!!.rlDay2.setOnClickListener {
            onClickItemListener?.clickItem(2, signinData)
        }
        binding!!.rlDay5.setOnClickListener {
            onClickItemListener?.clickItem(5, signinData)
        }
    }

    fun setData(signinData: GetAccumulativeSigninResultBean.Data, needSetBottomButton: Boolean) {
        this.signinData = signinData

        // The sign-in row is hidden whenever Global.isShopRisk() is true, whatever the sign-in
        // data says.
        if (Global.isShopRisk()) {
            binding!!.rlSign.visibility = View.GONE
        } else {
            binding!!.rlSign.visibility = View.VISIBLE
        }

        // 设置底部按钮
        if (needSetBottomButton) {
            setSigninButtonText(signinData)
        }

        // 先设置未签到的背景，再按签到状态设置各项
        for (i in 0 until signinData.signinInfos.size) {
            // 默认使用未选中背景
            ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById(ResourceUtils.getResourceId(context, "rl_day${i + 1}")), "shape_dialog_seven_accumulative_sign_unselected_bg")
            // 按该天的领取状态设置
            when (signinData.signinInfos[i].rewardState) {
                // For each recorded day the cell is first reset to the unselected background, then
                // styled by rewardState. States 0 and 1 draw it as signed, state 2 as unsigned
                // with a claim label, and any other value keeps only the reset background.
                0 -> {
                    setCenterIcon(i, true)
                    setBackgroundSigninUI(i, true)
                    (rootView!!.findViewById(ResourceUtils.getResourceId(context, "tv_signin${i + 1}")) as TextView).text = "已签到"
                }
                1 -> {
                    setCenterIcon(i, true)
                    setBackgroundSigninUI(i, true)
                    (rootView!!.findViewById(ResourceUtils.getResourceId(context, "tv_signin${i + 1}")) as TextView).text = "已签到"
                }
                2 -> {
                    setCenterIcon(i, false)       // 设置中间表情图标
                    setBackgroundSigninUI(i, false) // 设置该签到项的背景：比如背景颜色，背景图标
                    (rootView!!.findViewById(ResourceUtils.getResourceId(context, "tv_signin${i + 1}")) as TextView).text = "立即领取"
                }
            }
        }

        // 对于未签到的日子，全部设置成未签到状态
        for (index in signinData.signinInfos.size until 7) {
            // 下一个待签到的日子（今天尚未签到时）使用选中背景，其余使用未选中背景
            if (index == signinData.signinInfos.size
                && signinData.signinInfos.isNotEmpty()
                && signinData.signinInfos[signinData.signinInfos.size - 1].date != if (Global.isOpenDateSelect) {
                    // With date selection on, the check date from NewHomeFragmentA replaces the
                    // current date, and the string is compared as is with the record's date.
                    NewHomeFragmentA.getCheckDate()
                } else {
                    DateUtils.getCurrentTime("yyyy-MM-dd")
                }
                || index == 0) {
                // && binds tighter than ||, so the next pending day is highlighted only when the
                // last record's date differs from the reference date. With three records and a
                // last date before today, index 3 (rl_day4) is highlighted and indices 4 to 6 are
                // not. With no records, index 0 is highlighted. If signinInfos already holds seven
                // or more entries, this loop does not run.
                ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById(ResourceUtils.getResourceId(context, "rl_day${index + 1}")), "shape_dialog_seven_accumulative_sign_selected_bg")
            } else {
                ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById(ResourceUtils.getResourceId(context, "rl_day${index + 1}")), "shape_dialog_seven_accumulative_sign_unselected_bg")
            }

            setCenterIcon(index, false)       // 设置中间表情图标
            setBackgroundSigninUI(index, false) // 设置该签到项的背景：比如背景颜色，背景图标
            (rootView!!.findViewById(ResourceUtils.getResourceId(context, "tv_signin${index + 1}")) as TextView).text = "待签到"
        }
    }

    /**
     * 设置签到按钮文字
     */
    private fun setSigninButtonText(signinData_: GetAccumulativeSigninResultBean.Data) {
        // When isSignin is 0, every known VIP state shows the same sign-in label and the btn_sign
        // image. Otherwise the label depends on the state, and only state 2 switches to
        // btn_hadsigned. Other state values leave the button unchanged.
        when (signinData_.user_vip_state) {
            0 -> {
                if (signinData_.isSignin == 0) {
                    binding!!.btnSignin.text = "立即签到"
                } else {
                    binding!!.btnSignin.text = "成为VIP领取专属奖励"
                }
                binding!!.ivBtnSignin.setImageResource(R.drawable.btn_sign)
            }
            1 -> {
                if (signinData_.isSignin == 0) {
                    binding!!.btnSignin.text = "立即签到"
                } else {
                    binding!!.btnSignin.text = "成为SVIP领取专属奖励"
                }
                binding!!.ivBtnSignin.setImageResource(R.drawable.btn_sign)
            }
            2 -> {
                if (signinData_.isSignin == 0) {
                    binding!!.btnSignin.text = "立即签到"
                    binding!!.ivBtnSignin.setImageResource(R.drawable.btn_sign)
                } else {
                    binding!!.btnSignin.text = "已签到"
                    binding!!.ivBtnSignin.setImageResource(R.drawable.btn_hadsigned)
                }
            }
        }
    }

    /**
     * 设置中间表情图标
     */
    private fun setCenterIcon(i: Int, hadSignin: Boolean) {
        // Indices 1, 4 and 6 (days 2, 5 and 7) use their own pair of drawables, and every other
        // day uses the second pair. The drawable name is resolved at runtime, so it must match a
        // drawable resource exactly.
        if (hadSignin) {    // 若已签到
            when (i) {
                1, 4, 6 -> {
                    ResourceUtils.setDrawableWithName(context, rootView!!.findViewById(ResourceUtils.getResourceId(context, "iv_icon${i + 1}")), "yiqiandao")
                }
                else -> {
                    ResourceUtils.setDrawableWithName(context, rootView!!.findViewById(ResourceUtils.getResourceId(context, "iv_icon${i + 1}")), "smile")
                }
            }
        } else {                //若未签到
            when (i) {
                1, 4, 6 -> {
                    ResourceUtils.setDrawableWithName(context, rootView!!.findViewById(ResourceUtils.getResourceId(context, "iv_icon${i + 1}")), "weiqiandao")
                }
                else -> {
                    ResourceUtils.setDrawableWithName(context, rootView!!.findViewById(ResourceUtils.getResourceId(context, "iv_icon${i + 1}")), "unsimle")
                }
            }
        }
    }

    /**
     * 设置该签到项的背景：比如背景颜色，背景图标
     */
    private fun setBackgroundSigninUI(i: Int, hadSignin: Boolean) {
        // Styles both the title strip and the cell body, and colors the title text. Days 2, 5 and
        // 7 again get their own color in each state.
        if (hadSignin) {    // 若已签到
            ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById(ResourceUtils.getResourceId(context, "tv_title${i + 1}")), "shape_dialog_seven_accumulative_sign_selected_title_bg")
            ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById(ResourceUtils.getResourceId(context, "ll_day${i + 1}")), "shape_sign_dialog_item_yiqiandao")
            when (i) {
                1, 4, 6 -> {
                    (rootView!!.findViewById(ResourceUtils.getResourceId(context, "tv_title${i + 1}")) as TextView).setTextColor(Color.parseColor("#FFE79F"))
                }
                else -> {
                    (rootView!!.findViewById(ResourceUtils.getResourceId(context, "tv_title${i + 1}")) as TextView).setTextColor(Color.parseColor("#D1AAFA"))
                }
            }
        } else {
            ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById(ResourceUtils.getResourceId(context, "tv_title${i + 1}")), "shape_dialog_seven_accumulative_sign_unselected_title_bg")
            ResourceUtils.setBackgroundWithName(context, rootView!!.findViewById(ResourceUtils.getResourceId(context, "ll_day${i + 1}")), "shape_sign_dialog_item_weiqiandao")
            when (i) {
                1, 4, 6 -> {
                    (rootView!!.findViewById(ResourceUtils.getResourceId(context, "tv_title${i + 1}")) as TextView).setTextColor(Color.parseColor("#FFE8A0"))
                }
                else -> {
                    (rootView!!.findViewById(ResourceUtils.getResourceId(context, "tv_title${i + 1}")) as TextView).setTextColor(Color.parseColor("#C8AFF7"))
                }
            }
        }
    }

    /**
     * 获得签到按钮上的文字
     */
    public fun getBottombuttonHint(): String = binding?.btnSignin?.text.toString()

    /**
     * index is the fixed value wired in initViews, not a position in signinInfos.
     */
    interface OnClickItemListener {
        fun clickItem(index: Int, signinData: GetAccumulativeSigninResultBean.Data?)
    }
}
