/*
 * A vertical layout holding an inflated text field and a save control. The save control shows only
 * while the field has focus and is not empty; this is rechecked whenever onFocusChanged or
 * onTextChanged runs. A save click passes the text, or null when it is empty, to the command given
 * to setSaveDescriptionCommand.
 */
package org.peltaren.phone.ui.inspection.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import org.peltaren.phone.R;
import org.peltaren.ui.binding.RelayCommand;

/**
 * A multi-line description field with a "save" action that shows while it is focused and holds
 * text; saving hands the text to the bound save command.
 */
public class DescriptionEditText extends LinearLayout {

    private EditText editText;
    private View saveButton;
    /**
     * Null until set; save clicks do nothing meanwhile.
     */
    private RelayCommand<String> saveDescriptionCommand;

    public DescriptionEditText(Context context) {
        this(context, null);
    }

    public DescriptionEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_description_edit_text, this, true);
        editText = findViewById(R.id.vdetEditText);
        saveButton = findViewById(R.id.vdetSaveTV);
        ButterKnife.bind(this);
        // Runs once at construction so the save control starts hidden while the field has no
        // focus.
        updateSaveButton();
    }

    public String getDescription() {
        String text = editText.getText().toString();
        // Empty text comes back as null, which setDescription turns back into "", so a round trip
        // keeps both meaning no description.
        return TextUtils.isEmpty(text) ? null : text;
    }

    public void setDescription(String description) {
        String current = editText.getText().toString();
        String value = description == null ? "" : description;
        // Setting the same text again would move the cursor while the user types.
        if (!current.equals(value)) {
            editText.setText(value);
        }
    }

    public void setSaveDescriptionCommand(RelayCommand<String> command) {
        this.saveDescriptionCommand = command;
    }

    void onSaveDescriptionClicked() {
        if (saveDescriptionCommand != null) {
            saveDescriptionCommand.executeWith(getDescription());
        }
    }

    void onFocusChanged(boolean hasFocus) {
        updateSaveButton();
    }

    void onTextChanged(CharSequence text) {
        updateSaveButton();
    }

    private void updateSaveButton() {
        boolean show = editText.hasFocus() && !TextUtils.isEmpty(editText.getText());
        saveButton.setVisibility(show ? VISIBLE : GONE);
    }
}
