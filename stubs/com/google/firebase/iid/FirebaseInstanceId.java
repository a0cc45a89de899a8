/* Stand-in for Firebase's FirebaseInstanceId (stubs/): no registration happens here, so there is never a token. */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Always null: the app treats a missing token as "not registered yet". */
    public String getToken() {
        return null;
    }
}
