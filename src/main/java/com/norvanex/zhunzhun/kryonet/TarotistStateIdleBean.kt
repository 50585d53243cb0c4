/*
 * Empty class; any meaning it carries comes from its type alone.
 */
package com.norvanex.zhunzhun.kryonet

class TarotistStateIdleBean
