// Stand-in for AndroidUtilCode's PermissionUtils (from the app's calls).
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionUtils {
    private static final String[][] GROUPS = {{"STORAGE", "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE"},
            {"PHONE", "READ_PHONE_STATE", "CALL_PHONE"}, {"CAMERA", "CAMERA"}};
    private final List<String> perms = new ArrayList<>(), granted = new ArrayList<>(), denied = new ArrayList<>();
    private OnRationaleListener rationale;
    private FullCallback callback;

    public static PermissionUtils permission(String... permissionGroups) {
        PermissionUtils u = new PermissionUtils();
        List<String> req = new ArrayList<>();
        try {
            Application app = Utils.getApp();
            req = Arrays.asList(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (Exception ignored) {
        }
        for (String g : permissionGroups) for (String[] grp : GROUPS) {
            if (!("android.permission-group." + grp[0]).equals(g)) continue;
            for (int i = 1; i < grp.length; i++) {
                String p = "android.permission." + grp[i];
                if (req.contains(p)) u.perms.add(p);
            }
        }
        return u;
    }

    public PermissionUtils rationale(OnRationaleListener listener) { rationale = listener; return this; }

    public PermissionUtils callback(FullCallback callback) { this.callback = callback; return this; }

    /**
     * Only checks the current grants and never shows the system request, unlike the library, which
     * asks the user for any denied permissions; a true from the rationale just checks again, and
     * the denied-forever list is always empty here.
     */
    public void request() {
        check();
        if (denied.isEmpty() || rationale == null) report();
        else rationale.rationale(again -> {
            if (again) check();
            report();
        });
    }

    private void check() {
        granted.clear();
        denied.clear();
        for (String p : perms) {
            int r = ContextCompat.checkSelfPermission(Utils.getApp(), p);
            (r == PackageManager.PERMISSION_GRANTED ? granted : denied).add(p);
        }
    }

    private void report() {
        if (callback == null) return;
        if (denied.isEmpty()) callback.onGranted(new ArrayList<>(granted));
        else callback.onDenied(new ArrayList<>(), new ArrayList<>(denied));
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest { void again(boolean again); }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
