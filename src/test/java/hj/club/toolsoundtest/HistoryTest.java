/*
 * Robolectric tests for the history list, the playback screen and the database upgrade. They use
 * the real Database singleton and real files from Utils.createRecordFile, so each test first puts
 * that shared state into a known shape. The playback test runs AudioTrackManager's real scheduler
 * on wall-clock time. It sleeps in real time and then drains the main looper to deliver the
 * progress messages. Its closing sleep gives the play thread a tick to release its track before
 * the next test.
 */
package hj.club.toolsoundtest;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import hj.club.soundtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * The bytes are zero-filled and only the length matters, since playback derives its chunk
     * count from the file size: 1600 bytes is one chunk.
     */
    private static File pcm(String name, int bytes) throws Exception {
        File file = Utils.createRecordFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Every row gets the same statistics so the row texts can be compared exactly.
     */
    private static HistoryModel record(String id, String startTime, String place, String fileName) {
        HistoryModel model = new HistoryModel();
        model.id = id; model.startTime = startTime; model.place = place; model.fileName = fileName;
        model.max = "80.0db"; model.min = "40.0db"; model.avg = "60.0db"; model.between = "00:00:10";
        return model;
    }

    /**
     * Each text is followed by '|', so one string checks several fields in the given order.
     */
    private static String texts(View view, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(((TextView) view.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    /**
     * Checks the latest popup's message and confirms it. It then drains the main looper so work
     * posted by the confirm runs before the next assertion.
     */
    private static void confirmPopup(Application app, String message) {
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(message + "|", texts(popup, com.pw.R.id.text));
        popup.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyTabListsNewestFirstDeletesOneAndClearsAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // visible() attaches the window so the list lays out and getChildAt returns rows.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        // Saved while the sound test tab shows: the history tab reads them when it is opened. The
        // singleton database outlives a test, so it starts empty here.
        Database database = Database.getInstance(app);
        database.deleteAllClocks();
        File recorded = pcm("older.pcm", 1600);
        database.insertClock(record("1000", "2024-05-01 10:00:00", null, recorded.getAbsolutePath()));
        database.insertClock(record("2000", "2024-05-02 11:00:00", "北京市", Utils.DIRPATH + "gone.pcm"));

        main.findViewById(R.id.history_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.container);
        assertEquals(2, list.getCount());
        // The later record is listed first, each field shown as its label, three spaces and the
        // value.
        assertEquals("时间   2024-05-02 11:00:00|地点   北京市|最大   80.0db|最小   40.0db|平均   60.0db|时长   00:00:10|",
                texts(list.getChildAt(0), R.id.start_end_time, R.id.place, R.id.max, R.id.min, R.id.avg, R.id.between));
        // A record with no place shows the unknown-location text.
        assertEquals("时间   2024-05-01 10:00:00|地点   未知位置|", texts(list.getChildAt(1), R.id.start_end_time, R.id.place));
        // The record icon shows only for the row whose file exists; gone.pcm was never written.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.record_icon).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.record_icon).getVisibility());
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.ad_container).getVisibility());
        // Tapping a row with a file opens PlayRecordActivity with its path under the fileName
        // extra.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayRecordActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(recorded.getAbsolutePath(), opened.getStringExtra("fileName"));

        // A long click asks to delete that one row; after confirming, both the list and the
        // database keep only 1000.
        list.getChildAt(0).performLongClick();
        confirmPopup(app, "是否删除这条记录？");
        assertEquals(1, list.getCount());
        assertEquals("时间   2024-05-01 10:00:00|", texts(list.getChildAt(0), R.id.start_end_time));
        List<HistoryModel> rows = database.getAllClocks();
        assertEquals(1, rows.size());
        assertEquals("1000", rows.get(0).id);

        // Clearing all also deletes the recorded file from disk.
        main.findViewById(R.id.clean_all).performClick();
        confirmPopup(app, "是否删除全部记录？");
        assertEquals(0, list.getCount());
        assertTrue(database.getAllClocks().isEmpty());
        assertFalse(recorded.exists());
        controller.pause().stop().destroy();
    }

    private static void waitMillis(long millis) throws InterruptedException {
        // A real sleep is needed because the play thread runs on wall-clock time; the looper is
        // then drained of the messages it posted.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Taps after the screen's 500 ms double-tap guard has passed.
    private static void tap(View button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        button.performClick();
    }

    @Test
    public void playRecordPlaysPausesResumesToTheEndAndStopsOnLeaving() throws Exception {
        File file = pcm("play.pcm", 16000); // ten chunks of 100 ms
        // List values stored under the same id the intent carries.
        DataShare.putListValue("3000", Arrays.asList(50f, 60f, 130f));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayRecordActivity.class)
                .putExtra("id", "3000").putExtra("avg", "60.0db").putExtra("fileName", file.getAbsolutePath());
        ActivityController<PlayRecordActivity> controller = Robolectric.buildActivity(PlayRecordActivity.class, intent).setup();
        PlayRecordActivity activity = controller.get();
        AudioTrackManager manager = AudioTrackManager.getInstance();
        View button = activity.findViewById(R.id.record_button);
        SeekBar progress = activity.findViewById(R.id.record_progress);
        // With a fileName extra the no-record tip stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.record_tips).getVisibility());
        assertEquals("平均值 60.0db|", texts(activity.getWindow().getDecorView(), R.id.avg_view));

        tap(button);
        // Ticks at 0, 100, 200 and 300 ms have written about four chunks. Progress therefore sits
        // strictly between 0 and the maximum of 10 set by the first message.
        waitMillis(350);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, manager.getAudioTrackState());
        assertEquals(10, progress.getMax());
        assertTrue(progress.getProgress() > 0 && progress.getProgress() < 10);

        tap(button);
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, manager.getAudioTrackState());
        // The 150 ms lets a tick already under way land before the reading is taken. While paused
        // the ticks read nothing, so 300 ms more changes nothing.
        waitMillis(150);
        int pausedAt = progress.getProgress();
        waitMillis(300);
        assertEquals(pausedAt, progress.getProgress());

        tap(button);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, manager.getAudioTrackState());
        // The 1500 ms covers the chunks left plus the end-of-file tick that calls finish. finish
        // clears the track, which then reads as stopped, and posts the idle icon.
        waitMillis(1500);
        assertEquals(10, progress.getProgress());
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, manager.getAudioTrackState());
        assertEquals(R.mipmap.record_icon, shadowOf(button.getBackground()).getCreatedFromResId());

        // A tap after the end starts playing again.
        tap(button);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, manager.getAudioTrackState());
        controller.pause().stop().destroy();
        // Destroying the screen must leave no current track.
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, manager.getAudioTrackState());
        Thread.sleep(200);
    }

    @Test
    public void playRecordWithoutFileShowsTheTip() {
        // With no fileName extra the tip shows and the player view is hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayRecordActivity.class).putExtra("id", "4000");
        ActivityController<PlayRecordActivity> controller = Robolectric.buildActivity(PlayRecordActivity.class, intent).setup();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.record_tips).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.record_view).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void versionOneDatabaseIsUpgradedWithItsRowsKept() {
        Database database = Database.getInstance(RuntimeEnvironment.getApplication());
        // The file the app opens, wherever its singleton keeps it, replaced by a version 1 one.
        String path = database.getWritableDatabase().getPath();
        database.close();
        SQLiteDatabase.deleteDatabase(new File(path));
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The version 1 schema, with no column for the file name.
        old.execSQL("CREATE TABLE clock_table (COLUMN_ID varchar(64) primary key, COLUMN_PLACE varchar(32), "
                + "COLUMN_STARTTIME varchar(64), COLUMN_ENDTIME varchar(64), COLUMN_BETWEEN varchar(64), "
                + "COLUMN_MAX varchar(64), COLUMN_MIN varchar(64), COLUMN_AVG varchar(64))");
        old.execSQL("INSERT INTO clock_table (COLUMN_ID, COLUMN_PLACE, COLUMN_MAX) VALUES (?, ?, ?)",
                new Object[]{"5000", "上海市", "90.0db"});
        // Version 1 is what makes the next open run the upgrade.
        old.setVersion(1);
        old.close();

        // This insert reopens the database, so the upgrade runs before the row is written.
        database.insertClock(record("6000", "2024-05-03 12:00:00", null, Utils.DIRPATH + "new.pcm"));
        List<HistoryModel> rows = database.getAllClocks();
        assertEquals(2, rows.size());
        // The old row keeps its values and reads back a null file name; the new one keeps its
        // path.
        assertEquals("5000 上海市 90.0db null", rows.get(0).id + " " + rows.get(0).place + " " + rows.get(0).max + " " + rows.get(0).fileName);
        assertEquals(Utils.DIRPATH + "new.pcm", rows.get(1).fileName);
    }
}
