/*
 * A Gson type token for a nullable list of nullable ReportMessage entries.
 */
package com.norvanex.zhunzhun.im.activity

import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.im.model.ReportMessage

class ChatActivityOnEventMessagesType : TypeToken<List<ReportMessage?>?>()
