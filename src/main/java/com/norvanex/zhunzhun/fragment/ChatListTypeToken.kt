/*
 * Captures List<DataBean> as a runtime type for Gson generic deserialization.
 */
package com.norvanex.zhunzhun.fragment

import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.im.model.ChatMessageListBean

class ChatListTypeToken : TypeToken<List<ChatMessageListBean.DataBean>>()
