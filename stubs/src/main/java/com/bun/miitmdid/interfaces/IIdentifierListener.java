/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, a device service not served anywhere).
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
