package com.norvanex.zhunzhun.fragment

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.activity.LoginActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAddInfoActivity
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskMainActivity
import com.norvanex.zhunzhun.base.BaseFragment
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.customview.ObservableScrollView
import com.norvanex.zhunzhun.utils.Global
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 星座样式C
 */
class NewConstellationFragmentC : BaseFragment(), View.OnClickListener, ObservableScrollView.ScrollViewListener {

    companion object {
        @JvmStatic
        fun dayForWeek(): String {
            try {
                val weekDays = arrayOf("7", "1", "2", "3", "4", "5", "6")
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                val cal = Calendar.getInstance()
                cal.time = Date()
                // Calendar counts from Sunday (1); Sunday maps to "7"
                val day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 1
                // DAY_OF_WEEK runs 1 to 7, so the index stays within 0 to 6; Saturday (7) maps to
                // "6".
                return weekDays[if (day_of_week < 0) 0 else day_of_week]
            } catch (e: Exception) {
                // Returns the literal text "null", not a null reference, so callers must compare
                // against that string.
                return "null"
            }
        }

        @JvmStatic
        val TAG = NewConstellationFragmentC::class.java.simpleName

        /**
         * Login is checked first, then completeness of the user's profile; only a logged-in user
         * with full info reaches the Q&A screen.
         */
        fun gotoAstrolabeQA(activity: Activity) {
            if (Global.isLogin(activity)) {
                if (!Global.hadAllInfo(activity)) {
                    AstrolabeAddInfoActivity.launch(activity, Gson().toJson(ArchiveListBean.mySelfArchiveData))
                } else {
                    //进入星盘问答
                    val astrolabeDrawInfoReq = AstrolabeDrawInfoReq().apply {
                        birthday = Global.dateConversion(Global.BIRTHDAY)
                        birth_area = Global.BIRTH_PLACE
                        name = Global.getUserArchiveName(activity)
                        sex = Global.SEX
                        archive_id = 0
                        avatar = Global.USER_AVATAR
                    }
                    AstrolabeAskMainActivity.launch(activity, Gson().toJson(astrolabeDrawInfoReq))

                }
            } else {
                val loginParamsBean = LoginParamsBean().apply {
                    // Tags the login request so it can tell this entry point apart.
                    login_source = "astrolabe_natal"
                }
                LoginActivity.launch(activity, Gson().toJson(loginParamsBean))
            }
        }

        fun showSecondSureDialog(activity: Activity?) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_second_sure_constellation, null)
            // Requires a non-null activity.
            val secondSureDialog = AlertDialog.Builder(activity!!)
                    .setView(view)
                    .create()
            val btnOk: Button = view.findViewById(R.id.btn_dialog_perfect_info)
            val btnCancel: Button = view.findViewById(R.id.btn_dialog_cancel)
            btnOk.setOnClickListener {
                secondSureDialog.dismiss()
                AstrolabeAddInfoActivity.launch(activity, Gson().toJson(ArchiveListBean.mySelfArchiveData))
            }
            btnCancel.setOnClickListener {
                secondSureDialog.dismiss()
            }
            // Back presses and outside taps are ignored, so only the two buttons close the dialog.
            secondSureDialog.setCancelable(false)
            secondSureDialog.setCanceledOnTouchOutside(false)
            secondSureDialog.show()
            AskQuestionsActivity.setCustomAttribute(secondSureDialog, activity)
        }

        /**
         * Returns the label of the lowest score; ties go to money, then career. Example: love 80,
         * career 60, money 70 gives "事业"; all equal gives "财富".
         */
        fun getMinimumType(loveScore: Int, careerScore: Int, moneyScore: Int): String {
            var minimumType = "财富"
            if (loveScore > careerScore) {
                if (moneyScore > careerScore) {
                    minimumType = "事业"
                }
            } else {
                if (moneyScore > loveScore) {
                    minimumType = "爱情"
                }
            }
            return minimumType
        }
    }
}
