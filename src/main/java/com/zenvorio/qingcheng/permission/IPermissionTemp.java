/*
 * A serializable description of one permission request: two texts for the dialog, the permission
 * names asked for together, and callbacks for its buttons, its confirm view and the single granted
 * result.
 */
package com.zenvorio.qingcheng.permission;

import java.io.Serializable;

/**
 * What PermissionDialog asks for and says, and the hooks it calls back. It travels in the dialog's
 * arguments, so implementations must be Serializable.
 */
public interface IPermissionTemp extends Serializable {

    /**
     * Why the permissions are needed, shown while the system request is up.
     */
    String permissionDes();

    /**
     * Shown after a refusal, above the way to the settings page.
     */
    String permissionContent();

    String[] permissions();

    void onCancelClick();

    void onSetClick();

    void onConfirmShow();

    void onPermissionResult(boolean granted);
}
