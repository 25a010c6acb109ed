/*
 * Queries and changes this app's own package state through PackageManager and ActivityManager,
 * using the context from AndroidUtils. enableActivitiesByMetaData switches each activity on or off
 * from a meta-data value and the feature flag. The other helpers check the topmost running task,
 * test whether any activity handles an action, and pin an intent to a package when that package
 * can handle it.
 */
package com.lordaria.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class PackageHelper {

  /**
   * The private constructor keeps the class static-only.
   */
  private PackageHelper() {
  }

  /**
   * Enable or disable Activities by a metadata key and its values, depending on
   * {@link AndroidUtils#isFeatureEnabled()}. Activities with none of the values are enabled.
   * 
   * @param metaKey the key name to find
   * @param metaValueToEnable activities with this value are disabled while the flag is set, enabled otherwise
   * @param metaValueToDisable activities with this value are enabled while the flag is set, disabled otherwise
   */
  public static void enableActivitiesByMetaData(String metaKey, String metaValueToEnable, String metaValueToDisable) {
    PackageManager pm = AndroidUtils.getContext().getPackageManager();
    // The flag is read once, so every activity in this call is decided against the same value.
    boolean enable = AndroidUtils.isFeatureEnabled();

    try {
      PackageInfo pi = pm.getPackageInfo(AndroidUtils.getContext().getPackageName(), PackageManager.GET_ACTIVITIES
          | PackageManager.GET_META_DATA);

      if (pi == null) {
        ErrorLogger.logError("No package info found for our own package.");
        return;
      }

      for (ActivityInfo ai : pi.activities) {
        String value = null;

        if (ai.metaData != null) {
          value = ai.metaData.getString(metaKey);
        }

        // An activity is disabled if its value equals metaValueToEnable while the flag is true, or
        // equals metaValueToDisable while it is false. Missing meta-data leaves value null, so
        // that activity is enabled. Both arguments must be non-null.
        boolean disable = (metaValueToEnable.equals(value) && enable)
            || (metaValueToDisable.equals(value) && !enable);
        String className = ai.name;

        // Class.forName must load each activity class. A ClassNotFoundException ends the loop,
        // leaving later activities unchanged. DONT_KILL_APP keeps the process alive.
        pm.setComponentEnabledSetting(new ComponentName(AndroidUtils.getContext(), Class.forName(className)),
            disable ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);
      }
    } catch (PackageManager.NameNotFoundException e) {
      ErrorLogger.logErrorWithException(e, "No package info found for our own package.");
    } catch (ClassNotFoundException e) {
      ErrorLogger.logErrorWithException(e, "Activity not found within package.");
    }
  }

  public static ActivityManager.RunningTaskInfo getTopRunningTask() {
    ActivityManager am = (ActivityManager) AndroidUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    // Asks for at most one task, the most recent.
    List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);

    if ((taskList != null) && !taskList.isEmpty()) {
      return taskList.get(0);
    }

    return null;
  }

  public static boolean hasActivityForAction(String action) {
    Intent intent = new Intent(action);
    PackageManager pkgManager = AndroidUtils.getContext().getPackageManager();

    // MATCH_DEFAULT_ONLY counts only activities that accept the default category, as implicit
    // startActivity calls need.
    List<ResolveInfo> list = pkgManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    return list.size() > 0;
  }

  public static boolean isOwnAppOnTop() {
    ActivityManager.RunningTaskInfo info = getTopRunningTask();
    // Returns false when no task information is available.
    return (info != null) && info.topActivity.getPackageName().equals(AndroidUtils.getPackageName());
  }

  public static void setPackageForIntent(Intent intent, String packageName) {
    // Flags of 0 match all resolving activities, not only default-category ones.
    List<ResolveInfo> resolveInfos = AndroidUtils.getContext().getPackageManager().queryIntentActivities(intent, 0);

    // The package is set only if one of the matches belongs to it. Otherwise the intent is left as
    // it was.
    for (ResolveInfo resolveInfo : resolveInfos) {
      if (resolveInfo.activityInfo.packageName.equals(packageName)) {
        intent.setPackage(packageName);
        break;
      }
    }
  }
}
