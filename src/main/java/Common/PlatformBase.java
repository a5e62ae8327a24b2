/*
 * Base of the SDK bridge. Init stores the owning activity. callMethodCallback and the three
 * Call*Func methods take a function name plus a string parameter, and the lifecycle methods mirror
 * EngineActivity's forwarding one for one. A subclass overrides only what its platform handles,
 * and every other call stays a no-op.
 */
package Common;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * What the engine calls on the platform's SDK bridge. EngineActivity forwards its lifecycle here;
 * a platform's delegate overrides what it needs. The defaults do nothing and answer
 * false, 0 or "".
 */
public class PlatformBase {
    /**
     * Null until Init runs; nothing in this class reads it.
     */
    protected  EngineActivity  mActivity;

    public  void   Init(EngineActivity  mActivity)
    {
        this.mActivity=mActivity;
    }

    public void callMethodCallback(String fun, String paramData) {
    }

    /**
     * Returns a boxed Boolean; this default is never null, but an override could return null,
     * which would throw when a caller unboxes it.
     */
    public  Boolean CallBoolFunc(String func,String param)
    {
        return false;
    }

    public int CallIntFunc(String func,String param)
    {
        return 0;
    }

    public String CallStringFunc(String func, String strParam) {
        return "";
    }

    public  void   onStart() {}

    public  void   onRestart() {}

    public  void   onResume() {}

    public  void   onPause() {}

    public  void   onStop() {}

    public  void   onDestroy() {}

    public  void   onNewIntent(Intent intent) {}

    public  void   onActivityResult(int requestCode, int resultCode, Intent data) {}

    public  void   onConfigurationChanged(Configuration  newConfig) {}

    public  void   onWindowFocusChanged(boolean  hasFocus) {}
}
