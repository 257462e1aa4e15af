/*
 * Shows a two-step privacy consent flow and remembers acceptance in a private shared-preferences
 * flag. showDialog builds the first dialog, whose description text gets two coloured clickable
 * spans that report a title and URL through clickCallback. Declining opens a second dialog that
 * either exits through exitCallback or agrees. Both agree paths go through setAgreed, which writes
 * the flag, dismisses the first dialog and runs agreeCallback, so agreed returns true on later
 * launches.
 */
package cn.gov.brinevo.gpcclient.privacy

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.utils.AppType
import cn.gov.brinevo.gpcclient.utils.AppUtils

/**
 * 隐私弹框管理
 */
object Privacy {

    /**
     * Preferences file and key shared by agreed and setAgreed; they must stay identical for
     * consent to persist.
     */
    private const val spName = "FlutterSharedPreferences"
    private const val agreedKey = "flutter.sp_has——confirmed_policy"

    fun privacyUrl(context: Activity): String = context.getString(R.string.privacy_url)

    fun userAgreementUrl(context: Activity): String = context.getString(R.string.service_url)

    /**
     * False when the key was never written, but true whenever AppUtils.appType equals
     * AppType.DS.value, whatever the stored flag.
     */
    fun agreed(context: Context): Boolean = context.getSharedPreferences(spName, Context.MODE_PRIVATE).getBoolean(agreedKey, false) || AppUtils.appType == AppType.DS.value

    /**
     * @param context Activity 上下文
     * @param exitCallback 退出回调
     * @param agreeCallback 同意回调
     * @param clickCallback 链接点击回调
     */
    fun showDialog(context: Activity, exitCallback: (() -> Unit)?, agreeCallback: (() -> Unit)?, clickCallback: ((String, String) -> Unit)?) {
        // 第一层  同意弹框
        val builder = AlertDialog.Builder(context).apply {
            // Back presses and outside touches cannot close the dialog, so the user must pick a
            // button.
            setCancelable(false)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null)
        val dialog = builder.setView(view).create()
        view.findViewById<TextView>(R.id.tvDisagree).setOnClickListener {
            dialog.dismiss()
            // The second dialog's agree action reuses setAgreed with the first dialog, so agreeing
            // from either dialog stores the same flag and fires the same agreeCallback.
            showDisagreeDialog(context, exitCallback) {
                setAgreed(context, agreeCallback, dialog)
            }
        }
        view.findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            setAgreed(context, agreeCallback, dialog)
        }
        view.findViewById<TextView>(R.id.tvLink).apply tvLink@{
            val linkDes = context.getString(R.string.privacy_link_des)
            SpannableStringBuilder(linkDes).apply {
                val privacyLinkKey = context.getString(R.string.privacy_link_key)
                val uaLinkKey = context.getString(R.string.user_agreement_link_key)
                // Each key must appear verbatim inside privacy_link_des, since only its first
                // occurrence is coloured and made clickable.
                setSpan(context, linkDes, privacyLinkKey, this@tvLink, clickCallback)
                setSpan(context, linkDes, uaLinkKey, this@tvLink, clickCallback)
            }.let {
                setText(it)
            }
        }
        dialog.show()
        // The width is set after show() so it applies to the window just displayed.
        dialog.setDialogWidth(context)
    }

    private fun SpannableStringBuilder.setSpan(context: Activity, linkDes: String, linkKey: String, tvLink: TextView, clickCallback: ((String, String) -> Unit)?) {
        // Example: for linkDes "Read Policy and Terms" and key "Policy", startIndex is 5 and
        // endIndex 11, covering exactly the key.
        val startIndex = linkDes.indexOf(linkKey)
        val endIndex = startIndex + linkKey.length
        setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrivacyLink)),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvLink.movementMethod = LinkMovementMethod.getInstance()
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The key is matched back against the two string resources to choose the title and
                // URL; a key matching neither does nothing.
                when (linkKey) {
                    context.getString(R.string.privacy_link_key) -> {
                        clickCallback?.invoke("隐私政策", privacyUrl(context))
                    }
                    context.getString(R.string.user_agreement_link_key) -> {
                        clickCallback?.invoke("服务协议", userAgreementUrl(context))
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * apply() writes to disk asynchronously, but the in-memory preferences update at once, so
     * agreed sees true immediately.
     */
    private fun setAgreed(context: Activity, agreeCallback: (() -> Unit)?, dialog: AlertDialog) {
        context
            .getSharedPreferences(spName, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(agreedKey, true)
            .apply()
        dialog.dismiss()
        agreeCallback?.invoke()
    }

    /**
     * 二次确认不同意弹框
     */
    private fun showDisagreeDialog(context: Activity, exitCallback: (() -> Unit)?, agreeCallback: (() -> Unit)?) {
        val builder = AlertDialog.Builder(context).apply {
            setCancelable(false)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_disagree, null)
        val dialog = builder.setView(view).create()
        view.findViewById<TextView>(R.id.tvExitApp).setOnClickListener {
            dialog.dismiss()
            exitCallback?.invoke()
        }
        view.findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            dialog.dismiss()
            agreeCallback?.invoke()
        }
        dialog.show()
        dialog.setDialogWidth(context)
    }

    private fun AlertDialog.setDialogWidth(context: Activity) {
        val dialogWindow = window
        if (dialogWindow != null) {
            val display = context.windowManager.defaultDisplay
            val lp: WindowManager.LayoutParams = dialogWindow.attributes
            // For example, a 1080-pixel-wide display gives a dialog width of 810.
            lp.width = (display.width * 0.75).toInt()
            dialogWindow.attributes = lp
        }
    }
}
