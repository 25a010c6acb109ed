/*
 * Wraps several DAOs reached through the inherited database field to read and write notes, payment
 * settings, services, distributors with their managers and prices, categories and estimate
 * settings whose payload is JSON text. Most inserts follow one pattern: pass the entity's id
 * through normalizeLongId, insert, then write the DAO-returned id back onto the same object so the
 * caller keeps using it. Many writes then call notifyChange with a base URI or a per-item URI,
 * while bulk updates and distributor writes do not. Settings of a given type hold a DistributorSet
 * subclass serialized as JSON, and applyCurrencyChange uses that read-modify-save path to rescale
 * stored prices.
 */
package org.peltaren.core.database.provider;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lordaria.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.dao.EstimateServiceDao;
import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.EstimateSettingsPayment;
import org.peltaren.core.model.Product;
import org.peltaren.core.model.PartVisibility;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.Note2;
import org.peltaren.core.model.Distributor;
import org.peltaren.core.model.EstimateService;
import org.peltaren.core.model.ServiceSelection;
import org.peltaren.core.model.DistributorManager;
import org.peltaren.core.model.EstimateSetting;
import org.peltaren.core.model.DistributorPrice;
import org.peltaren.core.model.DistributorSet;
import org.peltaren.core.model.ProductPrice;
import org.peltaren.core.model.DistributorAssignment;
import org.peltaren.core.model.PriceCatalog;
import org.peltaren.core.network.ApiService2;

public class AppDataProvider extends BaseRepository {

    /**
     * Holds no data of its own; insertSetting and updateSetting use it only to build the base URI
     * and item URIs passed to notifyChange.
     */
    private EstimateSetting defaultSetting = new EstimateSetting();

    public AppDataProvider(Context context) {
        super(context);
    }

    /**
     * Looks the note up by its exact text and inserts a new one only when none is found, so
     * repeated calls with the same text return the stored row. Unlike insertNote, this path sends
     * no change notification.
     */
    public Note2 getOrCreateNote(String text) {
        Note2 note = database.photoDao().getByText(text);
        if (note == null) {
            note = new Note2();
            note.setText(text);
            note.setId(normalizeLongId(note.getId()));
            long id = database.photoDao().insertAndReturnId(note);
            note.setId(id);
        }
        return note;
    }

    /**
     * Returns the stored payment for the id when there is one; otherwise builds a payment with the
     * title and hands it to ensurePayment, which reuses a row with that title before inserting.
     * The id argument is used only for the lookup and is not assigned to the new object.
     */
    public EstimateSettingsPayment getOrCreatePayment(long id, String title) {
        EstimateSettingsPayment payment = getPayment(id);
        if (payment == null) {
            payment = new EstimateSettingsPayment();
            payment.setTitle(title);
            ensurePayment(payment);
        }
        return payment;
    }

    /**
     * The delete runs before the insert; in the other order the rows just inserted would be
     * removed along with the old ones.
     */
    public void replaceDistributors(List<Distributor> distributors) {
        database.taskDao().deleteAllDistributors();
        database.taskDao().insertDistributors(distributors);
    }

    public void replaceManagers(Collection<DistributorManager> managers) {
        // Does nothing unless isReady() is true, so the managers are left unchanged then;
        // replaceDistributors has no such check.
        if (!isReady()) return;
        database.taskDao().deleteAllManagers();
        database.taskDao().insertManagers(managers);
    }

    /**
     * Only inserts; nothing is deleted first, unlike replaceDistributors and replaceManagers.
     */
    public void replacePrices(List<DistributorPrice> prices) {
        database.taskDao().insertPrices(prices);
    }

    /**
     * Notifies the base URI rather than an item URI, since the deleted row's own URI no longer has
     * data behind it.
     */
    public void deleteNote(Note2 note) {
        database.photoDao().delete(note);
        notifyChange(note.getBaseUri());
    }

    public void updateCategory(PartVisibility data) {
        database.magazineDao().update(data);
    }

    public void insertCategories(List<PartVisibility> data) {
        database.magazineDao().insertAll(data);
    }

    public void deletePayment(EstimateSettingsPayment payment) {
        database.userDao().delete(payment);
        notifyChange(payment.getBaseUri());
    }

    public void updatePayments(List<EstimateSettingsPayment> payments) {
        database.userDao().updateAll(payments);
    }

    /**
     * The new id is copied back onto the setting, then the notification goes to the base URI taken
     * from defaultSetting.
     */
    public void insertSetting(EstimateSetting setting) {
        setting.setId(normalizeLongId(setting.getId()));
        long id = database.sourceDao().insertAndReturnId(setting);
        setting.setId(id);
        notifyChange(defaultSetting.getBaseUri());
    }

    public void updateManager(DistributorManager manager) {
        database.taskDao().updateManager(manager);
    }

    /**
     * Performs the same DAO update as updateManager.
     */
    public void saveCurrentManager(DistributorManager currentManager) {
        database.taskDao().updateManager(currentManager);
    }

    public void insertDistributor(Distributor distributor) {
        database.taskDao().insertDistributor(distributor);
    }

    public void updateProductPrice(long productId, double price) {
        database.settingsDao().setAdminPrice(productId, price);
    }

    public void deleteProductPrices(long productId) {
        database.taskDao().deletePricesByProduct(productId);
    }

    /**
     * Update-then-insert: the DAO reports how many rows the update changed, and only a count below
     * one leads to an insert. Example: a price whose row already exists returns 1 and no insert
     * runs; a new price returns 0 and is inserted.
     */
    public void insertPriceIfMissing(DistributorPrice price) {
        int updated = database.taskDao().updatePrice(price);
        if (updated < 1) {
            database.taskDao().insertPrice(price);
        }
    }

    /**
     * Writes with insertOrReplace, copies the returned id back and notifies the service base URI.
     */
    public void insertService(EstimateService service) {
        service.setId(normalizeLongId(service.getId()));
        long id = database.paymentDao().insertOrReplace(service);
        service.setId(id);
        notifyChange(service.getBaseUri());
    }

    /**
     * Deduplicates on the exact combination of name, unit and price. When a match exists, the
     * passed service only takes its id and nothing is written, so changes to its other fields are
     * not saved; otherwise it is inserted and receives the new id. Neither path sends a change
     * notification.
     */
    public void saveService(EstimateService service) {
        EstimateServiceDao dao = database.paymentDao();
        EstimateService existingService = dao.findByNameUnitAndPrice(service.getName(), service.getUnit(), service.getPrice());
        if (existingService != null) {
            service.setId(existingService.getId());
        } else {
            service.setId(normalizeLongId(service.getId()));
            long id = dao.insertOrReplace(service);
            service.setId(id);
        }
    }

    public List<Note2> getNotes() {
        return database.photoDao().getAll();
    }

    public List<EstimateSettingsPayment> getPayments() {
        return database.userDao().getAllSettings();
    }

    public List<EstimateService> getServices() {
        return database.paymentDao().getAll();
    }

    /**
     * Notifies the item URI built from the new id, whereas insertService and insertSetting notify
     * a base URI.
     */
    public void insertPayment(EstimateSettingsPayment payment) {
        payment.setId(normalizeLongId(payment.getId()));
        long id = database.userDao().insertSetting(payment);
        payment.setId(id);
        notifyChange(payment.getItemUri(id));
    }

    /**
     * Matches on title only. When a payment with that title exists, the passed object takes its id
     * and is not written, so its other field values are not stored; otherwise it is inserted.
     * Either way the object comes out holding the id of a stored row. No change notification is
     * sent.
     */
    public void ensurePayment(EstimateSettingsPayment payment) {
        EstimateSettingsPayment current = database.userDao().findByTitle(payment.getTitle());

        long id;
        if (current == null) {
            payment.setId(normalizeLongId(payment.getId()));
            id = database.userDao().insertSetting(payment);
        } else {
            id = current.getId();
        }

        payment.setId(id);
    }

    public void insertNote(Note2 note) {
        note.setId(normalizeLongId(note.getId()));
        long id = database.photoDao().insertAndReturnId(note);
        note.setId(id);
        notifyChange(note.getItemUri(id));
    }

    public Distributor findDistributor(String companyName, String stateCode, String city) {
        return database.taskDao().findDistributor(companyName, stateCode, city);
    }

    /**
     * Spaces are turned into the LIKE wildcard % before toLikePattern runs, so "oil change"
     * becomes "oil%change" and the words may be separated by other text in a match. The query must
     * not be null, since replace is called on it.
     */
    public List<EstimateService> searchServices(String searchQuery) {
        searchQuery = searchQuery.replace(" ", "%");
        String like = toLikePattern(searchQuery);
        return database.paymentDao().findByNameLike(like);
    }

    /**
     * Passes the name through toLikePattern, whereas findService hands the raw name to the same
     * DAO method.
     */
    public EstimateService findServiceByName(String name) {
        return database.paymentDao().findByName(toLikePattern(name));
    }

    public List<EstimateSetting> getSettings() {
        return database.sourceDao().getAll();
    }

    public List<String> getCitiesByCompanyAndState(String companyName, String state) {
        return database.taskDao().getCityNames(companyName, state);
    }

    public List<String> getStatesByCompanyAndCity(String companyName, String city) {
        return database.taskDao().getStateNames(companyName, city);
    }

    public List<String> getCompanyNamesByStateAndCity(String stateName, String city) {
        return database.taskDao().getCompanyNames(stateName, city);
    }

    /**
     * This getter also writes: resetUnassignedPrices runs first, and the read that follows sees
     * its effect.
     */
    public List<DistributorPrice> getPrices() {
        database.taskDao().resetUnassignedPrices();
        return database.taskDao().getUnassignedPrices();
    }

    /**
     * The collection is copied into an ArrayList because the DAO takes a list; an empty collection
     * arrives as an empty list.
     */
    public int countProducts(long distributorId, Collection<Long> productsIds) {
        return database.taskDao().countCheaperProducts(distributorId, new ArrayList<>(productsIds));
    }

    /**
     * Parses setting.getData() as JSON into dataType and swallows any parse exception. A null
     * setting, empty data, a null parse result or a failed parse all fall back to a fresh instance
     * from the no-argument constructor. Null is returned only when that constructor cannot be
     * invoked, and that failure is logged.
     */
    public <T extends DistributorSet> T readSettingData(EstimateSetting setting, Class<T> dataType) {
        T data = null;
        try {
            if (setting != null && !TextUtils.isEmpty(setting.getData())) {
                data = ApiService2.fromJson(setting.getData(), dataType);
            }
        } catch (Exception ignored) {
        }
        if (data == null) {
            try {
                data = dataType.newInstance();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return data;
    }

    /**
     * Returns null when no setting of this type exists, but a default-constructed object when the
     * row exists with empty or unreadable data, so callers have to handle both results.
     */
    public <T extends DistributorSet> T getSettingData(int type, Class<T> dataType) {
        EstimateSetting setting = database.sourceDao().getByType(type);
        return (setting != null) ? readSettingData(setting, dataType) : null;
    }

    public EstimateSettingsPayment getLastPayment() {
        return database.userDao().getFixedSetting();
    }

    public Distributor getDistributor(long id) {
        return database.taskDao().getDistributorById(id);
    }

    public DistributorAssignment getSlot(int slot) {
        return database.taskDao().getManagerWithDistributorBySlot(slot);
    }

    public List<DistributorAssignment> getSlots() {
        return database.taskDao().getAssignedManagersWithDistributor();
    }

    public List<DistributorPrice> getPricesByDistributor(long distributorId) {
        return database.taskDao().getPricesByDistributor(distributorId);
    }

    public List<PartVisibility> getCategories() {
        return database.magazineDao().getAll();
    }

    public List<DistributorAssignment> getAllSlots() {
        return database.taskDao().getAllManagersWithDistributor();
    }

    public List<Note2> getNotesByIds(List<Long> notesIds) {
        return database.photoDao().getByIds(notesIds);
    }

    public EstimateSettingsPayment getPayment(long id) {
        return database.userDao().findById(id);
    }

    public List<Product> getProductItems() {
        return database.settingsDao().getProductsWithDistributorPrices();
    }

    public EstimateService getService(long id) {
        return database.paymentDao().findById(id);
    }

    public List<EstimateService> getServicesByIds(List<Long> ids) {
        return database.paymentDao().findByIds(ids);
    }

    public EstimateSetting getSetting(long settingId) {
        return database.sourceDao().getById(settingId);
    }

    public EstimateSetting getSettingByType(int type) {
        return database.sourceDao().getByType(type);
    }

    @Nullable
    public List<EstimateSettingsPayment> getPaymentsLimited(int limit) {
        return database.userDao().getLimitedSettings(limit);
    }

    public boolean hasSettings(int settingsCount) {
        return database.sourceDao().hasRowCount(settingsCount);
    }

    /**
     * Notifies the single-note URI, whereas deleteNote notifies the base URI.
     */
    public void updateNote(Note2 note) {
        database.photoDao().update(note);
        notifyChange(note.getItemUri(note.getId()));
    }

    public void updatePayment(EstimateSettingsPayment payment) {
        database.userDao().update(payment);
        notifyChange(payment.getItemUri(payment.getId()));
    }

    public void deleteAllSettings() {
        database.sourceDao().deleteAll();
    }

    public void deleteAllPayments() {
        database.userDao().deleteAll();
    }

    public void updateCategories(List<PartVisibility> data) {
        database.magazineDao().updateAll(data);
    }

    public void updateNotes(ArrayList<Note2> notes) {
        database.photoDao().updateAll(notes);
    }

    public void deleteService(EstimateService service) {
        database.paymentDao().delete(service);
        notifyChange(service.getBaseUri());
    }

    public void updateServices(List<EstimateService> services) {
        database.paymentDao().updateAll(services);
    }

    public void updateService(EstimateService service) {
        database.paymentDao().update(service);
        notifyChange(service.getItemUri(service.getId()));
    }

    /**
     * Notifies the item URI that defaultSetting builds from this setting's id.
     */
    public void updateSetting(EstimateSetting setting) {
        database.sourceDao().update(setting);
        notifyChange(defaultSetting.getItemUri(setting.getId()));
    }

    /**
     * A null setting is ignored. Null or empty data clears the stored JSON to null; otherwise the
     * data is serialized into the setting. updateDb decides whether the change is also written
     * through updateSetting, which notifies, or kept only on the object. If serialization throws,
     * the exception is swallowed, setData is never reached and the setting keeps its previous
     * JSON.
     */
    public <T extends DistributorSet> void saveSettingInternal(
            EstimateSetting setting, T data, boolean updateDb) {
        if (setting != null) {
            if (data == null || data.isEmpty()) {
                setting.setData(null);
                if (updateDb) updateSetting(setting);
            } else {
                try {
                    setting.setData(ApiService2.toJson(data));
                    if (updateDb) updateSetting(setting);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public <T extends DistributorSet> void saveSetting(EstimateSetting setting, T data) {
        saveSettingInternal(setting, data, true);
    }

    /**
     * When getSettingByType yields null, saveSettingInternal ignores it, so no row is created for
     * a missing type and the data is dropped.
     */
    public <T extends DistributorSet> void saveSettingData(int settingType, T data) {
        EstimateSetting setting = getSettingByType(settingType);
        saveSettingInternal(setting, data, true);
    }

    /**
     * Returns early on a zero rate. Loads the PriceCatalog stored under setting type 2, calls
     * applyExchangeRate on each entry and saves the catalog back under the same type.
     */
    private void convertAmountSetting(double exchange) {
        if (exchange == 0.0d) return;

        PriceCatalog catalog = getSettingData(2, PriceCatalog.class);
        if (catalog != null && catalog.getEntries() != null) {
            for (ProductPrice priceItem : catalog.getEntries()) {
                priceItem.applyExchangeRate(exchange);
            }
            saveSettingData(2, catalog);
        }
    }

    /**
     * Works like convertAmountSetting but on the catalog stored under setting type 3.
     */
    private void convertRateSetting(double exchange) {
        if (exchange == 0.0d) return;
        PriceCatalog catalog = getSettingData(3, PriceCatalog.class);
        if (catalog != null && catalog.getEntries() != null) {
            for (ProductPrice priceItem : catalog.getEntries()) {
                priceItem.applyExchangeRate(exchange);
            }
            saveSettingData(3, catalog);
        }
    }

    /**
     * Divides the price of the items from getProfits(false) and then getProfits(true), skipping
     * items not flagged to use a price and items whose price is zero. Example: with exchange 4, a
     * price of 100 becomes 25. The early return on a zero rate keeps the division from producing
     * infinity.
     */
    private void convertItemPrices(double exchange) {
        if (exchange == 0.0d) return;

        Pricing pricing = getSettingData(6, Pricing.class);
        if (pricing != null) {
            for (ProfitItem profitItem : pricing.getProfits(false)) {
                if (profitItem.isUsePrice() && profitItem.getPrice() != 0.0d) {
                    profitItem.setPrice(profitItem.getPrice() / exchange);
                }
            }
            for (ProfitItem profitItem : pricing.getProfits(true)) {
                if (profitItem.isUsePrice() && profitItem.getPrice() != 0.0d) {
                    profitItem.setPrice(profitItem.getPrice() / exchange);
                }
            }
            saveSettingData(6, pricing);
        }
    }

    /**
     * Rescales stored prices for a currency switch. It covers product prices, distributor prices,
     * service prices in the service table and inside estimate parts, and the three JSON settings,
     * and it also clears the old currency's rate-check date. The early return on a zero rate
     * exists only in the three setting converters; the DAO calls before them run regardless. Each
     * call divides or scales again, so applying it twice converts the values twice.
     */
    public void applyCurrencyChange(double exchange, long oldCurrency, long newCurrency) {
        database.settingsDao().dividePrices(exchange);
        database.taskDao().scalePrices(exchange);
        database.estimateCoreDao().clearRateCheckDate(oldCurrency);
        convertServiceCurrency(exchange, oldCurrency, newCurrency);
        convertAmountSetting(exchange);
        convertRateSetting(exchange);
        convertItemPrices(exchange);
    }

    /**
     * Divides service-table prices first, then rewrites estimate parts of type 40 whose JSON holds
     * a ServiceSelection. It skips parts with empty or unparsable data or with no chosen services.
     * For each remaining part it divides every chosen service's price by the rate, re-serializes
     * the selection with its short description and saves the part. A failure while saving one part
     * is swallowed and the loop moves on.
     */
    private void convertServiceCurrency(double exchange, long oldCurrency, long newCurrency) {
        database.paymentDao().dividePrices(exchange);
        List<EstimatePart> parts = database.subcategoryDao().findPartsByType(40);
        if (parts == null) return;
        for (EstimatePart fromPart : parts) {
            if (TextUtils.isEmpty(fromPart.getData())) continue;
            ServiceSelection selection = null;
            try {
                selection = ApiService2.fromJson(fromPart.getData(), ServiceSelection.class);
            } catch (Exception ignored) {
            }
            if (selection == null || selection.getChosenServices() == null || selection.getChosenServices().isEmpty()) continue;
            long currencyId = database.estimateCoreDao().getCurrencyId(fromPart.getEstimateId());
            // Parts belonging to estimates in either the old or the new currency are converted;
            // parts of any other currency are left unchanged.
            if (currencyId != oldCurrency && currencyId != newCurrency) continue;
            for (EstimateService service : selection.getChosenServices()) {
                service.setPrice(service.getPrice() / exchange);
            }
            try {
                fromPart.setDataAndDescription(ApiService2.toJson(selection), selection.getShortDescription());
                database.subcategoryDao().update(fromPart);
            } catch (Exception ignored) {
            }
        }
    }

    public EstimateService findService(String name) {
        return database.paymentDao().findByName(name);
    }

    /**
     * Returns exactly what getCategories returns.
     */
    public List<PartVisibility> getVisibilities() {
        return getCategories();
    }
}
