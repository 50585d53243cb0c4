/*
 * Nests SexLabelBean, an immutable pair of a label name and sex value.
 */
package com.norvanex.zhunzhun.speedDating

class LabelsBean{
    class SexLabelBean(val name : String , val sex_value : Int)

}
