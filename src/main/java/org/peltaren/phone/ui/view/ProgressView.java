/*
 * A full overlay that inflates view_progress into itself and binds its two progress bars and its
 * title. Callers switch between the spinner and a bar with a value. Being elevated, shaded,
 * focusable and clickable lets it catch touches meant for the views beneath it.
 */
package org.peltaren.phone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.peltaren.phone.R;

public class ProgressView extends RelativeLayout {
    @BindView(R.id.vp_progress_indeterminate)
    ProgressBar indeterminateProgressBar;
    @BindView(R.id.vp_progress_value)
    ProgressBar progressBar;
    @BindView(R.id.vp_title)
    TextView titleView;

    public ProgressView(Context context) {
        super(context);
        initView();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // With attachToRoot set to true, the layout's views become children of this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_progress, this, true);
        // Fills the three annotated fields from the inflated children, so it has to come after the
        // inflate.
        ButterKnife.bind(this);

        ViewCompat.setElevation(this, getResources().getDimensionPixelSize(R.dimen.size16));
        setBackgroundColor(getResources().getColor(R.color.black_secondary_text));
        setFocusable(true);
        // Being clickable makes this view take touches, so they don't reach the content under the
        // overlay.
        setClickable(true);
    }



    public void showIndeterminate() {
        if (progressBar == null || indeterminateProgressBar == null) {
            return;
        }

        progressBar.setVisibility(View.GONE);
        indeterminateProgressBar.setVisibility(View.VISIBLE);
    }

    public void showProgress(int progress, int max) {
        if (progressBar == null || indeterminateProgressBar == null) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        indeterminateProgressBar.setVisibility(View.GONE);

        progressBar.setIndeterminate(false);
        // The max is set before the progress because ProgressBar keeps progress within its current
        // max. Setting 300 first with an old max of 100 would store 100.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    public void setTitle(@StringRes int res) {
        titleView.setText(res);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility change also hides the value bar and gives the spinner the same
        // visibility, so showing this view starts in spinner mode until showProgress is called.
        super.setVisibility(visibility);

        progressBar.setVisibility(View.GONE);
        indeterminateProgressBar.setVisibility(visibility);
    }
}
