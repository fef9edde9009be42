// Stand-in for the Facebook SDK: error raised when the user cancels.
package com.facebook;

/**
 * Extends RuntimeException directly, not FacebookException as in the Facebook SDK.
 */
public class FacebookOperationCanceledException extends RuntimeException {
}
