package com.norvanex.zhunzhun.kryonet

//同伴关闭当前页面
class PartnerQuitChatBean
