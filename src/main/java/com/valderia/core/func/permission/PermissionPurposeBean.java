package com.valderia.core.func.permission;

/**
 * One permission to ask for, with the purpose shown to the user ("为了…", e.g. "保存日志").
 */
public class PermissionPurposeBean {
    private final String purposeTitle;
    private final String permissionName;

    /**
     * @param purposeTitle   why the app needs the permission, shown in the dialogs and hint
     * @param permissionName the manifest permission, e.g. android.permission.CAMERA
     */
    public PermissionPurposeBean(String purposeTitle, String permissionName) {
        this.purposeTitle = purposeTitle;
        this.permissionName = permissionName;
    }

    public String getPurposeTitle() {
        return purposeTitle;
    }

    public String getPermissionName() {
        return permissionName;
    }

    /**
     * The permission name, as used in the manifest check's message.
     */
    @Override
    public String toString() {
        return permissionName;
    }
}
