/*
 * Shows a web page in an embedded WebView, with a progress indicator and a close button, and fades
 * it in and out. A static factory puts the address and a screen name into the arguments. onCreate
 * sets the transitions. onCreateView records the screen for analytics, binds the views, configures
 * the WebView and loads the address. The WebView client shows the progress view when a page starts
 * and hides it when the page finishes. onDestroyView releases the bindings, which nulls the bound
 * view fields.
 */
package org.peltaren.phone.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.peltaren.phone.R;
import org.peltaren.phone.ui.view.ProgressView;
import org.peltaren.phone.util.BundleArgs;
import org.peltaren.ui.common.transition.FadeTransition;
import org.peltaren.util.Analytics;

public class BrowserFragment extends Fragment {

  private static final String HTTP_PREFIX = "http://";

  private static final String HTTP_SCHEME = "http";

  private static final String SCHEME_FTP = "ftp";

  private Unbinder unbinder;

  @BindView(R.id.fb_progress)
  ProgressView progressContainer;

  @BindView(R.id.fb_browser)
  WebView webView;

  /**
   * The null check matters because unbinding in onDestroyView sets progressContainer to null, and
   * page callbacks can still arrive afterwards.
   */
  private void hideProgress() {
    if (null != progressContainer) {
      progressContainer.setVisibility(View.GONE);
    }
  }

  public static BrowserFragment newInstance(String url, String screenName) {
    final Bundle args = new Bundle();
    BundleArgs.putString(args, "key_url", url);
    BundleArgs.putScreenName(args, screenName);

    final BrowserFragment fragment = new BrowserFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void loadUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
      // Addresses without a known scheme are loaded over http.
      if (!(url.startsWith(HTTP_SCHEME) || url.startsWith(SCHEME_FTP))) {
        url = HTTP_PREFIX + url;
      }
      webView.loadUrl(url);
    }
  }

  /**
   * Exit and return use a 500 ms fade. Enter and reenter use a clone with a 600 ms start delay, so
   * the incoming fade begins after the outgoing one ends. Cloning keeps the delay off the exit
   * set.
   */
  private void setupTransitions() {
    TransitionSet transitionSet = new TransitionSet();
    final FadeTransition transition = new FadeTransition(1);
    transition.setInterpolator(new AccelerateDecelerateInterpolator());
    transitionSet.addTransition(transition);
    transitionSet.setDuration(500L);
    transitionSet.setInterpolator(new AccelerateDecelerateInterpolator());
    setExitTransition(transitionSet);
    setReturnTransition(transitionSet);

    TransitionSet enterTransition = (TransitionSet) transitionSet.clone();
    enterTransition.setStartDelay(600L);
    setEnterTransition(enterTransition);
    setReenterTransition(enterTransition);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void setupWebView() {
    final WebSettings settings = webView.getSettings();
    settings.setLoadsImagesAutomatically(true);
    settings.setJavaScriptEnabled(true);
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    // Each page start shows the progress view and each page finish hides it, so redirects and link
    // clicks also toggle it.
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        hideProgress();
      }

      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        showProgress();
      }
    });
  }

  private void showProgress() {
    if (null != progressContainer) {
      progressContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Closing goes through the activity's back handling, so it pops this fragment the same way the
   * back key does.
   */
  @OnClick(R.id.fb_close) void onCloseClicked() {
    if (getActivity() != null) {
      getActivity().onBackPressed();
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupTransitions();
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    Analytics.getInstance()
        .trackScreen(BundleArgs.getScreenName(getArguments()));

    View view = inflater.inflate(R.layout.fragment_browser, container, false);
    // Binding must come before setupWebView and loadUrl, because the binding is what fills
    // webView.
    unbinder = ButterKnife.bind(this, view);
    // The client is attached before loading so that the first onPageStarted reaches it.
    setupWebView();
    loadUrl(BundleArgs.getString(getArguments(), "key_url"));
    return view;
  }

  @Override public void onDestroyView() {
    // Unbinding a second time throws IllegalStateException, so this must run once per created
    // view.
    unbinder.unbind();
    super.onDestroyView();
  }
}
