/*
 * Maintains a single Kryonet TCP client in companion-object state and routes the app's socket
 * traffic through it. initKryonet queues a connect on the TCP task pool, where a lock and a
 * 5-second stale window keep overlapping attempts from building two clients; the connected
 * callback then arms a one-shot watchdog Timer and sends a heartbeat and the identification
 * message. Incoming objects pass through receiveMsg, which keeps only KryonetBean messages from
 * the current client and dispatches on their numeric code to activities, dialogs, EventBus events
 * and analytics. Outgoing messages are built by the nested Runnables as a code plus Gson JSON
 * content, and after a successful identification a main-looper Handler sends a heartbeat every
 * 5000 ms. A disconnect, a failed heartbeat send or a watchdog timeout resets the flags and drops
 * the client, so the next initKryonet builds a fresh one.
 */
package com.norvanex.zhunzhun.kryonet

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ThreadUtils
import com.esotericsoftware.kryo.KryoException
import com.esotericsoftware.kryonet.Client
import com.esotericsoftware.kryonet.Connection
import com.esotericsoftware.kryonet.Listener
import com.google.gson.Gson
import com.norvanex.zhunzhun.TarotApplication
import com.norvanex.zhunzhun.activity.voice.RecallWaitCountdownManager
import com.norvanex.zhunzhun.activity.voice.VoiceChatActivity
import com.norvanex.zhunzhun.bean.GetTAPropertyResp
import com.norvanex.zhunzhun.customview.CustomDialogManager
import com.norvanex.zhunzhun.dialog.OrderAccelerateCompensateDialog
import com.norvanex.zhunzhun.dialog.RecallInnerMessageDialogFragment
import com.norvanex.zhunzhun.dialog.SpeckCountdownDialogFragment
import com.norvanex.zhunzhun.events.AnyEvent
import com.norvanex.zhunzhun.events.MessageEvent
import com.norvanex.zhunzhun.fragment.AdvisoryMessageFragment
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis
import com.norvanex.zhunzhun.function.ThinkingAnalytics.TDStrategyManager
import com.norvanex.zhunzhun.function.ThinkingAnalytics.ThinkingAnalyticsData
import com.norvanex.zhunzhun.function.ThinkingAnalytics.bean.NameValuePair
import com.norvanex.zhunzhun.function.ThinkingAnalytics.bean.TDStrategyUniversalContentNameValuePairs
import com.norvanex.zhunzhun.function.ThinkingAnalytics.bean.TDStrategyUniversalResult
import com.norvanex.zhunzhun.function.innermessage.InnerMessageBean
import com.norvanex.zhunzhun.function.innermessage.InnerMessageManager
import com.norvanex.zhunzhun.function.innermessage.InnerMessageType
import com.norvanex.zhunzhun.function.voiceRoom.activity.DirectVoiceChatActivity
import com.norvanex.zhunzhun.function.voiceRoom.activity.VoiceRoomActivity
import com.norvanex.zhunzhun.im.activity.ChatActivity
import com.norvanex.zhunzhun.im.model.NewAnswerOrderBean
import com.norvanex.zhunzhun.im.model.NewMsgNoticeBean
import com.norvanex.zhunzhun.kryonet.KryonetHttpUtils.Companion.VoiceCallback
import com.norvanex.zhunzhun.utils.HttpUtils
import com.norvanex.zhunzhun.kryonet.bean.EnterChatRoomBean
import com.norvanex.zhunzhun.kryonet.bean.EnterOrExitChatListBean
import com.norvanex.zhunzhun.kryonet.bean.ExitChatRoomBean
import com.norvanex.zhunzhun.kryonet.bean.ExpertJoinSuccessBean
import com.norvanex.zhunzhun.kryonet.bean.HeartBeatBean
import com.norvanex.zhunzhun.kryonet.bean.IdentifyBean
import com.norvanex.zhunzhun.kryonet.bean.KryonetBean
import com.norvanex.zhunzhun.kryonet.bean.RecallVoiceChatBean
import com.norvanex.zhunzhun.kryonet.bean.ReconnectSuccssBean
import com.norvanex.zhunzhun.kryonet.bean.ReconnectingChatBean
import com.norvanex.zhunzhun.kryonet.bean.RequestVoiceChatBean
import com.norvanex.zhunzhun.kryonet.bean.ServerBizPopupBean
import com.norvanex.zhunzhun.kryonet.bean.StopVoiceChatBean
import com.norvanex.zhunzhun.kryonet.bean.SucceedVoiceChatBean
import com.norvanex.zhunzhun.kryonet.bean.UserBalanceInformBean
import com.norvanex.zhunzhun.utils.DeviceObject
import com.norvanex.zhunzhun.utils.Global
import com.norvanex.zhunzhun.utils.RingtoneUtils
import com.norvanex.zhunzhun.utils.SPUtils
import com.norvanex.zhunzhun.utils.ThreadPoolUtils
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.channels.ClosedSelectorException
import java.util.Timer
import java.util.TimerTask

/**
 * Has no instance members; callers use the companion functions and the nested Runnable classes
 * directly.
 */
class KryonetManager {

	companion object {
		val TAG = "KryonetManager"
		/**
		 * Set for the length of connected() and by every message receiveMsg accepts; while true,
		 * initKryonet returns at once and sendHeartbeat passes its guard even without a client. It
		 * is cleared at the end of connected() and by resetConnectFlags.
		 */
		var isKryonetConnecting: Boolean = false
		/**
		 * Monitor for isKryonetConnectionInProgress and connectionStartTime; connected() and the
		 * failure paths of initKryonetInternal take it to release the flag.
		 */
		internal val kryonetLock = Any()
		internal var isKryonetConnectionInProgress: Boolean = false
		/**
		 * Wall-clock millis at which the current attempt claimed the in-progress flag, compared
		 * with CONNECTION_TIMEOUT to tell a live attempt from a stuck one.
		 */
		private var connectionStartTime: Long = 0
		/**
		 * Age after which a flagged attempt counts as abandoned. Example: with an attempt started
		 * at t=0, a call at t=4000 returns without connecting, while a call at t=5001 resets the
		 * flags and starts over.
		 */
		private const val CONNECTION_TIMEOUT: Long = 5000 // 5秒超时

		/**
		 * Set true in connected() and set false only by resetConnectFlags.
		 */
		var isKryonetConnectSuccess: Boolean = false
		var isKryonetConnected: Boolean = false
		var isKryonetReconnecting: Boolean = false

		/**
		 * hadTakenIdentifyRequest is set when any identify reply arrives and cleared by a
		 * successful one or by resetConnectFlags; the two voice chat flags are only reset to false
		 * here, in resetConnectFlags.
		 */
		var hadTakenIdentifyRequest: Boolean = false
		var hadTakenVoiceChatRequest: Boolean = false
		var hadTakenVoiceChatTalkingRequest: Boolean = false

		/**
		 * The one live Kryonet client, null after resetConnectFlags. initKryonet,
		 * initKryonetInternal and sendHeartbeat treat a client whose id is -1 the same as no
		 * client.
		 */
		var client: Client? = null
		var certificationStatus: Int = 0

		/**
		 * Codes carried in KryonetBean.code. Some are only sent (stop, succeed, room and list
		 * enter or exit, heartbeat TX, start billing), some only matched in receiveMsg, and the
		 * identify code 0 is used in both directions.
		 */
		val CODE_IDENTIFY_BEAN: Int = 0
		val CODE_PARTNER_QUIT_CHAT_BEAN: Int = 1
		val CODE_PARTNER_ERROR_QUIT_CHAT_BEAN: Int = 13
		val CODE_RECONNECTED_CHAT_BEAN: Int = 2
		val CODE_RECONNECTING_CHAT_BEAN: Int = 3
		val CODE_REQUEST_VOICE_CHAT_BEAN: Int = 4
		val CODE_STOP_VOICE_CHAT_BEAN: Int = 5
		val CODE_SUCCEED_VOICE_CHAT_BEAN: Int = 6
		val CODE_PARTNER_CANCEL_CHAT: Int = 7

		//达人用户加入计费成功，开始计费
		val CODE_START_BILLING: Int = 11

		//2：用户余额不足，请充值 3：用户余额 0 元，无法继续扣费了
		val CODE_BALANCE_NOT_ENOUGH: Int = 12

		/**
		 * TX is the code HeartBeatRunnable sends; RX is the server's reply, which disarms the
		 * watchdog through receiveHeartbeat.
		 */
		val CODE_HEART_BEAT_TX: Int = 1000
		val CODE_HEART_BEAT_RX: Int = 1001
		/**
		 * Both are handled in receiveMsg: 14 posts message 1015 through signOutProcessing, and 15
		 * clears user data and raises the connection-conflict handling.
		 */
		val CONTINUE_IDENTIFY: Int = 14
		val LOGOFF_AND_NO_RECONNECT: Int = 15

		// 消息列表
		val CODE_MESSAGE_CHAT_LIST: Int = 8
		/**
		 * Same value as CODE_BALANCE_NOT_ENOUGH; receiveMsg matches 12 only as the balance notice.
		 */
		val CODE_HISTORY_MESSAGE_CHAT: Int = 12

		val CODE_ENTER_CHAT_ROOM: Int = 9
		val CODE_EXIT_CHAT_ROOM: Int = 10

		val CODE_NEW_IM_MESSAGE: Int = 19
		val CODE_ORDER_STATUS_CHANGE: Int = 21

		val CODE_RED_MARK_REMINDER: Int = 22 //红点消息

		/**
		 * Sent by EnterChatListRunnable and ExitChatListRunnable.
		 */
		val CODE_ENTER_CHAT_LIST: Int = 23 // 进入消息列表
		val CODE_EXIT_CHAT_LIST: Int = 24  // 退出消息列表

		/**
		 * Same value 24 as CODE_EXIT_CHAT_LIST; as a received code receiveMsg treats 24 as a queue
		 * update, so the two differ only by direction.
		 */
		val CODE_VOICE_ROOM_QUEUE_UPDATE:Int = 24  //语音房麦序更新

		val CODE_AUDIENCE_INVITE:Int = 45 //全房邀请

		val CODE_EXPERT_TOPIC_GUIDE:Int = 46 //达人聊天话题引导

		val CODE_VOICE_ROOM_IMG_REVIEW:Int = 25  //内容审核结果通知

		val UPDATE_VOICE_ROOM_INFO:Int = 26  //语音房：获取直播间信息
		val CODE_USER_LEAVE_VOICE_ROOM:Int = 27  //语音房：直播间用户离开
		val CODE_EXPERT_RECEIVE_VOICE_CHAT:Int = 28   //达人同意连麦

		val CODE_ANSWER_ORDER: Int = 30    //概述：问答订单有消息过来的时候

		val CODE_FETCH_TD_STRATEGY = 33

		//获取服务器端用户属性
		val CODE_TA_PROPERTY: Int = 35
		val CODE_AI_COMFORT_REPLY: Int = 36
		val CODE_MARKETING_POPUP = 37
		val CODE_REQUEST_RECALL_CHAT = 38

		val CODE_SERVER_BIZ_POPUP = 43


		//角色 0 用户,1 达人 2 系统
		var CLIENT_SIDE: Int = 0
		var TAROTIST_SIDE = 1

		//连接模式 1 正常模式 2 后台模式
		var connectionMode = 1

		/**
		 * Written into the role field of the chat room and chat list messages; its value 0 equals
		 * CLIENT_SIDE.
		 */
		val SERVER_CODE_TAROTIST_STATE_IDLE = 0
		val SERVER_CODE_TAROTIST_STATE_TALKING = 1
		val SERVER_CODE_TAROTIST_STATE_BUSY = 2

		val SERVER_CODE_REQUEST_VOICE_CHAT = 3
		val CLIENT_CODE_SUCCEED_VOICE_CHAT = 0
		val CLIENT_CODE_STOP_VOICE_CHAT = 1

		/**
		 * Refreshed by receiveHeartbeat; starts at class-load time.
		 */
		var receiveHeartBeatTime: Long = System.currentTimeMillis()
		/**
		 * identifyTime counts identify failures once their 5-second delay has run; when it reaches
		 * identifyMaxTime, further failure replies are ignored until a success or
		 * resetConnectFlags sets it back to 0.
		 */
		var identifyTime: Int = 0
		var identifyMaxTime:Int = 5
		/**
		 * Watchdog Timer and its task, replaced by startHeartBeatTimer and nulled by
		 * cancelHeartBeatTimer.
		 */
		var timer: Timer? = null
		var task: TimerTask? = null

		/**
		 * Set through setIdentifyCallbackListener and invoked from the delayed Timer after a
		 * failed identification.
		 */
		private var identifyCallback: IdentifyCallback? = null

		val Megabyte = 1024 * 1024
		/**
		 * These values are read through SPUtils once, when the companion object is initialised;
		 * later writes to the stored preferences do not change them unless they are reassigned.
		 */
		var agora_app_id = SPUtils.getString(
			Global.getContext(),
			Global.AGORA_APP_ID_KEY,
			null
		)
		var agoraChannel = SPUtils.getString(
			Global.getContext(),
			Global.AGORA_CHANNEL_NAME_KEY,
			null
		)
		var session_token = SPUtils.getString(
			Global.getContext(),
			Global.SESSION_TOKEN_TO_SOCKET_KEY,
			null
		)
		var user_id = SPUtils.getString(Global.getContext(), Global.USER_ID_TO_SOCKET_KEY, null)
		var expert_id = SPUtils.getString(Global.getContext(), Global.VOICE_CHAT_EXPERT_ID_KEY, null)
		var expertId: String? = null

		/**
		 * Main-looper Handler that drives the periodic heartbeat send. It holds its context weakly
		 * and ignores messages once that context is gone, which also ends the loop because no new
		 * message gets posted.
		 */
		class HeartBeatHandler(context: Context?) : Handler(Looper.getMainLooper()) {
			private val reference  = WeakReference(context)

			override fun handleMessage(msg: Message) {
				if (reference?.get() != null) {
					val context = reference?.get()
					when (msg.what) {
						WHAT_MESSAGE_HEART_BEAT -> {
							// Sending is skipped while logged out, but the loop still reschedules
							// itself.
							if (Global.isLogin(context)) {
								sendHeartbeat()
							}
							// Removing every pending message before posting the next keeps at most
							// one heartbeat message queued. Example: with the loop running, a
							// second identify success posts a message at delay 0; when it is
							// handled, the older pending message is removed and a single new one
							// is queued 5000 ms out, so loops never run in parallel.
							stopHeartBeat()
							heartBeatHandler.sendEmptyMessageDelayed(
								WHAT_MESSAGE_HEART_BEAT,
								WHAT_HEART_BEAT_DELAY.toLong()
							)
						}
					}
				}
			}

			companion object {
				/**
				 * Interval in milliseconds between heartbeat sends, and the what code that marks
				 * the heartbeat message.
				 */
				const val WHAT_HEART_BEAT_DELAY = 5000L
				const val WHAT_MESSAGE_HEART_BEAT:Int = 100011
			}
		}

		/**
		 * Kryo assigns registration IDs in registration order, so these calls must run before
		 * connect and match the server's registrations in the same order.
		 */
		fun register() {
			client?.kryo?.register(KryonetBean::class.java)
			client?.kryo?.register(Int::class.javaPrimitiveType)
		}

		/**
		 * Arms a one-shot watchdog: HeartBeatTask fires 6000 ms later unless receiveHeartbeat
		 * cancels it first. Any earlier Timer is cancelled and replaced so one watchdog at most is
		 * pending; an IllegalStateException from scheduling is caught and printed, leaving no
		 * watchdog running.
		 */
		fun startHeartBeatTimer() {
			try {
				if (timer != null) {
					timer?.cancel()
					timer?.purge()
					timer = null
				}
				timer = Timer()
				task = HeartBeatTask()
				// A single delay with no period, so the task fires at most once per arming.
				timer?.schedule(task,(6 * 1000).toLong())
			} catch (e: IllegalStateException) {
				e.printStackTrace()
			}
		}

		/**
		 * Cancels both the Timer and its task and clears the references; where is used only in the
		 * log line.
		 */
		fun cancelHeartBeatTimer(where: Int) {
			Log.d(TAG, "-----收到服务器心跳-----cancelHeartBeatTimer-----$where")

			timer?.cancel()
			timer?.purge()
			timer = null
			task?.cancel()
			task = null
		}

		fun tarotistIdentify() {
			ThreadPoolUtils.submitTcpTask(TarotistIdentifyRunnable())
		}

		/**
		 * A heartbeat reply disarms the watchdog and records when it arrived; the tag is the
		 * connection id and only reaches the log.
		 */
		fun receiveHeartbeat(tag: Int) {
			cancelHeartBeatTimer(tag)
			receiveHeartBeatTime = System.currentTimeMillis()
		}

		/**
		 * Returns without queueing when there is no usable client and no connection is marked
		 * active; otherwise HeartBeatRunnable runs on the TCP pool, where a null client makes the
		 * send do nothing.
		 */
		fun sendHeartbeat() {
			if ((client == null || client?.id == -1) &&
				!isKryonetConnecting) {
				return
			}
			Log.d(TAG, "-----TarotistIdentifyRunnable-----")
			ThreadPoolUtils.submitTcpTask(HeartBeatRunnable())
		}

		/**
		 * Runs on the Timer thread and stops the 5000 ms send loop first, so no heartbeats go to a
		 * link that is being replaced. For a logged-in user it resets the link on the TCP pool and
		 * then reconnects.
		 */
		internal class HeartBeatTask : TimerTask() {
			override fun run() {
				stopHeartBeat()

				Log.d(TAG, "-----!isKryonetConnecting-----" + !isKryonetConnecting)
				if (Global.isLogin(Global.getContext())) {
					ThreadPoolUtils.submitTcpTask(Runnable {
						resetConnectFlags()
						initKryonet()
					})
				}
			}
		}

		/**
		 * Built when the companion initialises, with the application as context, so
		 * TarotApplication.getApplication() must already return it the first time this class is
		 * touched.
		 */
		private var heartBeatHandler : HeartBeatHandler = HeartBeatHandler(TarotApplication.getApplication())
		private fun doRequest() {
			heartBeatHandler.sendEmptyMessageDelayed(
				HeartBeatHandler.WHAT_MESSAGE_HEART_BEAT,
				5000
			)
		}

		/**
		 * Removes every pending message and callback, halting the 5-second loop until
		 * initHeartBeatHandler posts again.
		 */
		fun stopHeartBeat() {
			heartBeatHandler.removeCallbacksAndMessages(null)
		}

		/**
		 * Posts a heartbeat message with no delay; the handler's own rescheduling then keeps the
		 * loop going every 5000 ms.
		 */
		fun initHeartBeatHandler(context: Context) {
			Log.d(TAG, "-----initHeartBeatHandler-----")
			if (heartBeatHandler == null) {
				Log.d(TAG, "-----initHeartBeatHandler-----heartBeatHandler==null-----")
				heartBeatHandler =
					HeartBeatHandler(context)
			}
			heartBeatHandler.sendEmptyMessageDelayed(HeartBeatHandler.WHAT_MESSAGE_HEART_BEAT, 0)
		}

		/**
		 * Front door for connecting: it returns while a connection is marked active and does
		 * nothing when the client already has an id; otherwise it queues initKryonetInternal on
		 * the TCP pool, where the locked checks run.
		 */
		fun initKryonet() {
			if (isKryonetConnecting) {
				Log.d(TAG, "-----initKryonet-----已经在连接中-----")
				return // 已经在连接中
			}

			if (client == null || client?.id == -1) { // 没连接上
				val initInternalRunnable = Runnable{ initKryonetInternal() }
				ThreadPoolUtils.submitTcpTask(initInternalRunnable)
			} else {
				Log.d(TAG, "-----initKryonet-----已经在连接中，走内部连接检测-----")
			}
		}

		/**
		 * Performs the connect. The in-progress flag is claimed under kryonetLock before any
		 * client is built; after a successful connect call it stays set until connected() clears
		 * it, and the failure paths clear it themselves.
		 */
		private fun initKryonetInternal() {
			try {
				synchronized(kryonetLock) {
					// A flagged attempt younger than CONNECTION_TIMEOUT wins and this call
					// returns; an older one is taken as stuck, and its client is stopped and
					// dropped by resetConnectFlags while the lock is held.
					if (isKryonetConnectionInProgress) {
						val currentTime = System.currentTimeMillis()
						if (currentTime - connectionStartTime <= CONNECTION_TIMEOUT) {
							Log.d(TAG, "-----initKryonetInternal-----已有连接进行中，跳过-----")
							return
						}
						// 如果连接超时，清理标志
						Log.d(TAG, "-----initKryonetInternal-----连接超时，清理标志-----")
						resetConnectFlags()
					}

					// 设置连接标志
					isKryonetConnectionInProgress = true
					// Stamping the start lets later callers age this attempt.
					connectionStartTime = System.currentTimeMillis()
				}

				// 再次检查连接状态
				if ((client == null || client?.id == -1)
					&& !isKryonetConnecting
				) {
					// start() launches the client's update thread, which delivers the listener
					// callbacks below; classes are registered before connect is called.
					client = Client()
					client?.start()
					//注册数据响应类
					register()
					client?.addListener(object : Listener() {
						//连接后响应servel bean
						override fun received(connection: Connection, `object`: Any) {
							// Runs on the client's update thread; receiveMsg filters and
							// dispatches.
							receiveMsg(connection, `object`)
						}

						// The heartbeat watchdog is armed, a first heartbeat and the identification are
						// sent before the reconnect state is cleared. The login-animation event fires only when
						// that flag was set.
						override fun connected(connection: Connection) {
							Log.d(TAG, "-----initKryonet-----连接成功-----id-----" + connection.id + "-----")
							isKryonetConnecting = true
							// The connect attempt is over: only its in-progress flag is cleared (a
							// clearConnectFlag here would dispose of the client just connected).
							synchronized(kryonetLock) { isKryonetConnectionInProgress = false }
							isKryonetConnectSuccess = true

							// Back to normal mode after a reset set background mode 2.
							connectionMode = 1
							// The watchdog is armed before the first heartbeat goes out, so a
							// reply that arrives quickly still finds a timer to cancel.
							startHeartBeatTimer()
							sendHeartbeat()
							tarotistIdentify()

							if (CustomDialogManager.isShowLogoutAndReLoginAnimation) {
								Log.d(TAG, "-----输出日志-----登录信号已获得-----")
								CustomDialogManager.isShowLogoutAndReLoginAnimation = false
								CustomDialogManager.cancelGuestLoginingProgressDialog()
								EventBus.getDefault().postSticky(MessageEvent(1206))
							}

							// Ends the window in which initKryonet returns early and closes the
							// reconnect phase that reconnectKryonet opened.
							isKryonetConnecting = false
							isKryonetReconnecting = false

							// Success is reported to SocketConfig and to both analytics connect
							// events.
							SocketConfig.connectSocketSuccess()
							SensorsDataAnalysis.Socket_connect(true, "")
							SensorsDataAnalysis.Tcp_connect(true, "", "")
						}

						override fun disconnected(connection: Connection) {
							Log.d(
								TAG,
								"-----initKryonet-----disconnected----id---" + connection.id + "ti" + connection.returnTripTime
							)
							// The reset runs on the TCP pool rather than on this update thread, so
							// resetConnectFlags can wait for the update thread to leave before
							// disposing the client.
							clearConnectFlag()
							SocketConfig.getConnectSocket()
						}
					})

					// connect blocks up to SocketConfig.SOCKET_TIME_OUT; on success the method
					// returns with the in-progress flag still set for connected() to clear.
					try { client?.connect(
						SocketConfig.SOCKET_TIME_OUT,
						SocketConfig.SOCKET_HOST, SocketConfig.SOCKET_PORT.toInt()
					)
						return
					} catch (e: IOException) {
						// On an IOException such as a timeout or refusal, the flag is released at
						// once, the client is torn down on the pool, and both analytics events
						// record the exception message.
						synchronized(kryonetLock) {
							isKryonetConnectionInProgress = false
						}
						clearConnectFlag()
						SocketConfig.getConnectSocket()
						Log.d(TAG, "-----initKryonet-----连接失败host：" + SocketConfig.SOCKET_HOST)
						SensorsDataAnalysis.Socket_connect(false, e.message)
						SensorsDataAnalysis.Tcp_connect(false, "", e.message)
						e.printStackTrace()
						return
					} catch (e: ClosedSelectorException) {
						// This exception returns without releasing the in-progress flag, so
						// attempts within the next CONNECTION_TIMEOUT are skipped and a later one
						// resets the flags.
						e.printStackTrace()
						return
					}
				} else {
					// A usable client appeared between initKryonet's check and this point, so the
					// claim is released without connecting.
					Log.d(TAG, "-----initKryonetInternal-----客户端已存在且连接中，直接返回-----")
					synchronized(kryonetLock) {
						isKryonetConnectionInProgress = false
					}
				}
			} catch (e: KryoException) {
				// A KryoException is only printed; the flags stay as they are.
				println("Kryonet异常: " + e.message)
				e.printStackTrace()
			} catch (e: Exception) {
				// Any other exception queues a full reset of the connection state.
				e.printStackTrace()
				clearConnectFlag()
				Log.d(TAG, "-----initKryonet-----连接失败 Exception-----")
			}
		}

		/**
		 * Queues client.reconnect on the TCP pool on every call but opens the reconnecting phase
		 * only once; connected() closes it. VoiceChatActivity states 3, 4 and 5 start its
		 * reconnect timer, and 4 and 5 are the states the balance notices set.
		 */
		fun reconnectKryonet() {
			val runnable = ReconnectKryonetRunnable()
			ThreadPoolUtils.submitTcpTask(runnable)

			if (!isKryonetReconnecting) {
				isKryonetReconnecting = true
				if (VoiceChatActivity.vc_state == 3 || VoiceChatActivity.vc_state == 5 || VoiceChatActivity.vc_state == 4) {
					VoiceChatActivity.instance?.startReconnectTimer()
				}
			}
		}

		/**
		 * Sends the reconnecting-chat message on a new plain Thread instead of the TCP pool.
		 */
		fun reconnectingChat() {
			val runnable = ReconnectingChatRunnable()
			val thread = Thread(runnable)
			thread.start()
		}

		fun reconnectSuccessChat() {
		}

		/**
		 * Queues resetConnectFlags on the TCP pool, which keeps the stop, join and dispose
		 * sequence off the client's update thread when called from a listener callback.
		 */
		fun clearConnectFlag() {
			val runnable = Runnable { resetConnectFlags() }
			ThreadPoolUtils.submitTcpTask(runnable)
		}

		/**
		 * The client is always stopped and disposed. The client is always dropped
		 * and connectionMode becomes 2, the background mode in the field comment.
		 */
		private fun resetConnectFlags() {
			Log.d(TAG, "-----initKryonet-----createConnectFailed-----")
			// The update thread is captured before stop so it can still be joined after stop ends
			// it.
			val updateThread = client?.updateThread
			client?.stop()
			// dispose closes the selector, so the update thread that stop ends must leave its select first
			if (updateThread != null && updateThread !== Thread.currentThread()) updateThread.join(1000)
			client?.dispose()
			// The identify and voice chat flags return to their initial values, and identifyTime
			// restarts the failure count at 0.
			isKryonetConnectSuccess = false
			hadTakenIdentifyRequest = false
			hadTakenVoiceChatRequest = false
			hadTakenVoiceChatTalkingRequest = false
			isKryonetConnecting = false
			identifyTime = 0
			client = null
			connectionMode = 2
		}

		/**
		 * Queues closeConnectionInternal on the TCP pool.
		 */
		fun closeConnection() {
			val closeConnectionRunnable = Runnable { closeConnectionInternal() }
			ThreadPoolUtils.submitTcpTask(closeConnectionRunnable)
		}

		/**
		 * Closes the connection but keeps the client object, and stopHeartBeat ends the 5-second
		 * send loop; the watchdog Timer is left as it is.
		 */
		private fun closeConnectionInternal() {
			try {
				client?.close()
				stopHeartBeat()
			} catch (e: KryoException) {
				println("Kryonet异常: " + e.message)
				e.printStackTrace()
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		/**
		 * The three HTTP wrappers forward only failure: onSuccess is empty, and both a plain
		 * failure and an expired login reach the caller as callback.onFail(). Their arguments come
		 * from Global's Agora fields, which the recall branch of receiveMsg also writes.
		 */
		fun succeedVoiceChat(callback: VoiceCallback) {
			KryonetHttpUtils.requestVoiceChat(Global.AGORA_APP_ID, Global.AGORA_CHANNEL_NAME, Global.AGORA_ACCESS_TOKEN,
				Global.AGORA_EXPERT_ID,
				SPUtils.getString(Global.getContext(), Global.USER_ID_KEY, null),
				object : HttpUtils.HttpCallback {
					override fun onSuccess(o: Any?) {}

					override fun onFail() {
						callback.onFail()
					}

					override fun onLoginExpired() {
						callback.onFail()
					}
				})
		}

		fun expertJoinSuccess(callback: VoiceCallback) {
			KryonetHttpUtils.requestPartnerJoinChat(
				Global.AGORA_CHANNEL_NAME,
				Global.AGORA_EXPERT_ID,
				SPUtils.getString(Global.getContext(), Global.USER_ID_KEY, null),
				object : HttpUtils.HttpCallback {
					override fun onSuccess(o: Any?) {}

					override fun onFail() {
						callback.onFail()
					}

					override fun onLoginExpired() {
						callback.onFail()
					}
				})
		}

		/**
		 * second defaults to 0 and is passed through unchanged.
		 */
		fun stopVoiceChat(second: Int = 0, callback: VoiceCallback) {
			KryonetHttpUtils.requestLeaveVoiceChat(
				Global.AGORA_CHANNEL_NAME, Global.AGORA_EXPERT_ID, second,
				object : HttpUtils.HttpCallback {
					override fun onSuccess(o: Any?) {}

					override fun onFail() {
						callback.onFail()
					}

					override fun onLoginExpired() {
						callback.onFail()
					}
				})
		}

		/**
		 * Reports IM location action 1 with the current expert only while the chat room is
		 * resumed; exitChatRoom sends 1001 without a check. The list pair follows the same pattern
		 * with actions 2 and 1002 and an empty expert id.
		 */
		fun enterChatRoom() {
			Log.d(TAG, "已经进入聊天室Global.isChatRoomResumed: " + Global.isChatRoomResumed)
			Log.d(TAG, "已经进入聊天室Global.isLoginChatRoom: " + Global.isLoginChatRoom)
			if (Global.isChatRoomResumed) {
				KryonetHttpUtils.updateImLocation(
					1,
					Global.IM_EXPERT_ID
				)
			}
		}

		fun exitChatRoom() {
			SensorsDataAnalysis.Https_request_record(
				Global.BASE_URL + "/v2/api/app/updateImLocation",
				"{action_type: 1001, expert_id: " + Global.IM_EXPERT_ID,
				"exitChatRoom"
			)
			KryonetHttpUtils.updateImLocation(
				1001,
				Global.IM_EXPERT_ID
			)
		}

		/**
		 * Guarded by isChatListResumed, like enterChatRoom; the analytics record is written just
		 * before the request.
		 */
		fun enterListRoom() {
			if (Global.isChatListResumed) {
				SensorsDataAnalysis.Https_request_record(
					Global.BASE_URL + "/v2/api/app/updateImLocation",
					"{action_type: 2, expert_id: " + Global.IM_EXPERT_ID,
					"enterListRoom")
				KryonetHttpUtils.updateImLocation(2, "")
			}
		}

		fun exitListRoom() {
			SensorsDataAnalysis.Https_request_record(
				Global.BASE_URL + "/v2/api/app/updateImLocation",
				"{action_type: 1002, expert_id: " + Global.IM_EXPERT_ID,
				"exitListRoom")
			KryonetHttpUtils.updateImLocation(1002, "")
		}

		/**
		 * Entry point for each object the client delivers, on the client's update thread. Only a
		 * KryonetBean from the current client is handled; its code picks a branch, and each branch
		 * parses the JSON content with Gson as it needs. A return inside a branch ends the whole
		 * method, and nothing follows the when.
		 */
		fun receiveMsg(connection: Connection, data: Any) {
			Log.d(
				TAG,
				"-----initKryonet-----receiveMsg-----connection-----" + connection.id + "-----"
			)
			Log.d(
				TAG,
				"-----initKryonet-----receiveMsg-----client-----" + (if (client != null) client!!.id else null) + "-----"
			)

			// A message from any connection other than the current client's, such as one left from
			// a disposed client, closes that connection and is dropped; errors from close are
			// ignored.
			if (client == null || connection.id != client?.id) {
				Log.d(TAG, "-----不是server的id-----关闭连接-----")
				try {
					connection.close()
				} catch (e: Exception) {
				}
				return
			}
			// Marking the link active here makes initKryonet skip new attempts while messages keep
			// arriving.
			isKryonetConnecting = true
			// Objects of any other type are ignored.
			if (data is KryonetBean) {
				// 消息是一个KryonetBean对象
				Log.d(TAG, "-----initKryonet-----receiveMsg-----data.code-----" + data.code + "-----")
				when (data.code) {
					CODE_IDENTIFY_BEAN -> {
						hadTakenIdentifyRequest = true
						val identifyBean = Gson().fromJson(
							data.content,
							IdentifyBean::class.java
						)
						Log.d(TAG, "-----initKryonet-----receiveMsg-----达人身份验证-----$identifyBean")
						// On failure the login callback hears at once, while the registered
						// identifyCallback hears 5000 ms later on a new Timer thread that also
						// increments identifyTime. Example: once five failures have each passed
						// their delay, identifyTime is 5 and a sixth failure reply returns before
						// notifying anyone.
						if (!identifyBean.isSuccess!!) {
							if (identifyTime >= identifyMaxTime) {
								return
							}
							CustomDialogManager.loginIdentifyCallback?.onFail()

							Timer().schedule(object : TimerTask() {
								override fun run() {
									identifyTime++
									identifyCallback?.onFail()
								}
							}, 5000)
						} else {
							// Success resets the failure count, publishes sticky event 1104,
							// returns to normal mode and starts the 5-second heartbeat loop;
							// cancelReconnectTimer closes the voice chat reconnect window opened
							// by reconnectKryonet.
							identifyTime = 0
							hadTakenIdentifyRequest = false

							EventBus.getDefault().postSticky(MessageEvent(1104))
							TarotApplication.requestAnswerNotify(false)

							connectionMode = 1
							val application = TarotApplication.getApplication()
							initHeartBeatHandler(application)

							VoiceChatActivity.instance?.cancelReconnectTimer()
						}
					}
					// The expert ended the call: is_count is set, the countdown dialog is built
					// through Global.whenActivityEnable with VoiceChatActivity.instance, and the
					// same EVENT_PARTNER_ERROR_QUIT_CHAT event as the abnormal case is posted
					// before the recall countdown and ringtone stop.
					CODE_PARTNER_QUIT_CHAT_BEAN -> {
						Log.d(TAG, "-----initKryonet-----receiveMsg-----达人打电话单方面结束通话-----")
						Global.is_count = 1
						Global.whenActivityEnable(null, VoiceChatActivity.instance, false) {
							val message: Any? = null; val activity = VoiceChatActivity.instance; val dialogView: Any? = null; val dialog: Any? = null
							val speckCountdownDialogFragment =
								SpeckCountdownDialogFragment().message(message)
									.data(dialogView)
									.bindActivity(activity)
									.dialog(dialog)
									.build()
							speckCountdownDialogFragment.showDialogFragment()
						}
						EventBus.getDefault().post(AnyEvent("EVENT_PARTNER_ERROR_QUIT_CHAT"))
						RecallWaitCountdownManager.stop()
						RingtoneUtils.stopRingtone()
					}
					// Differs from the normal quit by disconnecting VoiceChatActivity and
					// dismissing the recall dialog in place of the countdown dialog.
					CODE_PARTNER_ERROR_QUIT_CHAT_BEAN -> {
						Log.d(TAG, "-----initKryonet-----receiveMsg-----达人异常中断通话-----")
						Global.is_count = 1
						VoiceChatActivity.kryonetDisconnect(VoiceChatActivity.instance)
						RecallInnerMessageDialogFragment.dismissDialog()
						EventBus.getDefault().post(AnyEvent("EVENT_PARTNER_ERROR_QUIT_CHAT"))
						RecallWaitCountdownManager.stop()
						RingtoneUtils.stopRingtone()
					}
					// An early cancel also refreshes ChatActivity's voice chat data before the
					// recall dialog, countdown and ringtone are stopped.
					CODE_PARTNER_CANCEL_CHAT -> {
						Log.d(TAG, "-----initKryonet-----receiveMsg-----达人提前取消咨询-----")
						VoiceChatActivity.partentCancelChat(VoiceChatActivity.instance)
						ChatActivity.refreshVoiceChatData()
						RecallInnerMessageDialogFragment.dismissDialog()
						RecallWaitCountdownManager.stop()
						RingtoneUtils.stopRingtone()
					}
					// The raw content string goes to the message list; the parsed bean only
					// decides whether an in-app TALENT_CHAT popup is queued, and a null
					// isPopWindow counts as false.
					CODE_MESSAGE_CHAT_LIST -> {
						val chatMessageListBean = Gson().fromJson(
							data.content,
							NewMsgNoticeBean::class.java
						)

						Log.d(TAG, "-----initKryonet-----receiveMsg-----收到消息列表新消息-----")
						Log.d(TAG, "-----initKryonet-----chatMessageListBean-----$chatMessageListBean")
						AdvisoryMessageFragment.seedChatMessage(AdvisoryMessageFragment.instance,
							data.content)

						//弹窗
						if (chatMessageListBean.isPopWindow == true) {
							InnerMessageManager.addMessage(
								InnerMessageBean(
									chatMessageListBean,
									InnerMessageType.TALENT_CHAT,
									System.currentTimeMillis()
								)
							)
						}
					}
					// Status 3 moves both voice activities to state 4 with display 2 and posts
					// sticky EVENT_BALANCE_ENOUGH; status 2 moves them to state 5 with display 4,
					// starts the short-balance timer and posts EVENT_BALANCE_NOT_ENOUGH. Other
					// statuses change nothing. Example: status 3 leaves VoiceChatActivity.vc_state
					// at 4, a state in which reconnectKryonet starts the reconnect timer.
					CODE_BALANCE_NOT_ENOUGH -> {
						val userBalanceInformBean = Gson().fromJson(
							data.content,
							UserBalanceInformBean::class.java
						)

						Log.d(TAG, "-----initKryonet-----连麦余额不足-----$userBalanceInformBean")
						if (userBalanceInformBean.status == 3) {
							VoiceChatActivity.vc_state = 4
							VoiceChatActivity.instance?.let { it.showVoiceConnectionStatus(2) }

							DirectVoiceChatActivity.vc_state = 4
							DirectVoiceChatActivity.instance?.let {
								it.showVoiceConnectionStatus(2)
							}

							EventBus.getDefault().postSticky(AnyEvent("EVENT_BALANCE_ENOUGH"))
						} else if (userBalanceInformBean.status == 2) {
							VoiceChatActivity.vc_state = 5
							VoiceChatActivity.instance?.let { it.showVoiceConnectionStatus(4) }
							VoiceChatActivity.instance?.start2ShortBalanceTimer()

							DirectVoiceChatActivity.vc_state = 5
							DirectVoiceChatActivity.instance?.start2ShortBalanceTimer()
							DirectVoiceChatActivity.instance?.let {
								it.showVoiceConnectionStatus(4)
							}
							EventBus.getDefault().postSticky(AnyEvent("EVENT_BALANCE_NOT_ENOUGH"))
						}
					}
					// The connection id serves only as a log tag in cancelHeartBeatTimer.
					CODE_HEART_BEAT_RX -> receiveHeartbeat(connection.id)
					CONTINUE_IDENTIFY -> {
						signOutProcessing(CONTINUE_IDENTIFY)
					}
					// Server-ordered logout: user data is cleared, a stored flag asks for the
					// logout dialog, the voice room is told to finish and CustomDialogManager
					// handles the conflict. The socket itself is not closed here.
					LOGOFF_AND_NO_RECONNECT -> {
						Log.d(TAG, "-----移除客户端-----in-----")
						Global.clearUserData(TarotApplication.getApplication())
						SPUtils.putBoolean(
							TarotApplication.getApplication(),
							"IS_NEED_SHOW_LOGOUT_DIALOG_STATUS",
							true
						)

						VoiceRoomActivity.instance?.needFinish = true
						EventBus.getDefault().postSticky(AnyEvent("EVENT_CLOSE_VOICE_ROOM_PAGE"))

						CustomDialogManager.onConnectionConflict()
					}
					// With ChatActivity usable, the raw content is posted as sticky event 1409;
					// otherwise it feeds the message list only when AdvisoryMessageFragment exists
					// and is dropped when it does not. The parsed bean is only logged.
					CODE_NEW_IM_MESSAGE -> {
						Log.d(
							TAG,
							"-----initKryonet-----receiveMsg-----服务端新消息-----" + data.content
						)
						if (Global.isActivityEnable(ChatActivity.instance)) {
							EventBus.getDefault().postSticky(
								AnyEvent(
									1409,
									data.content.toString()
								)
							)
						} else {
							if (AdvisoryMessageFragment.instance != null) {
								val chatMessageListBean = Gson().fromJson(
									data.content,
									NewMsgNoticeBean::class.java
								)
								Log.d(TAG, "-----initKryonet-----receiveMsg-----收到消息列表新消息-----")
								Log.d(
									TAG,
									"-----initKryonet-----chatMessageListBean-----$chatMessageListBean"
								)
								AdvisoryMessageFragment.seedChatMessage(AdvisoryMessageFragment.instance,
									data.content)
							}
						}
					}
					CODE_ORDER_STATUS_CHANGE -> {
						//后台时，不关注订单变化
						if (Global.isRunInBackground) {
							// While the app runs in the background, order changes are dropped
							// entirely, event 3602 included.
							return
						}
						Log.d(
							TAG,
							"-----initKryonet-----receiveMsg-----订单状态变化-----" + data.content
						)
						// Event 3602 carries the raw content, or an empty string when content is
						// null.
						EventBus.getDefault().post(AnyEvent(3602, data.content?:""))

						if (Global.isActivityEnable(ChatActivity.instance)) {
							EventBus.getDefault().postSticky(
								AnyEvent(
									1409,
									data.content.toString()
								)
							)
						} else {
							// Unlike the new-message branch, this fallback posts sticky
							// MessageEvent 1104 in place of seeding the list; the parsed bean is
							// only logged.
							if (AdvisoryMessageFragment.instance != null) {
								val chatMessageListBean = Gson().fromJson(
									data.content,
									NewMsgNoticeBean::class.java
								)
								Log.d(TAG, "-----initKryonet-----receiveMsg-----收到消息列表新消息-----")
								Log.d(
									TAG,
									"-----initKryonet-----chatMessageListBean-----$chatMessageListBean"
								)
								EventBus.getDefault().postSticky(MessageEvent(1104))
							}
						}
					}
					// Red-mark notices are only logged.
					CODE_RED_MARK_REMINDER -> {
						Log.d(
							TAG,
							"-----initKryonet-----receiveMsg-----收到红点消息-----" + data.content
						)
					}
					// Forwards the raw content under a string event name, as do the queue, invite,
					// room-info, leave and accept branches below.
					CODE_VOICE_ROOM_IMG_REVIEW  -> {  //tcp图片审核
						Log.d(
							TAG,
							"-----initKryonet-----receiveMsg-----IM图片消息审核-----" + data.content
						)
						EventBus.getDefault().post(AnyEvent("EVENT_UPDATE_IMAGE_REVIEW_RESULT", data.content))
					}
					CODE_VOICE_ROOM_QUEUE_UPDATE  -> {
						Log.d(
							TAG,
							"-----initKryonet-----receiveMsg-----麦序更新-----" + data.content
						)
						EventBus.getDefault().post(AnyEvent("EVENT_VOICE_ROOM_QUEUE_RESULT", data.content))
					}
					CODE_AUDIENCE_INVITE  -> {  //tcp 全房邀请
						Log.d(
							TAG,
							"-----initKryonet-----receiveMsg-----全房邀请-----" + data.content
						)
						EventBus.getDefault().post(AnyEvent("EVENT_AUDIENCE_INVITE", data.content))
					}
					// Topic guides are matched and ignored.
					CODE_EXPERT_TOPIC_GUIDE -> {}

					UPDATE_VOICE_ROOM_INFO  -> {//直播间获取房间信息
						Log.d(
							TAG,
							"-----initKryonet-----receiveMsg-----获取直播间信息-----" + data.content
						)
						EventBus.getDefault().post(AnyEvent("EVENT_UPDATE_VOICE_ROOM_RESULT", data.content))
					}
					CODE_USER_LEAVE_VOICE_ROOM  -> {//直播间用户离开
						Log.d(
							TAG,
							"-----initKryonet-----receiveMsg-----直播间用户离开-----" + data.content
						)
						EventBus.getDefault().post(AnyEvent("EVENT_PARTNER_EXIT_VOICE_ROOM", data.content))
					}
					CODE_EXPERT_RECEIVE_VOICE_CHAT  -> { //达人同意连麦
						Log.d(
							TAG,
							"-----initKryonet-----receiveMsg-----达人同意连麦-----" + data.content
						)
						EventBus.getDefault().post(AnyEvent("EVENT_PARTNER_ACCEPT_CHAT", data.content))
					}
					// A malformed answer notice is logged and ignored; a popup is queued only when
					// isPopWindow is true.
					CODE_ANSWER_ORDER -> {//问答订单
						try {
							val newAnswerOrderBean = Gson().fromJson(
								data.content,
								NewAnswerOrderBean::class.java
							)
							Log.d(TAG, "-----initKryonet-----receiveMsg-----问答通知-----" + data.content)
							//弹窗
							if (newAnswerOrderBean.isPopWindow == true) {
								InnerMessageManager.addMessage(
									InnerMessageBean(
										newAnswerOrderBean,
										InnerMessageType.ANSWER_RESULT,
										System.currentTimeMillis()
									)
								)
							}
						} catch (e: Exception) {
							Log.d(TAG, "大模型问答内容解析失败")
						}
					}

					// The message only triggers a strategy refresh; its content is not read.
					CODE_FETCH_TD_STRATEGY -> {
						Log.d(TAG, "-----initKryonet-----receiveMsg-----抓取TD banner-----")
						TDStrategyManager.instance.fetch()
					}
					CODE_TA_PROPERTY -> {
						// Empty or null content is skipped; otherwise the parsed property bean
						// goes to ThinkingAnalyticsData.
						if (!TextUtils.isEmpty(data.content)) {
							val dataBean = Gson().fromJson(
								data.content,
								GetTAPropertyResp.DataBean::class.java
							)
							Log.d(
								TAG,
								"-----initKryonet-----receiveMsg-----获取服务端用户属性-----" + data.content
							)
							ThinkingAnalyticsData.requestTAPropertyDataSuccess(dataBean)
						}
					}
					// Event 3601 carries the raw content, or an empty string when it is null.
					CODE_AI_COMFORT_REPLY  -> {
						EventBus.getDefault().post(AnyEvent(3601, data.content?:""))
					}
					CODE_REQUEST_RECALL_CHAT -> {
						//达人回拨连麦
						Log.d(TAG, "-----initKryonet-----receiveMsg-----达人回拨连麦-----")
						// The recall needs content plus four non-empty fields; if any is missing
						// the message is dropped before Global is touched, so a partial payload
						// never overwrites the current Agora app id, token or channel.
						if (TextUtils.isEmpty(data.content)) return
						try {
							val responseBean =
								Gson().fromJson(data.content, RecallVoiceChatBean::class.java)
							if (TextUtils.isEmpty(responseBean.expertId)) return
							if (TextUtils.isEmpty(responseBean.channel)) return
							if (TextUtils.isEmpty(responseBean.appId)) return
							if (TextUtils.isEmpty(responseBean.accessToken)) return
							Global.AGORA_APP_ID = responseBean.appId
							Global.AGORA_ACCESS_TOKEN = responseBean.accessToken
							Global.AGORA_CHANNEL_NAME = responseBean.channel
							// The Global fields are written on the update thread first; only the
							// dialog is posted to the UI thread.
							ThreadUtils.runOnUiThread {
								RecallInnerMessageDialogFragment.show(
									responseBean
								)
							}
						} catch (e: Exception) {
							Log.d(TAG, "解析失败")
						}
					}
					// Only the scene order_accelerator_compensate has a handler, which shows its
					// dialog on the UI thread when that section is present; other scenes are
					// logged, and parse errors are logged and ignored.
					CODE_SERVER_BIZ_POPUP -> {
						//服务端业务弹窗
						Log.d(TAG, "receiveMsg: CODE_SERVER_BIZ_POPUP content = " + data.content)
						if (TextUtils.isEmpty(data.content)) {
							return
						}
						try {
							val popupBean =
								Global.gson.fromJson(
									data.content,
									ServerBizPopupBean::class.java
								)
							if ("order_accelerator_compensate" == popupBean?.scene) {
								popupBean.order_accelerator_compensate?.let { compensate ->
									ThreadUtils.runOnUiThread {
										OrderAccelerateCompensateDialog.show(
											compensate
										)
									}
								}
							} else {
								Log.d(TAG, "CODE_SERVER_BIZ_POPUP unknown scene: ${popupBean?.scene}")
							}
						} catch (e: Exception) {
							Log.d(TAG, "解析失败")
						}
					}

					CODE_MARKETING_POPUP -> {
						Log.d(TAG, "receiveMsg: CODE_MARKETING_POPUP content = " + data.content)
						if (TextUtils.isEmpty(data.content)) return
						// Parsing and the dialog run later on the UI thread, after this method has
						// returned; the content becomes a popup-type TDStrategyUniversalResult
						// whose task id falls back to an empty string.
						ThreadUtils.runOnUiThread {
							val bizProperties = Global.gson.fromJson(
								data.content,
								TDStrategyUniversalContentNameValuePairs::class.java
							)
							val nameValuePair = NameValuePair(bizProperties)

							val tdStrategyUniversalResult = TDStrategyUniversalResult(
								"",
								"popup",
								nameValuePair,
								Any(),
								"",
								bizProperties.task_id ?: "",
								Any()
							)
							TDStrategyManager.instance.showUniversalDialog(tdStrategyUniversalResult, true)
						}
					}
				}
			}
		}

		/**
		 * Both recognised statuses become a Message with what 1015 and obj set to the status, sent
		 * to TarotApplication.sockethandler; any other status sends nothing. Example:
		 * signOutProcessing(14) sends what=1015, obj=14.
		 */
		fun signOutProcessing(status: Int) {
			Log.d(TAG, "-----signOutProcessing-----status-----$status")
			val msg = Message()
			if (status == CONTINUE_IDENTIFY) {
				msg.what = 1015
				msg.obj = CONTINUE_IDENTIFY
				TarotApplication.sockethandler.sendMessage(msg)
				Log.d(TAG, "-----signOutProcessing-----msg-----$msg")
			} else if (status == LOGOFF_AND_NO_RECONNECT) {
				msg.what = 1015
				msg.obj = LOGOFF_AND_NO_RECONNECT
				TarotApplication.sockethandler.sendMessage(msg)

				Log.d(TAG, "-----signOutProcessing-----msg-----$msg")
			}
		}

		/**
		 * Replaces any earlier listener; passing null stops the delayed failure notices.
		 */
		fun setIdentifyCallbackListener(callback: IdentifyCallback?) {
			identifyCallback = callback
		}

		/**
		 * Only onFail is invoked from this class.
		 */
		interface IdentifyCallback {
			fun onFail()
			fun onSuccess()
		}

	}

	/**
	 * Builds the identification from Global's expert id, the stored session token and socket user
	 * id, role CLIENT_SIDE and a connectionMode fixed at 1 whatever the companion's connectionMode
	 * holds. Send errors are swallowed.
	 */
	class TarotistIdentifyRunnable : Runnable {
		override fun run() {
			val identifyBean = IdentifyBean()
			identifyBean.expertId = Global.AGORA_EXPERT_ID
			identifyBean.sessionToken = SPUtils.getString(
				Global.getContext(),
				Global.SESSION_TOKEN_TO_SOCKET_KEY,
				null
			)
			identifyBean.role = CLIENT_SIDE
			identifyBean.userId = SPUtils.getString(
				Global.getContext(),
				Global.USER_ID_TO_SOCKET_KEY,
				null
			)
			// An empty or null device id is sent as "default".
			identifyBean.deviceId =
				if (TextUtils.isEmpty(DeviceObject.getInstance().device_id)) "default" else DeviceObject.getInstance().device_id
			identifyBean.connectionMode = 1
			// Maps voice state to server status: 0 to 0, 1 or 2 to 1, anything else to 2. Example:
			// vc_state 4, as set after billing starts, is reported as 2.
			when (VoiceChatActivity.vc_state) {
				0 -> identifyBean.status = 0
				1, 2 -> identifyBean.status =
					1

				else -> identifyBean.status = 2
			}
			val kryonetBean = KryonetBean()
			kryonetBean.code = CODE_IDENTIFY_BEAN
			kryonetBean.content = Gson().toJson(identifyBean)

			Log.d(
				TAG,
				"-----TarotistIdentifyRunnable-----达人身份验证Runnable-----\n-----identifyBean.expertId-----" + identifyBean.expertId +
						"-----\n-----identifyBean.role-----" + identifyBean.role +
						"-----\n-----kryonetBean.code-----" + kryonetBean.code +
						"-----"
			)
			try {
				client?.sendTCP(kryonetBean)
			} catch (e: Exception) {
			}
		}
	}

	/**
	 * Reports a connected voice call with channel, user and expert ids and a nested request bean
	 * holding the Agora app id and access token, all taken from Global; the user id here comes
	 * from USER_ID_KEY, not the socket key used by identification.
	 */
	class SucceedVoiceChatRunnable : Runnable {
		override fun run() {
			val succeedVoiceChatBean = SucceedVoiceChatBean()
			val requestVoiceChatBean = RequestVoiceChatBean()
			SPUtils.getString(
				Global.getContext(),
				Global.AGORA_CHANNEL_NAME_KEY,
				null
			)
			succeedVoiceChatBean.channel = Global.AGORA_CHANNEL_NAME
			succeedVoiceChatBean.role = CLIENT_SIDE
			succeedVoiceChatBean.userId = SPUtils.getString(
				Global.getContext(),
				Global.USER_ID_KEY,
				null
			)
			succeedVoiceChatBean.expertId = Global.AGORA_EXPERT_ID
			requestVoiceChatBean.appId = Global.AGORA_APP_ID
			requestVoiceChatBean.accessToken = Global.AGORA_ACCESS_TOKEN
			succeedVoiceChatBean.requestVoiceChatBean = requestVoiceChatBean

			val kryonetBean = KryonetBean()
			kryonetBean.code = CODE_SUCCEED_VOICE_CHAT_BEAN
			kryonetBean.content = Gson().toJson(succeedVoiceChatBean)

			Log.d(
				TAG,
				"-----SucceedVoiceChatRunnable-----连麦成功Runnable-----\n-----succeedVoiceChatBean.channel-----" + succeedVoiceChatBean.channel +
						"-----\n-----succeedVoiceChatBean.role-----" + succeedVoiceChatBean.role +
						"-----\n-----succeedVoiceChatBean.userId-----" + succeedVoiceChatBean.userId +
						"-----\n-----kryonetBean.code-----" + kryonetBean.code +
						"-----"
			)
			try {
				client?.sendTCP(kryonetBean)
			} catch (e: Exception) {
			}
		}
	}

	/**
	 * status is copied into the bean unchanged; the caller decides what it means.
	 */
	internal class StopVoiceChatRunnable(val status: Int) : Runnable {
		override fun run() {
			val stopVoiceChatBean = StopVoiceChatBean()
			stopVoiceChatBean.channel = Global.AGORA_CHANNEL_NAME
			stopVoiceChatBean.role = CLIENT_SIDE
			stopVoiceChatBean.userId = SPUtils.getString(
				Global.getContext(),
				Global.USER_ID_KEY,
				null
			)
			stopVoiceChatBean.expertId = Global.AGORA_EXPERT_ID
			stopVoiceChatBean.status = this.status

			val kryonetBean = KryonetBean()
			kryonetBean.code = CODE_STOP_VOICE_CHAT_BEAN
			kryonetBean.content = Gson().toJson(stopVoiceChatBean)

			Log.d(
				TAG,
				"-----StopVoiceChatRunnable-----连麦结束Runnable-----\n-----stopVoiceChatBean.channel-----" + stopVoiceChatBean.channel +
						"-----\n-----stopVoiceChatBean.role-----" + stopVoiceChatBean.role +
						"-----\n-----stopVoiceChatBean.userId-----" + stopVoiceChatBean.userId +
						"-----\n-----kryonetBean.code-----" + kryonetBean.code +
						"-----\n-----kryonetBean.content-----" + kryonetBean.content +
						"-----"
			)
			try {
				client?.sendTCP(kryonetBean)
			} catch (e: Exception) {
			}
		}
	}

	/**
	 * The enter and exit room messages share one shape, user id, IM expert id and role 0, and
	 * differ only in code 9 or 10.
	 */
	internal class EnterChatRoomRunnable : Runnable {
		override fun run() {
			val enterChatRoomBean = EnterChatRoomBean()
			enterChatRoomBean.userId = SPUtils.getString(
				Global.getContext(),
				Global.USER_ID_KEY,
				null
			)
			enterChatRoomBean.expertId = Global.IM_EXPERT_ID
			enterChatRoomBean.role =
				SERVER_CODE_TAROTIST_STATE_IDLE

			val kryonetBean = KryonetBean()
			kryonetBean.code = CODE_ENTER_CHAT_ROOM
			kryonetBean.content = Gson().toJson(enterChatRoomBean)

			Log.d(
				TAG,
				"-----EnterChatRoomRunnable-----进入聊天室Runnable-----\n-----enterChatRoomBean.userId-----" + enterChatRoomBean.userId +
						"-----\n-----enterChatRoomBean.expertId-----" + enterChatRoomBean.expertId +
						"-----\n-----kryonetBean.code-----" + kryonetBean.code +
						"-----\n-----kryonetBean.content-----" + kryonetBean.content +
						"-----"
			)
			try {
				client?.sendTCP(kryonetBean)
			} catch (e: Exception) {
			}
		}
	}

	internal class ExitChatRoomRunnable : Runnable {
		override fun run() {
			val exitChatRoomBean = ExitChatRoomBean()
			exitChatRoomBean.userId = SPUtils.getString(
				Global.getContext(),
				Global.USER_ID_KEY,
				null
			)
			exitChatRoomBean.expertId = Global.IM_EXPERT_ID
			exitChatRoomBean.role =
				SERVER_CODE_TAROTIST_STATE_IDLE

			val kryonetBean = KryonetBean()
			kryonetBean.code = CODE_EXIT_CHAT_ROOM
			kryonetBean.content = Gson().toJson(exitChatRoomBean)

			Log.d(
				TAG,
				"-----ExitChatRoomRunnable-----退出聊天室Runnable-----\n-----exitChatRoomBean.userId-----" + exitChatRoomBean.userId +
						"-----\n-----exitChatRoomBean.expertId-----" + exitChatRoomBean.expertId +
						"-----\n-----kryonetBean.code-----" + kryonetBean.code +
						"-----\n-----kryonetBean.content-----" + kryonetBean.content +
						"-----"
			)
			try {
				client?.sendTCP(kryonetBean)
			} catch (e: Exception) {
			}
		}
	}

	/**
	 * The list messages carry only user id and role 0, under codes 23 and 24.
	 */
	internal class EnterChatListRunnable : Runnable {
		override fun run() {
			val enterOrExitChatListBean = EnterOrExitChatListBean()
			enterOrExitChatListBean.userId = SPUtils.getString(
				Global.getContext(),
				Global.USER_ID_KEY,
				null
			)
			enterOrExitChatListBean.role =
				SERVER_CODE_TAROTIST_STATE_IDLE

			val kryonetBean = KryonetBean()
			kryonetBean.code = CODE_ENTER_CHAT_LIST
			kryonetBean.content = Gson().toJson(enterOrExitChatListBean)

			Log.d(
				TAG,
				"-----EnterChatListRunnable-----进入消息列表tab Runnable-----\n-----enterChatRoomBean.userId-----" + enterOrExitChatListBean.userId +
						"-----\n-----kryonetBean.code-----" + kryonetBean.code +
						"-----\n-----kryonetBean.content-----" + kryonetBean.content +
						"-----"
			)
			try {
				client?.sendTCP(kryonetBean)
			} catch (e: Exception) {
			}
		}
	}

	internal class ExitChatListRunnable :
		Runnable {
		override fun run() {
			val enterOrExitChatListBean = EnterOrExitChatListBean()
			enterOrExitChatListBean.userId = SPUtils.getString(
				Global.getContext(),
				Global.USER_ID_KEY,
				null
			)
			enterOrExitChatListBean.role =
				SERVER_CODE_TAROTIST_STATE_IDLE

			val kryonetBean = KryonetBean()
			kryonetBean.code = CODE_EXIT_CHAT_LIST
			kryonetBean.content = Gson().toJson(enterOrExitChatListBean)

			Log.d(
				TAG,
				"-----ExitChatListRunnable-----退出消息列表tab Runnable-----\n-----exitChatRoomBean.userId-----" + enterOrExitChatListBean.userId +
						"-----\n-----kryonetBean.code-----" + kryonetBean.code +
						"-----\n-----kryonetBean.content-----" + kryonetBean.content +
						"-----"
			)
			try {
				client?.sendTCP(kryonetBean)
			} catch (e: Exception) {
			}
		}
	}

	/**
	 * Asks Kryonet to reconnect with the host and port last passed to connect; a null client makes
	 * this do nothing, and failures are recorded in analytics instead of propagating.
	 */
	internal class ReconnectKryonetRunnable :
		Runnable {
		override fun run() {
			try {
				client?.reconnect()
			} catch (e: KryoException) {
				SensorsDataAnalysis.Tcp_reconnected_error(e.message)
				println("Kryonet异常: " + e.message)
				e.printStackTrace()
			} catch (e: Exception) {
				Log.d(TAG, "-----重连失败 Exception-----")
				SensorsDataAnalysis.Tcp_reconnected_error(e.message)
				e.printStackTrace()
			}
		}
	}

	/**
	 * Run on its own Thread by reconnectingChat.
	 */
	internal class ReconnectingChatRunnable : Runnable {
		override fun run() {
			val reconnectingChatBean = ReconnectingChatBean()
			reconnectingChatBean.channel = Global.AGORA_CHANNEL_NAME
			reconnectingChatBean.role = CLIENT_SIDE
			reconnectingChatBean.userId = SPUtils.getString(
				Global.getContext(),
				Global.USER_ID_KEY,
				null
			)
			reconnectingChatBean.expertId = Global.AGORA_EXPERT_ID

			val kryonetBean = KryonetBean()
			kryonetBean.code = CODE_RECONNECTING_CHAT_BEAN
			kryonetBean.content = Gson().toJson(reconnectingChatBean)

			Log.d(
				TAG,
				"-----ReconnectingChatRunnable-----开始重连Runnable-----\n-----reconnectingChatBean.channel-----" + reconnectingChatBean.channel +
						"-----\n-----reconnectingChatBean.role-----" + reconnectingChatBean.role +
						"-----\n-----reconnectingChatBean.userId-----" + reconnectingChatBean.userId +
						"-----\n-----kryonetBean.code-----" + kryonetBean.code +
						"-----\n-----kryonetBean.content-----" + kryonetBean.content +
						"-----"
			)
			try {
				client?.sendTCP(kryonetBean)
			} catch (e: Exception) {
			}
		}
	}

	/**
	 * Same shape as the reconnecting message but sent under a literal code in place of a companion
	 * constant.
	 */
	class ReconnectSuccessRunnable :
		Runnable {
		override fun run() {
			val reconnectSuccssBean = ReconnectSuccssBean()
			reconnectSuccssBean.channel = Global.AGORA_CHANNEL_NAME
			reconnectSuccssBean.role = CLIENT_SIDE
			reconnectSuccssBean.userId = SPUtils.getString(
				Global.getContext(),
				Global.USER_ID_KEY,
				null
			)
			reconnectSuccssBean.expertId = Global.AGORA_EXPERT_ID

			val kryonetBean = KryonetBean()
			kryonetBean.code = 12222
			kryonetBean.content = Gson().toJson(reconnectSuccssBean)

			Log.d(
				TAG,
				"-----ReconnectSuccessRunnable-----重连成功Runnable-----\n-----reconnectSuccssBean.channel-----" + reconnectSuccssBean.channel +
						"-----\n-----reconnectSuccssBean.role-----" + reconnectSuccssBean.role +
						"-----\n-----reconnectSuccssBean.userId-----" + reconnectSuccssBean.userId +
						"-----\n-----kryonetBean.code-----" + kryonetBean.code +
						"-----\n-----kryonetBean.content-----" + kryonetBean.content +
						"-----"
			)
			try {
				client?.sendTCP(kryonetBean)
			} catch (e: Exception) {
			}
		}
	}

	/**
	 * Sends the start-billing code with the call identifiers, then sets VoiceChatActivity.vc_state
	 * to 4 whether or not the send succeeded, since send errors are swallowed.
	 */
	class ExpertJoinSuccessRunnable : Runnable {
		override fun run() {
			val expertJoinSuccessBean = ExpertJoinSuccessBean()
			expertJoinSuccessBean.channel = Global.AGORA_CHANNEL_NAME
			expertJoinSuccessBean.role = CLIENT_SIDE
			expertJoinSuccessBean.userId = SPUtils.getString(
				Global.getContext(),
				Global.USER_ID_KEY,
				null
			)
			expertJoinSuccessBean.expertId = Global.AGORA_EXPERT_ID

			val kryonetBean = KryonetBean()
			kryonetBean.code = CODE_START_BILLING
			kryonetBean.content = Gson().toJson(expertJoinSuccessBean)

			Log.d(
				TAG,
				"-----ExpertJoinSuccessRunnable-----远端用户加入频道Runnable-----\n-----expertJoinSuccessBean.channel-----" + expertJoinSuccessBean.channel +
						"-----\n-----expertJoinSuccessBean.role-----" + expertJoinSuccessBean.role +
						"-----\n-----expertJoinSuccessBean.userId-----" + expertJoinSuccessBean.userId +
						"-----\n-----kryonetBean.code-----" + kryonetBean.code +
						"-----\n-----kryonetBean.content-----" + kryonetBean.content +
						"-----"
			)
			try {
				client?.sendTCP(kryonetBean)
			} catch (e: Exception) {
			}

			VoiceChatActivity.vc_state = 4
		}
	}

	/**
	 * Sends an empty heartbeat payload under CODE_HEART_BEAT_TX and counts it in analytics before
	 * the send.
	 */
	class HeartBeatRunnable :
		Runnable {
		override fun run() {
			val heartBeatBean = HeartBeatBean()

			val kryonetBean = KryonetBean()
			kryonetBean.code = CODE_HEART_BEAT_TX
			kryonetBean.content = Gson().toJson(heartBeatBean)

			// Logging is suppressed while Global.isTest is set.
			if (!Global.isTest) {
				Log.d(
					TAG,
					"\n-----kryonetBean.code-----" + kryonetBean.code +
							"-----\n-----kryonetBean.content-----" + kryonetBean.content +
							"-----"
				)
			}

			SensorsDataAnalysis.Tcp_send_heartbeat()
			try {
				client?.sendTCP(kryonetBean)
			} catch (e: Exception) {
				Log.d(TAG, "-----发送心跳 Exception-----")
				// Among the message Runnables here, this is the only one whose send failure tears
				// the connection down, by queuing a full reset.
				clearConnectFlag()
			}
		}
	}
}
