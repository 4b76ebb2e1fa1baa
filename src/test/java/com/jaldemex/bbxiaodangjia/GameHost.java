/*
 * Starts the app under Robolectric through the launcher intent of com.jaldemex.bbxiaodangjia, on a
 * device whose external storage is mounted. Each printed line with the "UnitySendMessage " prefix
 * is recorded, so tests can wait for the answers the app sends to Unity. The records live in one
 * static list that every launch empties. Each access to that list synchronizes on it, since lines
 * may be printed from threads other than the test's.
 */
package com.jaldemex.bbxiaodangjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Launches the app as Android's launcher does, on a device with external storage mounted, and
 * keeps each message that reaches Unity.
 */
public final class GameHost {
    private static final List<String> messages = new ArrayList<>();

    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The check keeps repeated launches from wrapping System.out again.
        if (!(System.out instanceof UnityOut)) {
            System.setOut(new UnityOut(System.out));
        }
        synchronized (messages) {
            messages.clear();
        }
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jaldemex.bbxiaodangjia");
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // The activity is driven through create, start and resume, as a launch from the launcher
        // does.
        return Robolectric.buildActivity(activity, launcher).create().start().resume();
    }

    /** The messages so far, each "node function message". */
    public static List<String> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /** The first message to node and function that arrives within 20 s, or null. */
    public static String await(String node, String function) throws InterruptedException {
        // 200 polls, 100 ms apart, give the 20 s limit.
        for (int i = 0; i < 200; i++) {
            for (String message : messages()) {
                if (message.startsWith(node + " " + function + " ")) {
                    // This skips the node, the function and the two spaces after them, so "Shop
                    // OnPay {..}" gives "{..}".
                    return message.substring(node.length() + function.length() + 2);
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static final class UnityOut extends PrintStream {
        UnityOut(PrintStream out) {
            super(out, true);
        }

        @Override
        public void println(String line) {
            if (line.startsWith("UnitySendMessage ")) {
                synchronized (messages) {
                    messages.add(line.substring("UnitySendMessage ".length()));
                }
            }
            super.println(line);
        }
    }
}
