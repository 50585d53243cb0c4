/*
 * Shows a draggable overlay bubble for a voice room. start() stores the avatar in the companion
 * and starts the service. onCreate registers on EventBus and sets up the window parameters, and
 * each onStartCommand adds the view once overlay permission exists, then records the channel and
 * expert id from the intent. Tapping the bubble reopens VoiceRoomActivity, dragging moves it, and
 * releasing snaps it to the nearer side. The mic label reads VoiceRoomActivity.instance and
 * refreshes on matching EventBus events, and onDestroy removes the view.
 */
package com.norvanex.zhunzhun.function.voiceRoom.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import cn.thinkingdata.analytics.aop.ThinkingDataAutoTrackHelper

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.ToastUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.utils.gone
import com.norvanex.zhunzhun.utils.visible

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.ThreadMode

class LivingFloatingWindowService : Service() {
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
    private var floatingView: View? = null
    private var hadStart: Boolean = false
    /**
     * Read once when the service object is built, so the snap and initial-position math use this
     * size for the whole service lifetime.
     */
    private val screenWidth: Int = ScreenUtils.getScreenWidth()
    private val screenHeight: Int = ScreenUtils.getScreenHeight()

    private val TAG = LivingFloatingWindowService::class.java.simpleName

    private var channel:String=""

    private var expert_id:String = ""


    @SuppressLint("ClickableViewAccessibility")
    private fun showFloatingWindow() {
        // onStartCommand runs on every startService call, so this flag keeps the bubble view from
        // being added to the window more than once.
        if (hadStart) {
            return
        }
        // Without the permission, hadStart stays false, so a later start call checks again and can
        // still show the bubble.
        if (Settings.canDrawOverlays(this)) {
            hadStart = true
            initFloatUI()
        } else ToastUtils.s(this, "未开启悬浮窗权限！")
    }

    fun initFloatUI() {
        floatingView = LayoutInflater.from(this).inflate(R.layout.layout_living_floating_view, null)
        windowManager?.addView(floatingView, layoutParams)
        floatingView?.setOnTouchListener(LivingFloatingOnTouchListener())
        // 点击打开直播间
        floatingView?.setOnClickListener { view ->
            VoiceRoomActivity.launch(this,expert_id,channel)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
        // 播放动画
        floatingView?.findViewById<LottieAnimationView>(R.id.mLottieAnimationView)?.run {
            playAnimation()
        }
        // 设置头像
        floatingView?.findViewById<CircleImageView>(R.id.iv_expert_avatar)?.let {

            // The URL comes from the companion field that start() sets before starting the
            // service, not from the intent extra.
            Glide.with(it.context).load(expertAvatar)
                .placeholder(R.drawable.pai_load)
                .error(R.drawable.private_user_avatar)
                .into(it)

        }
        setMicNum()
    }

    override fun onCreate() {
        super.onCreate()
        registerEventBus()
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // From Android O onward, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        // These flags let touches outside the bubble reach the windows beneath it and keep the
        // bubble from taking key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        layoutParams.gravity = Gravity.START or Gravity.TOP

        // WRAP_CONTENT is the constant -2, so on a 1080 px wide screen x starts at 1082, and y
        // starts at half the screen height.
        layoutParams.x = screenWidth - layoutParams.width
        layoutParams.y = screenHeight / 2
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        // Resetting hadStart lets a later onStartCommand add the view again.
        if (windowManager != null && floatingView != null) {
            windowManager?.removeView(floatingView)
            hadStart = false
        }
        unregisterEventBus()
        // 关闭动画
        floatingView?.findViewById<LottieAnimationView>(R.id.mLottieAnimationView)?.run {
            cancelAnimation()
        }
        super.onDestroy()
    }

    inner class LivingFloatingOnTouchListener : View.OnTouchListener {
        /**
         * These hold the last raw touch position, and each ACTION_MOVE adds only the change since
         * the previous event to the window position.
         */
        var x = 0
        var y = 0
        /**
         * Set on ACTION_DOWN, so on release it measures how long the whole press lasted.
         */
        private var moveTimestamp: Long = 0L
        override fun onTouch(v: View, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    x = event.rawX.toInt()
                    y = event.rawY.toInt()
                    moveTimestamp = System.currentTimeMillis()
                }
                MotionEvent.ACTION_MOVE -> {
                    val nowX = event.rawX.toInt()
                    val nowY = event.rawY.toInt()
                    val movedX = nowX - x
                    val movedY = nowY - y
                    x = nowX
                    y = nowY
                    layoutParams.x = layoutParams.x + movedX
                    layoutParams.y = layoutParams.y + movedY
                    windowManager?.updateViewLayout(v, layoutParams)
                }
                MotionEvent.ACTION_UP -> {
                    // 松手后吸附到左右边缘
                    if (x <= screenWidth / 2) {
                        layoutParams.x = 0
                    } else {
                        layoutParams.x = (screenWidth - (floatingView?.width ?: 0))
                    }
                    windowManager?.updateViewLayout(v, layoutParams)
                    // A press longer than 100 ms returns true, which consumes the event so no
                    // click fires and it counts as a drag. A shorter press returns false, so the
                    // view's own touch handling runs and the click opens the room.
                    return (System.currentTimeMillis()-moveTimestamp)>100
                }
            }
            // DOWN and MOVE are also passed to the view so it can track the press needed for the
            // click on release.
            return v.onTouchEvent(event)
        }
    }

    companion object {
        var expertAvatar: String = ""
        const val EXPERT_AVATAR = "EXPERT_AVATAR"
        /**
         * The avatar is stored in the static field before the service starts, because initFloatUI
         * reads it from there. Any exception from startService is caught and only printed.
         */
        fun start(context: Context? , avatar: String,expertId: String?=null,channel : String?=null) {
            try {

                expertAvatar = avatar
                val intent = Intent(context, LivingFloatingWindowService::class.java)
                intent.putExtra(VoiceRoomActivity.EXPERT_ID_KEY,expertId)
                intent.putExtra(VoiceRoomActivity.CHANNEL_KEY,channel)
                intent.putExtra(EXPERT_AVATAR, avatar)
                context?.startService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun stop(context: Context?) {
            try {
                // Clearing the shared avatar means a later start must supply it again.
                expertAvatar = ""
                val intent = Intent(context, LivingFloatingWindowService::class.java)
                context?.stopService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        // The window is shown before channel and expert_id are updated below, which is safe
        // because the view reads those fields only on click.
        showFloatingWindow()


        // Calling toString on a null extra gives the text "null", so a missing extra leaves
        // channel or expert_id as "null" rather than empty.
        channel=intent?.getStringExtra(VoiceRoomActivity.CHANNEL_KEY).toString()
        expert_id=intent?.getStringExtra(VoiceRoomActivity.EXPERT_ID_KEY).toString()
        // After the system recreates the service, the last intent is delivered again, so channel
        // and expert_id keep their values.
        return START_REDELIVER_INTENT
    }

    fun registerEventBus() {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
    //*************************************************EventBus*************************************************//

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("SetTextI18n")
    fun onEvent(event: AnyEvent) {
        if(event.key!="EVENT_UPDATE_VOICE_ROOM_FLOAT"){
            return
        }else{
            // The update is applied only when the open activity's channel equals the one this
            // bubble was started for.
            if(VoiceRoomActivity.instance?.channel!=channel){
                return
            }
        }
        setMicNum()
    }


    @SuppressLint("SetTextI18n")
    fun setMicNum(){
        val mic_num= floatingView?.findViewById<TextView?>(R.id.tv_mic_num)
        val surplus=VoiceRoomActivity.instance?.userMicIndex

        // If instance is null, the first condition is false and the second is never evaluated. For
        // example, with mic_status 0 and userMicIndex 3, the label shows 3 on one line with the
        // label text below it.
        if( VoiceRoomActivity.instance?.mic_status==0 && surplus!!>0){
            mic_num?.visible()
            mic_num?.setText("$surplus\n剩余")
        }else{
            mic_num?.gone()
        }
    }
}
