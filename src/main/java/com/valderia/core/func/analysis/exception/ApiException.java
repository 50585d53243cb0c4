package com.valderia.core.func.analysis.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Thrown by the analysis API when the caller's input cannot be used (e.g. data that is not a JSON
 * object). code tells the kind of error, detail carries the underlying reason.
 */
public class ApiException extends Exception {
    /** The input was not valid JSON, or lacked a required key. */
    public static final int CODE_JSON = 1001;

    private final int code;
    private final String detail;

    public ApiException(int code, String message, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }

    public static ApiException getJsonException(String message, String detail) {
        return new ApiException(CODE_JSON, message, detail);
    }

    /**
     * The throwable's stack trace as text ("" for null).
     */
    public static String getString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message=" + getMessage() + ", detail=" + detail + "}";
    }
}
