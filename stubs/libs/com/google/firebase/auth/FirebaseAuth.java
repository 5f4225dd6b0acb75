// Stand-in for Firebase Auth (a sign-in service that cannot be had here): signs a local account in, kept in the app's SharedPreferences.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseAuth {

    private static final String FACEBOOK_TOKEN_PREFIX = "fbtoken-";

    public static FirebaseAuth getInstance() {
        // A new instance on every call; the real getInstance returns one shared instance.
        return new FirebaseAuth();
    }

    // The real library learns the app at start-up; here the running Application is asked, and
    // nothing is cached, so a new Application (a new test) starts from its own preferences.
    private static SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }

    public FirebaseUser getCurrentUser() {
        String uid = preferences().getString("uid", null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    public Task<AuthResult> signInAnonymously() {
        return signIn("anon-" + UUID.randomUUID());
    }

    // Only Facebook credentials are known here: the token names the Facebook user
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (!credential.getProvider().equals(FacebookAuthProvider.PROVIDER_ID)
                || !credential.getToken().startsWith(FACEBOOK_TOKEN_PREFIX)) {
            return new Task<>(null, new Exception("The supplied auth credential is malformed"));
        }
        return signIn("facebook-" + credential.getToken().substring(FACEBOOK_TOKEN_PREFIX.length()));
    }

    public void signOut() {
        preferences().edit().remove("uid").apply();
    }

    private Task<AuthResult> signIn(String uid) {
        preferences().edit().putString("uid", uid).apply();
        return new Task<>(new AuthResult(new FirebaseUser(uid)), null);
    }
}
