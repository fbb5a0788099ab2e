/*
 * Custom Android view that draws a line chart: horizontal grid lines with Y labels, two axis
 * titles, and any number of data series revealed left to right by an animation. Callers set the
 * axes with setupXCoordinate and setupYCoordinate and add series with addWave. On each draw,
 * drawCoordinate computes mGridHeight and mGridWidth and drawWrap uses them to place every point.
 * showAnimator moves mAnimProgress from 0 to 1 over one second, and that value scales the right
 * edge of the clip. Y values are scaled against the last Y label, so the labels are expected to
 * run upward with the largest last.
 */
package hj.club.toolsoundtest;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import hj.club.soundtest.R;

import java.util.ArrayList;
import java.util.List;

public class TestStatisticsView extends View {

    private Paint mCoordinatorPaint;
    private Paint mCirclePaint;

    private List<WaveConfigData> mWaves;
    /**
     * Space kept free for the bottom labels, the top unit title and the left labels; all three are
     * set from 40 dp in init().
     */
    private int mBottomTextHeight, mTopUnitHeight, mLeftTextWidth;
    private Paint mTextPaint;
    private String mXUnit;
    private float[] mCoordinateXValues;
    private String mYUnit;
    private float[] mCoordinateYValues;
    private float[] mXValue;
    private float[] mUserValue;
    private Paint mWrapPaint;
    /**
     * Spacing between X points, recomputed in drawCoordinate on every draw and then read by
     * drawWrap.
     */
    private float mGridWidth;
    /**
     * Height of one grid row, recomputed in drawCoordinate on every draw and then read by
     * drawWrap.
     */
    private float mGridHeight;
    /**
     * Starts at 7 but setupYCoordinate replaces it with the label count; drawWrap uses it to find
     * the top label.
     */
    private int mCoordinateYCount = 7;
    private float mGlobalMaxValue;
    /**
     * Reveal fraction from 0 to 1 that scales the clip's right edge; it stays 0 until the
     * animator's first frame.
     */
    private float mAnimProgress;

    private int currentChooseCount = -1;
    private ClickListener clickListener;

    public TestStatisticsView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors run init() here. Posting defers the reveal animation until after
     * construction, and it then runs on the UI thread.
     */
    public TestStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();

        post(new Runnable() {
            @Override
            public void run() {
                showAnimator();
            }
        });
    }

    public interface ClickListener {
        void onClick(int index);
    }

    private void init() {
        mWaves = new ArrayList<>();
        // dp2px turns 40 dp into pixels by screen density, e.g. 40 dp at density 2 gives 80 px.
        mBottomTextHeight = dp2px(40);
        mLeftTextWidth = mBottomTextHeight;
        mTopUnitHeight = dp2px(40);

        mCoordinatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mCoordinatorPaint.setColor(getResources().getColor(R.color.divider));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mTextPaint.setColor(getResources().getColor(R.color.text_color));
        mTextPaint.setTextSize(sp2px(12));

        mWrapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(Color.BLACK);

    }

    /**
     * Only the number of X values is used, to split the chart width into count − 1 equal gaps; the
     * unit string is stored but not drawn.
     */
    public void setupXCoordinate(String mXUnit, float... mCoordinateXValues) {
        this.mXUnit = mXUnit;
        this.mCoordinateXValues = mCoordinateXValues;
    }

    /**
     * Labels are drawn from the bottom grid line upward in array order. At least two values are
     * needed, because drawCoordinate divides by count − 1.
     */
    public void setupYCoordinate(String mYUnit, float... mCoordinateYValues) {
        this.mYUnit = mYUnit;
        this.mCoordinateYValues = mCoordinateYValues;
        this.mCoordinateYCount = mCoordinateYValues.length;
    }

    public void setXValue(float... mXValue) {
        this.mXValue = mXValue;
    }


    /**
     * Each call appends one series, with values[i] placed at the i-th X gap. Series draw in the
     * order they were added, so later ones paint over earlier ones.
     */
    public void addWave(int color, boolean isCoverRegion, float... values) {
        mWaves.add(new WaveConfigData(color, isCoverRegion, values));
    }

    /**
     * The order matters: drawCoordinate must set the grid sizes before drawWrap places points with
     * them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawCoordinate(canvas);
        drawWrap(canvas);
    }

    public void showAnimator() {
        // Each call starts a new animator. Every frame stores the value and invalidates, so onDraw
        // runs again with a wider clip.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void drawCoordinate(Canvas canvas) {
        // 绘制Y轴网格和文字
        int yCount = mCoordinateYValues.length;

        // Example: height 1000 with zero padding and 80 px margins leaves 840 px; 7 labels give
        // 840 / 6 = 140 px per row.
        float gridHeight = getHeight() - getPaddingTop() - getPaddingBottom() - mBottomTextHeight - mTopUnitHeight;// 绘制区域高
        mGridHeight = (gridHeight / (yCount - 1));// 单区域网格高
        Log.e("111111", "mGridHeight=" + mGridHeight);
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Offset from a line's y to the text baseline, using integer division and then halved.
        // With top −30 and bottom 8 it is 19 + 8 = 27, then 13.
        int baseline = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 + fontMetricsInt.bottom;

        baseline = baseline / 2;
        for (int i = 0; i < yCount; i++) {
            float x = getPaddingLeft() + mLeftTextWidth; //x 原点坐标
            // i = 0 is the bottom line, just above the bottom label band; each higher i moves up
            // one row.
            float y = getHeight() - getPaddingBottom() - mBottomTextHeight - mGridHeight * i;// y 原点坐标
            canvas.drawLine(x,                      //x1
                    y,                      //y1
                    getWidth() - getPaddingRight(), //x2
                    y,              //y2
                    mCoordinatorPaint);

            // The cast truncates, so 45.7 prints as "45". The text is centred in the left label
            // column.
            String text = String.valueOf((int) mCoordinateYValues[i]);
            canvas.drawText(text,
                    getPaddingLeft() + mLeftTextWidth / 2 -
                            mTextPaint.measureText(text) / 2, y + baseline, mTextPaint);
        }
        // Puts the Y-axis title half a bottom-band height above the top grid line. Its x shifts by
        // only a quarter of the text width.
        float baseLine = getHeight() - getPaddingBottom() - mBottomTextHeight - mGridHeight * (yCount - 1) - (mBottomTextHeight / 2) + baseline;
        String title = "分贝(dB)";

        canvas.drawText(title,
                getPaddingLeft() + mLeftTextWidth / 2 -
                        mTextPaint.measureText(title) / 4, baseLine, mTextPaint);


        // The X title is right-aligned. Its baseline sits half a bottom-band height above the
        // view's bottom edge, without the bottom padding.
        float baseLine2 = getHeight() - mBottomTextHeight / 2;

        String title2 = "时间";

        canvas.drawText(title2,
                getWidth() - getPaddingRight() -
                        mTextPaint.measureText(title2), baseLine2, mTextPaint);


        // With no X values, mGridWidth keeps its last value, starting at 0, so every point would
        // sit at the left edge. Example: 1080 − 80 = 1000 px with 11 values gives 100 px gaps.
        if (mCoordinateXValues != null) {
            int xCount = mCoordinateXValues.length;
            float gridWidth = getWidth() - getPaddingLeft() - getPaddingRight() - mLeftTextWidth;// 绘制区域宽
            mGridWidth = gridWidth / (xCount - 1);// 单区域网格宽
        }
        Log.e("111111", "mGridWidth=" + mGridWidth);

    }

    private void drawWrap(Canvas canvas) {
        // The clip reaches 5 px past the chart on the left, top and bottom. Its right edge is
        // multiplied by mAnimProgress, so at 0.5 it stops at half that x.
        canvas.clipRect(new RectF(mLeftTextWidth + getPaddingLeft() - 5,
                getPaddingTop() + mTopUnitHeight + 5,
                (getRight() - getPaddingRight() + 5) * mAnimProgress,
                getHeight() - getPaddingBottom() - mBottomTextHeight + 5));
        // mCoordinateYCount is the label count, so the top label is maxY. A value equal to maxY
        // lands on the top grid line.
        float yRange = mGridHeight * (mCoordinateYCount - 1);
        // Example: maxY 120 and yRange 840 put a value of 60 at 60 / 120 × 840 = 420 px above the
        // bottom line. Values above maxY cross the clip top and are cut off.
        float maxY = mCoordinateYValues[mCoordinateYCount - 1];
        for (WaveConfigData data : mWaves) {
            // Each wave gets its own path, so it draws only its own curve in its own colour.
            Path path = new Path();
            for (int i = 0; i < data.values.length; i++) {
                float x = mLeftTextWidth + getPaddingLeft() + mGridWidth * (i);
                float y = getHeight() - getPaddingBottom() - mBottomTextHeight - data.values[i] / maxY * yRange;
                // The first point opens the contour and the others join it, so a covered wave
                // encloses an area.
                if (i > 0) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                }

            }
            // One paint serves all series, so its style, stroke and colour are set again for each
            // series before drawing.
            if (data.isCoverRegion) {
                mWrapPaint.setStyle(Paint.Style.FILL);
                // For a filled series the path runs from the last point to the bottom-right
                // corner, and close() returns to the first point, enclosing the area under the
                // curve.
                path.lineTo(getRight() - getPaddingRight(), getHeight());
                path.close();

            } else {
                mWrapPaint.setStyle(Paint.Style.STROKE);
                mWrapPaint.setStrokeWidth(2);
            }
            mWrapPaint.setColor(data.color);
            canvas.drawPath(path, mWrapPaint);
        }

    }

    /**
     * One series: its colour, whether the area under it is filled, and its values. The array is
     * kept by reference, so changes made to it later show on the next draw.
     */
    public static class WaveConfigData {
        int color;
        boolean isCoverRegion;
        float[] values;

        public WaveConfigData(int color, boolean isCoverRegion, float[] values) {
            this.color = color;
            this.isCoverRegion = isCoverRegion;
            this.values = values;
        }
    }

    private int dp2px(float dpVal) {
        // The int cast drops the fraction, e.g. 40 dp at density 2.625 gives 105.0, which becomes
        // 105.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    private int sp2px(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }


}
