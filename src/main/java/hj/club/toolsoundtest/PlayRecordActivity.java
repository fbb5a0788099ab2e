/*
 * Shows one saved measurement from the launching intent: its average, maximum and minimum levels,
 * place, start time and duration. It also draws a level chart from the list DataShare holds under
 * the intent's id and offers a player for the recorded file. Playback is delegated to the
 * AudioTrackManager singleton, which is given this activity's handler. Messages with what -1 reset
 * the progress bar to a new maximum, and messages with what 3 advance it by one. onPause asks the
 * manager to stop playback.
 */
package hj.club.toolsoundtest;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import hj.club.soundtest.R;

import java.io.File;
import java.util.List;

/**
 * 播放录音
 */
public class PlayRecordActivity extends BaseActivity {

    private String fileName;
    private SeekBar recordProgress;
    /**
     * Levels for the chart, read from DataShare by the intent's id. When this is null, only the
     * axes are drawn.
     */
    private List<Float> dbList;
    private float[] testValues;
    private float[] xValues;

    private boolean isClick = false; // 防止500毫秒内重复点击

    /**
     * Number of advance messages received since the last reset, shown as the bar's progress.
     */
    private int progressValue=0;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                // msg.obj must carry an Integer holding the new maximum. The tick count restarts
                // at zero along with it.
                recordProgress.setMax((int) msg.obj);
                recordProgress.setProgress(0);
                progressValue=0;
            } else if (msg.what == 3) {
                // After n ticks the bar shows n, so the last chunk fills it.
                recordProgress.setProgress(++progressValue);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_record);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");

        String averageStr = intent.getStringExtra("avg");
        String maxStr = intent.getStringExtra("max");
        String minStr = intent.getStringExtra("min");

        String place = intent.getStringExtra("place");
        String testTime = intent.getStringExtra("startTime");
        String between = intent.getStringExtra("between");

        // 显示记录的状态
        TextView averageView = findViewById(R.id.avg_view);
        TextView minView = findViewById(R.id.min_view);
        TextView maxView = findViewById(R.id.max_view);
        TextView locationView = findViewById(R.id.location_view);
        TextView timeView = findViewById(R.id.time_view);
        TextView betweenView = findViewById(R.id.between_view);


        // Extras are appended as they are, so a missing one shows as the text null. Only place has
        // a fallback text.
        averageView.setText(getString(R.string.average) + " " + averageStr);

        maxView.setText(getString(R.string.max) + " " + maxStr);

        minView.setText(getString(R.string.min) + " " + minStr);

       String addressText = "地点： " + ((place == null)? "未知位置" : place);
        locationView.setText(addressText);

        String timeText ="检测时间： "+ testTime;
        timeView.setText(timeText);

        String betweenText ="检测时长： "+ between;
        betweenView.setText(betweenText);

        // 显示波形
        dbList = DataShare.getListValue(id);

        initStatisticsView();

        //  录音回放
        fileName = intent.getStringExtra("fileName");
        initRecordPlayView();

    }


    /**
     * 统计view
     */
    private void initStatisticsView() {

        TestStatisticsView statisticsView = findViewById(R.id.statistics_view);

        // Y labels run from 0 to 120 in steps of 20, which is why chart values are clamped to 120
        // below.
        statisticsView.setupYCoordinate("", 0f, 20f, 40f, 60f, 80f, 100f, 120f);

        // 绘制波形图
        if (dbList != null) {
            testValues = new float[dbList.size()];
            xValues = new float[dbList.size()];
            for (int j = 0; j < dbList.size(); j++) {
                // Values above the top label are clamped. For example, a list of 35.2, 130 and 80
                // becomes 35.2, 120 and 80, with x values 0, 1 and 2.
                if (dbList.get(j) > 120) {
                    testValues[j] =120;
                } else {
                    testValues[j] = dbList.get(j);
                }
                xValues[j] = j ;
            }

            statisticsView.setupXCoordinate("", xValues);

            statisticsView.addWave(
                    ContextCompat.getColor(PlayRecordActivity.this, R.color.white),
                    false, testValues
            );
        }
        // Redraws even when there is no data, so the axes still appear.
        statisticsView.invalidate();
    }


    /**
     * 初始化录音回放
     */
    private void initRecordPlayView() {
        LinearLayout recordView = findViewById(R.id.record_view);
        TextView tipsView = findViewById(R.id.record_tips);
        ImageView recordButton = findViewById(R.id.record_button);
        recordProgress = findViewById(R.id.record_progress);

        // The bar only reports progress; disabling it keeps the user from dragging it.
        recordProgress.setEnabled(false);

        // 设置录音档案
        if (TextUtils.isEmpty(fileName) || !new File(fileName).exists()) {
            recordView.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            recordView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);

            /*
             *播放录音按钮
             */
            AudioTrackManager audioTrackManager  = AudioTrackManager.getInstance();
             // Gives the manager this activity's handler, which is where the -1 and 3 progress
             // messages are handled.
             audioTrackManager.setHandler(handler);

            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks within 500 ms of an accepted click are ignored. The flag is cleared
                    // by the delayed task posted at the end of this block.
                    if(!isClick) {
                        isClick=true;
                        // Each accepted click moves playback one step. Stopped starts the file,
                        // playing pauses it and shows the record icon, and paused resumes it and
                        // shows the play icon. Any other state changes nothing.
                        if (audioTrackManager.getAudioTrackState()==AudioTrack.PLAYSTATE_STOPPED) {
                            Log.e("111111","PLAYSTATE_STOPPED");
                           audioTrackManager.startPlay(fileName, recordButton);
                        } else if (audioTrackManager.getAudioTrackState()==AudioTrack.PLAYSTATE_PLAYING ) {
                            Log.e("111111","PLAYSTATE_PLAYING");
                            audioTrackManager.pause();
                            recordButton.setBackgroundResource(R.mipmap.record_icon);

                        } else if (audioTrackManager.getAudioTrackState()==AudioTrack.PLAYSTATE_PAUSED   ) {
                            Log.e("111111","PLAYSTATE_PAUSED");
                            audioTrackManager.play();
                            recordButton.setBackgroundResource(R.mipmap.record_play_icon);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClick = false;
                            }
                        }, 500);
                    }
                }
            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Asks the shared manager to stop playback whenever this activity leaves the foreground.
        AudioTrackManager.getInstance().stopPlay();
    }


}
