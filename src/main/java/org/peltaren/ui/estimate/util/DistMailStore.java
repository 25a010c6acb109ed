/*
 * Keeps a list of email strings in DistMails.dat, in the EstimateSettings part folder, stored as
 * Base64 of the emails joined by a separator. containsEmail decodes and splits the file and looks
 * for an exact match. addEmail decodes the current text, appends the new email and rewrites the
 * file, so both methods share one format.
 */
package org.peltaren.ui.estimate.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.util.Objects;
import java.util.regex.Pattern;

import org.peltaren.core.util.CustomerFileStore;

public final class DistMailStore {
    private static final String distMailsFileName = "DistMails.dat";
    /**
     * The Java value is the four characters backslash, pipe, backslash, pipe, and addEmail writes
     * exactly those characters between emails.
     */
    private static final String emailSeparator = "\\|\\|";

    public static boolean containsEmail(String email) {
        File path = CustomerFileStore.getPartFolder(-1, "EstimateSettings");
        String mails_encoded = CustomerFileStore.readTextFile(new File(path, distMailsFileName).getPath());
        byte[] data = Base64.decode(mails_encoded, Base64.DEFAULT);
        String mails = new String(data);
        if (!TextUtils.isEmpty(mails)) {
            // TextUtils.split treats its second argument as a regex, so Pattern.quote is needed to
            // match the stored separator literally.
            String[] existing_mails = TextUtils.split(mails, Pattern.quote(emailSeparator));
            for (String email2 : existing_mails) {
                if (Objects.equals(email2, email)) return true;
            }
        }

        return false;
    }

    public static void addEmail(String email) {
        File path = CustomerFileStore.getPartFolder(-1, "EstimateSettings");
        File dest = new File(path, distMailsFileName);
        String mails_encoded = CustomerFileStore.readTextFile(dest.getPath());
        String mails = "";
        if (!TextUtils.isEmpty(mails_encoded)) {
            byte[] data = Base64.decode(mails_encoded, Base64.DEFAULT);
            mails = new String(data);
        }
        // The separator goes only between entries, so a file holding one email contains none.
        if (!TextUtils.isEmpty(mails)) {
            mails += emailSeparator;
        }
        mails += email;
        byte[] data = mails.getBytes();
        String mails_base64 = Base64.encodeToString(data, Base64.DEFAULT);

        CustomerFileStore.writeTextToPath(dest.getPath(), mails_base64);
    }

}
