/*
 * Owns one AudioRecord and one scheduler thread for its whole life: the constructor starts both
 * and release ends them. Each tick reads a 100 ms buffer and passes it to writeFile, which writes
 * only while startRecord has an open stream. The same buffer then goes to the listener as a dB
 * value. startRecord, stopRecord and writeFile share the object lock, so the stream is never
 * swapped or closed in the middle of a write.
 */
package hj.club.toolsoundtest;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Meters the microphone from the moment it is created: about every 100 ms its listener gets the
 * level of the last buffer in dB. Between startRecord and stopRecord the same 16-bit mono PCM is
 * appended to a file, which AudioTrackManager plays back at the same SAMPLE_RATE.
 */
public class RecordService {
    public static final int SAMPLE_RATE = 8000;
    /** One reading covers this much sound. */
    static final int BUFFER_MILLIS = 100;

    private final AudioRecord audioRecord;
    private final ScheduledExecutorService recordThread = Executors.newSingleThreadScheduledExecutor();
    /**
     * 800 samples, which is 8000 per second for 100 ms; bytes holds the same samples as 1600
     * bytes.
     */
    private final short[] buffer = new short[SAMPLE_RATE * BUFFER_MILLIS / 1000];
    private final byte[] bytes = new byte[buffer.length * 2];
    private FBListener fbListener;
    private FileOutputStream recordStream;

    public interface FBListener {
        void getFB(double value);
    }

    public RecordService() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, SAMPLE_RATE * 2));
        audioRecord.startRecording();
        // A read blocks until a buffer's worth of sound is there, so a fixed rate of one buffer
        // keeps up with the microphone.
        recordThread.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                readBuffer();
            }
        }, 0, BUFFER_MILLIS, TimeUnit.MILLISECONDS);
    }

    public void setFBListener(FBListener listener) {
        fbListener = listener;
    }

    public synchronized void startRecord(File file) throws IOException {
        closeFile();
        // Opened in append mode, so recording again into an existing file adds to its end.
        recordStream = new FileOutputStream(file, true);
    }

    public synchronized void stopRecord() {
        closeFile();
    }

    /** Ends the thread, stops and releases the AudioRecord and closes any open file. */
    public void release() {
        recordThread.shutdown();
        try {
            // Waiting lets a read already in progress finish before the AudioRecord is stopped and
            // released; after a second, release goes on regardless.
            recordThread.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        stopRecord();
    }

    /** The level in dB: 10·log10 of the mean square of the samples. */
    static double decibel(short[] buffer, int count) {
        double sum = 0;
        for (int i = 0; i < count; i++) {
            // Samples all equal to 100 give a mean square of 10000 and so 40 dB, and 1000 gives 60
            // dB; an all-zero buffer gives negative infinity.
            sum += buffer[i] * buffer[i];
        }
        return 10 * Math.log10(sum / count);
    }

    private void readBuffer() {
        int count = audioRecord.read(buffer, 0, buffer.length);
        // Zero or a negative error code from read is skipped, which also keeps decibel from
        // dividing by a zero count.
        if (count > 0) {
            writeFile(count);
            FBListener listener = fbListener;
            if (listener != null) {
                listener.getFB(decibel(buffer, count));
            }
        }
    }

    private synchronized void writeFile(int count) {
        if (recordStream == null) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // Low byte then high byte, little-endian, matching how AudioTrackManager hands the raw
            // bytes to a 16-bit AudioTrack.
            bytes[2 * i] = (byte) buffer[i];
            bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
        }
        try {
            recordStream.write(bytes, 0, count * 2);
        } catch (IOException e) {
            Log.e("RecordService", "write failed", e);
        }
    }

    private void closeFile() {
        if (recordStream != null) {
            try {
                recordStream.close();
            } catch (IOException e) {
                Log.e("RecordService", "close failed", e);
            }
            recordStream = null;
        }
    }
}
