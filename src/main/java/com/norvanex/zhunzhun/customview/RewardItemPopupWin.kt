/*
 * Shows a full-screen bottom popup in which the user picks a reward item and a quantity, then pays
 * for it from an in-app balance. A static showPop stores the activity, JSON data, expert id and
 * callback in companion fields, builds a new instance and shows it. Construction reads those
 * fields, so they must be set first. Item and quantity choices update select_reward_item,
 * select_reward_num, the shared SelectedNavItem index and a whole-unit total. The send button runs
 * login and agreement checks, then reward(), which checks the balance and lets goToReward() post
 * the request, on the voice-room endpoints for type 1 and the plain ones for type 0.
 */
package com.norvanex.zhunzhun.customview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.rd.PageIndicatorView
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.RewardRankingActivity
import com.norvanex.zhunzhun.adapter.reward.RewardItemAdapter
import com.norvanex.zhunzhun.adapter.reward.RewardItemAdapter.SelectedNavItem
import com.norvanex.zhunzhun.adapter.reward.RewardNumberPopWinListAdapter
import com.norvanex.zhunzhun.adapter.reward.RewardNumberPopWinListAdapter.SelectedItem
import com.norvanex.zhunzhun.bean.AgreementStatusBeanResp
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.RewardLiveResp
import com.norvanex.zhunzhun.bean.RewardResp
import com.norvanex.zhunzhun.bean.reward.RewardBean.DataBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.dialog.OnlineServiceDialog
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomRecharge1Activity
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomRechargeActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.CimHistoryRecordResp
import com.norvanex.zhunzhun.pay.Pay
import com.norvanex.zhunzhun.pay.PayPopwinBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.safeRunOnUiThread
import com.norvanex.zhunzhun.utils.visible
import com.norvanex.zhunzhun.widget.PagerGridLayoutManager
import com.norvanex.zhunzhun.widget.PagerGridSnapHelper

import java.util.ArrayList

import kotlin.math.ceil

/**
 * A new instance is built on each showPop call. activity is passed to PopupWindow as its context,
 * while most methods below use the companion mActivity, which showPop sets to the same object.
 * type is 1 for the showPop overload that takes channel and is_private, and 0 for the other one.
 */
class RewardItemPopupWin (
    val activity: Activity?,
    val type: Int = 0
) : PopupWindow(activity), View.OnClickListener {

    lateinit var view: View
    /**
     * Subtracted in the keyboard height calculation. Nothing in this class assigns it, so it stays
     * 0.
     */
    private var insetBottom = 0
    var is_private = false
    /**
     * Last detected keyboard height in pixels, or 0 when the layout listener judged the keyboard
     * closed. The rl_pop_win click reads it to choose between hiding the keyboard and dismissing.
     */
    private var keyboardHeight = 0
    var numberAdapter: RewardNumberPopWinListAdapter? = null
    var rewardItemAdapter: RewardItemAdapter? = null
    var rewardItemData: DataBean? = null
    /**
     * Total in whole balance units for the chosen item and quantity, computed as value × quantity
     * / 100 with integer division, so value 1050 and quantity 3 give 31. It is only passed to the
     * insufficient-balance dialog when a request fails with code 1031.
     */
    var rewardTotalPrices = 0
    var reward_num: String? = null
    /**
     * Visible window height seen by the previous layout pass, so the global layout listener can
     * skip passes where nothing changed.
     */
    private var rootViewVisibleHeight = 0
    /**
     * Index into rewardItemInfoList used by reward() and goToReward(). Item clicks set it together
     * with SelectedNavItem.selectedNavItem, which the total calculations read instead.
     */
    var select_reward_item = 0
    var rewardItemInfoList =
        ArrayList<DataBean.RewardItemInfo>()
    var rewardNumberInfoList = ArrayList<DataBean.RewardNumberInfo>()
    /**
     * Chosen quantity; starts at 1 and dismiss() puts it back to 1.
     */
    var select_reward_num = 1
    /**
     * Empty for the type 0 entry point. A non-empty value routes recharge to
     * VoiceRoomRechargeActivity and is sent with the live fetch and reward requests.
     */
    var channel: String = ""

    /**
     * Shared state read during construction: init() and initData() take mActivity and
     * rewardItemDataStr from here, not from constructor arguments. Only one popup's context is
     * held at a time, and a later showPop overwrites it.
     */
    companion object {
        const val EVENT_KEYBOARD_DOWN = 1046
        var TAG = RewardItemPopupWin::class.java.simpleName
        var mActivity: Activity? = null
        var rewardItemDataStr: String? = null
        var mExpertId: String? = null
        var rewardCallBack: RewardCallBack? = null

        var rewardItemPopupWin: RewardItemPopupWin? = null

        /**
         * Plain reward flow (type 0). The four statics are set before the constructor runs because
         * init reads them. Then channel and is_private are reset to their defaults and the popup
         * is shown at the bottom of the window that owns view. ADJUST_PAN makes the window pan
         * rather than resize when the keyboard opens.
         */
        fun showPop(
            activity: Activity?,
            view: View?,
            dataStr: String?,
            expertId: String?,
            callback: RewardCallBack
        ) {
            mActivity = activity
            rewardItemDataStr = dataStr
            mExpertId = expertId
            rewardCallBack = callback
            rewardItemPopupWin = RewardItemPopupWin(activity,0)
            rewardItemPopupWin?.softInputMode  = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            rewardItemPopupWin?.channel = ""
            rewardItemPopupWin?.is_private = false
            rewardItemPopupWin?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }

        /**
         * Voice-room variant (type 1) with the same order of steps, but channel and is_private are
         * kept for the live item fetch and the rewardLive request. They are assigned after
         * construction. This works because initData defers its network fetch with a main-thread
         * post.
         */
        fun showPop(
            activity: Activity?,
            view: View?,
            dataStr: String?,
            expertId: String?,
            channel: String,
            is_private: Boolean,
            callback: RewardCallBack
        ) {
            mActivity = activity
            rewardItemDataStr = dataStr
            mExpertId = expertId
            rewardCallBack = callback
            rewardItemPopupWin = RewardItemPopupWin(activity,1)
            rewardItemPopupWin?.softInputMode  = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            rewardItemPopupWin?.channel = channel
            rewardItemPopupWin?.is_private = is_private
            rewardItemPopupWin?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }

    }

    /**
     * dismiss() is called from the popup's dismiss listener. onRewardSuccess gets the item name
     * and quantity after a successful request, plus cim_list only on the type 1 path.
     */
    interface RewardCallBack {
        fun dismiss()
        fun onRewardSuccess(name: String, count: Int,cim_list:ArrayList<CimHistoryRecordResp.DataBean>? = null)
    }

    /**
     * Inflates the layout before init(), because every view lookup below goes through view.
     */
    init {
        view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_reward_item, null)
        init()
    }

    /**
     * Order matters. initData fills rewardItemData and the lists before initViews writes the
     * balance text, and before the two recycler setups build adapters over those lists.
     * Registration is guarded because EventBus throws when a subscriber registers twice.
     */
    private fun init() {
        initData()
        initViews()
        StatusBarUtils.setImmersiveStatusBar(mActivity)
        mActivity?.let { BarUtils.transparentNavBar(it) }
        setContentView(view)
        initRewardItemRecyclerView()
        initNumberRecyclerView()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Makes the popup a focusable, full-screen window with a transparent background and dims the
     * activity to 0.3 alpha, which dismiss() restores. The two caught exception types are only
     * logged, which can leave the popup partly set up.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    private fun initViews() {
        try {
            contentView = view
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = FrameLayout.LayoutParams.MATCH_PARENT
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(0x00000000))
            animationStyle = R.style.popupwin_anim
            setBackgroundAlpha(mActivity, 0.3f)
            // Consumes every touch on the root. An ACTION_UP whose y lies above ll_coin_dialog's
            // top closes the popup, but only while the quantity list is hidden. With the list
            // open, such a tap does nothing here.
            view.setOnTouchListener { _, event ->
                val parent: View = view.findViewById(R.id.ll_coin_dialog)
                val top: Int = parent.top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        if (view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility == View.GONE) {
                            dismiss()
                        }
                    }
                }
                true
            }
            view.findViewById<TextView>(R.id.tv_reward_list).setOnClickListener(this)
            view.findViewById<TextView>(R.id.tv_reward_select_num).setOnClickListener(this)
            view.findViewById<ImageView>(R.id.iv_more).setOnClickListener(this)
            view.findViewById<TextView>(R.id.tv_go_to_reward).setOnClickListener(this)
            view.findViewById<TextView>(R.id.tv_recharge).setOnClickListener(this)
            view.findViewById<TextView>(R.id.et_reward_num).setOnClickListener(this)
            view.findViewById<RelativeLayout>(R.id.rl_pop_win).setOnClickListener(this)
            view.findViewById<LinearLayout>(R.id.rl_pop_container).setOnClickListener(this)
            view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
            view.findViewById<FrameLayout>(R.id.fl_confirm).setOnClickListener(this)
            // Balance is kept in hundredths, so 1050 shows as 10.5; a null balance shows 0.0.
            view.findViewById<TextView>(R.id.tv_balance).text =
                "" + (rewardItemData?.balance?.toDouble() ?: 0.0)/100
            view.findViewById<TextView>(R.id.tv_reward_select_num).text =
                select_reward_num.toString()

            // Installs the keyboard watcher and the confirm-label dimming for edit_view.
            setSoftKeyBoardListener()

            //设置pop窗口的取消事件
            setOnDismissListener {
                rewardCallBack?.dismiss()
            }

        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the keyboard first, then sends the click analytics, then checks the balance.
     * A raw total of 0 means no positive quantity is chosen.
     */
    fun reward(){
        hideNumLayout()
        // Returns without a toast when the list is empty or the index is out of range, which also
        // keeps the value!! lookups below in bounds.
        if (select_reward_item !in rewardItemInfoList.indices) return

        val payClickBean = PayPopwinBean.SSPayClickBean()
        // Analytics record the unit price in whole units (value / 100) and the chosen quantity.
        payClickBean.zz_item_gross = (rewardItemInfoList[select_reward_item].value!!.toDouble())/100
        payClickBean.zz_item_id = rewardItemInfoList[select_reward_item].reward_kind.toString()
        payClickBean.zz_item_type = 10001
        payClickBean.zz_voice_num = 0
        payClickBean.zz_item_quantity = select_reward_num

        // Sent on each tap that passes the index check, before the balance is known, so a click
        // with too little balance is still reported.
        SensorsDataAnalysis.User_PayClick(SensorsDataManager.getPageName(), "reward", Gson().toJson(payClickBean))

        // Multiplied as Long so large inputs do not overflow Int: value 100000 × quantity 99999 is
        // 9999900000, past the Int range.
        val totalHundredths = rewardItemInfoList[select_reward_item].value!!.toLong() * select_reward_num
        if (totalHundredths > 0) {
            // The raw total in hundredths is compared against the raw balance. Example: value
            // 1050 × 3 requires a balance of 3150.
            if (rewardItemData?.balance!! >= totalHundredths) {
                goToReward()
            } else {
                // With too little balance, a toast is shown and then the recharge screen for this
                // popup's mode opens.
                ToastUtils.showInCenter(mActivity,"余额不足，请先充值")
                showBalanceRechargeDialog()
            }
        } else {
            AbScreenUtils.showToast(
                mActivity, mActivity?.getString(R.string.str_reward_select_num)
            )
        }
    }

    /**
     * Picks the recharge screen by channel: a non-empty one opens VoiceRoomRechargeActivity, an
     * empty one opens VoiceRoomRecharge1Activity. Both get the expert id (empty when null), the
     * raw balance in hundredths and two zero arguments.
     */
    private fun showBalanceRechargeDialog() {
        if (!channel.isEmpty()){
            VoiceRoomRechargeActivity.launch(
                mActivity,
                mExpertId ?: "",
                rewardItemData?.balance ?: 0,
                0,
                0
            )
        }else{
            VoiceRoomRecharge1Activity.launch(
                mActivity,
                mExpertId ?: "",
                rewardItemData?.balance ?: 0,
                0,
                0
            )
        }
    }

    /**
     * super.dismiss() fires the dismiss listener, so rewardCallBack.dismiss() runs before this
     * reset. Quantity, item index and the shared SelectedNavItem go back to 1, 0 and 0, so the
     * next popup starts on the first item. The activity returns to full alpha, and the popup
     * unregisters from EventBus.
     */
    override fun dismiss() {
        super.dismiss()
        select_reward_num = 1
        select_reward_item = 0
        SelectedNavItem.selectedNavItem = 0
        setBackgroundAlpha(mActivity, 1f)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Wires et_reward_num. Keyboard-hide callbacks hide layout_reward_number on the UI thread, a
     * Done, Send or Enter-down action hides the keyboard, and text edits recompute the quantity
     * and total.
     */
    fun etSetOnClickListener() {
        try {
            SoftKeyBoardListener.setListener(
                view,
                object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                    override fun keyBoardShow(height: Int) {
                    }

                    override fun keyBoardHide(height: Int) {
                        mActivity?.runOnUiThread {
                            view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility =
                                View.GONE
                        }
                    }
                })
            view.findViewById<TextView>(R.id.et_reward_num).imeOptions= EditorInfo.IME_ACTION_DONE
            view.findViewById<TextView>(R.id.et_reward_num).setOnEditorActionListener { textView, i, keyEvent ->
                if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_SEND ||  (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.keyCode && KeyEvent.ACTION_DOWN == keyEvent.action)) {
                    mActivity?.runOnUiThread {
                        hideNumLayout()
                    }
                }
                // Returning false leaves the action to default handling once the keyboard is
                // hidden.
                false
            }

            view.findViewById<TextView>(R.id.et_reward_num).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // Empty text keeps the current quantity and only recomputes the total.
                    if (TextUtils.isEmpty(s.toString())) {
                        rewardTotalPrices =
                            rewardItemInfoList[select_reward_item].value!! * select_reward_num / 100
                    } else if (s.toString().length <= 5) {
                        rewardTotalPrices =
                            rewardItemInfoList[select_reward_item].value!! * s.toString()
                                .toInt() / 100
                        select_reward_num = s.toString().toInt()
                    } else{
                        AbScreenUtils.showToast(
                            mActivity,
                            mActivity?.getString(R.string.str_toast_reward)
                        )
                    }

                    // The label mirrors the raw text in every case, including empty or over-long
                    // input.
                    view.findViewById<TextView>(R.id.tv_reward_select_num).text = s.toString()

                }
            })
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }


    /**
     * 隐藏输入法
     */
    fun hideNumLayout() {
        // Only the soft keyboard is hidden; layout_reward_number keeps its visibility. mActivity
        // must be non-null, or the cast to InputMethodManager fails.
        val imm: InputMethodManager =
            mActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //隐藏软键盘
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Parses the JSON handed to showPop. Gson returns null for a null string, which switches to
     * fetching the data from the server.
     */
    fun initData() {
        rewardItemData = Gson().fromJson(
            rewardItemDataStr,
            DataBean::class.java
        )
        if (rewardItemData == null) {
            // The fetch is posted, so it starts after the current main-thread work, by which time
            // showPop has assigned channel for the type 1 endpoint. The result is applied on the
            // UI thread.
            Handler(Looper.getMainLooper()).post { getRewardItemData { bean ->
                activity?.safeRunOnUiThread {
                    rewardItemData = bean
                    if (rewardItemData?.reward_item_info != null) {
                        // Clears and refills the existing list instead of replacing it, because
                        // the adapters built during init hold this same list object.
                        // notifyDataSetChanged then shows the new rows.
                        rewardItemInfoList.clear()
                        rewardItemInfoList.addAll(rewardItemData?.reward_item_info!!)
                        rewardItemAdapter?.notifyDataSetChanged()
                        // Four items per page: 9 items give ceil(2.25) = 3 indicator dots.
                        view.findViewById<PageIndicatorView>(R.id.pageIndicatorView).count = ceil((rewardItemInfoList.size.toDouble() / 4)).toInt()
                    }

                    if (rewardItemData?.reward_number_info != null) {
                        rewardNumberInfoList.clear()
                        rewardNumberInfoList.addAll(rewardItemData?.reward_number_info!!)
                        numberAdapter?.notifyDataSetChanged()
                    }
                    //设置默认选中
                    SelectedItem.selectedItem = rewardNumberInfoList.size - 1
                    // Guarded because SelectedNavItem is shared and may point past the new list.
                    if (SelectedNavItem.selectedNavItem in rewardItemInfoList.indices) {
                        rewardTotalPrices =
                            rewardItemInfoList[SelectedNavItem.selectedNavItem].value!! * select_reward_num / 100
                    }
                    view.findViewById<TextView>(R.id.tv_balance).text =
                        "" + (rewardItemData?.balance?.toDouble() ?: 0.0)/100
                    view.findViewById<TextView>(R.id.tv_reward_select_num).text =
                        select_reward_num.toString()


                }
            } }
        } else {
            // Synchronous path. It runs before the adapters exist, so the lists assigned here are
            // the ones the adapters are later built on.
            if (rewardItemData?.reward_item_info != null) {
                rewardItemInfoList = rewardItemData?.reward_item_info!!
            }
            if (rewardItemData?.reward_number_info != null) {
                rewardNumberInfoList = rewardItemData?.reward_number_info!!
            }
            // Computed only when reward_item_info has an entry at SelectedNavItem.selectedNavItem.
            if (SelectedNavItem.selectedNavItem in rewardItemInfoList.indices) {
                rewardTotalPrices =
                    rewardItemInfoList[SelectedNavItem.selectedNavItem].value!! * select_reward_num / 100
            }
        }
    }


    /**
     * 初始化数量列表
     */
    fun initNumberRecyclerView() {
        // Built over rewardNumberInfoList as initData left it; mActivity must be non-null.
        numberAdapter = RewardNumberPopWinListAdapter(rewardNumberInfoList, mActivity!!)
        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        view.findViewById<RecyclerView>(R.id.reward_number_recycler_view).layoutManager = linearLayoutManager
        view.findViewById<RecyclerView>(R.id.reward_number_recycler_view).adapter = numberAdapter
        // Same default as the async path: the last quantity row is highlighted.
        SelectedItem.selectedItem = rewardNumberInfoList.size - 1
        numberAdapter?.notifyDataSetChanged()
        numberAdapter?.setOnItemClickListener(object :
            RewardNumberPopWinListAdapter.OnItemClickListener {
            // A row click sets the quantity to that row's num and recomputes the total: num 10
            // with value 1050 gives 105. It then closes the list and turns the arrow back up.
            override fun onItemClick(itemView: View?, position: Int) {
                SelectedItem.selectedItem = position
                rewardTotalPrices = rewardNumberInfoList[position].num!! * rewardItemInfoList[SelectedNavItem.selectedNavItem].value!! / 100
                select_reward_num = rewardNumberInfoList[position].num!!
                view.findViewById<TextView>(R.id.tv_reward_select_num).text =
                    select_reward_num.toString()
                view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_more)
                    .setImageResource(R.drawable.arrow_up_black)
                numberAdapter?.notifyDataSetChanged()
            }
        })
    }


    /**
     * 初始化奖励列表
     */
    fun initRewardItemRecyclerView() {
        // The adapter shares rewardItemInfoList, so refills from initData's async path show up
        // here.
        rewardItemAdapter = RewardItemAdapter(rewardItemInfoList, mActivity!!)
        view.findViewById<RecyclerView>(R.id.reward_recycler_view).adapter = rewardItemAdapter
        //平铺，直接显示
        val pagerGridLayoutManager =
            PagerGridLayoutManager(1, 4, 1)

        view.findViewById<RecyclerView>(R.id.reward_recycler_view).layoutManager = pagerGridLayoutManager

        val pagerGridSnapHelper = PagerGridSnapHelper()
        pagerGridSnapHelper.attachToRecyclerView(view.findViewById<RecyclerView>(R.id.reward_recycler_view))
        view.findViewById<RecyclerView>(R.id.reward_recycler_view).smoothScrollToPosition(0)
        pagerGridLayoutManager.smoothPrePage()
        pagerGridLayoutManager.smoothNextPage()

        //设置总页数
        view.findViewById<PageIndicatorView>(R.id.pageIndicatorView).count = ceil((rewardItemInfoList.size.toDouble() / 4)).toInt()
        // Keeps the dot indicator in step with the page the pager settles on.
        pagerGridLayoutManager.setPageListener(object : PagerGridLayoutManager.PageListener {
            override fun onPageSizeChanged(pageSize: Int) {
            }

            override fun onPageSelect(pageIndex: Int) {
                view.findViewById<PageIndicatorView>(R.id.pageIndicatorView).selection = pageIndex
            }
        })

        rewardItemAdapter?.setOnItemClickListener(object : RewardItemAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View?, position: Int) {
                //当数量列表展示的时候，先收起数量列表
                if (view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility == View.VISIBLE) {
                    view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.arrow_up_black)
                    return
                }

                // Both the shared SelectedNavItem and select_reward_item take the position. Totals
                // read the former and reward() reads the latter, so they must change together.
                SelectedNavItem.selectedNavItem = position
                rewardTotalPrices = rewardItemInfoList[SelectedNavItem.selectedNavItem].value!! * select_reward_num / 100
                select_reward_item = position
                rewardItemAdapter?.notifyDataSetChanged()
                view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_more)
                    .setImageResource(R.drawable.arrow_up_black)
            }
        })
    }


    /**
     * Matches v against each target view in order. Most branches first check whether the quantity
     * list is open and, if so, only close it and reset the arrow, so one tap never both closes the
     * list and acts.
     */
    override fun onClick(v: View) {
        when (v) {
            view.findViewById<TextView>(R.id.tv_reward_list) -> {
                if (view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility == View.VISIBLE) {
                    view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.iv_more)
                        .setImageResource(R.drawable.arrow_up_black)
                    return
                }
                // Opens the ranking screen for this expert; mActivity must be non-null.
                RewardRankingActivity.launch(mActivity!!,mExpertId)
            }
            // Toggles the quantity list. The arrow points down while the list is open and up while
            // it is closed.
            view.findViewById<TextView>(R.id.tv_reward_select_num),
            view.findViewById<ImageView>(R.id.iv_more) -> {
                if (view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility == View.VISIBLE) {
                    view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.iv_more)
                        .setImageResource(R.drawable.arrow_up_black)
                } else {
                    view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility =
                        View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_more)
                        .setImageResource(R.drawable.arrow_down_black)
                }
            }
            view.findViewById<TextView>(R.id.tv_go_to_reward) -> {
                // Returns when Global.isFastClick reports a repeat within its 500 ms interval, so
                // a quick second press does not start another reward.
                if (Global.isFastClick(Global.INTERVAL_500)) {
                    return
                }
                if (view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility == View.VISIBLE) {
                    view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.iv_more)
                        .setImageResource(R.drawable.arrow_up_black)
                    return
                }

                //跳转打赏
                if (!Global.isLogin(mActivity)) {
                    // When not logged in, a toast is shown and the login screen opens with default
                    // params; no reward is attempted.
                    AbScreenUtils.showToast(
                        Global.getContext(), "登录信息过期，请重新登录!"
                    )
                    LoginActivity.launch(
                        mActivity, Gson().toJson(LoginParamsBean())
                    )
                    return
                }

                // The agreement check is skipped once a per-user flag is stored. Otherwise the
                // server status decides. Status 0 shows OnlineServiceDialog, and agreeing there
                // calls reward() without storing the flag. Any other status stores the flag and
                // rewards at once.
                if (SPUtils.getBoolean(mActivity, Global.USER_ID + "_QUERY_AGREE", false)) {
                    reward()
                } else {
                    RetrofitUtils.queryAgreementStatus(mActivity, object : RetrofitHttpCallback {
                        override fun onSuccess(t: Any?) {
                            val dataBeanResp = t as AgreementStatusBeanResp
                            if (dataBeanResp.data.agreement_status == 0) {
                                val onlineServiceDialog = OnlineServiceDialog()
                                onlineServiceDialog.setListener(object : OnlineServiceDialog.OnlineServiceClickListener{
                                    override fun clickAgree() {
                                        reward()
                                    }

                                    override fun clickCancel() {
                                    }
                                })
                                // The host activity must be an AppCompatActivity, because the
                                // dialog needs its supportFragmentManager.
                                onlineServiceDialog.show(
                                    (mActivity as AppCompatActivity).supportFragmentManager,
                                    OnlineServiceDialog::class.java.simpleName
                                )
                            } else {
                                SPUtils.putBoolean(
                                    mActivity,
                                    Global.USER_ID + "_QUERY_AGREE",
                                    true
                                )
                                reward()
                            }
                        }

                        // A failed status query shows a retry toast and stops; no reward is sent.
                        override fun onFail() {
                            AbScreenUtils.showToast(
                                Global.getContext(),
                                "服务异常，需要重试"
                            )
                        }

                        override fun onLoginExpired() {
                            // An expired login clears stored user data before sending the user to
                            // the login screen.
                            Global.clearUserData(mActivity)
                            AbScreenUtils.showToast(
                                Global.getContext(), "登录信息过期，请重新登录!"
                            )
                            LoginActivity.launch(
                                mActivity, Gson().toJson(LoginParamsBean())
                            )
                        }
                    })
                }

            }
            view.findViewById<TextView>(R.id.et_reward_num) -> {
                // Moves input to edit_view, clears any earlier entry and asks for the keyboard.
                // The layout listener then shows ll_edit once the keyboard height passes a third
                // of the screen.
                view.findViewById<EditText>(R.id.edit_view).requestFocus()
                view.findViewById<EditText>(R.id.edit_view).setText("")
                val imm = mActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view.findViewById<EditText>(R.id.edit_view), InputMethodManager.SHOW_IMPLICIT)
            }
            view.findViewById<RelativeLayout>(R.id.rl_pop_win) -> {
                //判断软键盘是否打开，如果键盘打开，收起键盘
                if(keyboardHeight > 0){
                    hideNumLayout()
                    return
                }
                // With the keyboard closed, a tap on the backdrop closes the popup.
                dismiss()
            }
            view.findViewById<FrameLayout>(R.id.fl_confirm),
            view.findViewById<TextView>(R.id.tv_confirm) -> {
                try {
                    // Empty input changes nothing. Otherwise the label is written first, then the
                    // text is parsed as the quantity and the total recomputed. Text that does not
                    // fit toInt() throws and is caught below, so the label changes but quantity
                    // and total keep their old values.
                    if (!TextUtils.isEmpty(view.findViewById<EditText>(R.id.edit_view).text)){
                        view.findViewById<TextView>(R.id.tv_reward_select_num).text = view.findViewById<EditText>(R.id.edit_view).text.toString()
                        select_reward_num = view.findViewById<EditText>(R.id.edit_view).text.toString().toInt()
                        rewardTotalPrices = select_reward_num * rewardItemInfoList[SelectedNavItem.selectedNavItem].value!! / 100
                        hideNumLayout()

                        // Also closes the quantity list and resets the arrow.
                        view.findViewById<LinearLayout>(R.id.layout_reward_number).gone()
                        view.findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.arrow_up_black)

                    }

                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            view.findViewById<TextView>(R.id.tv_recharge) -> {
                if (view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility == View.VISIBLE) {
                    view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.iv_more)
                        .setImageResource(R.drawable.arrow_up_black)
                    return
                }
                //跳转余额充值
                showBalanceRechargeDialog()
            }
            // Taps on the container only close an open quantity list; otherwise they do nothing.
            view.findViewById<LinearLayout>(R.id.rl_pop_container) -> {
                if (view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility == View.VISIBLE) {
                    view.findViewById<LinearLayout>(R.id.layout_reward_number).visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.iv_more)
                        .setImageResource(R.drawable.arrow_up_black)
                    return
                }
            }
        }
    }

    /**
     * Sends the reward request for the selected item and quantity; a null reward_kind returns
     * without a request. Type 1 posts rewardLive with channel and is_private as 1 or 0, otherwise
     * rewardRequest goes out with the expert id. On success, both paths show a toast, report name
     * and quantity to rewardCallBack and dismiss.
     */
    private fun goToReward() {
        //打赏
        val key: Int = rewardItemInfoList[select_reward_item].reward_kind ?: return

        if (type == 1) {//vocie room 内的打赏
            RetrofitUtils.rewardLive(key,select_reward_num,mExpertId,channel,if(is_private) 1 else 0,object :
                HttpUtils.HttpCallbackNew {
                override fun onSuccess(t: Any?) {
                    val dataBean = t as RewardLiveResp
                    // UI work goes through safeRunOnUiThread. The analytics call after it runs on
                    // the callback's own thread.
                    mActivity?.safeRunOnUiThread {
                        AbScreenUtils.showToast(
                            mActivity, mActivity?.getString(R.string.str_expert_reward_success)
                        )
                        // Without an item name no success callback is made, though the popup still
                        // closes.
                        rewardItemInfoList[select_reward_item].name?.let {
                            rewardCallBack?.onRewardSuccess(
                                it,
                                select_reward_num,
                                dataBean.data.cim_list
                            )
                        }
                        dismiss()
                    }

                    // Payment-success analytics are sent only when the server marks this as the
                    // first report and supplies event props.
                    if (dataBean.data.is_first_report && dataBean.data.report_event_props != null) {
                        SensorsDataAnalysis.User_PaySuccess_Client(dataBean.data.report_event_props!!)
                    }
                }
                override fun onFail(code: Int, errorMsg: String?) {
                    // Server codes pick the reaction. 1031 opens the insufficient-balance dialog
                    // with the whole-unit total and the raw balance. 1406, 1948 and 1963 show a
                    // toast and close the popup. Any other code shows the message and keeps the
                    // popup open.
                    when (code) {
                        1031 -> {
                            Pay.showBalanceInsufficientDialog(
                                mActivity,
                                rewardTotalPrices.toDouble(),
                                rewardItemData?.balance?.toLong()!!
                            )
                        }
                        1406 -> {
                            AbScreenUtils.showToast(
                                mActivity,
                                mActivity?.getString(R.string.limited_consume)
                            )
                            dismiss()
                        }
                        1948 -> {
                            AbScreenUtils.showToast(mActivity, "操作失败，已将对方加入黑名单！")
                            dismiss()
                        }
                        1963 ->{
                            AbScreenUtils.showToast(
                                mActivity,
                                mActivity?.getString(R.string.VOICE_CHATTING_CANT_RESUME)
                            )
                            dismiss()
                        }
                        else -> {
                            AbScreenUtils.showToast(mActivity, "打赏失败:$errorMsg")
                        }
                    }

                }

                // A failure without a code shows a generic toast and keeps the popup open.
                override fun onFail() {
                    mActivity?.safeRunOnUiThread {
                        AbScreenUtils.showToast(
                            mActivity, mActivity?.getString(R.string.str_expert_reward_fail)
                        )
                    }
                }

                override fun onLoginExpired() {
                    mActivity?.safeRunOnUiThread {
                        AbScreenUtils.showToast(
                            Global.getContext(), "登录信息过期，请重新登录!"
                        )
                        LoginActivity.launch(
                            mActivity, Gson().toJson(LoginParamsBean())
                        )
                    }
                }
            })

        } else {
            // Plain path with the same success handling, using RewardResp, whose data may be null,
            // and without cim_list in the callback.
            HttpUtils.rewardRequest(
                mExpertId,
                key,
                select_reward_num,
                object : HttpUtils.HttpCallbackNew {
                    override fun onSuccess(t: Any?) {
                        val dataBean = t as RewardResp
                        mActivity?.runOnUiThread {
                            AbScreenUtils.showToast(
                                mActivity, mActivity?.getString(R.string.str_expert_reward_success)
                            )
                            rewardItemInfoList[select_reward_item].name?.let {
                                rewardCallBack?.onRewardSuccess(
                                    it,
                                    select_reward_num
                                )
                            }
                            dismiss()
                        }

                        val data = dataBean.data
                        if (data != null && data.is_first_report && data.report_event_props != null) {
                            SensorsDataAnalysis.User_PaySuccess_Client(data.report_event_props!!)
                        }
                    }

                    override fun onFail(code: Int, errorMsg: String?) {
                        // Same code mapping as the live path, except that 1963 only shows a toast
                        // here and leaves the popup open.
                        when (code) {
                            1031 -> {
                                Pay.showBalanceInsufficientDialog(
                                    mActivity,
                                    rewardTotalPrices.toDouble(),
                                    rewardItemData?.balance?.toLong()!!
                                )
                            }
                            1406 -> {
                                AbScreenUtils.showToast(
                                    mActivity,
                                    mActivity?.getString(R.string.limited_consume)
                                )
                                dismiss()
                            }
                            1948 -> {
                                AbScreenUtils.showToast(mActivity, "操作失败，已将对方加入黑名单！")
                                dismiss()
                            }
                            1963 -> {
                                AbScreenUtils.showToast(
                                    mActivity,
                                    mActivity?.getString(R.string.VOICE_CHATTING_CANT_RESUME)
                                )
                            }
                            else -> {
                                AbScreenUtils.showToast(mActivity, "打赏失败~$errorMsg")
                            }
                        }

                    }

                    override fun onFail() {
                        mActivity?.runOnUiThread {
                            AbScreenUtils.showToast(
                                mActivity, mActivity?.getString(R.string.str_expert_reward_fail)
                            )
                        }
                    }

                    override fun onLoginExpired() {
                        mActivity?.runOnUiThread {
                            AbScreenUtils.showToast(
                                Global.getContext(), "登录信息过期，请重新登录!"
                            )
                            LoginActivity.launch(
                                mActivity, Gson().toJson(LoginParamsBean())
                            )
                        }
                    }
                })
        }
    }

    /**
     * Dims or restores the activity behind the popup through its window alpha: 0.3 when shown, 1
     * on dismiss. Attributes are read from mActivity, and the !! throws when it or its window is
     * null.
     */
    fun setBackgroundAlpha(activity: Activity?, alpha: Float) {
        val lp = mActivity?.window?.attributes
        lp!!.alpha = alpha
        activity?.window?.attributes = lp
    }

    /**
     * Keyboard detection: on each global layout pass, the window's visible frame is compared with
     * the decor view height. The gap counts as the keyboard when it exceeds a third of the screen
     * height.
     */
    fun setSoftKeyBoardListener() {
        view.rootView.viewTreeObserver.addOnGlobalLayoutListener {
            view.rootView.getWindowVisibleDisplayFrame(rect)
            // 如果两次高度一致则不处理
            // 将计算的可视高度设置成视图的高度
            if (rootViewVisibleHeight == rect.bottom - rect.top) return@addOnGlobalLayoutListener
            rootViewVisibleHeight = rect.bottom - rect.top
            // Returns before resizing anything when the activity has no window.
            val rootView = activity?.window?.decorView ?: return@addOnGlobalLayoutListener

            // Example: root height 2400, visible bottom 1500 and insetBottom 0 give 900. With a
            // screen height of 2400 the threshold is 800, so the keyboard counts as open.
            val rootInvisibleHeight = rootView.rootView.height - rect.bottom - insetBottom
            val screenHeight = ScreenUtils.getScreenHeight()
            val keyboardHeight = rootInvisibleHeight
            //判断窗口可见区域大小
            //如果不可见区域高度大于屏幕高度的1/3，则键盘显示,相反，则键盘隐藏
            if (keyboardHeight > screenHeight / 3) {
                //打开键盘
                view.findViewById<LinearLayout>(R.id.ll_edit).visible()
                // Open: ll_edit is shown and view_bg is sized to the keyboard height.
                this.keyboardHeight = keyboardHeight
                val layoutParams =
                    view.findViewById<View>(R.id.view_bg).layoutParams
                layoutParams.height = this.keyboardHeight
                view.findViewById<View>(R.id.view_bg).layoutParams = layoutParams
            } else {
                //关闭键盘
                this.keyboardHeight = 0
                // Closed: keyboardHeight goes back to 0, view_bg collapses to zero height and
                // ll_edit is hidden.
                val layoutParams =
                    view.findViewById<View>(R.id.view_bg).layoutParams
                layoutParams.height = 0
                view.findViewById<View>(R.id.view_bg).layoutParams = layoutParams
                view.findViewById<LinearLayout>(R.id.ll_edit).gone()
            }
        }

        view.findViewById<EditText>(R.id.edit_view).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The confirm label is half transparent while edit_view is empty and fully opaque once
            // it has text. Only the look changes; the confirm branch checks for emptiness itself.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)){
                    view.findViewById<TextView>(R.id.tv_confirm).alpha = 0.5f
                }else{
                    view.findViewById<TextView>(R.id.tv_confirm).alpha = 1.0f
                }
            }
        })
    }

    /**
     * Registered in init and unregistered in dismiss. State 1066 refetches the item data and
     * rewrites the balance label as its prefix string plus balance / 100; other states are
     * ignored.
     */
    @Subscribe
    fun onEvent(anyEvent: AnyEvent) {
        when (anyEvent.state) {
            1066 -> {
                getRewardItemData { data ->
                    rewardItemData = data
                    view.findViewById<TextView>(R.id.tv_balance).text =
                        mActivity?.getString(R.string.str_expert_reward_balance) + ((rewardItemData?.balance?.toDouble()?:0.0)/100).toString()
                }
            }
        }
    }

    /**
     * Reused by the layout listener. It is declared after the init block but only read inside that
     * callback, which runs after construction has finished.
     */
    private val rect = Rect()

    /**
     * Fetches item data for this popup's type: type 1 from the live endpoint with channel,
     * otherwise from the plain endpoint. onSuccess is called only on success; failure and login
     * expiry end silently, so the caller gets no reply. Type 1 casts with as? and passes null for
     * any other type, while the other path's cast throws instead.
     */
    fun getRewardItemData(onSuccess: (DataBean?) -> Unit){
        if (type == 1){
            RetrofitUtils.getLiveRewardItem(channel,object :RetrofitHttpCallback{
                override fun onSuccess(t: Any?) {
                    onSuccess.invoke(t as? DataBean)
                }

                override fun onFail() {
                }

                override fun onLoginExpired() {
                }
            })
        }else{
            HttpUtils.getRewardItemRequest(object : HttpUtils.HttpCallback {
                override fun onSuccess(t: Any?) {
                    onSuccess.invoke(t as DataBean?)
                }

                override fun onFail() {
                }

                override fun onLoginExpired() {
                }
            })
        }
    }

}
