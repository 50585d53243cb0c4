/**
 * Stand-in for ShanYan's one-key login auth page (com.chuanglan.shanyan_sdk.view). The app only
 * checks "is the top activity this page"; the stand-in never opens it (one-key login is
 * unavailable here, see OneKeyLoginManager).
 */
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

public class ShanYanOneKeyActivity extends Activity {
}
