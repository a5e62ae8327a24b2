/*
 * Connects a game engine to the EyouSDK library for login, payment, event tracking and support
 * screens. The engine sends named commands with JSON payloads through callMethodCallback. Most of
 * that work is posted to the UI thread, and results go back through EngineCallback.Do under the
 * "SDKPlatform" target. A successful login stores the SDK user id, and a type "103" extend-data
 * event stores the server and role ids; later pay, gift, customer-service and multi-pay commands
 * read these fields, so they carry empty or placeholder values until those steps have run. Feature
 * flags filled by an asynchronous SDK callback are read back through CallIntFunc, and
 * CallStringFunc searches external storage for an expansion file.
 */
package com.dravirel.xjhx;

import Common.EngineActivity;
import Common.EngineCallback;
import Common.PlatformBase;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.Log;

import com.eyougame.gp.EyouSDK;
import com.eyougame.gp.listener.OnActiveListener;
import com.eyougame.gp.listener.OnLoginListener;
import com.eyougame.gp.listener.OnPermissionListener;
import com.eyougame.gp.model.PayParam;
import com.eyougame.splash.SplashView;
import com.eyougame.tool.LogUtil;

import java.io.File;

import org.json.JSONObject;

/**
 * Init must run before anything else, because the commands and most lifecycle hooks dereference
 * mActivity.
 */
public class SDKDelegate  extends PlatformBase {
    private  final  static  String  TAG="SDKDelegate";

    /**
     * GetFacebookActionCount returns this value, and nothing in this class changes it from 0.
     */
    private int    mFBCount=0;
    /**
     * Set on successful login and empty until then; prepay, pay, tracking, gift and
     * customer-service calls pass it as it stands.
     */
    private  String  sdkUid="";
    /**
     * These flags start false and are only set inside the OnActiveListener callback registered by
     * a type "103" event; CallIntFunc derives SupportOtherPay and IsShowFB from them.
     */
    private  boolean   app_isFBshow=false;
    private  boolean   app_isFbEffectShow=false;
    private  boolean   app_isMorePayShow=false;
    private  boolean   app_isEvalShow=false;
    /**
     * Captured from the type "103" event. CallEyouGM substitutes "0" while they are empty, but
     * OpenAppStore and OtherPayRequest pass them even when empty.
     */
    private  String   eyou_server_id="";
    private  String   eyou_role_id="";



    @Override
    public  void   Init(EngineActivity  mActivity)
    {
        Log.i(TAG,"SDKDelegate Init");
        // Assigned before super.Init and before the SDKInit command, since the posted runnable
        // reads it.
        this.mActivity=mActivity;
        super.Init(mActivity);
        // Routes initialization through the normal command path, so the splash view and SDK setup
        // are posted to the UI thread instead of running inline.
        callMethodCallback("SDKInit","");
    }


    /**
     * fun is the command name and paramData its payload, usually JSON. Most commands are posted to
     * the UI thread. RequestAudioPermission runs on the caller's thread instead. Unknown names and
     * the empty branches do nothing. A null fun throws at fun.equals and ends in the outer
     * catch.
     */
    @Override
    public void callMethodCallback(final String fun, final String paramData) {
     // The names are matched by equals in one if-else chain, so the first match wins and later
     // branches are not tested.
     try {
            final String jsYzf_SDKInit = "SDKInit";
            final String jsYzf_LoginRequest = "LoginRequest";
            final String jsYzf_PayRequest = "PayRequest";
            final String jsYzf_SubmitExtendData = "SubmitExtendData";
            final String jsYzf_SDKExit = "SDKExit";
            final String jsYzf_LoginOut = "LoginOut";
            final String jsYZF_OpenAppStore = "OpenAppStore";
            final String jsNa_OtherPayRequest = "OtherPayRequest";
            final String jsNa_OpenGooglePay = "OpenGooglePay";
            final String jsNa_CallEyouGM = "CallEyouGM";
            if (fun.equals(jsYzf_SDKInit)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i(TAG, "SDKInit Start!");
                            // The splash is shown before sdkInitialize. An exception from either
                            // is printed and not reported to the engine.
                            SplashView.show(mActivity);
                            EyouSDK.sdkInitialize(mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (fun.equals(jsYzf_LoginRequest)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "LoginRequest Start!");
                        // The login result arrives asynchronously. Only the success path replies
                        // to the engine, with {"uid": ...}.
                        EyouSDK.getInstance().login(mActivity, new OnLoginListener() {

                            @Override
                            public void onLoginSuccessful(String uid) {
                                // Stored before the reply is built, so later commands see the new
                                // uid even if the JSON put fails.
                                sdkUid = uid;
                                JSONObject object = new JSONObject();
                                try {
                                    Log.i(TAG, "Uid=" + uid);
                                    object.put("uid", sdkUid);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Sent after the catch, so the engine still gets a reply, an empty
                                // object, if put threw.
                                EngineCallback.Do("SDKPlatform", "LoginRequest", object.toString());
                            }
                            @Override
                            public void onLoginFailed(String msg) {

                            }

                        });
                    }
                });
            } else if (fun.equals(jsYzf_SubmitExtendData)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // getString throws if type, role_id or real_server is missing, and
                            // that drops the whole event, SDK calls included.
                            JSONObject object = new JSONObject(paramData);
                            String type = object.getString("type");
                            Log.i(TAG, "type=" + type);
                            // An unlisted type leaves event empty, so no tracking call is made.
                            // event_count is read from the payload only for level-ups and stays 0
                            // otherwise.
                            String event = "";
                            int event_count = 0;
                            String role_id = object.getString("role_id");
                            String server_id= object.getString("real_server");
                            // Type 103 records the ids for later commands, registers them with the
                            // SDK to fetch the feature flags, starts a prepay for a fixed SKU, and
                            // then tracks game_completed.
                            if (type.equals("103")) { //进入游戏
                                eyou_server_id = server_id;
                                eyou_role_id = role_id;
                                // The flags come back asynchronously, and the prepay and tracking
                                // below do not wait for them, so CallIntFunc may still report 0
                                // right after this event.
                                EyouSDK.getInstance().initEyouServiceInfo(mActivity, server_id,
                                       role_id, sdkUid, new OnActiveListener() {
                                            @Override
                                            public void onSuccess(final boolean isFBshow,
                                                                  final boolean isMorePayShow, final boolean isFbEffectShow, final boolean isEvalShow) {
                                                LogUtil.d("isFBshow :" + isFBshow + "＋ isMorePayShow :" + isMorePayShow + " isFbEffectShow :"
                                                        + isFbEffectShow + " isEvalShow :" + isEvalShow);
                                                app_isFBshow = isFBshow;
                                                app_isFbEffectShow = isFbEffectShow;
                                                app_isMorePayShow = isMorePayShow;
                                                app_isEvalShow = isEvalShow;
                                            }
                                        });

                                Log.i(TAG, "PrePay Start!");
                                // The prepay carries only ids and a fixed SKU, with no amount or
                                // order id.
                                PayParam param = new PayParam();
                                param.serverId = server_id;
                                param.roleid = role_id;
                                param.sdkuid = sdkUid;
                                param.googleSku = "com.eyougame.ruxj.pre";
                                Log.i(TAG, "sdkuid："+sdkUid+ " roleid="+role_id+" serverId="+server_id);
                                EyouSDK.getInstance().eyouPrePay(mActivity, param);
                                event = "game_completed";

                            } else if (type.equals("104")) { //角色等级升级
                                // getInt throws if role_level is missing or not a number, which
                                // drops the level_up event.
                                event_count = object.getInt("role_level");
                                event = "level_up";

                            } else if (type.equals("106")) { //进入游戏场景
                                event = "game_login_completed";

                            } else if (type.equals("107")) { //创建角色事件
                                event = "role_completed";
                            }
                            if (!event.equals("")) {
                                // The count is passed as a string: level 25 becomes "25", and
                                // other events send "0". eventTrack posts one more runnable
                                // instead of calling the SDK inline.
                                eventTrack(server_id, role_id, sdkUid, event_count + "", event);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }  else if (fun.equals(jsNa_OpenGooglePay)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Opens the store page of this app, identified by its package name.
                            EyouSDK.getInstance().goGooglePlay(mActivity, mActivity.getPackageName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (fun.equals(jsNa_CallEyouGM)) { //打开EYOU客户协助组件
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Falls back to "0" for ids not yet captured; before any type 103
                            // event both are "0". sdkUid has no fallback and may be empty.
                            String serverId = "0";
                            if (!eyou_server_id.equals("")) {
                                serverId = eyou_server_id;
                            }
                            String roleId = "0";
                            if (!eyou_role_id.equals("")) {
                                roleId = eyou_role_id;
                            }
                            //参数值为游戏服务器ID，游戏角色ID和游戏SDK用户ID
                            EyouSDK.getInstance().openCustomerService(serverId, roleId, sdkUid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }  else if (fun.equals("RoleTimeNotify")) {

            } else if (fun.equals(jsYzf_PayRequest)) {
                Log.i(TAG, "PayRequest Start!");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // These locals are declared outside the first try so the second block can
                        // reuse the parsed object and fields.
                        JSONObject object;
                        final String productName;
                        final String real_server;
                        final String role_id;
                        final String order_num;
                        String ctext = "";
                        double money;
                        // Any missing or malformed field returns early, so no payment reaches the
                        // SDK.
                        try {
                            object = new JSONObject(paramData);
                            productName = object.getString("product_name");
                            real_server = object.getString("real_server");
                            role_id = object.getString("role_id");
                            order_num = object.getString("order_num");
                            // ctext reuses order_num, so the SDK receives the same value in
                            // cpOrderId and ctext.
                            ctext = object.getString("order_num");
                            // Rounds to whole cents; for example 6.989 × 100 = 698.9 rounds to
                            // 699, stored as a double.
                            money = Math.round(object.getDouble("pay_money") * 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Dividing back gives the price string: 699.0 / 100 yields "6.99", which
                        // matches a SyConfig key. A whole price such as 500 cents yields "5.0",
                        // which matches none.
                        final String amount = String.valueOf(money / 100);
                        try {
                            // A missing appstore_product_id throws here, and the payment is
                            // dropped after the stack trace. An empty or blank value makes
                            // getAppstoreId look the SKU up by amount.
                            String sku = object.getString("appstore_product_id");
                            String ID = getAppstoreId(amount, sku);

                            Log.i(TAG, "sku："+ID+ " amount="+amount+" pay_money="+object.getDouble("pay_money"));
                            PayParam param = new PayParam();
                            param.serverId = real_server;
                            param.roleid = role_id;
                            param.sdkuid = sdkUid;
                            param.product = productName;
                            param.amount = amount;
                            // Empty when the SKU was blank and the amount has no row in the table.
                            param.googleSku = ID;
                            param.cpOrderId = order_num;
                            param.ctext = ctext;
                            EyouSDK.getInstance().eyouPay(mActivity, param);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else if (fun.equals(jsYZF_OpenAppStore)) { //显示礼品

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Uses the ids stored by the last type 103 event, which are empty if
                            // none has arrived.
                            EyouSDK.getInstance().startForGift(mActivity,eyou_server_id, eyou_role_id,
                                    sdkUid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else if (fun.equals(jsNa_OtherPayRequest)) { //e游多渠道支付
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Passes the static SyConfig.channel string along with the stored ids.
                            EyouSDK.getInstance().morePay(mActivity, eyou_server_id,eyou_role_id, sdkUid,SyConfig.channel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else if (fun.equals("FreePurchase")) { //新的充值，无其他渠道参数
                Log.i(TAG, "FreePurchase Start!");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object;
                            // Unlike PayRequest, the payload supplies amount and googleSku
                            // directly, with no rounding or table lookup. Any missing key aborts
                            // the purchase.
                            object = new JSONObject(paramData);
                            String serverId = object.getString("serverId");
                            String roleid =  object.getString("roleid");
                            String product = object.getString("product");
                            String amount = object.getString("amount");
                            String cpOrderId = object.getString("cpOrderId");
                            String googleSku =  object.getString("googleSku");
                            // ctext copies cpOrderId, as in PayRequest.
                            String ctext = object.getString("cpOrderId");
                            Log.i(TAG, "sku："+googleSku+ " amount="+amount);

                            PayParam param = new PayParam();
                            param.serverId = serverId;
                            param.roleid = roleid;
                            param.sdkuid = sdkUid;
                            param.product = product;
                            param.amount = amount;
                            param.googleSku = googleSku;
                            param.cpOrderId = cpOrderId;
                            param.ctext = ctext;
                            EyouSDK.getInstance().freePurchase(mActivity, param);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else if (fun.equals("RequestAudioPermission")) {
                Log.i(TAG, "调用录音权限");
                String[] permissions = {Manifest.permission.RECORD_AUDIO};
                // Runs on the caller's thread. The listener replies "1" to the engine when the
                // permission is granted and "0" when it is refused.
                EyouSDK.getInstance().requestPermission(permissions, new OnPermissionListener() {

                    @Override
                    public void onSuccess() {
                        LogUtil.d("录音授权成功");
                        EngineCallback.Do("SDKPlatform", "RequestAudioPermission", "1");
                    }

                    @Override
                    public void onFail() {
                        EngineCallback.Do("SDKPlatform", "RequestAudioPermission", "0");
                    }
                });
            } else if (fun.equals(jsYzf_SDKExit)) { //退出
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }  else if (fun.equals(jsYzf_LoginOut)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i(TAG, "LoginOut Start!");
                            // Only the SDK's auto-login flag is switched off; sdkUid and the
                            // stored ids keep their values.
                            EyouSDK.getInstance().setAutoLoginStauts(mActivity, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if (fun.equals("BindAccount")) {

            } else if (fun.equals("OpenBbs")) {

            } else if (fun.equals("OpenSNS")) {

            } else if (fun.equals("OpenRate")) {

            }

            else if (fun.equals("ShowKRGift")) {

            }
        } catch (Exception e) {

        }
    }

    private void eventTrack(final String server_id,final String role_id,final String sdk_uid,final String event_count,final String event){
        // Because this is posted, tracking requested from the SubmitExtendData runnable runs after
        // that runnable returns, not inline.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "--track event="+event+";getEventCount="+event_count );
                EyouSDK.getInstance().track(mActivity,server_id,role_id,sdk_uid,event_count,event);
            }
        });
    }

    /**
     * Returns the trimmed sku when it is non-blank. Otherwise it scans SyConfig.appstore_ids for
     * the first row whose price equals money and returns that row's product id, or "" when no row
     * matches. For example, money "9.99" with a blank sku returns the id on the "9.99" row, while
     * "6.9" matches nothing because the comparison is exact string equality.
     */
    static String getAppstoreId(String money, String sku) {
        sku = sku.trim();
        if (!sku.equals("")) {
            return sku;
        }
        String ID = "";
        boolean isFind = false;
        for (int i = 0; i < SyConfig.appstore_ids.length; i++) {
            for (int j = 0; j < SyConfig.appstore_ids[i].length; j++) {
                // Only column 0 is compared. After a match, the next column is taken as the id and
                // both loops stop.
                if (j == 0 && SyConfig.appstore_ids[i][j].equals(money)) {
                    isFind = true;
                } else if (isFind) {
                    ID = SyConfig.appstore_ids[i][j];
                    break;
                }
            }
            if (isFind) {
                break;
            }
        }
        return ID;
    }


    @Override
    public  Boolean CallBoolFunc(String func,String param)
    {

        // No boolean queries are handled, so any name yields false.
        return false;
    }

    @Override
    public int CallIntFunc(String func,String param)
    {
        // Unknown names and unmet conditions fall through to the final return of 0.
        if(func.equals("GetFacebookActionCount"))
        {
            return  mFBCount;
        }
        else  if(func.equals("IsTWArea")) //判断地区，如果是台湾地区就是1，剩下统一是0
        {
            // Asks the SDK on each call rather than caching the answer.
            if(EyouSDK.getInstance().isTWDCurrency(mActivity)){
                return  1;
            }else {
                return  0;
            }

        }
        else  if(func.equals("SupportOtherPay"))
        {
            // Returns 1 only once the OnActiveListener callback has set the multi-pay flag.
            if(app_isMorePayShow) {
                return  1;
            }
        }else  if (func.equals("IsShowFB")){
            // Returns 1 when app_isFBshow and app_isFbEffectShow are both true, 2 when only
            // app_isFBshow is true, and 0 otherwise, including before the flags arrive.
            if(app_isFBshow){
                if(app_isFbEffectShow){
                    return  1;
                }else {
                    return  2;
                }
            }
        }

        return  0;
    }


    @Override
    public String CallStringFunc(String func, String strParam) {

        if (func.equals("OBBPath"))
        {
            try {

                String package_name = mActivity.getPackageName();
                int versionCode = mActivity.getPackageManager().getPackageInfo(package_name, 0).versionCode;
                File path = Environment.getExternalStorageDirectory();
                String filePath = "";
                // Tries main.<v>.<package>.obb for v from the current versionCode down to 0 and
                // returns the first file that exists; versionCode 3 checks 3, 2, 1 and then 0.
                for (int i = 0; i <= versionCode; i++) {
                    String file_name =  "main." + (versionCode - i) + "." + package_name + ".obb";
                    filePath =  path.toString() +  EXP_PATH + package_name + "/" + file_name;
                    Log.i(TAG,"file:"+filePath);
                    if (fileIsExists(filePath)) {
                        return  filePath;
                    }
                }
                // When no candidate exists, the version 0 path is returned rather than "", so
                // callers cannot treat a non-empty result as proof that the file exists.
                return   filePath;

            }  catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A missing package entry yields an empty string.
                return  "";
            }

        }


        return ""; // return empty string if there is nothing to return.

    }

    /**
     * Placed between the storage root and the package folder, giving
     * <root>/Android/obb/<package>/main.<v>.<package>.obb.
     */
    private   final  static  String  EXP_PATH = "/Android/obb/";

    /**
     * Returns true only when exists() reports true. A missing file or an exception, such as from a
     * null path, yields false.
     */
    public   boolean fileIsExists(String strFile)
    {
        try
        {
            File f=new File(strFile);
            if(!f.exists())
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }



    @Override
    public  void   onResume()
    {
        super.onResume();
        // Resume reaches the SDK only after the base class has handled it.
        EyouSDK.getInstance().onResume();
        Log.i(TAG,"onResume~");
    }

    @Override
    public  void   onStart()
    {
        super.onStart();
        Log.i(TAG,"onStart~");
    }

    @Override
    public  void   onRestart()
    {
        super.onRestart();
        Log.i(TAG,"onRestart~");
    }

    @Override
    public   void   onPause()
    {
        super.onPause();
        Log.i(TAG,"onPause~");
    }

    @Override
    public   void   onStop()
    {
        super.onStop();
        Log.i(TAG,"onStop~");
    }

    @Override
    public  void   onDestroy()
    {
        super.onDestroy();
        Log.i(TAG,"onDestroy~");
        // Posted to the UI thread: the SDK is shut down first, and then the process is ended, so
        // nothing queued after this runnable runs.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EyouSDK.getInstance().onDestroy();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public  void   onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    public    void   onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode:" + requestCode);
        // Every activity result is forwarded to the SDK after the base class has seen it, without
        // filtering by requestCode.
        EyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public   void   onConfigurationChanged(Configuration  newConfig)
    {

    }

    @Override
    public  void   onWindowFocusChanged(boolean  hasFocus)
    {

    }
}
