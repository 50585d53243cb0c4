/*
 * Shows the blacklisted experts in a vertical list and reloads the whole list each time the screen
 * resumes. A tap on an avatar opens that expert's detail page. A tap on the remove button asks the
 * server to unblock the expert and, on success, drops that row. The activity and the adapter share
 * dataList: each load clears and refills it, and each removal takes a row out through the adapter.
 * Both changes run on the UI thread, and tap handlers read rows from dataList by position.
 */
package com.norvanex.zhunzhun.function.blacklist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.voice.ExpertDetailActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.DialogUtils
import com.norvanex.zhunzhun.utils.Global

class BlackListActivity : BaseActivity() {

    var adapter: BlackExpertListAdapter? = null
    /**
     * Passed to the adapter when it is built and again on every load, so click positions from the
     * adapter index this same list.
     */
    var dataList = arrayListOf<BlackExpertListBean.DataBean>()

    private var currentPageNum = 1
    private var pageNum = 10000

    override fun getContentView(): Int {
        return R.layout.activity_black_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.back(this)
    }

    override fun initData() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The adapter is built here, in initData, and the success handlers reach it only through
        // safe calls, so without it a load or removal would skip the refresh.
        adapter = BlackExpertListAdapter(dataList)
        findViewById<RecyclerView>(R.id.black_list_recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.black_list_recycler_view).adapter = adapter

        // The listener below reacts only to taps on these two registered child views.
        adapter?.addChildClickViewIds(
            R.id.iv_item_expert_avatar,
            R.id.btn_remove
        )
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = dataList[position]
            when (view.id) {
                R.id.iv_item_expert_avatar -> {
                    ExpertDetailActivity.launch(this, item.expert_id, item.expert_avatar, 1, 1)
                }
                R.id.btn_remove -> {
                    removeBlackList(item.expert_id, position)
                }
            }
        }
    }

    // 获取黑名单列表
    fun getBlackExpertListData() {
        // Every callback path below closes this dialog: login expired, failure and success.
        DialogUtils.showLoadingDialog(this)
        RetrofitUtils.getBlackExpertListRequest(this, object : RetrofitHttpCallback{
            override fun onLoginExpired() {
                DialogUtils.dismissLoadingDialog()
            }

            override fun onFail() {
                DialogUtils.dismissLoadingDialog()
                AbScreenUtils.showToast(this@BlackListActivity, "获取黑名单列表失败!")
            }

            override fun onSuccess(obj: Any?) {
                // Clearing, refilling and notifying all run on the UI thread as one step, so the
                // list never shows a half-filled state.
                runOnUiThread {
                    dataList.clear()
                    val entity = obj as BlackExpertListBean
                    val newList = entity.data
                    // The adapter points at dataList again before it is refilled, so the notify
                    // below shows the new entries. A response with null data leaves the list
                    // empty.
                    adapter?.setNewInstance(dataList)
                    newList?.let { dataList.addAll(it) }
                    adapter?.notifyDataSetChanged()
                    DialogUtils.dismissLoadingDialog()
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Because the list reloads on every resume, it shows the server's current blacklist after
        // the user comes back from the detail page.
        getBlackExpertListData()
    }

    override fun onClick(v: View?) {
    }

    companion object {
        var TAG = BlackListActivity::class.java.simpleName

        fun launch(context: Context?) {
            val intent = Intent(context, BlackListActivity::class.java)
            // A null context makes this a no-op.
            context?.startActivity(intent)
        }
    }

    // 移除黑名单
    fun removeBlackList(expert_id: String?, position: Int) {
        // The row object is captured now, not its index, because a reload on resume can replace
        // the list before the unblock response arrives.
        val item = dataList.getOrNull(position)
        RetrofitUtils.blockExpertRequest(this, expert_id.toString(), Global.action_type[1], object : RetrofitHttpCallback {
            override fun onSuccess(t: Any?) {
                runOnUiThread {
                    AbScreenUtils.showToast(this@BlackListActivity, "移除黑名单成功")
                    // The row is found again by identity: if the list is unchanged and the row was
                    // at position 2, index is 2 and that row is removed; if a reload replaced the
                    // list, index is -1 and nothing is removed.
                    val index = dataList.indexOfFirst { it === item }
                    if (index >= 0) adapter?.removeAt(index)
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onFail() {
                AbScreenUtils.showToast(this@BlackListActivity, "移除黑名单失败!")
            }

            override fun onLoginExpired() {
            }

        })
    }

}
