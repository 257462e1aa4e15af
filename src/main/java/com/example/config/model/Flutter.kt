package com.example.config.model

/**
 * All three sections are required and non-null; equality compares all of them.
 */
data class Flutter(//flutter的配置模型
        var im: Im,//im的配置
        var sentry: Sentry,//sentry的配置
        var def: Def//默认的配置
)
