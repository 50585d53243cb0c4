package com.norvanex.zhunzhun.kryonet

//心跳
class HeartBeatBean
