package org.peltaren.phone.ui.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.SectionItem;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.HomeActivity;
import org.peltaren.phone.ui.inspection.adapter.InspectionAdapter;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The sections of an inspection, from its steps in HomeActivity: going on to the details step asks
 * for the number of sections, which are made with their letters and shown by them on the details
 * step's rows; the details step adds one more and
 * opens the saved descriptions;
 * typing a smaller number on the sections step removes the last ones.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class InspectionSectionsTest {

    /**
     * At most 250 rounds of 20 ms looper time plus 20 ms real sleep, about 5 s of each, then the
     * test fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    private static Fragment top(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Joins the letters of every adapter item in order; null until the list has its adapter.
     */
    private static String letters(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.fisdPhotosList);
        if (list == null || list.getAdapter() == null) return null;
        StringBuilder letters = new StringBuilder();
        for (SectionItem item : ((InspectionAdapter) list.getAdapter()).getItems()) {
            letters.append(item.getSection().getLetter());
        }
        return letters.toString();
    }

    /** The section label shown on a row of the details step, or null while it is not shown. */
    private static String label(HomeActivity home, int position) {
        // Called only after letters() has seen the list, so it is not null-checked here.
        RecyclerView list = home.findViewById(R.id.fisdPhotosList);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        TextView title = row == null ? null : row.itemView.findViewById(R.id.rspSectionTitle);
        // isShown is false while the view or any ancestor is hidden.
        return title == null || !title.isShown() ? null : title.getText().toString();
    }

    @Test
    public void sectionsAreAskedForAddedAndRemoved() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        InspectionProvider provider = new InspectionProvider(home);
        InspectionEntity inspection = new InspectionEntity();
        inspection.setCustomerId(6);
        inspection.setDate(Calendar.getInstance());
        provider.insertInspection(inspection);
        long id = inspection.getId();

        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, InspectionSectionsFragment.newInstance(id)).commit();
        // commit is asynchronous; the wait runs the looper until the view exists.
        waitFor(() -> top(home) instanceof InspectionSectionsFragment && top(home).getView() != null);

        // on to the details step: the number of sections is asked first
        home.findViewById(R.id.vis_next_button).performClick();
        // The number of sections is asked in a dialog before the step changes.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.deti_edit_text)).setText("2");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the step change and the list rebuilt with one item per new section.
        waitFor(() -> top(home) instanceof InspectionDetailsFragment && "AB".equals(letters(home)));
        // each row says its section
        waitFor(() -> label(home, 1) != null);
        assertEquals("A", label(home, 0));
        assertEquals("B", label(home, 1));
        assertNotNull("the inspection is kept", provider.getInspection(id));
        assertEquals(2, provider.countSections(id));

        // the details step adds a section with the next letter
        home.findViewById(R.id.fisdAddSection).performClick();
        // The added section takes the letter after the last one, "C" after "B".
        waitFor(() -> "ABC".equals(letters(home)));

        // its add-description button opens the saved descriptions to pick or write one
        home.findViewById(R.id.fisdAddDescriptionBtn).performClick();
        waitFor(() -> top(home) instanceof DescriptionsFragment && top(home).getView() != null);
        home.onBackPressed();
        // Coming back keeps all three sections.
        waitFor(() -> top(home) instanceof InspectionDetailsFragment && "ABC".equals(letters(home)));

        // back on the sections step a smaller number removes the last sections
        home.findViewById(R.id.vis_back_button).performClick();
        waitFor(() -> top(home) instanceof InspectionSectionsFragment && top(home).getView() != null);
        EditText number = home.findViewById(R.id.fis_value_number);
        // The field still holds the number typed in the dialog.
        assertEquals("2", number.getText().toString());
        // Changing the text alone starts the removal; no button is pressed.
        number.setText("1");
        // Going from three stored sections to 1 drops B and C.
        waitFor(() -> provider.countSections(id) == 1);
        List<InspectionSection> left = provider.getSectionsOfInspection(id);
        assertEquals("A", left.get(0).getLetter());
        provider.close();
    }
}
