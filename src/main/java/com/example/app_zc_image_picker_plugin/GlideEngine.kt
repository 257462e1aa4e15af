/*
 * Implements the picker's image-loading calls with Glide requests. Only the two display paths go
 * through watermarked: the plain ImageView load, and the bitmap load that picks a normal or a
 * subsampling view. GIF, folder and grid loads never carry the mark. The mark is a
 * BitmapTransformation applied to the decoded bitmap before display. Its cache key and equality
 * depend on the asset path alone, so Glide keeps marked results apart from plain ones.
 */
package com.example.app_zc_image_picker_plugin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

import java.security.MessageDigest

/**
 * PictureSelector's image loader on Glide. With addWatermark, the images it loads for display carry
 * the Flutter asset fileName (of the Dart package packageName, if given) drawn over their middle.
 */
class GlideEngine private constructor(
    private val addWatermark: Boolean,
    private val packageName: String?,
    private val fileName: String?
) : ImageEngine {

    /**
     * The constructor is private, so instances come only from here, and the three values stay
     * fixed for the engine's life.
     */
    companion object {
        fun createGlideEngine(addWatermark: Boolean, packageName: String?, fileName: String?): GlideEngine =
            GlideEngine(addWatermark, packageName, fileName)
    }

    private fun <T> RequestBuilder<T>.watermarked(context: Context): RequestBuilder<T> {
        // With addWatermark false, or fileName null, the request is returned unchanged; so
        // addWatermark true with no fileName still loads plain images.
        if (!addWatermark || fileName == null) return this
        // where Flutter puts an asset in the apk
        val asset = if (packageName == null) "flutter_assets/$fileName" else "flutter_assets/packages/$packageName/$fileName"
        // With packageName "p" and fileName "m.png" the path is flutter_assets/packages/p/m.png;
        // without a packageName it is flutter_assets/m.png.
        return transform(Watermark(context, asset))
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        // into(imageView) ties the load to the context's lifecycle and replaces any earlier
        // request on the same view.
        Glide.with(context).load(url).watermarked(context).into(imageView)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView,
                           longImageView: SubsamplingScaleImageView, callback: OnImageCompleteCallback?) {
        // asBitmap yields a Bitmap whose size setResource can measure; the anonymous target
        // controls both views for this load.
        Glide.with(context).asBitmap().load(url).watermarked(context).into(object : ImageViewTarget<Bitmap>(imageView) {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                // callback is null on the four-argument overload, so the loading notifications are
                // then skipped.
                callback?.onShowLoading()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // On failure only the loading indicator is hidden; neither view's visibility is
                // changed.
                callback?.onHideLoading()
            }

            override fun setResource(resource: Bitmap?) {
                callback?.onHideLoading()
                // A null resource changes neither view.
                if (resource == null) return
                // MediaUtils.isLongImg decides from width and height alone, and exactly one of the
                // two views is left visible.
                val long = MediaUtils.isLongImg(resource.width, resource.height)
                longImageView.visibility = if (long) View.VISIBLE else View.GONE
                imageView.visibility = if (long) View.GONE else View.VISIBLE
                // cachedBitmap tells the subsampling view that the bitmap is held elsewhere, here
                // by Glide, so the view does not recycle it.
                if (long) longImageView.setImage(ImageSource.cachedBitmap(resource), ImageViewState(0f, PointF(0f, 0f), 0))
                else imageView.setImageBitmap(resource)
            }
        })
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView) {
        // Passes no callback, so this overload shows and hides no loading indicator.
        loadImage(context, url, imageView, longImageView, null)
    }

    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        // GIFs are loaded as animations and never pass through watermarked.
        Glide.with(context).asGif().load(url).into(imageView)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // Folder covers are centre-cropped and shown without the mark.
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        // Grid cells are also centre-cropped and unmarked, so thumbnails show the picture as
        // picked.
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    /** Draws the asset's image over the middle of a bitmap, shrunk to fit it if larger. */
    private class Watermark(context: Context, private val asset: String) : BitmapTransformation() {
        /**
         * Only the application's assets are kept, so a transformation held by Glide's cache does
         * not keep an activity alive.
         */
        private val assets = context.applicationContext.assets

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // The asset is opened and decoded on every transform call; if decoding gives null, the
            // input bitmap is returned unchanged.
            val mark = assets.open(asset).use { BitmapFactory.decodeStream(it) } ?: return toTransform
            // Drawing on a mutable ARGB_8888 copy leaves the input bitmap, which Glide may still
            // hold, unchanged.
            val result = toTransform.copy(Bitmap.Config.ARGB_8888, true)
            // scale never exceeds 1, so the mark only shrinks. A 400×300 mark on a 200×600 image
            // gives min(1, 0.5, 2) = 0.5, which draws it at 200×150.
            val scale = minOf(1f, result.width.toFloat() / mark.width, result.height.toFloat() / mark.height)
            // Centres the mark: in that example left = (200 − 200) / 2 = 0 and top = (600 − 150) /
            // 2 = 225.
            val left = (result.width - mark.width * scale) / 2
            val top = (result.height - mark.height * scale) / 2
            Canvas(result).drawBitmap(mark, null, RectF(left, top, left + mark.width * scale, top + mark.height * scale), null)
            return result
        }

        /**
         * The key names the asset, so the disk cache keeps each mark's results apart from unmarked
         * images and from other assets.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) = messageDigest.update("watermark:$asset".toByteArray())
        /**
         * Equality and hashCode follow the asset path, as the cache key does, so engines using the
         * same asset share cached results.
         */
        override fun equals(other: Any?) = other is Watermark && other.asset == asset
        override fun hashCode() = asset.hashCode()
    }
}
