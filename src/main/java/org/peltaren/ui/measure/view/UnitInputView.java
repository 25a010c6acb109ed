/*
 * Builds its fields in code: a title, a first number field (meters, or feet), and an inches field
 * that is added only for units other than meters. attachTo lays the view over a container at full
 * size and adds OK and Cancel buttons below the fields. OK removes the view and passes
 * getValueInMeters to the consumer; Cancel only removes the view.
 */
package org.peltaren.ui.measure.view;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import org.peltaren.phone.R;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.utils.MeasureUtils2;

/**
 * Asks for a length in the user's unit (feet and inches, or meters) over the screen, and hands
 * it on in meters.
 */
public class UnitInputView extends LinearLayout {
    private final MeasureUnit unit;
    private final EditText firstInput;
    private final EditText secondInput;

    public UnitInputView(Context context, MeasureUnit unit) {
        super(context);
        this.unit = unit;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xEEFFFFFF);
        // Clickable, so touches on the overlay are consumed instead of reaching the views beneath.
        setClickable(true);
        TextView title = new TextView(context);
        title.setText(R.string.unit_input_title);
        addView(title);
        firstInput = number(context, unit == MeasureUnit.METERS ? R.string.unit_input_meters : R.string.unit_input_feet);
        addView(firstInput);
        // Always created so getValueInMeters can read it, but shown only for feet and inches; for
        // meters it is never read.
        secondInput = number(context, R.string.unit_input_inches);
        if (unit != MeasureUnit.METERS) {
            addView(secondInput);
        }
    }

    private static EditText number(Context context, int hint) {
        EditText input = new EditText(context);
        input.setHint(hint);
        // Digits with a decimal point; this only sets the keyboard, and parse still decides what
        // the text is worth.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return input;
    }

    /** The length typed in, in meters (0 when nothing is typed). */
    public double getValueInMeters() {
        double first = parse(firstInput.getText().toString());
        if (unit == MeasureUnit.METERS) {
            return first;
        }
        // Feet come from the first field and inches from the second: "5" and "6" reach the
        // conversion as 5 and 6.
        return MeasureUtils2.feetAndInchesToMeters(first, parse(secondInput.getText().toString()));
    }

    private static double parse(String text) {
        try {
            // Blank text and text that is not a number both give 0, so a mistyped field counts as
            // zero instead of raising an error.
            return text.trim().isEmpty() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Shows the input over the container; OK hands the length on (meters) and closes it. */
    public static UnitInputView attachTo(ViewGroup container, MeasureUnit unit, Consumer<Double> onDone) {
        final UnitInputView view = new UnitInputView(container.getContext(), unit);
        Button ok = new Button(container.getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            container.removeView(view);
            try {
                // The consumer runs after the overlay is removed. A checked exception from it is
                // rethrown unchecked, because the click listener cannot throw one.
                onDone.accept(view.getValueInMeters());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        view.addView(ok);
        Button cancel = new Button(container.getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> container.removeView(view));
        view.addView(cancel);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
