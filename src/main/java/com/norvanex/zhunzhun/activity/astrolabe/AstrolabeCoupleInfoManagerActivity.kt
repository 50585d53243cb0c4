/*
 * Shows the user's saved archives so they can pick exactly two for a couple chart, and hands the
 * result back to the launching screen as JSON extras. Each time the screen resumes it builds a
 * fresh adapter over dataList and fetches the list again. A successful fetch checks only the first
 * entry and rebuilds isSelected, a map that is kept in step with each item's isCheck flag. Item
 * taps can toggle a selection, capped at two, delete an archive and then reload, or open it for
 * editing. Confirming returns the two choices ordered by archive_id, while leaving returns the
 * whole list with empty selection extras.
 */
package com.norvanex.zhunzhun.activity.astrolabe

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.adapter.AstrolabeInfoCoupleManagerAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeLabelsBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import java.io.IOException

import kotlinx.android.synthetic.main.activity_astrolabe_single_info_manager.*

import org.json.JSONException

/**
 * 选择合盘的档案列表
 */
class AstrolabeCoupleInfoManagerActivity : BaseActivity() {
    /**
     * Recreated on every onResume by initRecyclerView, so it never outlives a single visit to the
     * foreground.
     */
    var adapter: AstrolabeInfoCoupleManagerAdapter? = null
    /**
     * The same list instance is given to the adapter and to setNewData, so it is always changed in
     * place rather than reassigned.
     */
    var dataList: ArrayList<ArchiveListBean.DataBean> = ArrayList()
    /**
     * Rebuilt from the isCheck flags each time the confirm button is pressed.
     */
    var selectDataList: ArrayList<ArchiveListBean.DataBean> = ArrayList()
    /**
     * Maps each list position to its selected flag. It stays null until init() runs after the
     * first successful fetch.
     */
    var isSelected: HashMap<Int, Boolean>? = null
    var loadingDialog: AlertDialog? = null
    var selectPosition: Int? = null
    private var mPosition: Int = -1;

    override fun getContentView(): Int {
        return R.layout.activity_astrolabe_single_info_manager
    }

    override fun initData() {
    }

    /**
     * Stores this screen in the companion's instance field and starts in the empty-archive layout
     * until a fetch succeeds.
     */
    override fun initView(savedInstanceState: Bundle?) {
        instance = this
        uiWithMyArchive(false)
        iv_back_manager.setOnClickListener(this)
        tv_add_info.setOnClickListener(this)
        btn_sure.setOnClickListener(this)
        // The no-network view is also what the login-expired callbacks show, which is why its
        // retry button opens login.
        initMultiStatusView()
    }

    private fun initMultiStatusView() {
        // Retries are debounced to 800 ms, and the error view only refetches when the user is
        // still logged in.
        multiple_status_view.setOnRetryClickListener { v ->
            if (!Global.isFastClick(800)) {
                when (v.id) {
                    R.id.no_network_retry_view -> {//无网络
                        // Passes isFinish = true as JSON so the login screen is told to finish.
                        LoginActivity.launch(
                            this,
                            Gson().toJson(
                                LoginParamsBean().apply {
                                    isFinish = true
                                }
                            )
                        )
                    }
                    R.id.error_retry_view -> {
                        Log.d(AstrolabeSingleInfoManagerActivity.TAG, "出错了点击重试")
                        if (Global.isLogin(this)) {
                            getArchiveList()
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化档案列表
     */
    private fun initRecyclerView() {
        // Called from onResume, so every resume replaces the adapter and its click listener while
        // keeping the same dataList.
        adapter = AstrolabeInfoCoupleManagerAdapter(dataList, this)
        info_recyclerView.layoutManager = LinearLayoutManager(this)
        adapter?.setOnCLickChildItemListener(object : AstrolabeInfoCoupleManagerAdapter.OnClickItemListener {
            override fun clickItem(position: Int, clickId: Int) {
                if (!Global.isFastClick(500)) {
                    // clickId 0 toggles a selection, 1 deletes and 2 edits.
                    when (clickId) {
                        //点击item
                        0 -> {
                            Log.e(TAG, "-----isSelected-----$isSelected")
                            // Flips both the map entry and the bean's isCheck so the two stay in
                            // step.
                            if (!isSelected!![position]!!) {
                                isSelected!![position] = true
                                dataList[position].isCheck = true
                            } else {
                                isSelected!![position] = false
                                dataList[position].isCheck = false
                            }

                            // Counts the selections after the toggle and undoes the change if they
                            // exceed two. With positions 0 and 3 selected, tapping 5 gives a count
                            // of 3, so position 5 is set back to false and the toast is shown. The
                            // row is not redrawn because nothing visible changed.
                            if (getKey(isSelected!!, true)!! <= 2) {
                                adapter?.notifyItemChanged(position)
                            } else {
                                isSelected!![position] = false
                                dataList[position].isCheck = false
                                AbScreenUtils.showToast(this@AstrolabeCoupleInfoManagerActivity, "最多选择两份档案~")
                            }
                            Log.e(TAG, "-----isSelected1-----$isSelected")
                            Log.e(TAG, "-----dataList-----$dataList")
                        }
                        //删除
                        1 -> {
                            // An archive_id of 0 marks the user's own archive, which this screen
                            // refuses to delete.
                            if (dataList[position].archive_id == 0) {
                                AbScreenUtils.showToast(this@AstrolabeCoupleInfoManagerActivity, "不能删除自身档案~")

                                return
                            }
                            var isLogin = Global.isLogin(Global.getContext())
                            if (!isLogin) {
                                AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
                                return
                            } else {
                                updateArchive(dataList[position].archive_id, position)
                            }

                        }
                        //编辑
                        2 -> {
                            // The add-info screen receives the bean as JSON here, which puts it in
                            // edit mode instead of creating a new archive.
                            var itemBean = dataList[position]
                            var itemData = Gson().toJson(itemBean)
                            AstrolabeAddInfoActivity.launch(
                                this@AstrolabeCoupleInfoManagerActivity,
                                itemData
                            )
                        }
                    }
                }
            }
        })
        info_recyclerView.adapter = adapter
    }

    /**
     * Rebuilds the selection map with a key for every position and only position 0 set to true,
     * matching the isCheck values from onSuccess. An empty list gives an empty map.
     */
    fun init() {
        isSelected = HashMap()
        for (i in dataList.indices) {
            if (i == 0) {//设置默认选中项
                isSelected!![0] = true;
            } else {
                isSelected!![i] = false;
            }
        }
    }

    //统计取值等于 value 的键的数量
    fun getKey(map: HashMap<*, *>, value: Any): Int? {
        val set: Set<*> = map.entries
        val it: Iterator<*> = set.iterator()
        val keyList: MutableList<Any?> = ArrayList()
        while (it.hasNext()) {
            val entry: Map.Entry<*, *> = it.next() as Map.Entry<*, *>
            // Uses equals, so a boxed Boolean true matches the true literal.
            if (entry.value == value) {
                keyList.add(entry.key)
            }
        }
        Log.e(TAG, "----keyList----$keyList")

        return keyList.size
    }

    /**
     * 获取档案列表
     */
    fun getArchiveList() {
        // Without complete personal info the network call is skipped and the empty layout with the
        // add button is shown instead.
        var hasAllInfo = Global.hadAllInfo(this)
        if (!hasAllInfo) {
            //如果没有档案 即是第一次加档案（显示加号和加载完成）
            uiWithMyArchive(false)
            multiple_status_view.showContent()
            return
        }
        // Each of the three callbacks dismisses this dialog on the UI thread.
        showloadingDialog(this)
        HttpUtils.getArchiveList(this, object : HttpUtils.HttpCallback {
            override fun onFail() {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    multiple_status_view.showError()
                }
            }

            // Login expiry maps to the no-network view, whose retry button opens the login screen.
            override fun onLoginExpired() {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    multiple_status_view.showNoNetwork()
                }
            }

            override fun onSuccess(result: Any?) {
                runOnUiThread {
                    multiple_status_view.showContent()
                    loadingDialog?.dismiss()
                    uiWithMyArchive(true)
                    val aList =
                        result as ArrayList<ArchiveListBean.DataBean>;
                    // The first archive becomes the default selection and every other one is
                    // cleared.
                    for ((index, list) in aList.withIndex()) {
                        if (index == 0) {//设置默认选择项
                            list.isCheck = true
                        } else {
                            list.isCheck = false
                        }
                    }

                    Log.e(TAG, "-----ArchiveListBean-----$aList")
                    // The list is cleared and refilled in place so the adapter's reference stays
                    // valid.
                    dataList.clear()
                    dataList.addAll(aList)
                    // Must run after the list is replaced so the map keys match the new positions.
                    init()
                    adapter?.setNewData(dataList)
                    adapter?.notifyDataSetChanged()

                }
            }

        })
    }

    override fun onClick(v: View?) {
        // Any click within 500 ms of the previous one is ignored.
        if (Global.isFastClick(500)) return
        when (v) {
            //返回
            iv_back_manager -> {
                //把数据带回去之前的页面
                val intent = Intent()
                Log.e(TAG, "-----iv_back-----dataList----$dataList")
                var list = Gson().toJson(dataList)
                // Leaving returns no selection but the full list, so the caller can refresh its
                // own copy of the archives.
                intent.putExtra(SELECT_DATA1_KEY, "")
                intent.putExtra(SELECT_DATA2_KEY, "")
                intent.putExtra(ARCHIVELIST_DATA_KEY, list)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            //添加档案
            tv_add_info -> {
                // With no archives yet, the first one added is the user's own, prefilled from
                // ArchiveListBean.mySelfArchiveData.
                if (dataList.size == 0) {
                    //处理自己档案
                    var sDataBean = Gson().toJson(ArchiveListBean.mySelfArchiveData)
                    AstrolabeAddInfoActivity.launch(
                        this, sDataBean
                    )
                } else {
                    // At most six archives can exist, so with six already saved the add is
                    // blocked.
                    if (dataList.size < 6) {
                        AstrolabeAddInfoActivity.launch(
                            this
                        )
                    } else {
                        AbScreenUtils.showToast(this, "只能添加6份档案~")
                    }
                }
            }
            //完成并返回
            btn_sure -> {
                selectDataList.clear()
                val isLogin = Global.isLogin(this)
                if (isLogin) {
                    multiple_status_view.showContent()
                    try {
                        //保存当前选择项并Intent携带返回
                        for (i in dataList.indices) {
                            if (dataList[i].isCheck) {
                                selectDataList.add(dataList[i])
                            }
                        }
                        Log.e(TAG, "----selectDataList----${selectDataList.size}")
                        if (selectDataList != null) {

                            // Proceeds only with exactly two selections and puts the lower
                            // archive_id in data1. For ids 12 and 7, data1 holds the archive with
                            // id 7.
                            if (getKey(isSelected!!, true)!! == 2) {
                                var intent = Intent()
                                var data1 = ""
                                var data2 = ""
                                if (selectDataList[0].archive_id < selectDataList[1].archive_id) {
                                    data1 = Gson().toJson(selectDataList[0])
                                    data2 = Gson().toJson(selectDataList[1])
                                } else {
                                    data1 = Gson().toJson(selectDataList[1])
                                    data2 = Gson().toJson(selectDataList[0])
                                }

                                intent.putExtra(SELECT_DATA1_KEY, data1)
                                intent.putExtra(SELECT_DATA2_KEY, data2)
                                intent.putExtra(ARCHIVELIST_DATA_KEY, "")
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            } else {
                                // Fewer than two selections shows a toast, and more than two
                                // cannot occur because item taps enforce the cap.
                                if (selectDataList.size <= 1) {
                                    AbScreenUtils.showToast(this, "请选择档案~")
                                }
                            }
                        } else {
                            AbScreenUtils.showToast(this, "请选择档案~")
                        }

                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    // A logged-out user gets the no-network view, whose retry leads to login.
                    multiple_status_view.showNoNetwork()
                }
            }
        }
    }

    /**
     * A fresh adapter followed by a reload means that returning from add or edit shows the updated
     * list.
     */
    override fun onResume() {
        super.onResume()
        initRecyclerView()
        getArchiveList()
    }

    override fun onDestroy() {
        // instance is cleared only when it still points here, so a newer instance is never wiped.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    /**
     * Dismisses any previous loading dialog before building a non-cancelable one, so at most one
     * is tracked. activity must not be null.
     */
    fun showloadingDialog(activity: Activity?) {
        var dialogView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)

        var loading = dialogView.findViewById<MultipleStatusView>(R.id.multiple_status_view)
        loadingDialog?.dismiss()
        loadingDialog = AlertDialog.Builder(activity!!)
            .setView(dialogView)
            .create()

        loading.showLoading()
        loadingDialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
        AskQuestionsActivity.setCustomAttribute(loadingDialog, activity)

    }

    /**
     * Moves the empty-archive layout, the tip and the confirm button in and out of
     * multiple_status_view. The parent checks make repeat calls harmless, since ViewGroup.addView
     * throws for a view that already has a parent.
     */
    fun uiWithMyArchive(hasArchive: Boolean) {
        if (hasArchive) {
            if (ll_empty_archive.parent != null) {
                multiple_status_view.removeView(ll_empty_archive)
            }
            if (tv_tip.parent == null) {
                multiple_status_view.addView(tv_tip)

            }
            if (btn_sure.parent == null) {
                multiple_status_view.addView(btn_sure)

            }
        } else {
            if (ll_empty_archive.parent == null) {
                multiple_status_view.addView(ll_empty_archive)
            }
            if (tv_tip.parent != null) {
                multiple_status_view.removeView(tv_tip)
            }
            if (btn_sure.parent != null) {
                multiple_status_view.removeView(btn_sure)

            }

        }
    }


    //删除档案
    fun updateArchive(archive_id: Int, position: Int) {
        showloadingDialog(this)
        var json = org.json.JSONObject()
        try {
            json.put("archive_id", archive_id)
            json.put("is_delete", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        HttpUtils.updateArchive(this, json, object : HttpUtils.HttpCallback {
            override fun onFail() {
                runOnUiThread {
                    multiple_status_view.showError()
                    loadingDialog?.dismiss()
                }

            }

            override fun onLoginExpired() {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    multiple_status_view.showNoNetwork()
                }
            }

            override fun onSuccess(result: Any?) {
                runOnUiThread {
                    multiple_status_view.showContent()
                    AbScreenUtils.showToast(this@AstrolabeCoupleInfoManagerActivity, "档案删除成功~")
                    loadingDialog?.dismiss()
                    // Removes the row right away, then reloads the full list, which also resets
                    // the selection to the first entry.
                    adapter?.remove(dataList[position])
                    getArchiveList()
                }
            }
        })
    }

    /**
     * Returns the same extras as the back icon: empty selections and the full list as JSON.
     */
    override fun onBackPressed() {
        val intent = Intent()
        Log.e(TAG, "-----onBackPressed-----dataList----$dataList")
        var list = Gson().toJson(dataList)
        intent.putExtra(SELECT_DATA1_KEY, "")
        intent.putExtra(SELECT_DATA2_KEY, "")
        intent.putExtra(ARCHIVELIST_DATA_KEY, list)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()

    }

    /**
     * Holds the extra keys shared with the caller and the request code used by launch.
     */
    companion object {
        var instance: AstrolabeCoupleInfoManagerActivity? = null
        var labelsStrList: ArrayList<AstrolabeLabelsBean> = arrayListOf()
        const val REQUEST_SEARCH = 100
        var selectData1 = ""
        var SELECT_DATA1_KEY = "SELECT_DATA1_KEY"
        var selectData2 = ""
        var SELECT_DATA2_KEY = "SELECT_DATA2_KEY"
        var ARCHIVELIST_DATA_KEY = "ARCHIVELIST_DATA_KEY"
        val TAG = AstrolabeCoupleInfoManagerActivity::class.java.simpleName
        /**
         * Starts this screen for a result with request code REQUEST_SEARCH, so the caller reads
         * the extras in onActivityResult.
         */
        fun launch(activity: Activity) {

            activity.startActivityForResult(
                Intent(
                    activity,
                    AstrolabeCoupleInfoManagerActivity::class.java
                ), REQUEST_SEARCH
            )

        }
    }
}
