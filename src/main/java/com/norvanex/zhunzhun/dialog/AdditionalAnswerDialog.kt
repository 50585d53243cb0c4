/*
 * Shows a full-screen dialog where the user picks one pay item from SplashActivity's pay item list
 * for key 21 and then confirms. Picking an item rewrites item_id, voice_num and payNum. On confirm
 * the dialog dismisses itself and then calls the listener's clickSure, and the listener can then
 * read those public fields. The list, layout manager and click handlers are all built in onCreate.
 * setListener has to be called before the confirm tap, or that tap only closes the dialog.
 */
package com.norvanex.zhunzhun.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.SplashActivity
import com.norvanex.zhunzhun.bean.PayItemListBean
import com.norvanex.zhunzhun.function.vip.adapter.PayItemAppendBountyAdapter
import com.norvanex.zhunzhun.function.vip.fragment.SVIPItemFragment
import com.norvanex.zhunzhun.pay.TarotAppendBountyDialog
import com.norvanex.zhunzhun.utils.Global

class AdditionalAnswerDialog : Dialog {
    var TAG = TarotAppendBountyDialog::class.java.simpleName
    private var activity: Activity? = null
    var card_str: String
    var item_id: Int = 0
    private var listener: OnAdditionalAnswerClickListener? = null
    var add_order_id: String
    /**
     * Price in the item's gross divided by 100; for example, a gross of 990 gives 9.9.
     */
    var payNum: Double = 0.0
    var voice_num: Int = 3
    private var rootView: View? = null
    var question_des: String
    private var view: View


    interface OnAdditionalAnswerClickListener {
        fun clickSure()
    }

    constructor(context: Context, view: View, activity: Activity, add_order_id: String, card_str: String, question_des: String, style: Int) : super(context, style) {
        this.view = view
        this.activity = activity
        this.add_order_id = add_order_id
        this.card_str = card_str
        this.question_des = question_des
    }


    constructor(context: Context, view: View, activity: Activity, add_order_id: String, card_str: String, question_des: String) : super(context) {
        this.view = view
        this.activity = activity
        this.add_order_id = add_order_id
        this.card_str = card_str
        this.question_des = question_des
    }

    fun setListener(listener: OnAdditionalAnswerClickListener) {
        this.listener = listener
    }


    /**
     * With more than three items the list uses the regular layout manager. Otherwise it uses a
     * grid whose column count equals the item count, so two items sit side by side.
     */
    private fun initRecyclerView() {
        val payItemList = SplashActivity.getPayInfoItemList(SplashActivity.payItemListBean, 21)
        if (payItemList.size > 3) {
            findViewById<RecyclerView>(R.id.recyclerview).layoutManager = SVIPItemFragment.getRegularLayoutManager(activity!!)
        } else {
            findViewById<RecyclerView>(R.id.recyclerview).layoutManager = SVIPItemFragment.getGridLayoutManager(activity!!, payItemList.size)
        }
        // Index 1, the second item, is the default choice before any tap, so the list is expected
        // to hold at least two entries.
        item_id = payItemList[1].id.toInt()
        voice_num = payItemList[1].voice_num
        payNum = payItemList[1].gross.toDouble() / 100
        val adapter = PayItemAppendBountyAdapter(payItemList, activity!!)
        // A tap replaces all three selection fields together and moves the highlight, so clickSure
        // always sees values from a single item.
        adapter.setOnClickItemListener(object : PayItemAppendBountyAdapter.OnClickItemListener {
            override fun on_click(position: Int, item: PayItemListBean.DataBean.ItemsBean) {
                item_id = item.id.toInt()
                voice_num = item.voice_num
                payNum = item.gross.toDouble() / 100

                adapter.setSelectedItem(position)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
    }

    private fun setViewsOnClick() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Taps that Global.isFastClick(500) flags are ignored.
            if (!Global.isFastClick(500)) {
                dismiss()
            }
        }
        findViewById<Button>(R.id.btn_tarot_ask).setOnClickListener {
            if (!Global.isFastClick(500)) {
                // The dialog is dismissed before the callback. The selection fields keep their
                // values, so the listener can still read them.
                this.dismiss()
                listener?.clickSure()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_tarot_append_bounty, null, false)
        setContentView(rootView!!)

        val btn_tarot_ask: Button? = rootView?.findViewById(R.id.btn_tarot_ask)
        btn_tarot_ask?.setText("确认追加解答")


        initRecyclerView()
        setViewsOnClick()


        val window: Window = window!!
        val attributes = window.attributes
        attributes.gravity = Gravity.CENTER

        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        attributes.width = -1

        attributes.height = -1
        window.attributes = attributes
        // Back presses and outside touches do nothing, so the dialog closes only through iv_close
        // or the confirm button.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
