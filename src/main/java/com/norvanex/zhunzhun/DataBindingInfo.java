/*
 * Empty public class with no fields, constructors or methods.
 */
package com.norvanex.zhunzhun;

public class DataBindingInfo {}
