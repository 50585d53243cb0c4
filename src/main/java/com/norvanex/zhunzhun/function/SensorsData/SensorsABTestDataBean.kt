/*
 * Holds the Tarot text experiment's variant data; every field has a default, so a no-argument
 * instance carries the tarot_text_0 titles and icons for both entry points.
 */
package com.norvanex.zhunzhun.function.SensorsData

class SensorsABTestDataBean {

    /**
     * 塔罗文案变更
     */
    data class TarotTextExtraData(
        // 变体名称
        var name: String = "tarot_text_0",
        // 首页塔罗解牌点问按钮标题
        var title: String = "塔罗",
        // 首页塔罗解牌点问按钮图标
        var icon: String = "https://toolres.example/app/image/icon/abTest/icon_taluo.png",
        // 底部deck页面塔罗解牌按钮标题
        var quick_title: String = "塔罗",
        // 底部deck页面塔罗解牌按钮图标
        var quick_icon: String = "https://toolres.example/app/image/icon/abTest/icon_taluo_quick.png"
    )

}
