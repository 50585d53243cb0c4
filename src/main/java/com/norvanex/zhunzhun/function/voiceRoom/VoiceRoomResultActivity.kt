/*
 * Shows the screen after a voice room session ends. initData parses the room JSON passed to launch
 * and keeps the expert id, avatar and nickname; it keeps the channel only for the broadcaster
 * role. initView reads those fields, so they must be filled first. It shows the nickname and
 * avatar, and when a channel was kept it opens the comment page at once. Taps close the screen, go
 * back to the room list (or to the main screen with a sticky event), or open the IM chat.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import org.greenrobot.eventbus.EventBus

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.norvanex.zhunzhun.R
import com.norvanex.zhunzhun.activity.MainActivity
import com.norvanex.zhunzhun.base.BaseActivity
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.function.voiceRoom.activity.OnlineVoiceRoomListActivity
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomCommentActivity
import com.norvanex.zhunzhun.function.voiceRoom.bean.VoiceRoomInfoBean
import com.norvanex.zhunzhun.im.activity.ChatActivity

import de.hdodenhof.circleimageview.CircleImageView
import io.agora.rtc2.Constants

/**
 * 语音房结果界面（展示退出、IM、其他语音房）
 */
class VoiceRoomResultActivity : BaseActivity() {

    companion object {
        val TAG = VoiceRoomResultActivity::class.java.simpleName
        const val EXPERT_ROOM_INFO_KEY = "EXPERT_ROOM_INFO_KEY"
        const val CURRENT_ROLE_KEY = "CURRENT_ROLE_KEY"

        /**
         * The room info travels as a JSON string and the role as an Int, under the two keys that
         * initData reads back.
         */
        fun launch(context: Context?, voiceRoomInfoStr: String, role: Int) {
            val intent = Intent(context, VoiceRoomResultActivity::class.java)
            intent.putExtra(EXPERT_ROOM_INFO_KEY, voiceRoomInfoStr)
            intent.putExtra(CURRENT_ROLE_KEY, role)
            context?.startActivity(intent)
        }
    }

    var voiceRoomInfo: VoiceRoomInfoBean.DataBean? = null
    var expert_id = ""
    var expert_avatar = ""
    var expert_nickname = ""
    var channel = ""

    override fun initData() {
        // 获取传递过来的聊天房间数据
        val voiceRoomInfoStr = intent.getStringExtra(EXPERT_ROOM_INFO_KEY) ?: ""
        // If the parse yields null, the null-checked calls with orEmpty below leave each field as
        // an empty string.
        voiceRoomInfo = Gson().fromJson(voiceRoomInfoStr, VoiceRoomInfoBean.DataBean::class.java)
        expert_id = voiceRoomInfo?.expert_id.orEmpty()
        expert_avatar = voiceRoomInfo?.avatar.orEmpty()
        expert_nickname = voiceRoomInfo?.nickname.orEmpty()

        // 角色为1时取频道，之后用于打开评价页
        val role = intent.getIntExtra(CURRENT_ROLE_KEY, Constants.CLIENT_ROLE_AUDIENCE)
        if (role == Constants.CLIENT_ROLE_BROADCASTER) {
            channel = voiceRoomInfo?.channel.orEmpty()
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_other_voice_room).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_im).setOnClickListener(this)

        //主播信息显示
        findViewById<TextView>(R.id.tv_expert_nickname).text = expert_nickname
        //主播头像
        Glide.with(this)
            .load(expert_avatar)
            .into(findViewById<CircleImageView>(R.id.iv_avatar))


        // A non-empty channel happens only for the broadcaster role, so only that role is sent
        // straight on to the comment page, with an empty second argument.
        if (channel.isNotEmpty()) {
            VoiceRoomCommentActivity.launch(
                this@VoiceRoomResultActivity,
                channel,
                "",
                expert_id
            )
        }
    }

    override fun onClick(v: View?) {
        // Each branch looks its view up again by id and compares it with the clicked view,
        // matching the listeners registered in initView.
        when (v) {
            findViewById<ImageView>(R.id.iv_close) -> {
                finish()
            }
            findViewById<TextView>(R.id.tv_other_voice_room) -> {
                handleBackToTargetPage()
            }
            findViewById<TextView>(R.id.tv_im) -> {
                goToImChat()
            }
        }
    }

    private fun handleBackToTargetPage() {
        // 1. 获取当前应用内所有活跃Activity的列表
        val activities: MutableList<Activity?> = ActivityUtils.getActivityList()
        // 2. 检查目标Activity是否在列表中
        val isTargetInStack = activities.any { activity: Activity? -> activity is OnlineVoiceRoomListActivity }

        // Passing false to finishToActivity finishes the activities above the target but keeps the
        // target itself.
        if (isTargetInStack) {
            // 情况1：目标Activity在栈中，直接返回它
            ActivityUtils.finishToActivity(OnlineVoiceRoomListActivity::class.java, false)
        } else {
            // 情况2：目标Activity不在栈中，回到主页并发送事件
            ActivityUtils.finishToActivity(MainActivity::class.java, false)
            // The event is posted sticky, so a subscriber that registers after the stack unwinds
            // still receives it.
            EventBus.getDefault().postSticky(MessageEvent(1110, 0))
        }
    }

    /**
     * 跳转IM聊天页面
     */
    fun goToImChat() {
        ChatActivity.launch(
            this@VoiceRoomResultActivity,
            expert_id,
            expert_avatar
        )
        // This screen is finished after the chat is launched, so going back from the chat skips
        // it.
        finish()
    }

    override fun getContentView(): Int {
        return R.layout.activity_voice_room_result
    }

}
