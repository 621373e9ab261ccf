// Stand-in for com.github.raldeto.permissive.PermissionsRefusedListener of the Permissive library (not
// served). Written from the app's callers (ui/WorkplaceSelectFragment.java).
package com.github.raldeto.permissive;

public interface PermissionsRefusedListener {
    /**
     * @param permissions the permissions of the request that were not granted
     */
    void onPermissionsRefused(String[] permissions);
}
