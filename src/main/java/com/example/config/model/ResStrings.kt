/*
 * Holds the privacy title and content text plus service and privacy URLs, all mutable strings.
 */
package com.example.config.model

data class ResStrings(
    var privacyTitle: String,
    var privacyContent: String,
    var serviceUrl: String,
    var privacyUrl: String
)
