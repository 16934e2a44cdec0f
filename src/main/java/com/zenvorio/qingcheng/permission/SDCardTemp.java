/*
 * Fixed storage-permission texts and names with empty callbacks, so the dialog can be shown with
 * this class and no other setup.
 */
package com.zenvorio.qingcheng.permission;

import android.Manifest;

/**
 * Storage permissions, PermissionDialog's default. The result reaches the caller through the
 * dialog's own result, so the hooks do nothing here.
 */
public class SDCardTemp implements IPermissionTemp {

    @Override
    public String permissionDes() {
        return "存储权限使用说明：用于缓存视频和保存下载的安装包";
    }

    @Override
    public String permissionContent() {
        return "存储权限已被拒绝，请前往设置页开启存储权限";
    }

    @Override
    public String[] permissions() {
        // Read and write go in one request; a new array is returned on each call, so a caller that
        // edits it does not change the next request.
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onSetClick() {
    }

    @Override
    public void onConfirmShow() {
    }

    @Override
    public void onPermissionResult(boolean granted) {
    }
}
