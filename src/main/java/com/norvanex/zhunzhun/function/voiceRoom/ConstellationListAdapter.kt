/*
 * Registers two item-type-to-layout pairs for a multi-item list adapter, so the itemType value of
 * each MultiItemEntity picks its row layout.
 */
package com.norvanex.zhunzhun.function.voiceRoom

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norvanex.zhunzhun.R

class ConstellationListAdapter(data: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    private val TAG=ConstellationListAdapter::class.java.simpleName
    var voiceRoomQueueAdapter:VoiceRoomQueueAdapter?=null
    init {
        // An entity must report one of these two codes as its itemType for its row to use a
        // registered layout.
        addItemType(1022, R.layout.layout_voice_room_list)
        addItemType(1005, R.layout.item_recycle_recommend_talent_new_homefragment_a)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
    }
}
