/*
 * Thin wrapper over an Activity for the permission flow. showRationaleDialog shows a dialog whose
 * OK button calls requestDirectly with the same code and permissions, and whose cancel button only
 * dismisses it. requestDirectly passes the request to the Activity, which later reports the result
 * under that request code.
 */
package permissionhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** 向 Activity 申请权限，必要时先说明理由 */
public final class PermissionRequester {
    public final Activity host;

    private PermissionRequester(Activity host) {
        this.host = host;
    }

    public static PermissionRequester newInstance(Activity host) {
        return new PermissionRequester(host);
    }

    public Context getContext() {
        return host;
    }

    public boolean shouldShowRationale(String perm) {
        return host.shouldShowRequestPermissionRationale(perm);
    }

    public void showRationaleDialog(String rationale, String ok, String cancel, int theme, int requestCode, String... perms) {
        // It cannot be cancelled, so Back or an outside tap will not dismiss it; the user must
        // press one of the two buttons.
        new AlertDialog.Builder(host, theme).setMessage(rationale).setCancelable(false)
                .setPositiveButton(ok, (dialog, which) -> requestDirectly(requestCode, perms))
                .setNegativeButton(cancel, null).show();
    }

    public void requestDirectly(int requestCode, String... perms) {
        host.requestPermissions(perms, requestCode);
    }
}
