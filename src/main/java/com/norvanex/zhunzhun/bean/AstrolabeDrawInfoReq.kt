/*
 * Mutable request holding up to two people's birthday, birth area, name, sex, avatar, archive id,
 * label and address, the second set suffixed 1, plus createRecord and user_str.
 */
package com.norvanex.zhunzhun.bean

class AstrolabeDrawInfoReq{

    /**
     * Inferred as Int, and printed last by toString.
     */
    var createRecord = 0

    var birthday: String = ""

    var birth_area: String = ""

    var name: String = ""

    /**
     * sex and sex1 start at 3, while archive ids and labels start at -1.
     */
    var sex: Int = 3

    var avatar: String = ""

    var archive_id = -1

    var label: Int = -1

    var birthday1: String = ""

    var birth_area1: String = ""

    var name1: String = ""

    var sex1: Int = 3

    var user_str: String = ""

    var archive_id1 = -1

    var avatar1: String = ""

    var label1: Int = -1

    /**
     * address and address1 are not included in the toString below.
     */
    var address:String=""

    var address1:String=""

    override fun toString(): String {
        return "AstrolabeDrawInfoReq(birthday='$birthday', birth_area='$birth_area', name='$name', sex=$sex, avatar='$avatar', archive_id=$archive_id, label=$label, birthday1='$birthday1', birth_area1='$birth_area1', name1='$name1', sex1=$sex1, user_str='$user_str', archive_id1=$archive_id1, avatar1='$avatar1', label1=$label1, createRecord=$createRecord)"
    }


}
