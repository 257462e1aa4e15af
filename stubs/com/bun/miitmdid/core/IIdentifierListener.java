// Stand-in for the MSA OAID SDK (com.bun.miitmdid): not the SDK, only what this app calls.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    /** The device's ids: a supplier when the device supports them, else null. */
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
