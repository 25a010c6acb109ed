/*
 * A white LinearLayout that inflates a seek bar and a value label and turns the bar's integer
 * progress into a pitch value. Progress maps one to one to pitch, or to half steps when halves
 * mode is on, with the bar's maximum doubled so the top pitch stays the same. The label shows the
 * pitch, or its angle in degrees when the unit is meters. Pitch changes, touches on the bar and
 * double taps on the label are all reported through a single PitchChangeListener.
 */
package org.peltaren.phone.ui.measure.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import java.util.Locale;

import org.peltaren.phone.R;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.utils.MeasureUtils2;

public class PitchSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public static final int MIN_PROGRESS = 0;

    /**
     * This is the highest whole pitch; setUseHalves doubles it to 48 progress steps, so the top
     * still reads 24.
     */
    private static final int MAX_PROGRESS = 24;

    @BindView(R.id.vpsb_seek_bar)
    SeekBar seekBarView;

    @BindView(R.id.vpsb_value)
    TextView valueView;

    private boolean useHalves = false;

    private float pitch = 0;

    private MeasureUnit unit;

    private GestureDetector gestureDetector;

    private PitchChangeListener listener;

    public PitchSeekBar(Context context) {
        super(context);
        init();
    }

    public PitchSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PitchSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PitchSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        unit = MeasureUnit.FEET;

        LayoutInflater.from(getContext()).inflate(R.layout.view_pitch_seek_bar, this, true);

        // Binding must follow inflation directly, because every later step reads seekBarView or
        // valueView.
        ButterKnife.bind(this);

        setBackgroundColor(Color.WHITE);

        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.size16);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.size8);

        // Orientation comes from the layout attributes the super constructor has already read.
        // horizontalPadding goes on the two sides along the layout's main axis.
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            setPadding(verticalPadding, horizontalPadding, verticalPadding, horizontalPadding);
        }

        seekBarView.setMax(MAX_PROGRESS);

        // setMin exists only from API 26; on older versions the bar already starts at zero, which
        // equals MIN_PROGRESS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBarView.setMin(MIN_PROGRESS);
        }

        seekBarView.setProgress(MIN_PROGRESS);

        // Progress is already zero, so no change callback fires; this call mainly writes the
        // initial label "0".
        setPitch(MIN_PROGRESS);

        seekBarView.setOnSeekBarChangeListener(this);

        setupGestureDetector();
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                if (listener != null) {
                    listener.onPitchDoubleTapped(getPitch());
                }

                return super.onDoubleTap(event);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
    }

    private void updateValueText() {
        if (valueView == null) {
            return;
        }

        if (unit == MeasureUnit.METERS) {
            double angle = MeasureUtils2.pitchToDegrees(pitch);

            valueView.setText(String.format(Locale.US, "%1$.2f°", angle));
        } else if (useHalves) {
            // A whole value such as 3.0 prints as "3", while 3.5 keeps its decimal.
            if (pitch % 1 == 0) {
                valueView.setText(String.format("%1$s", (int) pitch));
            } else {
                valueView.setText(String.valueOf(pitch));
            }
        } else {
            // The cast truncates, so a pitch of 2.7 would show as "2".
            valueView.setText(String.format("%1$s", (int) pitch));
        }
    }

    public float getPitch() {
        return pitch;
    }

    /**
     * fromUser is not checked, so progress changes made through setPitch reach the listener too.
     * In halves mode, progress 7 gives pitch 3.5.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // In halves mode each progress step is half a pitch unit
        pitch = useHalves ? (float) progress / 2 : progress;

        updateValueText();

        if (listener != null) {
            listener.onPitchChanged(pitch);
        }
    }

    @OnTouch(R.id.vpsb_value)
    boolean onValueTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onPitchSeekTouched();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    public void setListener(PitchChangeListener listener) {
        this.listener = listener;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;

        // The pitch is truncated to a step: without halves, 2.7 becomes progress 2; with halves,
        // 5.4 becomes 5. If that progress differs from the current one, the bar calls
        // onProgressChanged, which resets pitch to 2 or 2.5 and notifies the listener. The SeekBar
        // holds values above its maximum at the maximum.
        int progress = useHalves ? (int) (pitch * 2) : (int) pitch;

        seekBarView.setProgress(progress);

        updateValueText();
    }

    public void setUnit(MeasureUnit unit) {
        this.unit = unit;

        updateValueText();
    }

    public void setUseHalves(boolean useHalves) {
        this.useHalves = useHalves;

        // Progress is not rescaled, so the same progress now means a different pitch. Call
        // setPitch afterwards to place the current pitch on the new scale.
        seekBarView.setMax(useHalves ? MAX_PROGRESS * 2 : MAX_PROGRESS);
    }

    public interface PitchChangeListener {
        void onPitchChanged(float pitch);

        void onPitchDoubleTapped(float pitch);

        /** The user touched the seek bar (before any change). */
        default void onPitchSeekTouched() {
        }
    }
}
