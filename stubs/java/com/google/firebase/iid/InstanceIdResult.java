// Stand-in for com.google.firebase.iid.InstanceIdResult of Firebase (firebase-iid). Written from the app's
// callers (util/FirebaseHelper.java).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
