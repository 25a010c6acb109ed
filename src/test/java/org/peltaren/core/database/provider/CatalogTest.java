/*
 * Two Robolectric tests write a small catalog through CatalogProvider and check what it reads
 * back. The first links products to regions and regions to states, selects Texas, and expects only
 * the products of Texas regions plus the right counts of visible and hidden companies. The second
 * checks that a saved company keeps its material flag. Helpers build fixtures with fixed ids, and
 * the database is closed after each test.
 */
package org.peltaren.core.database.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.core.database.RoofingDatabase;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Country;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.ProductRegion;
import org.peltaren.core.model.RegionState;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.State;
import org.peltaren.core.model.TechnicalInfo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Catalogs: companies, shapes, products, states and the product regions are written the way a
 * catalog download writes them, and read back filtered by the selected state and by company.
 */
@RunWith(RobolectricTestRunner.class)

public class CatalogTest {

    @After
    public void tearDown() {
        RoofingDatabase.closeDatabase();
    }

    @Test
    public void catalogIsFilteredBySelectedState() {
        Context context = RuntimeEnvironment.getApplication();
        CatalogProvider catalog = new CatalogProvider(context);

        // Company 2 is the only hidden company, and that is what separates the two company counts
        // below.
        Company shown = company(1, false);
        Company hidden = company(2, true);
        List<Shape> shapes = Arrays.asList(shape(10, 1), shape(20, 2));
        // Company 1 owns products 100 and 101 under shape 10. Company 2 owns product 200 under
        // shape 20.
        List<Product> products = Arrays.asList(product(100, 1, 10), product(101, 1, 10), product(200, 2, 20));
        catalog.saveCatalog(products, shapes, Arrays.asList(shown, hidden), Collections.<TechnicalInfo>emptyList());

        Country country = new Country();
        country.setId(1);
        country.setCountryName("United States");
        State texas = state(5, "Texas");
        State ohio = state(6, "Ohio");
        country.setStates(new ArrayList<>(Arrays.asList(texas, ohio)));
        // Region 7 belongs to Texas (state 5) and region 8 to Ohio (state 6).
        catalog.saveLocations(Collections.singletonList(country),
                Arrays.asList(regionState(7, 5), regionState(8, 6)));
        // Products 100 and 200 are sold in region 7, Texas. Product 101 is sold only in region 8,
        // Ohio.
        catalog.saveProductStates(Arrays.asList(productRegion(100, 7), productRegion(200, 7), productRegion(101, 8)));

        // Switching the state resets the downloads; the catalog of the new state is then marked
        // downloaded again, as the download does.
        catalog.resetAndSelectState(texas);
        catalog.setCompanyDownloaded(1, true);
        catalog.setCompanyDownloaded(2, true);

        assertEquals("Texas", catalog.getSelectedState().getName());
        // Of company 1's shape 10 products, 100 and 101, only 100 has a Texas region, so exactly
        // one product, id 100, is expected.
        List<Product> companyProducts = catalog.getProductsByCompany(1, 10, false);
        assertEquals(1, companyProducts.size());
        assertEquals(100, companyProducts.get(0).getProductId());

        // The two counts differ by one company, company 2: the hidden company is left out without
        // the first flag and included with it.
        assertEquals(1, count(catalog.getCompaniesByCategory(false, true)));
        assertEquals(2, count(catalog.getCompaniesByCategory(true, true)));
        assertTrue(catalog.isCompanyHidden(2));
    }

    @Test
    public void downloadedCompanyKeepsItsMaterialFlag() {
        CatalogProvider catalog = new CatalogProvider(RuntimeEnvironment.getApplication());
        Company company = company(3, false);
        company.setMaterialCheck(true);
        catalog.saveCatalog(Collections.<Product>emptyList(), Collections.<Shape>emptyList(),
                Collections.singletonList(company), Collections.<TechnicalInfo>emptyList());

        assertTrue(catalog.getCompany(3).isMaterialCheck());
    }

    /**
     * Sums the size of every group, so the result does not depend on how the companies are
     * grouped.
     */
    private static int count(Map<Integer, List<Company>> groups) {
        int n = 0;
        for (List<Company> companies : groups.values()) n += companies.size();
        return n;
    }

    private static Company company(long id, boolean hidden) {
        Company company = new Company();
        company.setId(id);
        company.setName("Company " + id);
        // Every fixture company starts downloaded and shown in the estimator, so the tests vary
        // only the state and the hidden flag.
        company.setDownloaded(true);
        company.setHidden(hidden);
        company.setShowInEstimator(true);
        return company;
    }

    private static Shape shape(long id, long companyId) {
        Shape shape = new Shape();
        shape.setId(id);
        shape.setCompanyId(companyId);
        shape.setShapeActive(true);
        shape.setName("Shape " + id);
        return shape;
    }

    private static Product product(long id, long companyId, long shapeId) {
        Product product = new Product();
        product.setId(id);
        product.setCompanyId(companyId);
        product.setShapeId(shapeId);
        product.setActive(true);
        // Every product is active with visibility 1, so these flags are the same for all products
        // and only the regions tell them apart.
        product.setVisibility(1);
        product.setName("Product " + id);
        return product;
    }

    private static State state(int id, String name) {
        State state = new State();
        state.setId(id);
        state.setName(name);
        // Country 1 matches the single country saved in the first test.
        state.setCountryId(1);
        return state;
    }

    private static RegionState regionState(int regionId, int stateId) {
        RegionState regionState = new RegionState();
        regionState.setRegionId(regionId);
        regionState.setStateId(stateId);
        return regionState;
    }

    private static ProductRegion productRegion(long productId, long regionId) {
        ProductRegion productRegion = new ProductRegion();
        productRegion.setProductId(productId);
        productRegion.setRegionId(regionId);
        return productRegion;
    }
}
