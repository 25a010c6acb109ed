/*
 * Draws a ProgressBar as a rounded outline whose stroke fills along the path in proportion to
 * progress, with the progress number at the left and a credit string at the right. Each onDraw
 * recolors the paints by progress and rebuilds the outline from the current size and padding. It
 * then measures the outline's length and sets a dash effect so only the progressed fraction of the
 * stroke shows. setProgress updates the same dash between draws, and animateTo feeds setProgress
 * from a ValueAnimator so the stroke grows or shrinks over time, with pathLength shared by all
 * three.
 */
package org.peltaren.phone.ui.measure.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import org.peltaren.phone.R;

public class AerialProgressBar extends ProgressBar {
    /**
     * Threshold on the raw progress value, used by updateColor; it is not the bar's maximum.
     */
    private static final int MAX_PROGRESS = 10;
    private Paint strokePaint;
    private Paint fillPaint;
    private TextPaint progressPaint;
    private TextPaint creditPaint;
    private Path wheelPath;
    /**
     * Length of the last measured outline; it is zero until the path has been built and measured.
     */
    private float pathLength;
    private String credit = null;    // text of the credit
    private int creditWidth = 0;     // right margin of the credit in pixels

    private int progressMargin = 0;
    private Rect  bounds  = new Rect();

    public AerialProgressBar(Context context) {
        this(context, null);
    }

    public AerialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AerialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AerialProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        wheelPath = new Path();
        initPaints();
    }

    private DashPathEffect dashEffect(float length, float position) {
        // With intervals of one path length on and one off, a phase of length*position leaves
        // length*(1-position) visible. drawWheel passes 1 - progress/max, so a 400 px path at
        // progress 25 of max 100 gets phase 300 and only the first 100 px are stroked.
        return new DashPathEffect(new float[]{length, length}, length * position);
    }

    private void drawWheel(Canvas canvas) {
        final float strokeWidth = strokePaint.getStrokeWidth();

        final float pWidth =  (getMeasuredWidth() - getPaddingRight());
        // The outline's height is the inner height minus one stroke width at the top and one at
        // the bottom, so the full stroke stays inside the padding.
        final float wheelDiameter = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - 2 * strokeWidth);
        // Length of the straight top and bottom runs: the right edge minus both stroke insets and
        // one diameter, leaving room for half a diameter of cap at each end.
        final float bumgerLength =  pWidth - 2 * strokeWidth - wheelDiameter;

        // Draw the wheel
        wheelPath.reset();
        // The path starts at the top left where the straight run begins, half a diameter in from
        // the left edge, and goes clockwise: along the top, down the right cap, back along the
        // bottom, up the left cap.
        wheelPath.moveTo(getPaddingStart() + strokeWidth + wheelDiameter / 2f, getPaddingTop() + strokeWidth);
        wheelPath.rLineTo(bumgerLength ,0f);
        // Both control points sit three quarters of a diameter out, pulled in by half a stroke,
        // level with the top and the bottom, which gives a rounded cap ending exactly one diameter
        // below.
        wheelPath.rCubicTo(wheelDiameter * 3 / 4f - (strokeWidth / 2), 0f,  wheelDiameter * 3 / 4f - (strokeWidth / 2), wheelDiameter, 0f,wheelDiameter );
        wheelPath.rLineTo(-bumgerLength ,0f);
        wheelPath.rCubicTo(-wheelDiameter * 3 / 4f + (strokeWidth / 2), 0f, -wheelDiameter * 3 / 4f + (strokeWidth / 2), -wheelDiameter, 0f,-wheelDiameter );
        pathLength = new PathMeasure(wheelPath, false).getLength();
        strokePaint.setPathEffect(dashEffect(pathLength, 1f - getProgress() / (float) getMax()));
        // The fill is drawn first and the dashed stroke on top, so the white interior never covers
        // the progress line.
        canvas.drawPath(wheelPath, fillPaint);
        canvas.drawPath(wheelPath, strokePaint);
    }

    private void drawProgressText(Canvas canvas) {
        String progressText = String.valueOf(getProgress());
        final float xc = getMeasuredWidth() - creditWidth;
        // Subtracting half of descent plus ascent (ascent is negative) puts each string's vertical
        // middle on the view's center line.
        final float yc = getMeasuredHeight() / 2f - (progressPaint.descent() + progressPaint.ascent()) / 2f;

        progressPaint.getTextBounds(progressText, 0, progressText.length(), bounds);
        // The progress number is left-aligned at the margin; the credit is right-aligned so it
        // ends creditWidth from the right edge.
        canvas.drawText(progressText, progressMargin, yc, progressPaint);
        canvas.drawText(credit, xc, yc, creditPaint);
    }

    private void initPaints() {
        // Without this call the view could skip onDraw, and none of the custom drawing would
        // appear.
        setWillNotDraw(false);

        initProgressPaint();
        initCreditPaint();
        initStrokePaint();
        initFillPaint();

        // Runs after initCreditPaint because it sets the typeface on creditPaint.
        initCreditText();
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    private void initCreditPaint() {
        creditPaint = new TextPaint();
        creditPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.size12));
        creditPaint.setColor(Color.GREEN);
        creditPaint.setAntiAlias(true);
        creditPaint.setTextAlign(Paint.Align.RIGHT);
    }

    private void initCreditText() {
        credit = getContext().getString(R.string.fms_credits);
        // Font loading is skipped in the layout editor preview, which then uses the default
        // typeface.
        if (!isInEditMode()) creditPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_medium));
        creditWidth = getResources().getDimensionPixelSize(R.dimen.size12);
    }

    private void initStrokePaint() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size4));
        strokePaint.setColor(Color.GREEN);
    }

    private void initProgressPaint() {
        progressPaint = new TextPaint();
        progressPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.size14));
        if (!isInEditMode()) progressPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_bold));
        progressPaint.setColor(Color.GREEN);
        progressPaint.setAntiAlias(true);
        progressPaint.setTextAlign(Paint.Align.LEFT);
        progressMargin = getResources().getDimensionPixelSize(R.dimen.size8);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        // ofInt delivers boxed Integer values, so the cast unboxes each frame's progress.
        setProgress((Integer) animation.getAnimatedValue());
    }

    private void updateColor() {
        // Values up to MAX_PROGRESS get one color and higher values the other; on the first draw
        // this replaces the green set by the init methods.
        final int color = (getProgress() <= MAX_PROGRESS ? getResources().getColor(R.color.fpp_delete_text) : getResources().getColor(R.color.clearoof_plus));
        strokePaint.setColor(color);
        creditPaint.setColor(color);
        progressPaint.setColor(color);
    }

    public void animateTo(final int target) {
        if (target != getProgress()) {
            // The path length is measured from the last drawn path. Each draw measures the
            // current path again and refreshes the dash.
            PathMeasure pm = new PathMeasure(wheelPath, false);
            pathLength = pm.getLength();

            // Animates integer progress from the current value to target over 1.5 s, slowing
            // toward the end, with each frame going through setProgress.
            final ValueAnimator animator = ValueAnimator.ofInt(getProgress(), target);
            animator.addUpdateListener(this::onAnimationUpdate);
            animator.setDuration(1500);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateColor();
        drawWheel(canvas);
        drawProgressText(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // ProgressBar's constructor can call setProgress before initPaints has created the paints,
        // and the null check skips the dash update then.
        if (strokePaint != null) {
            final float progressRelative = progress / (float) getMax();
            strokePaint.setPathEffect(dashEffect(pathLength, 1f - progressRelative));
            invalidate();
        }
    }
}
