/*
 * Holds one mutable, non-null signAlias string as a data class value.
 */
package com.example.config.model

data class SignInfo(
    var signAlias: String
)
