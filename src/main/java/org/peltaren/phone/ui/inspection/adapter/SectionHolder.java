/*
 * Binds one section row through data binding and turns its clicks into listener calls. The footer
 * asks the list to open or close the section. The edit button swaps the title text for an editor.
 * onTitleFocusChanged(false) hides the editor again and reports the trimmed text when it differs
 * from the stored title. The section is read back from the binding, so a row that is not yet bound
 * ignores the footer and reports no title.
 */
package org.peltaren.phone.ui.inspection.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.peltaren.core.model.InspectionSection;
import org.peltaren.phone.databinding.RowInspectionSectionBinding;

/**
 * A section row of the inspection details: its letter and title, an edit button that opens the
 * title for editing, and a footer that opens or closes the section's photos.
 */
public class SectionHolder extends RecyclerView.ViewHolder {

    /** What the section rows report to their list. */
    public interface Listener {
        void onSectionToggled(InspectionSection section);

        void onSectionTitleChanged(InspectionSection section, String title);
    }

    private final RowInspectionSectionBinding binding;
    private final Listener listener;

    public SectionHolder(@NonNull RowInspectionSectionBinding binding, Listener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.listener = listener;
        binding.setSectionHolder(this);
        ButterKnife.bind(this, binding.getRoot());
    }

    public void bind(InspectionSection section, boolean expanded) {
        binding.setModel(section);
        binding.setVisible(expanded);
        // Applies the new section and expanded state now rather than on the next frame, so a
        // reused row does not first show the previous section.
        binding.executePendingBindings();
    }

    /** "A" for a section without a title, "A - North slope" with one. */
    public static String getSectionLabel(InspectionSection section) {
        if (section == null) {
            return null;
        }
        return TextUtils.isEmpty(section.getTitle())
                ? section.getLetter()
                : section.getLetter() + " - " + section.getTitle();
    }

    public void onFooterClick(View view) {
        InspectionSection section = binding.getModel();
        if (section != null && listener != null) {
            listener.onSectionToggled(section);
        }
    }

    public void onEditClick(View view) {
        // The editor starts from the stored title; with no section it starts empty.
        binding.actionEdit.setText(binding.getModel() != null ? binding.getModel().getTitle() : null);
        binding.actionEdit.setVisibility(View.VISIBLE);
        binding.titleView.setVisibility(View.GONE);
        binding.actionEdit.requestFocus();
    }

    void onTitleEditorAction() {
        binding.actionEdit.clearFocus();
    }

    void onTitleFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        InspectionSection section = binding.getModel();
        // The text is trimmed, so " North " against a stored "North" counts as unchanged and
        // raises no callback.
        String title = binding.actionEdit.getText().toString().trim();
        binding.actionEdit.setVisibility(View.GONE);
        binding.titleView.setVisibility(View.VISIBLE);
        // TextUtils.equals counts two nulls as equal, but an empty editor against a null title
        // differs, so an untitled section left empty reports the title "".
        if (section != null && listener != null && !TextUtils.equals(title, section.getTitle())) {
            listener.onSectionTitleChanged(section, title);
        }
    }
}
