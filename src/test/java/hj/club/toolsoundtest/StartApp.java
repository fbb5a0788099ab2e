/*
 * Uses a generated tone in place of the microphone and accepts every permission LogoActivity asks
 * for. MainActivity is then built from the intent LogoActivity started, rather than started
 * directly. NATIVE graphics mode makes Bitmap and Canvas draw real pixels, which the PNG needs.
 * printTexts walks the decor view tree depth-first and skips anything hidden or off screen.
 */
package hj.club.toolsoundtest;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hj.club.soundtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does: LogoActivity, the first-launch tip dialog, the permission
 * request answered as the system would, then the MainActivity that LogoActivity itself starts.
 * Prints the texts shown on the main screen and writes target/main_screen.png. Run it with
 * mvn -q test -Dtest=StartApp (the plain test command leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The host has no microphone: a quiet 400 Hz hum stands in for the room.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    // Amplitude 450 gives an RMS of 450/√2 ≈ 318, and 10·log10(101250) ≈ 50 dB.
                    // The phase comes from i, so every buffer starts at phase 0.
                    audioData[offsetInShorts + i] = (short) (450 * Math.sin(2 * Math.PI * 400 * i / RecordService.SAMPLE_RATE));
                }
                return sizeInShorts;
            }
        });
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.confirm).performClick();
        // Every permission in the last request is granted, so the run does not depend on which
        // permissions LogoActivity lists.
        String[] permissions = shadowOf(logo).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            shadowOf(logo.getApplication()).grantPermissions(permissions[i]);
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        logo.onRequestPermissionsResult(1, permissions, results);

        Intent next = shadowOf(logo).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // 300 ms of real time lets the reading thread post its first levels before the looper is
        // idled.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        System.out.println("Main screen shows:");
        printTexts(screen);

        // The layout is forced to exactly 1080 × 1920 px, so the image size does not depend on the
        // configured screen.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; under Maven that is the project
        // folder.
        File png = new File("target/main_screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // getGlobalVisibleRect is false when no part of the view is on screen. Returning here also
        // skips all of a hidden group's children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
