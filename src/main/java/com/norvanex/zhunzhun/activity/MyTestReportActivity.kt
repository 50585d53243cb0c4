/*
 * Shows one combined, sorted list of the user's test report orders. onCreate binds the layout,
 * wires the click listeners, attaches an adapter to dataList and then starts loading. Loading is a
 * chain: requestFastTestIndents fetches the first list and, only on success, passes its collected
 * items to requestTarotH5Indents, which appends the second list, sorts, adds a footer item and
 * copies the result into dataList. Every callback switches to the UI thread before touching views,
 * and a failure in either request puts the status view into its error display. The two suspend
 * functions each build a JSON POST, run it synchronously and return the parsed items or null.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper
import cn.thinkingdata.analytics.aop.push.TAPushTrackHelper
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.MyTestIndentAdapter
import com.norvanex.zhunzhun.bean.FTReportListBeanResp
import com.norvanex.zhunzhun.bean.MyTestIndentFooterBean
import com.norvanex.zhunzhun.bean.MyTestIndentsComparator
import com.norvanex.zhunzhun.bean.TarotH5IndentBeanResp
import com.norvanex.zhunzhun.databinding.ActivityMyTestBinding
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.StatusBarUtils
import com.norvanex.zhunzhun.utils.ToastUtils
import java.util.Collections
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class MyTestReportActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate and force-unwrapped everywhere else, so no other method may run before
     * setContentView.
     */
    var dataBinding: ActivityMyTestBinding? = null
    var adapter: MyTestIndentAdapter? = null
    /**
     * Passed to the adapter when it is built; the success path adds to this same list and then
     * calls notifyDataSetChanged.
     */
    val dataList: MutableList<MultiItemEntity> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        TAPushTrackHelper.onCreateIntent(this)
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_test)
        StatusBarUtils.setImmersiveStatusBar(this)
        // Listener setup and adapter creation must come before requestData, because the request
        // callbacks dereference adapter and dataBinding with !!.
        setViewsClick()
        initRecyclerView()
        requestData()
    }

    /**
     * 初始化控件
     */
    private fun initRecyclerView() {
        adapter = MyTestIndentAdapter(dataList)
        dataBinding!!.recyclerView.layoutManager = LinearLayoutManager(this)
        dataBinding!!.recyclerView.adapter = adapter
    }

    /**
     * 设置View的点击监听
     */
    private fun setViewsClick() {
        dataBinding!!.multipleStatusView.setOnClickListener(this)
        dataBinding!!.ivBack.setOnClickListener(this)
    }

    private fun requestData() {
        dataBinding!!.multipleStatusView.showLoading()
        requestFastTestIndents()
    }

    /**
     * 获取快速测试的订单
     */
    private fun requestFastTestIndents() {
        // A new accumulator is made for each load, so items gathered by an earlier attempt are not
        // carried into a retry.
        val resultList = mutableListOf<MultiItemEntity>()
        HttpUtils.getFTReportList(object : HttpUtils.HttpCallback {
            override fun onSuccess(result: Any?) {
                runOnUiThread {
                    // The result is cast without a check, so the callback must deliver an
                    // FTReportListBeanResp on success.
                    val fastTestReportList = (result as FTReportListBeanResp).data
                    resultList.addAll(fastTestReportList)
                    // The second request starts only after the first has succeeded. For example, 2
                    // items here plus 3 from the second request are sorted into 5 entries, and the
                    // footer makes 6.
                    requestTarotH5Indents(resultList)
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    Global.clearUserData(this@MyTestReportActivity)
                    adapter!!.notifyDataSetChanged()
                    dataBinding!!.multipleStatusView.showError()
                    ToastUtils.showInCenter(this@MyTestReportActivity, "登录过期，请重新登录~")
                }
            }

            override fun onFail() {
                runOnUiThread {
                    adapter!!.notifyDataSetChanged()
                    dataBinding!!.multipleStatusView.showError()
                }
            }

        })
    }

    /**
     * 请求塔罗H5的历史订单
     */
    private fun requestTarotH5Indents(resultList: MutableList<MultiItemEntity>) {
        HttpUtils.getTarotH5Reports(this, object : HttpUtils.HttpCallback {
            override fun onSuccess(result: Any?) {
                runOnUiThread {
                    // The cast and !! require a non-null data list in a successful response.
                    val comicReportList = (result as TarotH5IndentBeanResp).data!!
                    resultList.addAll(comicReportList)

                    if (resultList.isNotEmpty()) {
                        // Sorting happens before the footer is appended, so
                        // MyTestIndentsComparator never sees the footer and the footer always
                        // stays at the end.
                        Collections.sort(resultList, MyTestIndentsComparator())
                        resultList.add(MyTestIndentFooterBean())
                        dataList.addAll(resultList)
                        adapter!!.notifyDataSetChanged()
                        dataBinding!!.multipleStatusView.showContent()
                    } else {
                        adapter!!.notifyDataSetChanged()
                        dataBinding!!.multipleStatusView.showEmpty()
                    }
                }
            }

            override fun onLoginExpired() {

            }

            override fun onFail() {
                runOnUiThread {
                    adapter!!.notifyDataSetChanged()
                    dataBinding!!.multipleStatusView.showError()
                }
            }

        })
    }

    suspend fun getFastTestIndents(): List<MultiItemEntity>? {
        val okHttpClient = HttpUtils.getOkHttpClient()
        // Reads the stored phone number, falling back to an empty string when none is saved.
        val mobile = SPUtils.getString(this, Global.PHONE_NUM_KEY, "")

        val jsonObject = JSONObject()
        try {
            jsonObject.put("phone_num", mobile)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val JSON = "application/json;charset=utf-8".toMediaTypeOrNull()
        val requestBody = jsonObject.toString().toRequestBody(JSON)
        val url = "${Global.BASE_URL_TAROT_H5}/v2/api/queryOrderList"
        val request: Request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()

        try {
            val beanList = mutableListOf<MultiItemEntity>()
            // execute() blocks the calling thread until the response arrives; this function does
            // not switch threads itself.
            val response = okHttpClient.newCall(request).execute()
            val beanResp =
                Gson().fromJson(response.body!!.string(), TarotH5IndentBeanResp::class.java)
            // A state code of 0 returns the parsed items as a new list. Any other code returns
            // null, as does an exception thrown by the call or the parsing, which falls through to
            // the final return.
            if (beanResp.state.code == 0) {
                beanList.addAll(beanResp.data!!)
                return beanList
            } else {
                return null
            }
        } catch (e: Exception) {
            "-----onResponse: -----请求失败-----Exception-----" + e.message + "-----"
        }
        return null
    }

    /**
     * 获取漫画版塔罗的订单
     */
    suspend fun getTarotH5Indents(): List<MultiItemEntity>? {
        // Builds the same request as getFastTestIndents: the phone number as phone_num, POSTed as
        // JSON to the queryOrderList endpoint.
        val okHttpClient = HttpUtils.getOkHttpClient()
        val mobile = SPUtils.getString(this, Global.PHONE_NUM_KEY, "")

        val jsonObject = JSONObject()
        try {
            jsonObject.put("phone_num", mobile)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val JSON = "application/json;charset=utf-8".toMediaTypeOrNull()
        val requestBody = jsonObject.toString().toRequestBody(JSON)
        val url = "${Global.BASE_URL_TAROT_H5}/v2/api/queryOrderList"
        val request: Request = Request.Builder()
            .url(url)
            .post(requestBody)
            .build()

        try {
            val beanList = mutableListOf<MultiItemEntity>()
            val response = okHttpClient.newCall(request).execute()
            val beanResp =
                Gson().fromJson(response.body!!.string(), TarotH5IndentBeanResp::class.java)
            if (beanResp.state.code == 0) {
                beanList.addAll(beanResp.data!!)
                return beanList
            } else {
                return null
            }
        } catch (e: Exception) {
            "-----onResponse: -----请求失败-----Exception-----" + e.message + "-----"
        }
        return null
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // When Global.isFastClick(500) returns true, the click handling is skipped, but the
        // tracking calls at the end still run.
        if (!Global.isFastClick(500)) {
            when (v!!.id) {
                R.id.iv_back -> finish()
                R.id.multiple_status_view -> {
                    // 点击重新加载
                    if (dataBinding!!.multipleStatusView.viewStatus == 3) {
                        requestData()
                    }
                }
            }
        }
        // Both analytics trackers record every click, including clicks that isFastClick filtered
        // out.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        TAPushTrackHelper.onNewIntent(this, intent)
    }

    companion object {
        /**
         * Starts the activity without extras or flags, so its content comes only from the two
         * network requests.
         */
        fun launch(context: Context) {
            val intent = Intent(context, MyTestReportActivity::class.java)
            context.startActivity(intent)
        }
    }

}
