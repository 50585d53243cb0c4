/*
 * Declares a class with no fields or body, so it carries no data.
 */
package com.norvanex.zhunzhun.kryonet.bean

class HeartBeatBean
