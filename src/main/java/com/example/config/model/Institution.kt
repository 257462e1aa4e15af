/*
 * Mutable data holder for an institution's names, codes, location, tags and status.
 */
package com.example.config.model

/**
 * Every one of the fifteen fields is a non-null String, including createdAt and status, so each
 * must be supplied when the object is built.
 */
data class Institution(
    var id: String,
    var createdAt: String,
    var name: String,
    var shortName: String,
    var orgCode: String,
    var bizAttaches: String,
    var tags: String,
    var provinceCode: String,
    var provinceName: String,
    var cityCode: String,
    var cityName: String,
    var regionCode: String,
    var regionName: String,
    var address: String,
    var status: String
)
