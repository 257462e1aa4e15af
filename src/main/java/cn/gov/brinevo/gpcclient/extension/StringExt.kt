package cn.gov.brinevo.gpcclient.extension

import android.util.Patterns

/**
 * Whether the whole string is a web URL (scheme optional).
 */
fun String.isUrl(): Boolean = Patterns.WEB_URL.matcher(this).matches()
