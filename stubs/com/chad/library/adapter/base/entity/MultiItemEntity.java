/**
 * Stand-in for BRVAH's MultiItemEntity (v3): an item that names its view type. A Java interface, so
 * Kotlin implementers write `override fun getItemType(): Int` (the library's Kotlin
 * `val itemType` cannot be overridden that way).
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
