package com.jaldemex.bbxiaodangjia;

import com.branoza.Event;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command, not a test: launches the app, then plays Unity's part with the events file
 * named by -Devents (a line each: event id, a tab, then the event's JSON or nothing), printing
 * each answer; the log and each message to Unity are printed as they happen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityEvents {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        GameHost.launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("events")), StandardCharsets.UTF_8)) {
            if (line.isEmpty()) {
                continue;
            }
            String[] event = line.split("\t", 2);
            String answer = Event.SendEvent(event[0], event.length > 1 ? event[1] : "");
            System.out.println("SendEvent " + event[0] + " -> " + answer);
        }
    }
}
