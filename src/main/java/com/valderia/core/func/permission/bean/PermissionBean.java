/*
 * Plain mutable settings holder with a force flag, an SDK-window-first flag and the purpose beans.
 * ActivityPermissionAction reads it from the mutual and hands it to PermissionUtils.setConfig
 * after a denial.
 */
package com.valderia.core.func.permission.bean;

import com.valderia.core.func.permission.PermissionPurposeBean;

import java.util.Arrays;

public class PermissionBean {
    private boolean force;
    private boolean sdkWindowFirst;
    /**
     * setPurposeBeans stores the given array reference and getPurposeBeans returns the same array,
     * so later changes to that array show here.
     */
    private PermissionPurposeBean[] purposeBeans;

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for an unset array instead of throwing.
        return "PermissionBean{" +
                "isForce=" + force +
                ", isSdkWindowFirst=" + sdkWindowFirst +
                ", purposeBeans=" + Arrays.toString(purposeBeans) +
                '}';
    }

    public PermissionPurposeBean[] getPurposeBeans() {
        return purposeBeans;
    }

    public void setSdkWindowFirst(boolean sdkWindowFirst) {
        this.sdkWindowFirst = sdkWindowFirst;
    }

    public void setPurposeBeans(PermissionPurposeBean[] purposeBeans) {
        this.purposeBeans = purposeBeans;
    }

    public boolean isSdkWindowFirst() {
        return sdkWindowFirst;
    }
}
