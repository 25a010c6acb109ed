/*
 * Screen for creating or editing one inspection description, which holds a title, a text and a
 * category index picked from a spinner. onCreate sets up the transitions, opens an
 * InspectionProvider and loads the description whose id is in the arguments. If no row is found,
 * it uses a fresh description with id -1, which marks it as new. onCreateView binds the views
 * through ButterKnife, fills the spinner, applies an optional prefilled message and, for a loaded
 * record, shows its stored values. Saving copies the trimmed inputs into the shared description,
 * inserts or updates it, may report the category to a target fragment, then leaves through the
 * back press. Save-as-new renames the title with a copy suffix and inserts it as a separate row.
 */
package org.peltaren.phone.ui.inspection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lordaria.utils.Toasts;
import com.lordaria.utils.AndroidUtils;

import io.reactivex.disposables.CompositeDisposable;

import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.Description;
import org.peltaren.phone.R;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.KeyboardVisibilityListener;

public class CreateDescriptionFragment extends Fragment {

    /**
     * Passed to Analytics as the mode label; getModeLabel picks one of the two from the
     * description's id.
     */
    private static final String addDescriptionTitle     = "Add Description";     //for Analytics
    private static final String editDescriptionTitle    = "Edit Description";    //for Analytics
    /**
     * Argument keys written by newInstanceWithMessage and read back by applyMessageArgument and
     * getArgCategory.
     */
    private static final String descriptionMessageKey   = "description_message"; //key for bundle
    private static final String descriptionCategoryKey  = "description_category";//key for bundle

    /**
     * Filled by the generated binding in onCreateView and set back to null on unbind, which is why
     * several helpers check these fields for null.
     */
    @BindView(R.id.fcd_title)                   TextView titleView;
    @BindView(R.id.fcd_description)             TextView descriptionView;
    @BindView(R.id.fcd_category_spinner)        Spinner categorySpinner;
    @BindView(R.id.fcd_save_as_new)             TextView saveAsNewDescriptionButton;
    @BindView(R.id.fcd_screen_title)            TextView screenTitle;
    @BindView(R.id.fcd_description_scroll)      ScrollView descriptionScroll;
    @BindView(R.id.fcd_data_container)          LinearLayout descriptionContainer;

    /**
     * Created in onCreate and closed in onDestroy, so it outlives each view created in between.
     */
    private InspectionProvider repository;
    /**
     * Shared model that the spinner listener, readInputs and both save paths write to; an id of -1
     * means it is not yet stored.
     */
    private Description description;
    /**
     * Holds the pending copy-number lookup; cleared in onDestroyView so its callback cannot reach
     * views that have been unbound.
     */
    private CompositeDisposable disposables   = new CompositeDisposable();
    private Unbinder unbinder;
    private KeyboardVisibilityListener insetsHelper;


    /**
     * Shows an error toast and blocks saving when AndroidUtils.isAnyEmpty reports the title or
     * text view as empty.
     */
    private boolean isValid() {
        if (AndroidUtils.isAnyEmpty(new TextView[]{titleView, descriptionView})) {
            Toasts.show(R.string.fcd_not_filled_error);
            return false;
        }
        return true;
    }

    /**
     * Copies the trimmed title and text into the description, and does nothing if the views are
     * unbound. The category is not read here because the spinner listener writes it on each
     * selection.
     */
    private void readInputs() {
        if (titleView != null && description != null && descriptionView != null) {
            description.setTitle(titleView.getText().toString().trim());
            description.setText(descriptionView.getText().toString().trim());
        }
    }

    /**
     * Runs only for a description with a non-empty stored title, which is one loaded from the
     * repository. It switches the screen to edit mode and shows the save-as-new button. Its
     * spinner selection overrides the argument category set earlier in setupCategorySpinner.
     */
    private void populateViews() {
        if (titleView != null && description != null &&
                        descriptionView != null &&
                        description.getTitle() != null &&
                        !description.getTitle().isEmpty()) {
            titleView.setText(description.getTitle());
            descriptionView.setText(description.getText());
            categorySpinner.setSelection(description.getCategory());
            saveAsNewDescriptionButton.setVisibility(View.VISIBLE);
            screenTitle.setText(R.string.fcd_title_edit);
        }
    }

    private String getModeLabel() {
        // An id other than -1 means the description came from the repository, so the Edit label is
        // logged.
        if (description != null && description.getId() != -1L) {
            return editDescriptionTitle;
        }
        return addDescriptionTitle;
    }

    private int getArgCategory() {
        // Falls back to category 0 when there are no arguments or no category key, as with
        // newInstanceForId and newInstanceForTarget.
        if (getArguments() != null && getArguments().containsKey(descriptionCategoryKey)) {
            return getArguments().getInt(descriptionCategoryKey, 0);
        }
        return 0;
    }

    private void setupCategorySpinner() {
        String[] categories = getResources().getStringArray(R.array.description_categories);
        // Without a context, neither an adapter nor a listener is set.
        Context adapterContext = getContext();
        if (adapterContext != null) {
            categorySpinner.setAdapter(new ArrayAdapter<>(adapterContext, R.layout.row_spinner_item, categories));
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position i is stored as the category, so categories are indexes into
                    // R.array.description_categories.
                    description.setCategory(i);
                }
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });
            categorySpinner.setSelection(getArgCategory());
        }
    }

    private void setupKeyboardInsets(View rootView) {
        // Every bottom padding the listener reports goes to applyBottomPadding; the listener is
        // removed again in onDestroyView.
        insetsHelper = new KeyboardVisibilityListener(this::applyBottomPadding);
        insetsHelper.attachToView(rootView);
    }

    private boolean isNewDescription() {
        return description.getId() == -1L;
    }

    private void applyBottomPadding(int bottomPadding, Rect availableInsets) {
        // Skips the update when the views are unbound.
        if (descriptionContainer == null)
            return;
        descriptionContainer.setPadding(0, 0, 0, bottomPadding);
    }

    private void updateMinimumHeight() {
        // Makes the data container at least as tall as the scroll view's viewport. It is run
        // through post so the scroll view has already been measured.
        final int constraint = descriptionScroll.getMeasuredHeight();
        descriptionContainer.setMinimumHeight(constraint);
    }

    /**
     * A nextNumber of 0 appends the copy word to the stored title. A positive number formats title
     * and number with R.string.fcd_description_copy; for title "Roof" and n = 2 that is the string
     * formatted from "Roof" and 2. A negative number leaves the typed title. In every case the
     * record is then saved.
     */
    private void onCopyNameResult(String copy, Integer nextNumber) throws Exception {
        if (nextNumber == 0) {
            titleView.setText(description.getTitle() + " " + copy);
        } else if (nextNumber > 0) {
            titleView.setText(getString(R.string.fcd_description_copy, description.getTitle(), nextNumber));
        }
        saveAndClose();
    }

    /**
     * Edit entry point: the id goes into the arguments for loadDescription, and the target
     * receives the category result on save.
     */
    public static CreateDescriptionFragment newInstanceForId(
            long descriptionId, Fragment target, int requestCode)
    {
        Bundle args = new Bundle();
        BundleArgs.putDescriptionId(args, descriptionId);

        CreateDescriptionFragment fragment = new CreateDescriptionFragment();
        fragment.setTargetFragment(target, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens an empty description with no arguments; on save, the category result still goes to the
     * target.
     */
    public static CreateDescriptionFragment newInstanceForTarget(Fragment target, int requestCode) {
        CreateDescriptionFragment fragment = new CreateDescriptionFragment();
        fragment.setTargetFragment(target, requestCode);
        return fragment;
    }

    /*
        Creates a new description prefilled with a message and a category.
        No target fragment is set, so no result is sent back.
     */
    public static CreateDescriptionFragment newInstanceWithMessage(String message, int category) {
        Bundle args = new Bundle();
        args.putString(descriptionMessageKey, message);
        args.putInt(descriptionCategoryKey, category);
        CreateDescriptionFragment fragment = new CreateDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Overwrites the text with the message argument only when one was passed, as with
     * newInstanceWithMessage.
     */
    private void applyMessageArgument() {
        BaseBundle args = getArguments();
        if (args != null) {
            String message = args.getString(descriptionMessageKey);
            if (message != null) {
                description.setText(message);
                descriptionView.setText(description.getText());
            }
        }
    }

    private void loadDescription() {
        // If the repository has no row for the id, a new description with id -1 is used, which
        // isNewDescription and getModeLabel treat as not yet stored.
        long descriptionId = BundleArgs.getDescriptionId(getArguments());
        description = repository.getDescription(descriptionId);
        if (description == null) {
            description = new Description();
            description.setId(-1L);
        }
    }

    private void saveAndClose() {
        // Reads the inputs again so the renamed title is the one inserted. Unlike onSaveClicked,
        // it sends no result to the target fragment.
        readInputs();
        repository.insertDescription(description);
        Analytics.getInstance().logEvent("Description created", getModeLabel(), (String) categorySpinner.getSelectedItem());
        onCancelClicked();
    }

    private void setupTransitions() {
        TransitionSet enterTransitions = new TransitionSet();
        enterTransitions.addTransition(new SlideTransition(GravityUtils.resolveGravity(Gravity.START))
                .addTarget(R.id.fcd_cancel));
        enterTransitions.addTransition(new SlideTransition(GravityUtils.resolveGravity(Gravity.END))
                .addTarget(R.id.fcd_save_circle));
        enterTransitions.addTransition(new SlideTransition(Gravity.BOTTOM)
                .addTarget(R.id.fcd_description_title)
                .addTarget(R.id.fcd_title)
                .addTarget(R.id.fcd_title_description)
                .addTarget(R.id.fcd_description)
                .addTarget(R.id.fcd_save)
                .addTarget(R.id.fcd_category_spinner)
                .addTarget(R.id.fcd_bottom_arrow)
                .addTarget(R.id.fcd_title_category)
                .addTarget(R.id.fcd_save_as_new));
        enterTransitions.setDuration(500L);
        // Cloned after the 500 ms duration is set but before the title fade and the 600 ms start
        // delay are added, so exit and return get the same slides without the delay and use their
        // own fade of the screen title.
        TransitionSet exitTransitions = (TransitionSet) enterTransitions.clone();
        enterTransitions.addTransition(new FadeTransition(1).addTarget(R.id.fcd_screen_title));
        exitTransitions.addTransition(new FadeTransition(2).addTarget(R.id.fcd_screen_title));
        enterTransitions.setStartDelay(600L);
        setEnterTransition(enterTransitions);
        setReenterTransition(enterTransitions);
        setExitTransition(exitTransitions);
        setReturnTransition(exitTransitions);
    }

    @OnClick(R.id.fcd_cancel)
    void onCancelClicked() {
        // Every close, including the one after saving, logs a Close action and hands navigation to
        // the activity's back handling.
        Analytics.getInstance().logAction("Close", getModeLabel());
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTransitions();
        // The provider must exist before loadDescription, which reads from it.
        repository = new InspectionProvider(getActivity());
        loadDescription();
    }

    @Override
    public @Nullable View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        Analytics.getInstance().logScreen(getModeLabel());
        View root = inflater.inflate(R.layout.fragment_create_description, container, false);
        // Binding must happen before the setup calls below, which all use the bound views.
        unbinder = ButterKnife.bind(this, root);

        setupCategorySpinner();
        // The message argument is applied after the spinner is set up, and populateViews then
        // overwrites text and category for a loaded description.
        applyMessageArgument();
        // On recreation the views restore their own state, so stored values do not overwrite what
        // the user typed.
        if (savedInstanceState == null) {
            populateViews();
        }
        descriptionScroll.post(this::updateMinimumHeight);

        return root;
    }

    @Override
    public void onDestroy() {
        // Closes the provider opened in onCreate.
        repository.close();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Pending lookups are dropped before the views are unbound, so a late copy-number result
        // cannot use null views.
        disposables.clear();
        unbinder.unbind();
        insetsHelper.removeLayoutListener();
        super.onDestroyView();
    }


    @SuppressLint("SetTextI18n")
    @OnClick(R.id.fcd_save_as_new)
    void onSaveAsNewClicked() {
        Analytics.getInstance().logAction("Save As New Clicked", getModeLabel());
        if (isValid()) {
            // Id -1 makes the later save an insert, which produces a separate row and leaves the
            // original unchanged.
            description.setId(-1L);
            final String copy = getString(R.string.fcd_copy);
            // Looks up the next copy number for the stored title, not the typed one. On error the
            // failure is only logged through LogUtils.w and nothing is saved.
            disposables.add(repository.getNextCopyNumber(description.getTitle(), copy)
                    .subscribe(n -> onCopyNameResult(copy, n), com.lordaria.utils.LogUtils::w));
        }
    }

    @OnClick({R.id.fcd_save_circle, R.id.fcd_save})
    void onSaveClicked(View view) {
        // Both save buttons share this handler; the clicked view's id picks the analytics label.
        Analytics.getInstance().logAction(view.getId() == R.id.fcd_save_circle ? "Save Circle Clicked" : "Save Button Clicked", getModeLabel());
        if (isValid()) {
            readInputs();
            // Id -1 inserts a new row; any other id updates the existing one.
            if (isNewDescription()) {
                repository.insertDescription(description);
                Analytics.getInstance().logEvent("Description created", getModeLabel(), (String) categorySpinner.getSelectedItem());
            } else {
                repository.updateDescription(description);
                Analytics.getInstance().logEvent("Description updated", getModeLabel(), (String) categorySpinner.getSelectedItem());
            }
            Fragment target = getTargetFragment();
            if (target != null) {
                // The target is called directly with RESULT_OK and an intent built from the saved
                // category.
                Intent result = DescriptionsFragment.createCategoryResult(description.getCategory());
                target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
            }
            onCancelClicked();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached once the root view exists and detached in onDestroyView.
        setupKeyboardInsets(view);
    }

}
