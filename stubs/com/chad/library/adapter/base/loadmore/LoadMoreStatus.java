/** Stand-in for BRVAH's LoadMoreStatus (v3). */
package com.chad.library.adapter.base.loadmore;

public enum LoadMoreStatus {
    Complete, Loading, Fail, End
}
