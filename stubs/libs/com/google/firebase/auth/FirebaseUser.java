// Stand-in for Firebase Auth (a sign-in service that cannot be had here): a signed-in account and its ID token.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return uid.startsWith("anon-");
    }

    // The backend stand-in maps "idtoken-" + uid back to this account
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored here, so the token never changes.
        return new Task<>(new GetTokenResult("idtoken-" + uid), null);
    }
}
