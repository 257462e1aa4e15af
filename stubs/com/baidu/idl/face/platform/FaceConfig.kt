// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): not the SDK, only what this app calls.
package com.baidu.idl.face.platform

/** Detection thresholds and liveness actions, as the app sets them. */
class FaceConfig {
    var minFaceSize = 0
    var notFaceValue = 0f
    var blurnessValue = 0f
    var brightnessValue = 0f
    var occlusionValue = 0f
    var headPitchValue = 0
    var headYawValue = 0
    var eyeClosedValue = 0f
    var cacheImageNum = 0
    var isOpenMask = false
    var maskValue = 0f
    var livenessTypeList: List<LivenessTypeEnum> = emptyList()
    var isLivenessRandom = false
    var isSound = false
    var scale = 0f
    var cropHeight = 0
    var enlargeRatio = 0f
    private var secType = 0

    /** 0: images as plain base64, 1: encrypted. */
    fun setSecType(secType: Int) {
        this.secType = secType
    }
}
