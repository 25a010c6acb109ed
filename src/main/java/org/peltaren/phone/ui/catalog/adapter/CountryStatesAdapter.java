/*
 * Shows countries as a flat list in which each expanded country is followed by its states. There
 * is no stored row list: getItemAt, getItemCount and positionOf each walk countries and
 * expandedCountryIds to map positions to items. A country title click toggles its expansion. A
 * state click goes through selectState, which records the selection, expands the owning country
 * and tells stateListener. Every change calls notifyDataSetChanged, which rebuilds the whole list.
 */
package org.peltaren.phone.ui.catalog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordaria.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import org.peltaren.core.model.Country;
import org.peltaren.core.model.State;
import org.peltaren.phone.R;
import org.peltaren.util.Analytics;

public class CountryStatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_COUNTRY = 0;
    private static final int TYPE_STATE = 1;

    private List<Country> countries = new ArrayList<>();
    /**
     * Ids of the countries whose states are shown right after them.
     */
    private List<Integer> expandedCountryIds = new ArrayList<>();
    private State selectedState = null;
    private StateSelectionListener stateListener;
    private String sourceName;

    // Maps an adapter position to a country or, inside an expanded country, to one of its states.
    private Object getItemAt(final int pos) {
        // Example: country A expanded with two states, then country B collapsed. Position 0 is A,
        // 1 and 2 are A's states, 3 is B. A position past the end returns null.
        Object item = null;

        for (int i = 0, j = 0; i < countries.size(); i++) {
            Country c = countries.get(i);

            if (j == pos) {
                item = c;
                break;
            }

            if (expandedCountryIds.contains(c.getId())) {
                // Skips the expanded country's own row before counting its states.
                j++;

                for (int k = 0; k < c.getStates().size(); k++) {
                    if (j == pos) {
                        item = c.getStates().get(k);
                        break;
                    }

                    j++;
                }
            } else {
                j++;
            }

            if (item != null) {
                break;
            }
        }

        return item;
    }

    private void toggleCountry(Country c) {
        if (expandedCountryIds.contains(c.getId())) {
            expandedCountryIds.remove((Integer) c.getId());
        } else {
            expandedCountryIds.add(c.getId());
        }

        notifyDataSetChanged();
    }

    private void selectState(State state, boolean external) {
        // Acts only for a non-null state whose id differs from the current selection; null or the
        // same state leaves everything as it is.
        if (selectedState == null && state != null || selectedState != null && state != null  && selectedState.getId() != state.getId()) {
            selectedState = state;

            Country c = null;
            for (Country ct : countries) {
                if (ct.getId() == state.getCountryId()) {
                    c = ct;
                    break;
                }
            }

            // Expands the owning country so the newly selected state can be seen; a country that
            // is already expanded is left open.
            if (c != null && !expandedCountryIds.contains(c.getId())) {
                toggleCountry(c);
            }

            // Only clicks pass external as true; setData passes false, so the starting selection
            // is not reported to stateListener.
            if (external) {
                stateListener.onStateSelected(state);
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // One row per country, plus one per state of every expanded country; for the example in
        // getItemAt this gives 2 + 2 = 4.
        int count = countries.size();

        for (Country country : countries) {
            if (expandedCountryIds.contains(country.getId())) {
                count += country.getStates().size();
            }
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position) instanceof State? TYPE_STATE : TYPE_COUNTRY;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StateHolder) {
            ((StateHolder) holder).bindState((State) getItemAt(position));
        } else {
            // A ClassCastException means the item at this position is not a Country; it is logged
            // and the row is left as it was.
            try {
                ((CountryHolder) holder).bindCountry((Country) getItemAt(position));
            } catch (ClassCastException e) {
                ErrorLogger.log(e);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh;

        if (viewType == TYPE_STATE) {
            View view = inflater.inflate(R.layout.row_state, parent, false);
            vh = new StateHolder(view, this);
        } else {
            View view = inflater.inflate(R.layout.row_country, parent, false);
            vh = new CountryHolder(view, this);
        }

        return vh;
    }

    /**
     * Walks the rows in the same order as getItemAt. A country gives the index of its own row, a
     * state in an expanded country gives its row, and an item that is not found gives the row
     * count.
     */
    public int positionOf(Object item) {
        int pos = 0;

        for (int i = 0; i < countries.size(); i++) {
            Country c = countries.get(i);

            if (c.equals(item)) {
                break;
            }

            if (expandedCountryIds.contains(c.getId())) {
                pos++;

                for (int k = 0; k < c.getStates().size(); k++) {
                    if (c.getStates().get(k).equals(item)) {
                        return pos;
                    }

                    pos++;
                }
            } else {
                pos++;
            }
        }

        return pos;
    }

    public void setStateListener(StateSelectionListener l) {
        stateListener = l;
    }

    public void setData(List<Country> countries, State state) {
        this.countries.clear();

        if (countries != null) {
            this.countries.addAll(countries);
        }

        // Runs after the countries are replaced, so the owning country can be found and expanded.
        selectState(state, false);

        notifyDataSetChanged();
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public interface StateSelectionListener {
        void onStateSelected(State state);
    }

    static class CountryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rc_title)
        Button titleView;

        private CountryStatesAdapter adapter;

        CountryHolder(@NonNull View itemView, CountryStatesAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        private void bindCountry(Country c) {
            if (c != null) {
                titleView.setText(c.getCountryName());
                // The title is activated while the country is collapsed and cleared while its
                // states are shown.
                titleView.setActivated(!adapter.expandedCountryIds.contains(c.getId()));
            } else {
                titleView.setText(null);
                titleView.setActivated(false);
            }
        }

        @OnClick(R.id.rc_title)
        void onTitleClicked() {
            Country c = (Country) adapter.getItemAt(getAdapterPosition());
            if (c != null) {
                Analytics.getInstance().logEventWithLabel("Country Clicked", adapter.sourceName, c.getCountryName());
                adapter.toggleCountry(c);
            }
        }
    }

    static class StateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rs_title)
        TextView titleView;

        private CountryStatesAdapter adapter;

        StateHolder(@NonNull View itemView, CountryStatesAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
        }

        private void bindState(State s) {
            if (s != null) {
                titleView.setText(s.getName());
                // Selection is compared by id, so a State object that is equal but distinct still
                // shows as selected.
                titleView.setSelected(adapter.selectedState != null && adapter.selectedState.getId() == s.getId());
            } else {
                titleView.setText(null);
                titleView.setSelected(false);
            }
        }

        @OnClick(R.id.rs_title)
        void onTitleClicked() {
            // Selecting the state already selected does nothing, since selectState ignores a state
            // with the same id.
            State state = (State) adapter.getItemAt(getAdapterPosition());
            adapter.selectState(state, true);
        }
    }
}
