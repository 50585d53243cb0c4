/*
 * Data class holding two people's birth area, birthday, name and sex, the second set suffixed _1;
 * equals, hashCode and copy use all eight constructor properties.
 */
package com.norvanex.zhunzhun.bean

data class AstrolabeCreateOrderCheckReq(
    var birth_area: String = "",
    var birth_area_1: String = "",
    var birthday: String = "",
    var birthday_1: String = "",
    var name: String = "",
    var name_1: String = "",
    var sex: Int = 0,
    var sex_1: Int = 0,

    ) {

    /**
     * Replaces the generated toString and puts quotes around the string values.
     */
    override fun toString(): String {
        return "AstrolabeCreateOrderCheckReq(birth_area='$birth_area', birth_area_1='$birth_area_1', birthday='$birthday', birthday_1='$birthday_1', name='$name', name_1='$name_1', sex=$sex, sex_1=$sex_1)"
    }
}
