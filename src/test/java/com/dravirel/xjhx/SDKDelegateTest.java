/*
 * Checks what the game's SDK delegate does for each engine call by reading two logs: tag Unity
 * holds the messages sent back to the engine, and tag EyouSDK holds every SDK call with its
 * arguments. Each test starts a fresh UnityPlayerActivity. The SDK's answers are steered by two
 * system properties: eyou.uid names the signed-in account and eyou.flags lists the service
 * switches, comma-separated. Helpers wrap the common sequence of signing in and entering a game,
 * and extract the last SDK call or all track calls.
 */
package com.dravirel.xjhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import Common.PlatformBase;

@RunWith(RobolectricTestRunner.class)
public class SDKDelegateTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    private PlatformBase delegate;

    @Before
    public void launch() {
        // System properties live for the whole JVM, so clearing them before each launch starts
        // every test with no account and no switches.
        System.clearProperty("eyou.uid");
        System.clearProperty("eyou.flags");
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        delegate = activity.mSdkDelegate;
    }

    /** The messages logged under tag, one a line. */
    static String logs(String tag) {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            b.append(item.msg).append('\n');
        }
        return b.toString();
    }

    private String lastSdkCall() {
        // String.split drops trailing empty pieces, so the final newline doesn't leave an empty
        // last element and this returns the last logged call.
        String[] lines = logs("EyouSDK").split("\n");
        return lines[lines.length - 1];
    }

    /**
     * Signs in as 10001, then submits a type 103 event for role r1 on server s1. The tests below
     * expect this to store server and role for later calls and to fetch the service switches from
     * flags.
     */
    private void enterGame(String flags) {
        System.setProperty("eyou.uid", "10001");
        System.setProperty("eyou.flags", flags);
        delegate.callMethodCallback("LoginRequest", "");
        submit("{\"type\":\"103\",\"role_id\":\"r1\",\"real_server\":\"s1\"}");
    }

    private void submit(String payload) {
        delegate.callMethodCallback("SubmitExtendData", payload);
    }

    /**
     * Keeps only the track lines, each followed by a newline, so a test can compare the whole
     * sequence of tracked events at once.
     */
    private String tracks() {
        StringBuilder b = new StringBuilder();
        for (String line : logs("EyouSDK").split("\n")) {
            if (line.startsWith("track")) {
                b.append(line).append('\n');
            }
        }
        return b.toString();
    }

    @Test
    public void launchShowsEngineViewAndInitialisesSdk() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(delegate instanceof SDKDelegate);
        // Expected launch order: splash first, then SDK initialisation, then the SDK's onResume
        // from the activity's resume.
        assertEquals("SplashView.show()\nsdkInitialize[]\nonResume[]\n", logs("EyouSDK"));
    }

    @Test
    public void loginSendsUidAndCustomerServiceFallsBackToZero() {
        System.setProperty("eyou.uid", "10001");
        delegate.callMethodCallback("LoginRequest", "");
        // The uid reaches the engine as a JSON object under method LoginRequest.
        assertEquals("SDKPlatform.LoginRequest: {\"uid\":\"10001\"}\n", logs("Unity"));
        delegate.callMethodCallback("CallEyouGM", "");
        // No game has been entered yet, so server and role fall back to "0" in the
        // customer-service call.
        assertEquals("openCustomerService[0, 0, 10001]", lastSdkCall());
    }

    @Test
    public void loginWithNoAccountTellsEngineNothing() {
        delegate.callMethodCallback("LoginRequest", "");
        // With eyou.uid cleared, sign-in fails and the engine gets no message.
        assertEquals("", logs("Unity"));
    }

    @Test
    public void enterGameKeepsServerAndRolePrePaysAndTracks() {
        enterGame("");
        String sdk = logs("EyouSDK");
        assertTrue(sdk.contains("initEyouServiceInfo[s1, r1, 10001]\n"));
        // Entering a game prepays with a fixed SKU, filling only server, role and uid, then tracks
        // game_completed with count 0.
        assertTrue(sdk.contains("eyouPrePay[PayParam{serverId=s1, roleid=r1, sdkuid=10001, product=null, amount=null,"
                + " googleSku=com.eyougame.ruxj.pre, cpOrderId=null, ctext=null}]\ntrack[s1, r1, 10001, 0, game_completed]\n"));
        delegate.callMethodCallback("CallEyouGM", "");
        assertEquals("openCustomerService[s1, r1, 10001]", lastSdkCall());
        delegate.callMethodCallback("OpenAppStore", "");
        assertEquals("startForGift[s1, r1, 10001]", lastSdkCall());
        delegate.callMethodCallback("OtherPayRequest", "");
        // After entering, these three calls reuse the stored s1, r1 and 10001; morePay also gets a
        // fixed channel name.
        assertEquals("morePay[s1, r1, 10001, xj_eyou_test_idn]", lastSdkCall());
    }

    @Test
    public void submitTracksEachTypeAndDropsIncompleteEvents() {
        // No sign-in here, so uid is empty in every track. Type 104 tracks level_up with
        // role_level as the count, 106 tracks game_login_completed and 107 role_completed. 105
        // tracks nothing, and the 107 without real_server and the 104 without role_level are
        // dropped: six submits, three tracks.
        submit("{\"type\":\"104\",\"role_id\":\"r1\",\"real_server\":\"s1\",\"role_level\":7}");
        submit("{\"type\":\"106\",\"role_id\":\"r1\",\"real_server\":\"s1\"}");
        submit("{\"type\":\"107\",\"role_id\":\"r1\",\"real_server\":\"s1\"}");
        submit("{\"type\":\"105\",\"role_id\":\"r1\",\"real_server\":\"s1\"}");
        submit("{\"type\":\"107\",\"role_id\":\"r1\"}");
        submit("{\"type\":\"104\",\"role_id\":\"r1\",\"real_server\":\"s1\"}");
        assertEquals("track[s1, r1, , 7, level_up]\ntrack[s1, r1, , 0, game_login_completed]\n"
                + "track[s1, r1, , 0, role_completed]\n", tracks());
    }

    @Test
    public void payRequestConvertsAmountAndLooksUpSku() {
        System.setProperty("eyou.uid", "10001");
        delegate.callMethodCallback("LoginRequest", "");
        // pay_money 9.99 becomes amount "9.99". Because appstore_product_id is empty, the SKU is
        // looked up by price, and order_num fills both cpOrderId and ctext.
        delegate.callMethodCallback("PayRequest", "{\"product_name\":\"Gems\",\"real_server\":\"s1\","
                + "\"role_id\":\"r1\",\"order_num\":\"o1\",\"pay_money\":9.99,\"appstore_product_id\":\"\"}");
        assertEquals("eyouPay[PayParam{serverId=s1, roleid=r1, sdkuid=10001, product=Gems, amount=9.99,"
                + " googleSku=com.eyougame.etoile.1220, cpOrderId=o1, ctext=o1}]", lastSdkCall());
        delegate.callMethodCallback("PayRequest", "{\"product_name\":\"Gems\",\"real_server\":\"s1\","
                + "\"role_id\":\"r1\",\"order_num\":\"o2\",\"pay_money\":9.99}");
        // The second request has no appstore_product_id key and is not paid, so eyouPay still
        // appears only once.
        assertEquals(1, logs("EyouSDK").split("eyouPay").length - 1);
    }

    @Test
    public void appstoreIdTakesGivenSkuElseExactPrice() {
        // A non-blank given SKU wins after trimming. Otherwise the price string must match an
        // entry exactly, so "9.990" finds nothing and gives "" although it equals 9.99 as a
        // number.
        assertEquals("given.sku", SDKDelegate.getAppstoreId("9.99", " given.sku "));
        assertEquals("com.eyougame.etoile.1220", SDKDelegate.getAppstoreId("9.99", " "));
        assertEquals("com.eyougame.etoile.11000", SDKDelegate.getAppstoreId("89.99", ""));
        assertEquals("", SDKDelegate.getAppstoreId("9.990", ""));
    }

    @Test
    public void freePurchasePassesFieldsThrough() {
        // Fields pass through under the SDK's own names. sdkuid is empty because nobody signed in,
        // and cpOrderId also fills ctext.
        delegate.callMethodCallback("FreePurchase", "{\"serverId\":\"s2\",\"roleid\":\"r2\",\"product\":\"P\","
                + "\"amount\":\"1.5\",\"cpOrderId\":\"o2\",\"googleSku\":\"sku2\"}");
        assertEquals("freePurchase[PayParam{serverId=s2, roleid=r2, sdkuid=, product=P, amount=1.5,"
                + " googleSku=sku2, cpOrderId=o2, ctext=o2}]", lastSdkCall());
    }

    @Test
    public void openGooglePayShowsThisAppsStorePage() {
        // Expects a store-page view intent for this app's own package.
        delegate.callMethodCallback("OpenGooglePay", "");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.dravirel.xjhx", started.getDataString());
    }

    @Test
    public void audioPermissionAnswersOneWhenGrantedElseZero() {
        // The request before the grant answers 0 and the one after it answers 1, both sent to the
        // engine.
        delegate.callMethodCallback("RequestAudioPermission", "");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        delegate.callMethodCallback("RequestAudioPermission", "");
        assertEquals("SDKPlatform.RequestAudioPermission: 0\nSDKPlatform.RequestAudioPermission: 1\n",
                logs("Unity"));
    }

    @Test
    public void loginOutTurnsAutoLoginOff() {
        delegate.callMethodCallback("LoginOut", "");
        // Signing out is expected to end with the SDK's auto-login switch set to false.
        assertEquals("setAutoLoginStauts[false]", lastSdkCall());
    }

    @Test
    public void intFuncsFollowServiceFlags() {
        // Before any game is entered every switch reads 0, and IsTWArea is 0 in the default
        // locale.
        assertEquals(0, delegate.CallIntFunc("IsShowFB", ""));
        assertEquals(0, delegate.CallIntFunc("SupportOtherPay", ""));
        assertEquals(0, delegate.CallIntFunc("IsTWArea", ""));
        assertEquals(0, delegate.CallIntFunc("GetFacebookActionCount", ""));
        // isFBshow without isFbEffectShow gives IsShowFB 2, and with it 1; SupportOtherPay follows
        // isMorePayShow. A second enterGame replaces the earlier switches.
        enterGame("isFBshow,isMorePayShow");
        assertEquals(2, delegate.CallIntFunc("IsShowFB", ""));
        assertEquals(1, delegate.CallIntFunc("SupportOtherPay", ""));
        enterGame("isFBshow,isFbEffectShow");
        assertEquals(1, delegate.CallIntFunc("IsShowFB", ""));
        assertEquals(0, delegate.CallIntFunc("SupportOtherPay", ""));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void taiwanIsTWArea() {
        assertEquals(1, delegate.CallIntFunc("IsTWArea", ""));
    }

    @Test
    public void obbPathTakesNewestExistingElseLastTried() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.dravirel.xjhx");
        File oldest = new File(dir, "main.0.com.dravirel.xjhx.obb");
        File newest = new File(dir, "main.1.com.dravirel.xjhx.obb");
        // With neither file present the answer is the version 0 path. Once versions 0 and 1 both
        // exist, version 1 is chosen.
        assertEquals(oldest.getPath(), delegate.CallStringFunc("OBBPath", ""));
        assertTrue(dir.mkdirs() && oldest.createNewFile() && newest.createNewFile());
        assertEquals(newest.getPath(), delegate.CallStringFunc("OBBPath", ""));
    }

    @Test
    public void lifecycleReachesDelegateAndSdk() {
        // A full pause-to-resume cycle, then a request with code 7 answered with RESULT_OK (-1)
        // and no data.
        controller.pause().stop().restart().resume();
        activity.startActivityForResult(new Intent("request"), 7);
        shadowOf(activity).receiveResult(new Intent("request"), Activity.RESULT_OK, null);
        assertEquals("SDKDelegate Init\nSDKInit Start!\nonStart~\nonResume~\nonPause~\nonStop~\nonRestart~\n"
                + "onStart~\nonResume~\nrequestCode:7\n", logs("SDKDelegate"));
        // The SDK sees one onResume from launch and one from the resumed cycle, then the result
        // exactly as forwarded.
        assertTrue(logs("EyouSDK").endsWith("onResume[]\nonResume[]\nonActivityResult[7, -1, null]\n"));
    }
}
