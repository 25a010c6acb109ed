/*
 * Stores and reloads estimates, their parts, templates and template categories through DAOs on the
 * inherited database, and calls notifyChange on content URIs after most writes. Parts form a tree
 * through parentPartId; reads attach direct children and, for non-root parts, walk the ancestor
 * chain, while saves go only one level of sub-parts deep. Each part's typed payload is kept as a
 * JSON string, converted by getPartData and setPartData, which fall back to a fresh instance when
 * nothing parses. Customer fields are copied into the sub-parts of the estimate's kind-1 part by
 * pullCustomerToParts (run at the end of saveEstimate), and copied back per part by
 * pushPartToCustomer. createPdfPhotoObservable downloads an order PDF and stores it as a customer
 * contract.
 */
package org.peltaren.core.database.provider;

import androidx.annotation.NonNull;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.AndroidUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.BaseTable;
import org.peltaren.core.model.Address2;
import org.peltaren.core.model.Address3;
import org.peltaren.core.model.Adjuster;
import org.peltaren.core.model.Contact;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.Describable;
import org.peltaren.core.model.DistributorPrice;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.EstimateDates;
import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.EstimateTemplatePart;
import org.peltaren.core.model.InsuranceInfo;
import org.peltaren.core.model.Note;
import org.peltaren.core.model.OrderSelection;
import org.peltaren.core.model.PhotoIdList;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.TemplateCategory;
import org.peltaren.core.model.TitleText;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.core.util.DownloadTask;
import org.peltaren.ui.estimate.util.EstimateCalculator;

/**
 * Relies on inherited members (database, notifyChange, normalizeLongId, normalizeId,
 * toLikePattern, getSafeContext, getMessages); every DAO call here runs synchronously on the
 * caller's thread.
 */
@SuppressLint("WrongConstant")
public class EstimatePartProvider extends BaseRepository {
    /**
     * Never stored; used only to build the part base and item URIs passed to notifyChange.
     */
    private final EstimatePart partBuffer = new EstimatePart();

    /**
     * Likewise used only for estimate URIs in notifyChange.
     */
    private final Estimate estimateBuffer = new Estimate();

    public EstimatePartProvider(Context context) {
        super(context);
    }

    /**
     * Attaches direct children, then loads the parent through getPartTree, which calls back into
     * this method, so the whole ancestor chain is filled in recursively, each level with its own
     * children.
     */
    private void loadPartTree(EstimatePart part) {
        if(part == null) {
            return;
        }
        // May be null when the database is null (see getChildParts); setSubParts then receives
        // null.
        List<EstimatePart> subParts = getChildParts(part.getId());
        if(subParts != null) {
            for(EstimatePart subPart : subParts) {
                subPart.setParentPart(part);
            }
        }
        part.setSubParts(subParts);

        // -1 marks a part with no parent, which ends the upward recursion.
        if(part.getParentPartId() != -1L) {
            EstimatePart parent = getPartTree(part.getParentPartId());
            part.setParentPart(parent);
        }
    }

    public void updateEstimate(Estimate estimate) {
        // Stamped before the DAO update so the stored row carries the modification time.
        estimate.setUpdatedAt(Calendar.getInstance());

        database.estimateCoreDao().update(estimate);
        notifyChange(estimate.getItemUri(estimate.getId()));
    }

    public void deleteEstimate(long estimateId) {
        // Parts go first, then the estimate row; three base URIs are notified so estimate, part
        // and customer observers all refresh.
        database.subcategoryDao().deletePartsForEstimate(estimateId);
        database.estimateCoreDao().deleteById(estimateId);
        notifyChange(estimateBuffer.getBaseUri());
        notifyChange(partBuffer.getBaseUri());
        notifyChange(new Customer2().getBaseUri());
    }

    public void deleteEstimates(List<Long> estimatesIds) {
        // One DAO delete per id; unlike deleteEstimate, no parts are deleted and no notification
        // is sent.
        for (Long estimateId : estimatesIds) {
            database.estimateCoreDao().deleteById(estimateId);
        }
    }

    public void updateEstimatesStatus(List<Long> estimatesIds) {
        database.estimateCoreDao().markApproved(estimatesIds);
    }

    public void setEstimateOrder(long estimateId, long orderId) {
        database.estimateCoreDao().setOrderId(estimateId, orderId);
    }

    public int getEstimateNumber(long estimateId) {
        return database.estimateCoreDao().countUpTo(estimateId);
    }

    public long saveEstimate(Estimate estimate) {
        // The id is normalized before insert so the DAO can assign a new one; date and updatedAt
        // share the same Calendar object.
        estimate.setId(normalizeLongId(estimate.getId()));
        estimate.setDate(Calendar.getInstance());
        estimate.setUpdatedAt(estimate.getDate());

        long estimateId = database.estimateCoreDao().insert(estimate);
        // Written back so the loop below can stamp the generated id onto every part.
        estimate.setId(estimateId);

        for(EstimatePart part : estimate.getParts()) {
            part.setEstimateId(estimateId);
            // A root must be saved before its children, because its generated id becomes their
            // parentPartId; deeper levels are not saved here.
            long partId = savePart(part);

            for(EstimatePart subPart : part.getSubParts()) {
                subPart.setParentPartId(partId);
                subPart.setEstimateId(estimateId);
                savePart(subPart);
            }
        }

        // Runs after the parts have ids, since it persists the customer sub-parts with DAO
        // updates.
        pullCustomerToParts(estimate);
        notifyChange(estimateBuffer.getItemUri(estimateId));
        notifyChange(partBuffer.getBaseUri());

        return estimateId;
    }

    public EstimatePart getEstimatePart(long estimateId, int type) {
        EstimatePart part = database.subcategoryDao().findPartByEstimateAndType(estimateId, type);
        // A null lookup result passes through, as loadPartTree ignores null.
        loadPartTree(part);
        return part;
    }

    public EstimatePart getTemplatePart(long templateId, int type) {
        EstimatePart part = database.orderDao().findPartByTypeAndTemplate(templateId, type);
        loadPartTree(part);
        return part;
    }

    public List<EstimatePart> getEstimateParts(long estimateId) {
        // Root parts get their direct children only; roots are not given a parent and
        // grandchildren are not loaded.
        List<EstimatePart> results = database.subcategoryDao().findRootPartsByEstimate(estimateId);
        if(results != null) {
            for(EstimatePart rootPart : results) {
                List<EstimatePart> subParts = getChildParts(rootPart.getId());
                if(subParts != null) {
                    for(EstimatePart subPart : subParts) {
                        subPart.setParentPart(rootPart);
                    }
                }

                rootPart.setSubParts(subParts);
            }
        }
        return results;
    }

    public List<EstimatePart> getPartsBefore(long estimateId, EstimatePart part) {
        // indexOf relies on EstimatePart.equals. If the part is not found the index is -1 and an
        // empty list is returned. Example: leaves [A, B, C] with part C gives index 2, so A and B
        // are returned, each with children and ancestors attached.
        List<EstimatePart> parts = database.subcategoryDao().listLeafPartsForEstimate(estimateId);
        List<EstimatePart> previousParts = new ArrayList<>();
        if(parts != null) {
            int index = parts.indexOf(part);
            if(index >= 0 && index < parts.size()) {
                for(int i = 0; i < index; i++) {
                    EstimatePart previousPart = parts.get(i);
                    List<EstimatePart> subParts = getChildParts(previousPart.getId());
                    if(subParts != null) {
                        for(EstimatePart subPart : subParts) {
                            subPart.setParentPart(previousPart);
                        }
                    }

                    previousPart.setSubParts(subParts);

                    if(previousPart.getParentPartId() != -1L) {
                        EstimatePart parent = getPartTree(previousPart.getParentPartId());
                        previousPart.setParentPart(parent);
                    }

                    previousParts.add(previousPart);
                }
            }
        }

        return previousParts;
    }

    public List<EstimatePart> getNextParts(EstimatePart currentPart) {
        // Mirror of getPartsBefore. Example: leaves [A, B, C] with current part A gives index 0,
        // so B and C are returned; a part not in the list yields an empty list. currentPart must
        // not be null.
        List<EstimatePart> parts = database.subcategoryDao().listLeafPartsForEstimate(currentPart.getEstimateId());
        List<EstimatePart> nextParts = new ArrayList<>();
        if (parts != null) {
            int index = parts.indexOf(currentPart);
            if (index >= 0 && index < parts.size()) {
                for (int i = (index + 1); i < parts.size(); i++) {
                    EstimatePart part = parts.get(i);
                    List<EstimatePart> subParts = getChildParts(part.getId());
                    if (subParts != null) {
                        for (EstimatePart subPart : subParts) {
                            subPart.setParentPart(part);
                        }
                    }

                    part.setSubParts(subParts);

                    if (part.getParentPartId() != -1L) {
                        EstimatePart parent = getPartTree(part.getParentPartId());
                        part.setParentPart(parent);
                    }

                    nextParts.add(part);
                }
            }
        }

        return nextParts;
    }

    public Estimate getEstimateWithParts(long estimateId) {
        Estimate estimate = database.estimateCoreDao().getById(estimateId);
        if(estimate != null) {
            // Parts are attached only when the estimate row exists; otherwise null is returned.
            estimate.setParts(getEstimateParts(estimateId));
        }
        return estimate;
    }

    public <T extends Describable> T getPartData(EstimatePart currentPart, Class<T> dataType) {
        T partData = null;
        // Parse errors are swallowed here, unlike getEstimatePartData which logs them.
        if(currentPart != null && !TextUtils.isEmpty(currentPart.getData())) {
            try {
                partData = ApiService2.fromJson(currentPart.getData(), dataType);
            } catch(Exception e) {
                // Ignore
            }
        }

        if(partData == null) {
            try {
                // The fallback needs an accessible no-arg constructor; null is returned only when
                // both parsing and instantiation fail.
                partData = dataType.newInstance();
            } catch(Exception e) {
                ErrorLogger.log(e);
            }
        }

        return partData;
    }

    public <T extends Describable> void savePartData(EstimatePart currentPart, T data) {
        setPartData(currentPart, data, true);
    }

    /**
     * A null part does nothing. Non-empty data is stored as JSON with its short description; if
     * serialization throws, the part keeps its old data and no DB write happens. Pass updateDb
     * false when the caller persists the part itself, as the writeCustomer methods do.
     */
    public <T extends Describable> void setPartData(EstimatePart currentPart, T data, boolean updateDb) {
        if(currentPart != null) {
            if(data != null && !data.isEmpty()) {
                try {
                    currentPart.setDataAndDescription(ApiService2.toJson(data), data.getShortDescription());
                    if(updateDb) {
                        updatePart(currentPart);
                    }
                } catch(Exception e) {
                    // Serialization failed, the part is left unchanged
                }
            } else {
                // Empty or null data clears the JSON; the long description is kept only when
                // non-empty, otherwise the description becomes null too.
                currentPart.setDataAndDescription(null, data != null && !TextUtils.isEmpty(data.getLongDescription()) ? data.getLongDescription() : null);
                if(updateDb) {
                    updatePart(currentPart);
                }
            }
        }
    }

    public Customer2 getCustomer(long estimateId) {
        return database.estimateCoreDao().getCustomerByEstimate(estimateId);
    }

    public <T extends Describable> T getEstimatePartData(long estimateId, int partType, Class<T> dataType) {
        // Same parse-then-fallback scheme as getPartData, but the part is looked up by estimate
        // and type and parse failures are logged.
        EstimatePart part = database.subcategoryDao().findPartByEstimateAndType(estimateId, partType);
        T partData = null;
        if(part != null && !TextUtils.isEmpty(part.getData())) {
            try {
                partData = ApiService2.fromJson(part.getData(), dataType);
            } catch(Exception e) {
                ErrorLogger.log(e);
            }
        }

        if(partData == null) {
            try {
                partData = dataType.newInstance();
            } catch(Exception e) {
                ErrorLogger.log(e);
            }
        }

        return partData;
    }

    public <T extends Describable> void saveEstimatePartData(long estimateId, int partType, T data) {
        // If no part of that type exists, setPartData gets null and nothing is saved.
        setPartData(database.subcategoryDao().findPartByEstimateAndType(estimateId, partType), data, true);
    }

    public long savePart(EstimatePart part) {
        // The returned generated id is also written into the part, so callers can use it as the
        // parentPartId of children.
        part.setId(normalizeLongId(part.getId()));
        long partId = database.subcategoryDao().insertPartAndReturnId(part);
        part.setId(partId);
        return partId;
    }

    public void savePartTree(EstimatePart part, long estimateId) {
        // Saves the root, then its direct children under the root's new id, exactly as
        // saveEstimate does per part.
        part.setEstimateId(estimateId);

        long rootId = savePart(part);

        for(EstimatePart subPart : part.getSubParts()) {
            subPart.setParentPartId(rootId);
            subPart.setEstimateId(estimateId);
            savePart(subPart);
        }
    }

    public void updatePart(EstimatePart part) {
        database.subcategoryDao().update(part);
        // Only the single part's item URI is notified.
        notifyChange(partBuffer.getItemUri(part.getId()));
    }

    public void updateParts(List<EstimatePart> parts) {
        // Roots are written in one batch, then each part's sub-parts in a batch of their own; a
        // single base-URI notification follows.
        database.subcategoryDao().insertParts(parts);

        for(EstimatePart part : parts) {
            if(part.hasSubParts()) {
                database.subcategoryDao().insertParts(part.getSubParts());
            }
        }

        notifyChange(partBuffer.getBaseUri());
    }

    public void deletePart(EstimatePart part) {
        // Deletes only this row, sends no notification and leaves any children in place.
        database.subcategoryDao().delete(part);
    }

    public void deletePartTree(EstimatePart part) {
        // Depth-first: children are removed before their parent, across every level present in the
        // in-memory subParts; rows not loaded into the object are not touched.
        if(part.hasSubParts()) {
            for(EstimatePart subPart : part.getSubParts()) {
                deletePartTree(subPart);
            }
        }
        database.subcategoryDao().delete(part);
    }

    public EstimatePart getPartTree(long partId) {
        // Returns null for an unknown id; otherwise the part comes with children and its ancestor
        // chain.
        EstimatePart editPart = database.subcategoryDao().findPartById(partId);
        loadPartTree(editPart);
        return editPart;
    }

    public List<EstimatePart> getChildParts(long parentPartId) {
        // Returns null instead of throwing when the database field is null; every caller checks
        // for that null.
        return database != null ? database.subcategoryDao().findChildParts(parentPartId) : null;
    }

    public List<EstimatePart> getPartsWithChildren(long templateId, long partId) {
        // Attaches direct children only, with no parent lookup, unlike getTemplatePartTrees.
        List<EstimatePart> parts = database.subcategoryDao().findPartsBeforeInTemplate(templateId, partId);
        if (parts != null) {
            for (EstimatePart part : parts) {
                List<EstimatePart> children = getChildParts(part.getId());
                if (children != null) {
                    for (EstimatePart child : children) {
                        child.setParentPart(part);
                    }
                }
                part.setSubParts(children);
            }
        }

        return parts;
    }

    public List<EstimatePart> getTemplatePartTrees(long templateId, EstimatePart currentPart) {
        // currentPart must not be null. Each returned part gets its children and, when it has a
        // parent id, its full ancestor chain.
        List<EstimatePart> parts = database.subcategoryDao().findPartsAfterIdInTemplate(templateId, currentPart.getId());
        if (parts != null) {
            for (EstimatePart part : parts) {
                List<EstimatePart> children = getChildParts(part.getId());
                if (children != null) {
                    for (EstimatePart child : children) {
                        child.setParentPart(part);
                    }
                }
                part.setSubParts(children);

                if (part.getParentPartId() != -1L) {
                    part.setParentPart(getPartTree(part.getParentPartId()));
                }
            }
        }

        return parts;
    }

    public List<EstimateTemplate> getTemplates() {
        return database.orderDao().findAllTemplates();
    }

    public EstimateTemplate getTemplate(long templateId) {
        return database.orderDao().findTemplateById(templateId);
    }

    public List<EstimatePart> getTemplateParts(long templateId) {
        // The loop uses the DAO result directly; loadPartTree gives each part its children and any
        // ancestors.
        List<EstimatePart> results = database.subcategoryDao().findRootPartsInTemplate(templateId);
        for(EstimatePart part : results) {
            loadPartTree(part);
        }

        return results;
    }

    public void deleteTemplatePart(EstimateTemplatePart templatePart) {
        database.orderDao().deletePart(templatePart);
    }

    public <T extends Describable> T getTemplatePartData(long templateId, int partType, Class<T> dataType) {
        // Same parse-then-fallback scheme as getEstimatePartData, looked up through the template
        // DAO.
        EstimatePart part = database.orderDao().findPartByTypeAndTemplate(templateId, partType);
        T partData = null;
        if(part != null && !TextUtils.isEmpty(part.getData())) {
            try {
                partData = ApiService2.fromJson(part.getData(), dataType);
            } catch(Exception e) {
                ErrorLogger.log(e);
            }
        }

        if(partData == null) {
            try {
                partData = dataType.newInstance();
            } catch(Exception e) {
                ErrorLogger.log(e);
            }
        }

        return partData;
    }

    public long saveTemplate(EstimateTemplate template) {
        // The date is restamped on every save, and the id normalized so the DAO assigns one; the
        // generated id is written back before notifying.
        template.setDate(Calendar.getInstance());
        template.setId(normalizeLongId(template.getId()));

        long templateId = database.orderDao().insert(template);
        template.setId(templateId);
        notifyChange(template.getBaseUri());

        return templateId;
    }

    public void removeTemplate(EstimateTemplate template) {
        // A null template is ignored, so nothing is deleted or notified.
        if (template != null) {
            database.orderDao().delete(template);
            notifyChange(template.getBaseUri());
        }
    }

    public void deleteTemplate(long templateId) {
        // Removes the template row, its parts and its part links, with no change notification.
        database.orderDao().deleteTemplateById(templateId);
        database.orderDao().deletePartsOfTemplate(templateId);
        database.orderDao().deletePartLinksByTemplate(templateId);
    }

    public void updateStoredTemplate(final EstimateTemplate template) {
        database.orderDao().update(template);
        notifyChange(template.getBaseUri());
    }

    public List<TemplateCategory> searchCategories(String query) {
        // The raw query is turned into a LIKE pattern by the inherited toLikePattern;
        // searchTemplates below does the same.
        return database.orderDao().findCategoriesWithTemplateNamed(toLikePattern(query));
    }

    public List<EstimateTemplate> searchTemplates(String query) {
        return database.orderDao().findTemplatesByName(toLikePattern(query));
    }

    public List<TemplateCategory> getSavedCategories() {
        return database.orderDao().findAllCategories();
    }

    public List<TemplateCategory> getDefaultCategories() {
        return database.orderDao().findUsedCategories();
    }

    public String getCategoryName(long categoryId) {
        return database.orderDao().findCategoryName(categoryId);
    }

    public TemplateCategory getOrCreateCategory(String query) {
        // The lookup uses the raw query, while a new category stores null as an empty name.
        TemplateCategory category = database.orderDao().findCategoryByName(query);
        if(category == null) {
            category = new TemplateCategory();
            category.setName(query == null ? "" : query);
            category.setId(normalizeId(-1));
            // The generated id replaces the normalized one; no change notification is sent, unlike
            // createCategory.
            category.setId(database.orderDao().insertCategory(category));
        }
        return category;
    }

    public TemplateCategory createCategory(String name) {
        TemplateCategory category = new TemplateCategory();
        category.setName(name);
        // Stores the name as given, null included, then notifies the category base URI.
        category.setId(normalizeLongId(category.getId()));
        category.setId(database.orderDao().insertCategory(category));
        notifyChange(category.getBaseUri());
        return category;
    }

    public void updateCategory(TemplateCategory category) {
        database.orderDao().updateCategory(category);
    }

    public int countEstimates() {
        return database.estimateCoreDao().countAll();
    }

    public int countParts() {
        return database.estimateCoreDao().countPending();
    }

    public void updateTableColumn(BaseTable table, String columnName, int id, String url) {
        ContentValues values = new ContentValues();
        // Bypasses the DAOs: sets one column to the given string on the row whose _id matches,
        // using CONFLICT_REPLACE; the id is passed as a string bind argument.
        values.put(columnName, url);
        database.getOpenHelper().getWritableDatabase().update(table.getTableName(), SQLiteDatabase.CONFLICT_REPLACE, values, BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
    }

    public boolean hasTemplateData() {
        return database.orderDao().hasTemplates();
    }

    public boolean hasTemplateCategories() {
        return database.orderDao().hasCategories();
    }

    public boolean hasCategory(String category) {
        return database.orderDao().hasCategoryNamed(category);
    }

    public List<Integer> getEstimateIds(int customerId) {
        return database.estimateCoreDao().getIdsByCustomer(customerId);
    }

    public void refreshProductPrices(ArrayList<Long> productsWithUpdatedPrices) {
        // For each product found, a DistributorPrice with distributor id -1 is inserted carrying
        // the product's current price.
        List<Product> products = database.settingsDao().getProductsByIds(productsWithUpdatedPrices);
        for(Product product : products) {
            DistributorPrice price = new DistributorPrice();
            price.setDistributorId(-1L);
            price.setProductId(product.getProductId());
            price.setPrice(product.getPrice());
            database.taskDao().insertPrice(price);
        }
    }

    public void addPropertyPhoto(long estimateId, int propPhotoId) {
        // Read-modify-write of the PhotoIdList stored in part type 7; a missing list starts empty,
        // and the id is appended without a duplicate check.
        PhotoIdList photos = getEstimatePartData(estimateId, 7, PhotoIdList.class);
        List<Integer> photoIds = photos.getPhotoIds();
        if(photoIds == null) {
            photoIds = new ArrayList<>();
        }

        photoIds.add(propPhotoId);
        photos.setPhotoIds(photoIds);

        // Looks the part up again by type; if none exists, nothing is saved.
        saveEstimatePartData(estimateId, 7, photos);
    }

    public void addSimPhoto(long estimateId, int simPhotoId) {
        // Same read-modify-write as addPropertyPhoto, on part type 8.
        PhotoIdList photos = getEstimatePartData(estimateId, 8, PhotoIdList.class);
        List<Integer> photoIds = photos.getPhotoIds();
        if(photoIds == null) {
            photoIds = new ArrayList<>();
        }

        photoIds.add(simPhotoId);
        photos.setPhotoIds(photoIds);

        saveEstimatePartData(estimateId, 8, photos);
    }

    private void writeCustomerBasicInfo(@NonNull EstimatePart part, @NonNull Customer2 customer) {
        // Copies customer fields into the part's data in memory; updateDb is false because
        // pullCustomerToParts writes the part afterwards. The other writeCustomer methods work the
        // same way with their own data class.
        Adjuster info = getPartData(part, Adjuster.class);
        info.setAdjusterEmail(customer.getAdjustorEmail());
        info.setAdjusterPhone(customer.getAdjustorPhone());
        info.setAdjusterName(customer.getAdjustorName());
        // If the merged data reports itself empty, setPartData clears the JSON rather than storing
        // it.
        setPartData(part, info, false);
    }

    private void writeCustomerContact(@NonNull EstimatePart part, @NonNull Customer2 customer) {
        Address2 contactInfo = getPartData(part, Address2.class);
        contactInfo.setState(customer.getBillingState());
        contactInfo.setCity(customer.getBillingCity());
        contactInfo.setStreetAddress(customer.getBillingAddress());
        contactInfo.setZipCode(customer.getBillingZipCode());
        setPartData(part, contactInfo, false);
    }

    private void writeCustomerBilling(@NonNull EstimatePart part, @NonNull Customer2 customer) {
        InsuranceInfo billingInfo = getPartData(part, InsuranceInfo.class);
        billingInfo.setInsurance(customer.getInsurance());
        billingInfo.setClaimDepartmentPhone(customer.getClaimPhone());
        billingInfo.setClaimNumber(customer.getClaimNumber());
        setPartData(part, billingInfo, false);
    }

    private void writeCustomerSite(@NonNull EstimatePart part, @NonNull Customer2 customer) {
        Contact siteInfo = getPartData(part, Contact.class);
        siteInfo.setEmail(customer.getEmail());
        siteInfo.setHomePhone(customer.getSecondaryPhone());
        siteInfo.setLastName(customer.getLastName());
        siteInfo.setFirstName(customer.getFirstName());
        setPartData(part, siteInfo, false);
    }

    private void writeCustomerNote(@NonNull EstimatePart part, @NonNull Customer2 customer) {
        Note notes = getPartData(part, Note.class);
        notes.setNotes(customer.getNotes());
        setPartData(part, notes, false);
    }

    private void writeCustomerAddress(@NonNull EstimatePart part, @NonNull Customer2 customer) {
        Address3 address = getPartData(part, Address3.class);
        address.setCity(customer.getCity());
        address.setJobNumber(customer.getJobNumber());
        address.setState(customer.getState());
        address.setAddress(customer.getAddress());
        address.setZipCode(customer.getZipCode());
        setPartData(part, address, false);
    }

    public void pushPartToCustomer(EstimatePart part) {
        // The part's estimate and that estimate's customer must both exist, or the following calls
        // fail on null.
        Estimate estimate = database.estimateCoreDao().getById(part.getEstimateId());
        Customer2 customer = database.drawingDao().getCustomerRecordById(estimate.getCustomerId());
        // Each type uses the same data class as in pullCustomerToParts (110 Address3, 111 Contact,
        // 112 Address2, 113 InsuranceInfo, 114 Adjuster, 116 Note), so a round trip returns the
        // same fields.
        switch(part.getType()) {
            case 110:
                readCustomerAddress(part, customer);
                break;

            case 111:
                readCustomerSite(part, customer);
                break;

            case 112:
                readCustomerContact(part, customer);
                break;

            case 113:
                readCustomerBilling(part, customer);
                break;

            case 114:
                readCustomerBasicInfo(part, customer);
                break;

            case 116:
                readCustomerNote(part, customer);
                break;
        }

        // Runs for every type, so an unmatched type still updates the customer unchanged and sends
        // the notification.
        database.drawingDao().updateCustomer(customer);
        notifyChange(customer.getItemUri(customer.getId()));
    }

    private void readCustomerAddress(EstimatePart part, Customer2 customer) {
        // Copies only the fields that writeCustomerAddress writes; the other readCustomer methods
        // likewise invert their writeCustomer counterpart.
        Address3 address = getPartData(part, Address3.class);
        customer.setAddress(address.getAddress());
        customer.setCity(address.getCity());
        customer.setState(address.getState());
        customer.setZipCode(address.getZipCode());
        customer.setJobNumber(address.getJobNumber());
    }

    private void readCustomerBasicInfo(EstimatePart part, Customer2 customer) {
        Adjuster info = getPartData(part, Adjuster.class);
        customer.setAdjustorEmail(info.getAdjusterEmail());
        customer.setAdjustorName(info.getAdjusterName());
        customer.setAdjustorPhone(info.getAdjusterPhone());
    }

    private void readCustomerContact(EstimatePart part, Customer2 customer) {
        Address2 contactInfo = getPartData(part, Address2.class);
        customer.setBillingAddress(contactInfo.getStreetAddress());
        customer.setBillingCity(contactInfo.getCity());
        customer.setBillingState(contactInfo.getState());
        customer.setBillingZipCode(contactInfo.getZipCode());
    }

    private void readCustomerBilling(EstimatePart part, Customer2 customer) {
        InsuranceInfo billingInfo = getPartData(part, InsuranceInfo.class);
        customer.setInsurance(billingInfo.getInsurance());
        customer.setClaimNumber(billingInfo.getClaimNumber());
        customer.setClaimPhone(billingInfo.getClaimDepartmentPhone());
    }

    private void readCustomerSite(EstimatePart part, Customer2 customer) {
        Contact siteInfo = getPartData(part, Contact.class);
        customer.setFirstName(siteInfo.getFirstName());
        customer.setLastName(siteInfo.getLastName());
        customer.setSecondaryPhone(siteInfo.getHomePhone());
        customer.setEmail(siteInfo.getEmail());
    }

    private void readCustomerNote(EstimatePart part, Customer2 customer) {
        Note notes = getPartData(part, Note.class);
        customer.setNotes(notes.getNotes());
    }

    public void pullCustomerToParts(Estimate estimate) {
        if(estimate == null) {
            return;
        }

        // A missing estimate or customer makes this a no-op.
        Customer2 customer = database.drawingDao().getCustomerRecordById(estimate.getCustomerId());
        if(customer == null) {
            return;
        }

        // The estimate's kind-1 part holds the customer sub-parts; it must be present and have a
        // sub-part list.
        EstimatePart customerPart = estimate.findPartOfKind(1);
        List<EstimatePart> subParts = customerPart.getSubParts();

        for(EstimatePart part : subParts) {
            switch(part.getType()) {
                case 110:
                    writeCustomerAddress(part, customer);
                    break;

                case 111:
                    writeCustomerSite(part, customer);
                    break;

                case 112:
                    writeCustomerContact(part, customer);
                    break;

                case 113:
                    writeCustomerBilling(part, customer);
                    break;

                case 114:
                    writeCustomerBasicInfo(part, customer);
                    break;

                case 116:
                    writeCustomerNote(part, customer);
                    break;
            }
            // Every sub-part is written back, including types the switch did not touch; no
            // per-part notification is sent.
            database.subcategoryDao().update(part);
        }
    }

    // Downloads the ordered report as a PDF and stores it as a contract of the estimate's customer
    private Integer createPdfPhoto(long estimateId) throws Exception {
        EstimateCalculator calculator = EstimateCalculator.ofEstimate(estimateId);
        // The calculator needs a context before getPart can read data.
        calculator.init(getSafeContext());
        OrderSelection orderSelection = calculator.getPart(11, OrderSelection.class);
        // Stays -1 when the download fails or the title or dates part is missing.
        int result = -1;
        if(orderSelection == null) {
            return -1;
        }
        // The URL is built from the label chosen in part 11.
        String url = ApiService2.buildOrderUrl(orderSelection.getSelectedLabel(), true, 1);
        // The current time in milliseconds names the temp file.
        File pdf = CustomerFileStore.getTempFile(System.currentTimeMillis() + ".pdf");
        if(pdf != null && DownloadTask.download(-1L, url, pdf.getPath(), null)) {
            CustomerContractProvider contractProvider = new CustomerContractProvider(AndroidUtils.getContext());
            TitleText titleText = calculator.getPart(0, TitleText.class);
            EstimateDates estimateDates = calculator.getPart(115, EstimateDates.class);
            if(titleText != null && estimateDates != null) {
                // Example: title "Roof" and estimate number 12 give the contract name "Roof #12".
                int photoId = contractProvider.saveContract(String.format("%1$s #%2$s", titleText.getTitle(), Integer.valueOf(estimateDates.getEstimateNumber())), pdf.getPath());
                if(calculator.getEstimateRecord() != null) {
                    // The estimate record id is passed to createCustomerContract below; without a
                    // record, -1 is passed.
                    result = calculator.getEstimateRecord().getId();
                }
                // The final result is whatever createCustomerContract returns.
                result = contractProvider.createCustomerContract(result, photoId);
                contractProvider.close();
            }
        }
        // Reached whether or not the download succeeded.
        calculator.releaseResources();
        return result;
    }

    @SuppressLint("WrongConstant")
    public Observable<Integer> createPdfPhotoObservable(long estimateId) {
        // fromCallable defers the work until subscription and turns thrown exceptions into
        // onError; no scheduler is set, so it runs on the subscribing thread unless the caller
        // adds subscribeOn.
        return Observable.fromCallable(() -> createPdfPhoto(estimateId));
    }

    public void insertTemplatePart(EstimateTemplatePart templatePart) {
        database.orderDao().insertTemplatePart(templatePart);
    }

    /**
     * The estimate's top-level parts.
     */
    public List<EstimatePart> getParts(long estimateId) {
        // No sub-parts are attached, unlike getEstimateParts.
        return database.subcategoryDao().findRootPartsByEstimate(estimateId);
    }

    public List<org.peltaren.core.model.LogEntry> getLogs(String kind, long estimateId) {
        // Forwards to the inherited getMessages unchanged.
        return getMessages(kind, estimateId);
    }
}
