/*
 * Full-screen image viewer. The JSON "param" extra is parsed with Gson into an ImageInfo, whose
 * urls list feeds an ImageAdapter in a ViewPager. BaseActivity calls initExtras before initViews,
 * so imageInfo is already set when the pager adapter is built.
 */
package cn.gov.brinevo.gpcclient.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.data.domain.response.ImageInfo
import cn.gov.brinevo.gpcclient.ui.adapter.ImageAdapter
import com.google.gson.Gson

/**
 * 图片浏览
 */
class PreviewActivity : BaseActivity() {

    private var imageInfo: ImageInfo? = null

    companion object {
        fun startActivity(context: Context, param: String) {
            val toIntent = Intent(context, PreviewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("param", param)
            toIntent.putExtras(bundle)
            context.startActivity(toIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pics_view)
    }

    /**
     * The header takes the name of the first image. An empty list, a missing list or a missing
     * param shows the default preview title, while a first image with a null name keeps the
     * layout's own title text.
     */
    override fun initExtras(bundle: Bundle) {
        val param = bundle.getString("param")

        findViewById<View>(R.id.back_tv).setOnClickListener {
            finish()
        }

        //header 标题
        if (param != null) {
            imageInfo = Gson().fromJson(param, ImageInfo::class.java)
            val urls = imageInfo?.urls
            if (urls != null && urls.size > 0) {
                urls[0].name?.let {
                    findViewById<TextView>(R.id.header_title_tv).text = it
                }
            } else {
                findViewById<TextView>(R.id.header_title_tv).text = "图片预览"
            }
        } else {
            findViewById<TextView>(R.id.header_title_tv).text = "图片预览"
        }
    }


    //viewpager
    override fun initViews() {
        val viewpager = findViewById<ViewPager>(R.id.message_pager)
        // The adapter receives null urls when parsing yielded nothing, and paging starts at index
        // 0.
        val adapter = ImageAdapter(this, imageInfo?.urls, 0)

        viewpager.adapter = adapter
        viewpager.setCurrentItem(0, true)
    }
}
