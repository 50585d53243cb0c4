package com.norvanex.zhunzhun.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.adapter.AstrolabeProgressAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.GetDailyFortuneSummaryBean
import com.norvanex.zhunzhun.utils.Global

/**
 * The day's fortune aspects (love, career, wealth, sociality, study) with their scores, opened from
 * the astrolabe progress grids of NewConstellationFragmentC: the grid again, and the tapped aspect
 * shown with its score and description. A tap on another aspect shows that one; grey aspects are
 * charged and only show a toast, as on the home card.
 */
class FortuneProgressActivity : BaseActivity() {

    companion object {
        private const val TITLE_KEY = "title"
        private const val SCORE_LIST_KEY = "scoreList"
        private const val DATE_KEY = "curDate"
        private const val POSITION_KEY = "position"

        /**
         * The aspects travel as JSON, with their names and max/min marks. position is the tapped
         * aspect.
         */
        fun open(
            title: String,
            scoreList: MutableList<GetDailyFortuneSummaryBean.ScoreBean>,
            curDate: String,
            position: Int,
            activity: Activity
        ) {
            val intent = Intent(activity, FortuneProgressActivity::class.java)
            intent.putExtra(TITLE_KEY, title)
            intent.putExtra(SCORE_LIST_KEY, Gson().toJson(scoreList))
            intent.putExtra(DATE_KEY, curDate)
            intent.putExtra(POSITION_KEY, position)
            activity.startActivity(intent)
        }
    }

    private val scoreList: MutableList<GetDailyFortuneSummaryBean.ScoreBean> = ArrayList()

    override fun getContentView(): Int {
        return R.layout.activity_fortune_progress
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(TITLE_KEY)
        findViewById<TextView>(R.id.tv_date).text = intent.getStringExtra(DATE_KEY)
        val listType = object : TypeToken<List<GetDailyFortuneSummaryBean.ScoreBean>>() {}.type
        scoreList.addAll(Gson().fromJson(intent.getStringExtra(SCORE_LIST_KEY) ?: "[]", listType))
        findViewById<RecyclerView>(R.id.rv_fortune_progress).apply {
            layoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
            adapter = AstrolabeProgressAdapter(scoreList).apply {
                setOnItemClickListener { _, _, position ->
                    if (scoreList[position].is_grey) {
                        Toast.makeText(this@FortuneProgressActivity, "该标签收费中", Toast.LENGTH_SHORT).show()
                        return@setOnItemClickListener
                    }
                    showAspect(position)
                }
            }
        }
        showAspect(intent.getIntExtra(POSITION_KEY, 0))
    }

    override fun initData() {}

    override fun onClick(view: View?) {
        if (view?.id == R.id.iv_back && !Global.isFastClick(500)) {
            finish()
        }
    }

    /** Shows the aspect at position: its name, its score (cut to a whole number, as the grid shows it) and its description. */
    private fun showAspect(position: Int) {
        val aspect = scoreList.getOrNull(position) ?: return
        findViewById<TextView>(R.id.tv_aspect_name).text = aspect.name
        findViewById<TextView>(R.id.tv_aspect_score).text = "${aspect.score.toInt()}分"
        findViewById<TextView>(R.id.tv_aspect_desc).text = aspect.description
    }
}
