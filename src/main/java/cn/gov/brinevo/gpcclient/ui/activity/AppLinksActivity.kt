/*
 * Routes verified App Links. The incoming URI's host must match the host of the configured build
 * URL. A root path hands off to LauncherDispatcher, and any other path opens the full link in
 * H5Activity without a header. The activity finishes right after routing, so it does not stay on
 * the back stack.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.app.TaskStackBuilder
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import cn.gov.brinevo.gpcclient.module.dispatch.LauncherDispatcher
import cn.gov.brinevo.gpcclient.utils.ActivityHelper
import com.example.config.APPConfig

/**
 * App Links 入口
 */
class AppLinksActivity : FragmentActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val appLinkData = intent.data

        appLinkData?.let {
            handlerAppLinks(it)
        }

        finish()
    }

    private fun handlerAppLinks(uri: Uri)
    {
        val host = uri.host
        val path = uri.path

        // 必须满足相应的 host
        if (Uri.parse(APPConfig.getBuildConfig().host).host == host)
        {
            // 唤起主界面
            if ("/" == path || "" == path)
            {
                LauncherDispatcher.dispatch(this)
            }
            else
            {
                handleOtherUrl(uri.toString())
            }
        }
    }

    /**
     * 在 H5 页面中打开其他链接
     */
    private fun handleOtherUrl(url: String)
    {
        intent = Intent(this, H5Activity::class.java)
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putBoolean("showHeader", false)
        intent.putExtras(bundle)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // When ActivityHelper reports ZcyMainActivity as already launched, the H5 page starts on
        // its own. Otherwise TaskStackBuilder first adds H5Activity's manifest parent chain, so
        // Back leads to that parent instead of leaving the app.
        if (ActivityHelper.isLaunchedActivity(this, ZcyMainActivity::class.java))
        {
            startActivity(intent)
        }
        else
        {
            TaskStackBuilder.create(this)
                .addParentStack(intent.component)
                .addNextIntent(intent)
                .startActivities()
        }
    }
}
