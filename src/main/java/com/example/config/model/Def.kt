/*
 * Mutable data holder grouping string codes, a URL and one nested Institution record.
 */
package com.example.config.model

data class Def(
    var instanceCode: String,
    var appCode: String,
    var industryCode: String,
    var introduceURL: String,
    var utmCntA: String,
    var bizCode: String,
    var institution: Institution
)
