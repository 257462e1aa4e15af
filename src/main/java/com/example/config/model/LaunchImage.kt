/*
 * Pairs a size string with an image URL; both fields are mutable.
 */
package com.example.config.model

data class LaunchImage(
    var size: String,
    var imageUrl: String
)
