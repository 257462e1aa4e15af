/*
 * Key and secret pair nested in SdkConfig; both strings are required and mutable.
 */
package com.example.config.model

data class WxShareKS(
    var appKey: String,
    var appSecret: String
)
