/*
 * Shows a low-resolution image first and swaps in the high-resolution one when it loads, by
 * building and installing a new Fresco controller.
 */
package cn.gov.brinevo.gpcclient.extension

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest

fun SimpleDraweeView.setMultiUri(lowResUri: Uri, highResUri: Uri) {
    // Passing the current controller as the old one lets Fresco reuse it.
    val controller = Fresco.newDraweeControllerBuilder()
            .setLowResImageRequest(ImageRequest.fromUri(lowResUri))
            .setImageRequest(ImageRequest.fromUri(highResUri))
            .setOldController(this.controller)
            .build()
    this.controller = controller
}
