/**
 * Stand-in for Aliyun OSS's local (client-side) error (com.alibaba.sdk.android.oss): bad input,
 * missing file, I/O failure.
 */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
