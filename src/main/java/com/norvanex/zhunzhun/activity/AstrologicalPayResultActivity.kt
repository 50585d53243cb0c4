/*
 * Shows the result of a paid dice reading: the question text and three cards, each with a
 * description and an image. launch turns the result object into JSON, puts it in the intent and
 * closes the caller. initView decodes that JSON into companion-level fields and fills the views
 * from them, so getIntentInfo must run before setDataBean. Going back can also close the question
 * screen when the launcher asked for it.
 */
package com.norvanex.zhunzhun.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstrologicalDiceInfoBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataManager

class AstrologicalPayResultActivity : BaseActivity() {
    override fun initData() {
    }

    override fun getContentView(): Int {
        return R.layout.activity_astrological_pay_result
    }

    companion object{
        /**
         * Companion fields are shared by every instance and keep their values until the next
         * getIntentInfo call overwrites them.
         */
        var astrologicalDiceInfoBeanStr: String? = null
        var isFinishAgain = false
        /**
         * Gson lets any object travel as a string extra. Question type 2 is added under the
         * analytics key.
         */
        fun launch(activity: Activity, dataBean: Any, finishAgain: Boolean) {
            val intent = Intent(activity, AstrologicalPayResultActivity::class.java)
            intent.putExtra(IS_FINISH_AGAIN_KEY, finishAgain)
            intent.putExtra(ASTROLOGICAL_DICE_INFO_BEAN_KEY, Gson().toJson(dataBean))
            intent.putExtra(SensorsDataManager.QUESTION_TYPE_KEY, 2)
            activity.startActivity(intent)
            activity.finish()
        }

        var astrologicalDiceInfoBean = AstrologicalDiceInfoBean()
        var ASTROLOGICAL_DICE_INFO_BEAN_KEY = "ASTROLOGICAL_DICE_INFO_BEAN_KEY"
        var IS_FINISH_AGAIN_KEY = "IS_FINISH_AGAIN_KEY"
    }

   private fun getIntentInfo() {
        isFinishAgain = getIntent().getBooleanExtra(IS_FINISH_AGAIN_KEY, false)
        astrologicalDiceInfoBeanStr = getIntent().getStringExtra(ASTROLOGICAL_DICE_INFO_BEAN_KEY)
        astrologicalDiceInfoBean =
            Gson().fromJson(astrologicalDiceInfoBeanStr, AstrologicalDiceInfoBean::class.java)
        "-----astrologicalDiceInfoBean-----$astrologicalDiceInfoBean"

    }

    var order_id: String? = null
    private fun setDataBean() {
        // Requires data to be non-null with at least three entries: index 0, 1 and 2 feed the
        // left, centre and right cards.
        val data = astrologicalDiceInfoBean.data

        findViewById<TextView>(R.id.tv_question).setText(astrologicalDiceInfoBean.question_desc)
        findViewById<TextView>(R.id.tv_left).setText(data!![0].card_des)
        findViewById<TextView>(R.id.tv_center).setText(data[1].card_des)
        findViewById<TextView>(R.id.tv_right).setText(data[2].card_des)
        // Each URL is the fixed folder plus card_str plus ".png"; the same drawable shows while
        // loading and on error.
        Glide.with(this)
            .load("https://res.example/tarot/tarot-app/images/dice/"+data[0].card_str+".png").placeholder(R.drawable.weijiazai).error(R.drawable.weijiazai).into(findViewById<ImageView>(R.id.iv_left_icon))
        Glide.with(this)
            .load("https://res.example/tarot/tarot-app/images/dice/"+data[1].card_str+".png").placeholder(R.drawable.weijiazai).error(R.drawable.weijiazai).into(findViewById<ImageView>(R.id.iv_center_icon))
        Glide.with(this)
            .load("https://res.example/tarot/tarot-app/images/dice/"+data[2].card_str+".png").placeholder(R.drawable.weijiazai).error(R.drawable.weijiazai).into(findViewById<ImageView>(R.id.iv_right_icon))
    }


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        getIntentInfo()
        setDataBean()
    }


    override fun onBackPressed() {
        // If finishAgain was true, the question screen is closed too, when its instance is set.
        if (isFinishAgain) {
            AstrologicalQuestionsActivity.instance?.finish()
        }
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> onBackPressed()
        }
    }


}
