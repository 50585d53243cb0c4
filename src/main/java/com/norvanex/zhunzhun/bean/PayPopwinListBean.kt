/*
 * Pay popup list: a data class wrapping the purchasable items, each itself a data class whose
 * parameters all have defaults, so either can be built with no arguments.
 */
package com.norvanex.zhunzhun.bean

data class PayPopwinListBean(var data: List<PayItemBean> = ArrayList()) {

    data class PayItemBean(var currency: String = "",
                           var gross: String = "",
                           var id: String = "",
                           var item_label: Int = 0,
                           var item_type: Int = 0,
                           var name: String = "",
                           var original_gross: String = "",
                           var provider_id: String = "",
                           var return_gross: String = "",
                           var voice_num: Int = 0) {

        /**
         * Replaces the generated data class toString, quoting the String fields and leaving the
         * Int fields bare.
         */
        override fun toString(): String {
            return "PayItemBean(currency='$currency', gross='$gross', id='$id', item_label=$item_label, item_type=$item_type, name='$name', original_gross='$original_gross', provider_id='$provider_id', return_gross='$return_gross', voice_num=$voice_num)"
        }
    }
}
