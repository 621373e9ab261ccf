// Stand-in for com.github.raldeto.permissive.PermissionsGrantedListener of the Permissive library (not
// served). Written from the app's callers (ui/WorkplaceSelectFragment.java).
package com.github.raldeto.permissive;

public interface PermissionsGrantedListener {
    /**
     * @param permissions the permissions of the request, all of them granted
     */
    void onPermissionsGranted(String[] permissions) throws SecurityException;
}
