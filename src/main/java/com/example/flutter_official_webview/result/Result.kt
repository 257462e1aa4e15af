/*
 * Starts an activity for result from any FragmentActivity and hands the answer to a lambda instead
 * of the activity's onActivityResult. start finds or adds a headless RetainFragment under a fixed
 * tag, then has that fragment launch the intent with the callback.
 */
package com.example.flutter_official_webview.result

import android.content.Intent

import androidx.fragment.app.FragmentActivity

class Result {
    companion object {
        private const val TAG = "Result:RetainFragment"

        fun start(
            activity: FragmentActivity,
            intent: Intent,
            requestCode: Int,
            callback: Function3<Int?, Int?, Intent?, Unit>?
        ) {
            var fragment = (activity.supportFragmentManager.findFragmentByTag(TAG)
                    as RetainFragment?)
            if (fragment == null) {
                fragment = RetainFragment()
                activity.supportFragmentManager.beginTransaction()
                    .add(fragment, TAG).commitAllowingStateLoss()
                // Runs the add right away, so the fragment is attached before
                // startActivityForResult, which throws on a detached fragment.
                activity.supportFragmentManager.executePendingTransactions()
            }
            fragment.start(intent, requestCode, callback)
        }
    }
}
