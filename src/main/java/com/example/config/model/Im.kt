package com.example.config.model

/**
 * desc: im的配置
 */
data class Im(
        var apnsCername: String,
        var apnsCernameDevelop: String,
        var appKey: String
)
