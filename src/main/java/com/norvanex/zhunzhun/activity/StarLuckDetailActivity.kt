/*
 * Shows the user's transit luck for one date: initData reads transit_type, selectDate and index
 * from the intent, fills an AstrolabeDrawInfoReq from the Global profile fields, and then requests
 * the luck data through RetrofitUtils. On success, setPageInfo refills the RecyclerView's list in
 * place and shows the love, career or money tip whose index matches the one passed in. Tapping a
 * list item checks login and the item's can_look flag before opening the detail screen. The bottom
 * button sends the same request object, as JSON, to AstrolabeAskActivity.
 */
package com.norvanex.zhunzhun.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.astrolabe.AstrolabeAskActivity
import com.norvanex.zhunzhun.adapter.NewConstellationFragmentAdapterA
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp.LuckList
import com.norvanex.zhunzhun.bean.GetLuckOfTransitBeanResp.StarData
import com.norvanex.zhunzhun.bean.LoginParamsBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.utils.DateUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.ToastUtils

class StarLuckDetailActivity : BaseActivity() {
    var transit_type = 0
    /**
     * This default is replaced in initData by the selectDate extra; launch always supplies that
     * extra, and without it the !! throws.
     */
    var date = DateUtils.getCurrentTime("yyyy-MM-dd")
    /**
     * Picks which tip setPageInfo displays: 0 love, 1 career, 2 money.
     */
    var index: Int = 0
    /**
     * The adapter holds this same list instance, so setPageInfo must clear and refill it rather
     * than assign a new list.
     */
    var luckList: MutableList<LuckList> = ArrayList()
    var starList: MutableList<StarData> = ArrayList() //爱情，事业，财富 运势
    var adapter: NewConstellationFragmentAdapterA? = null
    var astrolabeDrawInfoReq: AstrolabeDrawInfoReq? = null

    override fun getContentView(): Int {
        return R.layout.activity_star_luck_detail
    }


    override fun initData() {
        transit_type = intent.getIntExtra("transit_type", 0)
        date = intent.getStringExtra("selectDate")!!
        index = intent.getIntExtra("index", 0)

        astrolabeDrawInfoReq = AstrolabeDrawInfoReq()
        astrolabeDrawInfoReq?.birthday = Global.dateConversion(Global.BIRTHDAY)
        astrolabeDrawInfoReq?.birth_area = Global.BIRTH_PLACE
        astrolabeDrawInfoReq?.name = Global.getUserArchiveName(this)
        astrolabeDrawInfoReq?.sex = Global.SEX
        astrolabeDrawInfoReq?.archive_id = 0
        astrolabeDrawInfoReq?.avatar = Global.USER_AVATAR

        // Runs last, because getLuckOfTransit reads its parameters from the request object filled
        // in just above.
        getLuckOfTransit()
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.starBottomBtn).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        initRecyclerView()
    }

    override fun onClick(v: View?) {
        if (Global.isFastClick(500L)) return
        // Compares the clicked view with the looked-up view by reference, to tell the two click
        // targets apart.
        if (v == findViewById<LinearLayout>(R.id.starBottomBtn)) {
            val astrolabeInfoReq = Gson().toJson(astrolabeDrawInfoReq)
            AstrolabeAskActivity.launch(this, "", astrolabeInfoReq, 0)
        } else if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
    }

    private fun getLuckOfTransit() {
        // Loading stays on until a callback runs: success switches to content, empty or error,
        // while failure and login expiry both switch back to content.
        findViewById<MultipleStatusView>(R.id.star_multipleStatusView).showLoading()
        RetrofitUtils.getLuckOfTransit(
            this,
            astrolabeDrawInfoReq?.name,
            date,
            astrolabeDrawInfoReq?.birthday,
            astrolabeDrawInfoReq?.birth_area,
            astrolabeDrawInfoReq?.address,
            astrolabeDrawInfoReq?.sex,
            transit_type,
            object : RetrofitHttpCallback {
                override fun onSuccess(obj: Any?) {
                    try {
                        // Any exception here, including a response of another type or an error in
                        // setPageInfo, switches the page to the error state.
                        val response = obj as GetLuckOfTransitBeanResp
                        setPageInfo(response)
                    } catch (e: Exception) {
                        try {
                            findViewById<MultipleStatusView>(R.id.star_multipleStatusView).showError()
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onFail() {
                    try {
                        findViewById<MultipleStatusView>(R.id.star_multipleStatusView).showContent()
                    } catch (e: Exception) {
                    }
                }

                // Clears the stored user data and then shows a centred toast asking the user to
                // log in again.
                override fun onLoginExpired() {
                    try {
                        findViewById<MultipleStatusView>(R.id.star_multipleStatusView).showContent()
                        Global.clearUserData(this@StarLuckDetailActivity)
                        ToastUtils.showInCenter(this@StarLuckDetailActivity, "登录过期，请重新登录！")
                    } catch (e: Exception) {
                    }
                }

            }
        )
    }



    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.constellation_recyclerView).layoutManager = LinearLayoutManager(this)
        adapter = NewConstellationFragmentAdapterA(luckList)
        adapter?.listener = (object : NewConstellationFragmentAdapterA.OnClickItemListener{
            override fun expandItem() {

            }
            override fun shrinkItem() {
            }
            override fun clickItem(bean: LuckList) {
                // If the user is not logged in, this opens login. If logged in, it opens the
                // detail screen only when can_look is true; otherwise the tap does nothing.
                if (!Global.isFastClick(500L)){
                    // 登录拦截
                    if (Global.isLogin(this@StarLuckDetailActivity)) {
                        if (bean.can_look) {
                            LuckOfTransitDetailActivity.launch(this@StarLuckDetailActivity, Gson().toJson(bean), Gson().toJson(astrolabeDrawInfoReq))
                        }
                    } else {
                        LoginActivity.launch(this@StarLuckDetailActivity, Gson().toJson(LoginParamsBean()))
                    }
                }
            }

        })
        findViewById<RecyclerView>(R.id.constellation_recyclerView).adapter = adapter;
    }

    private fun setPageInfo(response: GetLuckOfTransitBeanResp) {
        // Every tip inherits the first luck item's can_look. For example, if luck_list[0].can_look
        // is false, all three tips get false. An empty luck_list gives true.
        val canLook = if(response.data.luck_list.isNotEmpty()) response.data.luck_list.get(0).can_look else true
        val starList = ArrayList<StarData>()
        // A category is added only when both its challenge and opportunity texts are non-empty.
        // Its index 0, 1 or 2 is what the index extra is matched against.
        if (response.data.base_info.love_challenge_des.isNotEmpty() &&
                response.data.base_info.love_opportunity_des.isNotEmpty()){
            starList.add(
                StarData(0, "love", "爱情运势提点", "#FF7272",
                    response.data.base_info.love_challenge_des, response.data.base_info.love_opportunity_des, canLook))
        }
        if (response.data.base_info.career_challenge_des.isNotEmpty() &&
                response.data.base_info.career_opportunity_des.isNotEmpty()){
            starList.add(
                StarData(1, "career", "事业运势提点", "#72B3FF",
                    response.data.base_info.career_challenge_des, response.data.base_info.career_opportunity_des, canLook))
        }
        if (response.data.base_info.money_challenge_des.isNotEmpty() &&
                response.data.base_info.money_opportunity_des.isNotEmpty()){
            starList.add(
                StarData(2, "money", "财富运势提点", "#ECD072",
                    response.data.base_info.money_challenge_des, response.data.base_info.money_opportunity_des, canLook))
        }

        // Both titles are made visible first and then hidden one by one. showEmpty runs after
        // showContent, so it wins when both sources are empty.
        findViewById<MultipleStatusView>(R.id.star_multipleStatusView).showContent()
        findViewById<TextView>(R.id.tv_star_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_luck_title).visibility = View.VISIBLE
        //如果运势为空，则隐藏标题
        if (response.data.luck_list.isEmpty()) findViewById<TextView>(R.id.tv_luck_title).visibility = View.GONE
        if (starList.isEmpty()) findViewById<TextView>(R.id.tv_star_title).visibility = View.GONE
        // 没有运势和星运，显示空布局
        if (response.data.luck_list.isEmpty() && starList.isEmpty()) {
            findViewById<MultipleStatusView>(R.id.star_multipleStatusView).showEmpty();
        }
        luckList.clear()
        luckList.addAll(response.data.luck_list)
        adapter?.notifyDataSetChanged()
        // 展示星运
        for (starBean in starList){
            if (starBean.index == index){
                findViewById<View>(R.id.star_luck).findViewById<TextView>(R.id.tv_opportunity).text = starBean.opportunity_des
                findViewById<View>(R.id.star_luck).findViewById<TextView>(R.id.tv_challenge).text = starBean.challenge_des
                findViewById<TextView>(R.id.tv_star_title).text = starBean.title
                // Takes the first four characters of the title, e.g. "爱情运势提点" becomes "爱情运势"; all
                // three titles are six characters long.
                findViewById<TextView>(R.id.tv_usernameDes).text = starBean.title.substring(0, 4)
            }
        }
    }

    fun initMultiStatusView(view: View) {
        // The error retry reloads only for a logged-in user, while the no-network retry opens
        // login instead of reloading.
        findViewById<MultipleStatusView>(R.id.star_multipleStatusView).setOnRetryClickListener {
            if (Global.isFastClick(800L)) return@setOnRetryClickListener
            when (it.id) {
                R.id.error_retry_view -> {
                    // 登录拦截
                    if (Global.isLogin(this@StarLuckDetailActivity)) {
                        getLuckOfTransit()
                    }
                }
                R.id.no_network_retry_view -> {
                        LoginActivity.launch(this, Gson().toJson(LoginParamsBean()))
                }
            }
        }
    }

    companion object {
        val TAG: String = StarLuckDetailActivity::class.java.simpleName

        var instance: StarLuckDetailActivity? = null

        /**
         * Puts the three extras under the same keys that initData reads back.
         */
        fun launch(context: Context, index: Int, transitType: Int, selectDate: String) {
            val intent = Intent(context, StarLuckDetailActivity::class.java)
            intent.putExtra("transit_type", transitType)
            intent.putExtra("selectDate", selectDate)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }

    }
}
