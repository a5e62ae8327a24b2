/* Stand-in for the publisher SDK's splash: it only logs (tag "EyouSDK") that it is shown. */
package com.eyougame.splash;

import android.app.Activity;
import android.util.Log;

public class SplashView {
    public static void show(Activity activity) {
        Log.i("EyouSDK", "SplashView.show()");
    }
}
