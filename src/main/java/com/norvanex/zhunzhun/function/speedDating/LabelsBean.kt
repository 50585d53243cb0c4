/*
 * Wraps SexLabelBean, which pairs a label name with an integer sex value.
 */
package com.norvanex.zhunzhun.function.speedDating

class LabelsBean {
    class SexLabelBean(val name:String,val sex_value:Int){

    }
}
