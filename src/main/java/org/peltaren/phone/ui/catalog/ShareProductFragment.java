/*
 * Shows one product's image, name and shape, and lets the user share the product by e-mail or SMS.
 * newInstance puts the product id in the arguments; onCreate loads the product, its shape and its
 * company from CatalogProvider and sets up transitions; onCreateView binds the views and fills
 * them. The mail path loads the product image through Picasso and then calls shareByMail,
 * attaching the image only when a bitmap arrives. The SMS path runs only after PermissionHelper
 * reports its permissions granted, and a permission result calls that path again.
 */
package org.peltaren.phone.ui.catalog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lordaria.utils.Res;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.Company;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.PermissionUtils;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.PermissionHelper;
import org.peltaren.phone.R;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.ui.common.transition.SlideTransition;
import org.peltaren.util.Analytics;
import org.peltaren.util.GravityUtils;
import org.peltaren.util.IntentLauncher;
import org.peltaren.util.ShareHelper;

public class ShareProductFragment extends Fragment {

  /**
   * Used as the tracked screen name and as the category of every analytics event this screen
   * sends.
   */
  private static final String SCREEN_NAME = "Share Product";
  /**
   * Given to PermissionHelper so the permission results that reach onRequestPermissionsResult can
   * be matched to this request.
   */
  private static final int REQUEST_CODE = 3412;

  private Unbinder unbinder;
  private Product product;
  private Company company;
  private Shape shape;
  /**
   * Held in a field because Picasso keeps only a weak reference to a Target.
   */
  private Target mailTarget;
  /**
   * Gates the SMS share; its pending state is written in onSaveInstanceState, and the snackbar
   * container is set once the views are bound.
   */
  private PermissionHelper smsPermission = new PermissionHelper(this, REQUEST_CODE, PermissionUtils.CALL_PHONE_PERMISSIONS);

  @BindView(R.id.fsp_image) ImageView imageView;
  @BindView(R.id.fsp_product_name) TextView nameView;
  @BindView(R.id.fsp_shape_name) TextView shapeNameView;
  @BindView(R.id.fsp_snackbar) CoordinatorLayout snackbarContainer;

  /**
   * The id travels in the arguments Bundle, which the framework restores with the fragment, so a
   * recreated instance can reload the same product.
   */
  public static ShareProductFragment newInstance(long productId) {
    Bundle args = new Bundle();
    BundleArgs.putProductId(args, productId);

    ShareProductFragment fragment = new ShareProductFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Transitions are set here, before the fragment's views exist, so the first appearance already
    // uses them.
    setupTransitions();

    Bundle args = getArguments();
    long productId = BundleArgs.getProductId(args);

    // The provider is opened and closed within this method; when no product matches the id, shape
    // and company are not loaded and stay null.
    CatalogProvider catalogProvider = new CatalogProvider(getActivity());
    product = catalogProvider.getProduct(productId);
    if (product != null) {
      shape = catalogProvider.getShape(product.getShapeId());
      company = catalogProvider.getCompany(product.getCompanyId());
    }
    catalogProvider.close();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Runs on every view creation, including a return from the back stack, so each showing is
    // counted.
    Analytics.getInstance().trackScreen(SCREEN_NAME);

    View rootView = inflater.inflate(R.layout.fragment_share_product, container, false);
    unbinder = ButterKnife.bind(this, rootView);

    // Called after ButterKnife.bind because snackbarContainer is one of the bound views.
    smsPermission.setSnackbarContainer(snackbarContainer);
    // Must follow binding, since it writes into the bound views.
    bindProductViews();

    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Clears the bound view fields before the framework tears down the view hierarchy.
    unbinder.unbind();

    super.onDestroyView();
  }

  @OnClick(R.id.fsp_back)
  void onBackClicked() {
    Analytics.getInstance().trackEvent("Back", SCREEN_NAME, product.getName());

    Activity activity = getActivity();
    if (activity != null) {
      activity.onBackPressed();
    }
  }

  @OnClick(R.id.fsp_mail)
  void onMailLinkClicked() {
    // Picasso keeps only a weak reference to a Target, so this one is held in a field until the
    // load finishes.
    mailTarget = new Target() {
      @Override
      public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // A loaded image is attached to the e-mail.
        shareByMail(bitmap);
      }

      @Override
      public void onBitmapFailed(Drawable errorDrawable) {
        // A failed load still shares, falling back to a text-only message.
        shareByMail(null);
      }

      @Override
      public void onPrepareLoad(Drawable placeHolderDrawable) {
      }
    };

    Picasso picasso = Picasso.with(getContext());
    RequestCreator requestCreator;
    // The local file wins over the remote URL: with both set, the file is loaded; with neither,
    // the text-only share starts at once and Picasso is never called.
    if (!TextUtils.isEmpty(product.getLocalImgUrl())) {
      requestCreator = picasso.load(new File(product.getLocalImgUrl()));
    } else if (!TextUtils.isEmpty(product.getImgUrl())) {
      requestCreator = picasso.load(product.getImgUrl());
    } else {
      shareByMail(null);
      return;
    }

    requestCreator.into(mailTarget);
  }

  @OnClick(R.id.fsp_sms)
  void onSmsLinkClicked() {
    // When permission is missing this only starts a request; onRequestPermissionsResult calls this
    // method again once the permissions are granted.
    if (smsPermission.allPermissionsGranted()) {
      Analytics.getInstance().trackEvent("Sms Link", SCREEN_NAME, product.getName());

      // An smsto: URI with no number opens a message composer with no recipient filled in.
      Uri smsUri = Uri.parse("smsto:");
      Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
      String url = ApiService2.getProductUrl(product.getProductId());
      // The message string is formatted with company name, product name, shape name and product
      // URL, in that order.
      intent.putExtra("sms_body", Res.getString(R.string.fsp_share_sms_message, company.getName(), product.getName(), shape.getName(), url));
      IntentLauncher.startFragmentActivity(this, intent);
    } else {
      smsPermission.requestPendingPermissions();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // The helper updates its state from the result before the check below reads it.
    smsPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Retries the SMS share only on a grant; after a denial nothing more happens.
    if (smsPermission.allPermissionsGranted()) {
      onSmsLinkClicked();
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);

    // Keeps the helper's pending-permission state across activity recreation.
    smsPermission.saveState(outState);
  }

  private void bindProductViews() {
    // Returns early when the product or shape is missing or the views are unbound, leaving the
    // layout's default text and image.
    if (product == null || imageView == null || shape == null) {
      return;
    }

    nameView.setText(product.getName());
    shapeNameView.setText(shape.getName());

    RequestCreator picassoRequestCreator;
    // The same source order as the mail path, with the placeholder drawable used when there is no
    // source and again when a load fails.
    if (!TextUtils.isEmpty(product.getLocalImgUrl())) {
      picassoRequestCreator = Picasso.with(getActivity())
        .load(new File(product.getLocalImgUrl()));
    } else if (!TextUtils.isEmpty(product.getImgUrl())) {
      picassoRequestCreator = Picasso.with(getActivity())
        .load(product.getImgUrl());
    } else {
      picassoRequestCreator = Picasso.with(getActivity())
        .load(R.drawable.ic_image_coming);
    }
    picassoRequestCreator
      .error(R.drawable.ic_image_coming)
      .into(imageView);
  }

  private void shareByMail(Bitmap bitmap) {
    String url = ApiService2.getProductUrl(product.getProductId());

    Analytics.getInstance().trackEvent("E-mail", SCREEN_NAME, product.getName());
    if (bitmap != null) {
      // The bitmap is written to a file with a timestamp name, and the returned path is handed to
      // ShareHelper as the attachment.
      String filePath = CustomerFileStore.saveBitmapToPart(-1, "Temp", CustomerFileStore.createTimestampName(), bitmap);
      ShareHelper.shareFile(
        this,
        Res.getString(R.string.fsp_share_mail_title),
        Res.getString(R.string.fsp_share_mail_message, company.getName(), product.getName(), shape.getName(), url),
        filePath
      );
    } else {
      ShareHelper.shareText(
        this,
        Res.getString(R.string.fsp_share_mail_title),
        Res.getString(R.string.fsp_share_mail_message, company.getName(), product.getName(), shape.getName(), url)
      );
    }
  }

  private void setupTransitions() {
    // The enter transition waits duration + deframentDelay = 600 ms before starting and runs 500
    // ms, so it finishes 1100 ms after the fragment appears.
    int duration = 500;
    int deframentDelay = 100;

    TransitionSet reEnterTransition = new TransitionSet();
    // The back button slides in from the end edge, the title, image and labels fade, and the SMS
    // and mail buttons slide from the bottom.
    reEnterTransition.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(R.id.fsp_back));
    reEnterTransition.addTransition(new FadeTransition(Fade.MODE_IN).addTarget(R.id.fsp_title).addTarget(R.id.fsp_image).addTarget(R.id.fsp_shape_name).addTarget(R.id.fsp_product_name));
    reEnterTransition.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fsp_sms).addTarget(R.id.fsp_mail));
    reEnterTransition.setDuration(duration);
    reEnterTransition.setStartDelay(duration + deframentDelay);
    reEnterTransition.setInterpolator(new AccelerateDecelerateInterpolator());
    // One set serves both first entry and re-entry from the back stack.
    setEnterTransition(reEnterTransition);
    setReenterTransition(reEnterTransition);

    // Mirrors the enter set with a fade out and no start delay, so leaving starts at once and
    // lasts 500 ms.
    TransitionSet returnTransition = new TransitionSet();
    returnTransition.addTransition(new SlideTransition(GravityUtils.toLegacyGravity(Gravity.END)).addTarget(R.id.fsp_back));
    returnTransition.addTransition(new FadeTransition(Fade.MODE_OUT).addTarget(R.id.fsp_title).addTarget(R.id.fsp_image).addTarget(R.id.fsp_shape_name).addTarget(R.id.fsp_product_name));
    returnTransition.addTransition(new SlideTransition(Gravity.BOTTOM).addTarget(R.id.fsp_sms).addTarget(R.id.fsp_mail));
    returnTransition.setDuration(duration);
    returnTransition.setInterpolator(new AccelerateDecelerateInterpolator());
    setExitTransition(returnTransition);
    setReturnTransition(returnTransition);
  }
}
