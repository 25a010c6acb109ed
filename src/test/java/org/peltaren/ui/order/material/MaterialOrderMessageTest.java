/*
 * Checks how the order's sections write the distributor message into shared HTML and plain-text
 * builders. Materials are first stored through MaterialProvider and then given quantities in
 * ItemsSection. ItemsSection groups them under the category names passed to setCategories, in that
 * order, and sorts each group by the materials' sort order. The first test also checks that
 * DistMailStore keeps distributor addresses and matches them exactly.
 */
package org.peltaren.ui.order.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.provider.MaterialProvider;
import org.peltaren.core.model.Material;
import org.peltaren.ui.estimate.util.DistMailStore;
import org.peltaren.ui.order.material.model.ContractorSection;
import org.peltaren.ui.order.material.model.DeliverySection;
import org.peltaren.ui.order.material.model.ItemsSection;
import org.peltaren.ui.order.material.model.JobInfoSection;
import org.peltaren.ui.order.material.model.OrderSection;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The material order's sections compose the message for the distributor, with its items. */
@RunWith(RobolectricTestRunner.class)
public class MaterialOrderMessageTest {

    /**
     * Only id, name, category and sort order are set; the sort order decides an item's place
     * within its category.
     */
    private static Material material(int id, String name, String category, int sortOrder) {
        Material m = new Material();
        m.setId(id);
        m.setName(name);
        m.setCategory(category);
        m.setSortOrder(sortOrder);
        return m;
    }

    @Test
    public void orderMessageHoldsJobContractorDeliveryAndItemsByCategory() {
        MaterialProvider provider = new MaterialProvider(RuntimeEnvironment.getApplication());
        Material shingles = material(1, "Architectural shingles", "Shingles", 2);
        Material starter = material(2, "Starter strip", "Shingles", 1);
        Material nails = material(3, "Coil nails", "Accessories", 1);
        for (Material m : Arrays.asList(shingles, starter, nails)) {
            // All materials are stored, and the provider is closed, before any section is built.
            provider.addMaterial(m);
        }
        provider.close();

        JobInfoSection job = new JobInfoSection();
        job.setJobName("Smith roof");
        job.setPurchaseOrder("PO-77");
        job.setDeliveryDate("05/06/2026");
        job.setContractPhone("555-0100");
        ContractorSection contractor = new ContractorSection();
        contractor.setCompanyName("Top Roofs");
        contractor.setEmail("orders@toproofs.test");
        DeliverySection delivery = new DeliverySection();
        ItemsSection items = new ItemsSection();
        // Seven category slots are passed; empty strings fill the unused ones.
        items.setCategories("Shingles", "Accessories", "", "", "", "", "");
        items.setItemAmount(shingles, 30);
        items.setItemAmount(starter, 2);
        items.setItemAmount(nails, 4);
        // 30 + 2 + 4 = 36: the total adds quantities across all categories.
        assertEquals(36, items.getTotalQuantity());

        List<OrderSection> order = Arrays.asList(items, job, contractor, delivery);
        StringBuilder html = new StringBuilder();
        StringBuilder text = new StringBuilder();
        // Every section appends to the same two builders, so the message keeps the list order,
        // with items first.
        for (OrderSection section : order) {
            section.appendHtml(html);
            section.appendPlainText(text);
        }

        String message = html.toString();
        assertTrue(message.contains("Smith roof"));
        assertTrue(message.contains("PO-77"));
        assertTrue(message.contains("Top Roofs"));
        assertTrue(message.contains("Architectural shingles"));
        // items sorted by their order inside the category: starter (1) before shingles (2)
        assertTrue(message.indexOf("Starter strip") < message.indexOf("Architectural shingles"));
        // each category is headed once, with its number of items
        assertTrue(message.contains("Total Items:2"));
        assertTrue(message.contains("Total Items:1"));
        // The raw key JI_JobName must not survive into the message.
        assertFalse(message.contains("JI_JobName"));

        String plain = text.toString();
        assertTrue(plain.contains("SHINGLES"));
        // Plain text numbers the items within a category from 1 in sort order and writes name,
        // then quantity, under the category name in capitals.
        assertTrue(plain.contains("1. Starter strip: 2"));
        assertTrue(plain.contains("2. Architectural shingles: 30"));
        assertTrue(plain.contains("orders@toproofs.test"));

        // the distributor's address is remembered (the store may hold addresses of earlier orders)
        String dist = "dist" + System.nanoTime() + "@supply.test";
        String other = "other" + System.nanoTime() + "@supply.test";
        // The nanoTime suffixes make both addresses new, so this check is false even when the
        // store keeps addresses from earlier runs.
        assertFalse(DistMailStore.containsEmail(dist));
        DistMailStore.addEmail(dist);
        DistMailStore.addEmail(other);
        assertTrue(DistMailStore.containsEmail(dist));
        assertTrue(DistMailStore.containsEmail(other));
        // Dropping the last five characters leaves a prefix of a stored address, which must not
        // match, so a lookup compares the whole address.
        assertFalse(DistMailStore.containsEmail(dist.substring(0, dist.length() - 5)));
    }

    @Test
    public void itemsAreGroupedInTheGivenOrderOfFewerThanSevenCategories() {
        MaterialProvider provider = new MaterialProvider(RuntimeEnvironment.getApplication());
        Material shingles = material(11, "Three-tab shingles", "Shingles", 1);
        Material nails = material(12, "Roofing nails", "Accessories", 1);
        provider.addMaterial(shingles);
        provider.addMaterial(nails);
        provider.close();

        ItemsSection items = new ItemsSection();
        // Two names, in the reverse of the first test's order; the output follows this order, not
        // the materials' ids.
        items.setCategories("Accessories", "Shingles");
        items.setItemAmount(shingles, 10);
        items.setItemAmount(nails, 3);
        StringBuilder html = new StringBuilder();
        items.appendHtml(html);
        StringBuilder text = new StringBuilder();
        items.appendPlainText(text);

        int nailsAt = html.indexOf("Roofing nails");
        assertTrue(nailsAt >= 0 && nailsAt < html.indexOf("Three-tab shingles"));
        int heading = text.indexOf("ACCESSORIES");
        assertTrue(heading >= 0 && heading < text.indexOf("SHINGLES"));
    }
}
