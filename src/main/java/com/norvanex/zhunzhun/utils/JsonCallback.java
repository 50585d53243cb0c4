package com.norvanex.zhunzhun.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkGo callback that parses the reply body as JSON into T, the type argument given by the
 * anonymous subclass (e.g. {@code new JsonCallback<BaseRespBean<X>>() {...}}).
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private final Type type;

    public JsonCallback() {
        Type superclass = getClass().getGenericSuperclass();
        type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0]
                : Object.class;
    }

    /**
     * The body parsed as T; null when there is no body.
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        JsonReader reader = new JsonReader(body.charStream());
        try {
            return new Gson().fromJson(reader, type);
        } finally {
            response.close();
        }
    }
}
