/*
 * Holds three strings and an Integer role as a mutable value object, readable and writable through
 * its public fields or the getter and setter pairs.
 */
package com.norvanex.zhunzhun.kryonet;

public final class ReconnectedChatBean {

    /**
     * The strings start empty rather than null, but the setters store whatever they receive,
     * including null.
     */
    public String channel = "";

    public String userId = "";

    public String expertId = "";

    /**
     * Starts at zero; because it is boxed, setRole(null) can leave it null.
     */
    public Integer role = 0;


    public final String getChannel() {
        return this.channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getExpertId() {
        return this.expertId;
    }

    public final void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public final Integer getRole() {
        return this.role;
    }

    public final void setRole(Integer role) {
        this.role = role;
    }


}
