/*
 * Shared base for measurement screens. It inflates a common frame, places the subclass layout from
 * getLayoutId inside its content container, and binds both with ButterKnife; views missing from
 * both layouts stay null, so most methods check for null first. onCreate reads the arguments into
 * mode (the measurement id, -1 for a new one) and customerId (-1 when none). Those two fields and
 * the expanded and stepViewEnabled flags drive the layout and save-frame methods. Saving goes
 * through showSaveFrame, then customer search or selection, which updates customerId, then
 * saveMeasurement, which hands the final id to a callback. It first stores a typed new customer on
 * an IO thread when none was chosen. Background work is collected in one CompositeDisposable that
 * is cleared with the view, and the database providers are closed in onDestroy.
 */
package org.peltaren.phone.ui.measure;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Optional;
import butterknife.Unbinder;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.ErrorLogger;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import navigation.BackPressListener;

import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.ProductSearchResult;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.measure.adapter.CustomerAdapter;
import org.peltaren.phone.ui.measure.view.MeasureStepView;
import org.peltaren.phone.ui.view.CleanableBottomNavigationView;
import org.peltaren.phone.ui.view.InfoTextView;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.ui.view.chooser.ScrollableChooser;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.view.ActionEditText;
import org.peltaren.util.Analytics;
import org.peltaren.util.geocoding.GeocodingHelper;

import io.reactivex.functions.Consumer;

/**
 * Subclasses supply the inner layout through getLayoutId and may override
 * onNavigationItemSelected, onReady and getAnalyticsName. They drive the shared frame through the
 * package-private show, hide and set methods below.
 */
@SuppressLint("NonConstantResourceId")
public abstract class MeasurementBaseFragment extends Fragment implements BackPressListener, BottomNavigationView.OnNavigationItemSelectedListener {
  /**
   * Also names the back-stack entry that onCloseClicked pops, together with every entry above it.
   */
  public static final String TAG = MeasurementBaseFragment.class.getSimpleName();
  /**
   * Only onActivityResult checks this code, and it accepts the result whatever the result code is.
   */
  private static final int REQUEST_CODE_CUSTOMER = 4627;
  protected static final String NAVIGATED_FROM_HOMEOWNER_KEY = "key_navigated_from_homeowner";
  @BindView(R.id.fmb_progress)
  ProgressView progressView;
  @BindView(R.id.fmb_bottom_panel)
  CleanableBottomNavigationView bottomMenuView;
  @BindView(R.id.fmb_red_button)
  ImageView controlButton;
  @Nullable @BindView(R.id.fmb_red_button_second)
  ImageView secondControlButton;
  @Nullable @BindView(R.id.fmb_measure_step_view)
  MeasureStepView stepView;
  @Nullable @BindView(R.id.fmb_save_frame)
  ConstraintLayout saveFrame;
  @Nullable @BindView(R.id.fmb_save_container)
  ViewGroup saveContainer;
  @Nullable @BindView(R.id.fmb_title)
  View saveFrameTitleView;
  @Nullable @BindView(R.id.fmb_saving_new_client)
  EditText newCustomerView;
  @Nullable @BindView(R.id.fmb_saving_client)
  ActionEditText savingCustomerNameView;
  @Nullable @BindView(R.id.fmb_saving_address)
  EditText savingAddressView;
  @Nullable @BindView(R.id.fmb_detected_address)
  TextView detectedAddressView;
  @Nullable @BindView(R.id.fmb_searched_address)
  TextView searchedAddressView;
  @Nullable @BindView(R.id.fmb_save_measure)
  View saveMeasureBtn;
  @Nullable @BindView(R.id.fmb_dialog_container)
  ViewGroup dialogContainer;
  @Nullable @BindView(R.id.fmb_customers_list)
  RecyclerView customersList;
  @BindView(R.id.fmb_scrollable_chooser)
  ScrollableChooser scrollableChooser;
  @Nullable @BindView(R.id.fmb_expand)
  View expandBtn;
  @Nullable @BindView(R.id.fmb_info_text)
  InfoTextView infoTextView;
  @BindView(R.id.fmb_root)
  ConstraintLayout rootLayout;
  /**
   * Measurement id taken from the arguments in onCreate; -1 marks a new measurement, as
   * isNewMeasurement and onCancelSave rely on.
   */
  int mode = -1;
  /**
   * Id of the customer the measurement will be saved under, or -1 when none is chosen yet. Search,
   * selection, cancel and activity results all rewrite it, and the cancel paths restore the value
   * from the arguments.
   */
  int customerId = -1;
  /**
   * onCreate replaces both providers with ones built from the hosting activity, and onDestroy
   * closes them.
   */
  MeasurementProvider dbProvider = new MeasurementProvider(AndroidUtils.getContext());
  CustomerProvider customerRepository = new CustomerProvider(AndroidUtils.getContext());
  /**
   * Only changed through setExpanded, which skips the update when the value is unchanged.
   */
  boolean expanded = false;
  private Unbinder unbinder;
  /**
   * Cleared by hideStepView so that later calls to updateLayoutForExpansion keep the step view
   * hidden and use the smaller top margin.
   */
  private boolean stepViewEnabled = true;

  private CustomerAdapter customersAdapter = new CustomerAdapter();
  /**
   * clear() in onDestroyView cancels pending searches and saves, so their results never reach
   * unbound views. Unlike dispose(), it leaves the container usable for a view created later.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  private void setupBottomMenu() {
    if (bottomMenuView == null) return;
    bottomMenuView.setOnNavigationItemSelectedListener(this);
  }

  private void setupCustomerNameActions() {
    if (savingCustomerNameView == null) return;

    // onActionClicked searches when the field already has focus; otherwise it focuses the field
    // and opens the keyboard, which itself triggers a search through the focus listener.
    savingCustomerNameView.setActionListener(new ActionEditText.ActionListener() {
      @Override
      public boolean onActionClicked() {
        if (savingCustomerNameView != null) {
          if (savingCustomerNameView.hasFocus()) {
            searchCustomers();
          } else {
            savingCustomerNameView.requestFocus();
            AndroidUtils.showKeyboard(savingCustomerNameView);
          }
        }
        return false;
      }

      @Override
      public boolean onClearClicked() {
        if (savingCustomerNameView != null) {
          savingCustomerNameView.setText(null);
          // fall back to the customer passed in the arguments
          customerId = BundleArgs.getCustomerId(getArguments());
          onSearchCustomerTextChanged();
          updateSaveButtonState();
        }
        return savingCustomerNameView != null;
      }
    });
    // The focus listener below switches the save frame between search mode and its normal layout.
    savingCustomerNameView.setOnFocusChangeListener(this::onSaveFrameFocusChanged);
  }

  private void setupCustomersList() {
    if (customersList == null) return;
    customersAdapter.setOnCustomerSelectedListener(this::onCustomerSelected);
    customersList.setAdapter(customersAdapter);
  }

  /**
   * Switches the save frame into customer search mode while the customer name field has focus.
   * @param v - edit text
   * @param hasFocus - if it has focus
   */
  private void onSaveFrameFocusChanged(View v, boolean hasFocus) {
    // Clones the frame's current constraints so that only the search-related views and the name
    // field's end margin change when the set is applied.
    if (saveFrame == null || savingCustomerNameView == null) return;
    ConstraintSet set = new ConstraintSet();
    set.clone(saveFrame);
    if (hasFocus) {
      set.setVisibility(R.id.fmb_cancel_search, View.VISIBLE);
      set.setVisibility(R.id.fmb_customers_list, View.VISIBLE);
      // While searching, the name field's end margin shrinks to size8; when focus leaves, it is
      // restored to size32.
      set.setMargin(R.id.fmb_saving_client, ConstraintSet.END, getResources().getDimensionPixelSize(R.dimen.size8));
      savingCustomerNameView.setEndIcon(ResourcesCompat.getDrawable(getResources(),  R.drawable.ic_clear_edit_text, null));
      // search each time the customer name view gets focus to refresh the customers list
      searchCustomers();
    } else {
      savingCustomerNameView.setEndIcon(null);
      set.setVisibility(R.id.fmb_cancel_search, View.GONE);
      set.setVisibility(R.id.fmb_customers_list, View.GONE);
      set.setMargin(R.id.fmb_saving_client, ConstraintSet.END, getResources().getDimensionPixelSize(R.dimen.size32));
    }
    set.applyTo(saveFrame);
  }

  /**
   * A result without a customer resets customerId to -1 and empties the name field. Moving focus
   * to the container makes the name field lose focus, which hides the cancel button and the list
   * through onSaveFrameFocusChanged.
   */
  private void onCustomerSelected(ProductSearchResult result) {
    customerId = result.getCustomer() != null ? result.getCustomer().getId() : -1;
    if (savingCustomerNameView != null) {
      savingCustomerNameView.setText(result.getCustomer() != null ? result.getCustomer().getDisplayName() : "");
      AndroidUtils.hideKeyboard(savingCustomerNameView);
      savingCustomerNameView.clearFocus();
    }
    if (saveContainer != null) saveContainer.requestFocus();
    updateSaveButtonState();
  }

  /**
   * Runs on an IO thread from saveMeasurement. When the trimmed name is empty, nothing is saved
   * and the current customerId is returned unchanged.
   */
  private Integer saveNewCustomer(String address) throws Exception {
    Customer2 customer = new Customer2();
    String inputName = newCustomerView.getText().toString().trim();
    if (!TextUtils.isEmpty(inputName)) {
      splitCustomerName(customer, inputName);
      resolveAddress(customer, address);
      // The id returned by the repository is also kept in customerId, so a later save in this
      // fragment reuses the new customer.
      customerId = customerRepository.saveCustomer(customer);
    }
    return customerId;
  }

  private void showCustomerResults(List<ProductSearchResult> productSearchResults) throws Exception {
    // Each result list replaces the adapter's items; an empty list leaves the customer list empty.
    customersAdapter.setItems(productSearchResults);
  }

  /**
   * Saving needs a non-empty address plus either a chosen customer or a typed new customer name.
   * For example, with the address filled in, customerId -1 and no new name, the button is disabled
   * and drawn at half opacity. Nothing changes if any of the three views is absent.
   */
  private void updateSaveButtonState() {
    if (saveMeasureBtn != null && savingAddressView != null && newCustomerView != null) {
      saveMeasureBtn.setEnabled(!AndroidUtils.isEmpty(savingAddressView)
          && (customerId != -1 || !AndroidUtils.isEmpty(newCustomerView)));
      saveMeasureBtn.setAlpha(saveMeasureBtn.isEnabled() ? 1.0f : 0.5f);
    }
  }

  private void searchCustomers() {
    if (savingCustomerNameView == null) return;
    // A null text is searched as an empty query; otherwise surrounding spaces are trimmed before
    // the query runs.
    String query = savingCustomerNameView.getText() != null
        ? savingCustomerNameView.getText().toString().trim()
        : "";
    // The query runs on the IO scheduler and the results reach the adapter on the main thread;
    // errors are only logged.
    disposables.add(customerRepository.searchCustomerSummaries(query)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showCustomerResults, ErrorLogger::logError));
  }

  /**
   * Geocoding the typed address fills the customer from the matched Address. If there is no match,
   * the raw string is stored as the address.
   */
  private void resolveAddress(Customer2 customer, String addressString) {
    Address address = GeocodingHelper.geocodeName(AndroidUtils.getContext(), addressString);
    if (address != null) {
      customer.fillFromAddress(address);
    } else {
      customer.setAddress(addressString);
    }
  }

  /**
   * The last space-separated word becomes the last name and everything before it the first name.
   * For example, "Jo Ann Lee" gives last name "Lee" and first name substring(0, 10 - 3) = "Jo Ann
   * " trimmed to "Jo Ann". A single word such as "Lee" fills both names.
   */
  private void splitCustomerName(Customer2 customer, String inputName) {
    String[] parts = inputName.split(" ");
    if (parts.length > 1) {
      customer.setLastName(parts[parts.length - 1]);
      customer.setFirstName(inputName.substring(0, inputName.length() - customer.getLastName().length()).trim());
    } else {
      customer.setFirstName(inputName);
      customer.setLastName(inputName);
    }
  }

  private void updateSaveFrameForMode() {
    if (saveFrame == null) return;
    // configure customer fields visibility of the save frame
    ConstraintSet set = new ConstraintSet();
    set.clone(saveFrame);
    // With no customer chosen, the frame shows the fields for searching or creating one. Otherwise
    // those fields and the results list are hidden, leaving only address verification. A different
    // analytics event is logged for each case.
    if (customerId == -1) {
      set.setVisibility(R.id.fmb_title_add_client, View.VISIBLE);
      set.setVisibility(R.id.fmb_client_title, View.VISIBLE);
      set.setVisibility(R.id.fmb_saving_client, View.VISIBLE);
      set.setVisibility(R.id.fmb_saving_new_client, View.VISIBLE);
      Analytics.getInstance().trackEvent("Save Measurement: Choose Customer", getAnalyticsName());
    } else {
      set.setVisibility(R.id.fmb_title_add_client, View.GONE);
      set.setVisibility(R.id.fmb_client_title, View.GONE);
      set.setVisibility(R.id.fmb_saving_client, View.GONE);
      set.setVisibility(R.id.fmb_saving_new_client, View.GONE);
      set.setVisibility(R.id.fmb_customers_list, View.GONE);
      Analytics.getInstance().trackEvent("Save Measurement: Verify Address", getAnalyticsName());
    }
    set.applyTo(saveFrame);
  }

  private void showAddresses(String detectedAddress, String searchedAddress) {
    if (saveFrame == null
        || detectedAddressView == null
        || searchedAddressView == null
        || savingAddressView == null) return;
    // An empty detected address shows the unknown-address text in the option view. The editable
    // field still receives the empty string, which keeps the save button disabled.
    if (TextUtils.isEmpty(detectedAddress)) {
      detectedAddressView.setText(R.string.measurement_unknown_address);
    } else {
      detectedAddressView.setText(detectedAddress);
    }
    searchedAddressView.setText(searchedAddress);
    savingAddressView.setText(null);
    ConstraintSet set = new ConstraintSet();
    set.clone(saveFrame);
    // The searched-address option and its title are hidden when there is no searched address,
    // leaving the detected one as the only choice.
    if (TextUtils.isEmpty(searchedAddress)) {
      set.setVisibility(R.id.fmb_searched_address_title, View.GONE);
      set.setVisibility(R.id.fmb_searched_address, View.GONE);
    } else {
      set.setVisibility(R.id.fmb_searched_address_title, View.VISIBLE);
      set.setVisibility(R.id.fmb_searched_address, View.VISIBLE);
    }
    set.applyTo(saveFrame);
    savingAddressView.setText(detectedAddress);
    // Puts the cursor at the end of the prefilled address.
    if (!TextUtils.isEmpty(detectedAddress)) {
      savingAddressView.setSelection(detectedAddress.length());
    }
    // The detected address starts as the selected option, matching the text just placed in the
    // editable field.
    detectedAddressView.setSelected(true);
  }

  protected String getAnalyticsName() {
    // Builds the analytics screen name from the step view's current step, for example "Measurement
    // Pitch" for step 3. Without a step view it is just "Measurement " with a trailing space.
    return stepView != null ? "Measurement " + getStepName(stepView.getStep()) : "Measurement ";
  }

  public abstract int getLayoutId();

  protected void onReady() {
    // do nothing by default
  }

  /**
   * Hides control buttons using transition animation.
   */
  void hideControlButtons() {
    // The AutoTransition targets only the buttons that are bound, so other layout changes in the
    // same pass are not animated by it.
    Transition set = new AutoTransition();
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(rootLayout);
    if (controlButton != null) {
      set.addTarget(R.id.fmb_red_button);
      constraintSet.setVisibility(R.id.fmb_red_button, View.GONE);
    }
    if (secondControlButton != null) {
      set.addTarget(R.id.fmb_red_button_second);
      constraintSet.setVisibility(R.id.fmb_red_button_second, View.GONE);
    }
    // The delayed transition must begin before the constraints are applied so that it can capture
    // the before and after states.
    TransitionManager.beginDelayedTransition(rootLayout, set);
    constraintSet.applyTo(rootLayout);
  }

  void hideProgress() {
    if (progressView != null) progressView.setVisibility(View.GONE);
  }

  /**
   * Hide save measurement frame: slide down with alpha animation.
   */
  void hideSaveFrame() {
    if (saveFrame == null || saveContainer == null) return;
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(saveContainer, View.ALPHA, 1, 0);
    // Over 300 ms the container fades out while the whole frame slides down by its own measured
    // height. The container is set to GONE only after the animation ends, so it stays visible
    // while it moves.
    ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(saveFrame, View.TRANSLATION_Y, 0, saveFrame.getMeasuredHeight());
    animatorSet.playTogether(alphaAnimator, translationAnimator);
    animatorSet.setDuration(300);
    animatorSet.setInterpolator(new AccelerateInterpolator());
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (saveContainer != null) saveContainer.setVisibility(View.GONE);
      }
    });
    animatorSet.start();
  }

  /** Brings the shared views (expand button, save button) in line with the current state. */
  void setupBaseViews() {
    updateExpandButton();
    updateSaveButtonState();
  }

  void hideStepView() {
    if (rootLayout == null) return;
    // The flag is set before the layout changes so that a later collapse in
    // updateLayoutForExpansion keeps the step view hidden. The top margin here matches the one
    // used there when the step view is disabled.
    stepViewEnabled = false;
    ConstraintSet set = new ConstraintSet();
    set.clone(rootLayout);
    set.setVisibility(R.id.fmb_measure_step_view, View.GONE);
    set.setMargin(R.id.fmb_content_container, ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.size16));
    set.applyTo(rootLayout);
  }

  void saveMeasurement(String address, Consumer<Integer> callback) {
    // A new customer is created only when none is chosen and a new name was typed. The callback
    // then receives the saved id on the main thread, and if saving fails the error is logged and
    // the callback is not called.
    if (customerId == -1 && newCustomerView != null && !AndroidUtils.isEmpty(newCustomerView)) {
      disposables.add(
          Observable.fromCallable(() -> saveNewCustomer(address))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(callback::accept, ErrorLogger::logError));
    } else {
      // Otherwise the current customerId, possibly -1, is passed straight to the callback, and any
      // exception it throws is logged.
      if (callback != null) {
        try {
          callback.accept(customerId);
        } catch (Exception e) {
          ErrorLogger.logError(e);
        }
      }
    }
  }

  protected boolean isNavigatedFromHomeowner() {
    return BundleArgs.getBoolean(getArguments(), NAVIGATED_FROM_HOMEOWNER_KEY);
  }

  boolean isNewMeasurement() {
    return mode == -1;
  }

  void setExpanded(boolean expand) {
    // Analytics records the previous and the new state before the field changes, and the layout is
    // then updated. Calls with the current value do nothing.
    if (expanded != expand) {
      Analytics.getInstance().trackPreviousState(expanded ? "Expanded" : "Collapsed", getAnalyticsName());
      Analytics.getInstance().trackCurrentState(expand ? "Expanded" : "Collapsed", getAnalyticsName());
      expanded = expand;
      updateLayoutForExpansion(expand);
    }
  }

  void updateExpandButton() {
    if (expandBtn == null) return;
    expandBtn.setActivated(expanded);
  }

  void setBottomMenu(@MenuRes int menuRes) {
    if (bottomMenuView == null) return;
    // The old items are cleared first, because inflating into the menu would otherwise add to the
    // items already there.
    bottomMenuView.getMenu().clear();
    bottomMenuView.inflateMenu(menuRes);
  }

  void setControlButtonImage(@DrawableRes int resId) {
    if (controlButton != null) controlButton.setImageResource(resId);
    if (secondControlButton != null) secondControlButton.setImageResource(resId);
  }

  protected void setViewTransitionName(@IdRes int viewId, String transitionName) {
    if (rootLayout == null) return;
    // Looks the view up inside the root layout, so views from both the base and subclass layouts
    // can be found; an unknown id is ignored.
    View v = rootLayout.findViewById(viewId);
    if (v != null) {
      ViewCompat.setTransitionName(v, transitionName);
    }
  }

  /**
   * Shows control buttons using transition animation.
   */
  void showControlButtons() {
    Transition set = new AutoTransition();
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(rootLayout);
    if (controlButton != null) {
      set.addTarget(R.id.fmb_red_button);
      constraintSet.setVisibility(R.id.fmb_red_button, View.VISIBLE);
    }
    if (secondControlButton != null) {
      set.addTarget(R.id.fmb_red_button_second);
      constraintSet.setVisibility(R.id.fmb_red_button_second, View.VISIBLE);
    }
    TransitionManager.beginDelayedTransition(rootLayout, set);
    constraintSet.applyTo(rootLayout);
  }

  void showProgress() {
    if (progressView != null) progressView.setVisibility(View.VISIBLE);
  }

  /**
   * Show save measurement frame: slide up with alpha animation.
   */
  void showSaveFrame(String detectedAddress, String searchedAddress) {
    if (saveFrame == null || saveContainer == null) return;
    updateSaveFrameForMode();

    showAddresses(detectedAddress, searchedAddress);

    // Over 500 ms the container fades in while the frame slides up from one frame-height below
    // into place. The container is made visible when the animation starts, so the fade can be
    // seen.
    AnimatorSet animatorSet = new AnimatorSet();
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(saveContainer, View.ALPHA, 0, 1);
    ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(saveFrame, View.TRANSLATION_Y, saveFrame.getMeasuredHeight(), 0);
    animatorSet.playTogether(alphaAnimator, translationAnimator);
    animatorSet.setDuration(500);
    animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (saveContainer != null) {
          saveContainer.setVisibility(View.VISIBLE);
        }
      }
    });
    animatorSet.start();
  }

  void updateLayoutForExpansion(boolean expand) {
    if (rootLayout == null) return;
    // In landscape the layout is left as it is, and the expand button's activated state is not
    // updated either.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) return;
    updateExpandButton();
    ConstraintSet set = new ConstraintSet();
    set.clone(rootLayout);
    // Expanding hides the step view, back and info buttons and pins the content container to the
    // top of the parent with no margin.
    if (expand) {
      set.setVisibility(R.id.fmb_measure_step_view, View.GONE);
      set.setVisibility(R.id.fmb_back, View.GONE);
      set.setVisibility(R.id.fmb_info, View.GONE);
      set.clear(R.id.fmb_content_container, ConstraintSet.TOP);
      set.connect(R.id.fmb_content_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
      set.setMargin(R.id.fmb_content_container, ConstraintSet.TOP, 0);
    } else {
      set.setVisibility(R.id.fmb_back, View.VISIBLE);
      set.setVisibility(R.id.fmb_info, View.VISIBLE);
      // When collapsing, the content is anchored to the step view and the step view sits below the
      // info text if the step view is bound; otherwise the content is pinned to the parent top.
      // The margin set here is replaced by the branch below.
      if (stepView != null) {
        set.connect(R.id.fmb_content_container, ConstraintSet.TOP, R.id.fmb_measure_step_view, ConstraintSet.TOP);
        set.connect(R.id.fmb_measure_step_view, ConstraintSet.TOP, R.id.fmb_info_text, ConstraintSet.BOTTOM);
        set.setMargin(R.id.fmb_content_container, ConstraintSet.TOP, 0);
      } else {
        set.clear(R.id.fmb_content_container, ConstraintSet.TOP);
        set.connect(R.id.fmb_content_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.setMargin(R.id.fmb_content_container, ConstraintSet.TOP, 0);
      }
      // The final top margin depends on whether the step view is still enabled: size65 when it is
      // shown, size16 once hideStepView has run.
      if (stepViewEnabled) {
        set.setVisibility(R.id.fmb_measure_step_view, View.VISIBLE);
        set.setMargin(R.id.fmb_content_container, ConstraintSet.TOP, DisplayUtils.getDimenPixelsSafe(R.dimen.size65));
      } else {
        set.setVisibility(R.id.fmb_measure_step_view, View.GONE);
        set.setMargin(R.id.fmb_content_container, ConstraintSet.TOP, getResources().getDimensionPixelSize(R.dimen.size16));
      }
    }
    TransitionManager.beginDelayedTransition(rootLayout);
    set.applyTo(rootLayout);
  }

  @Override public boolean onBackPressed() {
    // Back first collapses an expanded layout, then closes the screen if it was opened from the
    // homeowner screen. In both cases the press counts as handled; otherwise false is returned.
    if (expanded) {
      setExpanded(false);
      return true;
    } else if (isNavigatedFromHomeowner()) {
      onCloseClicked();
      return true;
    }
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_CUSTOMER && data != null) {
      // A missing extra gives -1. The name field is only filled when the repository returns a
      // customer for that id.
      customerId = data.getIntExtra("key_customer_id", -1);
      Customer2 customer = customerRepository.getCustomer(customerId);
      if (savingCustomerNameView != null && customer != null) {
        savingCustomerNameView.setText(customer.getFullName());
      }
    }
  }

  @OnClick({R.id.fmb_detected_address, R.id.fmb_searched_address})
  @Optional
  void onAddressTypeClicked(TextView addressView) {
    if (detectedAddressView == null
        || searchedAddressView == null
        || savingAddressView == null) return;
    // The tapped option becomes the only selected one, and its text is copied into the editable
    // address field. That text change reruns the save button check through onSavingAddressChanged.
    switch (addressView.getId()) {
      case R.id.fmb_detected_address:
        Analytics.getInstance().trackEventWithValue("Save Measurement: Choose Address", getAnalyticsName(), "Detected");
        detectedAddressView.setSelected(true);
        searchedAddressView.setSelected(false);
        break;
      case R.id.fmb_searched_address:
        Analytics.getInstance().trackEventWithValue("Save Measurement: Choose Address", getAnalyticsName(), "Current");
        detectedAddressView.setSelected(false);
        searchedAddressView.setSelected(true);
        break;
    }
    savingAddressView.setText(addressView.getText().toString());
  }

  @OnClick(R.id.fmb_save_cancel)
  @Optional
  void onCancelSave() {
    Analytics.getInstance().trackEvent("Save Measurement: Cancel", getAnalyticsName());
    // Only a new measurement opened without a customer drops the chosen customer. Otherwise
    // customerId is left as it is.
    if (mode == -1 && BundleArgs.getCustomerId(getArguments()) == -1) {
      customerId = -1;
    }

    if (savingCustomerNameView != null) {
      savingCustomerNameView.setText(null);
    }
    if (newCustomerView != null) {
      newCustomerView.setText(null);
    }
    if (searchedAddressView != null) {
      searchedAddressView.setText(null);
    }
    if (savingAddressView != null) {
      savingAddressView.setText(null);
    }
    hideSaveFrame();
  }

  @OnClick(R.id.fmb_cancel_search)
  @Optional
  void onCancelSearch() {
    if (saveContainer == null || savingCustomerNameView == null) return;
    // Cancelling the search restores the customer from the arguments, or -1 when none was passed,
    // then moves focus off the name field so that the list is hidden.
    customerId = BundleArgs.getCustomerId(getArguments());
    savingCustomerNameView.setText(null);
    savingCustomerNameView.clearFocus();
    AndroidUtils.hideKeyboard(savingCustomerNameView);
    saveContainer.requestFocus();
    updateSaveButtonState();
  }

  @OnClick(R.id.fmb_close)
  @Optional
  void onCloseClicked() {
    Analytics.getInstance().trackEvent("Close", getAnalyticsName());
    // getParentFragmentManager throws when the fragment is not attached, so the pop is skipped in
    // that case.
    if (isAdded()) {
      getParentFragmentManager().popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dbProvider = new MeasurementProvider(getActivity());
    customerRepository = new CustomerProvider(getActivity());
    // The arguments decide whether this is a new measurement (mode -1) and which customer, if any,
    // is preselected.
    mode = BundleArgs.getMeasurementId(getArguments());
    customerId = BundleArgs.getCustomerId(getArguments());
  }

  @Override
  @SuppressLint("MissingSuperCall")
  @CallSuper @NonNull
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The subclass layout is inflated into the base layout's content container before binding, so
    // ButterKnife can bind views from both layouts in one pass.
    View view = inflater.inflate(R.layout.fragment_measurement_base, container, false);
    ViewGroup subContainer = view.findViewById(R.id.fmb_content_container);
    inflater.inflate(getLayoutId(), subContainer, true);
    unbinder = ButterKnife.bind(this, view);
    setupBottomMenu();
    setupCustomerNameActions();
    setupCustomersList();
    // Applies the initial collapsed or expanded layout as soon as the views exist.
    updateLayoutForExpansion(expanded);
    return view;
  }

  @Override
  public void onDestroy() {
    // The providers live as long as the fragment, not its view, so they are closed here, not in
    // onDestroyView.
    dbProvider.close();
    customerRepository.close();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // Unbinding nulls the bound views, and clearing the disposables stops callbacks that would
    // otherwise touch them.
    unbinder.unbind();
    disposables.clear();
    super.onDestroyView();
  }

  @OnClick(R.id.fmb_expand)
  @Optional
  void onExpandClicked() {
    setExpanded(!expanded);
  }

  @OnClick(R.id.fmb_info)
  @Optional
  void onInfoClicked() {
    if (infoTextView == null) return;
    // Toggles the info text and logs which way it went. The fade transition targets only that
    // view.
    int visibility = infoTextView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
    Analytics.getInstance().trackEvent(visibility == View.VISIBLE ? "Show Info" : "Hide Info", getAnalyticsName());
    ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(rootLayout);
    constraintSet.setVisibility(R.id.fmb_info_text, visibility);
    TransitionManager.beginDelayedTransition(rootLayout, new FadeTransition(1).addTarget(R.id.fmb_info_text));
    constraintSet.applyTo(rootLayout);
  }

  @OnTextChanged(R.id.fmb_saving_new_client)
  @Optional
  void onNewClientNameChanged() {
    updateSaveButtonState();
  }

  @OnTextChanged(R.id.fmb_saving_address)
  @Optional
  void onSavingAddressChanged() {
    updateSaveButtonState();
  }

  @OnTextChanged(R.id.fmb_saving_client)
  @Optional
  void onSearchCustomerTextChanged() {
    // Searches only while the save frame is shown and no customer is chosen, so programmatic text
    // changes after a selection do not start a search.
    if (saveFrame != null && saveFrame.getVisibility() == View.VISIBLE && customerId == -1
        && savingCustomerNameView != null) {
      searchCustomers();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Analytics.getInstance().setScreenName(getAnalyticsName());
    // Reports the starting collapsed or expanded state once the view exists.
    Analytics.getInstance().trackCurrentState(expanded ? "Expanded" : "Collapsed", getAnalyticsName());
  }

  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
    // Returns false by default; subclasses that set a bottom menu override this to handle its
    // items.
    return false;
  }

  String getStepName(int stepId) {
    // Maps step ids to analytics names, for example 0 gives "Search" and 5 gives "Pitch Detect".
    // Any id not listed, such as 1, falls back to "Sketch".
    switch (stepId) {
      case 0: {
        return "Search";
      }
      case 3: {
        return "Pitch";
      }
      case 5: {
        return "Pitch Detect";
      }
      case 2: {
        return "Label";
      }
      case 4: {
        return "Report";
      }
      default: {
        return "Sketch";
      }
    }
  }
}
