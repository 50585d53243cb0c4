/**
 * Stand-in for Agora RTM's error report (io.agora.rtm): a numeric code, a reason text and the
 * operation that failed. Codes used by this stand-in: 1 not logged in / bad state, 2 bad argument,
 * 3 peer unreachable, 4 not subscribed.
 */
package io.agora.rtm;

public class ErrorInfo {
    private final int errorCode;
    private final String errorReason;
    private final String operation;

    public ErrorInfo(int errorCode, String errorReason, String operation) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        this.operation = operation;
    }

    public ErrorInfo(int errorCode) {
        this(errorCode, "", "");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getErrorDescription() {
        return errorReason;
    }

    public String getOperation() {
        return operation;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode=" + errorCode + ", errorReason='" + errorReason + "', operation='" + operation + "'}";
    }
}
