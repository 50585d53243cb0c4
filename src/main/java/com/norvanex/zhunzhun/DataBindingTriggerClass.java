/*
 * An empty class that only carries the BindingBuildInfo annotation.
 */
package com.norvanex.zhunzhun;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo()
public class DataBindingTriggerClass {

}
