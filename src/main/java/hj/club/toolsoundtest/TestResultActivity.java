/*
 * Shows the result of one sound test from the extras sent by the fragment: the average, minimum
 * and maximum labels, a line chart of the readings fetched from DataShare by record id, and a hint
 * list with the average's band highlighted. A native ad is requested and shown in a container the
 * user can close. The recording file named in the extras is deleted in onDestroy unless the save
 * button was pressed; the history row, already inserted by the fragment, stays either way.
 */
package hj.club.toolsoundtest;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pw.WinLib;
import com.pw.us.AdInfo;
import com.pw.us.IAdListener;
import com.pw.us.Setting;

import hj.club.soundtest.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class TestResultActivity extends BaseActivity{
    private LinearLayout resultContainer;
    private TestStatisticsView testStatisticsView;
    /**
     * Readings of this test from DataShare; when nothing is stored under the id it is null and no
     * chart line is drawn.
     */
    private List<Float> dbList;
    /**
     * Chart y values, one per reading, clipped to the axis top.
     */
    private float[] testValues;
    /**
     * Chart x values: the index of each reading.
     */
    private float[] xValues;
    /**
     * Set by the save button; onDestroy keeps the recording file only when it is true.
     */
    private boolean isSaveRecord = false;
    /**
     * Path of the recording passed as "file_name"; null or empty when recording never started.
     */
    private String fileName;
    private DecimalFormat decimalFormat;
    //是否已经销毁页面
    private boolean isDestroy = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All result content depends on the extras; without an intent only the ad is loaded.
        if(getIntent() != null){
            //初始化界面
            String strDataOne = getIntent().getStringExtra("result_data_one");
            String strDataTwo = getIntent().getStringExtra("result_data_two");
            String strDataThree = getIntent().getStringExtra("result_data_three");
            Log.e("222222", "dataOne="+strDataOne+"...dataTwo"+strDataTwo+"...dataThree"+strDataThree);
            String strDataAverage = getIntent().getStringExtra("result_ave");
            String id = getIntent().getStringExtra("id");
            fileName = getIntent().getStringExtra("file_name");
            TextView dataText = findViewById(R.id.result_data_text_one);
            dataText.setText(strDataOne);
            dataText = findViewById(R.id.result_data_text_two);
            dataText.setText(strDataTwo);
            dataText = findViewById(R.id.result_data_text_three);
            dataText.setText(strDataThree);
            testStatisticsView = findViewById(R.id.statistics_view);
            // Y axis fixed at 0–120 in steps of 20, the same range as the live meter.
            testStatisticsView.setupYCoordinate("", 0, 20, 40, 60, 80, 100, 120);
            //绘制左侧折线图
            dbList = DataShare.getListValue(id);
            if(dbList != null){
                testValues = new float[dbList.size()];
                xValues = new float[dbList.size()];
                for(int i = 0; i < dbList.size(); i ++){
                    // Readings above 120 are drawn as 120 to stay on the axis; for example 131.5
                    // is plotted at 120.
                    if(dbList.get(i)>120){
                        testValues[i] = 120;
                    }
                    else{
                        testValues[i] = dbList.get(i);
                    }
                    xValues[i] = i;
                }
                testStatisticsView.setupXCoordinate("", xValues);
                testStatisticsView.addWave(ContextCompat.getColor(this, R.color.white), false, testValues);
            }

            findViewById(R.id.save_record).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pressing the button only marks the recording as kept; nothing is written
                    // here.
                    if (!isSaveRecord) {
                        isSaveRecord = true;
                    }

                    Toast.makeText(TestResultActivity.this, "已保存，可在历史记录中查询", Toast.LENGTH_LONG).show();
                }
            });

            // The average arrives with one decimal and a '.' point, so Float.valueOf parses it;
            // its value picks the highlighted hint band.
            float data = Float.valueOf(strDataAverage);
            if(data < 10){
                decimalFormat = new DecimalFormat("0.0");
            }
            else if(data < 100){
                decimalFormat = new DecimalFormat("00.0");
            }
            else if(data < 1000){
                decimalFormat = new DecimalFormat("000.0");
            }
            else{
                // Averages of 1000 or more call finish().
                finish();
            }
            TextView hintTextView = findViewById(R.id.fb_hint);
            // The hint text is seven newline-separated resource strings in band order: 0–40,
            // 40–60, 60–70, 70–90, 90–100, 100–120, 120 and above.
            String strSoundZeroFourty = getResources().getString(R.string.sound_0_40)+"\n";
            String strSoundFourtySixty = strSoundZeroFourty + getResources().getString(R.string.sound_40_60)+"\n";
            String strSoundSixtySeventy = getResources().getString(R.string.sound_60_70)+"\n";
            String strSoundSeventyNinety = strSoundSixtySeventy + getResources().getString(R.string.sound_70_90)+"\n";
            String strSoundNinetyHundred = getResources().getString(R.string.sound_90_100)+"\n";
            String strSoundHundredOHundredTwenty = strSoundNinetyHundred + getResources().getString(R.string.sound_100_120)+"\n";
            String strSoundHundredTwentyMore = strSoundHundredOHundredTwenty + getResources().getString(R.string.sound_120_more);


            // Each branch colours one line through fixed character offsets (0–19, 19–40, 40–59,
            // 59–77, 77–96, 96–115, 115–134), which match the lines only for resource strings of
            // exactly those lengths; an average of 65.2 falls in (60, 70] and colours 40 to 59.
            // Below 0 no hint text is set.
            if(data>= 0 && data <= 40){
                SpannableStringBuilder style = new SpannableStringBuilder(strSoundFourtySixty+strSoundSeventyNinety+strSoundHundredTwentyMore);
                int start = 0;
                int end = 19;
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintTextView.setText(style);
            }
            else if(data > 40 && data <= 60){
                SpannableStringBuilder style = new SpannableStringBuilder(strSoundFourtySixty+strSoundSeventyNinety+strSoundHundredTwentyMore);
                int start = 19;
                int end = 40;
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintTextView.setText(style);
            }
            else if(data > 60 && data <= 70){
                SpannableStringBuilder style = new SpannableStringBuilder(strSoundFourtySixty+strSoundSeventyNinety+strSoundHundredTwentyMore);
                int start = 40;
                int end = 59;
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintTextView.setText(style);
            }
            else if(data > 70 && data <= 90){
                SpannableStringBuilder style = new SpannableStringBuilder(strSoundFourtySixty+strSoundSeventyNinety+strSoundHundredTwentyMore);
                int start = 59;
                int end = 77;
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintTextView.setText(style);
            }
            else if(data > 90 && data <= 100){
                SpannableStringBuilder style = new SpannableStringBuilder(strSoundFourtySixty+strSoundSeventyNinety+strSoundHundredTwentyMore);
                int start = 77;
                int end = 96;
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintTextView.setText(style);
            }
            else if(data >100 && data <= 120){
                SpannableStringBuilder style = new SpannableStringBuilder(strSoundFourtySixty+strSoundSeventyNinety+strSoundHundredTwentyMore);
                int start = 96;
                int end = 115;
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintTextView.setText(style);
            }
            else if(data > 120){
                SpannableStringBuilder style = new SpannableStringBuilder(strSoundFourtySixty+strSoundSeventyNinety+strSoundHundredTwentyMore);
                int start = 115;
                int end = 134;
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintTextView.setText(style);
            }
        }
        showAd();
    }

    /**
     * Looks up the ad views, wires the close button to hide the container, and asks AdManager for
     * a native ad whose click area is the whole container.
     */
    private void showAd() {
        final LinearLayout adContainer = findViewById(R.id.ad_container);
        final ImageView adIcon = findViewById(R.id.ad_icon);
        final TextView adTitle = findViewById(R.id.ad_title);
        final TextView adMessage = findViewById(R.id.ad_message);
        ImageView close = findViewById(R.id.ad_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContainer.setVisibility(View.GONE);
            }
        });
        Setting setting = new Setting(this, 1, "YOUR_AD_SLOT_ID", new IAdListener() {
            @Override
            public void onLoaded(AdInfo adInfo, Setting setting) {
                // The container appears only once an ad arrives; a null ad or an error leaves it
                // as laid out.
                if (adInfo != null) {
                    adTitle.setText(adInfo.getTitle());
                    adMessage.setText(adInfo.getDesc());
                    // The icon is not loaded after onDestroy, since the callback can arrive once
                    // the activity is gone.
                    if (!isDestroy) {
                        Glide.with(TestResultActivity.this).load(adInfo.getIconUrl()).into(adIcon);
                    }
                    WinLib.regView(TestResultActivity.this, setting);
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onShowed() {

            }

            @Override
            public void onError(String s) {
                Log.e("ad_tag", "插屏 error, msg = " + s);
            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onDownloadStarted() {

            }

            @Override
            public void onDownloadFinished(String s) {

            }

            @Override
            public void onInstalled() {

            }
        });
        setting.setViewGroup(adContainer);
        setting.setClickViewList(adContainer);
        AdManager.getInstance().showNativeAD(this, setting);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets a late ad callback see that the activity is gone.
        isDestroy = true;
        if (valueAnimator != null) {
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
            valueAnimator = null;
        }
        // Unless saved, the recording file is removed when this screen closes.
        if (!isSaveRecord && !TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private ValueAnimator valueAnimator;
}
