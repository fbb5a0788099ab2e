/*
 * Streams a raw 16-bit mono PCM file to an AudioTrack in 1600-byte chunks, one every 100 ms, on a
 * scheduler made for each playback. The audioTrack field is the only link between callers and that
 * thread. pause and play act on it directly. stopPlay or a new startPlay replaces it, and the old
 * task notices at its next tick, closes its file and releases its own track.
 */
package hj.club.toolsoundtest;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import hj.club.soundtest.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Plays the .pcm files of RecordService, one chunk of RecordService.BUFFER_MILLIS at that pace on a
 * thread of its own. The handler gets what = -1 with the chunk count before the first chunk and
 * what = 3 after each one.
 */
public class AudioTrackManager {
    /**
     * 8000 samples/s × 100 ms / 1000 gives 800 samples, and × 2 bytes each gives 1600 bytes per
     * chunk.
     */
    private static final int CHUNK_BYTES = RecordService.SAMPLE_RATE * RecordService.BUFFER_MILLIS / 1000 * 2;
    private static AudioTrackManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the play thread checks it on every tick while other threads replace or
     * clear it.
     */
    private volatile AudioTrack audioTrack;
    private Handler handler;

    public static synchronized AudioTrackManager getInstance() {
        if (instance == null) {
            instance = new AudioTrackManager();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getAudioTrackState() {
        // Read once so a concurrent stopPlay cannot null it between the check and getPlayState;
        // with no track the state reads as stopped.
        AudioTrack track = audioTrack;
        return track == null ? AudioTrack.PLAYSTATE_STOPPED : track.getPlayState();
    }

    public void startPlay(String fileName, final ImageView button) {
        // Clearing the current track first makes any earlier playback end at its next tick instead
        // of sharing the output.
        stopPlay();
        File file = new File(fileName);
        final InputStream in;
        try {
            in = new FileInputStream(file);
        } catch (IOException e) {
            Log.e("AudioTrackManager", "cannot open " + fileName, e);
            return;
        }
        int minSize = AudioTrack.getMinBufferSize(RecordService.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RecordService.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, CHUNK_BYTES), AudioTrack.MODE_STREAM);
        audioTrack = track;
        track.play();
        button.setBackgroundResource(R.mipmap.record_play_icon);
        // The chunk count rounds up: 16000 bytes give 10, 1601 bytes give 2 and an empty file
        // gives 0.
        send(-1, (int) ((file.length() + CHUNK_BYTES - 1) / CHUNK_BYTES));
        final ScheduledExecutorService playThread = Executors.newSingleThreadScheduledExecutor();
        final byte[] buffer = new byte[CHUNK_BYTES];
        playThread.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // While paused the tick reads nothing, so the file position and progress hold
                // until play(); a track that is no longer current falls through to finish instead.
                if (audioTrack == track && track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
                    return;
                }
                int count = -1;
                try {
                    // Reading only for the current track leaves count at -1 after a stop, which
                    // routes to finish.
                    if (audioTrack == track) {
                        count = in.read(buffer);
                    }
                } catch (IOException e) {
                    Log.e("AudioTrackManager", "read failed", e);
                }
                if (count > 0) {
                    track.write(buffer, 0, count);
                    send(3, null);
                } else {
                    finish(playThread, in, track, button);
                }
            }
        }, 0, RecordService.BUFFER_MILLIS, TimeUnit.MILLISECONDS);
    }

    public void pause() {
        AudioTrack track = audioTrack;
        if (track != null) {
            track.pause();
        }
    }

    public void play() {
        AudioTrack track = audioTrack;
        if (track != null) {
            track.play();
        }
    }

    /** The playing thread sees this at its next chunk, then releases the track. */
    public void stopPlay() {
        audioTrack = null;
    }

    private void finish(ScheduledExecutorService playThread, InputStream in, AudioTrack track, final ImageView button) {
        playThread.shutdown();
        try {
            in.close();
        } catch (IOException ignored) {
        }
        // Clears the field only if no newer startPlay has installed another track.
        if (audioTrack == track) {
            audioTrack = null;
        }
        track.stop();
        track.release();
        // finish runs on the play thread, so the view change is posted to the main looper.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                button.setBackgroundResource(R.mipmap.record_icon);
            }
        });
    }

    private void send(int what, Object obj) {
        // Read once so a concurrent setHandler(null) cannot cause a null dereference; with no
        // handler the message is dropped.
        Handler target = handler;
        if (target != null) {
            target.obtainMessage(what, obj).sendToTarget();
        }
    }
}
