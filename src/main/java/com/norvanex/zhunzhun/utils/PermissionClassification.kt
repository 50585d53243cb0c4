package com.norvanex.zhunzhun.utils

/**
 * Groups permission names into granted, denied and permanently denied sets.
 */
data class PermissionClassification(
    val granted: Set<String>,
    val denied: Set<String>,
    val permanentlyDenied: Set<String>
)
