/**
 * Stand-in for the MSA (MIIT) OAID SDK's identifier supplier (com.bun.miitmdid.interfaces).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
