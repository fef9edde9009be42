// Stand-in for the Facebook SDK: states of a session.
package com.facebook;

/**
 * Only two states here. The Facebook SDK defines more, such as OPENING.
 */
public enum SessionState {
    OPENED,
    CLOSED
}
