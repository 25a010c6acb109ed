/*
 * Keeps up to three payment-term documents in fixed first, second and third slots, and looks them
 * up by slot, title or content. Two numbering schemes are in use: getPendingTerm and
 * getTermPosition count slots 1 to 3 with 0 as NONE, while getTerm counts them 0 to 2. Pending
 * lookups skip documents marked hidden. updateTermUrl finds the stored slot whose content matches
 * the given document and sets the server URL on that slot.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public class PaymentTerms2 implements DistributorSet {
    /**
     * The annotation is kept only in source, so values passed where it is used are plain ints at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TermPosition {
        int NONE = 0;
        int FIRST = 1;
        int SECOND = 2;
        int THIRD = 3;
    }

    @SerializedName("first")
    private ReportDocument first;
    @SerializedName("second")
    private ReportDocument second;
    @SerializedName("third")
    private ReportDocument third;

    public PaymentTerms2() {
    }

    private boolean isSameTerm(ReportDocument term1, ReportDocument term2) {
        // Two terms match only when both are non-null and their PDF path, title and usePdf flag
        // are equal, so a separate copy of a stored term still matches it.
        return term1 != null && term2 != null && Objects.equals(term1.getPdfPath(), term2.getPdfPath()) && Objects.equals(term1.getTitle(), term2.getTitle())
                && Objects.equals(term1.isUsePdf(), term2.isUsePdf());
    }

    public ReportDocument findTermByName(String name) {
        // Titles compare case-insensitively and the first matching slot wins. A null or empty name
        // returns null without touching the slots; otherwise each slot reached must be non-null.
        if (!TextUtils.isEmpty(name)) {
            if (name.equalsIgnoreCase(first.getTitle())) {
                return first;
            }
            else if (name.equalsIgnoreCase(second.getTitle())) {
                return second;
            }
            else if (name.equalsIgnoreCase(third.getTitle())) {
                return third;
            }
        }
        return null;
    }

    public ReportDocument getFirstPendingTerm() {
        // Tries the slots in order and returns the first one that is set and not hidden, or null
        // if there is none.
        ReportDocument term = getPendingTerm(TermPosition.FIRST);
        if (term == null) {
            term = getPendingTerm(TermPosition.SECOND);
            if (term == null) {
                term = getPendingTerm(TermPosition.THIRD);
            }
        }
        return term;
    }

    public ReportDocument getFirstTerm() {
        return first;
    }

    public ReportDocument getPendingTerm(@TermPosition int termPosition) {
        ReportDocument term = null;
        switch (termPosition) {
            case TermPosition.FIRST:
                term = first;
                break;
            case TermPosition.SECOND:
                term = second;
                break;
            case TermPosition.THIRD:
                term = third;
                break;
        }
        // A hidden term is reported as null, the same as an empty slot; an unknown position also
        // yields null.
        if (term != null && term.isHidden()) {
            term = null;
        }
        return term;
    }

    public ReportDocument getSecondTerm() {
        return second;
    }

    public ReportDocument getTerm(int termPosition) {
        ReportDocument term = null;
        switch (termPosition) {
            // Zero-based, unlike TermPosition: getTerm(0) returns the first slot, whereas
            // getPendingTerm(TermPosition.FIRST) uses 1.
            case 0:
                term = first;
                break;
            case 1:
                term = second;
                break;
            case 2:
                term = third;
                break;
        }
        return term;
    }

    public int getTermPosition(ReportDocument term) {
        int position = 0;
        // Compares with ReportDocument.equals and returns 0 (NONE) when no slot matches. Each slot
        // reached is dereferenced, so those slots must be set.
        if (first.equals(term)) {
            position = 1;
        }
        else if (second.equals(term)) {
            position = 2;
        }
        else if (third.equals(term)) {
            position = 3;
        }
        return position;
    }

    public ReportDocument getThirdTerm() {
        return third;
    }

    public void setFirstTerm(ReportDocument term) {
        this.first = term;
    }

    public void setSecondTerm(ReportDocument term) {
        this.second = term;
    }

    public void setThirdTerm(ReportDocument term) {
        this.third = term;
    }

    public void updateTermUrl(ReportDocument term, String url) {
        if (isSameTerm(term, first)) {
            // Updates the stored slot object, not the argument, which may be a separate copy.
            first.setServerUrl(url);
        }
        else if (isSameTerm(term, second)) {
            second.setServerUrl(url);
        }
        else if (isSameTerm(term, third)) {
            third.setServerUrl(url);
        }
    }

    /*DistributorSet*/
    @Override
    public boolean isEmpty() {
        return false;
    }

    /*Parcelable*/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes a marker for null, so empty slots come back as null in the
        // constructor.
        dest.writeParcelable(this.first, flags);
        dest.writeParcelable(this.second, flags);
        dest.writeParcelable(this.third, flags);
    }

    protected PaymentTerms2(Parcel in) {
        this.first = in.readParcelable(ReportDocument.class.getClassLoader());
        this.second = in.readParcelable(ReportDocument.class.getClassLoader());
        this.third = in.readParcelable(ReportDocument.class.getClassLoader());
    }

    public static final Parcelable.Creator<PaymentTerms2> CREATOR = new Parcelable.Creator<PaymentTerms2>() {
        @Override
        public PaymentTerms2 createFromParcel(Parcel source) {
            return new PaymentTerms2(source);
        }

        @Override
        public PaymentTerms2[] newArray(int size) {
            return new PaymentTerms2[size];
        }
    };
}
