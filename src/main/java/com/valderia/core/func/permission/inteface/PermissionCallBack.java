package com.valderia.core.func.permission.inteface;

import java.util.List;

/**
 * Result of one system permission request.
 */
public interface PermissionCallBack {
    void onGranted();

    /**
     * @param deniedList the requested permissions that were denied
     */
    void onDenied(List<String> deniedList);
}
