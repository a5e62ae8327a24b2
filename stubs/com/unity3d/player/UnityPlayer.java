/*
 * Stand-in for the Unity engine's player view. The engine is not rebuilt: this is a blank view with
 * no renderer, and a message for the engine is only logged (tag "Unity").
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * This is empty in this stub, whereas Unity's player pauses the engine here. Likewise, resume
     * and quit below do nothing here, whereas Unity resumes and stops the engine.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** Logs what the engine's object would get, as "object.method: message". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
