/*
 * Describes an SDK error by domain, domain code and message; it is built through the nested
 * Builder and can be shown to the user through an EventBus post. Builder writes straight into one
 * error object, so build returns that same object and later setter calls still change it. The
 * client code, client message and exception fields are reachable only through deprecated
 * constructors and setters, yet toString still prints them.
 */
package com.valderia.core.config.info;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import com.IPublic;
import com.valderia.core.event_bus.SDKEventBusMsgInfo;
import com.valderia.core.event_bus.ShowCoreErrorUIInfo;
import com.valderia.core.listener.SDKUIDismissListener;

import java.util.Locale;

/**
 * Description of an error
 *
 */
public class SupereraCoreError implements IPublic {
    private String errorDomain;
    private int domainCode;
    private String domainMessage;

    @Deprecated
    private int clientCode; //客户端错误码,已停用
    @Deprecated
    private String clientMessage; //详细原因描述,已停用
    @Deprecated
    private Throwable exception;

    public static class SupereraSDKErrorDomain implements IPublic {
        public static final String SupereraErrorDomainSystem = "SupereraErrorDomainSystem";
        public static final String SupereraSDKErrorDomainSDKClient = "SupereraErrorDomainClient";
        public static final String SupereraSDKErrorDomainSDKServer = "SupereraErrorDomainServer";
    }

    /**
     * With the domain builder the client fields stay unset, so
     * newBuilder("X").setDomainCode(5).setDomainMessage("m") prints "Error: null (code: 0, domain:
     * X, domainCode: 5, domainMsg: m)". A set exception replaces the domain message in the last
     * slot.
     */
    @Override
    public String toString() {
        return String.format(
                Locale.getDefault(),
                "Error: %s (code: %d, domain: %s, domainCode: %d, domainMsg: %s)",
                clientMessage,
                clientCode,
                errorDomain,
                domainCode,
                exception != null ? exception.toString() : domainMessage
        );
    }

    public static SupereraCoreError.Builder newBuilder(String errorDomain) {
        return new SupereraCoreError.Builder(errorDomain);
    }

    /**
     * Leaves errorDomain null, so the error carries only its client code.
     */
    @Deprecated
    private SupereraCoreError(int clientCode) {
        this.clientCode = clientCode;
    }

    private SupereraCoreError(String errorDomain) {
        this.errorDomain = errorDomain;
    }

    /**
     * This posts code 4 with the error on the bus from EventBus.getDefault(). The dismiss listener is empty, so
     * the dismiss action is ignored.
     */
    public static void showErrorToast(SupereraCoreError error,Activity context){
        EventBus.getDefault().post(new SDKEventBusMsgInfo(4, new ShowCoreErrorUIInfo(context, new SDKUIDismissListener() {
            @Override
            public void onDismiss(String action) {

            }
        }, error)));
    }

    public int getDomainCode() {
        return domainCode;
    }

    public String getDomainMessage() {
        return domainMessage;
    }

    public String getErrorDomain() {
        return errorDomain;
    }

    /**
     * Starts from the client-code constructor, so the domain is null and the domain code is 0
     * unless they are set later.
     */
    @Deprecated
    public static Builder newBuilder(int clientCode) {
        return new Builder(clientCode);
    }

    @Deprecated
    public int getClientCode() {
        return clientCode;
    }

    @Deprecated
    public String getClientMessage() {
        return clientMessage;
    }

    @Deprecated
    public Throwable getException() {
        return exception;
    }


    public static class Builder implements IPublic{
        /**
         * Public and created in the constructor. build does not copy it, so the builder and every
         * caller of build share one instance.
         */
        public SupereraCoreError error = null;

        public Builder(String errorDomain) {
            this.error = new SupereraCoreError(errorDomain);
        }
        @Deprecated
        public Builder(int clientCode) {
            this.error = new SupereraCoreError(clientCode);
        }

        public SupereraCoreError build() {
            return this.error;
        }

        /**
         * Overrides the domain given to the constructor; with the deprecated int constructor it is
         * the only way to set a domain.
         */
        @Deprecated
        public Builder setErrorDomain(String domain) {
            this.error.errorDomain = domain;
            return this;
        }

        public Builder setDomainCode(int code) {
            this.error.domainCode = code;
            return this;
        }

        public Builder setDomainMessage(String domainMessage) {
            this.error.domainMessage = domainMessage;
            return this;
        }

        @Deprecated
        public Builder setClientMessage(String clientMessage) {
            this.error.clientMessage = clientMessage;
            return this;
        }

        @Deprecated
        public Builder setException(Throwable exception) {
            this.error.exception = exception;

            return this;
        }
    }
}
