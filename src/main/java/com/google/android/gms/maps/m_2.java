/*
 * A platform Fragment that forwards each lifecycle callback to its g0_2 helper, and builds
 * instances through static factories that can put StreetViewPanoramaOptions into the arguments.
 * Callers request a callback through a, which checks for the main thread first. Attach, create,
 * start, resume and save forward after calling super, while pause, stop, destroy, destroy-view and
 * low-memory forward before calling super.
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@TargetApi(11)
public class m_2 extends Fragment {
  /**
   * Created with this fragment and shared by every lifecycle method; all forwarding goes through
   * it.
   */
  private final g0_2 i = new g0_2(this);
  
  @NonNull
  public static m_2 b() {
    return new m_2();
  }

  @NonNull
  public static m_2 c(@Nullable StreetViewPanoramaOptions options) {
    m_2 fragment = new m_2();
    Bundle arguments = new Bundle();
    // The key is written even when options is null, so the arguments always contain the entry.
    arguments.putParcelable("StreetViewPanoramaOptions", options);
    fragment.setArguments(arguments);
    return fragment;
  }
  
	public void a(@NonNull i_2 callback) {
		// Both y_2 calls run before the callback reaches i.w; the strings are the messages passed
		// to them.
		com.google.android.gms.common.internal.y_2.g("getStreetViewPanoramaAsync() must be called on the main thread");
		com.google.android.gms.common.internal.y_2.m(callback, "callback must not be null.");
		this.i.w(callback);
	}

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    // Restored Bundles must use this class's loader, or its parcelable types cannot be read back,
    // so the loader is set before super reads the Bundle.
    ClassLoader classLoader = m_2.class.getClassLoader();
    if(savedInstanceState != null && classLoader != null) {
      savedInstanceState.setClassLoader(classLoader);
    }

    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    // The activity is stored on the helper before x runs, both after attach and during inflation.
    this.i.g = activity;
    this.i.x();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.i.d(savedInstanceState);
  }

  @Override
  @NonNull
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return this.i.e(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroy() {
    this.i.f();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    this.i.g();
    super.onDestroyView();
  }

  @Override
  @SuppressLint("NewApi")
  public void onInflate(@NonNull Activity activity, @NonNull AttributeSet set, @Nullable Bundle bundle) {
    // Inflation runs with all thread-policy checks lifted; finally restores the saved policy even
    // if a step throws.
    StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
    StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder(threadPolicy)).permitAll().build());

    try {
      super.onInflate(activity, set, bundle);
      this.i.g = activity;
      this.i.x();
      // A fresh empty Bundle is passed as the attributes argument; the AttributeSet itself is not
      // copied into it.
      Bundle attributes = new Bundle();
      this.i.h(activity, attributes, bundle);
    } finally {
      StrictMode.setThreadPolicy(threadPolicy);
    }

  }

  @Override
  public void onLowMemory() {
    this.i.i();
    super.onLowMemory();
  }

  @Override
  public void onPause() {
    this.i.j();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    this.i.k();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Setting the loader here mirrors onActivityCreated, so the saved state can later be read back
    // with this class's loader.
    ClassLoader classLoader = m_2.class.getClassLoader();
    if(outState != null && classLoader != null) {
      outState.setClassLoader(classLoader);
    }

    super.onSaveInstanceState(outState);
    this.i.l(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
    this.i.m();
  }

  @Override
  public void onStop() {
    this.i.n();
    super.onStop();
  }

  @Override
  public void setArguments(@Nullable Bundle args) {
    super.setArguments(args);
  }
}
