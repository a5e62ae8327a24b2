/*
 * Stand-in for the publisher's SDK (sign-in, billing and its service server), which no registry
 * serves. Each call logs (tag "EyouSDK") its name and arguments. Sign-in answers from the system
 * property eyou.uid, the service's switches from eyou.flags, permissions from the device; payments
 * are logged and never made: nothing is paid.
 */
package com.eyougame.gp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.eyougame.gp.listener.OnActiveListener;
import com.eyougame.gp.listener.OnLoginListener;
import com.eyougame.gp.listener.OnPermissionListener;
import com.eyougame.gp.model.PayParam;

import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class EyouSDK {
    private static final EyouSDK instance = new EyouSDK();
    private static Activity activity;

    public static void sdkInitialize(Activity activity) {
        EyouSDK.activity = activity;
        log("sdkInitialize");
    }

    public static EyouSDK getInstance() {
        return instance;
    }

    private static void log(String call, Object... args) {
        Log.i("EyouSDK", call + Arrays.toString(args));
    }

    public void login(Activity activity, OnLoginListener listener) {
        String uid = System.getProperty("eyou.uid");
        log("login", uid);
        if (uid != null) {
            listener.onLoginSuccessful(uid);
        } else {
            listener.onLoginFailed("no account signed in");
        }
    }

    public void setAutoLoginStauts(Activity activity, boolean auto) {
        log("setAutoLoginStauts", auto);
    }

    public void initEyouServiceInfo(Activity activity, String serverId, String roleId, String uid,
                                    OnActiveListener listener) {
        log("initEyouServiceInfo", serverId, roleId, uid);
        List<String> flags = Arrays.asList(System.getProperty("eyou.flags", "").split(","));
        listener.onSuccess(flags.contains("isFBshow"), flags.contains("isMorePayShow"),
                flags.contains("isFbEffectShow"), flags.contains("isEvalShow"));
    }

    public void eyouPrePay(Activity activity, PayParam param) {
        log("eyouPrePay", param);
    }

    public void eyouPay(Activity activity, PayParam param) {
        log("eyouPay", param);
    }

    public void freePurchase(Activity activity, PayParam param) {
        log("freePurchase", param);
    }

    public void morePay(Activity activity, String serverId, String roleId, String uid, String channel) {
        log("morePay", serverId, roleId, uid, channel);
    }

    public void track(Activity activity, String serverId, String roleId, String uid, String count,
                      String event) {
        log("track", serverId, roleId, uid, count, event);
    }

    public void startForGift(Activity activity, String serverId, String roleId, String uid) {
        log("startForGift", serverId, roleId, uid);
    }

    public void openCustomerService(String serverId, String roleId, String uid) {
        log("openCustomerService", serverId, roleId, uid);
    }

    public void goGooglePlay(Activity activity, String packageName) {
        log("goGooglePlay", packageName);
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName)));
    }

    public void requestPermission(String[] permissions, OnPermissionListener listener) {
        log("requestPermission", (Object[]) permissions);
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                listener.onFail();
                return;
            }
        }
        listener.onSuccess();
    }

    public boolean isTWDCurrency(Activity activity) {
        Locale locale = activity.getResources().getConfiguration().getLocales().get(0);
        boolean tw = !locale.getCountry().isEmpty()
                && "TWD".equals(Currency.getInstance(locale).getCurrencyCode());
        log("isTWDCurrency", locale, tw);
        return tw;
    }

    public void onResume() {
        log("onResume");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    public void onDestroy() {
        log("onDestroy");
    }
}
