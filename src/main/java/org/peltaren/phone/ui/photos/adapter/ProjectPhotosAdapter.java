/*
 * Shows property photos in a grid padded to full rows of four, with tap selection, previous/next
 * stepping and drag reordering started by a long press. selectedPosition holds the selection and
 * draggedPosition the drag; holders read both when bound and call the adapter's private methods. A
 * drag starts in startDrag and moves the photo as the shadow enters other cells. When the drag
 * ends, every photo's sort order is renumbered and the new order goes to the reorder listener.
 * Selection through selectPosition needs selection enabled and reports to the item listener; the
 * selectFirst and path methods set the position directly.
 */
package org.peltaren.phone.ui.photos.adapter;

import android.os.Build;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.phone.R;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.view.BaseItemAdapter;

public class ProjectPhotosAdapter extends BaseItemAdapter<PropertyPhoto, ProjectPhotosAdapter.PropertyPhotoHolder> {
  private static final int COLUMN_COUNT = 4;
  /**
   * With padding on, the lower bound on the reported count, so a short or empty list still shows
   * this many cells.
   */
  private final int minItemCount;

  public interface PhotosReorderListener {
    void onPhotosReordered(List<PropertyPhoto> photoList);
  }

  private PhotosReorderListener photoSelectionListener;
  private Integer fixedWidth;
  private Integer fixedHeight;
  private boolean selectionEnabled = false;
  private int selectedPosition = -1;
  private int draggedPosition = -1;
  private boolean padEmptySlots = true;

  public ProjectPhotosAdapter(int minItemCount) {
    this.minItemCount = minItemCount;
  }

  @Override
  public void onBindViewHolder(@NonNull PropertyPhotoHolder holder, int position) {
    holder.bind(getItem(position));
  }

  @Override
  public void onBindViewHolder(@NonNull PropertyPhotoHolder holder, int position, @NonNull List<Object> payloads) {
    // A non-empty payload, such as the true sent by setDraggedPosition, counts as a drag-state
    // change and only refreshes alpha without reloading the photo.
    if (!payloads.isEmpty()) {
      holder.updateDragAlpha();
    } else {
      super.onBindViewHolder(holder, position, payloads);
    }
  }

  @Override
  public PropertyPhotoHolder createViewHolder(View view) {
    return new PropertyPhotoHolder(view, this);
  }

  /**
   * Writes each photo's list index as its sort order, so items A, B, C get 0, 1, 2, then passes
   * the listener a new list holding the same photo objects.
   */
  private void updateSortOrders() {
    List<PropertyPhoto> items = new ArrayList<>();

    for (int i = 0; i < this.items.size(); i++) {
      PropertyPhoto photo = this.items.get(i);
      photo.setSortOrder(i);
      items.add(photo);
    }

    if (photoSelectionListener != null) {
      photoSelectionListener.onPhotosReordered(items);
    }
  }

  @Override
  public void removeItem(PropertyPhoto item) {
    super.removeItem(item);
    // Selection steps back one place, so with 3 selected the removal selects 2. With 0 or nothing
    // selected it selects 0; if 0 was already selected, selectPosition returns early and nothing
    // is reported.
    if (selectedPosition > 0) {
      selectPosition(selectedPosition - 1);
    } else {
      selectPosition(0);
    }
  }

  private void selectPosition(int position) {
    if (!selectionEnabled) {
      return;
    }

    // Reselecting the current position does nothing, so selectPhotoById resets selectedPosition
    // first when it must report the same photo again.
    if (selectedPosition == position) {
      return;
    }
    int oldPosition = selectedPosition;
    selectedPosition = position;
    notifyItemChanged(oldPosition);
    notifyItemChanged(selectedPosition);
    if (itemListener != null) {
      itemListener.onItemClick(getItem(selectedPosition));
    }
  }

  // Shifts the items between the two positions one by one, then swaps the two in the list.
  private void moveItem(int fromPosition, int toPosition) {
    if (Math.abs(fromPosition - toPosition) == 1) {
      notifyItemMoved(fromPosition, toPosition);
    } else if (fromPosition > toPosition) {
      notifyItemMoved(fromPosition, toPosition);
      for (int i = toPosition + 1; i < fromPosition; i = i + 1) {
        notifyItemMoved(i, i + 1);
      }
    } else {
      notifyItemMoved(fromPosition, toPosition);
      for (int i = toPosition - 1; i > fromPosition; i = i - 1) {
        notifyItemMoved(i, i - 1);
      }
    }

    Collections.swap(items, fromPosition, toPosition);
  }

  /**
   * A null from getItem counts as an empty cell, so a drag never moves a photo onto it.
   */
  private boolean areBothPresent(int position1, int position2) {
    PropertyPhoto item1 = getItem(position1);
    PropertyPhoto item2 = getItem(position2);
    return item1 != null && item2 != null;
  }

  static class PropertyPhotoHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rpp_image)
    ImageView imageView;
    @BindView(R.id.rpp_root)
    ViewGroup rootView;

    private ProjectPhotosAdapter adapter;

    PropertyPhotoHolder(@NonNull View itemView, ProjectPhotosAdapter adapter) {
      super(itemView);

      ButterKnife.bind(this, itemView);
      this.adapter = adapter;

      // Every cell listens for drag events, and returning true keeps it receiving them for the
      // whole drag.
      rootView.setOnDragListener((v, event) -> {
        switch (event.getAction()) {
          case DragEvent.ACTION_DRAG_ENTERED: {
            int position = getAdapterPosition();
            // The local state is the root view passed to startDrag, so re-entering the dragged
            // cell does nothing; entering another cell moves the photo there and makes that cell
            // the drag position.
            if (position != adapter.getDraggedPosition() && v != event.getLocalState()) {
              if (adapter.areBothPresent(adapter.draggedPosition, position)) {
                adapter.moveItem(adapter.draggedPosition, position);
                adapter.draggedPosition = position;
              }
            }
            break;
          }
          case DragEvent.ACTION_DRAG_ENDED: {
            // ACTION_DRAG_ENDED reaches every cell, so only the cell that started the drag commits
            // the order and clears the drag state, once rather than once per cell.
            if (v == event.getLocalState()) {
              adapter.updateSortOrders();
              adapter.setDraggedPosition(RecyclerView.NO_POSITION);
            }

            break;
          }
        }

        return true;
      });
    }

    private void loadThumbnailSafely(PropertyPhoto photo) {
      loadThumbnail(photo);
    }

    private void applyFixedSize() {
      // Runs only after setFixedSize has set both dimensions; otherwise the layout's own size
      // stays.
      if (adapter.fixedHeight == null || adapter.fixedWidth == null) {
        return;
      }

      ViewGroup.LayoutParams lp = itemView.getLayoutParams();

      lp.width = adapter.fixedWidth;
      lp.height = adapter.fixedHeight;

      itemView.setLayoutParams(lp);
    }

    private void loadThumbnail(PropertyPhoto photo) {
      if (photo == null) {
        return;
      }

      // Picasso's fit() needs the view's measured size, so an unmeasured view loads nothing here;
      // setImage's delayed retry is the only second try.
      if (imageView.getMeasuredWidth() == 0) {
        return;
      }

      RequestCreator creator = Picasso.with(itemView.getContext())
          .load(new File(photo.getImagePath()))
          .fit()
          .centerCrop();

      GravityUtils.fadeOutImage(imageView, creator, 300L);
    }

    private void bind(PropertyPhoto photo) {
      applyFixedSize();
      setImage(photo);
      updateDragAlpha();
      // A cell looks selected only while selection is enabled and its position equals
      // selectedPosition.
      rootView.setSelected(adapter.selectionEnabled && getAdapterPosition() == adapter.selectedPosition);
    }

    private void updateDragAlpha() {
      // The dragged photo's own cell turns fully transparent, so only the drag shadow shows it.
      if (adapter.draggedPosition == getAdapterPosition()) {
        imageView.setAlpha(0f);
      } else {
        imageView.setAlpha(1f);
      }
    }


    private void setImage(PropertyPhoto photo) {
      Object tag = imageView.getTag();
      // The tag keeps the last photo shown, so rebinding an equal photo skips a reload.
      if (tag != null && tag.equals(photo)) {
        return;
      }

      imageView.setTag(photo);

      if (photo == null) {
        imageView.setImageBitmap(null);
      } else if (imageView.getMeasuredWidth() == 0) {
        // Not measured yet; retry shortly.
        imageView.postDelayed(() -> loadThumbnailSafely(photo), 10);
      } else {
        this.loadThumbnail(photo);
      }
    }

    @OnClick(R.id.rpp_image)
    void onImageClicked() {
      adapter.selectPosition(getAdapterPosition());
    }

    @OnLongClick(R.id.rpp_image)
    boolean onLongClicked() {
      startDrag(rootView);
      return true;
    }

    void startDrag(View view) {
      PropertyPhoto photo = adapter.getItem(getAdapterPosition());
      if (photo == null) {
        return;
      }

      // The shadow is drawn from the image alone, while the root view is both the drag source and
      // the local state the drag listener compares against.
      View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageView);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        view.startDragAndDrop(null, shadowBuilder, view, 512);
      } else {
        view.startDrag(null, shadowBuilder, view, 0);
      }

      // Recording the position gives this cell a payload rebind that hides its image.
      adapter.setDraggedPosition(getAdapterPosition());
      adapter.notifyItemChanged(adapter.draggedPosition, true);
    }
  }

  public void clearSelection() {
    if (!selectionEnabled) {
      return;
    }

    int old = selectedPosition;
    selectedPosition = -1;
    this.notifyItemChanged(old);
    this.notifyItemChanged(selectedPosition);
  }

  public int getDraggedPosition() {
    return draggedPosition;
  }

  public PropertyPhoto getDraggedPhoto() {
    return this.getItem(draggedPosition);
  }

  public PropertyPhoto getSelectedPhoto() {
    return getItem(selectedPosition);
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public boolean hasPhotos() {
    return !items.isEmpty();
  }

  @Override
  public int getLayoutId() {
    return R.layout.row_property_photo;
  }

  /**
   * Selects the first photo whose isAfter flag is set and redraws the old and new cells; it
   * ignores selectionEnabled, reports to no listener, and leaves the selection alone if no photo
   * is flagged.
   */
  public void selectFirstPhotoWithA() {

    for (int i = 0; i < items.size(); i = i + 1) {
      if (!items.get(i).isAfter()) {
        continue;
      }

      int oldSelected = selectedPosition;
      selectedPosition = i;
      this.notifyItemChanged(oldSelected);
      this.notifyItemChanged(selectedPosition);
      break;
    }
  }

  public void selectFirstPhotoWithB() {

    for (int i = 0; i < items.size(); i = i + 1) {
      if (!items.get(i).isBefore()) {
        continue;
      }

      int oldSelected = selectedPosition;
      selectedPosition = i;
      this.notifyItemChanged(oldSelected);
      this.notifyItemChanged(selectedPosition);
      break;
    }
  }

  public void setReorderListener(PhotosReorderListener selectionListener) {
    this.photoSelectionListener = selectionListener;
  }

  /**
   * The old and new drag cells get a payload rebind, so only their alpha changes.
   */
  public void setDraggedPosition(int draggedPosition) {
    int oldPosition = this.draggedPosition;
    this.draggedPosition = draggedPosition;
    this.notifyItemChanged(oldPosition, true);
    this.notifyItemChanged(this.draggedPosition, true);
  }

  public void setPadEmptySlots(boolean padEmptySlots) {
    this.padEmptySlots = padEmptySlots;
    this.notifyDataSetChanged();
  }

  public void setFixedSize(int width, int height) {
    this.fixedWidth = width;
    this.fixedHeight = height;

    this.notifyDataSetChanged();
  }

  public void selectNext() {
    // Clamped to the last index, so at the end of the list the call repeats the current position
    // and selectPosition ignores it.
    int newPosition = selectedPosition + 1;
    if (newPosition >= items.size()) {
      newPosition = items.size() - 1;
    }

    selectPosition(newPosition);
  }

  public void selectPrevious() {
    int newPosition = selectedPosition - 1;
    if (newPosition < 0) {
      newPosition = 0;
    }

    selectPosition(newPosition);
  }

  public void setSelectionEnabled(boolean selectionEnabled) {
    this.selectionEnabled = selectionEnabled;
    this.notifyDataSetChanged();
  }

  public void selectPhotoById(int photoId) {
    for (int i = 0; i < items.size(); i = i + 1) {
      if (items.get(i).getId() == photoId) {
        // The reset forces selectPosition to redraw and report even when this photo is already
        // selected.
        selectedPosition = RecyclerView.NO_POSITION;
        selectPosition(i);
        break;
      }
    }
  }

  public void selectPhotoByPath(String imagePath) {
    // The loop goes on after a match, so with duplicate paths the last match stays selected; no
    // listener is called.
    for (int i = 0; i < items.size(); i = i + 1) {
      PropertyPhoto photo = items.get(i);
      if (Objects.equals(photo.getImagePath(), imagePath)) {
        int oldSelected = selectedPosition;
        selectedPosition = i;
        this.notifyItemChanged(oldSelected);
        this.notifyItemChanged(selectedPosition);
      }
    }
  }

  /**
   * The photo with the same id takes both flags from the update. Every other photo loses isBefore
   * if the update has it set, and loses isAfter otherwise. Nothing is redrawn here.
   */
  public void updateSelectionFlags(PropertyPhoto updatedPhoto) {
    for (PropertyPhoto photo : items) {

      if (photo.getId() == updatedPhoto.getId()) {
        photo.setBefore(updatedPhoto.isBefore());
        photo.setAfter(updatedPhoto.isAfter());
      } else {
        if (updatedPhoto.isBefore()) {
          photo.setBefore(false);
        } else {
          photo.setAfter(false);
        }

      }
    }
  }

  @Override
  public int getItemCount() {
    // With padding on, short lists report minItemCount and longer ones round up to whole rows:
    // with minItemCount 8, five photos give 8 and nine give 12.
    int count = super.getItemCount();

    if (padEmptySlots) {
      if (count < minItemCount) {
        count = minItemCount;
      } else {
        int rem = count % 4;

        if (rem > 0) {
          count += COLUMN_COUNT - rem;
        }
      }


    }

    return count;
  }

  /**
   * A null list is ignored; new photos go after the current ones and their sort orders are left as
   * they are.
   */
  public void addPhotos(List<PropertyPhoto> propertyPhotos) {
    if(propertyPhotos == null){
      return;
    }

    this.items.addAll(propertyPhotos);
    // The padded slot count may change, so the whole list is refreshed.
    this.notifyDataSetChanged();
  }
}
