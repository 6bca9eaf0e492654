// Stand-in for the Facebook SDK, a sign-in and ads platform that calls home on start: initialising it
// does nothing here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
