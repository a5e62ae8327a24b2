/*
 * Hosts the engine's player view as the activity's whole content. Every Android lifecycle, intent,
 * result, configuration and focus event is relayed in a fixed order: first to the framework, then
 * to the player where it has a matching call, and last to mSdkDelegate. No delegate is created
 * here, yet every forwarding method dereferences it, so a subclass must assign it before onCreate
 * returns. GameCallIntoCustom is the empty hook a subclass overrides to take the engine's
 * requests.
 */
package Common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The engine's activity: the engine's view is its content, and the engine reaches the platform
 * through mSdkDelegate, which a subclass creates after super.onCreate. Every lifecycle call is
 * forwarded to the delegate.
 */
public class EngineActivity extends Activity {
    /**
     * Public so code outside the activity, such as the tests, can reach the delegate. It is null
     * until a subclass assigns it, and onStart is the first method here that reads it.
     */
    public  PlatformBase  mSdkDelegate;
    protected  UnityPlayer  mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A new player is made on every onCreate, so a recreated activity never reuses an old one.
        // requestFocus asks input focus for the player view.
        mUnityPlayer=new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSdkDelegate.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSdkDelegate.onRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Order is framework, then player, then delegate; onPause below keeps the same order.
        mUnityPlayer.resume();
        mSdkDelegate.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        mSdkDelegate.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSdkDelegate.onStop();
    }

    @Override
    protected void onDestroy ()
    {
        // The player is quit before super.onDestroy and before the delegate hears onDestroy, so
        // the delegate's onDestroy runs after the player has been told to stop.
        mUnityPlayer.quit();
        super.onDestroy();
        mSdkDelegate.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        mSdkDelegate.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        mSdkDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public  void   onConfigurationChanged(Configuration  newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        mSdkDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public  void   onWindowFocusChanged(boolean  hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        mSdkDelegate.onWindowFocusChanged(hasFocus);
    }

    /**
     * The engine's custom calls, a JSON text; a platform's activity overrides it.
     */
    public  void   GameCallIntoCustom(String  data)
    {
    }
}
