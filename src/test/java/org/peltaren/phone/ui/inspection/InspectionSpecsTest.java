/*
 * Opens InspectionSpecsFragment for a freshly inserted inspection, types the stories, roof age and
 * scope, and reads the inspection back through InspectionProvider to see that typing alone stored
 * the values. It then removes the fragment, opens a new one for the same id and expects the form
 * to show what was stored. The helpers open the screen synchronously and read field text, so each
 * step sees settled views.
 */
package org.peltaren.phone.ui.inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.inspection.view.ExpandableInspectionView;
import org.robolectric.Robolectric;

import java.util.Calendar;

/** The roof specifications form is filled in, saved, and shown again when the step is reopened. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class InspectionSpecsTest {

    /**
     * commitNow attaches the fragment at once, and idling the main looper then runs any work the
     * screen posted while starting, so callers get a screen whose fields are already bound.
     */
    private static InspectionSpecsFragment open(AppCompatActivity activity, long inspectionId) {
        InspectionSpecsFragment screen = InspectionSpecsFragment.newInstance(inspectionId);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, screen).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String text(InspectionSpecsFragment screen, int id) {
        return ((TextView) screen.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void specsAreSavedAndShownAgainOnReopening() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app theme is applied before any of the screen's views are inflated.
        activity.setTheme(R.style.AppTheme);
        InspectionProvider provider = new InspectionProvider(activity);
        InspectionEntity inspection = new InspectionEntity();
        inspection.setCustomerId(4);
        inspection.setDate(Calendar.getInstance());
        provider.insertInspection(inspection);

        InspectionSpecsFragment screen = open(activity, inspection.getId());
        ((EditText) screen.requireView().findViewById(R.id.fis_value_stories)).setText("2");
        ((EditText) screen.requireView().findViewById(R.id.fis_value_age)).setText("15");
        // The scope field sits inside an ExpandableInspectionView found by the tag "0"; the text
        // goes into its inner edit text.
        ExpandableInspectionView scope = (ExpandableInspectionView) screen.requireView().findViewWithTag("0");
        ((EditText) scope.findViewById(R.id.vdetEditText)).setText("Whole roof, north and south slopes");
        // Idling lets work posted by the text changes run before the database is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Values are read from the database rather than the screen, so stories 2, age 15 and the
        // scope text must have been stored without any save action.
        InspectionEntity saved = provider.getInspection(inspection.getId());
        assertEquals(2, saved.getStoriesNum());
        assertEquals(15, saved.getRoofAge());
        assertEquals("Whole roof, north and south slopes", saved.getScope());

        // leave the step and open it again: the form shows what was saved
        activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        // A new fragment instance carries no view state from the first one, so the values it shows
        // can only come from the stored inspection.
        InspectionSpecsFragment again = open(activity, inspection.getId());
        assertEquals("2", text(again, R.id.fis_value_stories));
        assertEquals("15", text(again, R.id.fis_value_age));
        ExpandableInspectionView scopeAgain = (ExpandableInspectionView) again.requireView().findViewWithTag("0");
        // The scope is read through the expandable view's getDescription rather than from its
        // inner edit text.
        assertEquals("Whole roof, north and south slopes", scopeAgain.getDescription());
        provider.close();
    }
}
