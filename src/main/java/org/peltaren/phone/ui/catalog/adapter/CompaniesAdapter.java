/*
 * Shows a catalog's companies as logo rows that can be clicked, hidden through a checkbox and
 * reordered by drag and drop. setItems sorts the list with CompanyComparator, then applyPreferred
 * moves one preferred company to the top. canDrag and canDrop keep that company pinned at index 0.
 * CompanyViewHolder reads the adapter's fields (hiddenCheckVisible, catalogId, sourceName and the
 * listeners) directly, so the setters here change how rows behave. Hidden and order changes go out
 * through the two Consumer listeners. onItemMoved moves entries in the backing list while
 * dragging, and onItemClear then renumbers every sort order and reports the whole list.
 */
package org.peltaren.phone.ui.catalog.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lordaria.utils.DisplayUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.peltaren.core.model.Company;
import org.peltaren.phone.R;
import org.peltaren.util.Analytics;
import org.peltaren.util.AccessHelper;
import org.peltaren.util.view.BaseItemAdapter;

import io.reactivex.functions.Consumer;
import dragdrop.DragDropCallback;

@SuppressLint({"NotifyDataSetChanged", "NonConstantResourceId"})
public class CompaniesAdapter extends BaseItemAdapter<Company, CompaniesAdapter.CompanyViewHolder> implements DragDropCallback.Listener {

    // Controls whether rows show the hidden checkbox; a visible checkbox also switches rows to a
    // fixed height in onCreateViewHolder.
    private boolean hiddenCheckVisible = false;
    // Sent with every click, so the click listener knows which catalog the company belongs to; -1
    // until setCatalogId is called.
    private long catalogId = -1;
    private String sourceName;
    // Company pinned at index 0, or null when none of the items matches preferredIds.
    private Company preferredCompany;
    private List<Long> preferredIds = null;

    private CompanyClickListener clickListener;
    // Width in pixels forced on new rows; 0 keeps the layout's own width.
    private int itemWidth;
    private Consumer<List<Company>> visibilityListener = null;
    private Consumer<List<Company>> orderListener = null;

    // Takes c as preferred only if no preferred company is set yet and c's id is in preferredIds;
    // a null preferredIds never matches.
    private boolean trySetPreferred(@NonNull Company c) {
        if (preferredCompany == null && preferredIds != null && preferredIds.contains(c.getId())) {
            preferredCompany = c;
            return true;
        }

        return false;
    }

    // Moves the first preferred company to the top of the list.
    private void applyPreferred() {
        // Reset first so a new list or new ids can choose again; if nothing matches, no company
        // stays pinned. The first match in list order wins, not in preferredIds order: for items
        // [A id 5, B id 7, C id 9] and ids [9, 7], B is found first and the list becomes [B, A,
        // C].
        preferredCompany = null;

        for (int i = 0; i < items.size(); i++) {
            Company c = items.get(i);

            if (trySetPreferred(c)) {
                // Changing the list inside the loop is harmless because the method returns right
                // after the move.
                items.remove(c);
                items.add(0, c);
                return;
            }
        }
    }

    // True when no company is visible, which includes an empty list.
    public boolean allHidden() {
        for (Company c : items) {
            if (!c.isHidden()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, int position) {
        holder.bindCompany(getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // updateCheckedStates sends a Boolean payload, so only the check state and alpha are
        // rebound and the logo is not loaded again; any other payload or none gets the base class
        // bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object payload = payloads.get(0);

            if (payload instanceof Boolean) {
                holder.bindCheckState(getItem(position));
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }

    @Override
    public CompanyViewHolder createViewHolder(View v) {
        return new CompanyViewHolder(v, this);
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CompanyViewHolder vh = super.onCreateViewHolder(parent, viewType);

        // Layout params are set only when a holder is created, so rows from earlier stay at their
        // size until RecyclerView creates new ones.
        if (itemWidth != 0) {
            ViewGroup.LayoutParams lp = vh.itemView.getLayoutParams();
            lp.width = itemWidth;
            if (hiddenCheckVisible) {
                lp.height = DisplayUtils.getDimensionPixelSize(R.dimen.flat_button_height);
            }
            vh.itemView.setLayoutParams(lp);
        }

        return vh;
    }

    // Copies the hidden flag from each matching entry in companies onto the adapter's own item.
    // Entries are matched with indexOf, that is with Company.equals, and companies not in the
    // adapter are ignored.
    void updateCheckedStates(List<Company> companies) {
        if (companies != null && !companies.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                Company c = items.get(i);
                int ci = companies.indexOf(c);
                if (c != null && ci >= 0) {
                    Company newC = companies.get(ci);

                    if (newC != null) {
                        c.setHidden(newC.isHidden());

                        // Passes the new flag as a Boolean payload, which sends the row down the
                        // partial bind path in onBindViewHolder.
                        notifyItemChanged(i, newC.isHidden());
                    }
                }
            }
        }
    }

    void setHiddenCheckVisible(boolean visible) {
        hiddenCheckVisible = visible;

        notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.row_company;
    }

    void setItemWidth(int width) {
        itemWidth = width;

        notifyDataSetChanged();
    }

    void setClickListener(CompanyClickListener l) {
        clickListener = l;
    }

    public void setOrderListener(Consumer<List<Company>> l) {
        orderListener = l;
    }

    void setVisibilityListener(Consumer<List<Company>> l) {
        visibilityListener = l;
    }

    void setPreferredIds(List<Long> ids) {
        // The ids are copied, so the caller's list can change later without changing which company
        // is preferred.
        preferredIds = ids != null? new ArrayList<>(ids) : null;
        applyPreferred();
    }

    void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    void setCatalogId(long catId) {
        this.catalogId = catId;
    }

    // Sets the same hidden flag on every company, then reports the whole list through
    // visibilityListener. Any exception from the listener, including one from a listener that was
    // never set, is caught and dropped.
    public void setAllHiddenState(boolean hidden) {
        for (Company c : items) {
            c.setHidden(hidden);
        }

        try {
            visibilityListener.accept(items);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public boolean canDrag(int pos) {
        // With no preferred company every row can be dragged. Otherwise every row but the
        // preferred one can.
        if (preferredCompany == null) {
            Analytics.getInstance().logEvent("Try Move Preferred", sourceName);
            return true;
        } else {
            Company c = getItem(pos);

            return c != null && c.getId() != preferredCompany.getId();
        }
    }

    @Override
    public boolean canDrop(int fromPos, int toPos) {
        // With a preferred company, nothing can be dropped at position 0, so the preferred company
        // stays first.
        return preferredCompany == null || toPos > 0;
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        CompanyViewHolder vh = (CompanyViewHolder) viewHolder;
        // Full alpha while dragging, so a hidden company stays visible as it moves.
        vh.rootLayout.setSelected(true);
        vh.itemView.setAlpha(1.0f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        CompanyViewHolder vh = (CompanyViewHolder) viewHolder;
        vh.rootLayout.setSelected(false);
        Company c = getItem(viewHolder.getAdapterPosition());
        // Restores the dimmed look of a hidden company once the drag ends.
        vh.itemView.setAlpha(c.isHidden() ? 0.5f : 1f);

        Analytics.getInstance().logEventWithLabel("Companies Sort Order Updated", sourceName, items.size() > 0? AccessHelper.getCatalogNameByType(items.get(0).getTypeCode()) : "");

        // The list has already been put in its new order by onItemMoved, so each company's sort
        // order becomes its index: the first row gets 0, the next 1, and so on.
        for (int i = 0; i < this.items.size(); i++) {
            this.items.get(i).setSortOrder(i);
        }

        try {
            // The full reordered list goes to orderListener; exceptions from the listener are
            // dropped.
            orderListener.accept(items);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // The list is moved like the view, so onItemClear numbers the sort orders in the new
        // order.
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void setItems(List<Company> list) {
        super.setItems(list);
        // Sorting comes before applyPreferred, so the preferred company goes to the top after
        // sorting and is not moved back by the sort.
        Collections.sort(items, new CompanyComparator());
        applyPreferred();
    }

    public interface CompanyClickListener {
        void onCompanyClick(Company c, long catalogId);
    }

    // Row for one company; it keeps a reference to the adapter to reach the current list, the
    // listeners and the display flags.
    static class CompanyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rc_root_layout)
        ConstraintLayout rootLayout;
        @BindView(R.id.rc_image)
        ImageView imageView;
        @BindView(R.id.rc_hidden_check)
        CheckBox hiddenCheckBox;

        private CompaniesAdapter adapter;

        CompanyViewHolder(@NonNull View itemView, CompaniesAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        /**
         * Companies with no logo URL show the placeholder drawable, which is also shown when
         * Picasso cannot load the URL.
         */
        private void bindCompany(Company c) {
            if (TextUtils.isEmpty(c.getLogoUrl())) {
                imageView.setImageResource(R.drawable.ic_image_coming);
            } else {
                Picasso
                        .with(itemView.getContext())
                        .load(c.getLogoUrl())
                        .error(R.drawable.ic_image_coming)
                        .into(imageView);
            }

            hiddenCheckBox.setVisibility(adapter.hiddenCheckVisible? View.VISIBLE : View.GONE);

            bindCheckState(c);
        }

        private void bindCheckState(Company c) {
            hiddenCheckBox.setChecked(c.isHidden());
            itemView.setAlpha(c.isHidden() ? 0.5f : 1f);
        }

        /**
         * Finds the company by the holder's current adapter position, so the click matches the row
         * even after a drag has moved it.
         */
        @OnClick({R.id.rc_image, R.id.rc_root_layout })
        void onCompanyClicked() {
            Company c = adapter.getItem(getAdapterPosition());

            if (c != null) {
                if (adapter.clickListener != null) {
                    adapter.clickListener.onCompanyClick(c, adapter.catalogId);
                }
            }
        }

        @OnCheckedChanged(R.id.rc_hidden_check)
        void onHiddenCheckChanged(boolean checked) {
            Company c = adapter.getItem(getAdapterPosition());

            // bindCheckState calls setChecked with the model's own value, which fires this handler
            // too; comparing against isHidden ignores that echo, so only a real user change is
            // logged and reported.
            if (c != null && c.isHidden() != checked) {
                Analytics.getInstance().logEventWithLabel(checked? "Company Hidden" : "Company Visible", adapter.sourceName, c.getName());
                // This label is chosen from the flag before setHidden changes it.
                Analytics.getInstance().logCustomEvent(c.isHidden()? "Turn off a catalogue" : "Turn on a catalogue", "Catalogues", new Analytics.AnalyticsParams().put("Catalogue", c.getName()));
                c.setHidden(checked);

                // Only the company that changed is reported, as a one-item list.
                List<Company> l = new ArrayList<>();
                l.add(c);

                if (adapter.visibilityListener != null) {
                    try {
                        adapter.visibilityListener.accept(l);
                    } catch (Exception e) {
                        // do nothing
                    }
                }

                itemView.setAlpha(c.isHidden()? 0.5f : 1f);
            }
        }
    }

    // Orders companies by sort order. When both have the same type code and a sort order of -1,
    // the per-type name list for that type code decides instead. Nulls sort first.
    static class CompanyComparator implements Comparator<Company> {
        private static final String[] type0Order = { "GAF", "OWENS CORNING", "CERTAINTEED", "ATLAS", "MALARKEY", "IKO", "TAMKO", "BP (BUILDING PRODUCTS OF CANADA)", "PABCO" };
        private static final String[] type1Order = { "BORAL STEEL", "ENGLERT", "DECRA", "SEMCO", "TAMKO", "RARE", "MILLENNIUM", "METALSALES", "EVERLAST" };
        private static final String[] type2Order = { "BORAL", "ENTEGRA", "EAGLE", "LUDOWICI", "SANTAFE", "ETERNA" };
        private static final String[] type3Order = { "BORAL" };
        private static final String[] type4Order ={ "ENVIROSHAKE" };
        private static final String[] type5Order ={ "ENVIROSHAKE" };
        private static final String[] type6Order = { "POLYGLASS" };
        private static final String[] type8Order = { "JAMESHARDIE", "CERTAINTEED" };
        private static final String[] type9Order = { "GAF", "EVERGREEN", "DAVINCI" };

        private int compareByList(String[] arr, Company c1, Company c2) {
            return Integer.compare(rankInList(arr, c1), rankInList(arr, c2));
        }

        /**
         * Gives a name found in the list (matched in upper case) the value Integer.MIN_VALUE plus
         * its index, so every listed name comes before any other: index 0 gets MIN_VALUE and index
         * 5 gets MIN_VALUE + 5. Names not in the list fall back to their sort order. An empty or
         * null name gets -1.
         */
        private int rankInList(String[] arr, Company c) {
            String n = c.getName();
            if (TextUtils.isEmpty(n)) {
                return -1;
            }

            int index = -1;
            n = n.toUpperCase();

            for (int i = 0; i < arr.length; i++) {
                if (Objects.equals(arr[i], n)) {
                    index = i;
                    break;
                }
            }

            // Listed names rank ahead of any regular sort order
            if (index >= 0) {
                return index + Integer.MIN_VALUE;
            }

            return c.getSortOrder();
        }

        @SuppressLint("SwitchIntDef")
        private int compareByType(Company c1, Company c2) {
            String[] a;

            // The type code of c1 alone picks the list; compare only calls this when both type
            // codes are equal.
            switch (c1.getTypeCode()) {
                case 0:
                    a = type0Order;
                    break;
                case 1:
                    a = type1Order;
                    break;
                case 2:
                    a = type2Order;
                    break;
                case 8:
                    a = type8Order;
                    break;
                case 9:
                    a = type9Order;
                    break;
                case 3:
                    a = type3Order;
                    break;
                case 6:
                    a = type6Order;
                    break;
                case 4:
                    a = type4Order;
                    break;
                case 5:
                    a = type5Order;
                    break;
                default:
                    // Type codes with no list, including 7, fall back to plain sort order
                    // comparison.
                    a = null;
            }

            if (a != null) {
                return compareByList(a, c1, c2);
            }

            return Integer.compare(c1.getSortOrder(), c2.getSortOrder());
        }

        @Override
        public int compare(Company c1, Company c2) {
            if (c1 == null) {
                return -1;
            } else if (c2 == null) {
                return 1;
            }

            // Both sort orders at -1 means neither company has been placed yet, so the type's name
            // list sets their order.
            if (Objects.equals(c1.getTypeCode(), c2.getTypeCode()) && c1.getSortOrder() == -1 && c2.getSortOrder() == -1) {
                return compareByType(c1, c2);
            }

            return Integer.compare(c1.getSortOrder(), c2.getSortOrder());
        }
    }
}
