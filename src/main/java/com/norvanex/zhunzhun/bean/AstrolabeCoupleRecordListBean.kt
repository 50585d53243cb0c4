/*
 * Response bean whose inherited data is a list of couple records. Each record keeps its id,
 * user_id and score as strings. Each person's birth area, birthday, sex, name and label sit in
 * separate lists rather than in one object per person.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

/**
 * The type argument makes the inherited data an ArrayList of DataBean, which the toString below
 * prints.
 */
class AstrolabeCoupleRecordListBean : BaseResponse<ArrayList<AstrolabeCoupleRecordListBean.DataBean>>() {

    class DataBean{

        var id: String? = null
        var user_id: String? = null
        var score: String? = null
        var birth_area_list: List<String>? = null
        var birthday_list: List<String>? = null
        /**
         * sex_list and label_list hold Ints while the other lists hold Strings.
         */
        var sex_list: List<Int>? = null
        var name_list: List<String>? = null
        var label_list: List<Int>? = null

        override fun toString(): String {
            return "DataBean(id=$id, user_id=$user_id, score=$score, birth_area_list=$birth_area_list, birthday_list=$birthday_list, sex_list=$sex_list, name_list=$name_list, label_list=$label_list)"
        }


    }

    override fun toString(): String {
        return "AstrolabeCoupleRecordListBean(data=$data)"
    }


}
