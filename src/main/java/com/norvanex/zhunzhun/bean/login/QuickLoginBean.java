package com.norvanex.zhunzhun.bean.login;

/**
 * One-key login result of the carrier SDK: token is exchanged for the phone number by the server.
 */
public class QuickLoginBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
