// Stand-in for the StartApp ad SDK's set-up call: it fetches nothing and only logs the call.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    /**
     * returnAds is ignored here, while the StartApp SDK uses it to switch return ads on or off.
     */
    public static void init(Context context, String developerId, String appId, boolean returnAds) {
        Log.i("StartAppSDK", "init " + developerId + " " + appId);
    }
}
