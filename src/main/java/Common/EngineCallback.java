/*
 * Gives replies to the engine one static entry point, passing object name, method name and message
 * unchanged to UnitySendMessage.
 */
package Common;

import com.unity3d.player.UnityPlayer;

/**
 * Answers to the engine: the message goes to the method of the engine's object of that name.
 */
public class EngineCallback {
    public  static  void  Do(String  gameObject, String  method, String  message)
    {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
