/*
 * Shows a paged, horizontally scrolling two-line grid of home function icons, and the view's
 * height follows what each page holds. setDataList reorders the items column by column so that a
 * horizontal GridLayoutManager shows them row by row. It then builds the adapter and a
 * PageSnapHelper and waits for the first pre-draw to learn the full height. Half of that height is
 * the one-line height. From then on a per-page height cache drives the frame's height: the scroll
 * listener interpolates it while dragging and sets the settled page's height when scrolling goes
 * idle. A RecyclerViewExposeUtil reports each icon's first exposure, keyed by trace_id.
 */
package com.norvanex.zhunzhun.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.HomeIconType
import com.norvanex.zhunzhun.bean.HomeIconInfoBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestDataBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsABTestingManager
import com.norvanex.zhunzhun.function.exposeReport.ExposeInfoReport
import com.norvanex.zhunzhun.function.exposeReport.RecyclerViewExposeUtil
import com.norvanex.zhunzhun.utils.DpUtils
import kotlin.math.min

/**
 * Holds one RecyclerView added in init; the adapter, layout manager and snap helper are only built
 * by setDataList.
 */
class ConstellationFunctionsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {


    private var appHomeIconAdapter: AppHomeIconAdapter? = null

    /**
     * Holds the reordered list, padded so each page is full; the adapter, exposure listener and
     * page math all index into this list, not the caller's list.
     */
    private val dataList = ArrayList<HomeIconInfoBean.Data.HomeIconDetails>()

    /**
     * Items per line on one page; a page holds row * spanCount items, e.g. 5 * 2 = 10.
     */
    private var row = 5

    /**
     * Lines in the horizontal grid; reorderDataByColumn and the total in setDataList use a literal
     * 2 for the same value.
     */
    private val spanCount = 2

    /**
     * First set to screen width minus 24dp for item sizing, then overwritten by the measured width
     * on the first pre-draw; it is the denominator of the scroll progress.
     */
    private var viewWidth = 0

    /**
     * Stays 0 until the first pre-draw, and height updates on scroll are skipped while it is 0.
     */
    private var viewHeight = 0


    private var itemHeight = 0

    /**
     * twoLineHeight is the measured full height and oneLineHeight is half of it; a value above 0
     * lets later setDataList calls apply heights at once.
     */
    private var twoLineHeight = 0
    private var oneLineHeight = 0

    private var currentHeight = 0

    /**
     * Page last reported on idle; setDataList resets it to 0, and dragging interpolates from it.
     */
    private var currentPage = 0

    private val pageHeightCache = mutableMapOf<Int, Int>()

    /**
     * Reported trace_id values; nothing here clears the set, so an item already reported is
     * skipped even after new data arrives.
     */
    private var vajraPositionExposedTraceIDSet: MutableSet<String> = mutableSetOf()

    private lateinit var recyclerView: RecyclerView

    private var pageSnapHelper: PageSnapHelper? = null

    var constellationFunctionListener: ConstellationFunctionListener? = null

    private var vajraPositionExposeUtil: RecyclerViewExposeUtil? = null

    init {
        recyclerView = RecyclerView(context)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        recyclerView.layoutParams = lp
        addView(recyclerView)
    }

    /**
     * One lazy instance is shared by every adapter; the position passed on is in the reordered
     * list, so filler slots count.
     */
    private val listener by lazy {
        OnItemClickListener { adapter, _, i ->
            val item = adapter.data[i] as HomeIconInfoBean.Data.HomeIconDetails
            constellationFunctionListener?.onItemClick(item, i)
        }
    }


    /**
     * Replaces the content and rebuilds the adapter, layout manager and snap helper. Example: row
     * 4 with 6 items gives one page of 8 slots, the last two filler. The scroll listener is
     * removed before it is added so that repeated calls leave one registration. Heights apply at
     * once only if the full height is known; otherwise the one-shot pre-draw listener applies
     * them.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setDataList(row: Int, dataList: List<HomeIconInfoBean.Data.HomeIconDetails>) {
        this.row = row
        this.dataList.clear()
        val reorderedData = reorderDataByColumn(dataList, row)
        this.dataList.addAll(reorderedData)
        viewWidth = ScreenUtils.getScreenWidth() - DpUtils.dp2px(context, 24.0)
        // Each item gets viewWidth / row pixels with integer division, e.g. 1032 / 4 = 258.
        appHomeIconAdapter = AppHomeIconAdapter(this.dataList, viewWidth / row)
        val layoutManager = GridLayoutManager(context, spanCount, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = appHomeIconAdapter
        appHomeIconAdapter?.setOnItemClickListener(listener)
        appHomeIconAdapter?.notifyDataSetChanged()
        val totalItems = row * 2
        // The old helper is detached first so two helpers never drive the same RecyclerView.
        pageSnapHelper?.attachToRecyclerView(null)
        pageSnapHelper = PageSnapHelper(totalItems, 50f, 1)
        pageSnapHelper?.attachToRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
        currentPage = 0
        if (twoLineHeight > 0) {
            applyHeightForFirstPage()
        } else {
            viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
        }
   
        initExposeUtil()
    }

    /**
     * Rebuilds the snap helper with pxPerInch in place of the 50f that setDataList uses; a later
     * setDataList call brings back 50f.
     */
    fun setScrollSpeed(pxPerInch: Float) {
        val totalItems = row * spanCount
        pageSnapHelper?.attachToRecyclerView(null)
        pageSnapHelper = PageSnapHelper(totalItems, pxPerInch, 1)
        pageSnapHelper?.attachToRecyclerView(recyclerView)
    }
    private val scrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            /**
             * Starts at -1, so the first idle state always notifies.
             */
            private var lastPage = -1

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateHeightDuringScroll(dx)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val currentPage = getCurrentPage()
                    // The second test catches setDataList resetting the outer page to 0 while
                    // lastPage still holds an old value, e.g. lastPage 2 and a return to page 2.
                    if (currentPage != lastPage || currentPage != this@ConstellationFunctionsView.currentPage) {
                        lastPage = currentPage
                        this@ConstellationFunctionsView.currentPage = currentPage
                        constellationFunctionListener?.onScrollStateChanged(currentPage)

                    }

                    if (viewHeight <= 0) {
                        return
                    }
                    // Sets the exact cached height, replacing whatever height the interpolation
                    // left during the drag.
                    val targetHeight = getTargetHeightForPage(currentPage)
                    if (targetHeight > 0) {
                        val params = layoutParams
                        if (params != null && params.height != targetHeight) {
                            params.height = targetHeight
                            layoutParams = params
                            currentHeight = targetHeight
                        }
                    }
                }
            }
        }
    }

    private val onPreDrawListener by lazy {
        object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first, so each registration measures once.
                viewTreeObserver.removeOnPreDrawListener(this)
                // Only the first measurement counts; later runs keep the stored heights.
                if (twoLineHeight <= 0) {
                    viewHeight = height
                    viewWidth = width
                    if (viewHeight > 0) {
                        val params = LayoutParams(LayoutParams.MATCH_PARENT, viewHeight)
                        // The RecyclerView gets the fixed full height in place of WRAP_CONTENT, so
                        // resizing this frame later does not resize the grid.
                        recyclerView.layoutParams = params
                        oneLineHeight = viewHeight / 2
                        twoLineHeight = viewHeight
                        currentHeight = viewHeight
                        applyHeightForFirstPage()
                    }
                }
                return true
            }
        }
    }

    /**
     * 第一页强制生效高度
     */
    private fun applyHeightForFirstPage() {
        if (twoLineHeight <= 0) {
            return
        }
        // The cache is rebuilt because dataList and row may have changed since the last call.
        initPageHeightCache()
        val firstPageHeight = getTargetHeightForPage(0)
        if (firstPageHeight > 0) {
            // With no layout params yet, no height can be set.
            val params = layoutParams ?: return
            params.height = firstPageHeight
            layoutParams = params
            currentHeight = firstPageHeight
        }
    }


    /**
     * 获取当前页码（基于PageSnapHelper）
     */
    private fun getCurrentPage(): Int {
        // The page is the adapter position divided by page size, e.g. position 13 with row 5 is
        // page 13 / 10 = 1; the code falls back to the first visible position, then to 0.
        val lm = recyclerView.layoutManager as? GridLayoutManager ?: return 0
        val snapView = pageSnapHelper?.findSnapView(lm)
        return snapView?.let {
            lm.getPosition(it) / (row * spanCount)
        } ?: run {
            lm.findFirstVisibleItemPosition().takeIf { it != -1 }?.let { it / (row * spanCount)
            } ?: 0
        }
    }

    /**
     * 获取总页数
     */
    private fun getTotalPages(): Int {
        val pageCapacity = row * spanCount
        // Ceiling division: 21 items at 10 per page gives (21 + 9) / 10 = 3 pages.
        return (dataList.size + pageCapacity - 1) / pageCapacity
    }

    /**
     * 获取某页的有效元素数量
     */
    private fun getValidItemCountInPage(page: Int): Int {
        val pageCapacity = row * spanCount
        val startIndex = page * pageCapacity
        val endIndex = min(startIndex + pageCapacity, dataList.size)
        if (startIndex >= dataList.size) return 0
        var count = 0
        for (i in startIndex until endIndex) {
            // A slot counts only with a non-null pkey, the same test convert uses to draw a slot
            // empty.
            if (dataList[i].pkey != null) {
                count++
            }
        }
        return count
    }
    
    /**
     * 初始化曝光工具
     */
    private fun initExposeUtil() {
        // Listeners on the previous util are dropped so they stop reporting.
        vajraPositionExposeUtil?.removeAllListeners()
        vajraPositionExposeUtil = RecyclerViewExposeUtil(recyclerView)
        
        vajraPositionExposeUtil?.setExposeListener { views ->
   
            // 上报曝光数据
            val reportList = mutableListOf<HomeIconInfoBean.Data.HomeIconDetails>()
            
            views.forEach { view ->
                val position = view.index
                // The util's index is read as a position in dataList; anything outside it is
                // ignored.
                if (position < 0 || position >= dataList.size) return@forEach
                
                val item = dataList[position]
                // Entries whose pkey is null or empty are never reported.
                if (TextUtils.isEmpty(item.pkey)) return@forEach
                
                val traceID = item.trace_id
                
                // 如果未曝光过，加入上报列表
                if (!vajraPositionExposedTraceIDSet.contains(traceID)) {
                    // position_sequence is the 1-based slot in the reordered list, filler
                    // included; index 3 is reported as 4.
                    item.position_sequence = position + 1
                    reportList.add(item)
                    vajraPositionExposedTraceIDSet.add(traceID)
                }
            }
            
            // 触发上报
            if (reportList.isNotEmpty()) {
                ExposeInfoReport.setListExposeData("vajra_position", "fortune_vajra_position", reportList.toMutableList())
            }
        }
    }

    /**
     * 初始化每页高度缓存
     */
    private fun initPageHeightCache() {
        pageHeightCache.clear()
        val totalPages = getTotalPages()
        for (page in 0 until totalPages) {
            val validCount = getValidItemCountInPage(page)
            // After reordering, 1 to row real items all sit in the top line, so the page gets the
            // one-line height. With row 5, 3 items give oneLineHeight and 7 give twoLineHeight. A
            // page with none gets twoLineHeight.
            val height = if (validCount in 1..row) oneLineHeight else twoLineHeight
            pageHeightCache[page] = height
        }
    }

    private fun getTargetHeightForPage(page: Int): Int {
        // Pages missing from the cache, such as one past the last, fall back to the full height.
        return pageHeightCache[page] ?: twoLineHeight
    }

    /**
     * 滑动中实时更新高度
     */
    private fun updateHeightDuringScroll(dx: Int) {
        if (viewHeight <= 0 || oneLineHeight <= 0) return

        val lm = recyclerView.layoutManager as? GridLayoutManager ?: return
        
        // 获取当前吸附的view
        val snapView = pageSnapHelper?.findSnapView(recyclerView.layoutManager) ?: return
        
        // 计算第一个view在父窗口的位置
        val leftPosition = lm.getDecoratedLeft(snapView)
        // 当leftPosition为负数时，说明第一个view已滑出父窗口，使用绝对值计算
        val distanceVisible = if (leftPosition < 0) {
            -leftPosition  // 已滑出窗口的距离
        } else {
            viewWidth - leftPosition  // 尚未完全进入窗口的距离
        }
        
        // With viewWidth 1000, a left edge at -250 or at 750 both give 250 and a progress of 0.25;
        // the result is clamped to 0..1.
        val progress = (distanceVisible.toFloat() / viewWidth).coerceIn(0f, 1f)

        // Direction comes from the sign of dx alone; dragging back from page 0 uses page 0 itself,
        // so the heights match and nothing changes.
        val nextPage = if (dx > 0) currentPage + 1 else currentPage - 1
        val nextPageHeight = getTargetHeightForPage(if (nextPage < 0) 0 else nextPage)
        // This local shadows the field, so dragging never writes the field currentHeight.
        val currentHeight = getTargetHeightForPage(currentPage)

        // Pages with equal heights leave the frame untouched for the whole drag.
        if (nextPageHeight == currentHeight) return

        // Progress runs 0 to 1 scrolling forward and 1 to 0 scrolling back. Worked numbers: forward
        // from 400 to 200 at progress 0.25 gives 350, and back from 200 to 400 at progress 0.75
        // gives 250.
        val interpolatedHeight = if (dx > 0) {
            // 向后滑: 按progress插值
            currentHeight + ((nextPageHeight - currentHeight) * progress).toInt()
        } else {
            // 向前滑: 反向插值
            currentHeight + ((nextPageHeight - currentHeight) * (1 - progress)).toInt()
        }

        if (interpolatedHeight > 0) {
            val params = layoutParams
            if (params.height != interpolatedHeight) {
                params.height = interpolatedHeight
                layoutParams = params
            }
        }
    }

    /**
     * 将输入数据按列重新排序执行
     */
    private fun reorderDataByColumn(originalList: List<HomeIconInfoBean.Data.HomeIconDetails>, row: Int): List<HomeIconInfoBean.Data.HomeIconDetails> {
        val reorderedList = mutableListOf<HomeIconInfoBean.Data.HomeIconDetails>()
        val pageSize = 2 * row
        
        // With row 3, a page A..F becomes A D B E C F. The two-span horizontal grid lays that out
        // column by column as A B C on top and D E F below. A page of A..D becomes A D B, filler,
        // C, filler.
        for (pageStart in originalList.indices step pageSize) {
            val pageEnd = min(pageStart + pageSize, originalList.size)
            val pageData = originalList.subList(pageStart, pageEnd)
            
            for (col in 0 until row) {
                for (rowPos in 0 until 2) {
                    val index = rowPos * row + col
                    if (index < pageData.size) {
                        reorderedList.add(pageData[index])
                    } else {
                        // Missing slots get a new HomeIconDetails, so every page is full and
                        // positions stay on page boundaries.
                        reorderedList.add(HomeIconInfoBean.Data.HomeIconDetails())
                    }
                }
            }
        }
        
        return reorderedList
    }


    /**
     * Binds each slot of the reordered list to item_recycle_home_icon, with the width setDataList
     * passes.
     */
    inner class AppHomeIconAdapter(data: MutableList<HomeIconInfoBean.Data.HomeIconDetails>, val itemWidth: Int = 0) :
        BaseQuickAdapter<HomeIconInfoBean.Data.HomeIconDetails, BaseViewHolder>(
            R.layout.item_recycle_home_icon,
            data
        ) {
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val viewHolder = super.onCreateDefViewHolder(parent, viewType)
            val layoutParams = viewHolder.itemView.layoutParams
            // Fixing the width to itemWidth makes row items span the view width on each line.
            layoutParams.width = itemWidth
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            return viewHolder
        }

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: HomeIconInfoBean.Data.HomeIconDetails) {
            // Holders are reused, so a slot without pkey clears the icon and title a previous item
            // may have left.
            if (item.pkey == null) {
                holder.getView<ImageView>(R.id.iv_icon).setImageDrawable(null)
                holder.getView<TextView>(R.id.tv_title).text = ""
                return
            }

            val itemType = HomeIconType.fromString(item.pkey)

            // The remote icon loads with the type's default drawable as placeholder and on error.
            Glide.with(context)
                .load(item.icon)
                .placeholder(getDefaultIcon(itemType))
                .error(getDefaultIcon(itemType))
                .into(holder.getView<ImageView>(R.id.iv_icon))
            holder.setText(R.id.tv_title, item?.button_title)


            // For the tarot entry, the result of TarotTextExtraTest is parsed with Gson, and its
            // icon and title replace the ones just bound.
            if (itemType == HomeIconType.TAROT) {
                //圈选测试塔罗功能文字拓展
                SensorsABTestingManager.TarotTextExtraTest { loaded ->
                    val sensorTestData =
                        Gson().fromJson(loaded.toString(), SensorsABTestDataBean.TarotTextExtraData::class.java)
                    Glide.with(context)
                        .load(sensorTestData.icon)
                        .placeholder(getDefaultIcon(itemType))
                        .error(getDefaultIcon(itemType))
                        .into(holder.getView<ImageView>(R.id.iv_icon))
                    holder.setText(R.id.tv_title, sensorTestData.title)


                }


            }
        }

        fun getDefaultIcon(homeIconType: HomeIconType?): Int {
            // Null or unlisted types get icon_que.
            return when (homeIconType) {
                HomeIconType.TAROT-> R.drawable.icon_taluo_xz
                HomeIconType.DICE-> R.drawable.icon_touzi_xz
                HomeIconType.ASTRO_SOLVE-> R.drawable.icon_xingpan_xz
                HomeIconType.ASTRO_COUPLE-> R.drawable.icon_hepan_xz
                HomeIconType.ASK_ASTRO-> R.drawable.icon_astro_xz
                HomeIconType.REPORT_VOICE-> R.drawable.icon_ceshi_xz
                HomeIconType.DREAM_VOICE-> R.drawable.icon_jiemeng_xz
                HomeIconType.TALK_VOICE-> R.drawable.icon_qingsu_xz
                HomeIconType.PLAM-> R.drawable.icon_shouxiang_xz
                HomeIconType.XINGXIU-> R.drawable.icon_xingxiu
                HomeIconType.PAIZHEN -> R.drawable.icon_paizhen_xz
                else -> R.drawable.icon_que
            }
        }
    }

}
