/*
 * Lets the user pair two birth profiles into a couple chart and manages the list of past pairings.
 * initData fills the first slot of astrolabeDrawInfoReq from the local user's globals. The profile
 * manager screen returns picks in onActivityResult, which rewrites both slots and redraws them
 * through setUIData. The go button serializes the request to JSON and opens
 * AstrolabeCoupleAnswerActivity with createRecord 1. Records are reloaded from the server on every
 * onResume; each can be replayed with createRecord 0 or deleted behind a modal loading dialog.
 */
package com.norvanex.zhunzhun.activity.astrolabe

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.AskQuestionsActivity
import com.norvanex.zhunzhun.adapter.AstrolabeCoupleRecordAdapter
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.bean.ArchiveListBean
import com.norvanex.zhunzhun.bean.AstrolabeCoupleRecordListBean
import com.norvanex.zhunzhun.bean.AstrolabeDrawInfoReq
import com.norvanex.zhunzhun.utils.AbScreenUtils
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.HttpUtils
import de.hdodenhof.circleimageview.CircleImageView
import java.io.IOException
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

class AstrolabeCoupleActivity:BaseActivity(),View.OnClickListener {

	var infoDataList:ArrayList<ArchiveListBean.DataBean> = arrayListOf()			//档案列表集合
	/**
	 * Holds both people of the pairing: the plain fields are the first person and the fields
	 * ending in 1 are the second. An id of -1 in either slot is treated as "no profile chosen".
	 */
	var astrolabeDrawInfoReq:AstrolabeDrawInfoReq = AstrolabeDrawInfoReq()			//档案信息
	var loadingDialog: AlertDialog? = null

	var coupleRecordDataList:ArrayList<AstrolabeCoupleRecordListBean.DataBean> = arrayListOf()	//记录列表
	var recordAdapter:AstrolabeCoupleRecordAdapter? = null
	/**
	 * Set to 1 by the go button and to 0 when a past record is replayed, then passed to the answer
	 * screen.
	 */
	var createRecord : Int = 0		//传给合盘解析页的创建记录标记
	/**
	 * 初始化recyclerview
	 */
	private fun initRecyclerView(){
		// The adapter is built on the same list instance that getCoupleRecord later refills in
		// place.
		recordAdapter =
			AstrolabeCoupleRecordAdapter(coupleRecordDataList, this)
		findViewById<RecyclerView>(R.id.couple_record_recycler_view).layoutManager = LinearLayoutManager(this)
		recordAdapter?.setOnCLickChildItemListener(object :
			AstrolabeCoupleRecordAdapter.OnClickItemListener {
			override fun clickItem(index: Int, type: Int) {
				// Taps on list items within 800 ms of an earlier tap are ignored.
				if (Global.isFastClick(800)){		//防快速点击
					return
				}
				runOnUiThread {
					when(type){
						0 -> {			//点击了重新合盘
							createRecord = 0
							val coupleRecordBean = AstrolabeDrawInfoReq()
							// Each record stores both people in parallel lists, with index 0 as
							// the first person and index 1 as the second. A null list throws here,
							// and so does a list with fewer than two entries.
							coupleRecordBean.birthday = coupleRecordDataList[index].birthday_list!![0]
							coupleRecordBean.birthday1 = coupleRecordDataList[index].birthday_list!![1]
							coupleRecordBean.birth_area = coupleRecordDataList[index].birth_area_list!![0]
							coupleRecordBean.birth_area1 = coupleRecordDataList[index].birth_area_list!![1]
							// sex_list holds strings, so toInt throws NumberFormatException on any
							// value that is not numeric.
							coupleRecordBean.sex = coupleRecordDataList[index].sex_list!![0].toInt()
							coupleRecordBean.sex1 = coupleRecordDataList[index].sex_list!![1].toInt()
							coupleRecordBean.name = coupleRecordDataList[index].name_list!![0]
							coupleRecordBean.name1 = coupleRecordDataList[index].name_list!![1]
							coupleRecordBean.archive_id1 = -2

							val beanStr = Gson().toJson(coupleRecordBean)
							Log.e(TAG, "-----立即合盘数据beanStr-----$beanStr$index")
							AstrolabeCoupleAnswerActivity.launch(this@AstrolabeCoupleActivity, beanStr, createRecord)    //去合盘解析
						}
						1 -> {			//点击了删除
							Log.e(TAG, "-----index-----$index")
							// The dialog is modal, so every callback of updateCoupleRecord must
							// dismiss it.
							showloadingDialog(this@AstrolabeCoupleActivity)
							val recordId = coupleRecordDataList?.get(index)?.id
							// A null record id throws here, before any request is sent.
							updateCoupleRecord(recordId!!.toInt(), index)
						}
					}
				}
			}
		})
		findViewById<RecyclerView>(R.id.couple_record_recycler_view).adapter = recordAdapter
	}

	//获取合盘记录
	fun getCoupleRecord(){
		// When the login has expired, the method shows a toast and sends no request, so the list
		// keeps its old contents.
		if(!Global.isLogin(Global.getContext())){//登录状态过期
			AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!")
			return
		}
		HttpUtils.getCoupleRecord(this, object :
			HttpUtils.HttpCallback {
			override fun onSuccess(result: Any?) {
				runOnUiThread {
					// This is an unchecked cast; the callback's result must be the record list, or
					// a ClassCastException is thrown on the UI thread.
					val data: ArrayList<AstrolabeCoupleRecordListBean.DataBean> =
						result as ArrayList<AstrolabeCoupleRecordListBean.DataBean>
					Log.e(TAG, "-----getCoupleRecord-----data-----$data")
					// The list is cleared and refilled rather than replaced, so the adapter still
					// sees the same instance.
					coupleRecordDataList?.clear()
					coupleRecordDataList!!.addAll(data)
					recordAdapter?.setNewData(coupleRecordDataList)
					// The "no record" label is shown only when the reloaded list is empty.
					if (coupleRecordDataList.size != 0){
						findViewById<TextView>(R.id.no_record).visibility = View.GONE
					}else{
						findViewById<TextView>(R.id.no_record).visibility = View.VISIBLE
					}
					recordAdapter?.notifyDataSetChanged()
				}
			}

			// On failure the list and the label stay as they were.
			override fun onFail() {

			}
			override fun onLoginExpired() {
				this@AstrolabeCoupleActivity.runOnUiThread { AbScreenUtils.showToast(Global.getContext(), "登录过期，请重新登录!") }
			}
		})
	}

	override fun getContentView(): Int {
		return R.layout.activity_astrolabe_couple
	}

	override fun initData() {
		//默认使用本地用户的档案信息
		astrolabeDrawInfoReq.birthday = Global.dateConversion(Global.BIRTHDAY)		//出生日期
		astrolabeDrawInfoReq.birth_area = Global.BIRTH_PLACE					//生辰地
		astrolabeDrawInfoReq.name = Global.getUserArchiveName(this)				//姓名
		astrolabeDrawInfoReq.sex = Global.SEX									//性别 0：女 1：男
		// An archive_id of 0 marks the local user; setAvatar and onActivityResult use it to pick
		// USER_AVATAR.
		astrolabeDrawInfoReq.archive_id = 0  // 当前为占卜用户，id 为 0
		astrolabeDrawInfoReq.avatar = Global.USER_AVATAR										//头像

	}

	override fun initView(savedInstanceState: Bundle?) {
		setContentView(R.layout.activity_astrolabe_couple)
		//初始化标题栏
		findViewById<View>(R.id.title_bar).findViewById<ImageView>(R.id.iv_back_astrolabe).setOnClickListener(this)
		findViewById<View>(R.id.couple_info).findViewById<CircleImageView>(R.id.iv_avatar_right).setOnClickListener(this)
		findViewById<View>(R.id.title_bar).findViewById<TextView>(R.id.tv_title_centerTx).text = "缘分合盘"
		findViewById<Button>(R.id.btn_goto_fate_astro).setOnClickListener(this)
		initRecyclerView()
		setUIData()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		var firstArchive = ArchiveListBean.DataBean()
		var secondArchive = ArchiveListBean.DataBean()
		// Only a successful result from the profile manager's search request changes the pairing;
		// any other result is ignored.
		if (resultCode == RESULT_OK && requestCode == AstrolabeCoupleInfoManagerActivity.REQUEST_SEARCH) {
			try {
				// A missing extra throws NullPointerException at !!, which the catch below takes,
				// so the request and the UI stay unchanged.
				var selectData1 =
					data?.extras?.getString(AstrolabeCoupleInfoManagerActivity.SELECT_DATA1_KEY)!!        //档案信息1
				var selectData2 =
					data?.extras?.getString(AstrolabeCoupleInfoManagerActivity.SELECT_DATA2_KEY)!!        //档案信息2
				var archiveListData =
					data?.extras?.getString(AstrolabeCoupleInfoManagerActivity.ARCHIVELIST_DATA_KEY)!!        //列表档案信息
				// There are two input shapes. Either two direct picks arrive with an empty list,
				// or the list is searched for the two ids already held in the request.
				if(!TextUtils.isEmpty(selectData1) && !TextUtils.isEmpty(selectData2)
					&& TextUtils.isEmpty(archiveListData)){		//有直接选取的档案信息

					firstArchive = Gson().fromJson(selectData1, ArchiveListBean.DataBean::class.java)		//获取档案1
					secondArchive = Gson().fromJson(selectData2, ArchiveListBean.DataBean::class.java)		//获取档案2

				}else{													//筛选出需要合盘的两个人的资料
					val type = object : TypeToken<List<ArchiveListBean.DataBean>>() {}.type
					val archiveListBean: ArrayList<ArchiveListBean.DataBean> = Gson().fromJson(archiveListData,type)			//获取档案列表
					// When an id has no match in the list, that slot keeps an empty DataBean, and
					// the birthday checks below skip it.
					for (i:Int in archiveListBean.indices) {				//筛选出需要合盘的两个人的资料
						if (astrolabeDrawInfoReq.archive_id == archiveListBean[i].archive_id) {
							firstArchive = archiveListBean[i]     //需要合盘的第一个人
						}
						if(astrolabeDrawInfoReq.archive_id1 == archiveListBean[i].archive_id){
							secondArchive = archiveListBean[i]     //需要合盘的第二个人
						}
					}
				}

				// An empty birthday means the slot was not found, so the previous first person is
				// kept.
				if(!TextUtils.isEmpty(firstArchive.birthday)){
					astrolabeDrawInfoReq.birthday = Global.dateConversion(firstArchive.birthday)//出生日期
					astrolabeDrawInfoReq.birth_area = firstArchive.birth_place!!		//生辰地
					astrolabeDrawInfoReq.name = firstArchive.nickname!!				//姓名
					astrolabeDrawInfoReq.sex = firstArchive.sex						//性别 0：女 1：男
					astrolabeDrawInfoReq.archive_id = firstArchive.archive_id			//档案id
					astrolabeDrawInfoReq.label = firstArchive.labels				//标签
					// Only the local user (id 0) gets the global avatar here; for other ids the
					// avatar field is left as it was.
					if(firstArchive.archive_id == 0){
						astrolabeDrawInfoReq.avatar = Global.USER_AVATAR				//头像
					}
				}

				if(!TextUtils.isEmpty(secondArchive.birthday)){
					astrolabeDrawInfoReq.birthday1 = Global.dateConversion(secondArchive.birthday)//出生日期
					astrolabeDrawInfoReq.birth_area1 = secondArchive.birth_place!!     //生辰地
					astrolabeDrawInfoReq.name1 = secondArchive.nickname!!                //姓名
					astrolabeDrawInfoReq.sex1 = secondArchive.sex                        //性别 0：女 1：男
					astrolabeDrawInfoReq.archive_id1 = secondArchive.archive_id                        //档案id
					astrolabeDrawInfoReq.label1 = secondArchive.labels				//标签
				}
				// The UI is redrawn only when parsing reached this point without an exception.
				setUIData()
			} catch (e: IOException) {
				e.printStackTrace()
			}catch (e: NullPointerException){
				e.printStackTrace()
			}
		}
	}

	override fun onClick(v: View?) {
		// All clicks handled here are throttled to one per 500 ms.
		if(Global.isFastClick(500)){
			return
		}
		// Each branch compares the clicked view with views looked up again in the layout.
		when(v){
			findViewById<View>(R.id.title_bar).findViewById<ImageView>(R.id.iv_back_astrolabe) -> {//点击顶部返回键
				finish()
			}
			findViewById<Button>(R.id.btn_goto_fate_astro) -> {
				createRecord = 1
				// Both slots must hold a chosen profile. For example, with archive_id 0 and
				// archive_id1 -1, a toast is shown instead of the answer screen.
				if (astrolabeDrawInfoReq.archive_id != -1 && astrolabeDrawInfoReq.archive_id1 != -1) {
					val beanStr = Gson().toJson(astrolabeDrawInfoReq)
					Log.e(TAG, "-----立即合盘数据beanStr-----$beanStr")
					AstrolabeCoupleAnswerActivity.launch(this, beanStr, createRecord)    //去合盘解析
				} else {
					AbScreenUtils.showToast(this, "请选择档案后进行合盘~")
				}
			}
			findViewById<View>(R.id.couple_info).findViewById<CircleImageView>(R.id.iv_avatar_right) -> {//点击档案管理
				AstrolabeCoupleInfoManagerActivity.launch(this)
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// The records are reloaded on every resume, including the first one, so the list is
		// refreshed after returning from other screens.
		getCoupleRecord()		//获取创建的合盘记录
	}

	//设置UI数据
	@SuppressLint("SetTextI18n")
	fun setUIData(){
		findViewById<TextView>(R.id.tv_nick_name_left).text = astrolabeDrawInfoReq?.name!!
		setAvatar(this, findViewById<View>(R.id.couple_info).findViewById<CircleImageView>(R.id.iv_avatar_left), astrolabeDrawInfoReq)
		// The right avatar never loads a remote image; once a profile is chosen, it shows the
		// default icon for its sex.
		if(astrolabeDrawInfoReq?.archive_id1 == -1){
			findViewById<View>(R.id.couple_info).findViewById<TextView>(R.id.tv_nick_name_right).text = "请选择档案"
			findViewById<View>(R.id.couple_info).findViewById<CircleImageView>(R.id.iv_avatar_right).setImageResource(R.drawable.add_astro)
		}else{
			findViewById<TextView>(R.id.tv_nick_name_right).text = astrolabeDrawInfoReq?.name1!!
				if(astrolabeDrawInfoReq.sex1 == 1){
					findViewById<View>(R.id.couple_info).findViewById<CircleImageView>(R.id.iv_avatar_right).setImageResource(R.drawable.icon_avatar_default_man)
				}else{
					findViewById<View>(R.id.couple_info).findViewById<CircleImageView>(R.id.iv_avatar_right).setImageResource(R.drawable.icon_avatar_default_woman)
				}
		}

		// The promotional text is formatted with the current calendar year.
		findViewById<TextView>(R.id.tv_desc).text = String.format(getString(R.string.astrolabe_test), Calendar.getInstance().get(Calendar.YEAR))			//当前年份宣传文案
	}

	companion object{
		val TAG : String = AstrolabeCoupleActivity::class.java.simpleName		//日志TAG
		fun launch(context: Context){
			Intent(context,AstrolabeCoupleActivity::class.java).apply {
				context.startActivity(this)
			}
		}
		/**
		 * 头像展示
		 */
		@SuppressLint("SetTextI18n")
		fun setAvatar(context: Context, iv_avatar: ImageView, astrolabeDrawInfoReq: AstrolabeDrawInfoReq){
			// Branches are tried in order. For example, a request with archive_id 0 and a
			// non-empty avatar loads that image, with head_moren shown on error. A request with
			// archive_id 3 and sex 0 falls through to the woman icon, and any sex other than 1
			// does the same.
			when{
				astrolabeDrawInfoReq?.archive_id == 0 && !TextUtils.isEmpty(astrolabeDrawInfoReq.avatar) -> {
					Glide.with(context).load(astrolabeDrawInfoReq.avatar).
						error(R.drawable.head_moren).
						into(iv_avatar)
				}
				astrolabeDrawInfoReq.sex == 1 -> {		//为男性
					iv_avatar.setImageResource(R.drawable.icon_avatar_default_man)
				}
				else -> {
					iv_avatar.setImageResource(R.drawable.icon_avatar_default_woman)
				}
			}
		}
	}


	//加载中弹窗
	fun showloadingDialog(activity: Activity?){
		// Any existing dialog is dismissed before a new one is built, so at most one loading
		// dialog is held.
		val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
		//绑定头布局
		if(loadingDialog != null){
			loadingDialog!!.dismiss()
		}
		loadingDialog =
            androidx.appcompat.app.AlertDialog.Builder(activity!!)
				.setView(view)
				.create()
		view.findViewById<MultipleStatusView>(R.id.multiple_status_view).showLoading()
		// The dialog cannot be cancelled by the user; only the request callbacks close it.
		loadingDialog?.setCancelable(false)
		loadingDialog?.setCanceledOnTouchOutside(false)
		loadingDialog?.show()
		AskQuestionsActivity.setCustomAttribute(loadingDialog, activity)
	}

	/**
	 * 删除合盘记录
	 */
	fun updateCoupleRecord(recordId: Int, index:Int){
		Log.e(TAG, "---------$index")
		val json = JSONObject()
		try {
			// The JSON body carries only the record id.
			json.put("record_id", recordId)
		} catch (e: JSONException) {
			e.printStackTrace()
		}
		HttpUtils.updateCoupleRecord(this, json, object: HttpUtils.HttpCallback {
			override fun onSuccess(result: Any?) {
				runOnUiThread {
					AbScreenUtils.showToast(this@AstrolabeCoupleActivity, "合盘记录删除成功~")
					// The item to remove is looked up by the index captured when the item was
					// tapped.
					recordAdapter?.remove(coupleRecordDataList[index])
					// The empty label is updated after removal, the same way as after a reload.
					if (coupleRecordDataList.size != 0){
						findViewById<TextView>(R.id.no_record).visibility = View.GONE
					}else{
						findViewById<TextView>(R.id.no_record).visibility = View.VISIBLE
					}
					loadingDialog?.dismiss()
					recordAdapter?.notifyDataSetChanged()
				}
			}

			override fun onFail() {
				runOnUiThread {
					loadingDialog?.dismiss()
					AbScreenUtils.showToast(this@AstrolabeCoupleActivity, "删除合盘记录失败~")
				}
			}

			// An expired login only closes the dialog; unlike onFail, it shows no toast.
			override fun onLoginExpired() {
				runOnUiThread {
					loadingDialog?.dismiss()
				}
			}

		})
	}
}
