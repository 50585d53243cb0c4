/*
 * Binds notification entries to list rows and sends a tap on a row to the matching screen. For
 * each row, convert fills the title, intro and formatted time, sets a bottom margin that only the
 * last row gets, and attaches a click listener that keeps the bound entry. A tap is throttled,
 * then reported to analytics. Message type "1000" opens the advisory order list. Other types open
 * an answer detail screen when the user is logged in, and the login screen otherwise.
 */
package com.norvanex.zhunzhun.adapter

import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AnswerNotifyListActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.MyAdvisoryOrderActivity
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.bean.NotifyListBeanResp
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global

class AnswerNotifyListAdapter(dataList: List<NotifyListBeanResp.Data>) :
    BaseQuickAdapter<NotifyListBeanResp.Data, BaseViewHolder>(R.layout.item_recycle_answer_notify, dataList) {
    private val TAG: String = AnswerNotifyListAdapter::class.java.simpleName
    override fun convert(holder: BaseViewHolder, notifyListBean: NotifyListBeanResp.Data) {
        holder.setText(R.id.tv_title, notifyListBean.title)
        holder.setText(R.id.tv_intro, notifyListBean.intro)
        // The timestamp is treated as seconds and multiplied by 1000 to get the milliseconds
        // DateUtils takes; for example, a value of 90 becomes 90000.
        holder.setText(
            R.id.tv_timestamp,
            DateUtils.getTimeByFormat(notifyListBean.timestamp.toLong() * 1000, "yyyy-MM-dd HH:mm")
        )

        // Rows are recycled, so both branches must write the margin; without the else branch, a
        // reused last-row view would keep its 60-pixel gap in the middle of the list.
        if (holder.layoutPosition == data.size - 1) {
            val layoutParams = holder.getView<RelativeLayout>(R.id.ll_parent_view).layoutParams
            // This cast only works when the row's parent is a LinearLayout; any other parent
            // throws ClassCastException.
            val params = layoutParams as LinearLayout.LayoutParams
            params.bottomMargin = 60
            holder.getView<RelativeLayout>(R.id.ll_parent_view).layoutParams = params
        } else {
            val params = holder.getView<RelativeLayout>(R.id.ll_parent_view).layoutParams as LinearLayout.LayoutParams
            params.bottomMargin = 0
            holder.getView<RelativeLayout>(R.id.ll_parent_view).layoutParams = params
        }

        holder.getView<RelativeLayout>(R.id.ll_parent_view).setOnClickListener {
            // When Global.isFastClick(500) returns true, the handler returns at once, so that tap
            // sends no analytics and opens no screen.
            if (Global.isFastClick(500)) return@setOnClickListener

            SensorsDataAnalysis.buttonClickOrderRemind(notifyListBean.extra_params.item_type)
            if ("1000" == notifyListBean.msg_type) {
                MyAdvisoryOrderActivity.launch(context, 0)
            } else {
                if (Global.isLogin(context)){
                    AnswerDetailsManager.jumpSpecifyTypeActivityByStringOrderType(context,
                        notifyListBean.extra_params.order_type, notifyListBean.extra_params.order_id, notifyListBean.link_url)
                }else{
                    // The cast needs the adapter to have been built with an
                    // AnswerNotifyListActivity context; under any other host this line throws
                    // ClassCastException.
                    LoginActivity.launch(context as AnswerNotifyListActivity, Gson().toJson(LoginParamsBean()))
                }

            }
        }

    }
}
