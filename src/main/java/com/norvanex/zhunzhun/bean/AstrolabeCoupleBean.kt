/*
 * BaseResponse whose DataBean carries score, tacit_degree, tacit_desc and user_str as nullable
 * strings, plus two nullable lists of nested beans.
 */
package com.norvanex.zhunzhun.bean

import java.util.ArrayList

class AstrolabeCoupleBean :  BaseResponse<AstrolabeCoupleBean.DataBean>(){
    class DataBean {


         var score: String? = null
         var tacit_degree: String? = null
         var tacit_desc: String? = null
         var user_str: String? = null

        /**
         * Name and value pair used as an entry of astrolabe_list.
         */
        class AstrolabeListBean {
             var name: String? = null
             var value: String? = null
        }
        /**
         * Entry of details: five from-side and five to-side fields in matching sets, plus title,
         * action and content, all nullable strings.
         */
        class DetailsBean {
             var title: String? = null
             var from: String? = null
             var from_astro_value : String? = null
             var from_value : String? = null
             var from_astro :String? = null
             var from_content :String? = null
             var to : String? = null
             var to_astro : String? = null
             var to_astro_value : String? = null
             var to_value : String? = null
             var to_content : String? = null
             var action : String? = null
             var content : String? = null
        }

         /**
          * Both lists default to null, so callers must check before iterating.
          */
         var astrolabe_list : ArrayList<AstrolabeListBean>? =null
         var details :ArrayList<DetailsBean>? =null


    }
}
