/*
 * Runs an inspection's specs step inside HomeActivity against the app's database. An inspection
 * row is inserted through InspectionProvider, and its specs fragment is shown. The test then moves
 * between InspectionSpecsFragment, CreateDescriptionFragment and DescriptionsFragment by clicks
 * and touches. After each step it checks both the screen on top and what the provider holds. Every
 * screen change is awaited with waitFor, since fragments and database reads complete only after
 * the looper runs.
 */
package org.peltaren.phone.ui.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.InspectionProvider;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.phone.R;
import org.peltaren.phone.ui.home.HomeActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * Descriptions on the specs step: one is written from a field (refused while its text is empty), then
 * picked from the saved ones into a field, then deleted; the step counts the saved ones and offers
 * them only while there are any.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class InspectionDescriptionsTest {

    /**
     * Up to 250 rounds, each moving the looper's clock 20 ms and sleeping 20 ms, about 5 seconds;
     * the clock is advanced so delayed posts and animations run.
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
     * The view check keeps a fragment that is added but not yet created from counting as shown.
     */
    private static boolean shown(HomeActivity home, Class<? extends Fragment> screen) {
        return screen.isInstance(top(home)) && top(home).getView() != null;
    }

    /** A click, then the main looper runs (Butter Knife takes one click per loop). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * blockingFirst waits for the first value of the descriptions stream, so the count is what the
     * database holds at that moment.
     */
    private static int saved(InspectionProvider provider) {
        return provider.getAllDescriptions().blockingFirst().size();
    }

    /**
     * Null until the list is inflated and its first row is laid out, so callers can poll on it.
     */
    private static RecyclerView.ViewHolder firstRow(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.fd_descriptions_list);
        return list == null ? null : list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void descriptionIsWrittenPickedAndDeleted() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        InspectionProvider provider = new InspectionProvider(home);
        InspectionEntity inspection = new InspectionEntity();
        inspection.setCustomerId(8);
        inspection.setDate(Calendar.getInstance());
        // insertInspection fills in the entity's id, which every later lookup uses.
        provider.insertInspection(inspection);
        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, InspectionSpecsFragment.newInstance(inspection.getId())).commit();
        waitFor(() -> shown(home, InspectionSpecsFragment.class));

        // the scope field is opened and its text saved as a description
        View scope = top(home).requireView().findViewWithTag("0");
        // The view tagged "0" is the scope field; its header is clicked first to open it, so its
        // edit text and save control can be used.
        click(scope.findViewById(R.id.veiHeaderTV));
        EditText field = scope.findViewById(R.id.vdetEditText);
        field.requestFocus();
        field.setText("Moss on the north slope");
        click(scope.findViewById(R.id.vdetSaveTV));
        // Saving from the field opens the create screen with that field's text already filled in.
        waitFor(() -> shown(home, CreateDescriptionFragment.class));
        assertEquals("Moss on the north slope", ((TextView) home.findViewById(R.id.fcd_description)).getText().toString());

        // with a title but an empty description it is refused
        TextView text = home.findViewById(R.id.fcd_description);
        ((TextView) home.findViewById(R.id.fcd_title)).setText("Moss");
        text.setText("");
        click(home.findViewById(R.id.fcd_save));
        // The refusal is a toast with fcd_not_filled_error; the screen stays and nothing reaches
        // the database.
        assertEquals(home.getString(R.string.fcd_not_filled_error), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home, CreateDescriptionFragment.class));
        assertEquals(0, saved(provider));

        text.setText("Moss on the north slope");
        click(home.findViewById(R.id.fcd_save));
        // A valid save returns to the specs step, whose saved-descriptions control is visible once
        // the count is 1.
        waitFor(() -> shown(home, InspectionSpecsFragment.class)
                && home.findViewById(R.id.fis_saved_descriptions).getVisibility() == View.VISIBLE);
        assertEquals(1, saved(provider));

        // the field is changed, then the saved description is picked into it again
        ((EditText) top(home).requireView().findViewWithTag("0").findViewById(R.id.vdetEditText)).setText("Clean roof");
        click(home.findViewById(R.id.fis_saved_descriptions));
        waitFor(() -> shown(home, DescriptionsFragment.class) && firstRow(home) != null);
        View title = firstRow(home).itemView.findViewById(R.id.rd_description_title);
        // The row shows the title typed earlier, not the description text.
        assertEquals("Moss", ((TextView) title).getText().toString());
        long now = SystemClock.uptimeMillis();
        // The row is picked by touch, not click: a lone ACTION_UP at (1,1) is dispatched straight
        // to the title.
        MotionEvent tap = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0);
        title.dispatchTouchEvent(tap);
        // The event came from obtain's pool, so it is handed back once dispatched.
        tap.recycle();
        waitFor(() -> shown(home, InspectionSpecsFragment.class));
        // The picked description's text, not its title and not the "Clean roof" typed before, is
        // what the inspection's scope holds.
        assertEquals("Moss on the north slope", provider.getInspection(inspection.getId()).getScope());

        // deleted from the saved ones: the step no longer offers them
        click(home.findViewById(R.id.fis_saved_descriptions));
        waitFor(() -> shown(home, DescriptionsFragment.class) && firstRow(home) != null);
        // The remove control asks for confirmation; the positive button deletes.
        click(firstRow(home).itemView.findViewById(R.id.rd_remove));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion ends when the database count reaches 0, not when the row leaves the screen.
        waitFor(() -> saved(provider) == 0);
        home.onBackPressed();
        // With no saved descriptions the control is GONE, not merely hidden.
        waitFor(() -> shown(home, InspectionSpecsFragment.class)
                && home.findViewById(R.id.fis_saved_descriptions).getVisibility() == View.GONE);
        provider.close();
    }
}
