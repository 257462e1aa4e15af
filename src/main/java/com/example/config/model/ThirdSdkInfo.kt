package com.example.config.model

/**
 * 类说明：第三方Sdk信息
 */
data class ThirdSdkInfo(
        var mobShareAppKey: String,//mob分享Key
        var mobShareWeChatAppId: String,//微信AppId
        var mobShareWeChatMomentsAppId: String,//微信朋友圈
        var mobShareSecret: String,//mob分享Secret
        var mobShareWeChatAppKey: String,//微信AppKey
        var mobShareWeChatMomentsAppKey: String,//微信朋友圈AppKey
        var mobDingdingAppId: String,//钉钉AppId
        var mobDingdingAppSecret: String,//钉钉AppSecret
        var netEaseMeizuCertName: String,//网易推送SDK 魅族推送
        var netEaseVivoCertName: String,//网易推送SDK VIVO推送
        var netEaseOppoCertName: String,//网易推送SDK Oppo推送
        var netEaseXiaomiCertName: String,//网易推送SDK 小米推送
        var netEaseHuaweiCertName: String,//网易推送SDK 华为推送
        var aliAppKey: Int,//阿里推送APPKEY
        var aliAppSecret: String,//阿里推送APPSECRET
        var meizuAppId: String,//魅族推送APPID
        var meizuAppKey: String,//魅族推送APPKey
        var meizuAppSecret: String,//魅族推送AppSecret
        var vivoAppId: String,//Vivo推送AppId
        var vivoAppKey: String,//Vivo推送AppKey
        var vivoAppSecret: String,//Vivo推送AppSecret
        var huaweiAppId: String,//Huawei推送AppId
        var huaweiAppSecret: String,//Huawei推送AppSecret
        var xiaomiAppId: String,//小米推送AppId
        var xiaomiAppKey: String,//小米推送AppKey
        var xiaomiSecret: String,//小米推送Secret
        var oppoAppId: String,//Oppo推送AppId
        var oppoAppKey: String,//Oppo推送AppKey
        var oppoAppSecret: String,//Oppo推送AppSecret
        var umengAppKey:String,
        var baidu_app_baidu_app_key:String
)
