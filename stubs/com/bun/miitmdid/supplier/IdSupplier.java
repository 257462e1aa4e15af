// Stand-in for the MSA OAID SDK (com.bun.miitmdid): not the SDK, only what this app calls.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getAAID();

    /** Releases the device's id service. */
    void shutDown();
}
