/*
 * Tests the sound meter end to end under Robolectric. A fake ShadowAudioRecord source feeds fixed
 * samples, and MainActivity shows the level. A timed test, started and stopped with one button,
 * passes its samples, min, max, average and PCM file to TestResultActivity and the database. The
 * result screen highlights the band line of the average. Unit checks cover RecordService.decibel,
 * Utils.timeMinSecond and a comma-decimal locale. The source is read off the main thread, so the
 * tests sleep for real time and then idle the main looper (idle). The source is static state and
 * is cleared after every test.
 */
package hj.club.toolsoundtest;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import hj.club.soundtest.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundTestTest {
    /**
     * Set on the test thread and read in readInShortArray on the thread that reads the recorder,
     * hence volatile.
     */
    private volatile boolean alternate;
    /**
     * Counts buffers served in alternate mode: an even count gives a buffer of 100, an odd count a
     * buffer of -1000.
     */
    private int reads;
    /**
     * Every sample ever served, as two bytes with the low byte first, so the saved PCM file can be
     * located inside it.
     */
    private final ByteArrayOutputStream fed = new ByteArrayOutputStream();

    @After
    public void clearSource() {
        // The source set on ShadowAudioRecord is static, so it is cleared here so it cannot feed
        // the next test.
        ShadowAudioRecord.clearSource();
    }

    /**
     * The real sleep lets the reading thread produce levels and post them; idle then runs those
     * posted updates on the main looper.
     */
    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void meterTimedTestAndResultScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A steady 3162 reads 70.0 dB; in the test the buffers alternate 100 (40.0 dB) and -1000 (60.0 dB).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // While alternate is false every buffer is 3162. Once it is set, the parity of
                // reads picks 100 or -1000, and each whole buffer has one value.
                short value = !alternate ? 3162 : reads++ % 2 == 0 ? (short) 100 : (short) -1000;
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = value;
                    // write(int) keeps only the low 8 bits, so these two writes give little-endian
                    // bytes. For example, -1000 is 0xFC18, which is written as 0x18 then 0xFC.
                    fed.write(value);
                    fed.write(value >> 8);
                }
                return sizeInShorts;
            }
        });
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        idle(350);
        TextView dbValue = main.findViewById(R.id.dbvalue);
        assertEquals("70.0", dbValue.getText().toString());
        // The exact ARGB text colour expected for a 70.0 reading.
        assertEquals(0xFFFFA500, dbValue.getCurrentTextColor());
        assertEquals(15f, main.findViewById(R.id.image_cursor).getRotation(), 0.01f);

        // The switch to alternating buffers comes 250 ms before the start, so the timed test
        // collects only 40.0 and 60.0 readings.
        alternate = true;
        idle(250);
        View start = main.findViewById(R.id.start_test);
        start.performClick();
        // 1.3 s after the start, the timer shows one whole second.
        idle(1300);
        TextView time = main.findViewById(com.pw.R.id.time);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("00:00:01", time.getText().toString());
        // The second click stops the test and opens the result screen. The activity is then
        // destroyed, so recording ends before the file is read.
        start.performClick();
        mainController.pause().stop().destroy();

        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TestResultActivity.class.getName(), next.getComponent().getClassName());
        String id = next.getStringExtra("id");
        // The samples are fetched from DataShare by the id extra, not carried in the intent.
        List<Float> samples = DataShare.getListValue(id);
        assertTrue(samples.size() >= 8 && samples.contains(40f) && samples.contains(60f));
        float sum = 0;
        for (float sample : samples) {
            assertTrue(sample == 40f || sample == 60f);
            sum += sample;
        }
        // Locale.ROOT formats with a dot, the form the extras must carry whatever the default
        // locale is.
        String ave = String.format(Locale.ROOT, "%.1f", sum / samples.size());
        assertEquals(ave, next.getStringExtra("result_ave"));
        assertEquals(ave + "\n" + app.getString(R.string.average), next.getStringExtra("result_data_one"));
        assertEquals("40.0\n" + app.getString(R.string.min), next.getStringExtra("result_data_two"));
        assertEquals("60.0\n" + app.getString(R.string.max), next.getStringExtra("result_data_three"));

        // Keeps the last saved row whose id matches the test's id. If none matches, record stays
        // null and the next line fails.
        HistoryModel record = null;
        for (HistoryModel saved : Database.getInstance(app).getAllClocks()) {
            record = id.equals(saved.id) ? saved : record;
        }
        assertEquals(ave + "db", record.avg);
        assertEquals("40.0db", record.min);
        assertEquals("60.0db", record.max);
        // Allows a recorded duration of 1 to 3 s, since the timing is real time.
        assertTrue(record.between, record.between.matches("00:00:0[1-3]"));
        File pcm = new File(next.getStringExtra("file_name"));
        assertEquals(pcm.getPath(), record.fileName);
        assertTrue(pcm.getPath().startsWith(Utils.DIRPATH) && pcm.getName().endsWith(".pcm"));
        // The file holds whole fed buffers, in order, as little-endian 16-bit samples.
        byte[] recorded = Files.readAllBytes(pcm.toPath());
        assertTrue(recorded.length >= 1600 * 8);
        // ISO-8859-1 maps each byte to exactly one char, so indexOf finds the file's bytes as a
        // run inside fed and returns a byte offset.
        int at = new String(fed.toByteArray(), StandardCharsets.ISO_8859_1)
                .indexOf(new String(recorded, StandardCharsets.ISO_8859_1));
        // An offset above 0 means buffers were served before the recording began. A multiple of
        // 1600 means the file starts on a buffer boundary, with 1600 bytes being one buffer.
        assertTrue(at > 0 && at % 1600 == 0);

        ActivityController<TestResultActivity> result = Robolectric.buildActivity(TestResultActivity.class, next).setup();
        TestResultActivity screen = result.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(next.getStringExtra("result_data_one"), text(screen, R.id.result_data_text_one));
        assertEquals(next.getStringExtra("result_data_two"), text(screen, R.id.result_data_text_two));
        assertEquals(next.getStringExtra("result_data_three"), text(screen, R.id.result_data_text_three));
        // The average lies between 40 and 60, so the 40–60 line is highlighted, together with its
        // newline.
        assertEquals(app.getString(R.string.sound_40_60) + "\n", highlighted(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.ad_container).getVisibility());
        // Saving, then destroying the screen, keeps the PCM file.
        screen.findViewById(R.id.save_record).performClick();
        result.pause().stop().destroy();
        assertTrue(pcm.exists());

        // A second result screen for the same intent, destroyed without saving, deletes the file.
        Robolectric.buildActivity(TestResultActivity.class, next).setup().pause().stop().destroy();
        assertFalse(pcm.exists());
    }

    @Test
    public void meterReadsUnderACommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under GERMANY's comma decimal format the meter must still show "70.0" with a dot. The
        // finally block restores the default for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                    Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 3162);
                    return sizeInShorts;
                }
            });
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            idle(350);
            assertEquals("70.0", ((TextView) controller.get().findViewById(R.id.dbvalue)).getText().toString());
            controller.pause().stop().destroy();
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void testWithoutReadingsSavesZerosAndDestroyStopsItsTimer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Neither RECORD_AUDIO nor a source is set here, so the test started and stopped at once
        // has no readings, and the average and min come out as 0.0.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View start = main.findViewById(R.id.start_test);
        start.performClick();
        start.performClick();
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("0.0", next.getStringExtra("result_ave"));
        assertEquals("0.0\n" + app.getString(R.string.min), next.getStringExtra("result_data_two"));
        // Each test starts with a fresh application and database, so index 0 is the row just
        // saved.
        HistoryModel saved = Database.getInstance(app).getAllClocks().get(0);
        assertEquals("0.0db", saved.avg);
        assertEquals("0.0db", saved.min);

        // A third click starts a new timed test, which the destroy that follows must stop.
        start.performClick();
        controller.pause().stop().destroy();
        // idle(0) runs what destruction posted. After a 1.2 s sleep, longer than a one-second
        // tick, an idle looper shows that no timer is still posting.
        idle(0);
        Thread.sleep(1200);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void averageHighlightsItsBandLine() {
        Application app = RuntimeEnvironment.getApplication();
        int[] bands = {R.string.sound_0_40, R.string.sound_40_60, R.string.sound_60_70, R.string.sound_70_90,
                R.string.sound_90_100, R.string.sound_100_120, R.string.sound_120_more};
        // Each average sits on a band's upper boundary: 40.0 falls in 0–40, 60.0 in 40–60, and so
        // on, so the boundary belongs to the lower band. 120.1 is the first value that falls in
        // the last band.
        String[] averages = {"40.0", "60.0", "70.0", "90.0", "100.0", "120.0", "120.1"};
        String[] lines = new String[bands.length];
        for (int i = 0; i < bands.length; i++) {
            lines[i] = app.getString(bands[i]);
        }
        for (int i = 0; i < bands.length; i++) {
            // The id "none" has no entry in DataShare; only the average extra drives the
            // highlight.
            Intent intent = new Intent(app, TestResultActivity.class).putExtra("result_ave", averages[i]).putExtra("id", "none");
            ActivityController<TestResultActivity> controller = Robolectric.buildActivity(TestResultActivity.class, intent).setup();
            TestResultActivity screen = controller.get();
            assertEquals(TextUtils.join("\n", lines), text(screen, R.id.fb_hint));
            assertEquals(averages[i], i < 6 ? lines[i] + "\n" : lines[i], highlighted(screen));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void decibelIsTenLog10OfTheMeanSquare() {
        // (9 + 16 + 0 + 25) / 4 = 12.5; the fifth sample lies beyond count.
        assertEquals(10.969, RecordService.decibel(new short[]{3, -4, 0, 5, 9999}, 4), 0.001);
        // (-32768)² = 2³⁰, and the sum of two is 2³¹, one past Integer.MAX_VALUE. The expected
        // 10·log10(2³⁰) = 90.309 shows the sum is not wrapped as an int, and that the sign of a
        // sample does not matter.
        assertEquals(90.309, RecordService.decibel(new short[]{-32768, -32768}, 2), 0.001);
    }

    @Test
    public void timeMinSecondFormatsHoursMinutesSeconds() {
        // 360000 s = 100 h gives three hour digits, so hours are neither wrapped nor capped at two
        // digits.
        int[] seconds = {0, 9, 59, 60, 125, 3599, 3600, 3659, 3725, 36000, 360000};
        String[] shown = {"00:00:00", "00:00:09", "00:00:59", "00:01:00", "00:02:05", "00:59:59",
                "01:00:00", "01:00:59", "01:02:05", "10:00:00", "100:00:00"};
        for (int i = 0; i < seconds.length; i++) {
            assertEquals(shown[i], Utils.timeMinSecond(seconds[i]));
        }
    }

    private static String text(TestResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Requires exactly one ForegroundColorSpan in R.color.font in the hint and returns the text it
     * covers.
     */
    private static String highlighted(TestResultActivity screen) {
        Spanned hint = (Spanned) ((TextView) screen.findViewById(R.id.fb_hint)).getText();
        ForegroundColorSpan[] spans = hint.getSpans(0, hint.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(screen.getResources().getColor(R.color.font), spans[0].getForegroundColor());
        return hint.subSequence(hint.getSpanStart(spans[0]), hint.getSpanEnd(spans[0])).toString();
    }
}
