// Stand-in for the MSA OAID SDK (com.bun.miitmdid): not the SDK, only what this app calls.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Reads the device's ids from the maker's id service. This device has none until a test plays one
 * with setDeviceService; InitSdk then answers through the listener.
 */
public final class MdidSdkHelper {
    private static final int RESULT_OK = 0;
    private static final int DEVICE_NOT_SUPPORTED = 1;

    private static String deviceAaid;

    private MdidSdkHelper() {
    }

    /** The device's id service gives this AAID; null takes the service away. */
    public static synchronized void setDeviceService(String aaid) {
        deviceAaid = aaid;
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String aaid;
        synchronized (MdidSdkHelper.class) {
            aaid = deviceAaid;
        }
        if (aaid == null) {
            listener.OnSupport(false, null);
            return DEVICE_NOT_SUPPORTED;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getAAID() {
                return aaid;
            }

            @Override
            public void shutDown() {
            }
        });
        return RESULT_OK;
    }
}
