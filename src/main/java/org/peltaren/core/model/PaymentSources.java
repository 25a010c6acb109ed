/*
 * Holds a payment customer read from JSON by Gson and passes it between Android components as a
 * Parcelable. The saved cards stay an untyped map until getSources converts that map's "data"
 * entry into PaymentSource objects and drops repeated cards. The parcel carries only the raw map,
 * so the conversion is redone on each getSources call.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.google.gson.annotations.SerializedName;

/**
 * The company's payment customer (GET /api/2.0/payments/customers): its id, default source and
 * saved cards, as parsed from JSON; the card list stays as a raw map under "sources" and is only
 * typed when getSources is called.
 */
public class PaymentSources implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("default_source")
    private String defaultSource;
    @SerializedName("sources")
    private HashMap<String, Object> sources;

    /**
     * One saved card, filled by Gson from an element of the "data" array; getSources uses its
     * fingerprint to spot the same card listed twice.
     */
    public static class PaymentSource {
        @SerializedName("id")
        private String id;
        @SerializedName("brand")
        private String brand;
        @SerializedName("last4")
        private String last4;
        @SerializedName("fingerprint")
        private String fingerprint;

        public String getBrand() {
            return this.brand;
        }

        public String getFingerprint() {
            return this.fingerprint;
        }

        public String getId() {
            return this.id;
        }

        public String getLast4() {
            return this.last4;
        }
    }



    public PaymentSources() {
    }

    public String getDefaultSource() {
        return this.defaultSource;
    }

    public String getId() {
        return this.id;
    }

    /**
     * The "data" value is an untyped structure, so it is written back to JSON and re-read as
     * List<PaymentSource>; each call builds a new list.
     */
    public List<PaymentSource> getSources() {
        if (this.sources == null || this.sources.isEmpty()) {
            // The empty cases return the shared immutable empty list, so callers must not add to
            // the result.
            return Collections.EMPTY_LIST;
        }
        Object dataSource = this.sources.get("data");
        if (dataSource == null) {
            return Collections.EMPTY_LIST;
        }
        Gson gson = new Gson();
        List<PaymentSource> list = (List) gson.fromJson(gson.toJson(dataSource), new TypeToken<List<PaymentSource>>(){}.getType());
        // keep only the first source for each card fingerprint
        Set<String> fingerprints = new HashSet();
        // Removal goes through the iterator so the list can shrink mid-walk; for fingerprints A,
        // B, A the result keeps the first A and B, and cards with a null fingerprint also collapse
        // to the first such card, since HashSet holds one null.
        Iterator<PaymentSource> it = list.iterator();
        while (it.hasNext()) {
            PaymentSource item = (PaymentSource) it.next();

            if (fingerprints.contains(item.getFingerprint())) {
                it.remove();
            } else {
                fingerprints.add(item.getFingerprint());
            }
        }
        return list;
    }


    /**
     * Field order must match the Parcel constructor, which reads id, defaultSource, then the
     * serialized map.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(defaultSource);
        out.writeSerializable(sources);
    }

    protected PaymentSources(Parcel in) {
        id = in.readString();
        defaultSource = in.readString();
        sources = (HashMap) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentSources> CREATOR = new Creator<PaymentSources>() {
        @Override
        public PaymentSources createFromParcel(Parcel source) {
            return new PaymentSources(source);
        }

        @Override
        public PaymentSources[] newArray(int size) {
            return new PaymentSources[size];
        }
    };
}
