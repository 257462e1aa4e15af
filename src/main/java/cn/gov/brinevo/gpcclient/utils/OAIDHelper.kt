/*
 * Starts the identifier SDK with this object as its listener; on the callback it stores the
 * supplier's aaid through Settings and then shuts the supplier down.
 */
package cn.gov.brinevo.gpcclient.utils

import android.content.Context
import android.util.Log
import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.data.repository.file.Settings
import com.bun.miitmdid.core.IIdentifierListener
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.supplier.IdSupplier

object OAIDHelper : IIdentifierListener {
    fun init(cxt: Context) {
        val ret = MdidSdkHelper.InitSdk(cxt, true, this)
        Log.d("OAIDHelper", "return value: $ret")
    }

    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        Log.d("OAIDHelper", "isSupport:$isSupport, _supplier:$supplier")
        // This is null when no supplier arrived and is stored anyway, using the app instance's
        // context rather than the one given to init.
        val oaid = supplier?.aaid
        Settings.setMSADeviceId(GPCClientApp.instance().applicationContext, oaid)
        supplier?.shutDown()
        Log.d("OAIDHelper", "设备唯一标识AAID:$oaid")
    }
}
