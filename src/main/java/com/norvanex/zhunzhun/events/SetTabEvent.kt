/*
 * A class without fields, so only the instance's type conveys anything.
 */
package com.norvanex.zhunzhun.events

class SetTabEvent
