/*
 * Saves estimates, inspections, measurements and photos for one customer through their providers,
 * then reads them back. setUp stores a fresh customer before each test and tearDown closes the
 * shared database. Each test checks that ids, ordering and nested parts survive the round trip.
 * Two helpers build estimate parts and inspection sections.
 */
package org.peltaren.core.database.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.RoofingDatabase;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.SectionPhoto;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Estimates, inspections, measurements and photos are saved and read back with their parts
 * through their providers.
 */
@RunWith(RobolectricTestRunner.class)

public class PartsTest {

    private Context context;
    /**
     * Id returned by saveCustomer in setUp; every test ties its rows to this customer.
     */
    private int customerId;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Customer2 customer = new Customer2();
        customer.setFirstName("Ann");
        customer.setLastName("Lee");
        // The returned id is the key the other providers link their rows to.
        customerId = new CustomerProvider(context).saveCustomer(customer, false, true);
    }

    @After
    public void tearDown() {
        // Closes the shared database so the next test opens it again.
        RoofingDatabase.closeDatabase();
    }

    @Test
    public void estimateIsSavedWithItsPartTree() {
        EstimatePartProvider provider = new EstimatePartProvider(context);
        Estimate estimate = new Estimate();
        estimate.setCustomerId(customerId);
        // The tree has a root of type 1 with one child of type 4, plus a second top-level part of
        // type 2.
        EstimatePart root = part(1, "{\"title\":\"Roof\"}");
        root.getSubParts().add(part(4, "{}"));
        estimate.setParts(Arrays.asList(root, part(2, "{}")));

        // saveEstimate returns the new estimate id used by every lookup below.
        long estimateId = provider.saveEstimate(estimate);

        Estimate stored = provider.getEstimateWithParts(estimateId);
        assertEquals(customerId, stored.getCustomerId());
        // Fetches by estimate id and 1, and is expected to return the root with its JSON data
        // unchanged.
        EstimatePart storedRoot = provider.getEstimatePart(estimateId, 1);
        assertEquals("{\"title\":\"Roof\"}", storedRoot.getData());
        // Children are looked up by the stored root's id, so only the nested part of type 4 comes
        // back, not the type 2 sibling.
        List<EstimatePart> children = provider.getChildParts(storedRoot.getId());
        assertEquals(1, children.size());
        assertEquals(4, children.get(0).getType());
    }

    @Test
    public void eachEstimateGetsItsOwnNumber() {
        EstimatePartProvider provider = new EstimatePartProvider(context);
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            Estimate estimate = new Estimate();
            estimate.setCustomerId(customerId);
            estimate.setParts(Arrays.asList(part(1, "{}")));
            // Two estimates for the same customer, saved one after the other.
            ids[i] = provider.saveEstimate(estimate);
        }

        // Numbers follow save order: the first estimate is 1 and the second is 2.
        assertEquals(1, provider.getEstimateNumber(ids[0]));
        assertEquals(2, provider.getEstimateNumber(ids[1]));
    }

    @Test
    public void inspectionSectionsGetLettersAndKeepPhotos() {
        InspectionProvider provider = new InspectionProvider(context);
        InspectionEntity inspection = new InspectionEntity();
        inspection.setCustomerId(customerId);
        // The assertions below use inspection.getId(), so insertInspection must fill in the
        // generated id on the entity.
        provider.insertInspection(inspection);

        InspectionSection front = section(inspection.getId(), "Front slope");
        InspectionSection back = section(inspection.getId(), "Back slope");
        provider.insertSection(front);
        // Letters follow insertion order: the first section is A and the second is B.
        provider.insertSection(back);
        SectionPhoto photo = new SectionPhoto();
        photo.setSectionId(front.getId());
        photo.setTitle("Hail damage");
        photo.setImagePath("/photos/1.jpg");
        // The photo is linked to the front section by the id its insert filled in.
        provider.insertSectionPhoto(photo);

        assertNotNull(provider.getInspection(inspection.getId()));
        assertEquals(2, provider.getSectionsOfInspection(inspection.getId()).size());
        assertEquals("A", provider.getSection(front.getId()).getLetter());
        assertEquals("B", provider.getSection(back.getId()).getLetter());
        assertEquals("Hail damage", provider.getSectionPhotos(front.getId()).get(0).getTitle());
    }

    @Test
    public void inspectionCountCountsInspections() {
        InspectionProvider provider = new InspectionProvider(context);
        InspectionEntity inspection = new InspectionEntity();
        inspection.setCustomerId(customerId);
        provider.insertInspection(inspection);

        // countInspections is an Observable; blockingFirst waits for its first value, which has to
        // be 1.
        assertEquals(Integer.valueOf(1), provider.countInspections().blockingFirst());
    }

    @Test
    public void measurementsAndPhotosAreKeptPerCustomer() {
        MeasurementProvider measurements = new MeasurementProvider(context);
        CustomerMeasure measure = new CustomerMeasure();
        measure.setCustomerId(customerId);
        measure.setMeasureId(3);
        measure.setPdfPath("/reports/roof.pdf");
        measurements.insert(measure);
        // findAllById takes the customer id, so the measurement is found through its customer.
        assertEquals(1, measurements.findAllById(customerId).size());

        PhotoProvider photos = new PhotoProvider(context);
        PropertyPhoto photo = new PropertyPhoto();
        photo.setCustomerId(customerId);
        photo.setName("Front");
        photo.setImage("/photos/front.jpg");
        // save returns the photo id; the path set with setImage is read back through getImagePath.
        int photoId = photos.save(photo);
        assertEquals("/photos/front.jpg", photos.getPhotoById(photoId).getImagePath());
        assertEquals(1, photos.findAllById(customerId).size());
    }

    /**
     * Builds an unsaved part of the given type with its JSON data.
     */
    private static EstimatePart part(int type, String data) {
        EstimatePart part = new EstimatePart();
        part.setType(type);
        part.setData(data);
        return part;
    }

    /**
     * Builds an unsaved section under the given inspection.
     */
    private static InspectionSection section(long inspectionId, String title) {
        InspectionSection section = new InspectionSection();
        section.setInspectionId(inspectionId);
        section.setTitle(title);
        return section;
    }
}
