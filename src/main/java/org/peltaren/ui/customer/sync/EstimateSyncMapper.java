/*
 * Converts one locally stored estimate or template into the sync model, an Estimation or a
 * Template, for upload. buildEstimate and buildTemplate each create an EstimateCalculator,
 * initialise it with the context, run a fixed sequence of sync steps, and release it before
 * returning. Every step reads the calculator's parts and writes one area of the result.
 * syncMaterials creates the Good, Better and Best tier objects, so it must run before syncLabor,
 * syncPayments and syncProposal, which write into those tiers. The optional TemplateConfig
 * supplies the external ids for terms, clean-up, tear-off and schedule groups. Without it, those
 * ids are left unset.
 */
package org.peltaren.ui.customer.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.model.estimate.CostSettings;
import app.model.estimate.Estimation;
import app.model.estimate.EstimationData;
import app.model.estimate.EstimationSection;
import app.model.estimate.EstimationService;
import app.model.estimate.Material;
import app.model.estimate.Note;
import app.model.estimate.Schedule;
import app.model.estimate.SettingLabor;
import app.model.estimate.SettingProfit;
import app.model.estimate.SettingTable;
import app.model.estimate.SettingTearOff;
import app.model.estimate.Template;
import app.model.estimate.TemplateConfig;
import app.model.estimate.TemplateSection;
import app.model.estimate.Terms;

import org.peltaren.core.AppResources;
import org.peltaren.core.model.DumpsterCost;
import org.peltaren.core.model.ContactSet;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.EstimateDates;
import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.EstimatePayment;
import org.peltaren.core.model.EstimateService;
import org.peltaren.core.model.EstimateSettingsPayment;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.FixedPriceOption;
import org.peltaren.core.model.Job;
import org.peltaren.core.model.PricingOptions;
import org.peltaren.core.model.LogEntry;
import org.peltaren.core.model.Measure;
import org.peltaren.core.model.Note2;
import org.peltaren.core.model.Opportunity;
import org.peltaren.core.model.Order;
import org.peltaren.core.model.OrderSelection;
import org.peltaren.core.model.PaymentList;
import org.peltaren.core.model.PricingTiers2;
import org.peltaren.core.model.PaymentTerms2;
import org.peltaren.core.model.PricingTiers;
import org.peltaren.core.model.ProductSelection;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.ProfitSelection;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.ReportDocument;
import org.peltaren.core.model.RoofMaterialSelection;
import org.peltaren.core.model.WasteReport;
import org.peltaren.core.model.RoofingMaterial;
import org.peltaren.core.model.ServiceCollection;
import org.peltaren.core.model.ServiceEntry;
import org.peltaren.core.model.ServiceSelection;
import org.peltaren.core.model.SimulatorPhoto;
import org.peltaren.core.model.PriceSelection;
import org.peltaren.core.model.ProductPrice;
import org.peltaren.core.model.TitleText;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.ui.customer.sync.adapter.MeasurementSerializer;
import org.peltaren.ui.estimate.util.EstimateCalculator;
import org.peltaren.ui.estimate.util.EstimatePartResources;
import org.peltaren.ui.estimate.util.EstimateRequestBuilder;

/**
 * Keeps the job and the optional template config for its whole lifetime. The calculator is
 * replaced on every build, so the private steps work only while a build is running.
 */
@SuppressLint("WrongConstant")
class EstimateSyncMapper {

    /**
     * Null until the first build. Each build releases the previous calculator before creating a
     * new one, and releases its own before returning.
     */
    private EstimateCalculator estimateHelper;
    /**
     * The job whose entities are searched for photo and measurement attachments.
     */
    private Job estimateData;
    /**
     * When null, the terms, clean-up, tear-off and schedule lookups find nothing, and the matching
     * external ids stay unset.
     */
    @Nullable private TemplateConfig syncSetting;

    EstimateSyncMapper(Job estimate, @Nullable TemplateConfig setting) {
        estimateData = estimate;
        syncSetting = setting;
    }

    /**
     * Sets terms only when a selected terms section is found in the template config. Otherwise the
     * result's terms are left untouched.
     */
    private void applyTemplate(Estimation syncData) {
        TemplateSection syncItem = findTermsSection();
        if (syncItem == null) {
            return;
        }

        Terms options = new Terms();
        options.setTermsId(syncItem.getExtId());
        syncData.setTerms(options);
    }

    private void syncDates(Estimation syncData) {
        // The date comes from the estimate record itself, not from a part.
        syncData.setDate(estimateHelper.getEstimate().getDate());

        // Part 0 holds the title and its font size, and part 115 the estimate's site details. Both
        // are read without a null check, so the calculator must supply them once loaded.
        TitleText title = estimateHelper.getPart(0, TitleText.class);
        syncData.setTitle(title.getTitle());
        syncData.setTitleFont(title.getFontSize());

        EstimateDates dates = estimateHelper.getPart(115, EstimateDates.class);

        syncData.setEstimateNumber(dates.getEstimateNumber());
        syncData.setPrepared(dates.getPreparedBy());
        syncData.setValidUntil(dates.getValidUntil());
        syncData.setPhone(dates.getPhoneNumber());
    }

    /**
     * Resolves the selected terms to a section of the first material group in the terms setting.
     * For example, a term position of 3 becomes index 2 and picks the third type. If that group
     * has only two types, or the config or its groups are missing, the result is null.
     */
    private TemplateSection findTermsSection() {
        ReportDocument report = estimateHelper.getCustomerDetails();
        PaymentTerms2 sectionData = estimateHelper.loadPartSafe(8, PaymentTerms2.class);

        // 0 means no terms are selected; otherwise the index is one-based
        int syncIndex = sectionData.getTermPosition(report);
        if (syncIndex == 0) {
            return null;
        }

        TemplateSection syncItem = null;
        // Converts the one-based position to a list index.
        syncIndex--;
        SettingTable options = null;
        if (syncSetting != null) {
            options = syncSetting.getSettings().getTermsSetting();
        }

        if (options != null && options.getMaterials() != null &&  options.getMaterials().size() > 0) {
            List<TemplateSection> syncList = options.getMaterials().get(0).getTypes();

            if (syncIndex >= 0 && syncIndex < syncList.size()) {
                syncItem = syncList.get(syncIndex);
            }
        }
        return syncItem;
    }

    /**
     * Returns the first type in the group whose title matches the material's type, or null when
     * the material or group is null or nothing matches.
     */
    private TemplateSection findSyncItem(RoofingMaterial material, Material syncGroup) {
        if (material == null) {
            return null;
        }

        TemplateSection syncItem = null;

        // Items match by name, ignoring case: the sync tables hold their titles in lower case.
        if (syncGroup != null) {
            for (TemplateSection item : syncGroup.getTypes()) {
                if (item.getTitle() != null && item.getTitle().equalsIgnoreCase(material.getType())) {
                    syncItem = item;
                    break;
                }
            }
        }

        return syncItem;
    }

    /**
     * Returns the first group whose title matches the material's group, ignoring case. The result
     * is null for a null material or no match. options must not be null, because its materials are
     * iterated directly.
     */
    private Material findSyncGroup(RoofingMaterial material, SettingTable options) {
        if (material == null) {
            return null;
        }

        Material syncGroup = null;

        for (Material group : options.getMaterials()) {
            if (group.getTitle() != null && group.getTitle().equalsIgnoreCase(material.getGroup())) {
                syncGroup = group;
                break;
            }
        }

        return syncGroup;
    }

    /**
     * Both the entity class and the local id must match. The first match is returned, and null is
     * returned when nothing matches.
     */
    private Opportunity findAttachment(String type, int id) {
        for (Opportunity attachment : estimateData.getEntities()) {
            if (type.equals(attachment.getEntityClass()) && id == attachment.getLocalId()) {
                return attachment;
            }
        }
        return null;
    }

    /**
     * Matches by exact, case-sensitive title through Objects.equals, so a group and settings that
     * both lack a title also match. Without a config the list is empty and the result is null.
     */
    private Material findSyncGroupByPayment(EstimateSettingsPayment options) {
        List<Material> syncList = syncSetting != null ? syncSetting.getSettings().getScheduleSetting().getMaterials() : new ArrayList<>();
        Material syncGroup = null;

        for (Material group : syncList) {
            if (Objects.equals(group.getTitle(), options.getTitle())) {
                syncGroup = group;
                break;
            }
        }

        return syncGroup;
    }

    /**
     * Builds one tier's data. The product id is set only when a main material exists. The
     * accessories string is set only when there is at least one accessory.
     */
    private EstimationData buildSyncData(RoofMaterialSelection option, boolean isChosen) {
        EstimationData syncData = new EstimationData();
        syncData.setSelected(isChosen);
        if (option != null && option.getMainMaterial() != null) {
            syncData.setProductId(option.getMainMaterial().getProductId());
        }
        if (option != null && option.getAccessories() != null && !option.getAccessories().isEmpty()) {
            syncData.setAccessories(joinAccessories(option.getAccessories()));
        }
        return syncData;
    }

    /**
     * Flattens the part tree depth-first, in order. A part without sub-parts, or any part of type
     * 1 even with sub-parts, becomes one section. Parts whose sync code is negative are skipped.
     * All other parts contribute only through their sub-parts.
     */
    private void addSections(EstimatePart part, List<EstimationSection> syncSections) {
        if (!part.hasSubParts() || part.getType() == 1) {
            int syncType = EstimateRequestBuilder.toPartCode(part.getType());

            if (syncType >= 0) {
                EstimationSection section = new EstimationSection();
                section.setTitle(com.lordaria.utils.DisplayUtils.getString(EstimatePartResources.getPartTypeResId(part.getType())));
                section.setType(syncType);
                syncSections.add(section);
            }
        } else {
            for (EstimatePart subPart : part.getSubParts()) {
                addSections(subPart, syncSections);
            }
        }
    }

    /**
     * Copies one tier's fixed-price labour option: the price and whether the fixed price is used.
     */
    private void setLabor(EstimationData syncData, FixedPriceOption syncOptions) {
        SettingLabor options = new SettingLabor();
        options.setManualPrice(syncOptions.getPrice());
        options.setManual(syncOptions.isUseFixedPrice());
        syncData.setLabor(options);
    }

    /**
     * The note's text serves as both its title and its body, and the numeric id is sent as a
     * string.
     */
    private Note buildNote(Note2 note) {
        Note syncNote = new Note();
        syncNote.setExtId(String.valueOf(note.getId()));
        syncNote.setTitle(note.getText());
        syncNote.setText(note.getText());
        return syncNote;
    }

    /**
     * Builds the payment schedule of one tier from its paid payments only. The list replaces any
     * schedules already on the tier.
     */
    private void addPayments(EstimationData syncData, PaymentList payments, int type) {
        List<Schedule> syncSchedule = new ArrayList<>();
        // Computed once per tier (0 Good, 1 Better, 2 Best) and shared by every payment in the
        // loop.
        double total = estimateHelper.calcGrandTotal(type);

        for (EstimatePayment payment : payments.getPaidPayments()) {
            Schedule syncPayment = new Schedule();
            syncPayment.setName(payment.getPayment().getTitle());

            // Fixed and percent are mutually exclusive. The value is the payment's percent of the
            // total; only a fixed payment carries its price, as the reference value.
            syncPayment.setPercent(!payment.isUseCurrencyCalculation());
            syncPayment.setValue(payment.percentOf(total));
            if (payment.isUseCurrencyCalculation()) {
                syncPayment.setRefValue(payment.getPrice());
            }

            // Links the payment to a schedule group by the title of its payment settings. If no
            // group matches, the title id stays unset.
            Material group = findSyncGroupByPayment(payment.getPayment());
            if (group != null) {
                syncPayment.setTitleExtId(group.getExtId());
            }
            syncSchedule.add(syncPayment);
        }
        syncData.setSchedules(syncSchedule);
    }

    /**
     * selected is null when the estimate has a single option, so inclusion in the total is left
     * unset. The unit of measure is sent as the calculator's index for the unit string.
     */
    private EstimationService buildService(EstimateService service, Integer prices, Boolean selected) {
        EstimationService syncService = new EstimationService();

        syncService.setExtId(String.valueOf(service.getId()));
        syncService.setTitle(service.getName());
        syncService.setUomId(estimateHelper.getTitleIndex(service.getUnit()));

        syncService.setPrice(service.getPrice());
        syncService.setIncludeInTotal(selected);

        // only services counted per piece carry a quantity
        if ("EA".equals(service.getUnit())
                || "EACH".equals(service.getUnit())) {
            // For example, unit "EA" with amount 3 gives coverage 3, and "EA" with no recorded
            // amount gives 1. Any other unit always gives 1.
            syncService.setCoverage(prices != null ? prices : 1);
        } else {
            syncService.setCoverage(1);
        }

        return syncService;
    }

    /**
     * Joins the formatted keys with "*". For example, two accessories give "12||5||2||*7||||1||",
     * and an empty list gives "".
     */
    private String joinAccessories(List<ProductSelection> accessories) {
        List<String> syncList = new ArrayList<>();
        for (ProductSelection accessory : accessories) {
            syncList.add(formatMaterial(accessory));
        }
        return !syncList.isEmpty() ? TextUtils.join("*", syncList) : "";
    }

    // Key format: product id || option id || quantity ||
    private String formatMaterial(ProductSelection material) {
        String productId = material.getProductId() == -1L ? "" : String.valueOf(material.getProductId());
        return material.getSubcategoryId() != -1L
                ? productId + "||" + material.getSubcategoryId() + "||" + quantityOf(material) + "||"
                : productId + "||||" + quantityOf(material) + "||";
    }

    // ProductSelection keeps no quantity: the amounts live in part 40 (ServiceSelection), keyed by product id.
    private int quantityOf(ProductSelection material) {
        ServiceSelection selection = estimateHelper.getPart(40, ServiceSelection.class);
        // Part 40 is read again on every call. A missing part, missing amounts map or missing
        // entry all fall back to a quantity of 1.
        Integer amount = selection != null && selection.getAmounts() != null ? selection.getAmounts().get(material.getProductId()) : null;
        return amount != null ? amount : 1;
    }

    /**
     * Leaves the three material fields empty so that the id lands in the fourth field. For
     * example, id 9 gives "||||||9", which keeps service keys apart from material keys.
     */
    private String formatServiceKey(EstimateService service) {
        return "||||||" + service.getId();
    }

    private void syncPriceSettings(Estimation syncData) {
        // Part 43 holds the dumpster pricing. In fixed-price mode only the price and the tax flag
        // are sent. Otherwise each of the material, sheathing and underlayment is matched to a
        // clean-up group and then to an item.
        DumpsterCost pricing = estimateHelper.getPart(43, DumpsterCost.class);

        CostSettings syncPricing = new CostSettings();
        if (pricing.isFixed()) {
            syncPricing.setManual(true);
            syncPricing.setManualPrice(pricing.getFixedPrice());
            syncPricing.setApplyTaxMaterial(pricing.isAddMaterialTax());
        } else {
            syncPricing.setManual(false);
            syncPricing.setDumpsters(pricing.getTotalDumpster());
            syncPricing.setPriceDumpster(pricing.getPricePerDumpster());
            syncPricing.setVolume(pricing.getCubicYards());
            syncPricing.setLayers(pricing.getLayers());
            syncPricing.setPriceAdditional(pricing.getAdditionalPrice());
            syncPricing.setApplyTaxMaterial(pricing.isAddMaterialTax());

            // The same lookup runs for the material, the sheathing and the underlayment. A group
            // id is set even when no item in that group matches.
            Material syncGroup = null;
            if (syncSetting != null) {
                syncGroup = findSyncGroup(pricing.getMaterial(), syncSetting.getSettings().getCleanupSetting());
            }
            if (syncGroup != null) {
                syncPricing.setMaterialId(syncGroup.getExtId());
                TemplateSection attachment = findSyncItem(pricing.getMaterial(), syncGroup);
                if (attachment != null) {
                    syncPricing.setTypeId(attachment.getExtId());
                }
            }

            // Reset so that a group found for the material cannot be reused for the sheathing when
            // no config is present.
            syncGroup = null;
            if (syncSetting != null) {
                syncGroup = findSyncGroup(pricing.getSheathing(), syncSetting.getSettings().getCleanupSheetingSetting());
            }
            if (syncGroup != null) {
                syncPricing.setSheetMaterialId(syncGroup.getExtId());
                TemplateSection attachment = findSyncItem(pricing.getSheathing(), syncGroup);
                if (attachment != null) {
                    syncPricing.setSheetTypeId(attachment.getExtId());
                }
            }

            syncGroup = null;
            if (syncSetting != null) {
                syncGroup = findSyncGroup(pricing.getUnderlayment(), syncSetting.getSettings().getCleanupUnderlaymentSetting());
            }
            if (syncGroup != null) {
                syncPricing.setUnderMaterialId(syncGroup.getExtId());
                TemplateSection url = findSyncItem(pricing.getUnderlayment(), syncGroup);
                if (url != null) {
                    syncPricing.setUnderTypeId(url.getExtId());
                }
            }
        }
        syncData.setCleanUp(syncPricing);
    }

    /**
     * Writes one formatted line per "estimate_share" log entry of this estimate, each followed by
     * the platform line separator. With no entries, the log is an empty string.
     */
    private void syncShareLog(Estimation syncData) {
        List<LogEntry> syncList = estimateHelper.getEstimateProvider().getLogs("estimate_share", estimateHelper.getEstimateId());

        StringBuilder syncBuilder = new StringBuilder();
        for (LogEntry item : syncList) {
            syncBuilder.append(com.lordaria.utils.DisplayUtils.getFormattedString(AppResources.StringIds.shareLogEntry, item.getDate(), item.getMessage()));
            syncBuilder.append(System.lineSeparator());
        }

        syncData.setLog(syncBuilder.toString());
    }

    /**
     * Runs all the steps for a full estimate. syncMaterials must precede syncLabor, syncPayments
     * and syncProposal, because those write into the tier objects it creates.
     */
    private void fillEstimate(Estimation result) {
        syncSections(result);
        syncDates(result);
        syncShareLog(result);
        syncMeasurements(result);
        syncNotes(result);
        syncPropertyPhotos(result);
        syncSimulatorPhotos(result);
        syncServices(result);
        applyTemplate(result);
        syncPriceSettings(result);
        syncTearOff(result);
        syncProfit(result);
        syncMaterials(result);
        syncLabor(result);
        syncPayments(result);
        syncProposal(result);
        syncOrder(result);

        Estimate estimate = estimateHelper.getEstimate();
        // Flagged when the estimate is newly approved or already approved.
        result.setNeedsAttention(estimate.isNewApproval() || estimate.isApproved());
    }

    /**
     * Part 5's entries become keys, using the material format when a material is set and the
     * service format otherwise. Extras are set only when there is at least one key, joined with
     * "*".
     */
    private void syncOrder(Estimation syncData) {
        ServiceCollection order = estimateHelper.getPart(5, ServiceCollection.class);
        List<String> syncList = new ArrayList<>();
        for (ServiceEntry item : order.getEntries()) {
            String key;
            if (item.getMaterial() != null) {
                key = formatMaterial(item.getMaterial());
            } else {
                key = formatServiceKey(item.getService());
            }
            if (!TextUtils.isEmpty(key)) {
                syncList.add(key);
            }
        }
        if (!syncList.isEmpty()) {
            syncData.setExtras(TextUtils.join("*", syncList));
        }
    }

    /**
     * Option modes 0, 1 and 2 feed the Good, Better and Best tiers.
     */
    private void syncLabor(Estimation syncData) {
        PricingOptions labor = estimateHelper.getPart(41, PricingOptions.class);
        setLabor(syncData.getDataGood(), labor.getOptionForMode(0));
        setLabor(syncData.getDataBetter(), labor.getOptionForMode(1));
        setLabor(syncData.getDataBest(), labor.getOptionForMode(2));
    }

    /**
     * Creates the three tiers from their material selections, and only the tier equal to the
     * chosen quality is marked selected. For example, quality 1 marks only Better. Per-tier prices
     * are set only when the calculator reports multiple options.
     */
    private void syncMaterials(Estimation syncData) {
        ContactSet selection = estimateHelper.getRoofParts();
        syncData.setQuality(selection.getQuality());
        int chosen = selection.getQuality();
        syncData.setDataGood(buildSyncData(selection.getMaterialSelection(0), chosen == 0));
        syncData.setDataBetter(buildSyncData(selection.getMaterialSelection(1), chosen == 1));
        syncData.setDataBest(buildSyncData(selection.getMaterialSelection(2), chosen == 2));

        if (estimateHelper.hasMultipleOptions()) {
            syncData.getDataGood().setPrice(estimateHelper.calcOptionTotal(0));
            syncData.getDataBetter().setPrice(estimateHelper.calcOptionTotal(1));
            syncData.getDataBest().setPrice(estimateHelper.calcOptionTotal(2));
        }
    }

    /**
     * Sends every note from the calculator in its given order, replacing the notes on the result.
     */
    private void syncNotes(Estimation syncData) {
        List<Note2> notes = estimateHelper.getEstimateRanges();
        List<Note> syncNotes = new ArrayList<>();
        for (Note2 note : notes) {
            syncNotes.add(buildNote(note));
        }
        syncData.setNotes(syncNotes);
    }

    /**
     * The upload time is always set to now. Totals are set only when part 11 exists. The overall
     * total uses the proposal's price mode, so mode 2 makes it equal Best's total.
     */
    private void syncProposal(Estimation syncData) {
        OrderSelection proposal = estimateHelper.getPart(11, OrderSelection.class);
        syncData.setUploaded(Calendar.getInstance());

        if (proposal != null) {
            syncData.setTotal(estimateHelper.calcGrandTotal(proposal.getPriceMode()));
            syncData.getDataGood().setTotal(estimateHelper.calcGrandTotal(0));
            syncData.getDataBetter().setTotal(estimateHelper.calcGrandTotal(1));
            syncData.getDataBest().setTotal(estimateHelper.calcGrandTotal(2));
        }
    }

    /**
     * Each profit code from 0 to 7 turns on one flag. Null and unknown codes are ignored, and a
     * repeated code just sets the same flag again.
     */
    private void syncProfit(Estimation syncData) {
        ProfitSelection selection = estimateHelper.getPart(90, ProfitSelection.class);
        SettingProfit syncProfit = new SettingProfit();

        for (Integer item : selection.getProfits()) {
            if (item == null) {
                continue;
            }
            switch (item) {
                case 0:
                    syncProfit.setProfit(true);
                    break;
                case 1:
                    syncProfit.setOverhead(true);
                    break;
                case 2:
                    syncProfit.setTaxLabor(true);
                    break;
                case 3:
                    syncProfit.setTaxMaterial(true);
                    break;
                case 4:
                    syncProfit.setContingency(true);
                    break;
                case 5:
                    syncProfit.setOtherA(true);
                    break;
                case 6:
                    syncProfit.setOtherB(true);
                    break;
                case 7:
                    syncProfit.setTax(true);
                    break;
                default:
                    break;
            }
        }

        if (selection.getDiscount() != null) {
            ProfitItem rate = selection.getDiscount();
            if (rate.isUsePrice()) {
                // Locale.US forces a dot as the decimal separator. A price of 12.5 gives "12.50",
                // and a percent of 10 gives "10.00%".
                syncProfit.setDiscount(String.format(Locale.US, "%1$.2f", Double.valueOf(rate.getPrice())));
            } else {
                syncProfit.setDiscount(String.format(Locale.US, "%1$.2f%%", Double.valueOf(rate.getPercent())));
            }
        }
        syncData.setProfit(syncProfit);
    }

    /**
     * Sends the job's "PropPhoto" attachments that match a property photo id. Photos with no
     * attachment are dropped, and a null list gives an empty one.
     */
    private void syncPropertyPhotos(Estimation syncData) {
        List<PropertyPhoto> photos = estimateHelper.loadProductList();
        List<Opportunity> syncList = new ArrayList<>();
        if (photos != null) {
            for (PropertyPhoto photo : photos) {
                Opportunity attachment = findAttachment("PropPhoto", photo.getId());
                if (attachment != null) {
                    syncList.add(attachment);
                }
            }
        }
        syncData.setPhotos(syncList);
    }

    private void syncMeasurements(Estimation syncData) {
        WasteReport measurement = estimateHelper.getPart(2, WasteReport.class);
        // Editable only when no measurement is linked, which the id -1 signals.
        syncData.setMeasurementEditable(measurement.getMeasurementId() == -1);

        String reportPath = reportPath(measurement);
        boolean isDigital = reportPath == null;
        syncData.setCustomMeasurement(!isDigital);
        syncData.setShowDiagramOnly(!measurement.isShowFullReport());

        // A measurement without a PDF report is serialised and written to a temporary ".cdm" file
        // named from the current milliseconds, and that file becomes the session. If serialisation
        // fails, the error is logged and no session is set.
        if (isDigital) {
            String content;
            try {
                content = new MeasurementSerializer().serialize(measurement);
            } catch (Exception e) {
                com.lordaria.utils.ErrorLogger.log(e);
                content = "";
            }
            if (!TextUtils.isEmpty(content)) {
                syncData.setSession(CustomerFileStore.writeTextToTargetFile(-1, -1L, "Temp", System.currentTimeMillis() + ".cdm", content));
            }
            return;
        }

        // match the attached measurement file by the report's file name
        String lastPathSegment = Uri.parse(reportPath).getLastPathSegment();
        if (TextUtils.isEmpty(lastPathSegment)) {
            return;
        }

        Opportunity measureFile = null;
        for (Opportunity attachment : estimateData.getEntities()) {
            // Attachments match when their class is "Measure" and the last segment of their PDF
            // equals the report's file name. The first match wins, and null is stored when nothing matches.
            if ("Measure".equals(attachment.getEntityClass()) && attachment.getPdfId() != null
                    && lastPathSegment.equals(Uri.parse(attachment.getPdfId()).getLastPathSegment())) {
                measureFile = attachment;
                break;
            }
        }
        syncData.setMeasure(measureFile);
    }

    /** The linked measurement's PDF report, or null for a measurement typed in or drawn without one. */
    private String reportPath(WasteReport measurement) {
        // A linked measurement whose report has an empty PDF path is also treated as having no
        // report.
        Measure report = measurement.getMeasurementId() == -1 ? null : estimateHelper.getCustomerSettings();
        return report == null || TextUtils.isEmpty(report.getPdfPath()) ? null : report.getPdfPath();
    }

    /**
     * Tiers 0, 1 and 2 map to Good, Better and Best, and each is totalled by addPayments under its
     * own mode.
     */
    private void syncPayments(Estimation syncData) {
        PricingTiers2 plan = estimateHelper.getPaymentsData();
        addPayments(syncData.getDataGood(), plan.getGood(), 0);
        addPayments(syncData.getDataBetter(), plan.getBetter(), 1);
        addPayments(syncData.getDataBest(), plan.getBest(), 2);
    }

    /**
     * Builds the section list from this estimate's top-level parts, in the order the provider
     * returns them.
     */
    private void syncSections(Estimation syncData) {
        ArrayList<EstimationSection> syncSections = new ArrayList<>();
        for (EstimatePart part : estimateHelper.getEstimateProvider().getParts(estimateHelper.getEstimateId())) {
            addSections(part, syncSections);
        }
        syncData.setSections(syncSections);
    }

    /**
     * Sends every service of the calculator. A service's amount comes from part 40's map, and when
     * the entry is absent buildService falls back to 1.
     */
    private void syncServices(Estimation syncData) {
        ServiceSelection selection = estimateHelper.getPart(40, ServiceSelection.class);
        List<EstimateService> services = estimateHelper.getServices();
        List<EstimationService> syncServices = new ArrayList<>();
        HashMap<Long, Integer> amounts = selection.getAmounts();
        List<Long> includedIds = selection.getAddToTotal();
        boolean hasOptions = estimateHelper.hasMultipleOptions();

        for (EstimateService service : services) {
            // Ids are boxed as Long because the list and map hold Long keys. A boxed Integer would
            // never equal them. With a single option the flag stays null.
            Boolean selected = hasOptions ? Boolean.valueOf(includedIds.contains(Long.valueOf(service.getId()))) : null;
            syncServices.add(buildService(service, amounts.get(Long.valueOf(service.getId())), selected));
        }

        syncData.setServices(syncServices);
    }

    /**
     * Same as the property photos, but for "SimPhoto" attachments of simulator photos.
     */
    private void syncSimulatorPhotos(Estimation syncData) {
        List<SimulatorPhoto> photos = estimateHelper.loadLaborItems();
        List<Opportunity> syncList = new ArrayList<>();
        if (photos != null) {
            for (SimulatorPhoto photo : photos) {
                Opportunity attachment = findAttachment("SimPhoto", photo.getId());
                if (attachment != null) {
                    syncList.add(attachment);
                }
            }
        }
        syncData.setSimulatorPhotos(syncList);
    }

    /**
     * Fixed-price tear-off sends only the manual price. Otherwise the selected range's group name
     * picks the first tear-off group with that title, ignoring case, and its id is set. Then the
     * range's family picks the first matching item in that group only. A missing item leaves just
     * the group id.
     */
    private void syncTearOff(Estimation syncData) {
        PriceSelection settings = estimateHelper.getPart(42, PriceSelection.class);
        SettingTearOff syncTearOff = new SettingTearOff();

        if (settings.isUseFixedPrice()) {
            syncTearOff.setManual(true);
            syncTearOff.setManualPrice(settings.getFixedPrice());
        } else {
            syncTearOff.setManual(false);
            ProductPrice selection = settings.getSelectedRange();
            SettingTable options = null;
            if (syncSetting != null) {
                options = syncSetting.getSettings().getTearOffSetting();
            }

            if (selection != null && options != null && !TextUtils.isEmpty(selection.getGroupName())) {
                for (Material group : options.getMaterials()) {
                    if (selection.getGroupName().equalsIgnoreCase(group.getTitle())) {
                        syncTearOff.setGroupId(group.getExtId());
                        for (TemplateSection item : group.getTypes()) {
                            if (!TextUtils.isEmpty(selection.getFamily())
                                    && selection.getFamily().equalsIgnoreCase(item.getTitle())) {
                                syncTearOff.setItemId(item.getExtId());
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
        syncData.setTearOff(syncTearOff);
    }

    /**
     * Runs a subset of the estimate steps: no dates, share log, measurements, photos or proposal
     * totals. syncMaterials still precedes the steps that write into the tiers.
     */
    private void fillTemplate(Template result) {
        syncSections(result);
        syncNotes(result);
        syncServices(result);
        applyTemplate(result);
        syncPriceSettings(result);
        syncTearOff(result);
        syncProfit(result);
        syncMaterials(result);
        syncLabor(result);
        syncPayments(result);
        syncOrder(result);

        // The user id and version are set only when a user is signed in.
        if (ApiService2.getCurrentUser() != null) {
            result.setUserId(ApiService2.getCurrentUser().getId());
            result.setVersion(1.0);
        }
    }

    /**
     * Must be called before any sync step can run, because it creates and initialises the
     * calculator they read. The calculator is released before returning, so the result is the only
     * output.
     */
    Estimation buildEstimate(Context context, long estimateId) {
        if (estimateHelper != null) {
            estimateHelper.releaseResources();
        }
        estimateHelper = EstimateCalculator.ofEstimate(estimateId);
        estimateHelper.init(context);

        Estimation result = new Estimation();
        fillEstimate(result);
        estimateHelper.releaseResources();
        return result;
    }

    /**
     * The template's title and category are set only when the calculator finds the template. After
     * filling, the template is saved through the calculator before it is released.
     */
    Template buildTemplate(Context context, long templateId) {
        if (estimateHelper != null) {
            estimateHelper.releaseResources();
        }
        estimateHelper = EstimateCalculator.ofTemplate(templateId);
        estimateHelper.init(context);

        Template result = new Template();
        EstimateTemplate template = estimateHelper.getTemplate();
        if (template != null) {
            result.setTemplateTitle(template.getName());
            result.setCategory(estimateHelper.getEstimateProvider().getCategoryName(template.getCategoryId()));
        }
        fillTemplate(result);
        estimateHelper.saveTemplate(template);
        estimateHelper.releaseResources();
        return result;
    }
}
