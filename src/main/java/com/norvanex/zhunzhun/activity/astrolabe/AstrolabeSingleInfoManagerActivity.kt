/*
 * Shows the user's archives in a list, lets them pick one, add or edit one through
 * AstrolabeAddInfoActivity, or delete one, and then returns the outcome to the calling activity.
 * On every resume, initRecyclerView builds a new adapter over dataList, and getArchiveList refills
 * that same list from HttpUtils on the UI thread. The reload also restores the selection from the
 * archive_id extra or from mPosition. Row taps change each bean's check flag and selectPosition.
 * btn_sure returns the chosen bean as JSON, while back returns the whole list. uiWithMyArchive
 * swaps the empty view for the tip and confirm button inside multiple_status_view, and the static
 * instance points at the live activity.
 */
package com.norvanex.zhunzhun.activity.astrolabe

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.adapter.AstrolabeInfoSingleManagerAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeLabelsBean
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils

import java.io.IOException

import kotlinx.android.synthetic.main.activity_astrolabe_single_info_manager.*
import kotlinx.android.synthetic.main.dialog_loading.view.*

import org.json.JSONException
import org.json.JSONObject

class AstrolabeSingleInfoManagerActivity : BaseActivity() {
    /**
     * Replaced by a new adapter on every onResume, always wrapping the same dataList.
     */
    var singleAdapter: AstrolabeInfoSingleManagerAdapter? = null

    /**
     * The adapter reads from this list, so it is cleared and refilled in place rather than
     * reassigned.
     */
    var dataList = ArrayList<ArchiveListBean.DataBean>()

    /**
     * Index of the last row checked by a tap or a reload, or -1 for none; used to uncheck the
     * previous row and to mark the selection again after a reload.
     */
    private var mPosition = -1

    /**
     * Null means nothing is chosen, and btn_sure refuses to return a result until it is set.
     */
    var selectPosition: Int? = null

    /**
     * Read from the intent; getArchiveList resets it to -1 after the first match, so later reloads
     * rely on mPosition alone.
     */
    private var archive_id = -1

    /**
     * Copied onto every loaded bean and, when true, keeps the confirm button out of the layout.
     */
    private var fromMe = false

    override fun getContentView(): Int {
        return R.layout.activity_astrolabe_single_info_manager
    }

    override fun initData() {

    }

    override fun initView(saveInstanceState: Bundle?) {
        instance = this

        archive_id = intent.getIntExtra("archive_id", -1);
        fromMe = intent.getBooleanExtra(FROM_ME_KEY, false)

        // Starts in the empty layout, with the tip and confirm button detached until
        // getArchiveList succeeds.
        uiWithMyArchive(false)

        iv_back_manager.setOnClickListener(this)
        tv_add_info.setOnClickListener(this)
        btn_sure.setOnClickListener(this)

        initMultiStatusView()
    }

    /**
     * Returns the full list as JSON so the caller can refresh, with both select keys empty so the
     * caller can tell this apart from a confirmed pick.
     */
    override fun onBackPressed() {
        val data = Intent()
        "-----dataList----${dataList}"
        val mDataListStr = Gson().toJson(dataList)

        data.putExtra(SELECT_DATA1_KEY, "")
        data.putExtra(SELECT_DATA2_KEY, "")
        data.putExtra(ARCHIVELIST_DATA_KEY, mDataListStr)

        setResult(Activity.RESULT_OK, data)
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        if (Global.isFastClick(500)) {
            return
        }
        when (v) {
            // Produces the same result as onBackPressed, but ends through finish().
            iv_back_manager -> {
                AstrolabeSingleActivity.TAG
                val data = Intent()
                "-----dataList----${dataList}"
                val mDataListStr = Gson().toJson(dataList)

                data.putExtra(SELECT_DATA1_KEY, "")
                data.putExtra(SELECT_DATA2_KEY, "")
                data.putExtra(ARCHIVELIST_DATA_KEY, mDataListStr)

                setResult(Activity.RESULT_OK, data)
                finish()
            }
            tv_add_info -> {
                AstrolabeSingleActivity.TAG
                // Example: with 0 entries, the add screen opens prefilled with mySelfArchiveData
                // as JSON; with 1 to 5 entries, it opens blank; with 6 or more, a limit toast is
                // shown and nothing opens.
                if (dataList.size == 0) {
                    AstrolabeAddInfoActivity.launch(this, Gson().toJson(ArchiveListBean.mySelfArchiveData))
                } else if (dataList.size < 6) {
                    AstrolabeAddInfoActivity.launch(this)
                } else {
                    AbScreenUtils.showToast(this, "只能添加6份档案~")
                }
            }

            // When not logged in, the status view switches to its no-network state, whose retry
            // leads to login.
            btn_sure -> {
                if (Global.isLogin(this)) {
                    multiple_status_view.showContent()
                    try {
                        singleAdapter?.also { it.notifyDataSetChanged() }
                        // Both select keys carry the same JSON of dataList[selectPosition], and
                        // the list key is left empty.
                        if (selectPosition != null) {
                            val data = Intent()
                            val selectBean = Gson().toJson(dataList[selectPosition!!])
                            data.putExtra(SELECT_DATA1_KEY, selectBean)
                            data.putExtra(SELECT_DATA2_KEY, selectBean)
                            data.putExtra(ARCHIVELIST_DATA_KEY, "")
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        } else {
                            AbScreenUtils.showToast(this, "请选择档案~")
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                } else {
                    multiple_status_view.showNoNetwork()
                }
            }

        }
    }


    /**
     * Rebuilding the adapter and reloading here picks up entries added or edited in
     * AstrolabeAddInfoActivity once the user comes back.
     */
    override fun onResume() {
        super.onResume()
        initRecyclerView()
        getArchiveList()
    }

    /**
     * Clears the static reference only if it still points here, so an older instance being
     * destroyed cannot null out a newer one.
     */
    override fun onDestroy() {
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    private fun initRecyclerView() {
        singleAdapter = AstrolabeInfoSingleManagerAdapter(dataList, this)
        info_recyclerView.layoutManager = LinearLayoutManager(this)
        singleAdapter?.also {
            it.setOnCLickChildItemListener { pos, flag ->
                if (Global.isFastClick(500)) {
                    return@setOnCLickChildItemListener
                }
                when (flag) {
                    0 -> {
                        // Example: with mPosition 2, tapping row 4 unchecks row 2 and checks row
                        // 4. A first tap, or a tap on the same row, only sets check to true, so a
                        // row never toggles off this way.
                        if (mPosition != -1 && mPosition != pos) {
                            dataList[mPosition].check = false
                            dataList[pos].check = true
                        } else {
                            dataList[pos].check = true
                        }
                        mPosition = pos
                        selectPosition = pos
                        singleAdapter?.notifyDataSetChanged()
                    }
                    2 -> {
                        // Opening the editor drops the selection but keeps mPosition, so the next
                        // reload checks that row again.
                        selectPosition = null
                        val astrolabeData = dataList[pos]
                        val mAstrolabeData1 = Gson().toJson(astrolabeData)
                        AstrolabeAddInfoActivity.launch(this, mAstrolabeData1)
                    }
                    1 -> {
                        try {
                            // A bean whose archive_id is 0 is treated as the user's own archive
                            // and is never deleted.
                            if (dataList[pos].archive_id == 0) {
                                AbScreenUtils.showToast(this, "不能删除自身档案~")
                                return@setOnCLickChildItemListener
                            }
                            if (!Global.isLogin(Global.getContext())) {
                                AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!");
                                return@setOnCLickChildItemListener
                            }
                            // The dialog shown here is dismissed by whichever callback of
                            // updateArchive runs.
                            showloadingDialog(this)
                            updateArchive(dataList[pos].archive_id, pos)
                        } catch (e: IOException) {
                        }
                    }
                }
            }
        }
        info_recyclerView.adapter = singleAdapter
    }

    /**
     * If Global.hadAllInfo is false, shows the empty layout without sending a request. Otherwise
     * it loads the archives behind a loading dialog and rebuilds the selection state from the
     * response.
     */
    fun getArchiveList() {
        if (!Global.hadAllInfo(this)) {
            uiWithMyArchive(false)
            multiple_status_view.showContent()
            return
        }

        // Loading.
        showloadingDialog(this)

        HttpUtils.getArchiveList(this, object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                runOnUiThread {
                    loadingDialog?.also { it.dismiss() }
                    multiple_status_view.showContent()
                    uiWithMyArchive(true)
                    // Unchecked cast: the success object is expected to be a list of DataBean.
                    val archiveBeans = obj as ArrayList<ArchiveListBean.DataBean>
                    dataList.clear()
                    dataList.addAll(archiveBeans)
                    for (i in dataList.indices) {
                        dataList[i].fromMe = fromMe
                    }

                    // Example: with an extra archive_id of 57 matching the bean at index 3, that
                    // bean is checked, selectPosition and mPosition become 3, and archive_id
                    // becomes -1 so the match applies only once.
                    if (archive_id != -1) {
                        var i = 0;
                        for (bean in dataList) {
                            if (bean.archive_id == archive_id) {
                                bean.check = true;
                                archive_id = -1;
                                selectPosition = i;
                                mPosition = i;
                            }
                            i++
                        }
                    }

                    // Marks the remembered selection again by its index in the freshly loaded
                    // list.
                    if (mPosition != -1) {
                        dataList[mPosition].check = true
                        selectPosition = mPosition
                    }
                    singleAdapter?.setNewData(dataList)
                    "-----dataList-----${dataList}".also { TAG }
                    singleAdapter?.also { it.notifyDataSetChanged() }
                }
            }

            override fun onFail() {
                runOnUiThread {
                    loadingDialog?.also { it.dismiss() }
                    multiple_status_view.showError()
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    loadingDialog?.also { it.dismiss() }
                    multiple_status_view.showNoNetwork()
                }
            }
        })
    }

    /**
     * Dismisses any previous dialog before replacing it, so only one loading dialog is referenced
     * at a time. It is not cancelable, so it stays up until a callback dismisses it. The context
     * must be non-null because of the !! below.
     */
    fun showloadingDialog(context: Activity?) {
        //1.得到LayoutInflater对象
        val inflater = LayoutInflater.from(context)
        //2.调用inflate方法加载布局
        val layout: View = inflater.inflate(R.layout.dialog_loading, null)
        //3.new一个Dialog对象出来
        loadingDialog?.also { it.dismiss() }
        loadingDialog = AlertDialog.Builder(context!!)
                .setView(layout)
                .create()
        // Uses the status view inside the dialog's own layout, not the activity's, to show the
        // spinner.
        layout.multiple_status_view.showLoading();
        loadingDialog?.setCancelable(false)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.show()
        AskQuestionsActivity.setCustomAttribute(loadingDialog, context)
    }

    var loadingDialog: AlertDialog? = null

    /**
     * Moves existing views in and out of multiple_status_view. The parent checks avoid adding a
     * view that already has a parent, which Android rejects. The confirm button appears only when
     * has is true and fromMe is false.
     */
    fun uiWithMyArchive(has: Boolean) {
        if (has) {
            if (ll_empty_archive.parent != null) {
                multiple_status_view.removeView(ll_empty_archive);
            }
            if (tv_tip.parent == null) {
                multiple_status_view.addView(tv_tip);
            }
            if (fromMe) {
                if (btn_sure.parent != null) {
                    multiple_status_view.removeView(btn_sure);
                }
            } else {
                if (btn_sure.parent == null) {
                    multiple_status_view.addView(btn_sure);
                }
            }
        } else {
            if (ll_empty_archive.parent == null) {
                multiple_status_view.addView(ll_empty_archive);
            }
            if (tv_tip.parent != null) {
                multiple_status_view.removeView(tv_tip);
            }
            if (btn_sure.parent != null) {
                multiple_status_view.removeView(btn_sure);
            }
        }
    }

    /**
     * Sends archive_id with is_delete set to 1. On success it clears every check flag and the
     * selection, then removes the bean at pos through the adapter.
     */
    fun updateArchive(archive_id: Int, pos: Int) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("archive_id", archive_id)
            jsonObject.put("is_delete", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        HttpUtils.updateArchive(this, jsonObject, object : HttpUtils.HttpCallback {
            override fun onSuccess(obj: Any?) {
                runOnUiThread {
                    multiple_status_view.showContent()
                    loadingDialog?.also { it.dismiss() }
                    AbScreenUtils.showToast(this@AstrolabeSingleInfoManagerActivity, "档案删除成功~")
                    // Resets the selection because removing a row shifts the indices that
                    // mPosition and selectPosition refer to.
                    dataList.forEach { it.check = false }
                    selectPosition = null;
                    mPosition = -1;

                    singleAdapter?.also {
                        val remove = dataList.get(pos);
                        it.remove(remove);
                    }
                    singleAdapter?.also { it.notifyDataSetChanged() }
                }
            }

            override fun onFail() {
                runOnUiThread {
                    loadingDialog?.also { it.dismiss() }
                    multiple_status_view.showError()
                }
            }

            override fun onLoginExpired() {
                runOnUiThread {
                    loadingDialog?.also { it.dismiss() }
                    multiple_status_view.showNoNetwork()
                }
            }
        })
    }

    private fun initMultiStatusView() {
        // The error retry reloads only when logged in, while the no-network retry opens
        // LoginActivity with isFinish set.
        multiple_status_view.setOnRetryClickListener { v ->
            if (Global.isFastClick(800)) {
                return@setOnRetryClickListener
            }
            when (v.id) {
                R.id.error_retry_view -> {
                    if (Global.isLogin(this)) {
                        getArchiveList();
                    }
                }
                R.id.no_network_retry_view -> {
                    LoginActivity.launch(this@AstrolabeSingleInfoManagerActivity, Gson().toJson(LoginParamsBean().apply {
                        isFinish = true
                    }))
                }
            }
        }
    }

    companion object {
        val TAG = AstrolabeSingleInfoManagerActivity::class.java.simpleName

        var instance: AstrolabeSingleInfoManagerActivity? = null

        var labelsStrList = ArrayList<AstrolabeLabelsBean>()

        var selectData: String = ""
        /**
         * Key names shared with callers that read this activity's result.
         */
        var SELECT_DATA1_KEY = "SELECT_DATA1_KEY"
        var SELECT_DATA2_KEY = "SELECT_DATA2_KEY"
        var ARCHIVELIST_DATA_KEY = "ARCHIVELIST_DATA_KEY"
        val FROM_ME_KEY = "FROM_ME_KEY"

        /**
         * Request code used by every launch overload, so callers match it in onActivityResult.
         */
        const val REQUEST_SEARCH = 100;
        fun launch(activity: Activity) {
            activity.startActivityForResult(
                    Intent(activity, AstrolabeSingleInfoManagerActivity::class.java), REQUEST_SEARCH)
        }

        /**
         * Sets FROM_ME_KEY explicitly, whereas the other overloads leave the extra absent, so
         * initView reads false for them.
         */
        fun launch(activity: Activity, fromMe: Boolean = false) {
            val intent = Intent(activity, AstrolabeSingleInfoManagerActivity::class.java);
            intent.putExtra(FROM_ME_KEY, fromMe)
            activity.startActivityForResult(intent, REQUEST_SEARCH);
        }

        /**
         * Passes an archive_id that getArchiveList preselects after the first load.
         */
        fun launch(activity: Activity, archive_id: Int) {
            val intent = Intent(activity, AstrolabeSingleInfoManagerActivity::class.java);
            intent.putExtra("archive_id", archive_id)
            activity.startActivityForResult(intent, REQUEST_SEARCH);
        }
    }
}
