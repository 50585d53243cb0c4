package com.norvanex.zhunzhun.bean;

/**
 * A server reply whose payload is read as T from the "data" field.
 */
public class BaseResponse<T> extends BaseBean {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
