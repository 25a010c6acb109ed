/*
 * Connects ProductsFragment's view fields and its click and check handlers to views found in a
 * source view tree, and undoes that link in unbind. The constructor looks up each view by id:
 * required lookups go through Utils and fail with an exception whose message names the field or
 * method, while plain findViewById lookups leave optional views null and attach no listener. Every
 * view that receives a listener is also kept in a private field of this class, so unbind can
 * detach exactly those listeners. unbind can succeed only once per instance; a second call throws
 * IllegalStateException.
 */
package org.peltaren.phone.ui.catalog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.peltaren.phone.R;

public class ProductsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses its null value to detect that
   * the bindings were already cleared.
   */
  private ProductsFragment target;

  /**
   * Null when the layout has no fp_favorites view, which is why unbind checks it before detaching.
   */
  private View favoritesView;

  private View addRemoveCheckView;

  private View hiddenCheckView;

  private View favoriteCheckView;

  private View backView;

  private View settingsView;

  private View productsPreviousView;

  private View productsNextView;

  private View shapesPreviousView;

  private View shapesNextView;

  @UiThread
  public ProductsFragment_ViewBinding(final ProductsFragment target, View source) {
    this.target = target;

    View view;
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.fp_root, "field 'rootLayout'", ConstraintLayout.class);
    target.companyLogoView = Utils.findRequiredViewAsType(source, R.id.fp_company_logo, "field 'companyLogoView'", ImageView.class);
    // Optional lookup, so shapesList stays null in layouts without fp_shapes_list and the fragment
    // must allow for that.
    target.shapesList = Utils.findOptionalViewAsType(source, R.id.fp_shapes_list, "field 'shapesList'", RecyclerView.class);
    target.productsList = Utils.findRequiredViewAsType(source, R.id.fp_products_list, "field 'productsList'", RecyclerView.class);
    // A plain findViewById instead of a required lookup, so the favorites button and its click
    // handler are both skipped when the id is absent.
    view = source.findViewById(R.id.fp_favorites);
    target.favoritesBtn = Utils.castView(view, R.id.fp_favorites, "field 'favoritesBtn'", ImageButton.class);
    if (view != null) {
      favoritesView = view;
      // ButterKnife's debouncing listener drops a click that arrives while a previous one is still
      // being handled, so a fast double tap calls onFavoritesClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onFavoritesClicked();
        }
      });
    }
    target.favoritesCountView = Utils.findOptionalViewAsType(source, R.id.fp_favorites_count, "field 'favoritesCountView'", TextView.class);
    target.chosenProductName = Utils.findRequiredViewAsType(source, R.id.fp_chosen_product_name, "field 'chosenProductName'", TextView.class);
    target.chosenProductImage = Utils.findRequiredViewAsType(source, R.id.fp_chosen_product_image, "field 'chosenProductImage'", ImageView.class);
    // The description names both the field and the handler, so a missing view reports both in the
    // exception message.
    view = Utils.findRequiredView(source, R.id.fp_add_remove_product_check, "field 'addRemoveCheck' and method 'onAddRemoveCheckChanged'");
    target.addRemoveCheck = Utils.castView(view, R.id.fp_add_remove_product_check, "field 'addRemoveCheck'", CheckBox.class);
    addRemoveCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onAddRemoveCheckChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fp_hide_product, "field 'chosenProductHiddenCheck' and method 'onChosenProductHiddenCheckChanged'");
    target.chosenProductHiddenCheck = Utils.castView(view, R.id.fp_hide_product, "field 'chosenProductHiddenCheck'", CheckBox.class);
    hiddenCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onChosenProductHiddenCheckChanged(isChecked);
      }
    });
    // This favorite toggle is an ImageView, not a CheckBox, so it gets a click listener and the
    // handler receives no checked state.
    view = Utils.findRequiredView(source, R.id.fp_favorite_check, "field 'chosenProductFavoriteCheck' and method 'onChosenProductFavoriteClick'");
    target.chosenProductFavoriteCheck = Utils.castView(view, R.id.fp_favorite_check, "field 'chosenProductFavoriteCheck'", ImageView.class);
    favoriteCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChosenProductFavoriteClick();
      }
    });
    target.alertTitleView = Utils.findRequiredViewAsType(source, R.id.fp_alert_title, "field 'alertTitleView'", TextView.class);
    target.alertMessageView = Utils.findRequiredViewAsType(source, R.id.fp_alert_message, "field 'alertMessageView'", TextView.class);
    target.alertContainer = Utils.findRequiredViewAsType(source, R.id.fp_alert, "field 'alertContainer'", ConstraintLayout.class);
    // Kept as a plain View with no cast, so any widget type can serve as the progress indicator.
    target.progressView = Utils.findRequiredView(source, R.id.fp_progress, "field 'progressView'");
    view = source.findViewById(R.id.fp_back);
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onBackClicked();
        }
      });
    }
    view = source.findViewById(R.id.fp_settings);
    if (view != null) {
      settingsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Unlike the other handlers, onSettingsClicked receives the clicked view.
          target.onSettingsClicked(v);
        }
      });
    }
    // Bound only for its handler; the fragment gets no field, but the view is still stored here so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.fp_products_previous, "method 'onPreviousProductsClick'");
    productsPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousProductsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fp_products_next, "method 'onNextProductsClick'");
    productsNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextProductsClick();
      }
    });
    // The shape navigation buttons are optional, like shapesList, and get listeners only when
    // present.
    view = source.findViewById(R.id.fp_shapes_previous);
    if (view != null) {
      shapesPreviousView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onShapesPreviousClicked();
        }
      });
    }
    view = source.findViewById(R.id.fp_shapes_next);
    if (view != null) {
      shapesNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onShapesNextClicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before anything else, so a repeated call finds null and throws instead
    // of clearing twice.
    ProductsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every fragment field drops the fragment's references to views it no longer owns.
    target.rootLayout = null;
    target.companyLogoView = null;
    target.shapesList = null;
    target.productsList = null;
    target.favoritesBtn = null;
    target.favoritesCountView = null;
    target.chosenProductName = null;
    target.chosenProductImage = null;
    target.addRemoveCheck = null;
    target.chosenProductHiddenCheck = null;
    target.chosenProductFavoriteCheck = null;
    target.alertTitleView = null;
    target.alertMessageView = null;
    target.alertContainer = null;
    target.progressView = null;

    // Optional views are null-checked; the required ones cannot be null here because the
    // constructor would have thrown.
    if (favoritesView != null) {
      favoritesView.setOnClickListener(null);
      favoritesView = null;
    }
    ((CompoundButton) addRemoveCheckView).setOnCheckedChangeListener(null);
    addRemoveCheckView = null;
    ((CompoundButton) hiddenCheckView).setOnCheckedChangeListener(null);
    hiddenCheckView = null;
    favoriteCheckView.setOnClickListener(null);
    favoriteCheckView = null;
    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
    if (settingsView != null) {
      settingsView.setOnClickListener(null);
      settingsView = null;
    }
    productsPreviousView.setOnClickListener(null);
    productsPreviousView = null;
    productsNextView.setOnClickListener(null);
    productsNextView = null;
    if (shapesPreviousView != null) {
      shapesPreviousView.setOnClickListener(null);
      shapesPreviousView = null;
    }
    if (shapesNextView != null) {
      shapesNextView.setOnClickListener(null);
      shapesNextView = null;
    }
  }
}
