/*
 * Holds a callback result: a status string, a long message id and an int review status. toString
 * prints all three.
 */
package com.norvanex.zhunzhun.bean;

public class ServerCallbackReturnBean {
    /**
     * The field name is capitalized and differs from setStatus's parameter only by case, so the
     * setter can assign Status without a this prefix.
     */
    private String Status;
    /**
     * Declared as long, so ids above Integer.MAX_VALUE (2147483647) still fit.
     */
    private long message_id;
    private int review_status;

    public long getMessage_id() {
        return message_id;
    }

    public int getReview_status() {
        return review_status;
    }

    public String getStatus() {
        return Status;
    }

    public void setMessage_id(long message_id) {
        this.message_id = message_id;
    }

    public void setReview_status(int review_status) {
        this.review_status = review_status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public String toString() {
        // Uses the fully qualified class name as the prefix, while the other beans here use short
        // names.
        return "com.norvanex.zhunzhun.bean.ServerCallbackReturnBean{" +
                "Status='" + Status + '\'' +
                ", message_id=" + message_id +
                ", review_status=" + review_status +
                '}';
    }
}
