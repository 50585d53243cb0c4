/*
 * Wraps one Data payload in a BaseBean subclass, with data never null.
 */
package com.norvanex.zhunzhun.function.robotChat.bean

import com.norvanex.zhunzhun.bean.BaseBean

data class  BotConfigInfo(var data: Data) : BaseBean()
