/** Stand-in for SmartRefreshLayout's SpinnerStyle (com.scwang.smartrefresh:SmartRefreshLayout 1.x): how a header/footer moves with the drag. */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
