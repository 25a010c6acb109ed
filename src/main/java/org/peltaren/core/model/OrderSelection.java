/*
 * Holds the user's choices for an order: the preview Order, the price mode, the view and document
 * types, the distributors chosen per slot, the chosen prices, and lists of distributor price
 * requests and material-order requests. Gson maps it to JSON through the serialized names, and it
 * also travels as a Parcel, where the write order in writeToParcel must match the Parcel
 * constructor. The label getters each return one of the preview's good, better or best strings.
 * docType decides between the view strings and the hash-order strings, and priceMode decides the
 * tier. A price belongs to a distributor when the price's distributor id equals the row id of the
 * assigned distributor.
 */
package org.peltaren.core.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderSelection implements Describable {

    public static final Creator<OrderSelection> CREATOR = new Creator<OrderSelection>() {
        @Override
        public OrderSelection createFromParcel(Parcel source) {
            return new OrderSelection(source);
        }

        @Override
        public OrderSelection[] newArray(int size) {
            return new OrderSelection[size];
        }
    };

    /** Preview data */
    @com.google.gson.annotations.SerializedName("preview_data")
    private Order previewData;

    /** User selected price mode */
    @com.google.gson.annotations.SerializedName("price_mode")
    private int priceMode;

    /** Visualization user options */
    @com.google.gson.annotations.SerializedName("view_type")
    private int viewType;

    /** Documentation type */
    @com.google.gson.annotations.SerializedName("doc_type")
    private int docType = 0;

    /** User selected mat order distributor */
    @com.google.gson.annotations.SerializedName("mat_order_distributor")
    private DistributorAssignment matOrderDistributor;

    /** User selected distributors keyed by slot */
    @com.google.gson.annotations.SerializedName("mat_order_dist_first")
    private HashMap<Integer, DistributorAssignment> chosenDistributors;

    /** User selected prices */
    @com.google.gson.annotations.SerializedName("mat_order_prices")
    private ArrayList<DistributorPrice> chosenPrices;

    /**
     * Starts empty rather than null. addDistRequest keeps at most one entry per manager by
     * replacing any earlier entry for the same manager.
     */
    @com.google.gson.annotations.SerializedName("dist_prices_requested")
    private ArrayList<DistributorSelection> distPricesRequested = new ArrayList<>();

    /**
     * Starts empty; addRequestedMatOrder also creates a new list when a setter has left it null.
     */
    @com.google.gson.annotations.SerializedName("requested_mat_orders")
    private ArrayList<DistributorSelection> requestedMatOrders = new ArrayList<>();

    @com.google.gson.annotations.SerializedName("approve_requested")
    private boolean approveRequested = false;

    /** Preview mode */
    @com.google.gson.annotations.SerializedName("preview_mode")
    private int previewMode;

    public OrderSelection() {
    }

    @Override
    public String getLongDescription() {
        return null;
    }

    public void setChosenDistributors(final HashMap<Integer, DistributorAssignment> chosenDistributors) {
        this.chosenDistributors = chosenDistributors;
    }

    public void setChosenPrices(final ArrayList<DistributorPrice> chosenPrices) {
        this.chosenPrices = chosenPrices;
    }

    public void setDistPricesRequested(final ArrayList<DistributorSelection> distRequestedPrices) {
        this.distPricesRequested = distRequestedPrices;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public void setMatOrderDistributor(DistributorAssignment assignment) {
        this.matOrderDistributor = assignment;
    }

    public void setPriceMode(int priceMode) {
        this.priceMode = priceMode;
    }

    public void setPreviewData(Order previewData) {
        this.previewData = previewData;
    }

    public void setPreviewMode(int previewMode) {
        this.previewMode = previewMode;
    }

    /**
     * Builds a request whose hash is the given email and whose products are the selected ids. It
     * then removes the first stored request whose manager equals this one and appends the new
     * request at the end, so asking again for the same manager moves that manager to the end with
     * the new product list. Stored requests with a null manager are never matched, so they are
     * never removed.
     */
    public void addDistRequest(DistributorManager distributor, String distributorEmail, List<Long> selectedProductIds) {
        DistributorSelection distPriceRequestData = new DistributorSelection();
        distPriceRequestData.setManager(distributor);
        distPriceRequestData.setHash(distributorEmail);
        distPriceRequestData.setProducts(selectedProductIds);

        DistributorSelection distPriceRequestDataToBeRemoved = null;
        for (DistributorSelection selection : distPricesRequested) {
            if (selection.getManager() != null
                    && selection.getManager().equals(distributor)) {
                distPriceRequestDataToBeRemoved = selection;
                break;
            }
        }

        if (distPriceRequestDataToBeRemoved != null) {
            distPricesRequested.remove(distPriceRequestDataToBeRemoved);
        }

        distPricesRequested.add(distPriceRequestData);
    }

    public void setRequestedMatOrders(ArrayList<DistributorSelection> requestedMatOrders) {
        this.requestedMatOrders = requestedMatOrders;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void addRequestedMatOrder(DistributorSelection data) {
        if (requestedMatOrders == null) {
            requestedMatOrders = new ArrayList<>();
        }
        requestedMatOrders.add(data);
    }

    /**
     * Returns the best-tier string. docType 0 or 1 gives the view's best string and 2 gives the
     * hash order's best string. Any other docType gives null, as does a missing preview.
     */
    public String getPreviewTitle() {
        if (previewData == null) {
            return null;
        }

        String title = null;
        switch (docType) {
            case 0:
            case 1:
                title = previewData.getViewBest();
                break;
            case 2:
                title = previewData.getHashOrderBest();
                break;
        }
        return title;
    }

    /**
     * Better-tier counterpart of getPreviewTitle, following the same docType rules.
     */
    public String getPreviewSubtitle() {
        if (previewData == null) {
            return null;
        }

        String subtitle = null;
        switch (docType) {
            case 0:
            case 1:
                subtitle = previewData.getViewBetter();
                break;
            case 2:
                subtitle = previewData.getHashOrderBetter();
                break;
        }
        return subtitle;
    }

    /**
     * Creates the map on first use, so getChosenDistributors returns a non-null map after this
     * call. Returns null for a slot that has no assignment.
     */
    public DistributorAssignment getChosenDistributor(int position) {
        if (chosenDistributors == null) {
            chosenDistributors = new HashMap<>();
        }
        return chosenDistributors.get(position);
    }

    public HashMap<Integer, DistributorAssignment> getChosenDistributors() {
        return chosenDistributors;
    }

    public ArrayList<DistributorPrice> getChosenPrices() {
        return chosenPrices;
    }

    /**
     * Returns a new list that is never null, so callers can add or remove items without touching
     * the stored requests. The elements are the same objects, not copies.
     */
    public ArrayList<DistributorSelection> getDistPricesCopy() {
        ArrayList<DistributorSelection> copy = new ArrayList<>();
        if (distPricesRequested != null) {
            copy.addAll(distPricesRequested);
        }
        return copy;
    }

    @Override
    public String getShortDescription() {
        // Uses the preview's edit string as the short description; null when there is no preview.
        return previewData != null ? previewData.getEdit() : null;
    }

    public int getDocType() {
        return docType;
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty when there is no preview or the preview itself is empty. Chosen
        // distributors, prices and requests do not affect the result.
        return previewData == null || previewData.isEmpty();
    }

    /**
     * Price-mode mapping: 0 gives the good view, 1 the better view, 2 the best view.
     * Any other mode gives null.
     */
    public String getPriceLabel() {
        if (previewData == null) {
            return null;
        }
        String priceLabel = null;
        switch (priceMode) {
            case 0:
                priceLabel = previewData.getViewGood();
                break;
            case 1:
                priceLabel = previewData.getViewBetter();
                break;
            case 2:
                priceLabel = previewData.getViewBest();
                break;
        }
        return priceLabel;
    }

    /**
     * Good-tier counterpart of getPreviewTitle. docType 0 or 1 gives the view's good string and 2
     * gives the hash order's good string.
     */
    public String getDocLabel() {
        if (previewData == null) {
            return null;
        }

        String label = null;
        switch (docType) {
            case 0:
            case 1:
                label = previewData.getViewGood();
                break;
            case 2:
                label = previewData.getHashOrderGood();
                break;
        }
        return label;
    }

    public DistributorAssignment getMatOrderDistributor() {
        return matOrderDistributor;
    }

    public int getPriceMode() {
        return priceMode;
    }

    public Order getPreviewData() {
        return previewData;
    }

    public int getPreviewMode() {
        return previewMode;
    }

    /**
     * Keeps only the chosen prices whose distributor id equals the row id of the material-order
     * distributor. Returns an empty list, never null, when the assignment or the price list is
     * missing. The assignment must hold a distributor, because the result of its getDistributor()
     * is dereferenced.
     */
    public List<DistributorPrice> getPricesForDistributor() {
        List<DistributorPrice> result = new ArrayList<>();
        if (matOrderDistributor != null && chosenPrices != null) {
            for (DistributorPrice price : chosenPrices) {
                if (price.getDistributorId() == matOrderDistributor.getDistributor().getRowId()) {
                    result.add(price);
                }
            }
        }
        return result;
    }

    /**
     * Applies the same filter as getPricesForDistributor, but to the distributor assigned to one
     * slot. Going through getChosenDistributor creates the map if it is null. Example: if slot 2
     * is assigned a distributor with row id 15, only prices with distributor id 15 are kept.
     */
    public List<DistributorPrice> getPricesForSlot(final int position) {
        DistributorAssignment distAssgn = getChosenDistributor(position);
        List<DistributorPrice> result = new ArrayList<>();
        if (distAssgn != null && chosenPrices != null) {
            for (DistributorPrice price : chosenPrices) {
                if (price.getDistributorId() == distAssgn.getDistributor().getRowId()) {
                    result.add(price);
                }
            }
        }
        return result;
    }

    public ArrayList<DistributorSelection> getRequestedMatOrders() {
        return requestedMatOrders;
    }

    /**
     * Combines both modes: priceMode picks the tier and docType picks the variant, through the
     * other label getters. Example: docType 2 with priceMode 1 goes through getPreviewSubtitle and
     * returns the hash order's better string, while priceMode 3 gives null. Unlike getPriceLabel,
     * this takes docType into account.
     */
    public String getSelectedLabel() {
        if (previewData == null) {
            return null;
        }

        String label = null;
        switch (priceMode) {
            case 0:
                label = getDocLabel();
                break;
            case 1:
                label = getPreviewSubtitle();
                break;
            case 2:
                label = getPreviewTitle();
                break;
        }

        return label;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isApproveRequested() {
        return approveRequested;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the order the Parcel constructor reads them. The material-order
        // assignment and the slot map go through Java serialization, and the three lists are
        // written as typed lists.
        dest.writeParcelable(previewData, flags);
        dest.writeInt(priceMode);
        dest.writeInt(viewType);
        dest.writeInt(docType);
        dest.writeSerializable(matOrderDistributor);
        dest.writeSerializable(chosenDistributors);
        dest.writeTypedList(chosenPrices);
        dest.writeTypedList(distPricesRequested);
        dest.writeTypedList(requestedMatOrders);
        dest.writeInt(previewMode);
    }

    /**
     * Replaces any earlier assignment for the same slot and creates the map on first use.
     */
    public void setChosenDistributor(final int position, final DistributorAssignment assignment) {
        if (chosenDistributors == null) {
            chosenDistributors = new HashMap<>();
        }
        chosenDistributors.put(position, assignment);
    }

    public void setApproveRequested(boolean approveRequested) {
        this.approveRequested = approveRequested;
    }

    /**
     * Reads in the same order writeToParcel writes. Each of the three lists is created before it
     * is filled, so after unparceling they are non-null even if they were null when written.
     */
    protected OrderSelection(Parcel in) {
        previewData = in.readParcelable(Order.class.getClassLoader());
        priceMode = in.readInt();
        viewType = in.readInt();
        docType = in.readInt();
        matOrderDistributor = (DistributorAssignment) in.readSerializable();
        chosenDistributors = (HashMap<Integer, DistributorAssignment>) in.readSerializable();
        chosenPrices = new ArrayList<>();
        in.readTypedList(chosenPrices, DistributorPrice.CREATOR);
        distPricesRequested = new ArrayList<>();
        in.readTypedList(distPricesRequested, DistributorSelection.CREATOR);
        requestedMatOrders = new ArrayList<>();
        in.readTypedList(requestedMatOrders, DistributorSelection.CREATOR);
        previewMode = in.readInt();
    }

    /** Set when the user changed the selection since it was last priced; not saved. */
    private transient boolean modified;

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * The live list of requested distributor prices (not a copy, unlike getDistPricesCopy()).
     */
    public List<DistributorSelection> getDistributorSelections() {
        return distPricesRequested;
    }
}
