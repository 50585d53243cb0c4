/** Stand-in for BRVAH's LoadMoreModule (v3): an adapter implementing it gets a BaseLoadMoreModule (getLoadMoreModule()). */
package com.chad.library.adapter.base.module;

public interface LoadMoreModule {
}
