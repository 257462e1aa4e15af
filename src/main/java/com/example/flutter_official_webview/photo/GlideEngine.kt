package com.example.flutter_official_webview.photo

import com.luck.picture.lib.engine.ImageEngine

/**
 * PictureSelector's image loader on Glide: the image picker plugin's engine, without a watermark.
 */
class GlideEngine {
    companion object {
        fun createGlideEngine(): ImageEngine =
            com.example.app_zc_image_picker_plugin.GlideEngine.createGlideEngine(false, null, null)
    }
}
