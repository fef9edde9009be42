// Stand-in for the Facebook SDK: error raised when authorization fails.
package com.facebook;

/**
 * Extends RuntimeException directly, not FacebookException as in the Facebook SDK.
 */
public class FacebookAuthorizationException extends RuntimeException {
}
