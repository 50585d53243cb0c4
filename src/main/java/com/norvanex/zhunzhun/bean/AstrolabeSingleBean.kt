/*
 * Response bean whose inherited data is one DataBean. That DataBean groups an astrolabe name/value
 * pair, an element summary, a user_str and a list of planet entries. Each nested class is a
 * mutable holder whose fields are nullable and start as null. Each one overrides toString, so
 * printing a DataBean also prints every nested bean it holds.
 */
package com.norvanex.zhunzhun.bean

/**
 * The type argument makes the inherited data a single DataBean rather than a list.
 */
class AstrolabeSingleBean : BaseResponse<AstrolabeSingleBean.DataBean>() {
    class DataBean {
        var astrolabe: AstrolabeBean? = null
        var element: ElementBean? = null
        var user_str: String? = null
        /**
         * Stays null when never set, which differs from an empty list.
         */
        var planet: List<PlanetBean>? = null

        override fun toString(): String {
            return "DataBean(astrolabe=$astrolabe, element=$element, user_str=$user_str, planet=$planet)"
        }


        class AstrolabeBean {

            var value: String? = null
            var name: String? = null

            override fun toString(): String {
                return "AstrolabeBean(value=$value, name=$name)"
            }


        }

        class ElementBean {

            var element_name: String? = null
            var content: String? = null
            /**
             * Percentages are held as strings, not numbers.
             */
            var percentage: List<String>? = null

            override fun toString(): String {
                return "ElementBean(element_name=$element_name, content=$content, percentage=$percentage)"
            }


        }

        /**
         * One planet entry: value and name match the AstrolabeBean pair, and astro, astro_name,
         * title, content and desc add text about it.
         */
        class PlanetBean {

            var value: String? = null
            var name: String? = null
            var astro: String? = null
            var content: String? = null
            var title: String? = null
            var astro_name: String? = null
            var desc: String? = null

            override fun toString(): String {
                return "PlanetBean(value=$value, name=$name, astro=$astro, content=$content, title=$title, astro_name=$astro_name, desc=$desc)"
            }


        }
    }
}
