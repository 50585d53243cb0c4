/*
 * Keeps one process-wide voice engine and wraps its calls and callbacks for voice rooms. init
 * builds the engine once, with noise settings, and joinChannel then joins under the account
 * "tarot_<userId>". The engine reports events to eventHandler, which passes most of them to the
 * one registered AgoraVoiceManagerListener. leaveChatRoom drops that listener and rtcUid, and by
 * default destroys the engine so a later init builds a fresh one. Every wrapper calls rtcEngine
 * through ?., so calls made before init succeeds, or after the engine is destroyed, do nothing.
 */
package com.norvanex.zhunzhun.dependencies.agora

import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.bean.RtcTokenBean
import com.norvanex.zhunzhun.callback.RetrofitHttpCallback
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils
import com.norvanex.zhunzhun.function.voiceRoom.VoiceRoomBalanceManager
import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.ClientRoleOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.UserInfo

object AgoraVoiceManager {
    private val TAG = AgoraVoiceManager::class.java.simpleName
    /**
     * Null until init creates the engine, and set back to null by leaveChatRoom(true). It is
     * public, so outside code can reach the engine directly.
     */
    var rtcEngine: RtcEngine? = null
    private var defaultMusicPath: String = "https://media.example/resources/video-room/audio/default.mp3"

    /**
     * Only one listener is held: setting a new one replaces the old, and leaveChatRoom clears it,
     * so it must be set again before the next join.
     */
    private var agoraVoiceManagerListener: AgoraVoiceManagerListener? = null
    fun setAgoraChatManagerListener(listener: AgoraVoiceManagerListener) {
        this.agoraVoiceManagerListener = listener
    }

    /**
     * -1 means not in a channel. It takes the engine-assigned uid in onJoinChannelSuccess and goes
     * back to -1 in leaveChatRoom; onRejoinChannelSuccess leaves it unchanged.
     */
    var rtcUid = -1
    /**
     * Each override first runs the base handler, then forwards the same arguments to the listener
     * if one is set; events that arrive while no listener is set are dropped.
     */
    private val eventHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {

        override fun onAudioVolumeIndication(
            speakers: Array<AudioVolumeInfo>?,
            totalVolume: Int
        ) {
            super.onAudioVolumeIndication(speakers, totalVolume)
            agoraVoiceManagerListener?.onAudioVolumeIndication(speakers, totalVolume)
        }
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            rtcUid = uid
            agoraVoiceManagerListener?.onJoinChannelSuccess(channel, uid, elapsed)
        }


        override fun onError(err: Int) {
            super.onError(err)
            agoraVoiceManagerListener?.onError(err)
        }
        override fun onAudioPublishStateChanged(
            channel: String?,
            oldState: Int,
            newState: Int,
            elapseSinceLastState: Int
        ) {
            super.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState)
            agoraVoiceManagerListener?.onAudioPublishStateChanged(channel, oldState, newState, elapseSinceLastState)
        }
        override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onRejoinChannelSuccess(channel, uid, elapsed)
            agoraVoiceManagerListener?.onRejoinChannelSuccess(channel, uid, elapsed)
        }
        override fun onLeaveChannel(stats: RtcStats?) {
            super.onLeaveChannel(stats)
            agoraVoiceManagerListener?.onLeaveChannel(stats)
        }
        // Unlike the other overrides, this one forwards nothing to the listener.
        override fun onClientRoleChangeFailed(reason: Int, currentRole: Int) {
            super.onClientRoleChangeFailed(reason, currentRole)

        }
        override fun onClientRoleChanged(oldRole: Int, newRole: Int, newRoleOptions: ClientRoleOptions?) {
            super.onClientRoleChanged(oldRole, newRole, newRoleOptions)
            agoraVoiceManagerListener?.onClientRoleChanged(oldRole, newRole, newRoleOptions)
        }
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            super.onConnectionStateChanged(state, reason)
            agoraVoiceManagerListener?.onConnectionStateChanged(state, reason)
        }
        override fun onTokenPrivilegeWillExpire(token: String?) {
            super.onTokenPrivilegeWillExpire(token)
            agoraVoiceManagerListener?.onTokenPrivilegeWillExpire(token)
        }

        override fun onUserInfoUpdated(uid: Int, userInfo: UserInfo?) {
            super.onUserInfoUpdated(uid, userInfo)
            agoraVoiceManagerListener?.onUserInfoUpdated(uid, userInfo)
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            super.onUserJoined(uid, elapsed)
            agoraVoiceManagerListener?.onUserJoined(uid, elapsed)
        }
        override fun onUserOffline(uid: Int, reason: Int) {
            super.onUserOffline(uid, reason)
            agoraVoiceManagerListener?.onUserOffline(uid, reason)
        }

        override fun onUserMuteAudio(uid: Int, muted: Boolean) {
            super.onUserMuteAudio(uid, muted)
            agoraVoiceManagerListener?.onUserMuteAudio(uid, muted)

        }

        override fun onAudioMixingStateChanged(state: Int, reason: Int) {
            super.onAudioMixingStateChanged(state, reason)
            agoraVoiceManagerListener?.onAudioMixingStateChanged(state, reason)
        }
        override fun onLocalAudioStats(stats: LocalAudioStats?) {
            super.onLocalAudioStats(stats)
            // Forwarded under the listener's name onLocalAudioStates.
            agoraVoiceManagerListener?.onLocalAudioStates(stats)
        }
        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            super.onNetworkQuality(uid, txQuality, rxQuality)
            agoraVoiceManagerListener?.onNetworkQuality(uid, txQuality, rxQuality)
        }
    }
    /**
     * 降噪参数设置
     * */
    private fun setInitNoiseParameters() {
        // Runs only from init, after the engine exists. It turns on the sf settings and turns off
        // the engine's ans and aec nlp settings.
        rtcEngine?.apply {
            /**降噪设置**/
            setParameters("{\"che.audio.sf.enabled\":true}")
            setParameters("{\"che.audio.sf.nsEnable\":1}")
            //非线性处理
            setParameters("{\"che.audio.sf.nlpEnable\":1}")
            //关闭 ans 降噪与 aec 非线性处理
            setParameters("{\"che.audio.ans.enable\":false}")
            setParameters("{\"che.audio.aec.nlpEnable\":false}")
        }
    }

    /**
     * The early return and the second null check inside the lock build the engine only once. A
     * later call with a different appId or channelProfile is ignored until leaveChatRoom(true)
     * destroys the engine.
     */
    fun init(appId:String,channelProfile:Int){
        if (rtcEngine != null) return
        synchronized(AgoraVoiceManager::class.java){
            if (rtcEngine == null){
                val config = RtcEngineConfig()
                config.mContext = TarotApplication.application
                config.mEventHandler = eventHandler
                config.mAppId = appId
                //开启AI降噪
                config.addExtension("agora_ai_noise_suppression_extension")
                //开启AI回声消除
                config.addExtension("agora_ai_echo_cancellation_extension")
                //音频场景 CHATROOM
                config.mAudioScenario = Constants.AudioScenario.getValue(Constants.AudioScenario.CHATROOM)
                // If create throws, rtcEngine stays null. If a later setup call throws, the engine
                // is kept but the rest of this setup is skipped; in both cases the stack trace is
                // printed and nothing is rethrown.
                try {
                    //构建引擎
                    rtcEngine = RtcEngine.create(config)
                    //采样率 48000
                    rtcEngine?.setParameters("{\"che.audio.input_sample_rate\" : 48000}")
                    rtcEngine?.setParameters("{\"che.audio.keep.audiosession\":true}")

                    /**降噪参数设置**/
                    setInitNoiseParameters()
                    // The audio scenario is set again here, after it was already given in the
                    // config.
                    rtcEngine?.apply {

                        //是设置为直播 - 还是通信
                        setChannelProfile(channelProfile)
                        /**音质算法**/
                        //music 高音质
                        setAudioProfile(4)
                        //chatRoom 音质场景
                        setAudioScenario(Constants.AUDIO_SCENARIO_CHATROOM)

                        //默认音频路由为扬声器
                        setDefaultAudioRoutetoSpeakerphone(true)

                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 加入频道
     * @param clientRoleType 身份 CLIENT_ROLE_AUDIENCE观众 CLIENT_ROLE_BROADCASTER 主播
     * @param channelProfile 频道类型 CHANNEL_PROFILE_LIVE_BROADCASTING 直播 CHANNEL_PROFILE_COMMUNICATION 通话
     */
    fun joinChannel(
        token:String,
        channelName:String,
        userId:Int,
        clientRoleType: Int,
        channelProfile: Int,
        isSubscribeAudio: Boolean = true
    ) {
        // The microphone track is always published, whatever the role. The role and profile given
        // here apply to this join only.
        val channelMediaOptions = ChannelMediaOptions()
        channelMediaOptions.clientRoleType = clientRoleType
        channelMediaOptions.channelProfile = channelProfile
        channelMediaOptions.publishMicrophoneTrack = true
        channelMediaOptions.autoSubscribeAudio = isSubscribeAudio
        rtcEngine?.apply {
            // The engine joins under a user account string, not a numeric uid: userId 42 becomes
            // "tarot_42". The numeric uid the engine assigns comes back through
            // onJoinChannelSuccess into rtcUid.
            joinChannelWithUserAccount(token,channelName,"tarot_$userId",channelMediaOptions)
        }
    }

    //离开频道
    fun leaveChatRoom(isDestroy:Boolean = true) {
        rtcEngine?.leaveChannel()
        if (isDestroy){
            // A static call on RtcEngine; setting rtcEngine to null afterwards lets init create a
            // new engine.
            RtcEngine.destroy()
            rtcEngine = null
        }
        agoraVoiceManagerListener = null
        rtcUid = -1
    }

    fun muteRemoteAudioStream(uid:Int, muted: Boolean) {
        rtcEngine?.apply {
            muteRemoteAudioStream(uid, muted)
        }
    }

    /**
     * 音效开启和关闭
     * @param param Preset：根据不同的音效传参数，参数类型 AudioEffectPreset
     */
    fun setAudioEffectPreset(param: Int) {
        // Also switches the scenario and audio profile away from the values init set, and nothing
        // here restores them after the preset is applied.
        rtcEngine?.setAudioScenario(Constants.AUDIO_SCENARIO_GAME_STREAMING)
        rtcEngine?.setAudioProfile(Constants.AUDIO_PROFILE_MUSIC_HIGH_QUALITY_STEREO)
        rtcEngine?.setAudioEffectPreset(param)
    }

    /**
     * 设置本地用户角色
     * @param role：用户角色
     * @param userId：用户 id
     * @param options：用户选项
     */
    fun setClientRole(
        role: Int,
        channel:String,
        userId:String? = null,
        options: ClientRoleOptions? = null
    ) {
        // The role is sent to the engine first; the balance loop change below runs even when
        // rtcEngine is null.
        rtcEngine?.setClientRole(role,options)
        // Audience stops the remaining-time loop and broadcaster starts it for this channel, with
        // "" when userId is null; any other role leaves the loop as it is.
        when(role){
            Constants.CLIENT_ROLE_AUDIENCE->VoiceRoomBalanceManager.closeTimeLoop()
            Constants.CLIENT_ROLE_BROADCASTER->VoiceRoomBalanceManager.queryRemainTimeLoop(channel, userId ?: "")
        }
    }


    fun enableAudioVolumeIndication() {
        rtcEngine?.apply {
            // Uses the engine's volume-report interval of 200 ms, smoothing 3, and voice activity
            // detection on; the reports reach the listener through onAudioVolumeIndication.
            enableAudioVolumeIndication(200, 3, true)
        }
    }

    /**
     * Needs no engine, so it can run before init to get the token for joinChannel.
     */
    fun getRtcToken(channelName:String,isPublic:Boolean,onSuccess:(rtcToken: RtcTokenBean?)->Unit,onFail: ()->Unit){
        RetrofitUtils.getRtcToken(channelName,isPublic,object :RetrofitHttpCallback{
            override fun onSuccess(result: Any?) {
                // as? turns any result that is not an RtcTokenBean into null, so onSuccess can
                // receive null.
                onSuccess.invoke(result as? RtcTokenBean)
            }
            override fun onFail() {
                onFail.invoke()
            }
            // On login expiry neither onSuccess nor onFail is called.
            override fun onLoginExpired() {

            }
        })
    }

    /**
     * Mutes or unmutes every remote user's audio at once, while muteRemoteAudioStream acts on a
     * single uid.
     */
    fun muteAllAudioStream(b: Boolean) {
        rtcEngine?.muteAllRemoteAudioStreams(b)
    }

    fun muteLocalAudioStream(b: Boolean) {
        rtcEngine?.muteLocalAudioStream(b)
    }
    /**
     * Passes a new token to the engine for the current session, for example after the listener
     * hears onTokenPrivilegeWillExpire.
     */
    fun renewToken(token: String) {
        rtcEngine?.renewToken(token)
    }

    fun setEnableSpeakerphone(enabled: Boolean) {
        rtcEngine?.setEnableSpeakerphone(enabled)
    }

    fun setVoiceBeautifierPreset(close: Boolean, param: Int) {
        // close true sends preset 0; otherwise the given param is applied.
        rtcEngine?.setVoiceBeautifierPreset(if (close) 0 else param)
    }

    fun setEnableVoiceAITuner(close: Boolean, voice_ai_tuner_type: Constants.VOICE_AI_TUNER_TYPE) {
        rtcEngine?.enableVoiceAITuner(close,voice_ai_tuner_type)
    }

    fun startAudioMixing() {
        try {
            // Plays defaultMusicPath from position 0 with a cycle count of -1, which the engine
            // treats as looping without end. Loopback is false, so the music goes into the
            // published stream. Any exception is ignored.
            rtcEngine?.startAudioMixing(defaultMusicPath, false, -1, 0)
        }catch (e:Exception){

        }
    }

    /** Whether the others in the channel hear the mixed music: muted sends it at volume 0. */
    fun muteRemoteAudioMixing(muted: Boolean) {
        rtcEngine?.adjustAudioMixingPublishVolume(if (muted) 0 else 100)
    }

    fun stopAudioMixing() {
        try {
            // Any exception from stopping is ignored, as in startAudioMixing.
            rtcEngine?.stopAudioMixing()
        }catch (e:Exception){

        }
    }

    /**
     * Members with an empty body are optional; each of the others must be implemented by every
     * listener.
     */
    interface AgoraVoiceManagerListener {
        fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int)
        fun onError(err: Int)
        fun onTokenPrivilegeWillExpire(token: String?)
        fun onClientRoleChanged(oldRole: Int, newRole: Int, newRoleOptions: ClientRoleOptions?)
        fun onAudioPublishStateChanged(
            channel: String?,
            oldState: Int,
            newState: Int,
            elapseSinceLastState: Int
        ){}
        fun onConnectionStateChanged(state: Int, reason: Int)
        fun onAudioVolumeIndication(
            speakers: Array<IRtcEngineEventHandler.AudioVolumeInfo>?,
            totalVolume: Int
        )
        fun onLocalAudioStates(stats: IRtcEngineEventHandler.LocalAudioStats?)
        fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int)
        fun onUserJoined(uid: Int, elapsed: Int)
        fun onUserOffline(uid: Int, reason: Int)
        fun onUserMuteAudio(uid: Int, muted: Boolean){}
        fun onAudioMixingStateChanged(state: Int, reason: Int){}
        fun onUserInfoUpdated(uid: Int, userInfo: UserInfo?){}
        fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?)
        fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int){}
    }
}
