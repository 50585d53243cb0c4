/**
 * Stand-in for the ThinkingData core SDK's HTTP response (cn.thinkingdata.core.network): the HTTP
 * status (0 when no connection could be made), the body text and, on failure, the error message.
 */
package cn.thinkingdata.core.network;

public final class TDNetResponse {
    public int statusCode;
    public String responseData;
    public String errorMsg;
}
