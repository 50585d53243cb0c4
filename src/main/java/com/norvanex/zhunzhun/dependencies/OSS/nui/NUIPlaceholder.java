/*
 * Declares an empty final class with no members in the nui package.
 */
package com.norvanex.zhunzhun.dependencies.OSS.nui;

public final class NUIPlaceholder {

}
