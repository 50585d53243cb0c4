package com.norvanex.zhunzhun.bean;

/**
 * Common shape of every server reply: a state with the result code (0 = success) and message.
 * Subclasses add their own data field.
 */
public class BaseBean {
    private StateBean state = new StateBean();

    public StateBean getState() {
        return state;
    }

    public void setState(StateBean state) {
        this.state = state;
    }

    public static class StateBean {
        private int code;
        private String msg = "";

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "StateBean{code=" + code + ", msg='" + msg + "'}";
        }
    }
}
