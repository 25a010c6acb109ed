/*
 * Overlay with a radio group that turns the checked option into an int and hands it to a listener
 * when the done button is pressed. The choice is tracked only while the view is visible: showing
 * it clears the check and starts listening, and hiding it resets the choice to -1 and stops
 * listening. So pressing done before checking anything after a hide sends -1.
 */
package org.peltaren.phone.ui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.peltaren.phone.R;

public class ImportExcelOptionChooser extends ConstraintLayout implements
                RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.vieoc_options_group)
    RadioGroup optionsGroup;

    private OptionChosenListener listener;
    /**
     * -1 until an option is checked, and set back to -1 on every hide.
     */
    private int selectedOption = -1;

    public interface OptionChosenListener {
        void onOptionChosen(int option);
    }

    public ImportExcelOptionChooser(Context context) {
        this(context, null);
    }

    public ImportExcelOptionChooser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImportExcelOptionChooser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_import_excel_option_chooser, this,
                        true);
        ButterKnife.bind(this);

        //noinspection deprecation
        setBackgroundColor(getResources().getColor(R.color.black_secondary_text));
        setFocusable(true);
        setClickable(true);
    }

    @OnClick(R.id.vieoc_done)
    void onStartClicked() {
        // Sends the current choice even when it is -1.
        if (listener != null) {
            listener.onOptionChosen(selectedOption);
        }
    }

    public void setListener(OptionChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            // On a show after a hide, clearCheck runs before the listener is attached, so it
            // reports nothing. If the view is made visible again while already listening,
            // clearCheck reports id -1, which maps to 0 below.
            optionsGroup.clearCheck();
            optionsGroup.setOnCheckedChangeListener(this);
        } else {
            selectedOption = -1;
            optionsGroup.setOnCheckedChangeListener(null);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            // Duplicate maps to 2 and overwrite to 1; any other id, including -1 from a cleared
            // group, maps to 0.
            case R.id.vieoc_option_duplicate:
                selectedOption = 2;
                break;
            case R.id.vieoc_option_overwrite:
                selectedOption = 1;
                break;
            default:
                selectedOption = 0;
                break;
        }
    }
}
