/*
 * Builds a SavedMeasurementsPopupView on the app theme, sizes it to 1080 by 1920 pixels, feeds it
 * Measure lists through setMeasurements, and checks the results. It checks the RecyclerView
 * adapter's count, the search field's visibility and the measurements passed to the click
 * callback. After each change of data or search text the view is measured and laid out again so
 * the list binds its rows before positions are queried.
 */
package org.peltaren.phone.ui.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.model.Measure;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.measure.view.SavedMeasurementsPopupView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job "Open an autosaved measurement": the search screen's popup lists the saved measurements,
 * offers a search by address once there are seven or more, filters as the user types, and hands
 * the tapped one to the screen.
 */
@RunWith(RobolectricTestRunner.class)

public class SavedMeasurementsPopupTest {

    private SavedMeasurementsPopupView popup;

    @Before
    public void setUp() {
        // The theme wrapper lets the inflated layout resolve the app's theme attributes.
        popup = new SavedMeasurementsPopupView(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // An exact measure followed by layout gives the RecyclerView a real size; without a size
        // it lays out no rows.
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 1080, 1920);
    }

    /**
     * Each Measure gets the given id and address, the name "Measurement " plus the id, and the
     * current date, so tests tell rows apart by id and address.
     */
    private static Measure measure(int id, String address) {
        Measure m = new Measure();
        m.setId(id);
        m.setAddress(address);
        m.setName("Measurement " + id);
        m.setDate(Calendar.getInstance());
        return m;
    }

    private RecyclerView list() {
        return popup.findViewById(R.id.recycler_view);
    }

    /**
     * The same measure and layout as in setUp, repeated after new data or new search text so
     * findViewHolderForAdapterPosition can return a bound row instead of null.
     */
    private void layout() {
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 1080, 1920);
    }

    @Test
    public void fewMeasurementsAreListedWithoutSearch() {
        List<Measure> saved = new ArrayList<>();
        saved.add(measure(1, "12 Elm Street"));
        saved.add(measure(2, "4 Oak Avenue"));
        popup.setMeasurements(saved);
        layout();

        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(View.GONE, popup.findViewById(R.id.search).getVisibility());
    }

    @Test
    public void manyMeasurementsCanBeSearchedByAddressAndOpened() {
        List<Measure> saved = new ArrayList<>();
        // Ids 1 to 8 alternate: the even ids 2, 4, 6 and 8 get "Elm Street" and the odd ids get
        // "Oak Avenue". Eight entries reach the threshold of seven for search, and "elm" should
        // match four of them.
        for (int i = 1; i <= 8; i++) {
            saved.add(measure(i, i % 2 == 0 ? i + " Elm Street" : i + " Oak Avenue"));
        }
        final List<Measure> opened = new ArrayList<>();
        // The callback appends each opened measurement, so the test can count the clicks and
        // inspect what was passed.
        popup.setOnMeasurementClicked(opened::add);
        popup.setMeasurements(saved);
        layout();

        EditText search = popup.findViewById(R.id.search);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(8, list().getAdapter().getItemCount());

        // The query is lower case while the addresses read "Elm", so the expected count of 4
        // requires a case-insensitive match.
        search.setText("elm");
        layout();
        assertEquals(4, list().getAdapter().getItemCount());

        RecyclerView.ViewHolder first = list().findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        TextView address = first.itemView.findViewById(R.id.rmaAddress);
        assertTrue(address.getText().toString().contains("Elm"));
        // The tap goes to rmaUpperContainer, the part of the row that reports the click.
        first.itemView.findViewById(R.id.rmaUpperContainer).performClick();
        assertEquals(1, opened.size());
        // The first filtered row is id 2, so the filter keeps the order of the input list.
        assertEquals("2 Elm Street", opened.get(0).getAddress());
    }

    @Test
    public void anEmptyListHidesThePopup() {
        // The popup is made visible first, so the later GONE can only come from the empty list.
        popup.setVisibility(View.VISIBLE);
        popup.setMeasurements(new ArrayList<>());
        // The popup fades out; once the fade is over it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(0, list().getAdapter().getItemCount());
    }
}
