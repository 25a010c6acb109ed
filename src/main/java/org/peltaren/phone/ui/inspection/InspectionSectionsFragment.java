/*
 * A screen for one inspection step where the user picks how sections are defined: from a
 * measurement, from a photo, or by typing a count. Two two-column grid lists are filled from
 * view-model Flowables, and view-model LiveData for the mode and the section count decide which
 * list is visible and which item is highlighted. A drawing in the photo editor is saved through
 * the view model before going back or to another step, and a confirmation dialog guards changing
 * source or section while the view model reports unsaved changes. onCreateView wires lists,
 * editor, mode observer and chooser, onViewCreated adds the count observer, and onDestroyView
 * clears the subscriptions.
 */
package org.peltaren.phone.ui.inspection;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.ErrorLogger;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.model.DatedItem;
import org.peltaren.core.model.FileNode;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.adapter.SectionAdapter;
import org.peltaren.phone.ui.inspection.adapter.SectionAdapterListener;
import org.peltaren.phone.ui.inspection.view.InspectionPhotoEditorView;
import org.peltaren.phone.ui.inspection.viewmodel.InspectionSectionsViewModel;
import org.peltaren.phone.ui.view.CloudFilesChooserView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;

import decoration.GridSpacingDecoration;
import drawing.DrawingState;
import drawing.DrawingStates;

@SuppressLint("SwitchIntDef")
public class InspectionSectionsFragment
    extends InspectionBaseFragment<InspectionSectionsViewModel>
    implements SectionAdapterListener, InspectionPhotoEditorView.EditorCallbacks,
    CloudFilesChooserView.ProgressListener {

  /**
   * Mode values compared with viewModel.getMode() and SectionAdapter.getMode(); elsewhere -1
   * stands for no mode chosen.
   */
  private static final int MODE_MEASUREMENTS = 0;
  private static final int MODE_PHOTOS = 1;
  private static final int MODE_NUMBER = 2;

  /**
   * Puts the inspection id into the arguments bundle, which the framework restores with the
   * fragment.
   */
  public static InspectionSectionsFragment newInstance(long inspectionId) {
    Bundle args = new Bundle();
    BundleArgs.putInspectionId(args, inspectionId);

    InspectionSectionsFragment instance = new InspectionSectionsFragment();
    instance.setArguments(args);

    return instance;
  }

  @BindView(R.id.fis_data_container)
  LinearLayout dataContainer;
  @BindView(R.id.fis_measurements_list)
  RecyclerView measurementsListView;
  @BindView(R.id.fis_photos_list)
  RecyclerView photosListView;
  @BindView(R.id.fis_value_number)
  EditText sectionsNumberView;
  @BindView(R.id.fis_chosen_photo_container)
  ViewGroup chosenPhotoContainer;
  @BindView(R.id.fis_scroll)
  NestedScrollView scrollView;
  @BindView(R.id.fis_number_container)
  ViewGroup numberLayout;
  @BindView(R.id.fis_title_measurement)
  TextView titleMeasurementRadio;
  @BindView(R.id.fis_title_photos)
  TextView titlePhotosRadio;
  @BindView(R.id.fis_title_number)
  TextView titleNumberRadio;
  @BindView(R.id.fis_upload_photo)
  TextView titleUploadPhoto;
  @BindView(R.id.fis_editor)
  InspectionPhotoEditorView editorView;

  /**
   * Holds the list feeds, drawing saves and section selections; onDestroyView clears it with
   * clear() rather than dispose(), so the same container still accepts subscriptions when the view
   * is created again.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  /**
   * One fixed Runnable instance, because removeCallbacks in onSectionsNumberChanged only cancels a
   * posting made with the same reference; a fresh lambda per keystroke would let every earlier
   * update still run.
   */
  private Runnable pendingSectionsUpdate = this::applyManualSectionCount;

  private void setupRecyclerViews() {
    setupRecyclerView(MODE_PHOTOS);
    setupRecyclerView(MODE_MEASUREMENTS);
  }

  private void configureEditor() {
    if (editorView == null) {
      return;
    }

    editorView.setListener(this);
  }

  /**
   * Must run after setupRecyclerViews, because getAdapter reads the adapters back out of the list
   * views and would return null before they are set.
   */
  private void setupLists() {
    bindSectionList(getAdapter(MODE_MEASUREMENTS), viewModel.getMeasurementItems());
    bindSectionList(getAdapter(MODE_PHOTOS), viewModel.getPhotoItems());
  }

  /**
   * Nested scrolling is turned off so the list scrolls with the enclosing NestedScrollView instead
   * of on its own; the grid starts at two columns with size10 spacing both ways, and setSpanCount
   * may change the columns later.
   */
  private void setupRecyclerView(int modeIndex) {
    RecyclerView listView = getListView(modeIndex);
    listView.setAdapter(createAdapter(modeIndex));
    listView.setNestedScrollingEnabled(false);
    final int offset = getResources().getDimensionPixelOffset(R.dimen.size10);
    listView.addItemDecoration(new GridSpacingDecoration(offset, offset));
    listView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
  }

  /**
   * Subscribes on the io scheduler but delivers on the main thread, so setItems and the visibility
   * changes touch views on the UI thread; errors are only logged, which ends that feed.
   */
  private <T extends DatedItem> void bindSectionList(SectionAdapter adapter, Flowable<List<T>> lists) {
    disposables.add(
        lists
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(items -> updateAdapterItems(adapter, items), ErrorLogger::logError));
  }

  /**
   * Replaces the items, then re-applies the selected section only when this adapter belongs to the
   * current mode. For the photos list, a non-empty result shows the photos radio; an empty one
   * hides the radio and list, and if photos was the current mode it resets the mode to -1 and
   * hides and clears the editor. Example: mode photos, photo feed emits an empty list, mode
   * becomes -1 and the editor is emptied.
   */
  private void updateAdapterItems(SectionAdapter adapter, List items) {
    adapter.setItems(items);
    int mode = viewModel.getMode();
    if (mode == adapter.getMode()) {
      adapter.setSelectedId(viewModel.getSectionsNumber());
    }

    if (adapter.getMode() != MODE_PHOTOS) {
      return;
    }

    if (!items.isEmpty()) {
      titlePhotosRadio.setVisibility(View.VISIBLE);
      return;
    }

    titlePhotosRadio.setSelected(false);
    titlePhotosRadio.setVisibility(View.GONE);
    photosListView.setVisibility(View.GONE);
    if (viewModel.getMode() == MODE_PHOTOS) {
      viewModel.setMode(-1);
      editorView.setVisibility(View.GONE);
      editorView.setImagePath(null);
    }
  }

  private SectionAdapter createAdapter(int modeIndex) {
    SectionAdapter adapter = new SectionAdapter(getEmptyMessageRes(modeIndex), modeIndex);
    adapter.setListener(this);
    return adapter;
  }

  /**
   * Any mode other than MODE_MEASUREMENTS, MODE_NUMBER included, maps to the photos list.
   */
  private SectionAdapter getAdapter(int modeIndex) {
    return (SectionAdapter) (modeIndex == MODE_MEASUREMENTS
        ? measurementsListView
        : photosListView)
        .getAdapter();
  }

  private RecyclerView getListView(int modeIndex) {
    return modeIndex == MODE_MEASUREMENTS ? measurementsListView : photosListView;
  }

  /**
   * The chooser offers the camera, allows several files, limits them to images and reports back to
   * this fragment.
   */
  private void configureChooser() {
    cloudFilesChooser.setShowCameraChooser(true);
    cloudFilesChooser.setCanChooseMultiple(true);
    cloudFilesChooser.setFileTypes("image/*");
    cloudFilesChooser.setListener(this);
    cloudFilesChooser.setAnalyticsScreenName(getScreenName());
  }

  private void observeSectionMode() {
    viewModel.getSectionMode().observe(
        getViewLifecycleOwner(),
        this::updateModeSelection);
  }

  private void observeSectionCount() {
    viewModel.getSectionsNumberLive().observe(
        getViewLifecycleOwner(),
        this::updateSectionsView);
  }

  /**
   * With shapes on the editor, the drawing is saved first and the inherited back handling runs
   * only after the save completes; otherwise back happens at once.
   */
  @Override
  void onBackClicked() {
    if (editorView.hasShapes()) {
      saveDrawingThen(this::backAfterSave);
    } else {
      super.onBackClicked();
    }
  }

  @Override
  protected void setupSharedElementTransitions() {
    super.setupSharedElementTransitions();

    final TransitionSet normalTransition = new TransitionSet();
    // Bottom slide for the scroll area, chosen-photo container and editor, lasting 500 ms.
    normalTransition.addTransition(
        new SlideTransition(Gravity.BOTTOM)
            .addTarget(R.id.fis_scroll)
            .addTarget(R.id.fis_chosen_photo_container)
            .addTarget(R.id.fis_editor));
    normalTransition.setDuration(500);

    // The clone is taken before the 600 ms start delay is set, so exit and return slide at once
    // while enter and reenter wait.
    final TransitionSet returningTransition = (TransitionSet) normalTransition.clone();
    normalTransition.setStartDelay(600);
    setEnterTransition(normalTransition);
    setReenterTransition(normalTransition);
    setExitTransition(returningTransition);
    setReturnTransition(returningTransition);
  }

  private void addChosenFiles(List<FileNode> files) {
    viewModel.setChosenFiles(files);
    cloudFilesChooser.hide();
  }

  /**
   * Runs half a second after typing stops, and only in number mode. Unparsable text and a value
   * equal to the current count are ignored, so the analytics event fires only on a real change.
   * Example: the field holds " 12 " and the count is 5, so 12 is tracked and stored; if the count
   * is already 12, nothing happens.
   */
  private void applyManualSectionCount() {
    if (viewModel.getMode() != MODE_NUMBER) {
      return;
    }

    final Integer sectionCount = readSectionsNumber();
    if (sectionCount == null || sectionCount == viewModel.getSectionsNumber()) {
      return;
    }

    Analytics.getInstance().trackEvent("Enter # Sections Manually", getScreenName());
    viewModel.setSectionsNumber(sectionCount);
  }

  /**
   * Selects one title and shows only its panel; any other value, such as -1, leaves the views as
   * they are.
   */
  private void updateModeSelection(Integer mode) {
    switch (mode) {
      case MODE_MEASUREMENTS:
        titleMeasurementRadio.setSelected(true);
        measurementsListView.setVisibility(View.VISIBLE);

        titlePhotosRadio.setSelected(false);
        photosListView.setVisibility(View.GONE);

        titleNumberRadio.setSelected(false);
        numberLayout.setVisibility(View.GONE);
        break;
      case MODE_NUMBER:
        titleMeasurementRadio.setSelected(false);
        measurementsListView.setVisibility(View.GONE);

        titlePhotosRadio.setSelected(false);
        photosListView.setVisibility(View.GONE);

        titleNumberRadio.setSelected(true);
        numberLayout.setVisibility(View.VISIBLE);
        break;
      case MODE_PHOTOS:
        titleMeasurementRadio.setSelected(false);
        measurementsListView.setVisibility(View.GONE);

        titlePhotosRadio.setSelected(true);
        photosListView.setVisibility(View.VISIBLE);

        titleNumberRadio.setSelected(false);
        numberLayout.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  /**
   * Returns null when the field is unbound, empty, non-numeric or outside int range, since
   * Integer.valueOf throws on those and the catch swallows it; surrounding spaces are trimmed
   * first.
   */
  private Integer readSectionsNumber() {
    try {
      return sectionsNumberView != null
          ? Integer.valueOf(sectionsNumberView.getText().toString().trim())
          : null;
    } catch (final Exception ignored) {
      return null;
    }
  }

  /**
   * Maps a clicked title id to its mode, or -1 for any other id.
   */
  private int getModeForViewId(@IdRes int id) {
    if (id == R.id.fis_title_measurement) {
      return MODE_MEASUREMENTS;
    }

    if (id == R.id.fis_title_photos) {
      return MODE_PHOTOS;
    }

    if (id == R.id.fis_title_number) {
      return MODE_NUMBER;
    }

    return -1;
  }

  /**
   * Every mode other than measurements, number mode included, is reported as a photo choice.
   */
  private String getModeAnalyticsName(int mode) {
    return
        mode == MODE_MEASUREMENTS
        ? "Measurement Chosen"
        : "Photo Chosen";
  }

  /**
   * With no image path the editor is cleared and the gallery state is left alone; otherwise the
   * image is loaded, the stored drawing data is parsed back into the editor and the gallery is
   * shown in place of the scroll area.
   */
  private void refreshEditor() {
    if (editorView == null) {
      return;
    }

    if (TextUtils.isEmpty(viewModel.getImagePath())) {
      editorView.setImagePath(null);
      return;
    }

    editorView.setImagePath(viewModel.getImagePath());
    DrawingState drawingState = DrawingStates.parse(viewModel.getDrawingData());
    editorView.setDrawingState(drawingState);
    setGalleryVisible(View.VISIBLE);
  }

  /**
   * Flags the step as incomplete only when the stored drawing data is not empty.
   */
  private void markStepIncomplete() {
    if (!DrawingStates.isEmpty(viewModel.getDrawingData())) {
      stepView.markIncomplete();
    }
  }

  /**
   * The editor state is captured before the async save and put back into the editor once it
   * completes, after which the progress is hidden and the follow-up runs; a failed save is only
   * logged.
   */
  private void saveDrawingThen(Runnable onSaved) {
    final DrawingState drawingState = editorView.getDrawingState();
    showProgress();
    disposables.add(
        viewModel
            .saveDrawing(drawingState)
            .subscribe(
                () -> {
                  restoreDrawing(drawingState, onSaved);
                },
                ErrorLogger::logError));
  }

  /**
   * Shows a non-cancelable warning; only the positive button runs the action, and without an
   * activity nothing is shown and the action is dropped.
   */
  private void confirmSaveThen(Runnable onConfirm) {
    final FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }

    new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
        .setCancelable(false)
        .setTitle(R.string.dialog_warning)
        .setMessage(R.string.fis_warning_inspection_save)
        .setPositiveButton(R.string.yes, (dialog, which) -> runOnConfirm(onConfirm, dialog, which))
        .setNegativeButton(R.string.cancel, null)
        .create()
        .show();
  }

  /**
   * Debounce: each change cancels the pending update and posts it again 500 ms later. Example:
   * typing "1" then "2" within half a second cancels the first posting, so 12 is applied once.
   * Programmatic setText in updateSectionsView also lands here, but applyManualSectionCount then
   * sees an unchanged count and stops.
   */
  @OnTextChanged(R.id.fis_value_number)
  void onSectionsNumberChanged() {
    if (sectionsNumberView != null) {
      sectionsNumberView.getHandler()
          .removeCallbacks(pendingSectionsUpdate);

      sectionsNumberView.getHandler()
          .postDelayed(pendingSectionsUpdate, 500L);
    }
  }

  /**
   * Clicking the current mode does nothing; with unsaved changes the switch waits for the user to
   * confirm.
   */
  @OnClick({R.id.fis_title_measurement, R.id.fis_title_number, R.id.fis_title_photos})
  void onSectionModeClicked(View view) {
    final int mode = getModeForViewId(view.getId());
    if (mode == viewModel.getMode()) {
      return;
    }

    if (viewModel.hasUnsavedChanges()) {
      confirmSaveThen(() -> switchModeAfterSave(mode));
    } else {
      viewModel.setMode(mode);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The count observer is tied to the view lifecycle owner, so it stops with the view.
    observeSectionCount();
  }

  @OnClick({R.id.fis_edit_measure})
  void onEditClicked() {
    setGalleryVisible(View.GONE);
  }

  @OnClick({R.id.fis_upload_photo})
  void showPhotoChooser() {
    // Returns when the chooser or root layout is missing, so the event is tracked only when the
    // chooser can actually open.
    if (cloudFilesChooser == null || rootLayout == null) {
      return;
    }

    Analytics.getInstance().trackSourceEvent(
        "Add Property Photos",
        getScreenName(),
        cloudFilesChooser.getAnalyticsSourceName());

    choosePhoto(getString(R.string.fpp_upload_title), null);
  }

  /**
   * The given state goes to the chosen-photo container and the opposite to the scroll view.
   * Example: VISIBLE shows the photo and hides the scroll area; GONE does the reverse. When the
   * data container is unbound it returns before tracking anything.
   */
  private void setGalleryVisible(int state) {
    if (dataContainer == null) {
      return;
    }

    int uiState = state == View.VISIBLE
        ? View.GONE
        : View.VISIBLE;

    Analytics.getInstance().trackEvent(
        state == View.VISIBLE
        ? "Show Gallery"
        : "Hide Gallery",
        getScreenName());

    scrollView.setVisibility(uiState);
    chosenPhotoContainer.setVisibility(state);
  }

  /**
   * Positive-button handler of the eraser warning in onTextAdded; the shape is removed only while
   * the editor is bound, but the removal is tracked either way.
   */
  private void removeSectionWithEraser(
      String eraserText,
      InspectionSection section,
      DialogInterface dialog,
      int which) {
    if (editorView != null) {
      clearEditorSection(eraserText, section);
    }

    Analytics.getInstance().trackEvent("Section Removed - Eraser", getScreenName());
  }

  /**
   * Removes every shape with this text from the editor; the view-model section is removed only
   * when one was found.
   */
  private void clearEditorSection(String eraserText, InspectionSection section) {
    editorView.removeByText(eraserText);
    if (section != null) {
      viewModel.removeSection(section);
    }
  }

  private void switchModeAfterSave(int mode) {
    Analytics.getInstance().trackEvent("Sections Removed - Source Updated", getScreenName());
    viewModel.setMode(mode);
  }

  /**
   * Bridges the dialog's click signature to a plain Runnable, skipping a null one.
   */
  private static void runOnConfirm(Runnable runnable, DialogInterface dialog, int which) {
    if (runnable != null) {
      runnable.run();
    }
  }

  /**
   * A named method so saveDrawingThen can take a method reference that reaches the inherited back
   * handling.
   */
  private void backAfterSave() {
    super.onBackClicked();
  }

  private void selectSection(int sectionId) {
    viewModel.setSectionsNumber(sectionId);
  }

  /**
   * Returns early when the view is unbound, which also skips hiding the progress and running the
   * follow-up.
   */
  private void restoreDrawing(DrawingState drawingState, Runnable onSaved) throws Exception {
    if (editorView == null) {
      return;
    }

    editorView.setDrawingState(drawingState);
    hideProgress();

    if (onSaved != null) {
      onSaved.run();
    }
  }

  /**
   * The parameter carries the section count from getSectionsNumberLive, and the current mode picks
   * where it shows: the matching list highlights it and the other is cleared, while number mode
   * writes it into the field with the cursor at the end. Example: count 3 in number mode gives
   * text "3" and cursor position 1; count 0 leaves the field empty. Any mode not listed only
   * refreshes the editor.
   */
  private void updateSectionsView(Integer mode) {
    switch (viewModel.getMode()) {
      case MODE_PHOTOS: {
        getAdapter(MODE_MEASUREMENTS).clearSelection();
        getAdapter(MODE_PHOTOS).setSelectedId(mode);
        sectionsNumberView.setText(null);
        break;
      }
      case MODE_MEASUREMENTS: {
        getAdapter(MODE_MEASUREMENTS).setSelectedId(mode);
        getAdapter(MODE_PHOTOS).clearSelection();
        sectionsNumberView.setText(null);
        break;
      }
      case MODE_NUMBER: {
        getAdapter(MODE_MEASUREMENTS).clearSelection();
        getAdapter(MODE_PHOTOS).clearSelection();

        String number = mode > 0 ? String.valueOf(mode) : "";
        sectionsNumberView.setText(number);
        sectionsNumberView.setSelection(number.length());
        break;
      }
      case -1: {
        getAdapter(MODE_MEASUREMENTS).clearSelection();
        getAdapter(MODE_PHOTOS).clearSelection();

        sectionsNumberView.setText(null);
      }
    }

    refreshEditor();
  }

  /**
   * Every mode other than photos falls back to the measurements empty message.
   */
  @SuppressLint("SwitchIntDef")
  @StringRes
  private int getEmptyMessageRes(int modeIndex) {
    switch (modeIndex) {
      case MODE_PHOTOS:
        return R.string.fis_photos_empty;
      case MODE_MEASUREMENTS:
      default:
        return R.string.fis_measurements_empty;
    }
  }

  private void moveToStepAfterSave(int step) {
    super.onStepSelected(step);
  }

  /**
   * Runs on the io thread through Observable.defer; the single empty string it emits only tells
   * the subscriber that the section number has been set.
   */
  private ObservableSource<String> selectSectionById(DatedItem item) throws Exception {
    viewModel.setSectionsNumber(item.getId());
    return Observable.just("");
  }

  /**
   * The emitted value is ignored; it only ends the progress shown in onSectionSelected.
   */
  private void reloadAfterSelect(String result) throws Exception {
    hideProgress();
  }

  /**
   * A null file is ignored; a single file is wrapped in a list so one path handles both chooser
   * callbacks.
   */
  @Override
  public void onFileSelected(FileNode file) {
    if (file == null) {
      return;
    }

    List<FileNode> chosen = new ArrayList<>();
    chosen.add(file);
    addChosenFiles(chosen);
  }

  @Override
  public void onMultipleFilesSelected(List<FileNode> files) {
    addChosenFiles(files);
  }

  /**
   * With unsaved changes, choosing the already selected section reopens the gallery, and choosing
   * another asks before switching. Without unsaved changes the section number is set on the io
   * thread, and the progress is hidden on the main thread once that finishes.
   */
  @Override
  public void onSectionSelected(@Nullable DatedItem item) {
    if (item == null) {
      return;
    }

    final int id = item.getId();
    final int mode = viewModel.getMode();

    Analytics.getInstance().trackEvent(getModeAnalyticsName(mode), getScreenName());
    if (viewModel.hasUnsavedChanges()) {
      if (Objects.equals(id, viewModel.getSectionsNumber())) {
        setGalleryVisible(View.VISIBLE);
      } else {
        confirmSaveThen(() -> selectSection(id));
      }
    } else {
      showProgress();
      disposables.add(
          Observable.defer(() -> selectSectionById(item))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(this::reloadAfterSelect, ErrorLogger::logError));
    }
  }

  /**
   * Re-selecting the current step or leaving a blank editor moves on directly; otherwise the
   * drawing is saved before the step changes.
   */
  @Override
  public void onStepSelected(int step) {
    if (getActivity() == null) {
      return;
    }

    if (step == stepView.getCurrentStep() || !editorView.hasShapes()) {
      super.onStepSelected(step);
      return;
    }

    showProgress();
    saveDrawingThen(() -> moveToStepAfterSave(step));
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_inspection_sections;
  }

  /**
   * Editor and chooser callbacks this screen does not act on.
   */
  @Override
  public void onHistoryChanged(boolean isEmpty) {

  }

  @Override
  public void onProgressChanged(int value, int max) {

  }

  @Override
  public void onCloudTypeChanged(int cloudType) {

  }

  @Override
  public void onInstrumentChanged(int instrument) {

  }

  /**
   * Returns when the list is missing or not a grid; a wide item sets two columns and any other
   * item sets one.
   */
  @Override
  public void setSpanCount(int modeIndex, boolean wideItem) {
    RecyclerView listView = getListView(modeIndex);
    if (listView == null || !(listView.getLayoutManager() instanceof GridLayoutManager)) {
      return;
    }

    GridLayoutManager layoutManager = (GridLayoutManager) listView.getLayoutManager();
    final int spanCount = wideItem ? 2 : 1;
    layoutManager.setSpanCount(spanCount);
  }

  @Override
  public Class<InspectionSectionsViewModel> getViewModelClass() {
    return InspectionSectionsViewModel.class;
  }

  /**
   * The text is used as a key to find a section. With no match, only the editor text is removed. A
   * section that still has the default title and is not in use is removed with no prompt; any
   * other section asks first, showing its title and letter.
   */
  @Override
  public void onTextAdded(String source) {
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }

    final InspectionSection section = viewModel.findSection(source);
    if (section == null) {
      clearEditorSection(source, null);
    } else {
      Analytics.getInstance().trackEvent("Try Remove Section From - Eraser", getScreenName());

      final boolean isExactMatch = Objects.equals(
          section.getTitle(),
          DisplayUtils.getString(R.string.fis_section))
          && !viewModel.isSectionInUse(section.getId());

      if (isExactMatch) { // let them remove, without confirmation
        clearEditorSection(source, section);
      } else {
        new AlertDialog.Builder(activity, R.style.Roofing_Dialog)
            .setTitle(R.string.dialog_warning)
            .setMessage(DisplayUtils.getFormattedString(
                R.string.fis_section_remove_warning,
                section.getTitle(),
                section.getLetter()))
            .setPositiveButton(R.string.yes, (dialog, which) -> removeSectionWithEraser(
                source,
                section,
                dialog,
                which))
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show();
      }
    }
  }

  /**
   * A shape removed in the editor drops its section from the view model too.
   */
  @Override
  public void onShapeRemoved(InspectionSection section) {
    viewModel.removeSection(section);
  }

  /**
   * The order matters: the step indicator is set, the lists get their adapters before setupLists
   * reads them, and the editor listener, mode observer and chooser are wired after that.
   */
  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    stepView.setStep(2);
    setupRecyclerViews();
    configureEditor();
    setupLists();
    observeSectionMode();
    configureChooser();
    return view;
  }

  /**
   * Subscriptions are cleared and the view model detached before the inherited teardown, so no
   * list or drawing result reaches views that are being released.
   */
  @Override
  public void onDestroyView() {
    disposables.clear();
    viewModel.detach(getViewLifecycleOwner());
    super.onDestroyView();
  }

  @Override
  public InspectionSection getDefaultInfo() {
    // The view model's current section serves as the default info.
    return viewModel.getCurrentSection();
  }
}
