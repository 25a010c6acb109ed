/*
 * Gathers the app's estimate settings and templates into one TemplateConfig and packs it, with any
 * copied terms PDFs, into a zip archive. buildSyncArchive drives it: it sets the temp folder,
 * buildAllSections swaps in a new settings object and has each sync method turn one stored setting
 * into a SettingTable, syncFileRecords adds the templates, and saveDataFile writes Base64 JSON to
 * data.dat before the whole folder is zipped. Most tables share one shape of pitch columns,
 * material groups holding sections, and PitchValue cells that may sit both in a section and in a
 * pitch. Every generated object gets a fresh hyphen-free UUID as its external id.
 */
package org.peltaren.ui.customer.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.util.Pair;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.model.estimate.Material;
import app.model.estimate.Pitch;
import app.model.estimate.PitchValue;
import app.model.estimate.SettingTable;
import app.model.estimate.Settings2;
import app.model.estimate.Template;
import app.model.estimate.TemplateConfig;
import app.model.estimate.TemplateSection;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.model.EstimateSettingsPayment;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.PriceCatalog;
import org.peltaren.core.model.MaterialList;
import org.peltaren.core.model.PaymentTerms2;
import org.peltaren.core.model.PitchRange;
import org.peltaren.core.model.PitchRangeList;
import org.peltaren.core.model.ProductPrice;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.ReportDocument;
import org.peltaren.core.model.RoofingMaterial;
import org.peltaren.core.model.WasteSettings;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.util.AccessHelper;

class CustomerDataSync extends SyncDataStore {

    private static final String GENERAL_GROUP = "general";

    /**
     * Passed to setIndex on the tables built below: 0 labor, 1 regular profits, 2, 6 and 7 the
     * three cleanup tables, 3 tear-off, 4 terms, 5 payment schedules, 8 waste, 11 fixed profits.
     */
    private static final int SETTING_0 = 0, SETTING_1 = 1, SETTING_4 = 4, SETTING_2 = 2, SETTING_5 = 5, SETTING_6 = 6,
            SETTING_7 = 7, SETTING_8 = 8, SETTING_3 = 3, SETTING_11 = 11;

    /**
     * Kept across builds of this instance; buildAllSections replaces its Settings2, but templates
     * stay until syncFileRecords sets a new list.
     */
    private final TemplateConfig syncData = new TemplateConfig();

    /**
     * Set by buildSyncArchive; addTerm copies PDFs under it and saveDataFile writes data.dat into
     * it, and it is the folder that gets zipped.
     */
    private File tempFolder;

    /**
     * Its entries are merged into the labor price catalog in syncLaborSettings.
     */
    private CatalogProvider database;

    CustomerDataSync(Context ctx) {
        super(ctx);
        database = new CatalogProvider(ctx);
    }

    /**
     * A null term adds nothing. A PDF term is copied into TermsPDF under the temp folder, and only
     * the copied file's name is stored, matching its place in the zipped folder; if copying
     * throws, the error is logged and the section still goes in with an empty value. Otherwise the
     * text file's content, when a path is set, becomes the value's text.
     */
    private void addTerm(ReportDocument term, List<TemplateSection> syncTerms) {
        if (term == null) {
            return;
        }

        TemplateSection section = new TemplateSection();
        section.setExtId(newId());
        section.setHidden(term.isHidden());
        section.setTitle(term.getTitle());
        PitchValue value = new PitchValue();
        // copy terms pdf and set path
        if (term.isUsePdf() && !TextUtils.isEmpty(term.getPdfPath())) {
            try {
                File pdf = new File(tempFolder, "TermsPDF");
                pdf.mkdirs();
                String fileName = new File(term.getPdfPath()).getName();
                String dest = CustomerFileStore.copyFileToFolder(pdf, term.getPdfPath(), fileName, false);

                value.setPdfId(new File(dest).getName()); // only file name, not path
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } else if (!TextUtils.isEmpty(term.getTextFilePath())) {
            value.setText(CustomerFileStore.readTextFile(term.getTextFilePath()));
        }
        section.addPitchValue(value);
        syncTerms.add(section);
    }

    private void syncTerms() {
        // A missing terms setting still yields a terms table, with an empty section list.
        PaymentTerms2 terms = estimateProvider.getSettingData(8, PaymentTerms2.class);
        ArrayList<TemplateSection> syncTerms = new ArrayList<>();
        if (terms != null) {
            addTerm(terms.getFirstTerm(), syncTerms);
            addTerm(terms.getSecondTerm(), syncTerms);
            addTerm(terms.getThirdTerm(), syncTerms);
        }
        SettingTable temp = buildSettingPayload(SETTING_4, syncTerms);
        syncData.getSettings().setTermsSetting(temp);
    }

    private void syncPitchLevels() {
        // Builds the waste table as eight one-section groups titled by the ids -2, -1 and 1 to 6,
        // whose PitchValues also fill the single pitch's value list in the same order. Only the
        // first entry, the shared waste factor, carries a selected flag, taken from the
        // use-one-for-all setting; the others get null.
        WasteSettings levels = estimateProvider.getSettingData(0, WasteSettings.class);
        List<Material> syncLevels = new ArrayList<>();
        List<PitchValue> temp = new ArrayList<>();
        // waste values
        addPitchEntry(-2, DisplayUtils.getString(AppResources.string.waste_all), levels.getAllWasteFactor(), levels.isUseOneForAll(), syncLevels, temp);

        // fill unselected pitch levels (!= waste)
        addPitchEntryUnselected(-1, DisplayUtils.getString(AppResources.string.waste_total_area), levels.getTotalArea(), syncLevels, temp);
        addPitchEntryUnselected(1, DisplayUtils.getString(AppResources.string.waste_ridge), levels.getRidge(), syncLevels, temp);
        addPitchEntryUnselected(2, DisplayUtils.getString(AppResources.string.waste_hip), levels.getHip(), syncLevels, temp);
        addPitchEntryUnselected(3, DisplayUtils.getString(AppResources.string.waste_valley), levels.getValley(), syncLevels, temp);
        addPitchEntryUnselected(4, DisplayUtils.getString(AppResources.string.waste_rake), levels.getRake(), syncLevels, temp);
        addPitchEntryUnselected(5, DisplayUtils.getString(AppResources.string.waste_eave), levels.getEave(), syncLevels, temp);
        addPitchEntryUnselected(6, DisplayUtils.getString(AppResources.string.waste_flashing), levels.getFlashing(), syncLevels, temp);

        Pitch pitch = new Pitch();
        pitch.setValues(temp);
        List<Pitch> pitches = new ArrayList<>();
        pitches.add(pitch);

        SettingTable setting = new SettingTable();
        setting.setIndex(SETTING_8);
        setting.setPitches(pitches);
        setting.setMaterials(syncLevels);

        syncData.getSettings().setWasteSetting(setting);
    }

    /**
     * Buckets materials by getGroup, keeping list order inside each bucket; the HashMap fixes no
     * order between buckets, so group order in the output can vary between runs.
     */
    private HashMap<String, List<RoofingMaterial>> groupRangesByKey(List<RoofingMaterial> materials) {
        HashMap<String, List<RoofingMaterial>> map = new HashMap<>();
        for (RoofingMaterial material : materials) {
            List<RoofingMaterial> temp = map.get(material.getGroup());
            if (temp == null) {
                temp = new ArrayList<>();
                map.put(material.getGroup(), temp);
            }
            temp.add(material);
        }
        return map;
    }

    /**
     * The Base64 of the JSON goes into data.dat. A failure is logged and gives false.
     */
    private boolean saveDataFile() {
        File data = new File(tempFolder, "data.dat");
        try {
            // toJson output is turned into bytes with the platform default charset, and
            // Base64.DEFAULT breaks the encoded text into lines; a non-null result from writeText
            // counts as success.
            String raw = Base64.encodeToString(SyncDataStore.gson.toJson(syncData).getBytes(), Base64.DEFAULT);
            return CustomerFileStore.writeText(data, raw) != null;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    /**
     * Produces a table with one pitch whose values are the distinct PitchValues from
     * buildMaterialGroups, the same objects the sections reference.
     */
    private SettingTable buildPitchSetting(int gutter, List<RoofingMaterial> data) {
        SettingTable table = new SettingTable();
        table.setIndex(gutter);

        Pair<List<Material>, List<PitchValue>> res = buildMaterialGroups(data);
        table.setMaterials(res.first);

        Pitch pitch = new Pitch();
        pitch.setValues(res.second);
        pitch.setExtId(newId());
        List<Pitch> temp = new ArrayList<>();
        temp.add(pitch);
        table.setPitches(temp);
        return table;
    }

    private Pitch createEmptyPitch() {
        Pitch pitch = new Pitch();
        pitch.setExtId(newId());
        return pitch;
    }

    private List<Pitch> wrapEmptyPitches() {
        List<Pitch> pitches = new ArrayList<>();
        pitches.add(createEmptyPitch());
        return pitches;
    }

    /**
     * Example: a UUID 123e4567-e89b-12d3-a456-426614174000 becomes
     * 123e4567e89b12d3a456426614174000, 32 hex characters.
     */
    private String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private List<Material> wrapMaterialTypes(List<TemplateSection> sections) {
        Material type = new Material();
        type.setExtId(newId());
        type.setTitle(GENERAL_GROUP);
        type.setTypes(sections);
        List<Material> types = new ArrayList<>();
        types.add(type);
        return types;
    }

    /**
     * Shape for list-style settings: one pitch carrying only an id, and one material titled
     * general whose types are the given sections.
     */
    private SettingTable buildSettingPayload(int setting, List<TemplateSection> data) {
        SettingTable table = new SettingTable();
        table.setIndex(setting);
        table.setPitches(wrapEmptyPitches());
        table.setMaterials(wrapMaterialTypes(data));
        return table;
    }

    private SettingTable syncLaborData(PriceCatalog laborData) {
        List<Material> groups = new ArrayList<>();
        // The five pitch ranges become the table's columns; buildLaborGroup appends every cell it
        // makes to them, so afterwards each pitch lists the cells of all groups and families in
        // build order.
        List<Pitch> pitches = buildPitchRanges(laborData.getPitch());
        for (Integer type : laborData.listGroupTypes()) {
            // The lowercased catalog name for the type is used as the group for both family
            // listing and price lookup.
            String name = AccessHelper.getCatalogNameByType(type).toLowerCase();
            Material group = buildLaborGroup(name, type, laborData, pitches);
            groups.add(group);
        }

        SettingTable gutter = new SettingTable();
        gutter.setIndex(SETTING_0);
        gutter.setPitches(pitches);
        gutter.setMaterials(groups);
        return gutter;
    }

    private Material buildLaborGroup(String group, int type, PriceCatalog laborData, List<Pitch> pitches) {
        Material cg = new Material();
        cg.setTitle(group);
        cg.setExtId(newId());

        List<TemplateSection> types = new ArrayList<>();
        // Each family gets one cell per pitch column: the column's upper bound becomes the label
        // and price slot i the value, i being the column position. Example: a family priced 10,
        // 12, 14, 16, 18 over five ranges gives its third cell the third range's max as label and
        // 14 as value. A family with no matching price gets cells with only the label.
        for (String entry : laborData.listFamiliesByGroupOrType(group, type)) {
            TemplateSection st = new TemplateSection();
            st.setExtId(newId());
            st.setTitle(entry);

            ProductPrice price = laborData.findItem(group, type, entry.toLowerCase());
            if (price != null) {
                st.setHidden(price.isHidden());
            }

            List<PitchValue> temp = new ArrayList<>();
            for (int i = 0; i < pitches.size(); i++) {
                Pitch pitch = pitches.get(i);
                PitchValue pv = new PitchValue();
                pv.setPitch(String.valueOf(pitch.getToPitch()));
                if (price != null) {
                    pv.setValue(price.getPrice(i));
                }
                temp.add(pv);
                // The cell object is shared by the section and the pitch column, so a change
                // through one is seen through the other.
                pitch.getValues().add(pv);
            }
            st.setPitchValues(temp);
            types.add(st);
        }
        cg.setTypes(types);
        return cg;
    }

    /**
     * Copies the range's min and max as from and to bounds and starts an empty, mutable value list
     * for buildLaborGroup to fill.
     */
    private Pitch buildPitchRange(PitchRange range) {
        Pitch pitch = new Pitch();
        pitch.setExtId(newId());
        pitch.setHidden(range.isHidden());
        pitch.setFromPitch(range.getMin());
        pitch.setToPitch(range.getMax());
        pitch.setValues(new ArrayList<>());
        return pitch;
    }

    private List<Pitch> buildPitchRanges(PitchRangeList range) {
        List<Pitch> levels = new ArrayList<>();
        levels.add(buildPitchRange(range.getFirstRange()));
        levels.add(buildPitchRange(range.getSecondRange()));
        levels.add(buildPitchRange(range.getThirdRange()));
        levels.add(buildPitchRange(range.getFourthRange()));
        levels.add(buildPitchRange(range.getFifthRange()));
        return levels;
    }

    /**
     * Each group title is the lowercased key; each material becomes a section titled by its
     * lowercased type, holding one PitchValue with its pounds per square and a fresh id as label.
     */
    private Pair<List<Material>, List<PitchValue>> buildMaterialGroups(List<RoofingMaterial> data) {
        List<Material> groups = new ArrayList<>();
        List<PitchValue> pitches = new ArrayList<>();
        HashMap<String, List<RoofingMaterial>> map = groupRangesByKey(data);
        for (String key : map.keySet()) {
            String rkey = key.toLowerCase();
            Material group = new Material();
            group.setExtId(newId());
            group.setTitle(rkey);

            List<TemplateSection> sections = new ArrayList<>();
            List<RoofingMaterial> materials = map.get(key);
            if (materials == null) {
                materials = map.get(rkey);
                if (materials == null) {
                    continue;
                }
            }

            for (RoofingMaterial m : materials) {
                TemplateSection section = new TemplateSection();
                section.setExtId(newId());
                section.setHidden(m.isHidden());
                section.setTitle(m.getType().toLowerCase());

                PitchValue value = new PitchValue();
                value.setPitch(newId());
                value.setValue(m.getPoundsPerSq());

                // check for unique values
                if (!pitches.contains(value)) {
                    pitches.add(value);
                }

                List<PitchValue> list = new ArrayList<>();
                list.add(value);
                section.setPitchValues(list);
                sections.add(section);
            }
            group.setTypes(sections);
            groups.add(group);
        }

        return new Pair<>(groups, pitches);
    }

    /**
     * Same shape as the labor table, but groups come from listGroups, lowercased, with type -1 for
     * every lookup.
     */
    private SettingTable syncTearOffData(PriceCatalog laborData) {
        List<Material> groups = new ArrayList<>();
        List<Pitch> pitches = buildPitchRanges(laborData.getPitch());
        for (String group : laborData.listGroups()) {
            groups.add(buildLaborGroup(group.toLowerCase(), -1, laborData, pitches));
        }

        SettingTable result = new SettingTable();
        result.setIndex(SETTING_3);
        result.setPitches(pitches);
        result.setMaterials(groups);
        return result;
    }

    private void syncFileRecords() {
        List<EstimateTemplate> templates = shareProvider.getTemplates();

        List<Template> syncItems = new ArrayList<>();

        // With no template list, syncData keeps the templates it already had; null entries are
        // skipped and each template is rebuilt by id through EstimateSyncMapper bound to syncData.
        if (templates != null) {
            EstimateSyncMapper mapper = new EstimateSyncMapper(null, syncData);
            for (EstimateTemplate template : templates) {
                if (template == null) {
                    continue;
                }
                Template pdf = mapper.buildTemplate(AndroidUtils.getContext(), template.getId());
                syncItems.add(pdf);
            }
            syncData.setTemplates(syncItems);
        }
    }

    /**
     * One Material titled with the numeric id, holding one section whose single PitchValue is also
     * appended to temp, the shared pitch value list. Colons are dropped from the title, so
     * "Ridge:" becomes "Ridge".
     */
    private void addPitchEntry(int id, String title, double waste, Boolean selected, List<Material> syncLevels, List<PitchValue> temp) {

        PitchValue unselected = new PitchValue();
        unselected.setPitch(newId());
        unselected.setValue(waste);
        temp.add(unselected);

        TemplateSection section = new TemplateSection();
        section.setTitle(title.replace(":", ""));
        section.setExtId(newId());
        section.addPitchValue(unselected);
        section.setSelected(selected);

        Material material = new Material();
        material.setTitle(String.valueOf(id));
        material.setExtId(newId());
        material.addType(section);

        syncLevels.add(material);
    }

    private void addPitchEntryUnselected(int id, String title, double waste, List<Material> syncLevels, List<PitchValue> temp) {
        addPitchEntry(id, title, waste, null, syncLevels, temp);
    }

    private void syncPitchSettings() {
        // Stored setting 4 supplies three lists, turned into tables with indexes SETTING_2,
        // SETTING_6 and SETTING_7.
        MaterialList levels = estimateProvider.getSettingData(4, MaterialList.class);
        SettingTable materials = buildPitchSetting(SETTING_2, levels.getMaterials());
        SettingTable sheeting = buildPitchSetting(SETTING_6, levels.getSheathing());
        SettingTable underlayment = buildPitchSetting(SETTING_7, levels.getUnderlayment());

        Settings2 settings = syncData.getSettings();
        settings.setCleanupSetting(materials);
        settings.setCleanupSheetingSetting(sheeting);
        settings.setCleanupUnderlaymentSetting(underlayment);
    }

    private void syncLaborSettings() {
        PriceCatalog laborData = estimateProvider.getSettingData(2, PriceCatalog.class);
        // Catalog database entries are merged into the stored labor catalog before conversion.
        laborData.addFromProvider(database);
        SettingTable labor = syncLaborData(laborData);
        syncData.getSettings().setLaborSetting(labor);
    }

    @SuppressLint("SwitchIntDef")
    private void addProfitEntry(ProfitItem profit, List<TemplateSection> syncProfits, boolean isFixedItems) {
        TemplateSection entry = new TemplateSection();
        entry.setExtId(newId());
        entry.setTitle(profit.getTitle());
        entry.setHidden(profit.isHidden());

        PitchValue value = new PitchValue();
        // Only one of price or percentage is written per entry, chosen by the use-price flag.
        if (profit.isUsePrice()) {
            value.setValue(profit.getPrice());
        } else {
            value.setPercentValue(profit.getPercent());
        }

        // additional settings
        if (profit.getProfitType() == 5 || profit.getProfitType() == 6) {
            value.setIncludeInProfits(profit.isIncludeProfits());
        }

        // For fixed items the two apply flags are always opposite: applying to services means not
        // applying to the total.
        if (isFixedItems) {
            value.setApplyToServices(profit.isApplyToServices());
            value.setApplyToTotal(!profit.isApplyToServices());
        }

        int type = profit.getProfitType();
        // Only types 1, 4, 5, 6 and 8 carry the show-in-print flag; other types leave it unset.
        if (type == 1 || type == 8 || type == 4 ||
                type == 5 || type == 6) {
            value.setShowInPrint(profit.isShowInPrint());
        }

        entry.addPitchValue(value);
        syncProfits.add(entry);
    }

    private void syncProfitSettings() {
        // non fixed profits
        ArrayList<TemplateSection> syncProfits = new ArrayList<>();
        Pricing profits = estimateProvider.getSettingData(6, Pricing.class);
        List<ProfitItem> regular = profits.getProfits(false);
        for (ProfitItem item : regular) {
            // Before each regular item of type 5, the pricing's discount is added as its own
            // entry, so it directly precedes that item.
            if (item.getProfitType() == 5) {
                addProfitEntry(profits.getDiscount(), syncProfits, false);
            }
            addProfitEntry(item, syncProfits, false);
        }

        SettingTable regularSetting = buildSettingPayload(SETTING_1, syncProfits);
        syncData.getSettings().setProfitSetting(regularSetting);

        // fixed profits
        syncProfits = new ArrayList<>();
        // Fixed profits go into a second table, SETTING_11, where addProfitEntry also sets the
        // apply flags.
        List<ProfitItem> fixed = profits.getProfits(true);
        for (ProfitItem item : fixed) {
            addProfitEntry(item, syncProfits, true);
        }

        SettingTable fixedSetting = buildSettingPayload(SETTING_11, syncProfits);
        syncData.getSettings().setProfitFixedSetting(fixedSetting);
    }

    private void addPaymentSchedule(EstimateSettingsPayment schedule, List<Material> syncSchedules) {
        Material type = new Material();
        type.setExtId(newId());
        type.setTitle(schedule.getTitle());
        // Fixed schedules are marked with the temp value "reserved"; others carry null.
        type.setTemp(schedule.isFixed() ? "reserved" : null);
        syncSchedules.add(type);
    }

    private void syncPaymentSchedules() {
        List<EstimateSettingsPayment> schedules = estimateProvider.getPayments();
        ArrayList<Material> syncSchedules = new ArrayList<>();
        for (EstimateSettingsPayment schedule : schedules) {
            addPaymentSchedule(schedule, syncSchedules);
        }

        // The general group from buildSettingPayload is replaced by one material per schedule, so
        // this table holds schedules and no sections.
        SettingTable payment = buildSettingPayload(SETTING_5, null);
        payment.setMaterials(syncSchedules);
        syncData.getSettings().setScheduleSetting(payment);
    }

    private void syncTearOffSettings() {
        PriceCatalog laborData = estimateProvider.getSettingData(3, PriceCatalog.class);
        SettingTable result = syncTearOffData(laborData);
        syncData.getSettings().setTearOffSetting(result);
    }

    TemplateConfig getSyncData() {
        return syncData;
    }

    /**
     * Returns null when data.dat can't be written or zipping fails. The temp folder must be set
     * before any section that copies files.
     */
    File buildSyncArchive(String fileName, File temp, File destDir) {
        tempFolder = temp;
        buildAllSections();
        syncFileRecords();
        if (!saveDataFile()) {
            return null;
        }
        // Zips the whole temp folder, including data.dat and any TermsPDF copies, into destDir
        // under fileName; a failed zip gives null.
        File result = new File(destDir, fileName);
        return !CustomerFileStore.zipFile(tempFolder, result) ? null : result;
    }

    /**
     * Each call starts a fresh Settings2, so tables from an earlier build do not carry over; each
     * sync method then sets only its own table and uses no other method's result.
     */
    void buildAllSections() {
        Settings2 settings = new Settings2();
        syncData.setSettings(settings);
        syncData.setPlatform("Android");

        syncPitchSettings();
        syncPitchLevels();
        syncTerms();
        syncTearOffSettings();
        syncLaborSettings();
        syncProfitSettings();
        syncPaymentSchedules();
    }
}
