// Stand-in for a Google Mobile Services call MainActivity makes before super.onCreate
// (com.gms.BaseGmsClient.revoke(Activity)); no such service is served here, so it does nothing.
package com.gms;

import android.app.Activity;

public final class BaseGmsClient {
    private BaseGmsClient() {
    }

    public static void revoke(Activity activity) {
    }
}
