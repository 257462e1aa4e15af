/*
 * Groups five mutable strings: a schema protocol, client and home paths, and two host names.
 */
package com.example.config.model

data class Schema(
    var schemaProtocol: String,
    var schemaClientPath: String,
    var universeLinkHost: String,
    var schemaHostName: String,
    var schemaHomePath: String
)
