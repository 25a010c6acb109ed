/*
 * Builds share intents for text and files and starts them through a chooser. Each share method
 * creates an ACTION_SEND or ACTION_SEND_MULTIPLE intent and turns file paths into content URIs
 * with FileProvider under FILE_PROVIDER_AUTHORITY. It fills the intent in prepareEmailIntent and
 * starts it from a Fragment, either directly or through IntentLauncher. sendImportClientFile first
 * copies a bundled raw resource to a file and then shares it.
 */
package org.peltaren.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;

import java.io.File;
import java.util.ArrayList;

import org.peltaren.core.AppResources.RawIds;
import org.peltaren.core.AppResources.StringIds;
import org.peltaren.core.util.CustomerFileStore;

public class ShareHelper {

  private static final String PLAY_STORE_URL =
      "http://play.google.com/store/apps/details?id=" + AndroidUtils.getPackageName();
  private static final String IMPORT_FILE_NAME = "Acme_Import_Client.xlsx";
  static final String FILE_PROVIDER_AUTHORITY = "org.peltaren.files";

  /**
   * Fills the intent in place. The MIME type comes from the single attachment first, then from the
   * list, then falls back to plain text.
   */
  public static void prepareEmailIntent(Intent intent, String subject, String text, Uri attachment,
      ArrayList<Uri> attachments, String... sendTo) {
    intent.setData(Uri.parse("mailto:"));

    if (attachment != null) {
      intent.setType(CustomerFileStore.getMimeType(attachment.getLastPathSegment()));
    } else if (attachments != null && !attachments.isEmpty()) {
      intent.setType("*/*");
    } else {
      intent.setType(Intent.normalizeMimeType("text/plain"));
    }

    // sendTo is the varargs array, which is empty rather than null when no recipients are passed,
    // and an empty array is still stored as EXTRA_EMAIL.
    if (sendTo != null) {
      intent.putExtra(Intent.EXTRA_EMAIL, sendTo);
    }

    if (!TextUtils.isEmpty(subject)) {
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    }

    StringBuilder finalText = new StringBuilder();

    if (!TextUtils.isEmpty(text)) {
      finalText.append(text);
    }

    // Two line separators are always appended, so a null or empty text yields a body of just two
    // line breaks.
    intent.putExtra(Intent.EXTRA_TEXT,
        finalText.append(System.lineSeparator()).append(System.lineSeparator()).toString());

    if (attachment != null) {
      intent.putExtra(Intent.EXTRA_STREAM, attachment); // "Attach file" or handle by URI
      // The grants let the receiving app open the content URI, which FileProvider URIs need.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    // An empty list is still stored, together with the grants. If both attachment and attachments
    // are given, the list replaces the single URI under the same EXTRA_STREAM key.
    if (attachments != null) {
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
  }

  /**
   * Returns null for a null context or an empty path. Otherwise the file must lie under a path
   * configured for FILE_PROVIDER_AUTHORITY, or getUriForFile throws IllegalArgumentException.
   */
  @Nullable
  private static Uri getFileUri(Context context, String path) {
    if (context != null && !TextUtils.isEmpty(path)) {
      File requestFile = new File(path);

      // Get ContentUri by FileProvider
      return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, requestFile);
    }

    return null;
  }

  public static void sendImportClientFile(Fragment fragment) {
    Context activity = fragment.getActivity();
    // A fragment with no activity (detached) shares nothing.
    if (activity == null) {
      return;
    }

    Resources resources = activity.getResources();
    File file =
        CustomerFileStore.copyRawResource(resources, RawIds.IMPORT_CLIENT_XLSX, IMPORT_FILE_NAME);
    String subject = resources.getString(StringIds.IMPORT_SUBJECT);
    String text = resources.getString(StringIds.IMPORT_TEXT);

    // No recipients are passed, so sendTo reaches prepareEmailIntent as an empty array.
    shareFile(fragment, subject, text, file.getPath());
  }

  /**
   * Text-only share, started with fragment.startActivity directly rather than through
   * IntentLauncher as the file shares are.
   */
  public static void shareText(Fragment fragment, String subject, String text, String... sendTo) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    prepareEmailIntent(intent, subject, text, null, null, sendTo);

    fragment.startActivity(
        Intent.createChooser(intent, DisplayUtils.getString(StringIds.SHARE_CHOOSER_TITLE)));
  }

  /**
   * attachmentPaths must not be null. Empty paths, and every path when the fragment is detached,
   * produce null URIs and are skipped, so the chooser may open with fewer attachments or none.
   */
  public static void shareMultipleFiles(Fragment fragment, String subject, String text,
      ArrayList<String> attachmentPaths, String... sendTo) {
    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

    ArrayList<Uri> attachments = new ArrayList<>();
    FragmentActivity activity = fragment.getActivity();
    for (String attachmentPath : attachmentPaths) {
      Uri contentUri = getFileUri(activity, attachmentPath);
      if (contentUri != null) {
        attachments.add(contentUri);
      }
    }

    prepareEmailIntent(intent, subject, text, null, attachments, sendTo);

    IntentLauncher.startFragmentActivity(fragment,
        Intent.createChooser(intent, DisplayUtils.getString(StringIds.SHARE_CHOOSER_TITLE)));
  }

  /**
   * A detached fragment or an empty path gives a null URI, so the intent goes out as text/plain
   * with no EXTRA_STREAM.
   */
  public static void shareFile(Fragment fragment, String subject, String text, String attachmentPath,
      String... sendTo) {
    Intent intent = new Intent(Intent.ACTION_SEND);

    Uri contentUri = getFileUri(fragment.getActivity(), attachmentPath);

    prepareEmailIntent(intent, subject, text, contentUri, null, sendTo);

    IntentLauncher.startFragmentActivity(fragment,
        Intent.createChooser(intent, DisplayUtils.getString(StringIds.SHARE_CHOOSER_TITLE)));
  }

  /**
   * Same as shareFile, but launched for a result under requestCode; the empty-path check matches
   * the one inside getFileUri.
   */
  public static void shareFileForResult(Fragment fragment, int requestCode, String subject,
      String text, String attachmentPath, String... sendTo) {
    Intent intent = new Intent(Intent.ACTION_SEND);

    Uri contentUri = TextUtils.isEmpty(attachmentPath) ? null :
        getFileUri(fragment.getActivity(), attachmentPath);

    prepareEmailIntent(intent, subject, text, contentUri, null, sendTo);

    IntentLauncher.startFragmentActivityForResult(fragment,
        Intent.createChooser(intent, DisplayUtils.getString(StringIds.SHARE_CHOOSER_TITLE)), requestCode);
  }
}
