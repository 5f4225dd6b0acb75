// Stand-in for Facebook Login (a sign-in service that cannot be had here): a local access token for a Facebook user.
package com.facebook;

public class AccessToken {

    private final String token;
    private final String userId;

    AccessToken(String userId) {
        this.token = "fbtoken-" + userId;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
