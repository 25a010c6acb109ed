/*
 * Runs three independent checks against the Room database under Robolectric. The first runs
 * CustomerProvider's name search, which comes back as an Rx stream read with blockingFirst. The
 * second runs a content-provider query built from the shared SelectionClauses and SortOrders
 * constants. The third inserts a row directly into SQLite to see a trigger fill a null column.
 * Rows come from the save and product helpers, and tearDown closes the shared database after each
 * test.
 */
package org.peltaren.core.database.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.DatabaseProvider;
import org.peltaren.core.database.RoofingDatabase;
import org.peltaren.core.database.SelectionClauses;
import org.peltaren.core.database.SortOrders;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerProduct;
import org.peltaren.core.model.ProductSearchResult;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The query rules the customer and product screens rest on: name search with the date sort in
 * both directions, selection clauses and sort orders through the content provider, and the
 * default-values trigger.
 */
@RunWith(RobolectricTestRunner.class)

public class QueryRulesTest {

    @After
    public void tearDown() {
        RoofingDatabase.closeDatabase();
    }

    @Test
    public void nameSearchSortsByDateBothWays() {
        Context context = RuntimeEnvironment.getApplication();
        CustomerProvider customers = new CustomerProvider(context);
        // The dates are 1000 ms apart in save order, so the first customer is oldest and the third
        // newest; the first row returned then shows which sort direction was applied.
        save(customers, "Ann", "Lee", 1000L);
        save(customers, "Anna", "Moss", 2000L);
        save(customers, "Bob", "Ray", 3000L);

        // The search term matches the first two first names (the second contains it) but not the
        // third, hence two results; ascending puts the earlier date first.
        List<ProductSearchResult> ascending = customers.searchByNameSorted("Ann", true).blockingFirst();
        assertEquals(2, ascending.size());
        assertEquals("Ann", ascending.get(0).getCustomer().getFirstName());
        List<ProductSearchResult> descending = customers.searchByNameSorted("Ann", false).blockingFirst();
        // Descending puts the later of the two matches first.
        assertEquals("Anna", descending.get(0).getCustomer().getFirstName());
        // The text is wrapped in % and the space becomes %, so the LIKE pattern matches both words
        // in that order with anything between them.
        assertEquals("%red%roof%", BaseRepository.toContainsPattern("red roof"));
    }

    @Test
    public void providerAppliesSelectionAndSortOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // The provider must be registered for the content resolver query below to reach it; the
        // rows themselves are saved through CustomerProductProvider.
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        CustomerProductProvider products = new CustomerProductProvider(context);
        products.save(product(1, "Shingle"));
        products.save(product(1, "Gutter"));
        products.save(product(2, "Vent"));

        // Only the name column is projected, the selection binds customer id 1, and the descending
        // id order is expected to put the later saved match first.
        Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://" + DatabaseProvider.AUTHORITY + "/CustomerProductTable"), new String[]{"name"},
                SelectionClauses.CUSTOMER_ID_WHERE, new String[]{"1"}, SortOrders.ID_DESC_ORDER);
        // Two of the three products belong to customer 1, and the second one saved is expected
        // first.
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Gutter", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void defaultValuesTriggerReplacesNull() {
        // No provider setup is needed here: the database is opened directly and the insert goes
        // straight to SQLite, so the trigger alone supplies the value.
        SupportSQLiteDatabase db = RoofingDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getOpenHelper().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", "Sketch");
        // customer_id is left out of the values, so the row is inserted with that column null.
        values.put("material_list_id", 0);
        // Conflict algorithm 0 is SQLiteDatabase.CONFLICT_NONE.
        db.insert("SimulatorDrawingTable", 0, values);
        Cursor cursor = db.query("select customer_id from SimulatorDrawingTable where name='Sketch'");
        cursor.moveToFirst();
        // The trigger has replaced the null customer_id with -1.
        assertEquals(-1, cursor.getInt(0));
        cursor.close();
    }

    private static void save(CustomerProvider customers, String first, String last, long millis) {
        Customer2 customer = new Customer2();
        customer.setFirstName(first);
        customer.setLastName(last);
        Calendar date = Calendar.getInstance();
        // A fixed base plus the offset keeps the three dates in a known order whatever the current
        // clock says.
        date.setTimeInMillis(1_700_000_000_000L + millis);
        customer.setDate(date);
        customers.saveCustomer(customer, false, false);
    }

    private static CustomerProduct product(int customerId, String name) {
        CustomerProduct product = new CustomerProduct();
        product.setCustomerId(customerId);
        product.setName(name);
        return product;
    }
}
