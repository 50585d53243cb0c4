/*
 * Sorts each requested permission name into exactly one of three sets.
 */
package com.norvanex.zhunzhun.utils

object PermissionResultClassifier {
    fun classify(
        requested: Collection<String>,
        isGranted: (String) -> Boolean,
        isPermanentlyDenied: (String) -> Boolean
    ): PermissionClassification {
        val granted = mutableSetOf<String>()
        val denied = mutableSetOf<String>()
        val permanentlyDenied = mutableSetOf<String>()

        // isGranted is checked first, so a name reporting both granted and permanently denied is
        // filed as granted. Duplicate names collapse into one entry, and an empty request yields
        // three empty sets.
        requested.toList().forEach { permission ->
            when {
                isGranted(permission) -> granted.add(permission)
                isPermanentlyDenied(permission) -> permanentlyDenied.add(permission)
                else -> denied.add(permission)
            }
        }

        return PermissionClassification(granted, denied, permanentlyDenied)
    }
}
