/*
 * Open subclass of the Flutter fragment activity that adds no behavior of its own.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import io.flutter.embedding.android.FlutterFragmentActivity

open class WrapperFlutterActivity : FlutterFragmentActivity()
