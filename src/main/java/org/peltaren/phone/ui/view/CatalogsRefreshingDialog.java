/*
 * Overlay view that shows refresh progress carried in Intent extras. updateProgress picks one of
 * three displays from the extras the Intent carries. It shows a determinate bar for download
 * counts, a determinate bar for saved counts, or a spinner with a stage message. show and hide
 * only change visibility through the utility call.
 */
package org.peltaren.phone.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.peltaren.phone.R;
import org.peltaren.util.GravityUtils;

public class CatalogsRefreshingDialog extends ConstraintLayout {

    @BindView(R.id.vcrd_message)
    TextView messageView;
    @BindView(R.id.vcrd_progress_title)
    TextView progressTitleView;
    @BindView(R.id.vcrd_progress)
    ProgressBar progressBar;
    @BindView(R.id.vcrd_progress_indeterminate)
    ProgressBar indeterminateProgressBar;

    public CatalogsRefreshingDialog(Context context) {
        super(context);
        initView();
    }

    public CatalogsRefreshingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CatalogsRefreshingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_catalogs_refreshing_dialog, this, true);
        setBackgroundColor(getResources().getColor(R.color.black_secondary_text));
        // Clickable and focusable, so touches and focus land on the overlay rather than on the
        // views beneath it.
        setClickable(true);
        setFocusable(true);
        // Binding must come after inflation because the bound ids live in the inflated layout.
        ButterKnife.bind(this);
    }

    private void setDownloadCount(final Intent intent) {
        // Missing extras read as 0. Example: count 3 and total 10 give a bar with max 10 at
        // progress 3 and a title formatted with 3 and 10; with no total extra, the max is 0.
        final int count = intent.getIntExtra("extra_download_count", 0);
        final int total = intent.getIntExtra("extra_total_count", 0);

        // The spinner is hidden without giving up its space, and the determinate bar takes its
        // place.
        indeterminateProgressBar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(false);
        progressBar.setMax(total);
        progressBar.setProgress(count);


        messageView.setText(R.string.vcrd_download_changed);
        progressTitleView.setText(
                getResources().getString(R.string.vcrd_downloaded_format, count, total)
        );
    }

    private void setSavedCount(final Intent intent) {
        final int count = intent.getIntExtra("extra_saved_count", 0);
        final int total = intent.getIntExtra("extra_total_count", 0);

        indeterminateProgressBar.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(false);
        progressBar.setMax(total);
        progressBar.setProgress(count);


        messageView.setText(R.string.vcrd_products_processing);
        progressTitleView.setText(
                getResources().getString(R.string.vcrd_processing_format, count, total)
        );
    }

    /**
     * The first matching extra sets the message. If none of the three is present, the previous
     * message stays, but the spinner is still shown and the title is cleared.
     */
    private void setProcessingState(final Intent intent) {
        if (intent.hasExtra("extra_processing_started")) {
            messageView.setText(R.string.vcrd_processing_started);
        } else if (intent.hasExtra("extra_saving_started")) {
            messageView.setText(R.string.vcrd_saving_started);
        } else if (intent.hasExtra("extra_finishing_processing")) {
            messageView.setText(R.string.vcrd_finishing);
        }

        indeterminateProgressBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        progressTitleView.setText("");
    }

    public void hide() {
        GravityUtils.setVisibility(this, View.INVISIBLE);
    }

    public void updateProgress(final Intent intent) {
        if (intent == null) return;

        // The order settles overlaps: an Intent carrying both download and saved counts is shown
        // as a download.
        if (intent.hasExtra("extra_download_count")) {
            setDownloadCount(intent);
        } else if (intent.hasExtra("extra_saved_count")) {
            setSavedCount(intent);
        } else {
            setProcessingState(intent);
        }
    }

    public void show() {
        GravityUtils.setVisibility(this, View.VISIBLE);
    }
}
