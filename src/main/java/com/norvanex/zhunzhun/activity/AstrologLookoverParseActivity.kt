/*
 * Shows a three-dice reading from an AstrologicalDiceInfoBean that launch sends as a JSON intent
 * extra, together with a card string. getIntentInfo parses the extras into companion-object
 * fields, which every instance shares. setData then sorts the bean's entries by card_type into
 * left, center and right slots and binds each slot to its own group of views. The ask button logs
 * an analytics event, reads the extras again and passes the card string and question text to
 * AstrologicalQuestionsActivity.gotoPay.
 */
package com.norvanex.zhunzhun.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstrologicalDiceInfoBean
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis

import kotlinx.android.synthetic.main.activity_astrolog_lookover_parse.*

import java.util.ArrayList

/**
 *
 * @des 功能 星座神谕解析
 *
 */
class AstrologLookoverParseActivity : BaseActivity() {
    val TAG: String = AstrologLookoverParseActivity::class.java.simpleName
    var myDiceInfoDataBeanList = ArrayList<AstrologicalDiceInfoBean.DataBean>()
    /**
     * Starts as an empty bean, so if no entry has card_type 1 the left views are bound to that
     * empty bean's fields.
     */
    var leftDataBean = AstrologicalDiceInfoBean.DataBean()
    var centerDataBean = AstrologicalDiceInfoBean.DataBean()
    var rightDataBean = AstrologicalDiceInfoBean.DataBean()


    companion object {
        var CARD_STR_INFO_KEY = "CARD_STR_INFO_KEY"
        var MY_DICE_INFO_DATA_BEAN_KEY = "MY_DICE_INFO_DATA_BEAN_KEY"
        // These companion fields are shared by all instances, and each getIntentInfo call
        // overwrites them.
        var card_str: String? = null
        var myDiceInfoDataBean = AstrologicalDiceInfoBean()
        var myDiceInfoDataBeanStr: String? = null

        fun launch(activity: Activity, bean: AstrologicalDiceInfoBean, card_str: String) {
            val intent = Intent(activity, AstrologLookoverParseActivity::class.java)
            intent.putExtra(CARD_STR_INFO_KEY, card_str)
            // The bean travels as a Gson JSON string and is parsed back with the same class in
            // getIntentInfo.
            intent.putExtra(MY_DICE_INFO_DATA_BEAN_KEY, Gson().toJson(bean));
            activity.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_astrolog_lookover_parse
    }

    override fun initData() {


    }

    private fun getIntentInfo() {
        card_str = intent.getStringExtra(CARD_STR_INFO_KEY)
        myDiceInfoDataBeanStr = intent.getStringExtra(MY_DICE_INFO_DATA_BEAN_KEY)
        myDiceInfoDataBean = Gson().fromJson(
            myDiceInfoDataBeanStr,
            AstrologicalDiceInfoBean::class.java
        ) as AstrologicalDiceInfoBean
    }


    override fun initView(p0: Bundle?) {
        btn_ask_ques.setOnClickListener(this)

        // Must run before setData, which reads the companion myDiceInfoDataBean.
        getIntentInfo()
        setData()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ask_ques -> {
                SensorsDataAnalysis.ButtonClick_CreateOrder(
                    TAG,
                    "button_consult_dice_voice"
                )
                // Reads the extras again so card_str and the bean come from this activity's own
                // intent, even if another instance has since overwritten the shared fields.
                getIntentInfo()
                AstrologicalQuestionsActivity.gotoPay(
                    this,
                    look_over_content,
                    card_str!!,
                    myDiceInfoDataBean.question_desc,
                    2, true
                )
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData() {
        // The cast needs the runtime list to be an ArrayList, which is what Gson creates for List
        // fields.
        myDiceInfoDataBeanList =
            myDiceInfoDataBean.data!! as ArrayList<AstrologicalDiceInfoBean.DataBean>

        for (i in 0 until myDiceInfoDataBeanList.size) {
            // card_type 1, 2 and 3 pick the left, center and right slots; other values are
            // skipped, and if a type repeats, the last entry wins.
            when (myDiceInfoDataBeanList[i].card_type) {
                1 -> {
                    leftDataBean = myDiceInfoDataBeanList[i]
                    leftDataBean.toString()
                }
                2 -> {
                    centerDataBean = myDiceInfoDataBeanList[i]
                    centerDataBean.toString()
                }
                3 -> {
                    rightDataBean = myDiceInfoDataBeanList[i]
                    rightDataBean.toString()
                }

            }

        }

        //问题描述
        tv_desc.text = myDiceInfoDataBean.question_desc

        //星骰详情
        tv_left.text = leftDataBean.card_des
        // The image URL is a fixed prefix plus the slot's card_str plus ".png"; the same drawable
        // shows while it loads and if it fails.
        Glide.with(this)
            .load(
                "https://cdn.example/tarot/tarot-app/images/dice/" +
                        leftDataBean.card_str + ".png"
            )
            .placeholder(R.drawable.weijiazai)
            .error(R.drawable.weijiazai)
            .into(iv_left_icon)

        left_top_up.text = leftDataBean.card_des //button上文

        text_desc_up.text = leftDataBean.card_text //真理

        //特点
        text_title_desc_up.text = leftDataBean.text_feature?.let { "#" + it.replace("、", "  #") } ?: ""

        tv_center.text = centerDataBean.card_des //神谕方位
        // Same binding as the left slot, for the center slot's views.
        Glide.with(this)
            .load(
                "https://cdn.example/tarot/tarot-app/images/dice/" +
                        centerDataBean.card_str + ".png"
            )
            .placeholder(R.drawable.weijiazai)
            .error(R.drawable.weijiazai)
            .into(iv_center_icon)
        left_top_center.text = centerDataBean.card_des //button上文

        text_desc_center.text = centerDataBean.card_text //真理

        //特点
        text_title_desc_center.text = centerDataBean.text_feature?.let { "#" + it.replace("、", "  #") } ?: ""

        tv_right.text = rightDataBean.card_des //神谕方位
        // Same binding again, for the right slot's views.
        Glide.with(this)
            .load(
                "https://cdn.example/tarot/tarot-app/images/dice/" +
                        rightDataBean.card_str + ".png"
            )
            .placeholder(R.drawable.weijiazai)
            .error(R.drawable.weijiazai)
            .into(iv_right_icon)
        left_top_bottom.text = rightDataBean.card_des //button上文

        text_desc_bottom.text = rightDataBean.card_text //真理

        //特点
        text_title_desc_bottom.text = rightDataBean.text_feature?.let { "#" + it.replace("、", "  #") } ?: ""
    }
}
