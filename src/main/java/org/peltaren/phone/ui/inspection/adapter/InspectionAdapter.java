/*
 * Adapter over a flat list of SectionItem rows, each bound through data binding with its own
 * holder as the row's listener. setGroupedPhotos replaces the list and rebinds everything.
 * setSectionId finds the first row of a section and scrolls the layout manager there. Row buttons
 * reach the InspectionViewModel given to setViewModel.
 */
package org.peltaren.phone.ui.inspection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.SectionItem;
import org.peltaren.phone.databinding.RowSectionPhotoBinding;
import org.peltaren.phone.ui.inspection.viewmodel.InspectionViewModel;

/**
 * The photos of an inspection's sections on the details step, one row per photo (a section with
 * no photo has one empty row). A row's buttons take or pick a photo for it, remove it, or select it.
 */
public class InspectionAdapter extends RecyclerView.Adapter<InspectionAdapter.PhotoHolder> {

    private final List<SectionItem> items = new ArrayList<>();
    private InspectionViewModel viewModel;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Only stored and returned; no row is chosen by it.
     */
    private long sectionId = -1L;

    public void setViewModel(InspectionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Gives the list its layout manager (the one set, or a vertical list). */
    public void attachTo(RecyclerView recyclerView) {
        // A list that already has a layout manager keeps it, and the field is not filled from it,
        // so in that case setSectionId scrolls only if setLayoutManager was called.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(layoutManager = layoutManager != null ? layoutManager
                    : new LinearLayoutManager(recyclerView.getContext()));
        }
    }

    public long getSectionId() {
        return sectionId;
    }

    /** Scrolls to the first row of the section. */
    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
        // Example: with rows for sections 5, 5 and 7, setSectionId(7) scrolls to position 2. An id
        // with no row gives -1 and no scroll, but the id is still stored.
        int position = findFirstPosition(sectionId);
        if (position >= 0 && layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
    }

    private int findFirstPosition(long sectionId) {
        for (int i = 0; i < items.size(); i++) {
            SectionItem item = items.get(i);
            // Rows with a null section are skipped, and the first match wins.
            if (item.getSection() != null && item.getSection().getId() == sectionId) {
                return i;
            }
        }
        return -1;
    }

    public void setGroupedPhotos(List<SectionItem> photos) {
        items.clear();
        // Rows are copied into the adapter's own list, so later changes to the caller's list don't
        // show; a null argument leaves the list empty.
        if (photos != null) {
            items.addAll(photos);
        }
        notifyDataSetChanged();
    }

    /**
     * This is the live list: changes made through it appear only after the caller notifies the
     * adapter.
     */
    public List<SectionItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowSectionPhotoBinding binding = RowSectionPhotoBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new PhotoHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * An inner class, so each tap reads the adapter's current viewModel; while it is null, taps do
     * nothing.
     */
    class PhotoHolder extends RecyclerView.ViewHolder implements PhotoSectionListener {
        private final RowSectionPhotoBinding binding;
        private SectionItem item;

        PhotoHolder(RowSectionPhotoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(SectionItem item) {
            // Kept so the button handlers act on the row bound last, because RecyclerView reuses a
            // holder for other positions.
            this.item = item;
            binding.setSection(item);
            binding.setListener(this);
            binding.sectionTitle.setText(SectionHolder.getSectionLabel(item.getSection()));
            // Applies the bindings now rather than on the next frame, so a reused row doesn't
            // briefly show the previous item.
            binding.executePendingBindings();
        }

        @Override
        public void onCameraClick(View view) {
            if (viewModel != null) {
                viewModel.uploadPhoto(item);
            }
        }

        @Override
        public void onGalleryClick(View view) {
            // Makes the same uploadPhoto call as the camera button; the view model receives only
            // the item, not which button was pressed.
            if (viewModel != null) {
                viewModel.uploadPhoto(item);
            }
        }

        @Override
        public void onRemoveClick(View view) {
            if (viewModel != null) {
                viewModel.removePhoto(item);
            }
        }

        @Override
        public void onTitleClick(View view) {
            if (viewModel != null) {
                viewModel.selectPhoto(item);
            }
        }
    }
}
