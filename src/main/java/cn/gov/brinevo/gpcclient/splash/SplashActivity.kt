/*
 * Routes each launch by consent state: with consent already recorded it forwards the launch intent
 * to ZcyMainActivity and finishes. Otherwise it shows the privacy dialogs. Agreeing initialises
 * the SDK before opening the main screen without a transition animation, and declining exits the
 * app. A link tap opens H5Activity with the chosen title and URL while the splash stays
 * underneath.
 */
package cn.gov.brinevo.gpcclient.splash

import android.app.Activity
import android.os.Bundle

import cn.gov.brinevo.gpcclient.GPCClientApp
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.privacy.Privacy
import cn.gov.brinevo.gpcclient.ui.activity.H5Activity
import cn.gov.brinevo.gpcclient.ui.activity.ZcyMainActivity

class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        if (Privacy.agreed(this)) {
            ZcyMainActivity.open(this, intent)
            finish()
        } else {
            Privacy.showDialog(this,
                exitCallback = {
                    GPCClientApp.instance().exit()
                    finish()
                },
                agreeCallback = {
                    GPCClientApp.instance().initSdk()
                    ZcyMainActivity.open(this, intent)
                    finish()
                    //关闭页面显示效果
                    overridePendingTransition(0, 0)
                },
                clickCallback = { title, url ->
                    H5Activity.startActivity(this, url, title, true)
                }
            )
        }
    }
}
