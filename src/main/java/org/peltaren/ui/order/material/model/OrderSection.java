/*
 * Base for the parcelable parts of a material order. Each subclass reports a SectionType constant
 * and appends its own HTML or plain text to a shared builder. HTML comes from asset templates
 * loaded through loadTemplate, which substitutes placeholder text. orEmpty keeps null fields from
 * rendering as "null". The template constants name the asset files, and subclasses append their
 * pieces in sequence so they join into one document.
 */
package org.peltaren.ui.order.material.model;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.ErrorLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class OrderSection implements Parcelable {

    private static final String EMPTY_STRING = "";

    static final String HEADER_TEMPLATE = "material_html/html_0_header.txt";
    static final String FIRST_HEADER_TEMPLATE = "material_html/html_1_header.txt";
    static final String TITLE_FIRST_TEMPLATE = "material_html/html_2_title_first.txt";
    static final String TITLE_SMALL_TEMPLATE = "material_html/html_2_title_small.txt";
    static final String ROW_GRAY_TEMPLATE = "material_html/html_3_row_gray.txt";
    static final String ROW_WHITE_TEMPLATE = "material_html/html_4_row_white.txt";
    static final String CATEGORY_FOOTER_TEMPLATE = "material_html/html_4_category_footer.txt";
    static final String DETAILS_FOOTER_OPEN_TEMPLATE = "material_html/html_5_details_footer_open.txt";
    static final String CHOSEN_PRODUCT_TEMPLATE = "material_html/html_6_chosen_product.txt";
    static final String JOB_INFO_FOOTER_TEMPLATE = "material_html/html_7_details_footer_job_info.txt";
    static final String DELIVERY_FOOTER_TEMPLATE = "material_html/html_7_details_footer_delivery.txt";
    static final String CONTRACTOR_FOOTER_TEMPLATE = "material_html/html_7_details_footer_contractor.txt";
    static final String DETAILS_FOOTER_CLOSE_TEMPLATE = "material_html/html_8_details_footer_close.txt";

    public abstract int getType();

    public abstract void appendHtml(StringBuilder sb);
    public abstract void appendPlainText(StringBuilder sb);

    /**
     * Lines are joined without line breaks, because readLine drops line terminators. If the asset
     * can't be opened or read, the error is logged; whatever was read so far, possibly nothing,
     * still gets the replacements and is returned. Replacements run in argument order, and each
     * replaces every literal occurrence, so a value containing a later key is itself rewritten.
     */
    @SafeVarargs
    final String loadTemplate(String templateName, Pair<String, String>... replacements) {

        StringBuilder temp = new StringBuilder();
        try {
            InputStream inputStream = DisplayUtils.getAssets().open(templateName);
            InputStreamReader inputreader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader buffreader = new BufferedReader(inputreader);

            String line = buffreader.readLine();

            while (line != null) {
                temp.append(line);
                line = buffreader.readLine();
            }
        } catch (IOException e) {
            ErrorLogger.error("error while composing html for Material Order:" + templateName, e);
        }

        String result = temp.toString();

        for (Pair<String, String> pair : replacements) {
            result = result.replace(pair.first, pair.second);
        }

        return result;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one yields the empty string.
     */
    String orEmpty(String s) {
        return TextUtils.isEmpty(s) ? EMPTY_STRING : s;
    }
}
