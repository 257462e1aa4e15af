/*
 * The buttons get their click handlers in onCreate, which runs when the dialog is first shown.
 * Each click reads mListener at that moment, so setDialogListener works whether it is called
 * before or after show.
 */
package cn.gov.brinevo.flutter.plugins.face_collection

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View

/**
 * Shown when face collection times out: recollect starts over, return leaves the screen.
 */
class TimeoutDialog(activity: Activity) : Dialog(activity) {

    private var mListener: OnTimeoutDialogClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_face_timeout)
        // These handlers never dismiss the dialog themselves; with no listener set, a click does
        // nothing.
        findViewById<View>(R.id.btn_recollect).setOnClickListener { mListener?.onRecollect() }
        findViewById<View>(R.id.btn_return).setOnClickListener { mListener?.onReturn() }
    }

    fun setDialogListener(listener: OnTimeoutDialogClickListener) {
        mListener = listener
    }

    interface OnTimeoutDialogClickListener {
        fun onRecollect()
        fun onReturn()
    }
}
