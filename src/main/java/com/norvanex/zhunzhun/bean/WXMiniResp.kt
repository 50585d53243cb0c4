/*
 * Holds a nullable data object that describes a share target: a web page URL, user name, path,
 * share-ticket flag, integer mini-program type, title, description and thumbnail URL.
 */
package com.norvanex.zhunzhun.bean

class WXMiniResp {
    var data: DataBean? = null

    class DataBean {
        var webpageUrl: String? = null
        var userName: String? = null
        var path: String? = null
        var withShareTicket = false
        var miniprogramType = 0
        var title: String? = null
        var description: String? = null
        var thumbDataUrl: String? = null

        /**
         * Builds a bracketed string that quotes each nullable field. A null field shows as the
         * text null instead of throwing, because string concatenation converts it.
         */
        override fun toString(): String {
            return "DataBean{" +
                    "webpageUrl='" + webpageUrl + '\'' +
                    ", userName='" + userName + '\'' +
                    ", path='" + path + '\'' +
                    ", withShareTicket=" + withShareTicket +
                    ", miniprogramType=" + miniprogramType +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", thumbDataUrl='" + thumbDataUrl + '\'' +
                    '}'
        }
    }
}
