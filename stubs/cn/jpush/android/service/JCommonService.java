/**
 * Stand-in for JCore's common service (cn.jpush.android.service): the app subclasses it so JCore can
 * run in the app's process. Here it is an idle Service that does not bind.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
