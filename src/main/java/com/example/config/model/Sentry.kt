/*
 * Wraps one mutable, non-null dsn string, so two instances are equal when their dsn values match.
 */
package com.example.config.model

data class Sentry(
    var dsn: String
)
