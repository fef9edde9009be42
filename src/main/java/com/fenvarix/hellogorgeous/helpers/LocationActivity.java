package com.fenvarix.hellogorgeous.helpers;

import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

/** Base of the screens that ask for the location permission. */
public class LocationActivity extends DynamicPermissionsActivity {
}
