// Stand-in for the wacclientlib permissions helper: asks for missing runtime permissions, then reports back.
package com.fenvarix.wacclientlib.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class DynamicPermissionsActivity extends Activity {

    private static final int REQUEST_DYNAMIC_PERMISSIONS = 7301;

    private DynamicPermissionsListener pendingListener;

    public interface DynamicPermissionsListener {
        void addRequiredPermissions(LinkedHashSet requiredPermissions);

        void onRequestedPermissionsGranted();
    }

    public void requestDynamicPermissions(DynamicPermissionsListener l) {
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        l.addRequiredPermissions(names);
        List<String> missing = new ArrayList<String>();
        for (String name : names) {
            if (checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            l.onRequestedPermissionsGranted();
            return;
        }
        pendingListener = l;
        requestPermissions(missing.toArray(new String[0]), REQUEST_DYNAMIC_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_DYNAMIC_PERMISSIONS || pendingListener == null) {
            return;
        }
        DynamicPermissionsListener l = pendingListener;
        pendingListener = null;
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        l.onRequestedPermissionsGranted();
    }
}
