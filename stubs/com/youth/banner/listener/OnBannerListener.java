/** Stand-in for Banner 2.x's OnBannerListener: a click on a page. */
package com.youth.banner.listener;

public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
