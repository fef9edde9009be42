// Stand-in for the Facebook SDK: a signed-in Facebook user.
package com.facebook.model;

/**
 * Only getId here. The SDK's GraphUser also has getName and other fields.
 */
public interface GraphUser {
    String getId();
}
