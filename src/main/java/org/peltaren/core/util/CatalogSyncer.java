package org.peltaren.core.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.Pair;
import android.util.SparseArray;

import com.lordaria.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.Company;
import org.peltaren.core.model.Country;
import org.peltaren.core.model.Coverage;
import org.peltaren.core.model.TechnicalInfo;
import org.peltaren.core.model.DataResponse;
import org.peltaren.core.model.OptionalProduct;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.ProductCatalog;
import org.peltaren.core.model.ProductDetails;
import org.peltaren.core.model.ProductRegion;
import org.peltaren.core.model.RegionState;
import org.peltaren.core.model.Shape;
import org.peltaren.core.model.StateRegionConfig;
import org.peltaren.core.model.SubtypeEntity;
import org.peltaren.core.model.User;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.network.ResponseCallback;
import org.peltaren.core.network.ServerCallback;
import org.peltaren.util.ResponseErrorHandler;

/**
 * Manages the synchronization process between a local product catalog and the remote server. This
 * class handles the retrieval of various catalog components such as products, shapes, companies,
 * units, and locations from the network, correlates them, and persists them to the local database.
 *
 * <p>Design Context: The synchronization process involves multiple asynchronous API calls that
 * have dependencies on each other (e.g., products cannot be saved before shapes are fetched). This
 * class implements a coordination mechanism using a {@link SparseArray} to cache responses
 * temporarily until all necessary data is ready for processing and saving.
 */
@SuppressLint("SwitchIntDef,UseSparseArrays")
public class CatalogSyncer extends BaseNetworkClient implements ResponseCallback {

   private static final int MAX_CATALOG_REQUESTS = 8;

   private static final String TIMESTAMP_KEY = "timestamp";
   private static final String INDEX_PLACEHOLDER_REGEX = "\\[[0-9]+\\]";
   private static final String SHINGLE_TYPE = "Shingle";
   private static final String CLAY_TILE_TYPE = "Clay Tile";
   private static final String COMPOSITE_TILE_TYPE = "Composite Tile";
   private static final String TILE_TYPE = "Tile";
   private static final String METAL_TYPE = "Metal";
   private static final String UNDERLAYMENT_TYPE = "Underlayment";
   private static final String SIDING_TYPE = "Siding";
   private static final String SLATE_TYPE = "Slate";
   private static final String WINDOWS_TYPE = "Windows";
   private static final String COMPOSITE_SHINGLE_TYPE = "Composite Shingle";
   private static final String ACCESSORIES_TYPE = "Accessories";
   private static final String COATING_TYPE = "Coating";
   private static final String MEMBRANES_TYPE = "Membranes";

   private long lastSyncTime = 0L;
   private Pattern indexPlaceholderPattern = Pattern.compile(INDEX_PLACEHOLDER_REGEX);
   private SparseArray<DataResponse> pendingResponses = new SparseArray<>();
   private CatalogSyncListener listener;

   /**
    * Listener interface for reporting the progress and lifecycle events of the synchronization
    * process.
    */
   public interface CatalogSyncListener extends BaseNetworkClient.NetworkCallback {
      /**
       * Called each time a response has been received to update the progress of the network
       * requests.
       *
       * @param    currentCount
       *          The number of responses received so far.
       * @param    totalCount
       *          The total number of responses expected.
       */
      void onRequestProgress(int currentCount, int totalCount);

      /**
       * Called when all network requests have completed and the data is ready for database
       * persistence.
       */
      void onLoaded();

      /**
       * Called periodically to update the progress of processing individual product data.
       *
       * @param    currentCount
       *          The number of products processed so far.
       * @param    totalCount
       *          The total number of products in the catalog.
       */
      void onProductProgress(int currentCount, int totalCount);

      /**
       * Called just before the database write operations begin.
       */
      void onSaveStarted();

      /**
       * Called after the database write operations have ended.
       */
      void onSaveFinished();
   }

   /**
    * Initializes a new synchronization manager with the specified listener for status updates.
    *
    * @param    callback
    *          The listener that will receive synchronization progress and completion updates.
    */
   public CatalogSyncer(CatalogSyncListener callback) {
      super(Preferences.getAuthHeader(), callback);
      listener = callback;
   }

   /**
    * Maps raw remote product details and correlation records into a flattened local product model.
    *
    * <p>This method resolves complex foreign key relationships (e.g., shape IDs, categories,
    * families) and substitutes placeholders in URLs with actual index-based prefixes provided by
    * the server.
    *
    * @param    productId
    *          The unique identifier of the product.
    * @param    details
    *          The raw product data retrieved from the server.
    * @param    catalog
    *          The catalog data containing correlation maps and prefixes.
    *
    * @return The constructed local {@link Product} entity.
    */
   private Product buildProduct(@androidx.annotation.NonNull Long productId,
       @androidx.annotation.NonNull ProductDetails details,
       @androidx.annotation.NonNull ProductCatalog catalog) {
      Product product = new Product();
      product.setId(productId);
      details.copyTo(product);
      product.setImgUrl(resolvePlaceholders(product.getImgUrl(), catalog.getPrefixes()));
      product.setPatternUrl(resolvePlaceholders(product.getPatternUrl(), catalog.getPrefixes()));
      product.setPhotoUrl(resolvePlaceholders(product.getPhotoUrl(), catalog.getPrefixes()));
      product.setSpecLink(resolvePlaceholders(product.getSpecLink(), catalog.getPrefixes()));
      product.setPageLink(resolvePlaceholders(product.getPageLink(), catalog.getPrefixes()));
      product.setShapeId(catalog.getShapeId(productId));
      product.setCategory(catalog.getCategory(productId));
      product.setVisibility(catalog.getGroup(productId));
      product.setEstimateGroup(catalog.getEstimationGroup(productId));
      product.setFamily(catalog.getFamily(productId));
      return product;
   }

   /**
    * Creates a mapping between shape IDs and their associated company IDs based on the provided list
    * of shapes.
    *
    * @param    shapes
    *          The list of shapes loaded from the network.
    *
    * @return A map where keys are shape IDs and values are company IDs.
    */
   private LongSparseArray<Long> buildShapeSizeMap(List<Shape> shapes) {
      LongSparseArray<Long> map = new LongSparseArray<>();
      if (shapes != null) {
         for (Shape shape : shapes) {
            map.put(shape.getRowId(), shape.getCompanyId());
         }
      }
      return map;
   }

   /**
    * Retrieves a cached response from the temporary storage array by its request code.
    *
    * @param    requestCode
    *          The unique code associated with the original API call.
    *
    * @return The data object contained within the response, or null if not found.
    */
   private <T> T getCachedResponse(int requestCode) {
      T data = null;
      try {
         if (pendingResponses != null && pendingResponses.indexOfKey(requestCode) >= 0) {
            DataResponse response = pendingResponses.get(requestCode);
            if (response != null && response.getData() != null) {
               data = (T) response.getData();
            }
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }
      return data;
   }

   /**
    * Checks if all required API requests have completed. If so, triggers the transition to the
    * database persistence phase.
    */
   @SuppressWarnings("unchecked")
   private synchronized void tryCompleteRequests() {
      // Progress is reported on every call, so the count can go past earlier values as pending
      // responses accumulate; completion is detected only when exactly MAX_CATALOG_REQUESTS
      // distinct request codes have been stored.
      listener.onRequestProgress(pendingResponses.size(), MAX_CATALOG_REQUESTS);
      // The eight codes counted are 34, 35, 19, 36-free ones from this class: 37, 34, 38, 39, 40,
      // 41, 35 and 19; a repeated code overwrites its slot and does not advance the count.
      if (pendingResponses.size() == MAX_CATALOG_REQUESTS) {
         listener.onLoaded();
         // Codes are read before the cache is cleared below; reading afterwards would yield null
         // for every component.
         List<Company> productTypes = getCachedResponse(35);
         List<Shape> shapes = getCachedResponse(34);
         HashMap<Integer, String> units = getCachedResponse(38);
         List<TechnicalInfo> technicalInfos = getCachedResponse(19);
         ProductCatalog catalog = getCachedResponse(37);
         List<SubtypeEntity> subtypes = getCachedResponse(40);
         List subcategories = getCachedResponse(41);
         // Type codes must be assigned before the companies are handed to the save task, since
         // they are persisted as part of the same list.
         assignProductTypes(productTypes);
         // Clearing here keeps a late duplicate response from triggering a second save with a
         // partly empty cache.
         pendingResponses.clear();
         execute(
             () -> saveCatalog(catalog, units, shapes, productTypes, technicalInfos, subtypes, subcategories));
      }
   }

   /**
    * Performs the logic to build product objects and save them along with their related metadata to
    * the local database.
    */
   private void saveCatalog(ProductCatalog catalog, HashMap<Integer, String> units, List<Shape> shapes,
       List<Company> productTypes, List<TechnicalInfo> technicalInfos, List<SubtypeEntity> subtypes,
       List subcategories) {
      CatalogProvider provider = getLocalStore();
      boolean readyForSync = provider != null && provider.isReady();
      if (readyForSync) {
         Pair<HashMap<Long, Product>, List<OptionalProduct>> tuple =
             buildProducts(catalog, units, shapes, provider.getAllProductTypes());
         HashMap<Long, Product> products = tuple.first;
         if (products == null) {
            products = new HashMap<>();
         }
         synchronized (lock) {
            listener.onSaveStarted();
            Collection<Product> productList = products.values();
            try {
               int result = provider.saveCatalog(productList, shapes, productTypes, technicalInfos);
               // A save is judged complete only when the returned row count equals the sum of all
               // four inputs; only then is the catalog timestamp stored, so a partial write is
               // retried on the next sync.
               int expectedResult =
                   productList.size() + productTypes.size() + shapes.size() + technicalInfos.size();
               if (result == expectedResult) {
                  // lastSyncTime is set at the end of buildProducts, which runs earlier in this
                  // method.
                  provider.setCatalogsVersion(lastSyncTime);
               }
               provider.saveSubtypes(subtypes);
               provider.saveSubtypesWithProducts(subtypes, products);
               provider.saveSubcategoryList(subcategories);
               saveResults(products, tuple.second);
               provider.close();
            } catch (Exception ignored) {
            }
         }
         listener.onSaveFinished();
         cancel();
      }
   }

   /**
    * Prepares and executes the request to fetch the companies with the given IDs.
    */
   private void requestProducts(List<Long> companyIds) {
      HashMap<String, Object> params = IdRanges.toFilterMap("ids", companyIds);
      apiService.getCompaniesByIds(params, null).enqueue(new ServerCallback<>(35, this));
   }

   /**
    * Assigns product types to companies by scanning their group names for specific keywords.
    */
   private void assignProductTypes(List<Company> companies) {
      if (companies == null) {
         return;
      }
      for (Company company : companies) {
         // 13 is the fallback code for an empty group name or one matching none of the keywords.
         int type = 13;
         String profileFamilyName = company.getGroup();
         if (!TextUtils.isEmpty(profileFamilyName)) {
            // Order matters because checks use contains(): "Composite Shingle" must be tested
            // before "Shingle", and "Clay Tile" and "Composite Tile" before "Tile", or the longer
            // names would match the shorter keyword first.
            if (profileFamilyName.contains(COMPOSITE_SHINGLE_TYPE)) {
               type = 5;
            } else if (profileFamilyName.contains(METAL_TYPE)) {
               type = 1;
            } else if (profileFamilyName.contains(UNDERLAYMENT_TYPE)) {
               type = 7;
            } else if (profileFamilyName.contains(SHINGLE_TYPE)) {
               type = 0;
            } else if (profileFamilyName.contains(SIDING_TYPE)) {
               type = 8;
            } else if (profileFamilyName.contains(SLATE_TYPE)) {
               type = 9;
            } else if (profileFamilyName.contains(CLAY_TILE_TYPE)) {
               type = 3;
            } else if (profileFamilyName.contains(COMPOSITE_TILE_TYPE)) {
               type = 4;
            } else if (profileFamilyName.contains(TILE_TYPE)) {
               type = 2;
            } else if (profileFamilyName.contains(WINDOWS_TYPE)) {
               type = 10;
            } else if (profileFamilyName.contains(ACCESSORIES_TYPE)) {
               type = 11;
            } else if (profileFamilyName.contains(COATING_TYPE)) {
               type = 6;
            } else if (profileFamilyName.contains(MEMBRANES_TYPE)) {
               type = 12;
            }
         }
         company.setTypeCode(type);
      }
   }

   /**
    * Callback for all network responses. Caches the result and triggers completion checks or
    * subsequent request flows based on the response code.
    *
    * @param    code
    *          The request code identifying the response.
    * @param    result
    *          The container holding the response data or error information.
    */
   @Override
   @SuppressWarnings("unchecked")
   public void onResponse(int code, @NonNull DataResponse result) {
      synchronized (this) {
         // Error responses are stored too, so they count toward the total; the failure path relies
         // on fail() to stop the sync rather than on the count.
         pendingResponses.put(code, result);
      }
      if (result.isError()) {
         ResponseErrorHandler.handleResponseError(result, "Catalogs");
         fail(result.getErrorCode(), result.getErrorMessage());
      } else {
         // Codes 37, 34 and 40 each start a dependent request (shapes, then companies and
         // products, then subcategories), so the count can only reach its total after those
         // follow-up responses arrive.
         switch (code) {
            case 37:
               queueProductsFromCatalog((ProductCatalog) result.getData());
               break;
            case 34:
               onShapesLoaded((List<Shape>) result.getData());
               break;
            case 39:
               saveStockInfo((StateRegionConfig) result.getData());
               break;
            case 40:
               queueSubtypes((List<SubtypeEntity>) result.getData());
               break;
         }
         tryCompleteRequests();
      }
   }

   /**
    * Processes the loaded shapes and initiates subsequent requests for their companies.
    */
   private void onShapesLoaded(List<Shape> shapes) {
      List<Long> allCompanyIds = new ArrayList<>();
      for (Shape shape : shapes) {
         if (!allCompanyIds.contains(shape.getCompanyId())) {
            allCompanyIds.add(shape.getCompanyId());
         }
      }
      // Shapes with no company would otherwise leave codes 35 and 19 unfilled, and the count would
      // never reach its total.
      if (allCompanyIds.size() == 0) {
         // No companies to load: store empty results so the pending count can still complete.
         DataResponse companyResults = new DataResponse<>();
         companyResults.setData(new ArrayList<>());
         DataResponse coverageResults = new DataResponse<>();
         coverageResults.setData(new ArrayList<>());
         pendingResponses.put(35, companyResults);
         pendingResponses.put(19, coverageResults);
         // Called directly because this path produces no network response to trigger the
         // completion check.
         tryCompleteRequests();
      } else {
         execute(() -> queueCompanies(allCompanyIds));
      }
   }

   private void queueCompanies(List<Long> allCompanyIds) {
      copyAndRequestCompanies(allCompanyIds);
      queueProductRequest(allCompanyIds);
   }

   private void copyAndRequestCompanies(List<Long> allCompanyIds) {
      // A separate copy is handed to the company request so it does not share the list also passed
      // to the product request.
      List<Long> companyIds = new ArrayList<>();
      if (allCompanyIds != null) {
         companyIds.addAll(allCompanyIds);
      }
      execute(() -> requestCompanies(companyIds));
   }

   private void queueProductRequest(final List<Long> companyIds) {
      execute(() -> requestProducts(companyIds));
   }

   /**
    * Prepares and executes the request that takes the given company IDs as a comma-separated list.
    */
   private void requestCompanies(List<Long> companies) {
      String companiesIds = TextUtils.join(",", companies);
      apiService.getTechnicalInfoByManufacturer(companiesIds, false, null).enqueue(new ServerCallback<>(19, this));
   }

   /**
    * Extracts shape keys from the catalog and queues a request to fetch those shapes.
    */
   @SuppressWarnings("unchecked")
   private void queueShapeRequest(ProductCatalog catalog) {
      Set<Long> shapeKeys = catalog.getShapeKeys();
      List<Long> allShapeIds = new ArrayList<>();
      if (shapeKeys != null) {
         allShapeIds.addAll(shapeKeys);
      }
      requestShapes(allShapeIds);
   }

   /**
    * Prepares and executes the request to fetch shape definitions for the given IDs.
    */
   @SuppressWarnings("unchecked")
   private void requestShapes(List<Long> shapeIds) {
      HashMap<String, Object> params = IdRanges.toFilterMap("ids", shapeIds);
      apiService.getShapesByIds(params, null).enqueue(new ServerCallback<>(34, this));
   }

   /**
    * Queues the request for the shapes referenced by the catalog.
    *
    * @param    catalog
    *          The catalog containing the product records.
    */
   @SuppressWarnings("unchecked")
   private void queueProductsFromCatalog(final ProductCatalog catalog) {
      execute(() -> queueShapeRequest(catalog));
   }

   /**
    * Queues the request for the subcategories referenced by the given subtypes.
    */
   @SuppressWarnings("unchecked")
   private void queueSubtypes(final List<SubtypeEntity> products) {
      execute(() -> requestSubtypesFromProducts(products));
   }

   private void requestSubtypesFromProducts(List<SubtypeEntity> products) {
      requestSubtypes(products);
   }

   /**
    * Processes the country and region configuration and persists it to the local database.
    *
    * @param    locations
    *          The object containing the countries and region states.
    */
   private void saveStockInfo(StateRegionConfig locations) {
      List<Country> countries = locations.getCountries();
      List<RegionState> states = locations.getRanges();
      CatalogProvider provider = getLocalStore();
      boolean canWrite = provider != null && provider.isReady();
      if (canWrite) {
         synchronized (lock) {
            try {
               provider.saveLocations(countries, states);
               provider.close();
            } catch (Exception e) {
            }
         }
      }
   }

   /**
    * Requests the product options for the given product IDs.
    *
    * @param    products
    *          The product IDs.
    */
   private void queueProductOptions(final List<String> products) {
      requestProductOptions(products);
   }

   /**
    * Prepares and executes the request to fetch product options for the given product IDs.
    */
   private void requestProductOptions(List<String> products) {
      HashMap<String, Object> params = new HashMap<>();
      params.put("product_ids", products);
      apiService.getProductSubtypes(params).enqueue(new ServerCallback<>(40, this));
   }

   /**
    * Gathers the distinct subcategory IDs of the given subtypes and requests those subcategories.
    *
    * @param    products
    *          The list of subtypes.
    */
   private void requestSubtypes(List<SubtypeEntity> products) {
      List<Long> subcategoryIds = new ArrayList<>();
      for (SubtypeEntity product : products) {
         if (!subcategoryIds.contains(product.getSubcategoryId())) {
            subcategoryIds.add(product.getSubcategoryId());
         }
      }
      HashMap<String, Object> params = IdRanges.toFilterMap("subcat_ids", subcategoryIds);
      apiService.getRoofPartCategories(params).enqueue(new ServerCallback<>(41, this));
   }

   /**
    * Queues a request for detailed product information.
    *
    * @param    products
    *          The list of product IDs to retrieve details for.
    */
   private void queueProductDetails(final List<String> products) {
      requestProductDetails(products);
   }

   /**
    * Prepares and executes the request to fetch detailed product information.
    */
   private void requestProductDetails(List<String> products) {
      HashMap<String, Object> filter = new HashMap<>();
      filter.put("ids", products);
      String fields =
          ApiService2.buildFieldsQuery("product", "img_url", "pattern_url", "name", "photo_url",
              "shape_id", "category", "part_number", "group_id", "peltaren_sku", "price", "coverage",
              "coverage_unit_id", "uom_id", "related", "description", "has_warranty", "spec_link",
              "app_notes", "estimate_description", "version_timestamp", "profile_family", "options",
              "regions", "criteria_values");
      apiService.getProducts(filter, fields).enqueue(new ServerCallback<>(37, this));
   }

   /**
    * Starts the catalog requests for the given product IDs, or ends the sync when there are none.
    *
    * @param    products
    *          The list of product IDs that need to be synchronized.
    */
   private void startSync(final List<String> products) {
      // An empty change list ends the run without issuing any catalog request.
      if (products == null || products.size() == 0) {
         cancel();
      } else {
         // These four independent requests start the chain; the rest are issued from onResponse as
         // their inputs arrive.
         notifyStart();
         execute(() -> requestUnits());
         execute(() -> queueProductDetails(products));
         execute(() -> requestStockInfo());
         execute(() -> queueProductOptions(products));
      }
   }

   /**
    * Prepares and executes the request to fetch the country and region data.
    */
   private void requestStockInfo() {
      apiService.getStatesByCountries().enqueue(new ServerCallback<>(39, this));
   }

   /**
    * Handles the update check response and starts syncing the returned product IDs.
    *
    * @param    code
    *          The response code.
    * @param    data
    *          The container for the list of changed product IDs.
    */
   @SuppressWarnings("unchecked")
   private void onCatalogResponse(int code, DataResponse data) {
      if (data.isError()) {
         ResponseErrorHandler.handleResponseError(data, "Catalogs");
         fail(data.getErrorCode(), data.getErrorMessage());
      } else {
         startSync((List<String>) data.getData());
      }
   }

   /**
    * Prepares and executes the request to fetch the current list of measurement units.
    */
   private void requestUnits() {
      apiService.getUoms().enqueue(new ServerCallback<>(38, this));
   }

   /**
    * Resolves placeholder markers in catalog URLs (e.g., [0]) by replacing them with corresponding
    * prefix strings from the catalog.
    *
    * @param    path
    *          The template string containing placeholders.
    * @param    prefixes
    *          The list of available prefix strings.
    *
    * @return The processed string with placeholders resolved.
    */
   private String resolvePlaceholders(String path, List<String> prefixes) {
      if (TextUtils.isEmpty(path)) {
         return path;
      }
      try {
         Matcher matcher = indexPlaceholderPattern.matcher(path);
         // Only a placeholder at the very start of the path is replaced; for example "[2]/img.png"
         // with prefixes ["a","b","c/"] becomes "c//img.png", while "x[2]" is left unchanged.
         if (matcher.find(0) && matcher.start() == 0) {
            String placeholderValue = matcher.group().replace("[", "").replace("]", "");
            int index = -1;
            try {
               index = Integer.parseInt(placeholderValue);
            } catch (NumberFormatException ignore) {
            }
            // An out-of-range or unparsable index leaves the path as is rather than failing the
            // product.
            if (index >= 0 && index < prefixes.size()) {
               path = matcher.replaceFirst(prefixes.get(index));
            }
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      }
      return path;
   }

   /**
    * Persists the built products and their optional relationships to the local database.
    */
   private void saveResults(@NonNull HashMap<Long, Product> products,
       List<OptionalProduct> optionalProducts) {
      CatalogProvider provider = getLocalStore();
      synchronized (lock) {
         try {
            List<Long> ids = new ArrayList<>(products.keySet());
            provider.retainProductsById(ids);
            provider.saveOptionalProducts(optionalProducts);
            provider.close();
         } catch (Exception ignored) {
         }
      }
   }

   /**
    * Correlates and processes raw data to build {@link Product} and {@link OptionalProduct} objects
    * ready for persistence.
    *
    * @param    catalog
    *          The catalog containing core product metadata.
    * @param    units
    *          The map of unit IDs to names.
    * @param    shapes
    *          The list of available shape definitions.
    * @param    coverage
    *          The list of coverage information for products.
    *
    * @return A pair containing a map of built products and a list of optional relationships.
    */
   @SuppressWarnings("ConstantConditions")
   private Pair<HashMap<Long, Product>, List<OptionalProduct>> buildProducts(
       @Nullable ProductCatalog catalog, @Nullable HashMap<Integer, String> units,
       @Nullable List<Shape> shapes, @Nullable List<Coverage> coverage) {
      if (catalog == null) {
         return new Pair<>(new HashMap<>(), new ArrayList<>());
      }
      HashMap<Long, Product> products = new HashMap<>();
      List<ProductRegion> productRegions = new ArrayList<>();
      LongSparseArray<Long> sizeMap = buildShapeSizeMap(shapes);
      HashMap<Long, ProductDetails> productDetailsMap = catalog.getProducts();
      if (productDetailsMap == null) {
         productDetailsMap = new HashMap<>();
      }
      int productsCount = productDetailsMap.size();
      int parsed = 0;
      listener.onProductProgress(parsed, productsCount);
      List<OptionalProduct> allOptionalProducts = new ArrayList<>();
      for (Long id : productDetailsMap.keySet()) {
         // Without units no product is built at all, so the map returned is empty and the later
         // retain step keeps no products.
         if (units == null) {
            break;
         }
         // Skipped entries still advance the counter so progress reaches productsCount.
         if (id == null) {
            ++parsed;
            listener.onProductProgress(parsed, productsCount);
            continue;
         }
         ProductDetails productData = productDetailsMap.get(id);
         if (productData == null) {
            ++parsed;
            listener.onProductProgress(parsed, productsCount);
            continue;
         }
         Product product = buildProduct(id, productData, catalog);
         product.setUnitOfMeasure(units.get(productData.getUomId()));
         product.setServerCoverageUnit(units.get(productData.getCoverageUnitId()));
         product.setActive(true);
         // For visibility group 1 with no coverage unit, "SQ" is used as the server coverage unit.
         if (product.getVisibility() == 1
             && TextUtils.isEmpty(product.getServerCoverageUnit())) {
            product.setServerCoverageUnit("SQ");
         }
         // A matching Coverage entry overrides the server values; contains and indexOf rely on
         // Coverage's equals accepting a Product.
         if (coverage != null && coverage.contains(product)) {
            int index = coverage.indexOf(product);
            Coverage productCoverage = coverage.get(index);
            product.setCoverage(productCoverage.getCoverage());
            product.setCoverageUnit(productCoverage.getCoverageUnit());
         } else {
            product.setCoverage(product.getServerCoverage());
            product.setCoverageUnit(product.getServerCoverageUnit());
         }
         // Company comes from the shape's company, via the shape-ID map built from the shapes
         // response.
         Long companyId = sizeMap.get(product.getShapeId());
         if (companyId != null) {
            product.setCompanyId(companyId);
         }
         products.put(product.getProductId(), product);
         List<Long> regions = catalog.getRegionIds(id);
         if (regions != null) {
            for (long regionId : regions) {
               ProductRegion productRegion = new ProductRegion();
               productRegion.setProductId(id);
               productRegion.setRegionId(regionId);
               productRegions.add(productRegion);
            }
         }
         if (!TextUtils.isEmpty(product.getOptionsIds())) {
            List<Long> optionIds = IdRanges.parseIds(product.getOptionsIds());
            for (long optionId : optionIds) {
               allOptionalProducts.add(new OptionalProduct(product.getProductId(), optionId));
            }
         }
         ++parsed;
         listener.onProductProgress(parsed, productsCount);
      }
      CatalogProvider provider = getLocalStore();
      if (provider != null) {
         try {
            provider.saveUnits(units);
            saveProductRegions(productRegions);
            saveShapeIds(catalog);
            provider.resetSelectedState();
            provider.close();
         } catch (Exception ignored) {
         }
      }
      // Recorded here and persisted later only if the full save count matches.
      lastSyncTime = catalog.getTimestamp();
      return new Pair<>(products, allOptionalProducts);
   }

   /**
    * Persists the correlations between products and regions to the local database.
    */
   private void saveProductRegions(List<ProductRegion> productRegions) {
      CatalogProvider provider = getLocalStore();
      boolean readyForSync = productRegions.size() > 0 && provider != null && provider.isReady();
      if (readyForSync) {
         synchronized (lock) {
            try {
               provider.saveProductStates(productRegions);
               provider.close();
            } catch (Exception ignored) {
            }
         }
      }
   }

   private void saveShapeIds(ProductCatalog catalog) {
      List<Long> shapeIds = catalog.getRemovedIds();
      CatalogProvider provider = getLocalStore();
      boolean canWrite = shapeIds != null && shapeIds.size() > 0 && provider != null && provider.isReady();
      if (canWrite) {
         synchronized (lock) {
            try {
               provider.removeProducts(shapeIds);
               provider.close();
            } catch (Exception ignored) {
            }
         }
      }
   }

   /**
    * Clears the pending responses and cancels the synchronization process.
    */
   @Override
   public void cancel() {
      // Clearing under the same monitor as the put in onResponse keeps a concurrent response from
      // being half-counted.
      synchronized (this) {
         pendingResponses.clear();
      }
      super.cancel();
   }

   /**
    * Clears the local catalog if the current user's company scheme has changed, then requests the
    * catalog updates.
    */
   @Override
   protected void runInBackground() {
      User me = ApiService2.getCurrentUser();
      // A change of the user's company scheme wipes the local catalog before the update check, so
      // products of the old scheme are not kept.
      if (me != null && me.getCompany() != null
          && !Objects.equals(Preferences.getPreferredScheme(), me.getCompany().getScheme())) {
         Preferences.setPreferredScheme(me.getCompany().getScheme());
         try {
            CatalogProvider provider = getLocalStore();
            if (provider != null) {
               provider.resetProductStates();
               provider.clearDatabase();
               provider.close();
            }
         } catch (Exception ignored) {
         }
      }
      requestUpdates();
   }

   /**
    * Initiates a check for catalog updates and triggers the synchronization flow if necessary.
    */
   @Override
   public void start() {
      running = true;
      executor.execute(this::runInBackground);
   }

   /**
    * Prepares and executes the request to check for catalog database changes.
    */
   private void requestUpdates() {
      HashMap<String, Object> data = new HashMap<>();
      CatalogProvider provider = getLocalStore();
      if (provider != null) {
         try {
            // The stored catalog version is sent under the timestamp key.
            data.put(TIMESTAMP_KEY, provider.getCatalogsVersion());
            provider.close();
         } catch (Exception ignored) {
         }
      }
      // The update check uses its own callback and code 36, so it is not cached and does not count
      // toward MAX_CATALOG_REQUESTS.
      apiService.getProductsByState(data).enqueue(new ServerCallback<>(36, this::onCatalogResponse));
   }
}
