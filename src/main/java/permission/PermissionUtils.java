/*
 * Permission helpers. hasPermissions checks each permission with the context. dispatchResult
 * splits a result into granted and denied lists and reports them to a host that implements
 * PermissionListener. When nothing was denied, it also calls the host's @OnGranted methods for
 * that request code through reflection.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    public interface PermissionListener {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            // Returns false at the first missing permission, and an empty list returns true.
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** 分拣授权结果交给 host；全部授予时调用 host 中该请求码的 @OnGranted 方法 */
    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults, Object host) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults must be at least as long as permissions, or indexing throws.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) granted.add(permissions[i]);
            else denied.add(permissions[i]);
        }
        if (host instanceof PermissionListener) {
            PermissionListener listener = (PermissionListener) host;
            // The granted callback runs before the denied one, and an empty list skips its
            // callback.
            if (!granted.isEmpty()) listener.onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) listener.onPermissionsDenied(requestCode, denied);
        }
        // Annotated methods run only when nothing was denied and at least one permission was
        // granted, so an empty result calls none of them.
        if (!denied.isEmpty() || granted.isEmpty()) return;
        // getMethods lists public methods only, inherited ones included, so the annotated method
        // must be public and take no arguments; every match is invoked.
        for (Method method : host.getClass().getMethods()) {
            OnGranted onGranted = method.getAnnotation(OnGranted.class);
            if (null == onGranted || onGranted.value() != requestCode) continue;
            try {
                method.invoke(host);
            } catch (ReflectiveOperationException e) {
                // Reflection failures, including an exception thrown inside the invoked method,
                // surface as an unchecked RuntimeException.
                throw new RuntimeException(e);
            }
        }
    }
}
