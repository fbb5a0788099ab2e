/*
 * Measures sound level live and runs timed tests. A RecordService listener formats each decibel
 * reading and posts it to a main-looper Handler, which colours the number, turns the needle and,
 * while isTestMode is set, appends the reading to testList. Pressing the start button begins
 * recording to a new .pcm file and starts a one-second Timer whose ticks also go through the
 * Handler. Pressing it again stops recording and calls stopTest, which computes average, minimum
 * and maximum, stores a HistoryModel in Database and opens TestResultActivity. The recorder exists
 * only after RECORD_AUDIO is granted and is released in onPause when idle, or in onDestroy.
 */
package hj.club.toolsoundtest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hj.club.soundtest.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SoundTestFragment extends Fragment{
    /**
     * Request code matched in onRequestPermissionsResult to recognise this fragment's own
     * microphone request.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION_CODE = 1001;

    /**
     * Needle image, rotated from -90° for 0 dB to +90° for 120 dB.
     */
    private ImageView imageCursor;

    //开始分贝测试
    private TextView startTest;

    /**
     * Shows the latest reading as text, coloured by its level band.
     */
    private TextView dbValue;
    //是否处在分贝测试
    private boolean isTestMode = false;
    /**
     * Readings collected since the current test started; cleared when a test starts, after
     * stopTest, and in onPause or onDestroy.
     */
    private List<Float> testList = new ArrayList<>();

    //保留一位小数，小数点固定为"."，Float.valueOf 才能解析
    private DecimalFormat fbDataFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));


    private TextView timeText;
    private TextView timeTipsView;

    //计时器
    private Timer timer;
    //计时秒
    private int testTime = 0;

    //录音服务
    private RecordService recordService;

    /**
     * History record for the test in progress; created on each start press and completed by
     * stopTest, so stopTest needs a prior start.
     */
    private HistoryModel mModel;
    /**
     * Formats start and end times; stopTest parses startTime back with this same pattern to get
     * the duration, so the two must match.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

    /**
     * Place name from the launching intent's "location_str" extra, or from a LocationUtils lookup
     * when that is empty; saved into the history record.
     */
    private String locationString;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                String value = (String) msg.obj;
                try {
                    // The string is parsed back because the listener sends it already rounded to
                    // one decimal; a parse failure is caught below and that reading is dropped.
                    float fbValue = Float.valueOf(value);
                    final String showValue = Float.toString(fbValue);
                    // Colour bands: up to 40 green, above 40 to 60 yellow, above 60 to 80 orange,
                    // above 80 red; for example 72.4 shows orange.
                    if (fbValue <= 40){
                        dbValue.setTextColor(Color.GREEN);
                    }
                    else if (fbValue > 40 && fbValue <= 60){
                        dbValue.setTextColor(Color.YELLOW);
                    }
                    else if (fbValue > 60 && fbValue <= 80){
                        dbValue.setTextColor(Color.parseColor("#FFA500"));
                    }
                    else{
                        dbValue.setTextColor(Color.RED);
                    }
                    dbValue.setText(showValue);
                    // Only readings that arrive while a test runs are kept for the statistics.
                    if(isTestMode){
                        try {
                            testList.add(fbValue);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            stopTest();
                        }
                    }
                    //根据分贝区域旋转指针
                    float rotateAngle = fbValue * 180 / 120;
                    // Maps 0–120 dB onto a half turn: 0 dB gives -90°, 60 dB gives 0°, 120 dB
                    // gives +90°; readings above 120 turn past +90°.
                    imageCursor.setRotation(rotateAngle - 90);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            else if(msg.what == 2){
                // testTime was increased on the Timer thread before this message was sent.
                timeText.setText(Utils.timeMinSecond(testTime));
            }
        }
    };

    public static SoundTestFragment newInstance(String param1, String param2) {
        SoundTestFragment fragment = new SoundTestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        locationString = intent.getStringExtra("location_str");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sound_test, container, false);
        LinearLayout locationView = (LinearLayout)view.findViewById(R.id.location_group);
        final TextView locationTextView = (TextView)view.findViewById(R.id.location_text_view);
        // Without a passed-in location, a fresh LocationUtils lookup fills the text once it
        // returns a non-empty address; otherwise the text stays as laid out.
        if(TextUtils.isEmpty(locationString)){
            //获取地理位置
            LocationUtils.clear();
            LocationUtils.init(getActivity());
            LocationUtils.start(new LocationUtils.Result() {
                @Override
                public void onFinish(String addr) {
                    if(!TextUtils.isEmpty(addr)){
                        locationString = addr;
                        // Every '在' character is removed before the address is shown and stored.
                        locationString = locationString.replace("在", "");
                        locationTextView.setText(locationString);
                    }
                }
            });
        }
        else{
            // Same stripping as for a looked-up address, so both sources are stored alike.
            locationString = locationString.replace("在", "");
            locationTextView.setText(locationString);
        }
        imageCursor = (ImageView)view.findViewById(R.id.image_cursor);
        imageCursor.setVisibility(View.VISIBLE);
        startTest = view.findViewById(R.id.start_test);
        dbValue = view.findViewById(R.id.dbvalue);
        timeText = view.findViewById(com.pw.R.id.time);
        timeTipsView = view.findViewById(R.id.time_tip_view);
        timeText.setText("00:00:00");

        startTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start: new history record, new .pcm file, cleared readings and counter, fresh
                // timer. If starting the recorder throws, including when it has not been created
                // yet, the error is only logged and the test still runs without a file name.
                if(!isTestMode){
                    mModel = new HistoryModel();
                    try {
                        File file = Utils.createRecordFile(System.currentTimeMillis()+".pcm");
                        recordService.startRecord(file);
                        mModel.fileName = file.getAbsolutePath();
                        Log.e("111111", "record file="+file.getAbsolutePath());
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    // startTime is stored as text and parsed again in stopTest to compute the
                    // duration.
                    mModel.startTime = mSdf.format(new Date());
                    testList.clear();
                    testTime = 0;
                    timeTipsView.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(Utils.timeMinSecond(testTime));
                    //开始测试分贝
                    isTestMode = true;

                    //初始化计时器任务
                    resetTimer();
                    //开启计时任务
                    startTimerTask();
                    startTest.setBackgroundResource(R.mipmap.stop);
                }
                else{
                    //停止分贝测试
                    if(recordService != null) {
                        // The recorder is halted before stopTest saves the results and opens the
                        // result screen.
                        recordService.stopRecord();
                    }
                    stopTest();
                    startTest.setBackgroundResource(R.drawable.sound_test_button_click);

                }
            }
        });

        //绘制角度0db (-90°指针)
        imageCursor.setRotation(-90);
        // The recorder is only created once RECORD_AUDIO is granted; otherwise the permission is
        // requested and onRequestPermissionsResult creates it on approval.
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED){
            initSoundTest();
        }
        else{
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION_CODE);
        }
        return view;
    }

    /**
     * A cancelled java.util.Timer cannot schedule new tasks, so every test start needs a new
     * Timer.
     */
    private void resetTimer(){
        if(timer != null){
            timer.cancel();
            timer  = null;
        }
        timer = new Timer();
    }
    /**
     * First tick comes after one second, then once a second, so testTime counts whole elapsed
     * seconds; each tick bumps it and asks the Handler to redraw the time.
     */
    private void startTimerTask(){
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                testTime ++;
                handler.sendEmptyMessage(2);
            }
        };
        if(timer != null){
            timer.schedule(timerTask, 1000, 1000);

        }
    }
    /**
     * Cancels the timer but keeps the reference; resetTimer replaces it on the next start.
     */
    private void stopTimeTask(){
        if(timer != null){
            timer.cancel();
        }
    }

    /**
     * Reads mModel, so it must follow a start press. Saves the readings under the record id in
     * DataShare, computes statistics and duration, inserts the record, then opens
     * TestResultActivity with display strings and the id.
     */
    private void stopTest(){
        isTestMode = false;
        mModel.endTime = mSdf.format(new Date());
        //关闭计时
        stopTimeTask();
        startTest.setBackgroundResource(R.drawable.sound_test_button_click);
        DataShare.putListValue(mModel.id, testList);
        //计算平均值，最大值，最小值
        float max = 0;
        //定义一个最大的最小值
        float min = 200;
        // max starts at 0 and min at 200, so real readings replace them. Example: readings 30.0,
        // 50.0, 41.0 give sum 121, average "40.3", min 30.0, max 50.0.
        double temp = 0;
        for(float value: testList){
            temp += value;
            if(value > max){
                max = value;
            }
            if(value < min){
                min = value;
            }
        }
        // With no readings, average and minimum are 0 like the maximum.
        if (testList.isEmpty()) {
            min = 0;
        }
        // The average is formatted to one decimal with a '.' point; with no readings it is "0.0".
        String ave = fbDataFormat.format(testList.isEmpty() ? 0 : temp/testList.size());
        String strAve = ave+"\n"+getResources().getString(R.string.average);
        // min and max use float's own text form, such as 30.0, followed by a newline and the
        // localized label.
        String strMin = min + "\n" + getResources().getString(R.string.min);
        String strMax = max + "\n" + getResources().getString(R.string.max);
        //持续时间
        try {
            // Duration is now minus the parsed start time; a parse failure leaves between unset.
            Date start = mSdf.parse(mModel.startTime);
            long betweenMill = new Date().getTime() - start.getTime();
            mModel.between = convertTime(betweenMill);
        }
        catch (ParseException e){
            e.printStackTrace();
        }
        mModel.avg = ave+"db";
        mModel.max = max+"db";
        mModel.min = min+"db";
        mModel.place = locationString;
        // The history row is written here, before the result screen opens.
        Database.getInstance(getActivity()).insertClock(mModel);

        // Extras: three label strings, the bare average, the record id for the DataShare lookup,
        // and the recording path, which TestResultActivity deletes unless the user saves.
        Intent mainIntent = new Intent(getActivity(), TestResultActivity.class);
        mainIntent.putExtra("result_data_one", strAve);
        mainIntent.putExtra("result_data_two", strMin);
        mainIntent.putExtra("result_data_three", strMax);
        mainIntent.putExtra("result_ave", ave);
        mainIntent.putExtra("id", mModel.id);
        mainIntent.putExtra("file_name", mModel.fileName);
        ((BaseActivity)getActivity()).startFunActivity(mainIntent);
        isTestMode = false;
        testList.clear();
        timeTipsView.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.INVISIBLE);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; for example 3,725,000 ms gives 1 h, 2
     * min, 5 s and "01:02:05". Hours are not capped at 24.
     */
    private String convertTime(long time){
        long hour;
        long min;
        long second;

        hour = time/(1000*60*60);
        min = (time - hour*60*60*1000)/(60*1000);
        second = (time - hour*60*60*1000 - min*60*1000)/1000;
        String result = String.format("%02d:%02d:%02d", hour, min, second);
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-creates the recorder after onPause released it; initSoundTest does nothing when one
        // already exists.
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED){
            initSoundTest();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While a test runs nothing is released, so recording and timing go on in the background
        // until the user stops or the fragment is destroyed.
        if (!isTestMode) {
            handler.removeCallbacksAndMessages(null);
            if (testList != null) testList.clear();
            if (recordService != null) {
                recordService.release();
                recordService = null;
            }
        }
    }

    /**
     * Creates the recorder at most once and hooks its decibel callback, which rounds each value to
     * one decimal and posts it as message 1.
     */
    private void initSoundTest() {
        if (recordService == null) {
            recordService = new RecordService();
            recordService.setFBListener(new RecordService.FBListener() {
                @Override
                public void getFB(double value) {
                    Log.d("RecordService", "分贝值--:" + value);
                    final String showValue = fbDataFormat.format(value);
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = showValue;
                    handler.sendMessage(msg);
                }
            });
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION_CODE){
            // Only a grant of this fragment's own request creates the recorder; a denial leaves
            // the meter idle.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initSoundTest();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike onPause, this releases the recorder and stops the timer even while a test is running.
        stopTimeTask();
        // Dropping queued messages keeps late readings or ticks from reaching the views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (testList != null) testList.clear();
        if (recordService != null) {
            recordService.release();
            recordService = null;
        }
        System.gc();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
