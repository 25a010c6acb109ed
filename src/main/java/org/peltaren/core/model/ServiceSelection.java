/*
 * Records chosen EstimateService entries, a count per service keyed by service id, a list of ids
 * under "addToTotal", and a title and visibility flag for labor, tear-off and dumpster lines. It
 * is filled by Gson or through addService and the setters, and parcelled for passing between
 * components. Getters and setters hand over the live collections without copying.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ServiceSelection implements Describable {
    @SerializedName("chosen_services")
    private List<EstimateService> chosenServices = new ArrayList<>();
    /**
     * Counts keyed by service id; addService seeds 1 for services whose isEach is true.
     */
    @SerializedName("amount")
    private HashMap<Long, Integer> amounts = new HashMap<>();
    @SerializedName("addToTotal")
    private List<Long> addToTotal = new ArrayList<>();
    @SerializedName("laborTitle")
    private String laborTitle;
    @SerializedName("laborVisible")
    private boolean laborVisible;
    @SerializedName("tearOffTitle")
    private String tearOffTitle;
    @SerializedName("tearOffVisible")
    private boolean tearOffVisible;
    @SerializedName("dumpsterTitle")
    private String dumpsterTitle;
    @SerializedName("dumpsterVisible")
    private boolean dumpsterVisible;

    /**
     * Duplicates are kept in the list, but an existing count is not reset: adding an each-type
     * service with id 7 twice gives two list entries and amounts {7=1}. A null service throws, as
     * does a null amounts map when isEach is true.
     */
    public void addService(EstimateService estimateService) {
        if (this.chosenServices == null) {
            this.chosenServices = new ArrayList<>();
        }
        this.chosenServices.add(estimateService);
        if (estimateService.isEach() && !this.amounts.containsKey(estimateService.getId())) {
            this.amounts.put(estimateService.getId(), 1);
        }
    }

    public String getDumpsterTitle() {
        return this.dumpsterTitle;
    }

    public String getLaborTitle() {
        return this.laborTitle;
    }

    public String getTearOffTitle() {
        return this.tearOffTitle;
    }

    public List<EstimateService> getChosenServices() {
        return this.chosenServices;
    }

    public HashMap<Long, Integer> getAmounts() {
        return this.amounts;
    }

    public List<Long> getAddToTotal() {
        return this.addToTotal;
    }

    public boolean isDumpsterVisible() {
        return this.dumpsterVisible;
    }

    @Override
    public boolean isEmpty() {
        // Only chosen services and the three titles count; visibility flags, amounts and
        // addToTotal are ignored.
        return (this.chosenServices == null || this.chosenServices.isEmpty()) && TextUtils.isEmpty(this.dumpsterTitle) && TextUtils.isEmpty(this.tearOffTitle) && TextUtils.isEmpty(this.laborTitle);
    }

    public boolean isLaborVisible() {
        return this.laborVisible;
    }

    public boolean isTearOffVisible() {
        return this.tearOffVisible;
    }

    public void setDumpsterTitle(String dumpsterTitle) {
        this.dumpsterTitle = dumpsterTitle;
    }

    public void setLaborTitle(String laborTitle) {
        this.laborTitle = laborTitle;
    }

    public void setTearOffTitle(String tearOffTitle) {
        this.tearOffTitle = tearOffTitle;
    }

    @Override
    public String getShortDescription() {
        return null;
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    public void setDumpsterVisible(boolean dumpsterVisible) {
        this.dumpsterVisible = dumpsterVisible;
    }

    public void setLaborVisible(boolean laborVisible) {
        this.laborVisible = laborVisible;
    }

    public ServiceSelection() {
    }

    public void setChosenServices(List<EstimateService> chosenServices) {
        this.chosenServices = chosenServices;
    }

    public void setAmounts(HashMap<Long, Integer> amounts) {
        this.amounts = amounts;
    }

    public void setAddToTotal(List<Long> addToTotal) {
        this.addToTotal = addToTotal;
    }

    public void setTearOffVisible(boolean tearOffVisible) {
        this.tearOffVisible = tearOffVisible;
    }

    /**
     * addToTotal is not written, so a restored instance starts with the empty list from its field
     * initializer. Booleans go as bytes 1 or 0, and the order must match the Parcel constructor
     * field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.chosenServices);
        dest.writeString(this.laborTitle);
        dest.writeByte(this.laborVisible ? (byte) 1 : (byte) 0);
        dest.writeString(this.tearOffTitle);
        dest.writeByte(this.tearOffVisible ? (byte) 1 : (byte) 0);
        dest.writeString(this.dumpsterTitle);
        dest.writeByte(this.dumpsterVisible ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.amounts);
    }

    /**
     * Field initializers run before this body, so the lists and map exist first; chosenServices
     * and amounts are then replaced by the parcelled values, either of which may be null.
     */
    protected ServiceSelection(Parcel in) {
        this.chosenServices = in.createTypedArrayList(EstimateService.CREATOR);
        this.laborTitle = in.readString();
        this.laborVisible = in.readByte() != 0;
        this.tearOffTitle = in.readString();
        this.tearOffVisible = in.readByte() != 0;
        this.dumpsterTitle = in.readString();
        this.dumpsterVisible = in.readByte() != 0;
        // readSerializable returns a plain Serializable, hence the unchecked cast to the map type.
        this.amounts = (HashMap<Long, Integer>)in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceSelection> CREATOR = new Creator<ServiceSelection>() {
        @Override
        public ServiceSelection createFromParcel(Parcel source) {
            return new ServiceSelection(source);
        }

        @Override
        public ServiceSelection[] newArray(int size) {
            return new ServiceSelection[size];
        }
    };
}
