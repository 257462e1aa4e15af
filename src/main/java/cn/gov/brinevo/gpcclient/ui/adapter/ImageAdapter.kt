/*
 * Pager adapter that shows one zoomable image page for each entry of the image-info list and loads
 * each URL with Fresco. Pages are inflated on demand in instantiateItem. The page view itself is
 * the key object, so isViewFromObject compares by identity and destroyItem only removes that view
 * from the container. When Fresco delivers the final image, its pixel width and height are passed
 * to the photo view's update.
 */
package cn.gov.brinevo.gpcclient.ui.adapter

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import cn.gov.brinevo.gpcclient.R
import cn.gov.brinevo.gpcclient.data.domain.response.ImageInfo

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo as FrescoImageInfo

import me.relex.photodraweeview.PhotoDraweeView

class ImageAdapter(context: Context?, private val mImageInfo: List<ImageInfo.Info>?, private val mIndex: Int) : PagerAdapter() {
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int {
        // A null list gives a count of zero, so the pager shows no pages.
        return mImageInfo?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view: View = `object` as View
        container.removeView(view)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mLayoutInflater.inflate(R.layout.item_picture_layout, container, false)
        val image: PhotoDraweeView = view.findViewById(R.id.image_view)
        // get returns null for an out-of-range position or a null list, and TextUtils.isEmpty
        // treats null as empty, so no image request is made for such a position.
        val url = get(position)
        if (!TextUtils.isEmpty(url)) {
            try {
                val builder: PipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                builder.setUri(Uri.parse(url))
                // Passing the view's current controller lets Fresco reuse it instead of building a
                // new one.
                builder.setOldController(image.controller)
                builder.setControllerListener(object : BaseControllerListener<FrescoImageInfo?>() {
                    override fun onFinalImageSet(
                            id: String,
                            imageInfo: FrescoImageInfo?,
                            animatable: Animatable?
                    ) {
                        super.onFinalImageSet(id, imageInfo, animatable)
                        // The view is resized only when a non-null image info arrives.
                        if (imageInfo != null) {
                            image.update(imageInfo.width, imageInfo.height)
                        }
                    }
                })
                val controller: AbstractDraweeController<*, *>? = builder.build()
                image.controller = controller
                container.addView(view)
            } catch (e: Exception) {
            }
        }
        return view
    }

    /**
     * Bounds check: with 3 entries, index 3 or -1 returns null instead of throwing.
     */
    private operator fun get(index: Int): String? {
        return if (mImageInfo != null && mImageInfo.size > index && index >= 0) {
            mImageInfo[index].url
        } else null
    }
}
