/*
 * Holds four public string constants in the nested permission class, each the name of a custom
 * permission built from the prefix com.norvanex.zhunzhun.permission.
 */
package com.norvanex.zhunzhun;

public final class Manifest {
  public static final class permission {
    /**
     * 小米推送SDK所需自定义的权限
     */
    public static final String MIPUSH_RECEIVE = "com.norvanex.zhunzhun.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.norvanex.zhunzhun.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.norvanex.zhunzhun.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.norvanex.zhunzhun.permission.PUSH_WRITE_PROVIDER";
  }
}
