/*
 * Shows a four-column grid of one customer's property photos and lets the user pick one, in one of
 * three modes fixed by the factory that built the fragment: a "before" photo, an "after" photo, or
 * a general photo handed back to a target fragment. onCreate takes a view model scoped to the
 * activity, and onCreateView binds the views, sets up the list and titles, and subscribes to the
 * view model's photo stream. Each loaded list replaces the adapter's items and preselects a photo
 * according to the mode. A tap goes through onItemClick, which links or unlinks the photo in the
 * view model or reports it to the target, then goes back. onDestroyView releases the bindings, the
 * subscription and the observers.
 */
package org.peltaren.phone.ui.photos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import androidx.transition.ChangeBounds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.photos.adapter.ProjectPhotosAdapter;
import org.peltaren.phone.ui.photos.viewmodel.PhotosViewModel;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.view.ItemCallback;

public class ChoosePhotoFragment extends Fragment implements ItemCallback<PropertyPhoto> {

    private static final String titleBefore = "Property Photos Before";
    private static final String titleAfter = "Property Photos After";
    private static final String titleDefault = "Property Photos";

    // Args values
    private static final String keyChooseBefore = "key_choose_before";
    private static final String keyChooseAfter = "key_choose_after";
    private static final String keyChoosePhoto = "key_choose_photo";
    private static final String keyPhotoPath = "key_photo_path";
    private static final String keyScreenTitle = "key_screen_title";

    private static final int maxPhotos = 28;

    private Unbinder unbinder;

    private PhotosViewModel viewModel;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @BindView(R.id.fcp_root)
    ConstraintLayout rootLayout;

    @BindView(R.id.fcp_info_text)
    InfoTextView infoTextView;

    @BindView(R.id.fcp_title)
    TextView titleView;

    @BindView(R.id.fcp_photos_list)
    RecyclerView photosListView;
    private ProjectPhotosAdapter photosAdapter;

    /**
     * The "after" flag is checked before the "before" flag, and general choose-photo mode falls
     * through to the default name.
     */
    private String getAnalyticsScreenName() {
        return isChooseAfter() ? titleAfter : isChooseBefore() ? titleBefore : titleDefault;
    }

    private String getScreenTitle() {
        return BundleArgs.getString(getArguments(), keyScreenTitle);
    }

    /**
     * The adapter is kept across view recreation, because only the views are released in
     * onDestroyView; the list view and its layout manager are rebuilt each time. The customer id
     * is passed to selectPhoto only in general choose-photo mode.
     */
    private void setupPhotoList() {
        if (photosAdapter == null) {
            photosAdapter = new ProjectPhotosAdapter(maxPhotos);
        }
        photosAdapter.setSelectionEnabled(true);
        photosAdapter.setItemListener(this);
        photosListView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        photosListView.setAdapter(photosAdapter);
        if (isChoosePhoto()) {
            viewModel.selectPhoto(BundleArgs.getCustomerId(getArguments()));
        }
    }

    private void updateTitles() {
        // Both views are null when ButterKnife is not bound, so nothing is set in that case.
        if (titleView == null || infoTextView == null) {
            return;
        }
        if (isChooseAfter()) {
            titleView.setText(R.string.fcpp_chose_after);
            infoTextView.setText(R.string.fcp_info_after);
        } else if (isChooseBefore()) {
            titleView.setText(R.string.fcpp_chose_before);
            infoTextView.setText(R.string.fcp_info_before);
        } else {
            // General mode uses the caller's title and falls back to R.string.fpp_title when the
            // title is null or empty.
            String title = getScreenTitle();
            if (TextUtils.isEmpty(title)) {
                title = getResources().getString(R.string.fpp_title);
            }
            titleView.setText(title);
            infoTextView.setText(R.string.fcpp_info);
        }
    }

    private boolean isChooseAfter() {
        return BundleArgs.getBoolean(getArguments(), keyChooseAfter);
    }

    private boolean isChooseBefore() {
        return BundleArgs.getBoolean(getArguments(), keyChooseBefore);
    }

    private boolean isChoosePhoto() {
        return BundleArgs.getBoolean(getArguments(), keyChoosePhoto);
    }

    /**
     * Declared to throw because it is used as the Rx success consumer. It runs on the main thread.
     * Here "before" is checked ahead of "after", but each factory sets only one flag, so the order
     * has no effect.
     */
    private void onPhotosLoaded(List<PropertyPhoto> photoNames) throws Exception {
        if (photosAdapter != null) {
            Bundle args = getArguments();
            photosAdapter.replaceItems(photoNames);
            if (isChooseBefore()) {
                photosAdapter.selectFirstPhotoWithB();
            } else if (isChooseAfter()) {
                photosAdapter.selectFirstPhotoWithA();
            } else if (args != null) {
                // Bundle.getString with a default also returns "" when the stored value is null,
                // so a null initialPhotoPath from newChoosePhoto selects nothing.
                String photoPath = args.getString(keyPhotoPath, "");
                if (!photoPath.isEmpty()) {
                    photosAdapter.selectPhotoByPath(photoPath);
                }
            }
        }
    }

    /**
     * Only the "after" flag and the customer id are stored. The fragment reports back through the
     * target fragment, using a fixed request code.
     */
    static ChoosePhotoFragment newChooseAfter(int customer_id, Fragment target) {
        Bundle args = new Bundle();
        BundleArgs.putCustomerId(args, customer_id);
        BundleArgs.putBoolean(args, keyChooseAfter, true);
        ChoosePhotoFragment fragment = new ChoosePhotoFragment();
        fragment.setArguments(args);
        fragment.setTargetFragment(target, 3476);
        return fragment;
    }

    static ChoosePhotoFragment newChooseBefore(int customer_id, Fragment target) {
        Bundle args = new Bundle();
        BundleArgs.putCustomerId(args, customer_id);
        BundleArgs.putBoolean(args, keyChooseBefore, true);
        ChoosePhotoFragment fragment = new ChoosePhotoFragment();
        fragment.setArguments(args);
        fragment.setTargetFragment(target, 3475);
        return fragment;
    }

    /**
     * Unlike the before and after factories, this one lets the caller choose the request code that
     * returnPhotoResult later reports.
     */
    public static ChoosePhotoFragment newChoosePhoto(
            int customer_id, String initialPhotoPath, String screenTitle,
            Fragment target, int targetRequestCode
    ) {
        Bundle args = new Bundle();
        BundleArgs.putCustomerId(args, customer_id);
        BundleArgs.putBoolean(args, keyChoosePhoto, true);
        args.putString(keyPhotoPath, initialPhotoPath);
        args.putString(keyScreenTitle, screenTitle);
        ChoosePhotoFragment fragment = new ChoosePhotoFragment();
        fragment.setArguments(args);
        fragment.setTargetFragment(target, targetRequestCode);
        return fragment;
    }

    /**
     * Calls the target's onActivityResult directly with RESULT_OK and the photo id under
     * "key_photo_id". Without a target, or with a null photo, no result is sent.
     */
    private void returnPhotoResult(PropertyPhoto photo) {
        Fragment target = getTargetFragment();
        if (target != null && photo != null) {
            Intent intent = new Intent();
            intent.putExtra("key_photo_id", photo.getId());
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }

    /**
     * Installs the animations for both leaving and coming back. The enter set slides the back
     * button in from the start edge and the info button from the end edge over 500 ms, after a 600
     * ms delay. The exit set uses the same slides with no delay.
     */
    private void applyTransitions() {
        setSharedElementEnterTransition(new ChangeBounds().setDuration(500));
        setSharedElementReturnTransition(new ChangeBounds().setDuration(500));

        TransitionSet enter = new TransitionSet();
        enter.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START)).addTarget(R.id.fcp_back));
        enter.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(R.id.fcp_info));
        enter.setDuration(500);
        enter.setStartDelay(600);
        setEnterTransition(enter);
        setReenterTransition(enter);

        TransitionSet exit = new TransitionSet();
        exit.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.START)).addTarget(R.id.fcp_back));
        exit.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(R.id.fcp_info));
        exit.setDuration(500);
        setExitTransition(exit);
        setReturnTransition(exit);
    }

    /**
     * The stream is subscribed on the io scheduler, and results are delivered on the main thread
     * because onPhotosLoaded changes the adapter. Errors are only logged. The disposable is held
     * so that onDestroyView can stop updates.
     */
    private void subscribeToPhotos() {
        disposables.add(viewModel.observePhotos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        photos -> ChoosePhotoFragment.this.onPhotosLoaded(photos),
                        com.lordaria.utils.Logger::logError
                )
        );
    }

    // --- Interface ItemCallback ---

    @Override
    public void onItemClick(PropertyPhoto item) {
        // Taps on a null item, or while the fragment has no activity, are ignored.
        final Activity activity = getActivity();
        if (item == null || activity == null) {
            return;
        }
        // Transitions are set again before going back, so the pop uses them.
        applyTransitions();
        final int photoId = item.getId();
        if (isChooseAfter()) {
            // If the view model rejects the photo, nothing is tracked or changed and the screen
            // stays open.
            if (viewModel.isNotPreviousPhoto(photoId)) {
                Analytics.getInstance().trackEvent("Photo Chosen - After", getAnalyticsScreenName());
                viewModel.unlinkPhotoAsync(photoId);
                activity.onBackPressed();
            }
        } else if (isChooseBefore()) {
            if (viewModel.isNotNextPhoto(photoId)) {
                Analytics.getInstance().trackEvent("Photo Chosen - Before", getAnalyticsScreenName());
                viewModel.linkPhotoAsync(photoId);
                activity.onBackPressed();
            }
        } else {
            // In general mode every tap returns the photo, with no check.
            Analytics.getInstance().trackEvent("Photo Chosen - Go Back", getAnalyticsScreenName());
            returnPhotoResult(item);
            activity.onBackPressed();
        }
    }

    // --- Lifecycle ---

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here so the transitions are in place before the first enter animation runs.
        applyTransitions();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The view model is scoped to the activity, so other fragments of the same activity
            // share it. If there is no activity, viewModel stays null.
            viewModel = ViewModelProviders.of(activity).get(PhotosViewModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Analytics.getInstance().trackScreen(getAnalyticsScreenName());
        View view = inflater.inflate(R.layout.fragment_choose_photo, container, false);
        // Binding must come before setupPhotoList and updateTitles, because both use the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        // initialize Views
        setupPhotoList();
        updateTitles();
        // Subscribing after setupPhotoList means the adapter exists when the first list arrives.
        subscribeToPhotos();
        return view;
    }

    @Override
    public void onDestroyView() {
        // unbind nulls the view fields, which is why updateTitles and onInfoClicked check for
        // null.
        unbinder.unbind();
        // clear, unlike dispose, leaves the container usable, so a recreated view can subscribe
        // again.
        disposables.clear();
        viewModel.removeObservers(this);
        super.onDestroyView();
    }

    // --- OnClick ---

    @OnClick(R.id.fcp_back)
    void onBackClicked() {
        Analytics.getInstance().trackEvent("Close", getAnalyticsScreenName());
        Activity activity = getActivity();
        applyTransitions();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @OnClick(R.id.fcp_info)
    void onInfoClicked() {
        if (infoTextView == null) {
            return;
        }
        // This toggles the info text. For example, a VISIBLE view becomes GONE and the event is
        // tracked as "Hide Info".
        int visibility = infoTextView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        Analytics.getInstance().trackEvent(visibility == View.VISIBLE ? "Show Info" : "Hide Info", getAnalyticsScreenName());
        // The visibility change goes through a ConstraintSet cloned from the root, and
        // beginDelayedTransition is called before applyTo so that the change fades.
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        set.setVisibility(R.id.fcp_info_text, visibility);
        TransitionManager.beginDelayedTransition(rootLayout, new FadeTransition(1).addTarget(R.id.fcp_info_text));
        set.applyTo(rootLayout);
    }

}
