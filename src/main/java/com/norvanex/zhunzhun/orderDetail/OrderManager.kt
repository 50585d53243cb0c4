/*
 * Keeps one order's detail and report list in a shared, lazily created instance and fills them
 * with two chained network requests. sendRequest stores the activity and order id on that
 * instance, then getOrderData starts a main-dispatcher coroutine that calls getIndentDetail. When
 * the detail arrives, its question_classify is passed to getTypesReportListData, which fetches the
 * reports and replaces report_list. Outcomes reach screens as AnyEvent codes on the default
 * EventBus, and listeners then read the shared fields. Callbacks reach the UI thread through
 * activity?.runOnUiThread, so while activity is null their results are dropped.
 */
package com.norvanex.zhunzhun.orderDetail

import android.app.Activity
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.norvanex.zhunzhun.bean.IndentDetailResponseBean
import com.norvanex.zhunzhun.bean.report.Data
import com.norvanex.zhunzhun.bean.report.ReportBean
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class OrderManager {
    var order_id:String? = null


    var activity:Activity?= null



    var indentDetailResponseBean: IndentDetailResponseBean.DataBean? = null

    var reportData: Data? = null


    var report_type_list: Array<String>? = Array(0){
        ""
    }

    var report_list: ArrayList<ReportBean> = ArrayList()



    companion object{
        val TAG = OrderManager::class.java.simpleName

        // Built on first access under a lock, so concurrent first callers get the same object, and
        // every caller shares the fields above.
        val instance:OrderManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            OrderManager()
        }
    }




    /**
     * Writes to instance rather than this, so the activity and id land on the shared object; the
     * log prints the previous id.
     */
    fun sendRequest(activity:Activity, order_id:String){
        Log.d(TAG,"---sendRequest---${instance.order_id}")
        instance.activity = activity
        instance.order_id = order_id
        getOrderData()
    }


    fun getIndentDetail(){
        HttpUtils.getIndentDetail(activity, Global.USER_ID, order_id, object : HttpUtils.HttpCallback{

            override fun onSuccess(data: Any?) {
                    activity?.runOnUiThread {
                        // The cast accepts null; a null detail skips the report request but still
                        // posts the event.
                        indentDetailResponseBean = data as IndentDetailResponseBean.DataBean?
                        indentDetailResponseBean?.let {
                            getTypesReportListData( it!!.question_classify)
                        }
                        // Posted once the report request has only been started, so listeners may
                        // see the new detail before report_list is refreshed.
                        EventBus.getDefault().post(AnyEvent(11102))
                    }
            }

            override fun onFail() {
                activity?.runOnUiThread {
                    EventBus.getDefault().post(AnyEvent(11103))
                }
            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    EventBus.getDefault().post(AnyEvent(11104))
                }
            }



        })
    }


    fun getOrderData(){
        GlobalScope.launch (Dispatchers.Main){
            //切换主协程
            try {
                val work = async { getIndentDetail() }; work.await()
                Log.d(TAG,"indentDetailResponseBean: ${indentDetailResponseBean}")
                Log.d(TAG,"report_list: ${reportData?.report_list}")

            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    fun getTypesReportListData(question_classify:Int){
         report_type_list = arrayOf("7")
        // Cleared first, so a failed report request leaves an empty list rather than the previous
        // order's reports.
        report_list.clear()
        HttpUtils.getTypesReportListRequest(report_type_list,question_classify,object :HttpUtils.HttpCallback{

            override fun onSuccess(data: Any?) {
                activity?.runOnUiThread {
                        reportData = data as Data
                        // Swaps in a new list object, so callers holding the old reference keep
                        // the cleared list.
                        report_list = reportData?.report_list!!

                    EventBus.getDefault().post(AnyEvent(11106))
                }
            }

            override fun onFail() {

            }

            override fun onLoginExpired() {
                activity?.runOnUiThread {
                    // Skips clearing user data when the activity is already finished or null.
                    if (!ActivityUtils.isActivityAlive(activity)) {
                        return@runOnUiThread
                    }
                    Global.clearUserData(activity)
                }
            }

        })
    }

}
