/*
 * Shows FileNode rows in a RecyclerView and tracks three kinds of choice over them. These are one
 * selected position, a list of checked files in multi-select mode, and one picked file in pick
 * mode. A row click reaches toggleItem or pickItem through the holder; these methods update that
 * state, refresh the affected rows and report to the AdapterListener. onBindViewHolder then draws
 * each row from the same state and mode flags. A name filter marks files whose name equals it as
 * checked when they are added, and keeps them checked through deselectAll and toggleItem. Gallery
 * mode picks another row layout and loads thumbnails by photo id.
 */
package org.peltaren.phone.ui.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.ErrorLogger;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.FileNode;
import org.peltaren.phone.R;
import org.peltaren.util.view.BaseItemAdapter;

import app.images.GalleryRequestHandler;

@SuppressLint("NonConstantResourceId")
public class CloudFilesAdapter extends BaseItemAdapter<FileNode, CloudFilesAdapter.ViewHolder> {
    /**
     * -1 means no row is selected. Only single-select clicks in toggleItem change this value.
     */
    private int selectedPosition = -1;
    private String nameFilter = null;
    private boolean multiSelectMode = false;
    private boolean pickMode = false;
    private boolean galleryMode = false;
    private FileNode pickedFile = null;
    private AdapterListener selectionListener;
    /**
     * The same list instance is handed to the listener and returned by getCheckedFiles, so holders
     * of it see every later change.
     */
    private ArrayList<FileNode> checkedFiles = new ArrayList<>();

    public interface AdapterListener {
        void onItemSelected(FileNode selectedItem);
        void onItemPicked(FileNode pickedItem);
        void onCheckedFilesChanged(List<FileNode> checkedFiles);
    }

    /**
     * Holds the adapter so it can read the mode flags and selection state when binding, and
     * forward clicks back to it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rcf_title) @Nullable TextView titleView;
        @BindView(R.id.rcf_check) CheckBox checkBoxView;
        @BindView(R.id.rcf_image) ImageView imageView;
        @Nullable @BindView(R.id.rcf_shared_icon) ImageView sharedIconView;
        private CloudFilesAdapter adapter;

        ViewHolder(@NonNull View itemView, CloudFilesAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Used when the item is null, so that a recycled row shows no stale title, check mark,
         * icon or image.
         */
        private void reset() {
            if (titleView != null) {
                titleView.setText(null);
            }
            if (sharedIconView != null) {
                sharedIconView.setVisibility(View.GONE);
            }
            checkBoxView.setChecked(false);
            imageView.setImageDrawable(null);
        }

        private void bindCheckBox(FileNode item) {
            // Outside pick mode, a folder gets an arrow background instead of a check mark. Its
            // checked state still follows the rules below.
            if (item.isFolder() && !adapter.pickMode) {
                checkBoxView.setBackground(DisplayUtils.getDrawable(R.drawable.ic_black_arrow_down));
            } else {
                checkBoxView.setBackgroundResource(adapter.multiSelectMode ? R.drawable.sel_cloud_file_check_multiple :
                        R.drawable.sel_cloud_file_check);
            }
            if (adapter.multiSelectMode) {
                checkBoxView.setChecked(adapter.checkedFiles.contains(item));
            } else {
                // Identity comparison: the row is checked only if it holds the very object stored
                // as pickedFile.
                checkBoxView.setChecked(getAdapterPosition() == adapter.selectedPosition ||
                        (adapter.pickMode && item == adapter.pickedFile));
            }
        }

        private void bindImage(FileNode item) {
            // A thumbnail is loaded only for an image that has a thumbnail, or for any image in
            // gallery mode. In gallery mode the source is a photo id taken from the local path.
            if (item.isImage() && (!TextUtils.isEmpty(item.getThumbnail()) || adapter.galleryMode)) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int size = imageView.getMeasuredWidth();
                // Before layout the measured width is 0. In that case the size170 dimension is
                // used as the target width instead.
                if (size == 0) {
                    size = imageView.getResources().getDimensionPixelSize(R.dimen.size170);
                    loadThumbnail(item, size);
                } else {
                    loadThumbnail(item, size);
                }
            } else if (item.isFolder()) {
                // Cancelling any pending Picasso request stops a thumbnail requested for this
                // recycled row's previous item from landing over the folder icon.
                Picasso.with(itemView.getContext()).cancelRequest(imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.drawable.ic_cloud_folder);
            } else {
                Picasso.with(itemView.getContext()).cancelRequest(imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.drawable.ic_cloud_file);
            }
        }

        private void loadThumbnail(FileNode item, int size) {
            if (adapter.galleryMode) {
                long id = -1;
                try {
                    id = Long.parseLong(item.getLocalPath());
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
                // In gallery mode the local path is parsed as a numeric photo id, so "42" loads
                // urlForPhotoId(42). A non-numeric path is logged, id stays -1, and no request is
                // made.
                if (id != -1) {
                    Picasso.with(itemView.getContext())
                            .load(GalleryRequestHandler.urlForPhotoId(id))
                            .resize(size, 0)
                            .into(imageView);
                }
            } else {
                // With no path, the thumbnail string is loaded as a local file. Otherwise it is
                // passed to Picasso as a URI string.
                if (TextUtils.isEmpty(item.getPath())) {
                    Picasso.with(itemView.getContext())
                            .load(new File(item.getThumbnail()))
                            .resize(size, 0)
                            .into(imageView);
                } else {
                    Picasso.with(itemView.getContext())
                            .load(item.getThumbnail())
                            .resize(size, 0)
                            .into(imageView);
                }
            }
        }

        private void bind(@Nullable FileNode item) {
            if (item == null) {
                reset();
                return;
            }

            if (titleView != null) {
                titleView.setText(item.getName());
            }
            if (sharedIconView != null) {
                sharedIconView.setVisibility(item.isShared() ? View.VISIBLE : View.GONE);
            }

            bindCheckBox(item);
            bindImage(item);
        }

        @OnClick(R.id.rcf_root)
        void onItemClicked() {
            // Passes the holder's current adapter position, so the adapter acts on whatever item
            // this row holds now.
            adapter.toggleItem(getAdapterPosition());
        }

        @OnClick(R.id.rcf_check)
        void onCheckClicked() {
            // In pick mode the check box picks the item. In all other modes it behaves like a
            // click on the row.
            if (adapter.pickMode) {
                adapter.pickItem(getAdapterPosition());
            } else {
                onItemClicked();
            }
        }
    }

    void pickItem(int position) {
        // The previous pick's row is found with indexOf before pickedFile is replaced, so both the
        // old row and the new row are redrawn. indexOf gives -1 if there was no pick or it is no
        // longer listed.
        int oldPosition = items.indexOf(pickedFile);
        pickedFile = getItem(position);
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition);
        }
        if (position != -1) {
            notifyItemChanged(position);
        }
        if (selectionListener != null) {
            selectionListener.onItemPicked(pickedFile);
        }
    }

    void deselectAll() {
        if (!TextUtils.isEmpty(nameFilter)) {
            // Files named like the filter stay checked.
            int i = 0;
            // The index advances only when an entry is kept, because remove shifts later entries
            // down. For example, with filter "F", the list [a, F, b] becomes [F].
            while (i < checkedFiles.size()) {
                FileNode file = checkedFiles.get(i);
                if (file != null && nameFilter.equals(file.getName())) {
                    i++;
                } else {
                    checkedFiles.remove(i);
                }
            }
        } else {
            checkedFiles.clear();
        }
        if (selectionListener != null) {
            selectionListener.onCheckedFilesChanged(checkedFiles);
        }
        // Every row is rebound, since any row's check mark may have changed.
        notifyDataSetChanged();
    }

    FileNode getSelectedItem() {
        return getItem(selectedPosition);
    }

    ArrayList<FileNode> getCheckedFiles() {
        return checkedFiles;
    }

    public FileNode getPickedFile() {
        return pickedFile;
    }

    boolean hasFiles() {
        // Returns true on the first non-folder. An empty list, or one holding only folders, gives
        // false.
        for (FileNode file : items) {
            if (!file.isFolder()) {
                return true;
            }
        }
        return false;
    }

    boolean areAllChecked() {
        int checkCount = getItemCount();
        // Only the counts are compared. An empty list returns false even though 0 would equal 0.
        return checkCount != 0 && checkedFiles.size() == checkCount;
    }

    boolean isGalleryMode() {
        return galleryMode;
    }

    void selectAll() {
        checkedFiles.clear();
        // Folders are added too, so after this call areAllChecked compares equal counts.
        checkedFiles.addAll(items);
        if (selectionListener != null) {
            selectionListener.onCheckedFilesChanged(checkedFiles);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CloudFilesAdapter.ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public CloudFilesAdapter.ViewHolder createViewHolder(@NonNull View view) {
        return new ViewHolder(view, this);
    }

    void setMultiSelectMode(boolean multiSelectMode) {
        this.multiSelectMode = multiSelectMode;
        // All rows are rebound, because check backgrounds and checked states depend on the mode.
        // Existing checks and the selection are kept.
        notifyDataSetChanged();
    }

    public void setSelectionListener(AdapterListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setPickMode(boolean pickMode) {
        // Nothing is redrawn here, so rows that are already bound keep their look until they are
        // bound again.
        this.pickMode = pickMode;
    }

    void setNameFilter(String nameFilter) {
        // Only later addItems, replaceItems, toggleItem and deselectAll calls read the filter.
        // Items already listed are not checked by this call.
        this.nameFilter = nameFilter;
    }

    void setGalleryMode(boolean galleryMode) {
        this.galleryMode = galleryMode;
        notifyDataSetChanged();
    }

    void toggleItem(int position) {
        // In multi-select mode a folder is never checked. A click on it is reported through
        // onItemSelected instead.
        if (multiSelectMode) {
            FileNode item = getItem(position);
            if (item == null) {
                return;
            }
            if (item.isFolder()) {
                if (selectionListener != null) {
                    selectionListener.onItemSelected(getItem(position));
                }
                return;
            }
            // A file named like the filter cannot be unchecked.
            if (checkedFiles.contains(item) && (TextUtils.isEmpty(nameFilter) || !nameFilter.equals(item.getName()))) {
                checkedFiles.remove(item);
            } else if (!checkedFiles.contains(item)) {
                checkedFiles.add(item);
            }
            notifyItemChanged(position);
            if (selectionListener != null) {
                selectionListener.onCheckedFilesChanged(checkedFiles);
            }
        } else {
            int oldItem = selectedPosition;
            // Clicking the selected row clears the selection, and any other click moves it. For
            // example, with row 3 selected, clicking 3 sets -1, while clicking 5 redraws rows 3
            // and 5.
            selectedPosition = position == oldItem ? -1 : position;
            notifyItemChanged(oldItem);
            notifyItemChanged(selectedPosition);
            if (selectionListener != null) {
                selectionListener.onItemSelected(getItem(selectedPosition));
            }
        }
    }

    @Override
    public void addItems(List<FileNode> data) {
        // Appends items without clearing existing checks. Each filter-named node is checked, and
        // the listener hears about each match as it happens.
        if (data != null) {
            for (FileNode node : data) {
                if (!TextUtils.isEmpty(nameFilter) && nameFilter.equals(node.getName())) {
                    checkedFiles.add(node);
                    if (selectionListener != null) {
                        selectionListener.onCheckedFilesChanged(checkedFiles);
                    }
                }
                items.add(node);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearItems() {
        // Checked files, the selection and the pick refer to the old list, so they are dropped
        // with it.
        checkedFiles.clear();
        selectedPosition = -1;
        pickedFile = null;
        super.clearItems();
    }

    @Override
    public int getLayoutId() {
        return galleryMode ? R.layout.row_gallery_file : R.layout.row_cloud_file;
    }

    @Override
    public void replaceItems(List<FileNode> data) {
        // Checks and the selection are reset before the new list is loaded. The listener is told
        // once, after all filter matches have been checked.
        checkedFiles.clear();
        selectedPosition = -1;
        items.clear();
        if (data != null) {
            for (FileNode data1 : data) {
                if (!TextUtils.isEmpty(nameFilter) && nameFilter.equals(data1.getName())) {
                    checkedFiles.add(data1);
                }
                items.add(data1);
            }
        }
        if (selectionListener != null) {
            selectionListener.onCheckedFilesChanged(checkedFiles);
        }
        notifyDataSetChanged();
    }
}
