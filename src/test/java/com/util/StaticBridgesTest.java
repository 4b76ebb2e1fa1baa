/*
 * Checks three static bridges that the game calls without holding an instance: opening a settings
 * screen, starting optional SDKs, and writing day-stamped log files. Each test launches GameHost
 * first so that an activity exists for the bridges to use. Started activities and log output are
 * read back through Robolectric's shadows.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.brivirix.FutureSdk;
import com.brivirix.FutureSdk1;
import com.brivirix.FutureSdk3;
import com.jaldemex.bbxiaodangjia.GameHost;
import com.lordelin.skeyesdk.utils.SKRobotFileManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StaticBridgesTest {

    @Test
    public void openSystemSettingStartsTheSettingsActivity() throws Exception {
        Activity activity = GameHost.launch().get();
        UtilSystem.openSystemSetting("com.android.settings.Settings$WifiSettingsActivity");
        // The bridge starts the settings screen for a result, so the intent is read from the
        // for-result queue.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The intent names an explicit component: the settings package plus the class name that
        // was passed in.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("com.android.settings", started.getComponent().getPackageName());
        assertEquals("com.android.settings.Settings$WifiSettingsActivity", started.getComponent().getClassName());
    }

    @Test
    public void futureSdksStartWhereTheirClassIsPresent() throws Exception {
        Activity activity = GameHost.launch().get();
        FutureSdk.Init(activity);
        FutureSdk1.Init(activity);
        // FutureSdk3 is given the Application, not the Activity.
        FutureSdk3.Init(activity.getApplication());
        // Each stub SDK logs "started" under its own tag, so these lines prove that each one was
        // found and initialised.
        assertEquals("started", ShadowLog.getLogsForTag("Jseri").get(0).msg);
        assertEquals("started", ShadowLog.getLogsForTag("SDK").get(0).msg);
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        assertTrue(unity.stream().anyMatch(item -> item.msg.equals("call uwa")));
        assertTrue(unity.stream().anyMatch(item -> item.msg.equals("call uwa1")));
        // The Unity-tagged lines are otherwise checked only for presence; only the last one has a
        // fixed position.
        assertEquals("com.android.css.sim", unity.get(unity.size() - 1).msg);
    }

    @Test
    public void logToFileAppendsTimestampedLinesToTheDaysFile() throws Exception {
        GameHost.launch();
        SKRobotFileManager.LogToFile("game.log", "first");
        SKRobotFileManager.LogToFile("game.log", "second");
        // The day's file is named with the date as yyyyMMdd followed by the given name, in
        // com.lordelin.skeyesdk/sklog on external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "com.lordelin.skeyesdk/sklog/"
                + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "game.log");
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(2, lines.size());
        // Each line holds the time with milliseconds after a third colon, then a tab, then the
        // message.
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3}\tfirst"));
        assertTrue(lines.get(1).endsWith("\tsecond"));

        // Past 100 MB in the folder, the oldest day's file goes.
        for (String old : new String[] {"20200101game.log", "20200102game.log"}) {
            try (RandomAccessFile big = new RandomAccessFile(new File(file.getParentFile(), old), "rw")) {
                // Each file is made 60 MiB; two of them make 120 MiB, over the 100 MB limit, so
                // the next write must remove one.
                big.setLength(60L << 20);
            }
        }
        SKRobotFileManager.LogToFile("game.log", "third");
        // Only the file with the oldest date in its name goes; removing one 60 MiB file brings the
        // folder back under the limit, so 20200102 stays.
        assertFalse(new File(file.getParentFile(), "20200101game.log").exists());
        assertTrue(new File(file.getParentFile(), "20200102game.log").exists());
    }
}
