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
import org.peltaren.core.model.Attachment;
import org.peltaren.core.model.DumpsterCost;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.EstimateDates;
import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.EstimatePayment;
import org.peltaren.core.model.EstimateService;
import org.peltaren.core.model.EstimateSettingsPayment;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.FixedPriceOption;
import org.peltaren.core.model.Job;
import org.peltaren.core.model.LaborSettings;
import org.peltaren.core.model.LogEntry;
import org.peltaren.core.model.Note2;
import org.peltaren.core.model.Order;
import org.peltaren.core.model.OrderSelection;
import org.peltaren.core.model.PaymentList;
import org.peltaren.core.model.PaymentPlan;
import org.peltaren.core.model.PaymentTerms2;
import org.peltaren.core.model.PricingTiers;
import org.peltaren.core.model.ProductSelection;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.ProfitSelection;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.ProposalSettings;
import org.peltaren.core.model.ReportDocument;
import org.peltaren.core.model.RoofMaterialOption;
import org.peltaren.core.model.RoofMaterialSelection;
import org.peltaren.core.model.RoofMeasurement;
import org.peltaren.core.model.RoofingMaterial;
import org.peltaren.core.model.ServiceSelection;
import org.peltaren.core.model.SimulatorPhoto;
import org.peltaren.core.model.TearOffSelection;
import org.peltaren.core.model.TearOffSettings;
import org.peltaren.core.model.TitleText;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.ui.customer.sync.adapter.MeasurementSerializer;
import org.peltaren.ui.estimate.util.EstimateCalculator;
import org.peltaren.ui.estimate.util.EstimatePartResources;
import org.peltaren.ui.estimate.util.EstimateRequestBuilder;

/**
 * Suppresses lint's constant checks, because part types and other ints are passed around as plain
 * numbers.
 */
@SuppressLint("WrongConstant")
class EstimateSyncMapper {

    private EstimateCalculator estimateHelper;
    private Job estimateData;
    /**
     * May be null. Every lookup into the sync tables then finds nothing, and no group or item ids
     * are set.
     */
    @Nullable private TemplateConfig syncSetting;

    EstimateSyncMapper(Job estimate, @Nullable TemplateConfig setting) {
        estimateData = estimate;
        syncSetting = setting;
    }

    private void applyTemplate(Estimation syncData) {
        TemplateSection syncItem = findTermsSection();
        if (syncItem == null) {
            return;
        }

        Terms options = new Terms();
        options.setTermsId(syncItem.getId());
        syncData.setTerms(options);
    }

    private void syncDates(Estimation syncData) {
        syncData.setDate(estimateHelper.getEstimate().getDate());

        // Part 0 holds the title and subtitle, and part 115 holds the dates. Both are read without
        // a null check, so the calculator must supply them once loaded.
        TitleText title = estimateHelper.getPart(0, TitleText.class);
        syncData.setTitle(title.getTitle());
        syncData.setSubtitle(title.getSubtitle());

        EstimateDates dates = estimateHelper.getPart(115, EstimateDates.class);

        syncData.setCreatedDate(dates.getCreatedDate());
        syncData.setInstallDate(dates.getInstallDate());
        syncData.setExpirationDate(dates.getExpirationDate());
        syncData.setUpdatedDate(dates.getUpdatedDate());
    }

    private TemplateSection findTermsSection() {
        ReportDocument report = estimateHelper.getReportDocument();
        PaymentTerms2 sectionData = estimateHelper.getSettingsStore().getPart(8, PaymentTerms2.class);

        // 0 means no terms are selected; otherwise the index is one-based
        int syncIndex = sectionData.getSelectedIndex(report);
        if (syncIndex == 0) {
            return null;
        }

        TemplateSection syncItem = null;
        // Converts the one-based selection to a zero-based index. Only the first group of the
        // terms table is searched, and an index outside it yields null.
        syncIndex--;
        SettingTable options = null;
        if (syncSetting != null) {
            options = syncSetting.getSyncSettings().getTermsTable();
        }

        // A missing table, null groups or an empty group list all mean no terms section is found.
        if (options != null && options.getGroups() != null &&  options.getGroups().size() > 0) {
            List<TemplateSection> syncList = options.getGroups().get(0).getItems();

            if (syncIndex >= 0 && syncIndex < syncList.size()) {
                syncItem = syncList.get(syncIndex);
            }
        }
        return syncItem;
    }

    private TemplateSection findSyncItem(RoofingMaterial material, Material syncGroup) {
        if (material == null) {
            return null;
        }

        TemplateSection syncItem = null;

        // Items match by exact name, so a material whose name differs only in case is not found.
        // Tear-off matching works differently and ignores case.
        if (syncGroup != null) {
            for (TemplateSection item : syncGroup.getItems()) {
                if (Objects.equals(item.getName(), material.getName())) {
                    syncItem = item;
                    break;
                }
            }
        }

        return syncItem;
    }

    private Material findSyncGroup(RoofingMaterial material, SettingTable options) {
        if (material == null) {
            return null;
        }

        Material syncGroup = null;

        // options must not be null. Every caller checks syncSetting first, but a table it returns
        // is used without a check.
        for (Material group : options.getGroups()) {
            if (Objects.equals(material.getGroupName(), group.getName())) {
                syncGroup = group;
                break;
            }
        }

        return syncGroup;
    }

    /**
     * Returns the first attachment with this type and parent id, or null if there is none.
     */
    private Attachment findAttachment(String type, int id) {
        for (Attachment attachment : estimateData.getAttachments()) {
            if (type.equals(attachment.getType()) && id == attachment.getParentId()) {
                return attachment;
            }
        }
        return null;
    }

    private Material findSyncGroupByPayment(EstimateSettingsPayment options) {
        // With no sync settings the loop runs over an empty list, so no payment gets a group id.
        List<Material> syncList = syncSetting != null ? syncSetting.getSyncSettings().getPaymentTable().getGroups() : new ArrayList<>();
        Material syncGroup = null;

        for (Material group : syncList) {
            if (Objects.equals(group.getName(), options.getGroupName())) {
                syncGroup = group;
                break;
            }
        }

        return syncGroup;
    }

    /**
     * The material id and accessories stay unset when the option is null or has no material or
     * accessories. The chosen flag is always set.
     */
    private EstimationData buildSyncData(RoofMaterialOption option, boolean isChosen) {
        EstimationData syncData = new EstimationData();
        syncData.setChosen(isChosen);
        if (option != null && option.getMaterial() != null) {
            syncData.setMaterialId(option.getMaterial().getId());
        }
        if (option != null && option.getAccessories() != null && !option.getAccessories().isEmpty()) {
            syncData.setAccessories(joinAccessories(option.getAccessories()));
        }
        return syncData;
    }

    /**
     * A leaf part, or a part of type 1 even if it has children, becomes a single section. Parts
     * with any other type and children are replaced by their leaves. Types that map to a negative
     * sync type are dropped.
     */
    private void addSections(EstimatePart part, List<EstimationSection> syncSections) {
        if (!part.hasChildren() || part.getType() == 1) {
            int syncType = EstimateRequestBuilder.getSyncType(part.getType());

            if (syncType >= 0) {
                EstimationSection section = new EstimationSection();
                section.setTitle(com.lordaria.utils.p_2.s(EstimatePartResources.getTitleRes(part.getType())));
                section.setType(syncType);
                syncSections.add(section);
            }
        } else {
            for (EstimatePart subPart : part.getChildren()) {
                addSections(subPart, syncSections);
            }
        }
    }

    /**
     * syncOptions must not be null, and neither must the target option data. syncMaterials must
     * run first so the good, better and best options exist.
     */
    private void setLabor(EstimationData syncData, FixedPriceOption syncOptions) {
        SettingLabor options = new SettingLabor();
        options.setPrice(syncOptions.getPrice());
        options.setUnit(syncOptions.getUnit());
        syncData.setLabor(options);
    }

    private Note buildNote(Note2 note) {
        Note syncNote = new Note();
        syncNote.setId(String.valueOf(note.getId()));
        syncNote.setTitle(note.getTitle());
        syncNote.setText(note.getText());
        return syncNote;
    }

    private void addPayments(EstimationData syncData, PaymentList payments, int type) {
        List<Schedule> syncSchedule = new ArrayList<>();
        // Percent payments are computed against the total of the option this list belongs to. type
        // 0, 1 and 2 are good, better and best.
        double total = estimateHelper.getTotal(type);

        for (EstimatePayment payment : payments.getPayments()) {
            Schedule syncPayment = new Schedule();
            syncPayment.setName(payment.getPayment().getName());

            // Fixed and percent are mutually exclusive. Only percent payments carry a percent
            // value.
            syncPayment.setFixed(!payment.isPercent());

            if (payment.isPercent()) {
                syncPayment.setAmount(payment.getAmount(total));
                syncPayment.setPercent(payment.getPercent());
            } else {
                syncPayment.setAmount(payment.getFixedAmount());
            }

            Material group = findSyncGroupByPayment(payment.getPayment());
            if (group != null) {
                syncPayment.setGroupId(group.getId());
            }
            syncSchedule.add(syncPayment);
        }
        syncData.setSchedule(syncSchedule);
    }

    private EstimationService buildService(EstimateService service, Integer prices, Boolean selected) {
        EstimationService syncService = new EstimationService();

        syncService.setId(String.valueOf(service.getId()));
        syncService.setName(service.getName());
        syncService.setCode(service.getCode());
        syncService.setUnit(estimateHelper.getUnitLabel(service.getUnit()));

        syncService.setPrice(service.getPrice());
        // selected is null when the estimate has a single option, leaving include-in-total unset.
        syncService.setIncludeInTotal(selected);

        // only services counted per piece carry a quantity
        if ("EA".equals(service.getUnit())
                || "EACH".equals(service.getUnit())) {
            syncService.setQuantity(prices != null ? prices : 1);
        } else {
            syncService.setQuantity(1);
        }

        return syncService;
    }

    private String joinAccessories(List<ProductSelection> accessories) {
        List<String> syncList = new ArrayList<>();
        for (ProductSelection accessory : accessories) {
            syncList.add(formatMaterial(accessory));
        }
        // Entries are joined with "*". An empty list gives an empty string.
        return !syncList.isEmpty() ? TextUtils.join("*", syncList) : "";
    }

    // Key format: product id || option id || quantity ||
    private String formatMaterial(ProductSelection material) {
        String productId = material.getProductId() == -1L ? "" : String.valueOf(material.getProductId());
        return material.getOption() != null && material.getOption().getId() != -1L
                ? productId + "||" + material.getOption().getId() + "||" + material.getQuantity() + "||"
                : productId + "||" + material.getQuantity() + "||||";
    }

    /**
     * Six separators come before the code, so the code lands in a later field than any material
     * key.
     */
    private String formatServiceKey(EstimateService service) {
        return "||||||" + service.getCode();
    }

    private void syncPriceSettings(Estimation syncData) {
        // Part 43 holds the dumpster pricing. In fixed-price mode only the price and note are
        // sent. Otherwise each of container, disposal and delivery is matched to a group and then
        // to an item.
        DumpsterCost pricing = estimateHelper.getPart(43, DumpsterCost.class);

        CostSettings syncPricing = new CostSettings();
        if (pricing.isFixedPrice()) {
            syncPricing.setUseFixedPrice(true);
            syncPricing.setFixedPrice(pricing.getFixedPrice());
            syncPricing.setNote(pricing.getNote());
        } else {
            syncPricing.setUseFixedPrice(false);
            syncPricing.setLoadCount(pricing.getLoadCount());
            syncPricing.setPricePerLoad(pricing.getPricePerLoad());
            syncPricing.setSize(pricing.getSize());
            syncPricing.setDays(pricing.getDays());
            syncPricing.setDistance(pricing.getDistance());
            syncPricing.setNote(pricing.getNote());
            syncPricing.setSizePrice(estimateHelper.getSizePrice(pricing.getSize()));

            Material syncGroup = null;
            if (syncSetting != null) {
                syncGroup = findSyncGroup(pricing.getContainer(), syncSetting.getSyncSettings().getContainerTable());
            }
            if (syncGroup != null) {
                syncPricing.setContainerGroupId(syncGroup.getId());
                TemplateSection attachment = findSyncItem(pricing.getContainer(), syncGroup);
                if (attachment != null) {
                    syncPricing.setContainerItemId(attachment.getId());
                }
            }

            // The group is reset before each lookup, so an earlier table's match never carries
            // over when sync settings are absent.
            syncGroup = null;
            if (syncSetting != null) {
                syncGroup = findSyncGroup(pricing.getDisposal(), syncSetting.getSyncSettings().getDisposalTable());
            }
            if (syncGroup != null) {
                syncPricing.setDisposalGroupId(syncGroup.getId());
                TemplateSection attachment = findSyncItem(pricing.getDisposal(), syncGroup);
                if (attachment != null) {
                    syncPricing.setDisposalItemId(attachment.getId());
                }
            }

            syncGroup = null;
            if (syncSetting != null) {
                syncGroup = findSyncGroup(pricing.getDelivery(), syncSetting.getSyncSettings().getDeliveryTable());
            }
            if (syncGroup != null) {
                syncPricing.setDeliveryGroupId(syncGroup.getId());
                TemplateSection url = findSyncItem(pricing.getDelivery(), syncGroup);
                if (url != null) {
                    syncPricing.setDeliveryItemId(url.getId());
                }
            }
        }
        syncData.setDumpster(syncPricing);
    }

    private void syncShareLog(Estimation syncData) {
        // Each share log entry is written on its own line, and the text ends with a line
        // separator. No logs give an empty string.
        List<LogEntry> syncList = estimateHelper.getDatabase().getLogs("estimate_share", estimateHelper.getEstimateId());

        StringBuilder syncBuilder = new StringBuilder();
        for (LogEntry item : syncList) {
            syncBuilder.append(com.lordaria.utils.p_2.t(AppResources.StringIds.shareLogEntry, item.getDate(), item.getMessage()));
            syncBuilder.append(System.lineSeparator());
        }

        syncData.setShareLog(syncBuilder.toString());
    }

    private void fillEstimate(Estimation result) {
        // The order matters. syncMaterials creates the good, better and best option data, and
        // syncLabor, syncPayments and syncProposal then fill it. Moving them earlier would
        // dereference options that do not exist yet.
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
        // The estimate counts as accepted once it is either signed or approved.
        result.setAccepted(estimate.isSigned() || estimate.isApproved());
        result.setUserId(estimate.getUserId());
        result.setVersion(estimate.getVersion());
    }

    private void syncOrder(Estimation syncData) {
        Order order = estimateHelper.getOrder();
        List<String> syncList = new ArrayList<>();
        for (OrderSelection item : order.getItems()) {
            String key;
            if (item.getMaterial() != null) {
                key = formatMaterial(item.getMaterial());
            } else {
                key = formatServiceKey(item.getService());
            }
            // Only non-empty keys are added. The order items stay unset when none remain.
            if (!TextUtils.isEmpty(key)) {
                syncList.add(key);
            }
        }
        if (!syncList.isEmpty()) {
            syncData.setOrderItems(TextUtils.join("*", syncList));
        }
    }

    private void syncLabor(Estimation syncData) {
        LaborSettings labor = estimateHelper.getPart(41, LaborSettings.class);
        setLabor(syncData.getGoodOption(), labor.getGoodLabor());
        setLabor(syncData.getBetterOption(), labor.getBetterLabor());
        setLabor(syncData.getBestOption(), labor.getBestLabor());
    }

    private void syncMaterials(Estimation syncData) {
        RoofMaterialSelection selection = estimateHelper.getMaterialSelection();
        // The chosen index is 0, 1 or 2 for good, better or best. Any other value marks no option
        // as chosen.
        syncData.setChosenOption(selection.getChosenIndex());
        int chosen = selection.getChosenIndex();
        syncData.setGoodOption(buildSyncData(selection.getGood(), chosen == 0));
        syncData.setBetterOption(buildSyncData(selection.getBetter(), chosen == 1));
        syncData.setBestOption(buildSyncData(selection.getBest(), chosen == 2));

        // Per-option prices are sent only when the estimate offers several options.
        if (estimateHelper.hasMultipleOptions()) {
            syncData.getGoodOption().setPrice(estimateHelper.getOptionPrice(0));
            syncData.getBetterOption().setPrice(estimateHelper.getOptionPrice(1));
            syncData.getBestOption().setPrice(estimateHelper.getOptionPrice(2));
        }
    }

    private void syncNotes(Estimation syncData) {
        List<Note2> notes = estimateHelper.getNotes();
        List<Note> syncNotes = new ArrayList<>();
        for (Note2 note : notes) {
            syncNotes.add(buildNote(note));
        }
        syncData.setNotes(syncNotes);
    }

    private void syncProposal(Estimation syncData) {
        ProposalSettings proposal = estimateHelper.getPart(11, ProposalSettings.class);
        // The sync date is stamped with the current time on every build.
        syncData.setSyncDate(Calendar.getInstance());
        syncData.setProposalText(proposal.getProposalText());

        if (proposal.getTiers() != null) {
            PricingTiers tiers = proposal.getTiers();
            syncData.setTotal(tiers.getTotal());
            syncData.getGoodOption().setTotal(tiers.getGoodTotal());
            syncData.getBetterOption().setTotal(tiers.getBetterTotal());
            syncData.getBestOption().setTotal(tiers.getBestTotal());
        }
    }

    private void syncProfit(Estimation syncData) {
        ProfitSelection selection = estimateHelper.getPart(90, ProfitSelection.class);
        SettingProfit syncProfit = new SettingProfit();

        // Each selected index 0 to 7 turns on one profit flag. Null entries and unknown indexes
        // are ignored.
        for (Integer item : selection.getSelectedItems()) {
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
                    syncProfit.setDiscount(true);
                    break;
                case 6:
                    syncProfit.setOtherA(true);
                    break;
                case 7:
                    syncProfit.setOtherB(true);
                    break;
                default:
                    break;
            }
        }

        if (selection.getRate() != null) {
            ProfitItem rate = selection.getRate();
            if (rate.isFixed()) {
                // The rate is formatted with Locale.US so the decimal point is always '.'. For
                // example, 12.5 becomes "12.50" when fixed and "12.50%" as a percent.
                syncProfit.setRate(String.format(Locale.US, "%1$.2f", Double.valueOf(rate.getAmount())));
            } else {
                syncProfit.setRate(String.format(Locale.US, "%1$.2f%%", Double.valueOf(rate.getPercent())));
            }
        }
        syncData.setProfit(syncProfit);
    }

    private void syncPropertyPhotos(Estimation syncData) {
        List<PropertyPhoto> photos = estimateHelper.getPropertyPhotos();
        List<Attachment> syncList = new ArrayList<>();
        if (photos != null) {
            for (PropertyPhoto photo : photos) {
                Attachment attachment = findAttachment("PropPhoto", photo.getId());
                if (attachment != null) {
                    syncList.add(attachment);
                }
            }
        }
        syncData.setPropertyPhotos(syncList);
    }

    private void syncMeasurements(Estimation syncData) {
        RoofMeasurement measurement = estimateHelper.getPart(2, RoofMeasurement.class);
        syncData.setMeasurementEditable(!measurement.isReadOnly());

        boolean isDigital = estimateHelper.isDigitalMeasurement();
        syncData.setDigitalMeasurement(isDigital);

        // Digital measurements are serialized into a temporary .cdm text file named by the current
        // time. If serialization fails, the exception is logged and no file is attached.
        if (isDigital) {
            String content;
            try {
                content = new MeasurementSerializer().serialize(measurement);
            } catch (Exception e) {
                com.lordaria.utils.j_2.B(e);
                content = "";
            }
            if (!TextUtils.isEmpty(content)) {
                syncData.setMeasurementData(CustomerFileStore.writeTextToTargetFile(-1, -1L, "Temp", System.currentTimeMillis() + ".cdm", content));
            }
            return;
        }

        // match the attached measurement file by the report's file name
        String lastPathSegment = Uri.parse(estimateHelper.getMeasurementReport().getPath()).getLastPathSegment();
        if (TextUtils.isEmpty(lastPathSegment)) {
            return;
        }

        Attachment measureFile = null;
        for (Attachment attachment : estimateData.getAttachments()) {
            // Attachments match when their type is "Measure" and the last URL segment equals the
            // report's file name. The first match wins, and null is stored when nothing matches.
            if ("Measure".equals(attachment.getType()) && lastPathSegment.equals(Uri.parse(attachment.getUrl()).getLastPathSegment())) {
                measureFile = attachment;
                break;
            }
        }
        syncData.setMeasurementFile(measureFile);
    }

    private void syncPayments(Estimation syncData) {
        PaymentPlan plan = estimateHelper.getPaymentPlan();
        addPayments(syncData.getGoodOption(), plan.getGoodPayments(), 0);
        addPayments(syncData.getBetterOption(), plan.getBetterPayments(), 1);
        addPayments(syncData.getBestOption(), plan.getBestPayments(), 2);
    }

    private void syncSections(Estimation syncData) {
        ArrayList<EstimationSection> syncSections = new ArrayList<>();
        for (EstimatePart part : estimateHelper.getDatabase().getParts(estimateHelper.getEstimateId())) {
            addSections(part, syncSections);
        }
        syncData.setSections(syncSections);
    }

    private void syncServices(Estimation syncData) {
        ServiceSelection selection = estimateHelper.getPart(40, ServiceSelection.class);
        List<EstimateService> services = estimateHelper.getServices();
        List<EstimationService> syncServices = new ArrayList<>();
        HashMap<Long, Integer> amounts = selection.getAmounts();
        List<Long> includedIds = selection.getIncludedIds();
        boolean hasOptions = estimateHelper.hasMultipleOptions();

        for (EstimateService service : services) {
            // Services are marked included only in multi-option estimates. The amounts map may
            // lack an id, which buildService treats as 1.
            Boolean selected = hasOptions ? Boolean.valueOf(includedIds.contains(Long.valueOf(service.getId()))) : null;
            syncServices.add(buildService(service, amounts.get(Long.valueOf(service.getId())), selected));
        }

        syncData.setServices(syncServices);
        syncData.setServicesComment(selection.getComment());
        syncData.setServicesTotal(selection.getTotal());
        syncData.setServicesDiscount(selection.getDiscount());
    }

    private void syncSimulatorPhotos(Estimation syncData) {
        List<SimulatorPhoto> photos = estimateHelper.getSimulatorPhotos();
        List<Attachment> syncList = new ArrayList<>();
        if (photos != null) {
            for (SimulatorPhoto photo : photos) {
                Attachment attachment = findAttachment("SimPhoto", photo.getId());
                if (attachment != null) {
                    syncList.add(attachment);
                }
            }
        }
        syncData.setSimulatorPhotos(syncList);
    }

    private void syncTearOff(Estimation syncData) {
        TearOffSettings settings = estimateHelper.getPart(42, TearOffSettings.class);
        SettingTearOff syncTearOff = new SettingTearOff();

        if (settings.isFixed()) {
            syncTearOff.setFixed(true);
            syncTearOff.setFixedPrice(settings.getFixedPrice());
        } else {
            syncTearOff.setFixed(false);
            TearOffSelection selection = settings.getSelection();
            SettingTable options = null;
            if (syncSetting != null) {
                options = syncSetting.getSyncSettings().getTearOffTable();
            }

            if (selection != null && options != null && !TextUtils.isEmpty(selection.getGroupName())) {
                for (Material group : options.getGroups()) {
                    // Tear-off group and item names match without regard to case. The group id is
                    // set even when no item matches, and only the first matching group is used.
                    if (selection.getGroupName().equalsIgnoreCase(group.getName())) {
                        syncTearOff.setGroupId(group.getId());
                        for (TemplateSection item : group.getItems()) {
                            if (!TextUtils.isEmpty(selection.getItemName())
                                    && selection.getItemName().equalsIgnoreCase(item.getName())) {
                                syncTearOff.setItemId(item.getId());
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

        // Templates are stamped with the current user and version 1.0 only when a user is logged
        // in. Otherwise both stay unset.
        if (ApiService2.getCurrentUser() != null) {
            result.setUserId(ApiService2.getCurrentUser().getId());
            result.setVersion(1.0);
        }
    }

    /**
     * Any earlier calculator is released before a new one loads. The calculator is released again
     * after building, so it must not be used between builds.
     */
    Estimation buildEstimate(Context context, long estimateId) {
        if (estimateHelper != null) {
            estimateHelper.release();
        }
        estimateHelper = EstimateCalculator.forEstimate(estimateId);
        estimateHelper.load(context);

        Estimation result = new Estimation();
        fillEstimate(result);
        estimateHelper.release();
        return result;
    }

    Template buildTemplate(Context context, long templateId) {
        if (estimateHelper != null) {
            estimateHelper.release();
        }
        estimateHelper = EstimateCalculator.forTemplate(templateId);
        estimateHelper.load(context);

        Template result = new Template();
        EstimateTemplate template = estimateHelper.getTemplate();
        if (template != null) {
            result.setName(template.getName());
            result.setCategory(estimateHelper.getDatabase().getCategoryName(template.getCategoryId()));
        }
        fillTemplate(result);
        // The template is restored before release, since loading it into the calculator may have
        // changed it. It may be null here.
        estimateHelper.restoreTemplate(template);
        estimateHelper.release();
        return result;
    }
}
