/* Stand-in for the publisher SDK's logger (tag "EyouSDK"). */
package com.eyougame.tool;

import android.util.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d("EyouSDK", msg);
    }
}
