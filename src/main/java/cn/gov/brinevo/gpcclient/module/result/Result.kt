/*
 * Starts an activity for a result from any FragmentActivity by passing the request to one headless
 * RetainFragment, found or added under a fixed tag, which hands the result to the callback.
 */
package cn.gov.brinevo.gpcclient.module.result

import android.content.Intent
import androidx.fragment.app.FragmentActivity

class Result {
    companion object {
        private const val TAG = "Result:RetainFragment"

        fun start(activity: FragmentActivity, intent: Intent, requestCode: Int, callback: ((Int, Int, Intent?) -> Unit)?) {
            var retainFragment = activity.supportFragmentManager.findFragmentByTag(TAG) as RetainFragment?
            if (retainFragment == null) {
                retainFragment = RetainFragment()
                activity.supportFragmentManager
                        .beginTransaction()
                        .add(retainFragment, TAG)
                        .commitAllowingStateLoss()
                // Attaches the fragment now, before it launches the intent below.
                activity.supportFragmentManager.executePendingTransactions()
            }
            retainFragment.start(intent, requestCode, callback)
        }
    }
}
