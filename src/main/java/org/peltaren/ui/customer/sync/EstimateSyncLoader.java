/*
 * Reads an estimate configuration stored as Base64-encoded JSON in a synced folder's "data.dat"
 * file and writes its sections into the stored estimate settings. load records the folder, finds
 * the file, makes sure default settings exist, and decodes the file into estimateData. It then
 * runs the apply methods, which share the folder and estimateData fields. Most apply methods load
 * one settings page by a numeric id from estimateProvider, change it and save it back. The
 * schedule materials are inserted as payment rows instead, and the templates are handed to a
 * SyncEstimateImporter. The outcome goes to onSyncResult with code 0 after everything is applied,
 * or code 4 when the file is missing or unreadable.
 */
package org.peltaren.ui.customer.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.AndroidUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.estimate.Material;
import app.model.estimate.Pitch;
import app.model.estimate.PitchValue;
import app.model.estimate.SettingTable;
import app.model.estimate.Settings2;
import app.model.estimate.Template;
import app.model.estimate.TemplateConfig;
import app.model.estimate.TemplateSection;

import org.peltaren.core.model.EstimateSettingsPayment;
import org.peltaren.core.model.MaterialList;
import org.peltaren.core.model.PaymentTerms2;
import org.peltaren.core.model.PitchRange;
import org.peltaren.core.model.PitchRangeList;
import org.peltaren.core.model.PriceCatalog;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.ProductPrice;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.ReportDocument;
import org.peltaren.core.model.RoofingMaterial;
import org.peltaren.core.model.WasteSettings;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.ui.estimate.util.EstimateDefaults;
import org.peltaren.util.AccessHelper;

/**
 * Applies estimate settings read from the "data.dat" file of a synced folder.
 */
class EstimateSyncLoader extends SyncDataStore {

    /**
     * Null until load decodes the data file; every apply method calls getSettings() on it, so they
     * must run only after load has checked it is non-null.
     */
    private TemplateConfig estimateData = null;
    /**
     * The synced folder given to load; findDataFile lists it and applyTermsPdfs resolves the
     * "TermsPDF" subfolder against it.
     */
    private File folder = null;

    /**
     * Stores the listener in the field inherited from SyncDataStore.
     */
    EstimateSyncLoader(Context context, SyncListener listener) {
        super(context);
        this.listener = listener;
    }

    private boolean hasDataFile() {
        return findDataFile() != null;
    }

    /**
     * Maps the row position of a fixed-profit section to the fixed profit type to fetch: row 1
     * gives type 7, row 2 gives type 5, and row 0 or any row from 3 up gives type 0. For example,
     * four fixed rows yield types 0, 7, 5, 0, so rows 0 and 3 both write to the type 0 item.
     */
    private ProfitItem profitItemFor(int index, Pricing source) {
        int profitType = 0;
        switch (index) {
            case 1:
                profitType = 7;
                break;
            case 2:
                profitType = 5;
                break;
        }
        return source.getFixedProfit(profitType);
    }

    /**
     * Picks a profit slot from the section title, compared in lower case, with a null title
     * treated as empty. Unknown titles go to slot 5, or to slot 6 once after is true. "Tax
     * (Labor)" becomes "tax (labor)", which gives slot 2. For "Discount", slot 8 is tried first
     * and getDiscount() is used when that slot is empty.
     */
    private ProfitItem findProfitItem(TemplateSection section, Pricing source, boolean after) {
        int index = 5;
        String title = section.getTitle();
        if (title == null) {
            title = "";
        }
        switch (title.toLowerCase()) {
            case "profit":
                index = 0;
                break;
            case "overhead":
                index = 1;
                break;
            case "tax (labor)":
                index = 2;
                break;
            case "tax (material)":
                index = 3;
                break;
            case "contingency":
                index = 4;
                break;
            case "discount":
                index = 8;
                break;
            case "other a":
                index = 5;
                break;
            case "other b":
                index = 6;
                break;
            default:
                if (after) {
                    index = 6;
                }
        }
        ProfitItem item = source.getProfit(index);
        if (item == null && index == 8) {
            item = source.getDiscount();
        }
        return item;
    }

    /**
     * Returns null when the file text is empty or when the Base64 decode or the JSON parse with
     * the inherited gson throws; the exception is logged, not rethrown. The decoded bytes become a
     * String in the platform default charset.
     */
    private TemplateConfig readEstimateFile(File dataFile) {
        TemplateConfig templateConfig = null;
        String strData = CustomerFileStore.readTextFile(dataFile.getPath());
        if (!TextUtils.isEmpty(strData)) {
            try {
                byte[] bytes = Base64.decode(strData, Base64.DEFAULT);
                String str = new String(bytes);
                templateConfig = gson.fromJson(str, TemplateConfig.class);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return templateConfig;
    }

    /**
     * Returns null when no folder is set, when it is not a directory, when listing fails, or when
     * the filter finds no file named exactly "data.dat".
     */
    private File findDataFile() {
        File file = null;
        if (folder != null && folder.isDirectory()) {
            File[] files = folder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return "data.dat".equals(name);
                }

            });
            if (files != null && files.length == 1) {
                file = files[0];
            }
        }
        return file;
    }

    /**
     * Flattens each material's types into RoofingMaterial rows, using the material title as the
     * group and the first pitch value, if any, as pounds per square. A missing or empty setting
     * yields an empty list, which then replaces the stored list.
     */
    private List<RoofingMaterial> buildTermList(SettingTable setting) {
        List<RoofingMaterial> list = new ArrayList<RoofingMaterial>();
        if (setting == null || setting.getMaterials() == null || setting.getMaterials().size() == 0) {
            return list;
        }
        List<Material> materials = setting.getMaterials();
        for (Material material : materials) {
            String group = material.getTitle();
            List<TemplateSection> sections = material.getTypes();
            for (TemplateSection section : sections) {
                RoofingMaterial roofingMaterial = new RoofingMaterial();
                roofingMaterial.setGroup(group);
                roofingMaterial.setType(section.getTitle());
                roofingMaterial.setHidden(section.isHidden());
                if (section.getPitchValues() != null && section.getPitchValues().size() > 0) {
                    roofingMaterial.setPoundsPerSq(section.getPitchValues().get(0).getValue());
                }
                list.add(roofingMaterial);
            }
        }

        return list;
    }

    /**
     * Replaces the three cleanup lists on settings page 4 as whole lists, so rows that were stored
     * but are absent from the file are dropped.
     */
    private void saveDimensions() {
        int pageId = 4;
        MaterialList materialList = estimateProvider.getSettingData(pageId, MaterialList.class);
        Settings2 settings = estimateData.getSettings();
        materialList.setMaterials(buildTermList(settings.getCleanupSetting()));
        materialList.setUnderlayment(buildTermList(settings.getCleanupUnderlaymentSetting()));
        materialList.setSheathing(buildTermList(settings.getCleanupSheetingSetting()));

        estimateProvider.saveSettingData(pageId, materialList);
    }

    /**
     * Each step writes its own target: defaults first, then terms on page 8, waste on page 0,
     * payment rows, profits on page 6, tear-off on page 3, labor on page 2 and cleanup lists on
     * page 4.
     */
    private void applyAllSections() {
        runEstimateCalculation();
        applyTermsPdfs();
        applyWasteFactors();
        applyMaterials();
        applyProfits();
        applyUpdatedItems();
        applyItemGroups();
        saveDimensions();
    }

    /**
     * Rebuilds the labor price catalog on page 2 from the labor setting. Each item's type comes
     * from AccessHelper, looked up by its material title. Nothing is changed when the materials or
     * pitches are missing.
     */
    private void applyItemGroups() {
        int pageId = 2;
        SettingTable setting = estimateData.getSettings().getLaborSetting();
        if (setting == null || setting.getMaterials() == null || setting.getPitches() == null) {
            return;
        }

        PriceCatalog pricing = estimateProvider.getSettingData(pageId, PriceCatalog.class);
        // Existing entries are cleared so that only the rows from the file remain once the new
        // list is set.
        pricing.getEntries().clear();
        List<Pitch> groupPitches = setting.getPitches();
        applyPitches(pricing.getPitch(), groupPitches);
        List<ProductPrice> list = new ArrayList<ProductPrice>();
        List<Material> materials = setting.getMaterials();
        for (Material material : materials) {
            String group = material.getTitle();
            int type = AccessHelper.getCatalogTypeByName(group);
            List<TemplateSection> sections = material.getTypes();
            for (TemplateSection section : sections) {
                ProductPrice productPrice = buildItem(group, section);
                productPrice.setType(type);
                list.add(productPrice);
            }
        }
        pricing.setEntries(list);
        estimateProvider.saveSettingData(pageId, pricing);
    }

    /**
     * Inserts one new payment row per material, marked fixed when its temp value is "reserved".
     * The generated id is written back to the material's local id.
     */
    private void saveMaterial(Material material) {
        EstimateSettingsPayment item = new EstimateSettingsPayment();
        item.setTitle(material.getTitle());
        item.setFixed("reserved".equals(material.getTemp()));
        estimateProvider.insertPayment(item);
        material.setLocalId(item.getId());
    }

    /**
     * Inserts a payment for every schedule material without looking for an existing one, so each
     * load adds new rows.
     */
    private void applyMaterials() {
        SettingTable setting = estimateData.getSettings().getScheduleSetting();
        if (setting == null || setting.getMaterials() == null) {
            return;
        } else {
            List<Material> materials = setting.getMaterials();
            for (Material material : materials) {
                saveMaterial(material);
            }
        }
    }

    /**
     * Copies up to five pitch values into the first to fifth prices and uses 0 for missing
     * positions. For example, values [10, 12, 15] give prices 10, 12, 15, 0, 0, and a sixth value
     * would be ignored. With no pitch values, the prices stay as the constructor left them.
     */
    private ProductPrice buildItem(String group, TemplateSection section) {
        ProductPrice productPrice = new ProductPrice(group, section.getTitle());
        productPrice.setHidden(section.isHidden());
        List<PitchValue> pitches = section.getPitchValues();
        if (pitches != null && pitches.size() > 0) {
            int size = pitches.size();
            productPrice.setFirstPrice(pitches.get(0).getValue());
            productPrice.setSecondPrice(pitches.size() > 1 ? pitches.get(1).getValue() : 0);
            productPrice.setThirdPrice(pitches.size() > 2 ? pitches.get(2).getValue() : 0);
            productPrice.setFourthPrice(pitches.size() > 3 ? pitches.get(3).getValue() : 0);
            productPrice.setFifthPrice(pitches.size() > 4 ? pitches.get(4).getValue() : 0);
        }
        return productPrice;
    }

    /**
     * Copies each incoming pitch onto the stored range at the same position; index always equals
     * i.
     */
    private void applyPitches(PitchRangeList estimatePitchRange, List<Pitch> pitches) {
        int index = 0;
        for (int i = 0; i < pitches.size(); i++) {
            PitchRange estimatePitch = estimatePitchRange.getRangeAt(index);
            Pitch pitch = pitches.get(i);
            estimatePitch.setMin(pitch.getFromPitch());
            estimatePitch.setMax(pitch.getToPitch());
            estimatePitch.setHidden(pitch.isHidden());
            index++;
        }
    }

    /**
     * The percentage section takes only the first material. Each type is matched by title, and
     * types with no matching item are skipped. After the first matched item whose profit type is
     * 5, discountApplied stays true, so later unknown titles go to slot 6 instead of slot 5. The
     * fixed section matches rows by position through profitItemFor and applies them with fixed set
     * to true.
     */
    @SuppressLint("WrongConstant")
    private void applyProfits() {
        int pageId = 6;
        SettingTable setting = estimateData.getSettings().getProfitSetting();
        SettingTable settingFixed = estimateData.getSettings().getProfitFixedSetting();
        Pricing profits = estimateProvider.getSettingData(pageId, Pricing.class);
        boolean discountApplied = false;
        if (setting != null && setting.getMaterials() != null && setting.getMaterials().size() > 0) {
            Material material = setting.getMaterials().get(0);
            for (int i = 0; i < material.getTypes().size(); i++) {
                TemplateSection type = material.getTypes().get(i);
                ProfitItem profitItem = findProfitItem(type, profits, discountApplied);
                // The flag is only ever set, never cleared, so a single type-5 item switches the
                // fallback for all remaining types.
                if (!discountApplied && profitItem != null && profitItem.getProfitType() == 5) {
                    discountApplied = true;
                }
                if (profitItem != null) {
                    applyMaterialType(type, profitItem, false);
                }
            }
        }
        if (settingFixed != null && settingFixed.getMaterials() != null && settingFixed.getMaterials().size() > 0) {
            Material material = settingFixed.getMaterials().get(0);
            for (int i = 0; i < material.getTypes().size(); i++) {
                TemplateSection type = material.getTypes().get(i);
                ProfitItem profitItem = profitItemFor(i, profits);
                applyMaterialType(type, profitItem, true);
            }
        }
        estimateProvider.saveSettingData(pageId, profits);
    }

    /**
     * Sections run before templates, so applyTemplates reads the waste settings that
     * applyWasteFactors has just saved on page 0.
     */
    private void applyAllSettings() {
        applyAllSections();
        applyTemplates();
    }

    /**
     * Merges the tear-off setting into page 3 without clearing it. An item already present with
     * the same group name and family gets its five prices and hidden flag overwritten. Any other
     * built item is appended.
     */
    private void applyUpdatedItems() {
        SettingTable setting = estimateData.getSettings().getTearOffSetting();
        if (setting == null || setting.getMaterials() == null || setting.getPitches() == null) {
            return;
        }
        PriceCatalog pricing = estimateProvider.getSettingData(3, PriceCatalog.class);
        List<Pitch> groupPitches = setting.getPitches();
        applyPitches(pricing.getPitch(), groupPitches);

        List<Material> materials = setting.getMaterials();
        for (Material material : materials) {
            String group = material.getTitle();
            List<TemplateSection> sections = material.getTypes();
            for (TemplateSection section1 : sections) {
                ProductPrice section = buildItem(group, section1);
                ProductPrice productPrice = pricing.findItemInGroup(section.getGroupName(), section.getFamily());
                if (productPrice != null) {
                    productPrice.setFirstPrice(section.getFirstPrice());
                    productPrice.setSecondPrice(section.getSecondPrice());
                    productPrice.setThirdPrice(section.getThirdPrice());
                    productPrice.setFourthPrice(section.getFourthPrice());
                    productPrice.setFifthPrice(section.getFifthPrice());
                    productPrice.setHidden(section.isHidden());
                } else {
                    pricing.getEntries().add(section);
                }
            }
        }
        estimateProvider.saveSettingData(3, pricing);
    }

    /**
     * Does nothing without templates. One importer, built with the current page 0 waste settings
     * and the whole configuration, is reused for every template in list order.
     */
    private void applyTemplates() {
        if (estimateData.getTemplates() == null || estimateData.getTemplates().size() == 0) {
            return;
        }
        WasteSettings wasteSettings = estimateProvider.getSettingData(0, WasteSettings.class);
        SyncEstimateImporter estimateImporter = new SyncEstimateImporter(AndroidUtils.getContext(), null, null, wasteSettings, estimateData);
        List<Template> templates = estimateData.getTemplates();
        for (Template template : templates) {
            estimateImporter.importTemplate(template);
        }
    }

    /**
     * Pairs the i-th type of the first terms material with the i-th stored term on page 8 and
     * skips types that have no term. Non-empty text takes priority. It is written to a new text
     * file, both old files are deleted, and the term switches to text. Otherwise a PDF id is
     * looked up under "TermsPDF". If that file is missing, the term keeps its old files and only
     * the title and hidden flag change.
     */
    private void applyTermsPdfs() {
        SettingTable setting = estimateData.getSettings().getTermsSetting();
        if (setting == null || setting.getMaterials() == null || setting.getMaterials().size() == 0 || setting.getMaterials().get(0) == null) {
            return;
        }
        List<TemplateSection> types = setting.getMaterials().get(0).getTypes();
        PaymentTerms2 paymentTerms = estimateProvider.getSettingData(8, PaymentTerms2.class);
        for (int i = 0; i < types.size(); i++) {
            ReportDocument term = paymentTerms.getTerm(i);
            TemplateSection type = types.get(i);
            if (term != null) {
                term.setHidden(type.isHidden());
                term.setTitle(type.getTitle());
                PitchValue pitchValue = null;
                if (type.getPitchValues() != null && type.getPitchValues().size() > 0) {
                    pitchValue = type.getPitchValues().get(0);
                }
                if (pitchValue != null) {
                    if (!TextUtils.isEmpty(pitchValue.getText())) {
                        String newFile = CustomerFileStore.writeTempTextToPart(-1, "EstimateSettings", pitchValue.getText());
                        CustomerFileStore.deleteFileAt(term.getTextFilePath());
                        CustomerFileStore.deleteFileAt(term.getPdfPath());
                        term.setUsePdf(false);
                        term.setTextFilePath(newFile);
                        term.setPdfPath(null);
                    } else if (!TextUtils.isEmpty(pitchValue.getPdfId())) {
                        // This local folder hides the field, so the field is reached explicitly as
                        // this.folder.
                        File folder = new File(this.folder, "TermsPDF");
                        if (folder.exists()) {
                            File file = new File(folder, pitchValue.getPdfId());
                            // Only a resolved file that stays under "TermsPDF" and exists is
                            // imported, so an id containing ".." cannot pull in a file from
                            // outside that folder.
                            if (isInsideFolder(folder, file) && file.exists()) {
                                CustomerFileStore.deleteFileAt(term.getTextFilePath());
                                CustomerFileStore.deleteFileAt(term.getPdfPath());
                                String newFile = CustomerFileStore.importFileToPart(-1, "EstimateSettings", file.getPath());
                                term.setUsePdf(true);
                                term.setPdfPath(newFile);
                                term.setTextFilePath(null);
                            }
                        }
                    }
                }
            }
        }
        estimateProvider.saveSettingData(8, paymentTerms);
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. A separator is appended to
     * the base path, so a base of "/a/TermsPDF" does not accept "/a/TermsPDF2/x". The base folder
     * itself is not accepted either. An IOException while resolving gives false.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Applies each waste material to the page 0 waste settings and saves the page once after all
     * materials.
     */
    private void applyWasteFactors() {
        SettingTable setting = estimateData.getSettings().getWasteSetting();
        if (setting == null || setting.getMaterials() == null) {
            return;
        }
        WasteSettings wasteFactorSetting = estimateProvider.getSettingData(0, WasteSettings.class);
        List<Material> wasteMaterials = setting.getMaterials();
        for (Material material : wasteMaterials) {
            applyWasteMaterial(material, wasteFactorSetting);
        }
        estimateProvider.saveSettingData(0, wasteFactorSetting);
    }

    /**
     * Reads only the first type of each material. A title index of -1 sets the use-one-for-all
     * flag from the selected value, with null treated as false. A positive plain value is used as
     * is. Otherwise a percent strictly between 0 and 1 is scaled by 100, so 0.15 becomes 15. Any
     * other percent is stored unchanged, so 12 stays 12 and 0 stays 0.
     */
    private void applyWasteMaterial(Material wasteMaterial, WasteSettings wasteFactorSetting) {
        if (wasteMaterial == null || wasteMaterial.getTypes() == null || wasteMaterial.getTypes().size() == 0) {
            return;
        }
        List<TemplateSection> wasteTypes = wasteMaterial.getTypes();
        TemplateSection wasteType = wasteTypes.get(0);
        PitchValue wasteValue = null;
        if (wasteType.getPitchValues() != null && wasteType.getPitchValues().size() > 0) {
            wasteValue = wasteType.getPitchValues().get(0);
        }
        int wasteId = titleToIndex(wasteType.getTitle());
        if (wasteId == -1) {
            boolean setForAll = wasteType.getSelected() != null && wasteType.getSelected();
            wasteFactorSetting.setUseOneForAll(setForAll);
        }
        if (wasteValue != null) {
            if (wasteValue.getValue() > 0) {
                wasteFactorSetting.setWasteValue(wasteId, wasteValue.getValue());
            } else if (wasteValue.getPercentValue() > 0 && wasteValue.getPercentValue() < 1) {
                // fractions are stored as percents
                wasteFactorSetting.setWasteValue(wasteId, wasteValue.getPercentValue() * 100);

            } else {
                wasteFactorSetting.setWasteValue(wasteId, wasteValue.getPercentValue());
            }
        }
    }

    /**
     * Resets the defaults through EstimateDefaults only when no settings are stored under id 12;
     * otherwise it does nothing.
     */
    private void runEstimateCalculation() {
        if (estimateProvider.hasSettings(12)) {
            return;
        }
        EstimateDefaults defaults = new EstimateDefaults(estimateProvider);
        defaults.resetDefaults();
    }

    /**
     * Always copies the title and hidden flag. The remaining fields need at least one pitch value,
     * and only the first is read. usePrice becomes true when the copied price is above 0.
     * Include-in-profits is set only for types 5 and 6, and show-in-print only for types 5, 6, 4
     * and 1. Null Boolean values are stored as false.
     */
    private void applyMaterialType(TemplateSection materialType, ProfitItem profitItem, boolean fixed) {
        profitItem.setTitle(materialType.getTitle());
        profitItem.setHidden(materialType.isHidden());
        if (materialType.getPitchValues() != null && materialType.getPitchValues().size() > 0) {
            List<PitchValue> pitches = materialType.getPitchValues();
            PitchValue pitchValue = pitches.get(0);
            profitItem.setPercent(pitchValue.getPercentValue());
            profitItem.setPrice(pitchValue.getValue());
            profitItem.setUsePrice(profitItem.getPrice() > 0);
            if (profitItem.getProfitType() == 5 || profitItem.getProfitType() == 6) {
                Boolean enable = pitchValue.getIncludeInProfits ();
                profitItem.setIncludeProfits(enable != null && enable);
            }
            if (profitItem.getProfitType() == 5 || profitItem.getProfitType() == 6 || profitItem.getProfitType() == 4 || profitItem.getProfitType() == 1) {
                Boolean enable = pitchValue.getShowInPrint();
                profitItem.setShowInPrint(enable != null && enable);
            }
            // Apply-to-services is set only on fixed rows whose type is not 0.
            if (fixed && profitItem.getProfitType() != 0) { //PROFIT
                Boolean enable = pitchValue.getApplyToServices();
                profitItem.setApplyToServices(enable != null && enable);
            }
        }
    }

    /**
     * Any failure reports code 4 together with whatever estimateData holds, which is null unless
     * an earlier load filled it.
     */
    void load(File folder) {
        this.folder = folder;
        if (!hasDataFile()) {
            onSyncResult(4, estimateData);
            return;
        }
        // Defaults are ensured before the file is decoded, so the pages that the apply methods
        // load already exist in their default form.
        runEstimateCalculation();
        File dataFile = findDataFile();
        if (dataFile == null) {
            onSyncResult(4, estimateData);
            return;
        }
        // A decoded config without settings is rejected, because every apply method reads
        // estimateData.getSettings().
        estimateData = readEstimateFile(dataFile);
        if (estimateData == null || estimateData.getSettings() == null) {
            onSyncResult(4, estimateData);
            return;
        }
        applyAllSettings();
        onSyncResult(0, estimateData);
    }
}
