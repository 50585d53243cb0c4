package com.norvanex.zhunzhun.activity.astrolabe

import com.norvanex.zhunzhun.utils.DialogUtils

/**
 * Given to DialogUtils.showAdolescentModelTips when the archive's birth date is under 18: the
 * dialog's go-on choice (its callBack) arrives as onEnter.
 */
interface NoAdultCallback : DialogUtils.Companion.AdShowStatus {
    fun onEnter()

    override fun callBack() {
        onEnter()
    }
}
