/**
 * Stand-in for Agora RTC's user info (io.agora.rtc2): numeric uid and the user account string.
 */
package io.agora.rtc2;

public class UserInfo {
    public int uid;
    public String userAccount;

    public UserInfo() {
    }

    public UserInfo(int uid, String userAccount) {
        this.uid = uid;
        this.userAccount = userAccount;
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", userAccount='" + userAccount + "'}";
    }
}
