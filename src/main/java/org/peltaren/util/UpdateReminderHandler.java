/*
 * Checks a server-supplied version parameter and shows an update dialog whose message depends on
 * how many days have passed since the update date. register sets a flag and requests the parameter
 * from ApiService2, with this object as the callback. onResponse acts only while the flag is set
 * and the response is not an error, so a response arriving after unregister opens no dialog. Days
 * are counted from the response's current date when it has one, otherwise from the device clock.
 */
package org.peltaren.util;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.app.AlertDialog;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;

import java.util.Calendar;

import org.peltaren.core.AppResources.StringIds;
import org.peltaren.core.AppResources.StyleIds;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.ParameterValue;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.network.ResponseCallback;

/**
 * Shows an update dialog when the server value exceeds AndroidUtils.getVersionCode(). Once the reminder window has run
 * out, the dialog is mandatory.
 */
public class UpdateReminderHandler implements ResponseCallback<ParameterValue> {

  public static final String TABLET_TYPE = "TABLET";
  public static final String PHONE_TYPE = "PHONE";
  /**
   * Screen diagonal, in inches, at or above which isTablet returns true.
   */
  private static final float TABLET_MIN_DIAGONAL_INCHES = 7.9f;
  /**
   * Days after the update date before the dialog becomes mandatory.
   */
  private static final int UPDATE_REMINDER_DAYS = 30;
  private static final String PLAY_STORE_URL_EN =
      "https://play.google.com/store/apps/details?id=" + AndroidUtils.getPackageName() + "&hl=en";

  private Activity activity;
  private boolean registered;

  public UpdateReminderHandler(Activity activity) {
    this.activity = activity;
  }

  /**
   * Returns whether the device is a tablet. On a phone with a live activity it also shows a
   * non-cancelable dialog, and dismissing that dialog ends the process with System.exit(0).
   */
  private boolean enforceTabletOnly() {
    boolean isTablet = isTablet();

    if(!isTablet && activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
      new AlertDialog.Builder(activity)
          .setTitle(StringIds.TABLET_ONLY_TITLE)
          .setMessage(StringIds.TABLET_ONLY_MESSAGE)
          .setCancelable(false)
          .setPositiveButton(StringIds.BUTTON_OK, null)
          .setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
              System.exit(0);
            }
          })
          .create()
          .show();

    }

    return isTablet;
  }

  /**
   * Pixels divided by dots per inch give the length of each side in inches: 1600 x 2560 px at 320
   * dpi is 5 x 8 in, for a diagonal of about 9.43 in.
   */
  private double diagonalInches(double width, double height, float xdpi, float ydpi) {
    double widthInches = width / (xdpi);
    double heightInches = height / (ydpi);
    double diagonal = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
    return diagonal;
  }

  private boolean isTablet() {
    if (activity == null || activity.getWindowManager() == null) {
      return false;
    }

    DisplayMetrics metrics = DisplayUtils.getDisplayMetrics();
    Display display = activity.getWindowManager().getDefaultDisplay();
    double width = metrics.widthPixels;
    double height = metrics.heightPixels;

    // getRealSize includes the system bars, so it is preferred; if the call throws, the
    // DisplayUtils metric sizes are kept.
    try {
      Point rSize = new Point();
      display.getRealSize(rSize);
      width = rSize.x;
      height = rSize.y;

    } catch (Exception ignored) {
    }

    return diagonalInches(width, height, metrics.xdpi, metrics.ydpi)
        >= TABLET_MIN_DIAGONAL_INCHES;
  }

  private void openPlayStore(DialogInterface dialogInterface, int i) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(PLAY_STORE_URL_EN));
    IntentLauncher.startActivity(activity, intent);
  }

  private static void exitApp(DialogInterface dialogInterface) {
    System.exit(0);
  }

  private void showUpdateDialog(ParameterValue parameterValue) {
    // No dialog is shown for a missing, destroyed or finishing activity.
    if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
      return;
    }

    Calendar currentDate = parameterValue.getCurrentDate();
    if (currentDate == null) {
      currentDate = Calendar.getInstance();
    }

    AlertDialog.Builder updateDialog =
        new AlertDialog.Builder(activity, StyleIds.AlertDialogTheme);
    updateDialog.setTitle(StringIds.UPDATE_TITLE);
    updateDialog.setCancelable(false);
    updateDialog.setPositiveButton(StringIds.BUTTON_UPDATE, (dialogInterface, i) -> openPlayStore(dialogInterface, i));
    updateDialog.setNegativeButton(StringIds.BUTTON_OK, null);

    // Update was published on the current day
    if (currentDate.get(Calendar.YEAR) == parameterValue.getUpdatedAt().get(Calendar.YEAR)
        && currentDate.get(Calendar.DAY_OF_YEAR) == parameterValue.getUpdatedAt()
        .get(Calendar.DAY_OF_YEAR)) {
      updateDialog.setMessage(StringIds.UPDATE_MESSAGE_TODAY);
    } else {
      // Calculate Remaining days to update
      int reminderDays = UPDATE_REMINDER_DAYS;
      // Updated on day 100 and viewed on day 112, this gives 30 - 12 = 18 days left; from day 130
      // on it is 0 or less, and the dialog becomes mandatory.
      int remainingDays = reminderDays - (currentDate.get(Calendar.DAY_OF_YEAR)
          - parameterValue.getUpdatedAt().get(Calendar.DAY_OF_YEAR));

      if (remainingDays <= 0) {
        //Exit App
        updateDialog.setMessage(StringIds.UPDATE_MESSAGE_REQUIRED);
        // Either button dismisses the dialog, so both Update (after opening the store) and OK end
        // the process in this case.
        updateDialog.setOnDismissListener(dialog -> exitApp(dialog));
      } else {
        //Show Reminder dialog
        updateDialog
            .setMessage(DisplayUtils.getFormattedString(StringIds.UPDATE_MESSAGE_REMINDER, remainingDays));
      }
    }

    // Any exception from create or show is logged instead of being passed on.
    try {
      updateDialog
          .create()
          .show();
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }

  @Override
  public void onResponse(int i, @NonNull DataResponse<ParameterValue> response) {
    if(registered && !response.isError()) {
      // Only a server value larger than the installed version code shows the dialog.
      if(AndroidUtils.getVersionCode() < response.getData().getValue()) {
        showUpdateDialog(response.getData());
      }
    }
  }

  /**
   * Each call sends a new request and sets the flag again.
   */
  public void register() {
    registered = true;
    ApiService2.fetchServerClock(this);
  }

  public void unregister() {
    // Only clears the flag; a request already sent still completes, but its response is ignored.
    registered = false;
  }
}
