// Stand-in for Facebook Login (a sign-in service that cannot be had here): a login error.
package com.facebook;

public class FacebookException extends RuntimeException {
}
