package com.lordaria.utils;

import android.text.TextUtils;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Helper class to deal with Fragments.
 */
public final class FragmentHelper {
  public static final int NONE = 0;
  /**
   * Sentinel meaning "leave the transaction style unset". The public helpers pass it when no style
   * is wanted, so a caller style equal to this value would also be ignored.
   */
  public static final int NO_VALUE = -42;

  private FragmentHelper() {
  }

  /**
   * Adds the given fragment and calls commit on the Transaction
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be added
   * @param fragmentTag Fragment tag
   */
  public static void add(FragmentManager fManager, int containerId, Fragment fragment, String fragmentTag) {
    addNoTransition(fManager, containerId, fragment, fragmentTag, false);
  }

  /**
   * Helper method to the actual add given the fragment.
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be added
   * @param fragmentTag Fragment tag
   * @param transactionStyle Transition style
   * @param enterAnim In animation
   * @param exitAnim Out animation
   * @param popEnterAnim Pop in animation
   * @param popExitAnim Pop out animation
   * @param addToBackStack Should be added to the back stack
   */
  private static void commitFragment(FragmentManager fManager, int containerId, Fragment fragment,
      String fragmentTag, int transactionStyle, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim,
      boolean addToBackStack) {
    // Shared body of the add helpers. An animation value of 0 means none. If either pop animation
    // is nonzero, the four-value form is used. Otherwise the two-value form is used, and only when
    // enter or exit is nonzero.
    FragmentTransaction ft = fManager.beginTransaction();
    if (transactionStyle != NO_VALUE) {
      ft.setTransition(transactionStyle);
    }

    if ((popEnterAnim != 0) || (popExitAnim != 0)) {
      ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
    } else if ((enterAnim != 0) || (exitAnim != 0)) {
      ft.setCustomAnimations(enterAnim, exitAnim);
    }

    // A null or empty tag falls back to the fragment's simple class name, which is what
    // findFragmentByClass looks up. Two fragments of the same class added without tags therefore
    // share one tag.
    if (TextUtils.isEmpty(fragmentTag)) {
      fragmentTag = getSimpleClassName(fragment.getClass());
    }
    ft.add(containerId, fragment, fragmentTag);
    // The back stack entry gets no name here, so popBackStackToName cannot target it.
    if (addToBackStack) {
      ft.addToBackStack(null);
    }

    ft.commit();
  }

  /**
   * Adds the given fragment and calls commit on the Transaction
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be added
   * @param fragmentTag Fragment tag
   * @param enterAnim In animation
   * @param exitAnim Out animation
   * @param popEnterAnim Pop in animation
   * @param popExitAnim Pop out animation
   * @param addToBackStack Should be added to the back stack
   */
  public static void addWithAnimations(FragmentManager fManager, int containerId, Fragment fragment,
      String fragmentTag, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim, boolean addToBackStack) {
    commitFragment(fManager, containerId, fragment, fragmentTag, NO_VALUE, enterAnim, exitAnim, popEnterAnim,
        popExitAnim, addToBackStack);
  }

  /**
   * Adds the given fragment and calls commit on the Transaction.
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be added
   * @param fragmentTag Fragment tag
   * @param enterAnim In animation
   * @param exitAnim Out animation
   * @param addToBackStack Should be added to the back stack
   */
  public static void addWithEnterExit(FragmentManager fManager, int containerId, Fragment fragment,
      String fragmentTag, int enterAnim, int exitAnim, boolean addToBackStack) {
    addWithAnimations(fManager, containerId, fragment, fragmentTag, enterAnim, exitAnim, 0, 0, addToBackStack);
  }

  /**
   * Adds the given fragment and calls commit on the Transaction.
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be added
   * @param fragmentTag Fragment tag
   * @param transactionStyle Transition style
   * @param addToBackStack Should be added to the back stack
   */
  public static void addWithTransition(FragmentManager fManager, int containerId, Fragment fragment,
      String fragmentTag, int transactionStyle, boolean addToBackStack) {
    commitFragment(fManager, containerId, fragment, fragmentTag, transactionStyle, 0, 0, 0, 0, addToBackStack);
  }

  /**
   * Adds the given fragment and calls commit on the Transaction.
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be added
   * @param fragmentTag Fragment tag
   * @param addToBackStack Should be added to the back stack
   */
  public static void addNoTransition(FragmentManager fManager, int containerId, Fragment fragment, String fragmentTag,
      boolean addToBackStack) {
    addWithTransition(fManager, containerId, fragment, fragmentTag, NO_VALUE, addToBackStack);
  }

  /**
   * Add a fragment to the activity. Only used for Fragment without views
   * 
   * @param fManager Fragment manager
   * @param fragment Fragment to be added
   * @param fragmentTag Fragment tag
   */
  public static void addNoContainer(FragmentManager fManager, Fragment fragment, String fragmentTag) {
    // Container id 0 adds the fragment without placing it in any view.
    addNoTransition(fManager, 0, fragment, fragmentTag, false);
  }

  /**
   * Find the specified fragment by id.
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @return Fragment
   */
  @SuppressWarnings("unchecked")
  public static <T extends Fragment> T findFragmentById(FragmentManager fManager, @IdRes int containerId) {
    // The cast is unchecked. If T does not match the fragment found, a ClassCastException is
    // raised where the result is used, not here.
    return (T) fManager.findFragmentById(containerId);
  }

  /**
   * Find the specified fragment by its class.
   * 
   * @param fManager Fragment manager
   * @param clazz Fragment Class
   * @return Fragment
   */
  @SuppressWarnings("unchecked")
  public static <T extends Fragment> T findFragmentByClass(FragmentManager fManager, Class<T> clazz) {
    // This finds the fragment only if its tag equals the simple class name, as the default tag
    // does. An explicit different tag makes it return null. Anonymous classes have an empty simple
    // name.
    return (T) fManager.findFragmentByTag(clazz.getSimpleName());
  }

  /**
   * Find the specified fragment by tag.
   * 
   * @param fManager Fragment manager
   * @param tag Fragment tag
   * @return Fragment
   */
  @SuppressWarnings("unchecked")
  public static <T extends Fragment> T findFragmentByTag(FragmentManager fManager, String tag) {
    return (T) fManager.findFragmentByTag(tag);
  }

  /**
   * Get the Fragment simple class name. For the same fragment it will always return the same name.
   * 
   * @param clazz Fragment subclass
   * @return Fragment simple class name
   */
  public static String getSimpleClassName(Class<?> clazz) {
    return clazz.getSimpleName();
  }

  /**
   * Null-safe check if the fragment is added or not.
   * 
   * @param fragment Fragment
   * @return if the fragment is added
   */
  public static boolean isFragmentAdded(Fragment fragment) {
    return fragment != null && fragment.isAdded();
  }

  /**
   * Executes pending transactions.
   * 
   * @param fManager Fragment manager
   */
  public static void executePending(FragmentManager fManager) {
    fManager.executePendingTransactions();
  }

  /**
   * Pops the back stack to the specific back stack entry, inclusive.
   * 
   * @param entryName The back stack entry name.
   */
  public static void popBackStackToName(String entryName, FragmentManager fManager) {
    // Inclusive means the named entry is popped too, along with everything above it.
    fManager.popBackStack(entryName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  /**
   * Pops all of the entries in the back stack immediately.
   * 
   * @param fManager Fragment manager
   */
  public static void popBackStackImmediateAll(FragmentManager fManager) {
    // A null name together with the inclusive flag targets the whole back stack.
    fManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  /**
   * Pops all of the entries in the back stack.
   * 
   * @param fManager Fragment manager
   */
  public static void popBackStackAll(FragmentManager fManager) {
    fManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  /**
   * Remove the given fragment from the activity and call commit on the transaction
   * 
   * @param fManager Fragment manager
   * @param fragment Fragment to be removed
   */
  public static void removeFragment(FragmentManager fManager, Fragment fragment) {
    fManager.beginTransaction().remove(fragment).commit();
  }

  /**
   * Add or replace the given fragment and calls commit on the Transaction
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be replaced
   * @param fragmentTag Fragment tag
   */
  public static void replace(FragmentManager fManager, int containerId, Fragment fragment, String fragmentTag) {
    replaceNoTransition(fManager, containerId, fragment, fragmentTag, false);
  }

  /**
   * Add or replace the given fragment and calls commit on the Transaction
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be replaced
   * @param fragmentTag Fragment tag
   * @param transactionStyle Transition style
   * @param enterAnim In animation
   * @param exitAnim Out animation
   * @param popEnterAnim Pop in animation
   * @param popExitAnim Pop out animation
   * @param addToBackStack Should be added to the back stack
   */
  public static void replaceWithTransitionAnimations(FragmentManager fManager, int containerId, Fragment fragment,
      String fragmentTag, int transactionStyle, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim,
      boolean addToBackStack) {
    // Passes a null back stack name, so the entries created here are unnamed.
    replaceWithBackStackName(fManager, containerId, fragment, fragmentTag, transactionStyle, enterAnim, exitAnim,
        popEnterAnim, popExitAnim, addToBackStack, null);
  }

  /**
   * This is a helper method for the public methods working with FM.<br>
   * Add or replace the given fragment and calls commit on the Transaction
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be added
   * @param fragmentTag Fragment tag
   * @param transactionStyle Transition style
   * @param enterAnim In animation
   * @param exitAnim Out animation
   * @param popEnterAnim Pop in animation
   * @param popExitAnim Pop out animation
   * @param addToBackStack Should be added to the back stack
   * @param backStackName BackStack name
   */
  public static void replaceWithBackStackName(FragmentManager fManager, int containerId, Fragment fragment,
      String fragmentTag, int transactionStyle, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim,
      boolean addToBackStack, String backStackName) {

    // Same animation and tag rules as commitFragment. It differs in the call made on the container
    // and in passing backStackName to the back stack entry.
    FragmentTransaction ft = fManager.beginTransaction();
    if (transactionStyle != NO_VALUE) {
      ft.setTransition(transactionStyle);
    }

    if ((popEnterAnim != 0) || (popExitAnim != 0)) {
      ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
    } else if ((enterAnim != 0) || (exitAnim != 0)) {
      ft.setCustomAnimations(enterAnim, exitAnim);
    }

    if (TextUtils.isEmpty(fragmentTag)) {
      fragmentTag = getSimpleClassName(fragment.getClass());
    }
    ft.replace(containerId, fragment, fragmentTag);
    if (addToBackStack) {
      // A non-null name lets popBackStackToName return to this entry later. The name is ignored
      // when addToBackStack is false.
      ft.addToBackStack(backStackName);
    }

    ft.commit();
  }

  /**
   * Add or replace the given fragment and calls commit on the Transaction
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be replaced
   * @param fragmentTag Fragment tag
   * @param enterAnim In animation
   * @param exitAnim Out animation
   * @param popEnterAnim Pop in animation
   * @param popExitAnim Pop out animation
   * @param addToBackStack Should be added to the back stack
   */
  public static void replaceWithAnimations(FragmentManager fManager, int containerId, Fragment fragment,
      String fragmentTag, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim, boolean addToBackStack) {
    replaceWithTransitionAnimations(fManager, containerId, fragment, fragmentTag, NO_VALUE, enterAnim, exitAnim,
        popEnterAnim, popExitAnim, addToBackStack);
  }

  /**
   * Add or replace the given fragment and calls commit on the Transaction.
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be added
   * @param fragmentTag Fragment tag
   * @param enterAnim In animation
   * @param exitAnim Out animation
   * @param addToBackStack Should be added to the back stack
   */
  public static void replaceWithEnterExit(FragmentManager fManager, int containerId, Fragment fragment,
      String fragmentTag, int enterAnim, int exitAnim, boolean addToBackStack) {
    replaceWithAnimations(fManager, containerId, fragment, fragmentTag, enterAnim, exitAnim, 0, 0, addToBackStack);
  }

  /**
   * Add or replace the given fragment and calls commit on the Transaction.
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be added
   * @param fragmentTag Fragment tag
   * @param transactionStyle Transition style
   * @param addToBackStack Should be added to the back stack
   */
  public static void replaceWithTransition(FragmentManager fManager, int containerId, Fragment fragment,
      String fragmentTag, int transactionStyle, boolean addToBackStack) {
    replaceWithTransitionAnimations(fManager, containerId, fragment, fragmentTag, transactionStyle, 0, 0, 0, 0,
        addToBackStack);
  }

  /**
   * Add or replace the given fragment and calls commit on the Transaction.
   * 
   * @param fManager Fragment manager
   * @param containerId Container id
   * @param fragment Fragment to be added
   * @param fragmentTag Fragment tag
   * @param addToBackStack Should be added to the back stack
   */
  public static void replaceNoTransition(FragmentManager fManager, int containerId, Fragment fragment,
      String fragmentTag, boolean addToBackStack) {
    replaceWithTransition(fManager, containerId, fragment, fragmentTag, NO_VALUE, addToBackStack);
  }

  /** Replaces the fragment in the container, as {@link #replaceNoTransition}. */
  public static void replaceFragment(FragmentManager fManager, int containerId, Fragment fragment,
      String fragmentTag, boolean addToBackStack) {
    replaceNoTransition(fManager, containerId, fragment, fragmentTag, addToBackStack);
  }

  /** The fragment in the container, as {@link #findFragmentById}. */
  public static <T extends Fragment> T findFragment(FragmentManager fManager, @IdRes int containerId) {
    return findFragmentById(fManager, containerId);
  }
}
