// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): only the static
// UnitySendMessage that com.ixderia.SoulSdk calls. There is no game to receive the messages, so
// each is printed and kept in MESSAGES.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** Each message as "obj.method(msg)", oldest first. */
    public static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        String message = obj + "." + method + "(" + msg + ")";
        MESSAGES.add(message);
        System.out.println("UnitySendMessage " + message);
    }
}
