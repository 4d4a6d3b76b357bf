package com.taptap.sdk.review.internal

import kotlinx.serialization.Serializable

// TapTap 跨应用跳转-code
@Serializable
data class TapCrossAppCode(
    // TapTap code
    var code: String? = null,
)
