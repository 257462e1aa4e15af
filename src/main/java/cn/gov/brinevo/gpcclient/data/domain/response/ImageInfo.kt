/*
 * A plain mutable holder: index starts at 0, and urls stays null until set.
 */
package cn.gov.brinevo.gpcclient.data.domain.response

/**
 * 图片预览参数：当前序号与图片列表
 */
class ImageInfo {
    var index: Int = 0
    var urls: List<Info>? = null

    class Info {
        var name: String? = null
        var url: String? = null
    }
}
