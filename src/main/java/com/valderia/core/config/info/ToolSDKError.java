/*
 * Carries a failure as a client code and message, plus an optional domain name, domain code,
 * domain message and cause, put together through the nested Builder. newBuilder or the Builder
 * constructor fixes the client code, each setter fills a field on the same instance, and build
 * returns that instance. toString prints every field and shows the cause in place of the domain
 * message when one is set.
 */
package com.valderia.core.config.info;

import com.IPublic;

import java.util.Locale;

public class ToolSDKError implements IPublic
{
    private int clientCode;         // client 错误码
    private String clientMessage;   // client 错误信息

    private String errorDomain;     // 错误域
    private int domainCode;         // 错误域 错误码
    private String domainMessage;   // 错误域 错误信息

    private Throwable exception;

    public static ToolSDKError.Builder newBuilder(int clientCode)
    {
        return new Builder(clientCode);
    }

    public int getClientCode()
    {
        return clientCode;
    }

    public String getClientMessage()
    {
        return clientMessage;
    }

    public int getDomainCode()
    {
        return domainCode;
    }

    public String getDomainMessage() {
        return domainMessage;
    }

    public String getErrorDomain() {
        return errorDomain;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString()
    {
        // Example: client code 100002 with message "Param Error:" and nothing else set prints
        // domain null, domainCode 0 and domainMsg null, because unset fields keep Java defaults;
        // %d follows the default locale's digits.
        return String.format(Locale.getDefault(),"Error: %s (code: %d, domain: %s, domainCode: %d, domainMsg: %s)",clientMessage,clientCode,errorDomain,domainCode,exception != null ? exception.toString() : domainMessage);
    }

    private ToolSDKError(int clientCode) {
        this.clientCode = clientCode;
    }

    public static class Builder implements IPublic
    {
        /**
         * build returns this same object, not a copy, so setters called after build still change
         * an error already handed out, and calling build twice returns one instance.
         */
        ToolSDKError error = null;

        public Builder(int clientCode){
            this.error = new ToolSDKError(clientCode);
        }

        public ToolSDKError build() {
            return this.error;
        }

        public Builder setClientMessage(String clientMessage) {
            this.error.clientMessage = clientMessage;
            return this;
        }

        public Builder setDomainCode(int domainCode) {
            this.error.domainCode = domainCode;
            return this;
        }

        public Builder setDomainMessage(String domainMessage) {
            this.error.domainMessage = domainMessage;
            return this;
        }

        public Builder setErrorDomain(String errorDomain) {
            this.error.errorDomain = errorDomain;
            return this;
        }


        public Builder setException(Throwable exception) {
            this.error.exception = exception;
            return this;
        }
    }

    /**
     * String values for setErrorDomain; nothing here sets a domain by default, so it stays null
     * unless a caller picks one.
     */
    public static class ToolSDKErrorDomain implements IPublic {
        public static final String ToolSDKErrorDomainSDKClient = "SDKErrorDomainSDKClient";
        public static final String ToolSDKErrorDomainSDKServer = "SDKErrorDomainSDKServer";
    }
}
