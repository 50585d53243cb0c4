/*
 * Shows the about screen: the version label and a set of rows that open a web page, the online or
 * recharge service page, or a version check. launch starts it from any Context. initView binds the
 * layout and routes every row's clicks to the activity's single onClick. onClick picks an action
 * by view id, then reports the click to the analytics tracker.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.customview.TitleBar
import com.norvanex.zhunzhun.databinding.ActivitySettingAboutTarotBinding
import com.norvanex.zhunzhun.function.versionUpdate.VersionManager
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ToastUtils

/**
 * 关于页面
 */
class NewSettingAboutTarotActivity : BaseActivity() {
    companion object {

        fun launch(
            context: Context
        ) {
            // No flags are added, so a non-Activity context would need FLAG_ACTIVITY_NEW_TASK for
            // startActivity to succeed.
            val intent = Intent(context, NewSettingAboutTarotActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_setting_about_tarot
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBar.back(this)

        // The cast to ActivitySettingAboutTarotBinding only holds for this layout, so this id and
        // the one in getContentView must change together.
        val activityBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_setting_about_tarot
        ) as ActivitySettingAboutTarotBinding
        // Prefixes "v" to the version name, so a name of 2.3.1 shows as v2.3.1.
        activityBinding.tvVersionName.text = "v" + TarotApplication.versionName(this)
        // Every row uses the activity as its listener, so a new row needs both a registration here
        // and a branch for its id in onClick.
        activityBinding.llTermsOfService.setOnClickListener(this)
        activityBinding.llPrivacyAgreement.setOnClickListener(this)
        activityBinding.llPolicyPerson.setOnClickListener(this)
        activityBinding.llPolicyThird.setOnClickListener(this)
        activityBinding.llOnlineService.setOnClickListener(this)
        activityBinding.llRechaegeService.setOnClickListener(this)
        activityBinding.llCheckUpdate.setOnClickListener(this)
        // Adds the underline flag while keeping the view's other paint flags.
        activityBinding.tvIcp.paintFlags = activityBinding.tvIcp.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        activityBinding.tvIcp.setOnClickListener(this)
    }

    override fun initData() {}

    @SensorsDataInstrumented
    override fun onClick(
        v: View?
    ) {
        // A null view gives a null id, which matches no branch, so only the tracking call below
        // runs.
        when (v?.id) {
            R.id.ll_terms_of_service -> {
                QuestionnaireActivity.start(this, "https://res.example/app/tmpl/terms.html")
            }
            R.id.ll_privacy_agreement -> {
                QuestionnaireActivity.start(this, "https://res.example/app/tmpl/policy.html")
            }
            R.id.ll_policy_person -> {
                QuestionnaireActivity.start(this, "https://res.example/app/tmpl/policy-person.html")
            }
            R.id.ll_policy_third -> {
                QuestionnaireActivity.start(this, "https://res.example/app/tmpl/policy-third.html")
            }
            R.id.ll_online_service -> {
                QuestionnaireActivity.start(this, Global.ONLINE_SERVICE_URL)
            }
            R.id.ll_rechaege_service -> {
                QuestionnaireActivity.start(this, Global.RECHARGE_SERVICE_URL)
            }
            R.id.ll_check_update -> {
                // The toast appears only when the callback gets false; on true this code shows
                // nothing.
                VersionManager.update(this) { hasNet ->
                    if (hasNet.not()) {
                        ToastUtils.showInCenter(this, "当前已是最新版本")
                    }
                }
            }
            R.id.tv_icp -> {
                QuestionnaireActivity.start(this, "https://beian.miit.gov.cn/")
            }
        }
        // Runs after every branch, including clicks whose id matches none.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
