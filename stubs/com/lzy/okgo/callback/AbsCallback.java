/** Stand-in for OkGo's AbsCallback: convert the response, then onSuccess or onError, then onFinish. */
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Converter<T> {
    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Throwable e = response == null ? null : response.getException();
        if (e != null) android.util.Log.w("OkGo", "request failed", e);
    }

    public void onFinish() {
    }
}
