/*
 * Bundles six required strings and a nested WxShareKS into one mutable value compared field by
 * field.
 */
package com.example.config.model

data class SdkConfig(
    var dingtalkAppId: String,
    var buglyAppIDString: String,
    var mOBAppKey: String,
    var alipayShare: String,
    var umeng_app_umeng_app_key: String,
    var mOBAppSecret: String,
    var wxShareKS: WxShareKS
)
