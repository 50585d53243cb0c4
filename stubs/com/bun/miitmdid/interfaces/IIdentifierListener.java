/**
 * Stand-in for the MSA (MIIT) OAID SDK's result listener (com.bun.miitmdid.interfaces).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
