/*
 * Pairs an identifier with a list of urlSchemes, which may be empty.
 */
package com.example.config.model

data class UrlTypes(
    var identifier: String,
    var urlSchemes: List<String>
)
