/*
 * Two Robolectric tests drive CustomerProvider, along with its product and task providers, against
 * the database, which is closed after each test. The first follows one customer from save to
 * delete. It checks the count, the name search, a summary with one task and one product, an
 * update, and that no task is counted after the delete. The second checks that nearby search still
 * lists a customer when no current location is known.
 */
package org.peltaren.core.database.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.RoofingDatabase;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerProduct;
import org.peltaren.core.model.ProjectSummary;
import org.peltaren.core.model.Task;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Customers: a customer with address, notes, a product and a task is saved, listed, searched by
 * name, updated and deleted through the providers, and the project summary counts its parts.
 */
@RunWith(RobolectricTestRunner.class)

public class CustomersTest {

    @After
    public void tearDown() {
        RoofingDatabase.closeDatabase();
    }

    @Test
    public void customerLifecycle() {
        Context context = RuntimeEnvironment.getApplication();
        // Both tests mark external storage as mounted before building the provider.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CustomerProvider customers = new CustomerProvider(context);

        Customer2 customer = new Customer2();
        customer.setFirstName("Ann");
        customer.setLastName("Lee");
        customer.setAddress("1 Main St");
        customer.setCity("Springfield");
        customer.setNotes("Gutter leaks");
        // The returned id links the product and the task to this customer.
        int id = customers.saveCustomer(customer, true, true);

        CustomerProduct product = new CustomerProduct();
        product.setCustomerId(id);
        product.setName("Cedar shingle");
        product.setType("Roof");
        new CustomerProductProvider(context).save(product);

        Task task = new Task();
        task.setCustomerId(id);
        task.setTitle("Call back");
        task.setStart(Calendar.getInstance());
        new TaskProvider(context).save(task);

        assertEquals(1, customers.getCustomerCount());
        // The caller supplies the % wildcards, so "%Ann%" matches names containing Ann and "%Bob%"
        // matches none.
        assertEquals(1, customers.searchCustomersByName("%Ann%").size());
        assertEquals(0, customers.searchCustomersByName("%Bob%").size());
        assertEquals("1 Main St", customers.getCustomer(id).getAddress());

        // blockingFirst waits for the first summary the observable emits, built from the customer,
        // task and product saved above.
        ProjectSummary summary = customers.observeCustomerEntities(id).blockingFirst();
        assertEquals("Ann Lee", summary.getFullName());
        assertEquals(1, summary.getTasksCount());
        assertEquals(1, summary.getProductsCount());

        // The same object, now holding Smith, is written back and then read again by id.
        customer.setLastName("Smith");
        customers.updateCustomer(customer);
        assertEquals("Smith", customers.getCustomer(id).getLastName());

        customers.deleteCustomer(id);
        assertEquals(0, customers.getCustomerCount());
        assertNull(customers.getCustomer(id));
        // After the delete, the task saved for this id is no longer counted.
        assertEquals(0, customers.countTasks(id));
    }

    @Test
    public void nearbySearchWithoutLocationListsCustomers() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CustomerProvider customers = new CustomerProvider(context);

        // The customer has coordinates, so the test turns only on the missing current location.
        Customer2 customer = new Customer2();
        customer.setFirstName("Ann");
        customer.setLastName("Lee");
        customer.setLatitude("40.1");
        customer.setLongitude("-75.2");
        customers.saveCustomer(customer, true, true);

        // Nearby search chosen while no current location is known.
        assertEquals(1, customers.searchCustomers("", null, Arrays.asList(1),
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList()).blockingFirst().size());
    }
}
