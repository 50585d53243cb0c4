/*
 * Response model whose DataBean groups three lists: planet entries, house entries and PhaseData
 * entries with from, to and action values. PlanetData defines a natural ordering, so the planet
 * list can be sorted by kind, then house, then sign, then degree and fraction; HouseData and
 * PhaseData are plain mutable holders.
 */
package com.norvanex.zhunzhun.bean

class GetAstrolabeDataBeanResp : BaseResponse<GetAstrolabeDataBeanResp.DataBean>() {

    class DataBean {
        var user_str: String? = null
        /**
         * Unlike the house and phase lists, this is declared MutableList, so it can be sorted in
         * place by PlanetData's ordering.
         */
        var planet_data: MutableList<PlanetData> = ArrayList()
        var house_data: List<HouseData> = ArrayList()
        var phase_data: List<PhaseData> = ArrayList()

        class PlanetData : Comparable<PlanetData> {

            var kind: Int = 0
            var house: Int = 0
            var value: String = ""
            var degree: Int = 0
            var key: String = ""
            var fraction: Int = 0

            // Sort order of the zodiac signs, keyed by one character of the sign's name
            private val constellationMap = object : HashMap<String, Int>() {
                // The map is built per PlanetData instance; this init block fills it when the
                // anonymous HashMap subclass is constructed.
                init {
                    put("羯", 0)
                    put("瓶", 1)
                    put("鱼", 2)
                    put("羊", 3)
                    put("牛", 4)
                    put("双", 5)
                    put("蟹", 6)
                    put("狮", 7)
                    put("处", 8)
                    put("秤", 9)
                    put("蝎", 10)
                    put("射", 11)
                }
            }

            // Example: with equal kind and house, values 瓶 and 鱼 give 1 - 2 = -1, so the 瓶 entry
            // sorts first.
            override fun compareTo(other: PlanetData): Int {
                return if (kind == other.kind) {
                    if (house == other.house) {
                        return if (value != other.value) {
                            // A value that is not one of the twelve keys makes the lookup return
                            // null, and the cast then throws.
                            val key1 = constellationMap[value] as Int
                            val key2 = constellationMap[other.value] as Int
                            key1 - key2
                        } else if (degree == other.degree) {
                            // Reached only when kind, house, value and degree all match, so
                            // fraction breaks the tie.
                            fraction - other.fraction
                        } else {
                            degree - other.degree
                        }
                    } else {
                        house - other.house
                    }
                } else {
                    kind - other.kind
                }
            }
        }

        class HouseData {


            var fraction: Int = 0
            var value: String = ""
            var degree: Int = 0
        }

        class PhaseData {
            var from: String = ""
            var to: String = ""
            var action: Int = 0
        }
    }

}
