/*
 * Mutable holder of five settings; the generated equals and copy compare every field.
 */
package com.example.config.model

data class Android(
    var schema: Schema,
    var resColors: ResColors,
    var signInfo: SignInfo,
    var thirdSdkInfo: ThirdSdkInfo,
    var bundleIdentifier: String,
) {
}
