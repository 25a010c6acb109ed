/*
 * Builds its overlay in code: a dimmed full-size backdrop with a white panel pinned to the bottom
 * that holds six check boxes and an apply button. Each call to getDrawingSettings creates a new
 * DrawingSettings from the boxes' current state. Apply hides the overlay before the callback runs;
 * with no callback set, it only hides. show and hide change visibility only and leave the boxes as
 * they were set.
 */
package org.peltaren.phone.ui.measure.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.measure.label.DrawingSettings;

import org.peltaren.phone.R;

/**
 * Overlay where the user picks what the PDF report's drawings show (labels, lengths, pitches,
 * areas, grid) and whether every page gets the header. "Apply" hides the overlay and hands the
 * chosen {@link DrawingSettings} to the callback, which regenerates the report.
 */
public class CustomizeReportView extends FrameLayout {

    /** Receives the chosen settings when the user applies them. */
    public interface CustomizeCallback {
        void onSettingsChanged(DrawingSettings settings);
    }

    private final CheckBox labelsBox;
    private final CheckBox lengthsBox;
    private final CheckBox pitchesBox;
    private final CheckBox areasBox;
    private final CheckBox gridBox;
    private final CheckBox headerBox;

    @Nullable
    private CustomizeCallback customizeCallback;

    public CustomizeReportView(@NonNull Context context) {
        this(context, null);
    }

    public CustomizeReportView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x99 over black dims whatever lies behind the panel.
        setBackgroundColor(0x99000000);
        // The backdrop takes touches, so taps outside the panel do not reach the views under the
        // overlay.
        setClickable(true);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels: at density 2 the padding is 32 px on each side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        panel.setPadding(padding, padding, padding, padding);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        // By default every option is on except the grid.
        labelsBox = addOption(panel, R.string.customize_report_labels, true);
        lengthsBox = addOption(panel, R.string.customize_report_lengths, true);
        pitchesBox = addOption(panel, R.string.customize_report_pitches, true);
        areasBox = addOption(panel, R.string.customize_report_areas, true);
        gridBox = addOption(panel, R.string.customize_report_grid, false);
        headerBox = addOption(panel, R.string.customize_report_header, true);

        Button apply = new Button(context);
        apply.setText(R.string.customize_report_apply);
        apply.setOnClickListener(v -> apply());
        panel.addView(apply);
    }

    private CheckBox addOption(LinearLayout panel, int text, boolean checked) {
        CheckBox box = new CheckBox(getContext());
        box.setText(text);
        box.setChecked(checked);
        panel.addView(box);
        return box;
    }

    public void setCustomizeCallback(@Nullable CustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /** The settings as the options are now set. */
    @NonNull
    public DrawingSettings getDrawingSettings() {
        // A new object on each call, so the callback owns what it receives and later box changes
        // do not alter it.
        DrawingSettings settings = new DrawingSettings(getResources());
        settings.setShowLabels(labelsBox.isChecked());
        settings.setShowLengths(lengthsBox.isChecked());
        settings.setShowPitches(pitchesBox.isChecked());
        settings.setShowAreas(areasBox.isChecked());
        settings.setShowGrid(gridBox.isChecked());
        settings.setHeaderOnEveryPage(headerBox.isChecked());
        return settings;
    }

    void apply() {
        hide();
        if (customizeCallback != null) {
            customizeCallback.onSettingsChanged(getDrawingSettings());
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
