/*
 * A Gson type token for the same nullable list of nullable ReportMessage items.
 */
package com.norvanex.zhunzhun.im.activity

import com.google.gson.reflect.TypeToken
import com.norvanex.zhunzhun.im.model.ReportMessage

class ChatActivityOnEventReportListType : TypeToken<List<ReportMessage?>?>()
