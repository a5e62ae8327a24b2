/*
 * Drives the app under Robolectric from a script. It builds and starts UnityPlayerActivity and
 * keeps its delegate. It then reads the file named by the commands system property and turns each
 * line into a call on the delegate or activity, or into a simulated device answer. After every
 * line it drains the activities the app asked to start, printing each, and launches those in the
 * app's own package, so a later pick answers the newest one. Nothing is asserted; the printed log
 * is the output.
 */
package com.dravirel.xjhx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import Common.PlatformBase;

/**
 * The start: launches UnityPlayerActivity under Robolectric as Android does, then plays the
 * engine's and the device's part from the file named by -Dcommands, one call a line (see the
 * README). Log lines, among them what the engine and the SDK stand-in got, go to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity game = controller.get();
        PlatformBase delegate = game.mSdkDelegate;
        // The activity that a pick line answers. It starts as the game and is replaced by each
        // in-package activity launched below.
        Activity top = game;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The trimmed line splits into the call name and the rest, and the rest splits again
            // into a function name and its parameter. Appending a space first keeps args two long
            // even when the rest has no space: "CallIntFunc IsShowFB" gives name "IsShowFB" and
            // param "".
            String[] call = line.trim().split(" ", 2);
            String rest = call.length > 1 ? call[1] : "";
            String[] args = (rest + " ").split(" ", 2);
            String name = args[0], param = args[1].trim();
            switch (call[0]) {
                case "callMethodCallback": delegate.callMethodCallback(name, param); break;
                case "CallIntFunc": System.out.println("= " + delegate.CallIntFunc(name, param)); break;
                case "CallStringFunc": System.out.println("= " + delegate.CallStringFunc(name, param)); break;
                case "CallBoolFunc": System.out.println("= " + delegate.CallBoolFunc(name, param)); break;
                // GameCallIntoCustom and grant take the whole rest, so a JSON payload containing
                // spaces stays intact.
                case "GameCallIntoCustom": game.GameCallIntoCustom(rest); break;
                case "grant": shadowOf(game.getApplication()).grantPermissions(rest); break;
                case "pick":
                    // Fills both shapes of a photo answer at once: the file's URI for a gallery
                    // pick and the decoded bitmap under data for a camera capture.
                    Intent picked = new Intent().setData(Uri.fromFile(new File(rest)))
                            .putExtra("data", BitmapFactory.decodeFile(rest));
                    // Answers the next pending request for a result made by top, which is the
                    // activity launched most recently.
                    Intent asked = shadowOf(top).getNextStartedActivityForResult().intent;
                    shadowOf(top).receiveResult(asked, Activity.RESULT_OK, picked);
                    break;
                case "destroy": controller.pause().stop().destroy(); break;
                default: System.out.println("unknown call: " + call[0]);
            }
            // Loops until the started-activity queue is empty. Intents for other packages, such as
            // a store page, are only printed.
            for (Intent started; (started = shadowOf(game.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("started: " + started.toUri(0));
                if (started.getComponent() != null && game.getPackageName().equals(started.getComponent().getPackageName())) {
                    Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    top = Robolectric.buildActivity(type, started).setup().get();
                }
            }
        }
    }
}
