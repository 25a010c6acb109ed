/*
 * Reads and writes a product catalog (companies, shapes, products, technical infos, subcategories,
 * subtypes, countries, states, currencies and units) through the DAOs of the inherited database.
 * Most public methods first call isReady() and return null, false, -1, 0 or nothing when it fails,
 * so callers must handle those values. Many writes then call notifyChange with a URI built from
 * one of the empty model instances held in fields, so observers of that table or row can refresh.
 * Bulk writes run inside runInTransaction, and several methods split id lists into chunks of 900,
 * 500 or BATCH_SIZE before passing them to a DAO. State and country rows carry two separate flags:
 * a selected one, set by switchState, and a user-location one, set by selectState.
 */
package org.peltaren.core.database.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.data.mapper.CompanyMapper;
import app.data.mapper.ExportRowMapper;
import app.data.mapper.ProductMapper;
import app.data.mapper.ShapeMapper;

import com.lordaria.utils.ErrorLogger;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import java.util.function.Function;

import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.dao.CompanyDao;
import org.peltaren.core.database.dao.StateDao;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Country;
import org.peltaren.core.model.Coverage;
import org.peltaren.core.model.ProductRegion;
import org.peltaren.core.model.ProductSubtype;
import org.peltaren.core.model.ProductShapeItem;
import org.peltaren.core.model.ProductSummary;
import org.peltaren.core.model.ProductPrice;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.State;
import org.peltaren.core.model.RegionState;
import org.peltaren.core.model.OptionalProduct;
import org.peltaren.core.model.Currency2;
import org.peltaren.core.model.Subcategory;
import org.peltaren.core.model.SubtypeEntity;
import org.peltaren.core.model.TechnicalInfo;
import org.peltaren.core.model.UnitOfMeasure;

/**
 * Relies on BaseRepository for the database field, isReady, notifyChange, insertItems and
 * toLikePattern. Holds no catalog data itself apart from the placeholder instances below, so one
 * instance can be shared by callers that use the same database.
 */
public class CatalogProvider extends BaseRepository {

    /**
     * Chunk length used by runBatched, which feeds the country and region inserts of
     * saveLocations.
     */
    private static final int BATCH_SIZE = 100;
    /**
     * Positional format for one range condition, padded with spaces so it can be joined with " or
     * ". For example, format(BETWEEN_FORMAT, "ProductTable._id", 10, 20) gives " ProductTable._id
     * between 10 and 20 ".
     */
    private static final String BETWEEN_FORMAT = " %1$s between %2$s and %3$s ";

    /**
     * These instances are never filled with data in this class; they only supply getBaseUri and
     * getItemUri values for notifyChange calls on the matching table.
     */
    private Company companyCache = new Company();
    private Country countryCache = new Country();
    private Shape shapeCache = new Shape();
    private Product productCache = new Product();
    private State stateCache = new State();
    private TechnicalInfo technicalInfoCache = new TechnicalInfo();
    private ProductRegion productStateCache = new ProductRegion();
    private SubtypeEntity subtypeCache = new SubtypeEntity();
    private ProductSubtype productSubtypeCache = new ProductSubtype();

    public static final int DB_VERSIONS[] = {
            8,
    };

    /**
     * Passes the context to BaseRepository, which provides the database that every other method
     * reads from.
     */
    public CatalogProvider(final Context context) {
        super(context);
    }

    /**
     * Reads the name straight from the row that findById returns; returns null only when the
     * repository is not ready.
     */
    public String getCompanyName(long companyId) {
        if (!isReady()) return null;
        return database.companyDao().findById(companyId).getName();
    }

    /**
     * Same lookup as findCompany; both return the row for this id, or null when not ready.
     */
    public Company getCompany(long id) {
        if (!isReady()) return null;
        return database.companyDao().findById(id);
    }

    public Company findCompany(long id) {
        if (!isReady()) return null;
        return database.companyDao().findById(id);
    }

    public List<Company> getCompaniesByType(int type) {
        if (!isReady()) return null;
        return database.companyDao().listByTypeForEstimator(type);
    }

    /**
     * Returns null instead of a stream when not ready, so callers must check for null before
     * subscribing.
     */
    public Flowable<List<Company>> observeCompanies() {
        if (!isReady()) return null;
        return database.companyDao().observeVisibleCompanies();
    }

    /**
     * Returns true only when the row exists and its hidden flag is set; a missing company counts
     * as not hidden.
     */
    public boolean isCompanyHidden(long companyId) {
        if (!isReady()) return false;
        Company company = database.companyDao().findById(companyId);
        return company != null && company.isHidden();
    }

    /**
     * The transaction wraps updateProductStates, whose per-product deletes and single bulk insert
     * then run as one unit.
     */
    public void saveProductStates(final List<ProductRegion> productStates) {
        if (!isReady()) return;

        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
               updateProductStates(productStates);
            }
        });
    }

    /**
     * Deletes in slices of 900 ids. For example, 2000 ids give the slices 0–900, 900–1800 and
     * 1800–2000, so deleteProducts runs three times. The slices do not share one runInTransaction,
     * so a failure in a later slice leaves earlier slices deleted.
     */
    public void removeProductsInBatches(ArrayList<Long> productsIds){
        if (!isReady()) return;

        if (productsIds.size() > 900) {
            int offset = 0;
            List<Long> subList;
            while (offset < productsIds.size()) {
                int endIndex = offset + 900;
                if (endIndex > productsIds.size()) {
                    endIndex = productsIds.size();
                }
                // subList is a view over productsIds, so the caller's list must not change while
                // this loop runs.
                subList = productsIds.subList(offset, endIndex);
                offset = endIndex;
                database.settingsDao().deleteProducts(subList);
            }
        } else {
            database.settingsDao().deleteProducts(productsIds);
        }
    }

    public List<String> getCompanyNames() {
        if (!isReady()) return null;
        return database.companyDao().listCompanyGroupNames();
    }

    /**
     * Walks the top-level subcategories in DAO order and picks one of four company queries from
     * the two flags. The LinkedHashMap keeps that order, and a subcategory with a null or empty
     * company list gets no key at all, so an empty map means no subcategory had matching
     * companies.
     */
    public LinkedHashMap<Subcategory, List<Company>> getSubcategoriesWithCompanies(boolean showHidden, boolean onlyDownloaded) {
        if (!isReady()) return null;
        LinkedHashMap<Subcategory, List<Company>> map = new LinkedHashMap<Subcategory, List<Company>>();

        List<Subcategory> subcategories = database.unitDao().findTopLevel();
        CompanyDao companyDao = database.companyDao();
        List<Company> companies;
        for (Subcategory subcategory: subcategories) {
            if (onlyDownloaded) {
                if (showHidden) {
                    companies = companyDao.listDownloadedBySubcategory(subcategory.getId());
                } else {
                    companies = companyDao.listVisibleDownloadedBySubcategory(subcategory.getId());
                }
            } else {
                if (showHidden) {
                    companies = companyDao.listBySubcategory(subcategory.getId());
                } else {
                    companies = companyDao.listBySubcategoryNotHidden(subcategory.getId());
                }
            }
            // Filtering here keeps subcategories without companies out of the result.
            if (companies != null && companies.size() > 0) {
                map.put(subcategory, companies);
            }
        }

        return map;
    }

    /**
     * A null or empty manufacturer list means no manufacturer filter; otherwise only top-level
     * subcategories tied to those manufacturers are observed.
     */
    public Flowable<List<Subcategory>> observeSubcategories(List<Long> selectedManufacturers) {
        if (!isReady()) return null;
        if (selectedManufacturers != null && selectedManufacturers.size() != 0) {
            return database.unitDao().findTopLevelWithProductsByManufacturers(selectedManufacturers);
        }
        return database.unitDao().findTopLevelWithProducts();
    }

    public List<Long> getProductIds()
    {
        if (!isReady()) return null;
        return database.settingsDao().getAllIds();
    }

    public Product getProductByName(String productName, String shapeName)
    {
        if (!isReady()) return null;
        return database.settingsDao().getProductByNameAndShape(productName, shapeName);
    }

    public Product getProductByImage(String imagePath)
    {
        if (!isReady()) return null;
        return database.settingsDao().getProductByImagePath(imagePath);
    }

    /**
     * Writes the row without any notifyChange; saveProduct does the same update but also notifies
     * that product's URI.
     */
    public void updateProduct(Product product)
    {
        if (!isReady()) return;

        database.settingsDao().update(product);
    }

    /**
     * The two flags choose one of four company queries, and groupCompanies then splits the result
     * by type code in order of first appearance.
     */
    public LinkedHashMap<Integer, List<Company>> getCompaniesByCategory(boolean showHidden, boolean onlyDownloaded) {
        if (!isReady()) return null;
        CompanyDao companyDao = database.companyDao();
        List<Company> companies;
        if (onlyDownloaded) {
            if (showHidden) {
                companies = companyDao.listDownloadedVisible();
            } else {
                companies = companyDao.listDownloadedNotHidden();
            }
        } else {
            if (showHidden) {
                companies = companyDao.listVisibleCompanies();
            } else {
                companies = companyDao.listShownCompanies();
            }
        }
        return groupCompanies(companies);
    }

    public boolean hasStates() {
        if (!isReady()) return false;
        return database.layerDao().getFirstState() != null;
    }

    public List<Integer> getCompanyIds() {
        if (!isReady()) return null;
        return database.companyDao().listEstimatorTypes();
    }

    /**
     * The offline flag chooses the local query; otherwise the other query runs.
     */
    public List<Integer> getStateIds(boolean isInOfflineMode) {
        if (!isReady()) return null;
        return isInOfflineMode
                ? database.companyDao().listLocalPhotoTypes()
                : database.companyDao().listPhotoTypes();
    }

    /**
     * Runs without the isReady guard, so database must already be set when this is called.
     */
    public boolean hasDownloadedCompanies() {
        return database.companyDao().hasCompanies();
    }

    public boolean hasFavoriteCompanies() {
        if (!isReady()) return false;
        return database.companyDao().countEstimatorCompanies() > 0;
    }

    public boolean hasHiddenProducts() {
        if (!isReady()) return false;
        return database.companyDao().countDownloadedWithPhotos() > 0;
    }

    /**
     * Returns -1 when not ready; otherwise it returns whatever the DAO returns for this product.
     */
    public int getRankByProduct(long productId) {
        if (!isReady()) return -1;
        return database.settingsDao().getCompanyTypeForProduct(productId);
    }

    /**
     * Stores optional-product pairs, skipping any pair where either product id is missing from the
     * product table. It changes the caller's list in place, so that list must be modifiable. For
     * example, pairs (1,2) and (3,4) give ids [1,2,3,4]; if the lookup finds [1,2,3], only 4 is
     * left, so (3,4) is removed and only (1,2) is upserted.
     */
    public void saveOptionalProducts(List<OptionalProduct> optionalProducts) {
        if (!isReady()) return;

        // Ids are added once per pair end, so a product used in several pairs appears several
        // times; removeAll below clears every copy of an id that exists.
        List<Long> ids = new ArrayList<>();
        for (OptionalProduct item : optionalProducts) {
            ids.add(item.getMainProductId());
            ids.add(item.getOptionalProductId());
        }

        List<Long> exist = null;

        // ids are looked up in chunks of at most 900
        if (ids.size() > 900) {

            // Results from each chunk of at most 900 ids are merged into one list; a chunk that
            // returns null adds nothing.
            exist = new ArrayList<>();

            int offset = 0;
            List<Long> subList;
            while (offset < ids.size()) {

                int endIndex = offset + 900;
                if (endIndex > ids.size()) {
                    endIndex = ids.size();
                }

                subList = ids.subList(offset, endIndex);
                offset = endIndex;

                List<Long> items2 = database.settingsDao().filterExistingIds(subList);
                if (items2 != null) {
                    exist.addAll(items2);
                }
            }
        } else {
            exist = database.settingsDao().filterExistingIds(ids);
        }

        // When the single lookup returns null, no id is removed, so every id counts as missing and
        // every pair is dropped below.
        if (exist != null) {
            ids.removeAll(exist);
        }

        // drop optional products that reference a product missing from the database
        long mainId;
        long optionalId;
        int i = 0;
        // The index advances only when a pair is kept, because remove(i) shifts the next pair into
        // position i.
        while (i < optionalProducts.size()) {
            OptionalProduct item = optionalProducts.get(i);
            mainId = item.getMainProductId();
            optionalId = item.getOptionalProductId();
            if (ids.contains(mainId) || ids.contains(optionalId)) {
                optionalProducts.remove(i);
            } else {
                i++;
            }
        }

        // Upserts whatever is left, which may be an empty list.
        database.settingsDao().upsertRows(optionalProducts);
    }

    /**
     * Runs four separate transactions, one each for products, shapes, companies and technical
     * infos, so a failure in a later group does not undo an earlier one. The AtomicInteger is a
     * final holder that the anonymous Runnables can add to, and it sums the affected-row counts of
     * all four groups. Returns -1 when not ready.
     */
    public int saveCatalog(final Collection<Product> products, final List<Shape> shapes, final List<Company> companies, final List<TechnicalInfo> technicalInfos) {
        if (!isReady()) return -1;

        final AtomicInteger count = new AtomicInteger(0);
        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                upsertProducts(products, count);
            }
        });
        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                upsertShapes(shapes, count);
            }
        });
        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                upsertCompanies(companies, count);
            }
        });
        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                upsertTechnicalInfos(technicalInfos, count);
            }
        });

        // Notifies the technical-info, product, shape, company and product-region URIs only after
        // all four transactions have finished.
        invalidateCaches();
        return count.get();
    }

    public void markProductsUpdated(final List<Long> productIds) {
        if (!isReady()) return;
        database.settingsDao().clearPriceFromAdmin(productIds);
    }

    /**
     * In the code it calls, only each company's sort order is written, all in one transaction,
     * followed by one notification on the company base URI.
     */
    public void markCompaniesDownloaded(final List<Company> companies) {
        if (!isReady()) return;
        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                updateCompanyDownloads(companies);
            }
        });
        notifyChange(companyCache.getBaseUri());
    }

    /**
     * Writes sort order and hidden flag for each company in one transaction, then notifies the
     * company base URI once.
     */
    public void saveCompanies(final List<Company> companies) {
        if (!isReady()) return;
        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                updateCompanyFlags(companies);
            }
        });
        notifyChange(companyCache.getBaseUri());
    }

    public List<Coverage> getAllProductTypes() {
        if (!isReady()) return null;
        return database.settingsDao().getCoverageSummaries();
    }

    /**
     * Runs without the isReady guard, like getCompanyItems below.
     */
    public List<Company> getAllCompanies() {
        return database.companyDao().listVisibleCompanies();
    }

    public Country getSelectedCountry() {
        if (!isReady()) return null;
        return database.customerDao().findSelected();
    }

    public List<Company> getCompanyItems() {
        return database.companyDao().listPatternCompanies();
    }

    /**
     * Returns the country flagged as the user's current location, with its state list replaced by
     * at most one entry: the user-location state, if any. Returns null when no country carries
     * that flag.
     */
    public Country getSelectedCountryWithStates() {
        if (!isReady()) return null;

        Country item = database.customerDao().findCurrentLocation();
        if (item != null) {
            List<State> states = new ArrayList<State>();
            State state = database.layerDao().getUserLocationState();
            if (state != null) {
                states.add(state);
            }
            item.setStates(states);
        }
        return item;
    }

    /**
     * Issues one state query per country to attach its states.
     */
    public List<Country> getCountries() {
        if (!isReady()) return null;
        List<Country> items = database.customerDao().findAllOrdered();
        for (Country item: items) {
            item.setStates(database.layerDao().getStatesByCountry(item.getId()));
        }
        return items;
    }

    public Currency2 getCurrency(long currencyId) {
        return database.customerMeasureDao().getCurrencyById(currencyId);
    }

    public Flowable<List<Currency2>> observeCurrencies() {
        return database.customerMeasureDao().observeCurrencies();
    }

    /**
     * Deletes every currency and inserts the new list as two separate calls, then
     * ensureDefaultCurrency adds a default when the new list was empty.
     */
    public void saveCurrencies(List<Currency2> currencies) {
        database.customerMeasureDao().deleteAllCurrencies();
        database.customerMeasureDao().insertCurrencies(currencies);
        ensureDefaultCurrency();
    }

    /**
     * Inserts id 1 with symbol "$" and code "USD" only when the currency table is empty, so an
     * existing id 1 is never overwritten here.
     */
    public void ensureDefaultCurrency() {
        if (database.customerMeasureDao().isEmpty()) {
            Currency2 item = new Currency2();
            item.setId(1L);
            item.setSymbol("$");
            item.setCode("USD");
            database.customerMeasureDao().insertCurrency(item);
        }
    }

    public Subcategory findSubcategoryByName(String name) {
        if (!isReady()) return null;
        return database.unitDao().findByName(name);
    }

    public List<Subcategory> getSubcategoriesOfProduct(long productId) {
        if (!isReady()) return null;
        return database.unitDao().findParentsOfProduct(productId);
    }

    /**
     * The group is turned into a substring pattern by toLikePattern2, so a null or empty group
     * does not narrow the match.
     */
    public List<Subcategory> getSubcategories(String estimateGroup) {
        if (!isReady()) return null;
        return database.unitDao().findVisibleByEstimateGroup(toLikePattern2(estimateGroup));
    }

    public List<Subcategory> getSubcategoriesByParent(long parentId, String estimateGroup) {
        if (!isReady()) return null;
        return database.unitDao().findByParentAndEstimateGroup(parentId, toLikePattern2(estimateGroup));
    }

    /**
     * Returns -1 when not ready or when no parent subcategory is found.
     */
    public long getSubcategoryIdOfProduct(long productId) {
        if (!isReady()) return -1;
        Subcategory sc = database.unitDao().findParentOfSubtypeProduct(productId);
        return sc != null ? sc.getId() : -1;
    }

    public Subcategory getSubcategoryByRoofPart(long roofPartCategoryId, long productId) {
        if (!isReady()) return null;
        return database.unitDao().findByRoofPartAndProduct(roofPartCategoryId, productId);
    }

    public Subcategory getSubcategory(long subcategoryId) {
        if (!isReady()) return null;
        return database.unitDao().findById(subcategoryId);
    }

    public List<Company> getCompaniesBySubtype(long subtypeId, String estimateGroup) {
        if (!isReady()) return null;
        return database.wasteDao().getCompaniesByEstimateGroup(subtypeId, toLikePattern2(estimateGroup));
    }

    public List<Shape> getShapesBySubtype(long companyId, long subtypeId, String estimateGroup) {
        if (!isReady()) return null;
        return database.wasteDao().getShapesByEstimateGroup(companyId, subtypeId, toLikePattern2(estimateGroup));
    }

    /**
     * Each returned product also gets its optional products attached by loadChildProducts, one
     * extra query per product.
     */
    public List<Product> getProductsBySubtype(long shapeId, long subtypeId, String estimateGroup) {
        if (!isReady()) return null;
        List<Product> products = database.wasteDao().getProductsByShape(shapeId, subtypeId, toLikePattern2(estimateGroup));
        if (products != null) {
            loadChildProducts(products);
        }
        return products;
    }

    public List<SubtypeEntity> getSubtypesBySubcategory(long subcategoryId, String estimateGroup) {
        if (!isReady()) return null;
        return database.wasteDao().getSubtypesBySubcategory(subcategoryId, toLikePattern2(estimateGroup));
    }

    /**
     * Inserts inside one transaction, then notifies the subtype base URI.
     */
    public void saveSubtypes(final List<SubtypeEntity> subtypes) {
        if (!isReady()) return;
        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                insertSubtypes(subtypes);
            }
        });
        notifyChange(subtypeCache.getBaseUri());
    }

    /**
     * For each subtype, first removes its product links that are not in the subtype's id list;
     * these deletes run one per subtype and outside the later transaction. A link is then built
     * only for ids found in the products map, copying that product's visibility, and all links are
     * inserted in one transaction. With a null map no links are built, but the deletes still run.
     */
    public void saveSubtypesWithProducts(List<SubtypeEntity> subtypes, HashMap<Long, Product> products) {
        if (!isReady()) return;

        List<ProductSubtype> linkList = new ArrayList<>();
        List<Long> productIds;
        for (SubtypeEntity item: subtypes) {
            productIds = item.getProductIds();
            database.reportDao().deleteProductsNotIn(item.getId(), productIds);

            if (productIds != null && products != null) {
                for (Long productId: productIds) {
                    Product p = products.get(productId);
                    if (p != null) {
                        ProductSubtype ps = new ProductSubtype(productId, item.getId(), p.getVisibility());
                        linkList.add(ps);
                    }
                }
            }
        }

        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                saveSubtypeLinks(linkList);
            }
        });
        notifyChange(productSubtypeCache.getBaseUri());
    }

    /**
     * Each map entry becomes one UnitOfMeasure, id from the key and title from the value; a null
     * map is ignored.
     */
    public void saveUnits(@Nullable HashMap<Integer, String> units) {
        if (!isReady() || units == null) return;

        List<UnitOfMeasure> list = new ArrayList<>();
        for (Integer id: units.keySet()) {
            UnitOfMeasure item = new UnitOfMeasure();
            item.setId(id);
            item.setUnitOfMeasure(units.get(id));
            list.add(item);
        }
        if (database != null) {
            database.taxDao().insertAllOrReplace(list);
        }
    }

    /**
     * Runs saveSubcategories in a transaction, so each top-level subcategory and its direct
     * children are written together.
     */
    public void saveSubcategoryList(final List<Subcategory> subcategories) {
        if (!isReady()) return;

        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                saveSubcategories(subcategories);
            }
        });
    }

    public List<Product> getProductsForCompany(long companyId) {
        if (!isReady()) return null;
        return database.settingsDao().getProductsByCompany(companyId);
    }

    public Flowable<List<Product>> observeProducts(long companyId, long shapeId) {
        return database.settingsDao().observePatternProducts(companyId, shapeId);
    }

    public Shape getShapeByProduct(long productId) {
        if (!isReady()) return null;
        return database.scheduleDao().getByProductId(productId);
    }

    /**
     * Passes the lower-cased name to the DAO; a null name is not checked here.
     */
    public boolean stateExists(String stateName) {
        if (!isReady()) return false;
        return database.layerDao().getStateByNameOrCode(stateName.toLowerCase()) != null;
    }

    /**
     * An empty or null name returns null without a query; otherwise the lower-cased name is looked
     * up.
     */
    public State findStateByName(String name) {
        if (!isReady()) return null;
        return TextUtils.isEmpty(name)
                ? null
                : database.layerDao().getStateByNameOrCode(name.toLowerCase());
    }

    /**
     * Passes the name unchanged, unlike findStateByName, which lower-cases it first.
     */
    public State getStateByName(String stateName) {
        if (!isReady()) return null;
        return database.layerDao().getStateByName(stateName);
    }

    public Flowable<State> observeStates() {
        return database.layerDao().observeSelectedState();
    }

    public State getSelectedState() {
        if (!isReady()) return null;
        return database.layerDao().getSelectedState();
    }

    /**
     * Returns the user-location state, which can differ from the one getSelectedState returns.
     */
    public State getCurrentState() {
        if (!isReady()) return null;
        return database.layerDao().getUserLocationState();
    }

    /**
     * Checks only that database is set; resetCatalog does its own isReady check. Order matters:
     * local download data is cleared first, then the state is selected, then restoreServerCoverage
     * runs, and finally product observers are notified.
     */
    public void resetAndSelectState(State selected) {
        if (database == null) return;
        resetCatalog();

        // A null state becomes -1, so switchState clears every selection and selects no existing
        // id.
        int stateId = selected != null ? selected.getId() : -1;
        switchState(stateId);
        database.settingsDao().restoreServerCoverage();
        notifyChange(productCache.getBaseUri());
    }

    public void resetProductStates() {
        if (!isReady()) return;
        database.settingsDao().resetCatalogsVersion();
    }

    /**
     * Writes -1 and then the same id back without its own guard or notification. Both writes touch
     * the state table, so Room queries that observe it, such as observeStates, run again even
     * though the selection ends unchanged.
     */
    public void resetSelectedState() {
        State selectedState = getSelectedState();
        if (selectedState != null) {
            database.layerDao().selectState(-1);
            database.layerDao().selectState(selectedState.getId());
        }
    }

    /**
     * Moves the user-location flag: clears it on all states and countries, sets it on this state
     * and on the country returned by findByStateId, and notifies each changed row. switchState
     * does the same with the selected flag.
     */
    public void selectState(int stateID) {
        if (!isReady()) return;

        StateDao layerDao = database.layerDao();
        layerDao.clearUserLocations();
        layerDao.setUserLocation(stateID);
        notifyChange(stateCache.getItemUri(stateID));

        database.customerDao().clearCurrentLocation();
        Country country = database.customerDao().findByStateId(stateID);
        if (country != null) {
            database.customerDao().setCurrentLocation(country.getId());
            notifyChange(countryCache.getItemUri(country.getId()));
        }
    }

    /**
     * Guards only on database being set; it clears the selected flag on states and countries, sets
     * it for this state and its country, and notifies those rows.
     */
    public void switchState(int stateID) {
        if (database == null) return;

        StateDao layerDao = database.layerDao();
        layerDao.clearSelectedStates();
        layerDao.selectState(stateID);
        notifyChange(stateCache.getItemUri(stateID));

        database.customerDao().clearSelection();
        Country country = database.customerDao().findByStateId(stateID);
        if (country != null) {
            database.customerDao().selectCountry(country.getId());
            notifyChange(countryCache.getItemUri(country.getId()));
        }
    }

    /**
     * Reads the current user-location and selected flags before writing, so saveCountriesAndStates
     * can copy them onto the incoming objects and the new rows keep them. Countries and regions
     * each run in their own transaction, split into chunks of BATCH_SIZE.
     */
    public void saveLocations(final List<Country> countries, final List<RegionState> regions) {
        if (!isReady()) return;

        final Country userLocationCountry = database.customerDao().findCurrentLocation();
        final Country selectedCountry = database.customerDao().findSelected();
        final State userLocationState = database.layerDao().getUserLocationState();
        final State selectedState = database.layerDao().getSelectedState();

        // The raw Function takes untyped items, so the list is cast inside apply.
        applyInBatches(countries, new Function() {
            @Override
            public Object apply(Object items) {
                return saveCountriesAndStates(userLocationCountry, selectedCountry, userLocationState, selectedState, (List<Country>) items);
            }
        });

        applyInBatches(regions, new Function() {
            @Override
            public Object apply(Object items) {
                return saveRegions((List<RegionState>) items);
            }
        });

        notifyChange(countryCache.getBaseUri());
        notifyChange(stateCache.getBaseUri());
    }

    public void clearProducts() {
        if (!isReady()) return;
        database.settingsDao().resetVersionTimestamps();
    }

    /**
     * Clears download data in four steps (company download state, shape local URLs, product local
     * image URLs, technical-info local PDF links), each followed by a notification for that table.
     */
    public void resetCatalog() {
        if (!isReady()) return;

        database.companyDao().resetDownloadState();
        notifyChange(companyCache.getBaseUri());

        database.scheduleDao().clearLocalUrls();
        notifyChange(shapeCache.getBaseUri());

        database.settingsDao().clearLocalImageUrls();
        notifyChange(productCache.getBaseUri());

        database.lineItemDao().clearAllLocalPdfLinks();
        notifyChange(technicalInfoCache.getBaseUri());
    }

    /**
     * Above 900 ids, products are deleted one by one inside one transaction; otherwise a single
     * bulk delete runs. The shape cleanup then runs before the company cleanup, so the company
     * query sees the shape table after it has been pruned.
     */
    public void removeProducts(List<Long> productsToRemove) {
        if (!isReady()) return;

        if (productsToRemove.size() > 900) {
            database.runInTransaction(new Runnable() {
                @Override
                public void run() {
                    removeProductsById(productsToRemove);
                }
            });
        } else {
            database.settingsDao().deleteProducts(productsToRemove);
        }

        database.scheduleDao().deleteUnused();
        database.companyDao().deleteWithoutShapes();
    }

    /**
     * Empties fourteen named tables and views with raw deletes inside one explicit transaction.
     */
    public void clearDatabase() {
        if (!isReady()) return;
        SupportSQLiteDatabase op = database.getOpenHelper().getWritableDatabase();
        op.beginTransaction();
        try {

        op.delete("CountryTable", null, null);
        op.delete("CatalogsVersionTable", null, null);
        op.delete("OptionalProductTable", null, null);
        op.delete("StateTable", null, null);
        op.delete("CompanyTable", null, null);
        op.delete("ProductTable", null, null);
        op.delete("ShapeTable", null, null);
        op.delete("RegionStateTable", null, null);
        op.delete("ProductRegionTable", null, null);
        op.delete("ProductForStateView", null, null);
        op.delete("ProductSubtypeTable", null, null);
        op.delete("SubcategoryTable", null, null);
        op.delete("SubtypeTable", null, null);
        op.delete("TechnicalInfoTable", null, null);

        // Reached only when every delete returned normally; if any delete throws, endTransaction
        // in the finally block runs without this mark and the whole clear is rolled back.
        op.setTransactionSuccessful();
        } finally {
            op.endTransaction();
        }
    }

    /**
     * Keeps the version in the row with the smallest _id: insert or replace with min(_id)
     * overwrites that row. On an empty table min(_id) is NULL, so a new row is added. With rows 3
     * and 5, only row 3 gets the new timestamp.
     */
    public void setCatalogsVersion(long timestamp) {
        if (!isReady()) return;
        database.getOpenHelper().getWritableDatabase()
                .execSQL("insert or replace into CatalogsVersionTable (_id, timestamp) values ((select min(_id) from CatalogsVersionTable), "
                        + timestamp + ")");
    }

    /**
     * Returns 0 when not ready.
     */
    public long getCatalogsVersion() {
        if (!isReady()) return 0L;
        return database.settingsDao().getLatestCatalogTimestamp();
    }

    /**
     * Stores the local spec path and notifies only that product's URI.
     */
    public void setProductSpecPath(long productId, String specPath) {
        if (!isReady()) return;
        database.settingsDao().setLocalSpecLink(productId, specPath);
        notifyChange(productCache.getItemUri(productId));
    }

    public void setCompanyHidden(long companyId, boolean isHidden) {
        if (!isReady()) return;
        // The DAO takes the flag as 1 or 0.
        database.companyDao().setHidden(companyId, isHidden ? 1 : 0);
        notifyChange(companyCache.getItemUri(companyId));
    }

    public void setCompanyShapesHidden(long companyId, boolean isHidden) {
        if (!isReady()) return;
        database.scheduleDao().setHiddenByCompany(companyId, isHidden ? 1 : 0);
        notifyChange(shapeCache.getBaseUri());
    }

    public void setCompanyProductsHidden(long companyId, boolean isHidden) {
        if (!isReady()) return;
        database.settingsDao().setHiddenForCompany(companyId, isHidden ? 1 : 0);
        notifyChange(productCache.getBaseUri());
    }

    /**
     * Passes the boolean directly and sends no notification, unlike the company-level setters
     * above.
     */
    public void setShapeHidden(long shapeId, boolean isHidden) {
        if (!isReady()) return;
        database.scheduleDao().setHidden(shapeId, isHidden);
    }

    public void setProductHidden(long productId, boolean isHidden) {
        if (!isReady()) return;
        database.settingsDao().setHidden(productId, isHidden);
    }

    /**
     * Sets the same price on every listed product and sends no notification.
     */
    public void setProductsPrice(double price, List<Long> productIds) {
        if (!isReady()) return;
        database.settingsDao().setAdminPriceForProducts(price, productIds);
    }

    public void setShapePrice(long shapeId, double price) {
        if (!isReady()) return;
        database.settingsDao().setPriceByShape(shapeId, price);
    }

    public void setCompanyDownloaded(long companyId, boolean isDownloaded) {
        if (!isReady()) return;
        database.companyDao().setDownloaded(companyId, isDownloaded ? 1 : 0);
        notifyChange(companyCache.getItemUri(companyId));
    }

    public Product getProduct(long id) {
        if (!isReady()) return null;
        return database.settingsDao().getActiveProductById(id);
    }

    /**
     * Returns the product only if it is displayable, its shape exists and is displayable, and its
     * company exists and is available for this flag; otherwise null. getShape and getCompany each
     * check isReady again.
     */
    public Product getAvailableProduct(long id, boolean onlyDownloaded) {
        if (!isReady()) return null;
        Product item = database.settingsDao().getProductById(id);
        if (item != null) {
            Shape shape = getShape(item.getShapeId());
            Company company = getCompany(item.getCompanyId());

            if (!item.isDisplayable()
                    || shape == null || !shape.isDisplayable()
                    || company == null || !company.isAvailable(onlyDownloaded)) {
                item = null;
            }
        }
        return item;
    }

    public List<Product> getProductsByIds(List<Long> ids) {
        if (!isReady()) return null;
        return database.settingsDao().getProductsByIds(ids);
    }

    public List<String> getProductNames(List<Long> ids) {
        if (!isReady()) return null;
        return database.settingsDao().getQuotedNames(ids);
    }

    /**
     * Loads every product id just to count them, and returns 0 when not ready.
     */
    public long countProducts() {
        if (!isReady()) return 0L;
        return database.settingsDao().getAllIds().size();
    }

    public Shape getShape(long shapeId) {
        if (!isReady()) return null;
        return database.scheduleDao().getById(shapeId);
    }

    public List<Shape> getShapesByCompany(long companyId) {
        if (!isReady()) return null;
        return database.scheduleDao().getActive(companyId);
    }

    public List<Shape> getCompanyShapes(long companyId) {
        if (!isReady()) return null;
        return database.scheduleDao().getPatterned(companyId);
    }

    public List<Shape> getShapesWithProducts(long companyId) {
        if (!isReady()) return null;
        return database.scheduleDao().getActiveByCompany(companyId);
    }

    /**
     * A subcategory id of -1 means no subcategory filter and uses the shape queries; with any
     * other id, shapes are read per subcategory. The flag picks the query that includes hidden
     * rows.
     */
    public List<Shape> getShapesBySubcategory(long companyId, long subcategoryId, boolean showHidden) {
        if (!isReady()) return null;
        List<Shape> items;
        if (subcategoryId != -1L) {
            if (showHidden) {
                items = database.wasteDao().getShapesForSubcategoryAll(companyId, subcategoryId);
            } else {
                items = database.wasteDao().getShapesBySubcategory(companyId, subcategoryId);
            }
        } else {
            if (showHidden) {
                items = database.scheduleDao().getVisibleActive(companyId);
            } else {
                items = database.scheduleDao().getVisibleActiveNotHidden(companyId);
            }
        }
        return items;
    }

    public int countProductsInShape(long shapeId) {
        if (!isReady()) return -1;
        return database.scheduleDao().countProducts(shapeId);
    }

    /**
     * Notifies the URI built from getRowId, not from a separate shape id.
     */
    public void saveShape(Shape shape) {
        if (!isReady()) return;

        database.scheduleDao().update(shape);
        notifyChange(shapeCache.getItemUri(shape.getRowId()));
    }

    public Product getFirstProduct(boolean onlyDownloaded) {
        if (!isReady()) return null;
        return onlyDownloaded
                ? database.settingsDao().getFirstDownloadedPatternProduct()
                : database.settingsDao().getFirstPatternProduct();
    }

    /**
     * A subcategory id of -1 skips the subcategory filter. The DAO calls take shapeId before
     * companyId, the reverse of this method's parameter order.
     */
    public List<Product> getProducts(long companyId, long shapeId, long subcategoryId, boolean showHidden) {
        if (!isReady()) return null;
        List<Product> items;
        if (subcategoryId == -1L) {
            if (showHidden) {
                items = database.settingsDao().getStateProductsByCompanyAndShape(shapeId, companyId);
            } else {
                items = database.settingsDao().getVisibleProductsByCompanyAndShape(shapeId, companyId);
            }
        } else {
            if (showHidden) {
                items = database.settingsDao().getSortedProductsBySubcategory(shapeId, companyId, subcategoryId);
            } else {
                items = database.settingsDao().getProductsBySubcategory(shapeId, companyId, subcategoryId);
            }
        }
        if (items != null) {
            loadChildProducts(items);
        }
        return items;
    }

    /**
     * Same as the subcategory -1 branch of getProducts.
     */
    public List<Product> getProductsByCompany(long companyId, long shapeId, boolean showHidden) {
        if (!isReady()) return null;
        List<Product> items;
        if (showHidden) {
            items = database.settingsDao().getStateProductsByCompanyAndShape(shapeId, companyId);
        } else {
            items = database.settingsDao().getVisibleProductsByCompanyAndShape(shapeId, companyId);
        }
        if (items != null) {
            loadChildProducts(items);
        }
        return items;
    }

    /**
     * Spaces become "%" before toLikePattern, so "metal roof" becomes "metal%roof" and matches
     * names with any text between the words. Both lists must be non-null, and an empty list means
     * no filter on that dimension, giving four query variants. Returns null when not ready.
     */
    @Nullable
    public Flowable<Integer> countSearchResults(String productNameQuery, List<Long> chosenManufacturers, List<Long> chosenRoofParts) {
        if (database != null && isReady()) {
            String query = BaseRepository.toLikePattern(productNameQuery.replace(" ", "%"));
            if (chosenManufacturers.isEmpty()) {
                return chosenRoofParts.isEmpty()
                        ? database.settingsDao().countSearchResults(query)
                        : database.settingsDao().countBySubcategories(query, chosenRoofParts);
            }
            return chosenRoofParts.isEmpty()
                    ? database.settingsDao().countByManufacturers(query, chosenManufacturers)
                    : database.settingsDao().countBySubcategoriesAndManufacturers(query, chosenManufacturers, chosenRoofParts);
        }
        return null;
    }

    /**
     * Uses the same query text and filter choice as countSearchResults, adding limit and offset
     * for paging.
     */
    @Nullable
    public Flowable<List<ProductSummary>> searchProducts(String productNameQuery, List<Long> chosenManufacturers, List<Long> chosenRoofParts,
                                                    int limit, int offset) {
        if (database != null && isReady()) {
            String query = BaseRepository.toLikePattern(productNameQuery.replace(" ", "%"));
            if (chosenManufacturers.isEmpty()) {
                return chosenRoofParts.isEmpty()
                        ? database.settingsDao().searchSummaries(query, limit, offset)
                        : database.settingsDao().searchSummariesBySubcategories(query, chosenRoofParts, limit, offset);
            }
            return chosenRoofParts.isEmpty()
                    ? database.settingsDao().searchSummariesByManufacturers(query, chosenManufacturers, limit, offset)
                    : database.settingsDao().searchSummariesByManufacturersAndSubcategories(query, chosenManufacturers, chosenRoofParts, limit, offset);
        }
        return null;
    }

    /**
     * Parses the product's comma-separated related ids, where an entry is either one id or a
     * "from-to" range, and groups the matching products by parent subcategory. For example, "5,
     * 10-12, x" builds "ProductTable._id=5 or  ProductTable._id between 10 and 12 " and skips "x".
     * An entry like "-3" splits into "" and "3"; the empty part does not parse, so that entry is
     * skipped.
     */
    public HashMap<Subcategory, List<Product>> getRelatedProducts(Product mainProduct) {
        if (!isReady()) return null;

        HashMap<Subcategory, List<Product>> map = null;
        if (!TextUtils.isEmpty(mainProduct.getRelatedIds())) {
            // each entry is either a single id or an id range written as "from-to"
            StringBuilder sb = new StringBuilder();
            for (String id : TextUtils.split(mainProduct.getRelatedIds(), ",")) {
                String condition = null;
                if (id.contains("-")) {
                    // Only the first two parts are used, so "1-2-3" becomes the range 1 to 2.
                    String[] range = TextUtils.split(id, "-");
                    Long from = range.length >= 2 ? parseId(range[0]) : null;
                    Long to = range.length >= 2 ? parseId(range[1]) : null;
                    if (from != null && to != null) {
                        condition = String.format(BETWEEN_FORMAT, "ProductTable._id", from, to);
                    }
                } else {
                    Long value = parseId(id);
                    if (value != null) {
                        condition = "ProductTable._id=" + value;
                    }
                }
                if (condition == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(" or ");
                }
                sb.append(condition);
            }
            // When no entry parsed, map is still null, so null is returned rather than an empty
            // map.
            if (TextUtils.isEmpty(sb)) {
                return map;
            }

            // Only parsed long values reach this SQL text. Each product is paired with the parent
            // subcategories of the subcategories that hold its subtypes, so a product under two
            // parents produces two rows.
            Cursor cursor = database.query(String.format(
                    "select ProductTable._id as product_id, SubcategoryTable._id subcategory_id, ProductTable.name as product_name, SubcategoryTable.name as subcategory_name, * "
                        + " from ProductTable inner join SubcategoryTable where (%1$s) "
                        + " and SubcategoryTable._id in \t(select distinct(parent_subcategory_id) \t from SubcategoryTable where _id in"
                        + "\t\t(select distinct(subcategory_id) from SubtypeTable\t\t where _id in "
                        + "\t\t\t(select distinct(subtype_id) from ProductSubtypeTable          where product_id=ProductTable._id)"
                        + "\t\t )\t ) order by SubcategoryTable.name",
                    sb.toString()), null);
            // With no rows, map stays null and null is returned.
            if (cursor.moveToFirst()) {
                map = new HashMap<Subcategory, List<Product>>();
                ProductMapper mapper = new ProductMapper();
                Subcategory subcategory;
                List<Product> relatedProducts;
                Product product;
                do {
                    // Issues one subcategory query per row. Rows share a list only when the
                    // fetched Subcategory objects are equal as HashMap keys, and the HashMap does
                    // not keep the query's order by name.
                    subcategory = getSubcategory(cursor.getLong(cursor.getColumnIndex("subcategory_id")));
                    relatedProducts = map.get(subcategory);
                    if (relatedProducts == null) {
                        relatedProducts = new ArrayList<>();
                        map.put(subcategory, relatedProducts);
                    }
                    // The select * also returns both tables' _id and name columns, so the id and
                    // name are taken again from the product_id and product_name aliases.
                    product = mapper.fromCursor(cursor);
                    product.setId(cursor.getLong(cursor.getColumnIndex("product_id")));
                    product.setName(cursor.getString(cursor.getColumnIndex("product_name")));
                    relatedProducts.add(product);
                } while (cursor.moveToNext());

            }
            cursor.close();
        }

        return map;
    }

    /**
     * Builds one entry per (company type, family) pair, and one entry with only the type when a
     * type has no families. For types [1,2], where 1 has ["A","B"] and 2 has none, the result is
     * (1,A), (1,B) and (2, no family). Returns null when not ready.
     */
    public List<ProductPrice> getCountryRegions() {
        if (!isReady()) return null;
        List<ProductPrice> productPrices = new ArrayList<>();
        if (database == null) {
            return productPrices;
        }
        List<Integer> companyTypes = database.companyDao().listTypes();
        if (companyTypes != null) {
            for (int companyType: companyTypes) {
                if (database == null) {
                    return productPrices;
                }
                List<String> regions = database.settingsDao().getFamiliesByCompanyType(companyType);
                if (regions != null && regions.size() > 0) {
                    for (String price: regions) {
                        ProductPrice productPrice = new ProductPrice();
                        productPrice.setType(companyType);
                        productPrice.setFamily(price);
                        productPrices.add(productPrice);
                    }
                } else {
                    ProductPrice productPrice = new ProductPrice();
                    productPrice.setType(companyType);
                    productPrices.add(productPrice);
                }
            }
        }
        return productPrices;
    }

    public void saveProduct(Product product) {
        if (!isReady()) return;
        database.settingsDao().update(product);
        // Notifies the URI built from getProductId.
        notifyChange(productCache.getItemUri(product.getProductId()));
    }

    public void updateProducts(List<Product> products) {
        if (!isReady()) return;
        database.settingsDao().updateProducts(products);
        notifyChange(productCache.getBaseUri());
    }

    /**
     * Removes no rows. It applies resetCatalog's four steps to one company: resets its download
     * state and clears the local URLs of its shapes, products and technical infos, notifying after
     * each step.
     */
    public void deleteCompany(final Company company) {
        if (!isReady()) return;

        database.companyDao().resetDownloadStateById(company.getId());
        notifyChange(companyCache.getItemUri(company.getId()));

        database.scheduleDao().clearLocalUrlsByCompany(company.getId());
        notifyChange(shapeCache.getBaseUri());

        database.settingsDao().clearLocalUrlsForCompany(company.getId());
        notifyChange(productCache.getBaseUri());

        database.lineItemDao().clearLocalPdfLinksByCompany(company.getId());
        notifyChange(technicalInfoCache.getBaseUri());
    }

    /**
     * Runs without the isReady guard.
     */
    public String getSelectedStateName() {
        return database.layerDao().getSelectedStateName();
    }

    public State getStateById(int stateId) {
        if (!isReady()) return null;
        return database.layerDao().getStateById(stateId);
    }

    public UnitOfMeasure getUnit(int id) {
        if (!isReady()) return null;
        return database.taxDao().getUnitById(id);
    }

    /**
     * Returns -1 when not ready; otherwise the DAO result for this title.
     */
    public int getUnitId(String unitTitle) {
        if (!isReady()) return -1;
        return database.taxDao().getIdByTitle(unitTitle);
    }

    public Shape getDefaultShape(long companyId) {
        if (!isReady()) return null;
        return database.scheduleDao().getDefaultByCompany(companyId);
    }

    /**
     * Sends change notifications for five tables and touches no data.
     */
    private void invalidateCaches() {
        if (!isReady()) return;

        notifyChange(technicalInfoCache.getBaseUri());
        notifyChange(productCache.getBaseUri());
        notifyChange(shapeCache.getBaseUri());
        notifyChange(companyCache.getBaseUri());
        notifyChange(productStateCache.getBaseUri());
    }

    /**
     * Copies the saved flags onto the incoming countries and states by id. A country is also
     * marked selected or current location when one of its states is, so a state move keeps its
     * country flagged. Inserts this batch's countries, then all their states, and returns null to
     * fit the Function type. Each country's state list must be non-null.
     */
    private Void saveCountriesAndStates(Country userLocationCountry, Country selectedCountry,
                                        State userLocationState, State selectedState, List<Country> countries) {
        List<State> states = new ArrayList<>();
        for (Country country: countries) {
            country.setCurrentLocation(userLocationCountry != null && country.getId() == userLocationCountry.getId());
            country.setSelected(selectedCountry != null && country.getId() == selectedCountry.getId());
            for (State state : country.getStates()) {
                state.setUserLocation(userLocationState != null && state.getId() == userLocationState.getId());
                state.setSelected(selectedState != null && state.getId() == selectedState.getId());

                if (state.isSelected() && !country.isSelected()) {
                    country.setSelected(true);
                }
                if (state.isUserLocation() && !country.isCurrentLocation()) {
                    country.setCurrentLocation(true);
                }
            }
            states.addAll(country.getStates());
        }
        database.customerDao().insertAll(countries);
        database.layerDao().insertStates(states);
        return null;
    }

    private Void saveRegions(List<RegionState> regionStates) {
        database.contractDao().insertList(regionStates);
        return null;
    }

    // Applies the operation to consecutive chunks of at most BATCH_SIZE items.
    private static <T> void runBatched(List<T> input, Function<List<T>, Void> batch) {
        // An exception stops the remaining chunks and is only logged. The Runnable in
        // applyInBatches then returns normally, so the chunks already written are committed.
        int offset = 0;
        int endIndex;
        try {
            while (offset < input.size()) {
                endIndex = offset + BATCH_SIZE;
                if (endIndex > input.size()) {
                    endIndex = input.size();
                }
                // A subList view over the input, so the input list must not change during the
                // loop.
                List<T> items = input.subList(offset, endIndex);
                offset = endIndex;
                batch.apply(items);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Runs all of runBatched inside one transaction.
     */
    private <T> void applyInBatches(List<T> items, Function<List<T>, Void> step) {
        database.runInTransaction(new Runnable() {
            @Override
            public void run() {
                runBatched(items, step);
            }
        });
    }

    /**
     * The ignored names are the columns that other methods here set locally (local URLs, hidden
     * flag, sort order). Any exception is logged and the counter is left unchanged.
     */
    private void upsertProducts(Collection<Product> products, AtomicInteger counter) {
        try {
            String[] ignoredFields = new String[]{
                    "local_img_url",
                    "local_pattern_url",
                    "local_photo_url",
                    "is_hidden",
                    "sort_order",
            };
            // The first argument is false for all four entity types.
            int affectedRows = insertItems(false, products, new Product(), new ProductMapper(), ignoredFields);
            counter.addAndGet(affectedRows);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    private void upsertShapes(List<Shape> shapes, AtomicInteger counter) {
        try {
            String[] ignoredFields = new String[]{
                    "local_animation_url",
                    "local_img_url",
                    "local_pdf_url",
                    "is_hidden",
            };
            int affectedRows = insertItems(false, shapes, new Shape(), new ShapeMapper(), ignoredFields);
            counter.addAndGet(affectedRows);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    private void upsertCompanies(List<Company> companies, AtomicInteger counter) {
        try {
            String[] ignoredFields = new String[]{
                    "is_downloaded",
                    "sort_order",
                    "is_hidden",
                    "local_folder_logo_url",
                    "local_logo_url",
                    "local_welcome_url",
            };
            int affectedRows = insertItems(false, companies, new Company(), new CompanyMapper(), ignoredFields);
            counter.addAndGet(affectedRows);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    private void upsertTechnicalInfos(List<TechnicalInfo> techInfos, AtomicInteger counter) {
        try {
            String[] ignoredFields = new String[]{
                    "local_pdf_link",
                    "is_hidden",
            };
            int affectedRows = insertItems(false, techInfos, new TechnicalInfo(), new ExportRowMapper(), ignoredFields);
            counter.addAndGet(affectedRows);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Writes each subcategory and then its direct children; deeper levels are not written. The
     * first exception stops the loop and is only logged.
     */
    private void saveSubcategories(List<Subcategory> items) {
        try {
            for (Subcategory item: items) {
                database.unitDao().insertSubcategory(item);
                if (item.getSubcategories() != null) {
                    database.unitDao().insertAll(item.getSubcategories());
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    private void saveSubtypeLinks(List<ProductSubtype> items) {
        try {
            database.reportDao().insertProductSubtypes(items);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    private void insertSubtypes(List<SubtypeEntity> items) {
        try {
            database.wasteDao().insertAll(items);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Keys appear in the order their type code first occurs. Types [2,1,2] give {2: [first,
     * third], 1: [second]}. A null list gives an empty map.
     */
    private LinkedHashMap<Integer, List<Company>> groupCompanies(final List<Company> companies) {
        if (!isReady()) return null;

        LinkedHashMap<Integer, List<Company>> map = new LinkedHashMap<Integer, List<Company>>();
        List<Company> typeCompanies;
        if (companies != null) {
            for (Company item: companies) {
                typeCompanies = map.get(item.getTypeCode());
                if (typeCompanies == null) {
                    typeCompanies = new ArrayList<>();
                    map.put(item.getTypeCode(), typeCompanies);
                }
                typeCompanies.add(item);
            }
        }
        return map;
    }

    /**
     * Writes only the sort order; the first failure stops the loop and is logged.
     */
    private void updateCompanyDownloads(final List<Company> companies) {
        try {
            for (Company item: companies) {
                database.companyDao().setSortOrder(item.getId(), item.getSortOrder());
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    private void updateCompanyFlags(final List<Company> companies) {
        try {
            for (Company item : companies) {
                database.companyDao().setSortOrder(item.getId(), item.getSortOrder());
                database.companyDao().setHidden(item.getId(), item.isHidden() ? 1 : 0);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Deletes every stored row for each incoming product id before one bulk insert, so the
     * incoming rows replace that product's old rows. A repeated product id just causes a second
     * delete of rows that are already gone.
     */
    private void updateProductStates(List<ProductRegion> items) {
        try {
            for (ProductRegion item: items) {
                database.notificationDao().deleteByProductId(item.getProductId());
            }
            database.notificationDao().insertAll(items);
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Queries the optional products of each non-null item one at a time. An item keeps its
     * existing optional list when the DAO returns null.
     */
    private void loadChildProducts(@NonNull List<Product> items) {
        if (!isReady()) return;

        for (Product item: items) {
            List<Product> subProducts;
            if (database == null) break;
            if (item != null) {
                subProducts = database.settingsDao().getOptionalProducts(item.getProductId());
                if (subProducts != null) {
                    item.setOptionalProducts(subProducts);
                }
            }
        }
    }

    /**
     * Skips null ids and issues one delete per id.
     */
    private void removeProductsById(List<Long> ids) {
        for (Long productId: ids) {
            if (productId != null) {
                database.settingsDao().deleteProduct(productId);
            }
        }
    }

    /**
     * "roof" becomes "%roof%"; a null or empty value becomes "%%", which matches any non-null
     * text.
     */
    private String toLikePattern2(String value) {
        return TextUtils.isEmpty(value) ? "%%" : "%" + value + "%";
    }

    /**
     * Trims before parsing, so " 12 " gives 12; text that is not a number gives null.
     */
    private static Long parseId(String value) {
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public List<ProductShapeItem> getProductSubtypes(List<Long> ids) {
        if (!isReady()) return null;
        return database.settingsDao().getProductsWithShapeNames(ids);
    }

    /**
     * Deletes every product whose id is not among the given ids.
     */
    public void retainProductsById(List<Long> ids) {
        if (!isReady()) return;
        // Copies the ids into a new list so removeAll can change it. An empty ids list leaves
        // every product stale, so all are deleted. Deletes run in slices of 500, so 1200 stale ids
        // give the slices 0–500, 500–1000 and 1000–1200.
        List<Long> stale = new ArrayList<>(database.settingsDao().getAllIds());
        stale.removeAll(ids);
        for (int start = 0; start < stale.size(); start += 500) {
            database.settingsDao().deleteProducts(stale.subList(start, Math.min(stale.size(), start + 500)));
        }
        notifyChange(productCache.getBaseUri());
    }

    public Company getCompanyByProductId(long productId) {
        if (!isReady()) return null;
        return database.companyDao().findByProductId(productId);
    }

    /**
     * Returns an empty string instead of null when not ready or when the company has no group.
     */
    public String getCategoryName(long companyId) {
        if (!isReady()) return "";
        String group = database.companyDao().getCompanyGroup(companyId);
        return group != null ? group : "";
    }

    /**
     * Index of a unit of measure by its title: the unit's id.
     */
    public int findTitleIndex(String unitTitle) {
        // Returns -1 when not ready, through getUnitId.
        return getUnitId(unitTitle);
    }
}
