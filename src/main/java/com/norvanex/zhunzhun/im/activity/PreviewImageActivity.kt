/*
 * Pages through a list of image strings and can save the image on screen. launch passes the list
 * and a start index as extras. initView reads them back, wires the click handlers and builds the
 * pager, in that order. Page changes keep the counter text and index current. The save button
 * downloads picList[index] through GlideDownload.
 */
package com.norvanex.zhunzhun.im.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.im.adapter.PreviewImageActivityPagerAdapter
import com.norvanex.zhunzhun.utils.GlideDownload
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.StatusBarUtils
import kotlinx.android.synthetic.main.activity_preview_image.*

/**
 * 图片预览
 */
class PreviewImageActivity : BaseActivity() {

    companion object {
        private val TAG = PreviewImageActivity::class.java.simpleName
        /**
         * 启动该页面
         */
        fun launch(context: Context, picList: Array<String>, index: Int) {
            // These extra keys must match the ones read in getIntentInfo.
            Intent(context, PreviewImageActivity::class.java).apply {
                putExtra("picList", picList)
                putExtra("index", index)
                context.startActivity(this)
            }
        }
    }

    // Both fields are set by getIntentInfo and must be filled before initViewPager and onClick
    // unwrap them with !!.
    var picList: Array<String>? = null
    var index: Int? = null

    /**
     * 重新获取启动该页面时传递过来的 配置内容
     */
    private fun getIntentInfo() {
        // The caller must supply picList, because initViewPager needs it to be non-null.
        picList = intent.getStringArrayExtra("picList")
        // Falls back to 0 when no index was passed.
        index = intent.getIntExtra("index", 0)
    }

    /**
     * 初始化 view-viewPager
     */
    private fun initViewPager() {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Shows a one-based counter, so position 0 in a list of 5 gives "1/5". It is
                // refreshed on every scroll callback, not only when a page is selected.
                tv_indicator.text = "${(position + 1)}/${picList?.size}"
            }

            override fun onPageSelected(position: Int) {
                // index follows the selected page so that saving targets the image currently
                // shown.
                index = position
            }

        })
        viewPager.adapter = PreviewImageActivityPagerAdapter(this,picList!!)
        // The start page is set after the adapter is attached, so the page already exists.
        viewPager?.setCurrentItem(index!!)
    }

    @SuppressLint("CheckResult")
    override fun initData() {
    }

    /**
     * 设置view的点击事件
     */
    private fun setViewsOnClick() {
        iv_back.setOnClickListener(this)
        layout_title.setOnClickListener(this)
        iv_save.setOnClickListener(this)
    }

    /**
     * 初始化views
     * 1.获取intent参数
     * 2.设置view的点击事件
     * 3.初始化viewPager, picList图片数据, index当前显示位置
     */
    override fun initView(savedInstanceState: Bundle?) {
        //设置沉浸式状态栏
        StatusBarUtils.setImmersiveStatusBar(this)

        //重新获取启动该页面时传递过来的 配置内容
        getIntentInfo()

        //设置view的点击事件
        setViewsOnClick()

        //初始化viewPager
        initViewPager()
    }

    override fun onClick(v: View?) {
        // Taps that Global.isFastClick(500L) flags as too quick are ignored before any branch
        // runs.
        if (Global.isFastClick(500L)) return
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            // Tapping the title bar closes the page, just as the back icon does.
            R.id.layout_title -> {
                finish()
            }
            R.id.iv_save -> {
                // Saves the image at the current index, and the callback's boolean picks the
                // success or failure toast.
                GlideDownload.saveImgToLocal(this, picList!![index!!]) {
                    ToastUtils.showShort(if (it) "保存成功" else "保存失败")
                }
            }
        }
    }

    override fun getContentView(): Int { return R.layout.activity_preview_image }

}
