/*
 * Holds a parsed response listing new-user items: a state block plus a Data wrapper whose items
 * list starts empty. Every property has a default, so each class also gets a no-argument
 * constructor and absent fields keep empty or zero values.
 */
package com.norvanex.zhunzhun.bean

data class H5NewUserItemListBean(
    var data: Data = Data(),
    var state: BaseBean.StateBean = BaseBean.StateBean()
) {
    override fun toString(): String {
        return "H5NewUserItemListBean(`data`=$data, state=$state)"
    }

    data class Data(
        var items: MutableList<Item> = mutableListOf()
    )

    data class Item(
        var currency: String = "",
        var gross: String = "",
        var id: String = "",
        var item_label: Int = 0,
        var item_type: Int = 0,
        var name: String = "",
        var original_gross: String = "",
        var provider_id: String = "",
        var return_gross: String = "",
        var voice_num: Int = 0
    ) {
        override fun toString(): String {
            // Unlike the generated data-class form, each String field is wrapped in single quotes,
            // so empty values print as ''.
            return "Item(currency='$currency', gross='$gross', id='$id', item_label=$item_label, item_type=$item_type, name='$name', original_gross='$original_gross', provider_id='$provider_id', return_gross='$return_gross', voice_num=$voice_num)"
        }
    }
}
