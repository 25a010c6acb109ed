/*
 * Imports one synced estimate or template into local storage. importEstimate or importTemplate
 * stores the synced data in syncData, then builds the local Estimate or EstimateTemplate after
 * applyPricing has set the tier prices. It then binds an EstimateCalculator to that record.
 * saveAll copies the synced fields into numbered calculator parts, applyAreaAndWaste writes
 * rounded measurement values back onto the record, and releaseState clears the shared fields.
 * Every private save method reads syncData and calculator from fields, so it only works between
 * record creation and releaseState.
 */
package org.peltaren.ui.customer.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.model.estimate.CostSettings;
import app.model.estimate.Estimation;
import app.model.estimate.EstimationData;
import app.model.estimate.EstimationService;
import app.model.estimate.Material;
import app.model.estimate.Note;
import app.model.estimate.Schedule;
import app.model.estimate.SettingLabor;
import app.model.estimate.SettingProfit;
import app.model.estimate.SettingTable;
import app.model.estimate.SettingTearOff;
import app.model.estimate.Settings2;
import app.model.estimate.Template;
import app.model.estimate.TemplateConfig;
import app.model.estimate.TemplateSection;

import org.peltaren.core.database.provider.AppDataProvider;
import org.peltaren.core.database.provider.CatalogProvider;
import org.peltaren.core.database.provider.EstimatePartProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.database.provider.PhotoProvider;
import org.peltaren.core.database.provider.SimulatorProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.CustomerMeasure;
import org.peltaren.core.model.DumpsterCost;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.EstimateDates;
import org.peltaren.core.model.EstimatePayment;
import org.peltaren.core.model.EstimateService;
import org.peltaren.core.model.EstimateSettingsPayment;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.ContactSet;
import org.peltaren.core.model.FieldDefinition;
import org.peltaren.core.model.FixedPriceOption;
import org.peltaren.core.model.Job;
import org.peltaren.core.model.MaterialList;
import org.peltaren.core.model.Note2;
import org.peltaren.core.model.Opportunity;
import org.peltaren.core.model.Order;
import org.peltaren.core.model.OrderSelection;
import org.peltaren.core.model.PaymentList;
import org.peltaren.core.model.PaymentTerms2;
import org.peltaren.core.model.PhotoIdList;
import org.peltaren.core.model.Pricing;
import org.peltaren.core.model.PriceCatalog;
import org.peltaren.core.model.PriceSelection;
import org.peltaren.core.model.PricingOptions;
import org.peltaren.core.model.PricingTiers2;
import org.peltaren.core.model.ProductPrice;
import org.peltaren.core.model.ProductSelection;
import org.peltaren.core.model.ProfitItem;
import org.peltaren.core.model.ProfitSelection;
import org.peltaren.core.model.ProjectNotes;
import org.peltaren.core.model.PropertyPhoto;
import org.peltaren.core.model.ReportDocument;
import org.peltaren.core.model.RoofingMaterial;
import org.peltaren.core.model.RoofMaterialSelection;
import org.peltaren.core.model.ServiceCollection;
import org.peltaren.core.model.ServiceEntry;
import org.peltaren.core.model.ServiceSelection;
import org.peltaren.core.model.ShareLog;
import org.peltaren.core.model.SimulatorPhoto;
import org.peltaren.core.model.TemplateCategory;
import org.peltaren.core.model.TermSelection;
import org.peltaren.core.model.TitleText;
import org.peltaren.core.model.UnitOfMeasure;
import org.peltaren.core.model.User;
import org.peltaren.core.model.WasteReport;
import org.peltaren.core.model.WasteSettings;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.ui.customer.sync.adapter.ItemAdapter;
import org.peltaren.ui.estimate.util.EstimateBuilder;
import org.peltaren.ui.estimate.util.EstimateCalculator;
import org.peltaren.ui.estimate.util.TemplateSyncManager;
import org.peltaren.ui.measure.utils.MeasureUtils2;

/**
 * Per-import state lives in fields (syncData, estimate, template, calculator), so an instance runs
 * one import at a time; each public entry point ends by clearing that state.
 */
@SuppressLint("WrongConstant,UseSparseArrays")
public class SyncEstimateImporter {

	/**
	 * Merges diagram-session text into the waste report in saveEstimateOptions.
	 */
	private final ItemAdapter itemAdapter = new ItemAdapter();
	/**
	 * Lookup tables that map synced external ids to local materials, types, payment titles and
	 * terms.
	 */
	private final TemplateConfig syncSettings;
	/**
	 * Collects per-tier prices and the estimate type before createEstimate builds the record;
	 * releaseState resets it.
	 */
	private final EstimateBuilder settingsHelper;
	/**
	 * Job whose entities are matched against synced photos; when null, no photo matches and no
	 * photo ids are saved.
	 */
	private org.peltaren.core.model.Job customerData;
	private Estimation syncData;
	/**
	 * Default waste settings; fraction 0 seeds the built estimate and is the baseline for
	 * detecting a custom waste factor.
	 */
	private final WasteSettings wasteFactor;
	/**
	 * Set only by importEstimate, while the import runs; methods that write area or approval data
	 * check it for null to tell the estimate path from the template path.
	 */
	private Estimate estimate;
	/**
	 * Set only by importTemplate, while the import runs; null on the estimate path.
	 */
	private EstimateTemplate template;
	/**
	 * Bound to the record being imported; every part read and write goes through it, and
	 * releaseState releases and nulls it.
	 */
	private EstimateCalculator calculator;

	/**
	 * Package-private; the Context and customer go only to the EstimateBuilder, and later provider
	 * calls use AndroidUtils.getContext().
	 */
	SyncEstimateImporter(Context context, Customer2 customer, org.peltaren.core.model.Job customerData, WasteSettings wasteFactor, TemplateConfig syncSettings) {
		settingsHelper = new EstimateBuilder(context, customer);
		this.wasteFactor = wasteFactor;
		this.syncSettings = syncSettings;
		this.customerData = customerData;
	}

	/**
	 * Builds one payment per synced schedule, then pads with blank payments up to getMaxCount.
	 * Example: 2 schedules with a max of 4 give 2 filled and 2 blank entries. A list longer than
	 * the max is kept whole, not truncated.
	 */
	private PaymentList buildSchedules(List<Schedule> schedules) {
		PaymentList list = new PaymentList();

		for (int i = 0; i < schedules.size(); i++) {
			Schedule s = schedules.get(i);
			EstimatePayment p = new EstimatePayment();

			// The value always goes into the percent field; the currency flag alone tells whether
			// it is a percent or an amount.
			p.setPercent(s.getValue());
			p.setUseCurrencyCalculation(!s.isPercent());

			// A reference value, when present, is stored as the price alongside the percent.
			if (s.getRefValue() != null) {
				p.setPrice(s.getRefValue());
			}

			// findPaymentSettings returns a blank unsaved object when no material matches, so the
			// id assigned here is that object's default.
			EstimateSettingsPayment payment = findPaymentSettings(s);

			if (payment != null) {
				p.setPaymentId(payment.getId());
			}

			list.addPayment(p);
		}

		for (int i = list.getPayments().size(); i < list.getMaxCount(); i++) {
			list.addPayment(new EstimatePayment());
		}

		return list;
	}

	/**
	 * Turns a tier's schedules into a padded PaymentList and returns an empty list for null data
	 * or no schedules. Unlike buildSchedules, it stores the value as either percent or price,
	 * depending on isPercent.
	 */
	private PaymentList buildEstimateSchedules(EstimationData data, EstimateCalculator calculator) {
		if (data == null) {
			return new PaymentList();
		}

		PaymentList schedulesData = new PaymentList();

		if (data.getSchedules() != null && !data.getSchedules().isEmpty()) {
			List<EstimatePayment> result = new ArrayList<>();
			// Only as many stored payment settings as there are schedules are fetched; a null
			// result becomes an empty list so the indexed lookup below falls back to null.
			List<EstimateSettingsPayment> schedulesSettings = calculator.getPartProvider().getPaymentsLimited(data.getSchedules().size());

			if (schedulesSettings == null) {
				schedulesSettings = new ArrayList<>();
			}

			SettingTable paymentTerms = syncSettings.getSettings().getScheduleSetting();

			for (int i = 0; i < data.getSchedules().size(); i++) {
				Schedule s = data.getSchedules().get(i);
				// Settings are matched by position: schedule i gets stored setting i if one
				// exists. buildSchedule uses it only when the schedule's title id maps to no
				// material.
				EstimateSettingsPayment settingsPayment = i < schedulesSettings.size() ? schedulesSettings.get(i) : null;
				EstimatePayment p = buildSchedule(s, paymentTerms, calculator, settingsPayment);

				p.setUseCurrencyCalculation(!s.isPercent());

				if (s.isPercent()) {
					p.setPercent(s.getValue());
				} else {
					p.setPrice(s.getValue());
				}

				result.add(p);
			}

			for (int i = result.size(); i < schedulesData.getMaxCount(); i++) {
				result.add(new EstimatePayment());
			}

			schedulesData.setPayments(result);
		}

		return schedulesData;
	}

	/**
	 * Writes the order preview, price mode and document type to part 11; on the estimate path it
	 * also saves the approval flag. saveAll runs it last.
	 */
	private void saveEstimateHeader() {
		OrderSelection part = calculator.getPart(11, OrderSelection.class);

		// The preview is built under the same condition createEstimate uses to set the order id,
		// so both carry the same external id.
		if (syncData.getCleanUpCustomTitle() != null) {
			Order preview = new Order();
			preview.setOrderId(syncData.getExtId());
			preview.setHashOrderGood(syncData.getDataGood() != null ? syncData.getDataGood().getExtId() : null);
			// Each tier hash is the tier's external id, or null when that tier is absent.
			preview.setHashOrderBetter(syncData.getDataBetter() != null ? syncData.getDataBetter().getExtId() : null);
			preview.setHashOrderBest(syncData.getDataBest() != null ? syncData.getDataBest().getExtId() : null);
			part.setPreviewData(preview);
		}

		part.setPriceMode(syncData.getQuality());
		part.setDocType(syncData.getViewMode());

		// Only the estimate path saves here; templates have no approval flag.
		if (estimate != null) {
			estimate.setNewApproval(syncData.isNeedsAttention());
			calculator.saveEstimate(estimate);
		}

		calculator.savePart(11, part);
	}

	/**
	 * Selects profit types from the synced flags and parses the discount, then saves part 90. It
	 * returns early only when there is no profit setting. The available profit items come from
	 * setting 6 and depend on fixed-price mode.
	 */
	private void saveProfits() {
		if (syncData.getProfit() == null) {
			return;
		}

		ProfitSelection part = calculator.getPart(90, ProfitSelection.class);
		Pricing pricingData = calculator.getPartProvider().getSettingData(6, Pricing.class);
		SettingProfit sp = syncData.getProfit();
		List<ProfitItem> items = pricingData.getProfits(calculator.isFixedPrice());
		List<Integer> selectedProfits = new ArrayList<>();

		for (ProfitItem r : items) {
			addSelectedProfit(sp, selectedProfits, r);
		}

		// Discount parsing: "10%" becomes percent 10; "25" becomes price 25; an unparsable number
		// is logged and stored as 0 in whichever mode the "%" test chose.
		if (!TextUtils.isEmpty(sp.getDiscount())) {
			ProfitItem discount = new ProfitItem();
			String discountStr = sp.getDiscount();

			discount.setUsePrice(!discountStr.contains("%"));

			String discountStr2 = discountStr.replace("%", "");

			double discountAmount = 0;

			try {
				discountAmount = Double.parseDouble(discountStr2);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}

			if (discount.isUsePrice()) {
				discount.setPrice(discountAmount);
			} else {
				discount.setPercent(discountAmount);
			}

			part.setDiscount(discount);
		}

		// The selection is saved even with no discount, replacing any previous profit list.
		part.setProfits(selectedProfits);
		calculator.savePart(90, part);
	}

	/**
	 * Maps synced property photos to local photo ids for part 7. Each photo must first match a
	 * customer entity, and that entity's local id must resolve in PhotoProvider; anything
	 * unmatched is skipped.
	 */
	private void saveCatalogIds() {
		if (syncData.getPhotos() == null) {
			return;
		}

		PhotoProvider photoProvider = new PhotoProvider(AndroidUtils.getContext());
		List<Integer> photoIds = new ArrayList<>();

		for (int i = 0; i < syncData.getPhotos().size(); i++) {
			Opportunity entity = syncData.getPhotos().get(i);
			entity = findMatchingEntity(entity);

			if (entity == null) {
				continue;
			}

			int photoId = entity.getLocalId();
			PropertyPhoto photo = photoProvider.getPhotoById(photoId);

			if (photo == null) {
				continue;
			} else {
				photoIds.add(photo.getId());
			}
		}

		// The provider is closed before the calculator write, and it is closed on every path past
		// the null check.
		photoProvider.close();

		// With no matches, part 7 is left as it was rather than cleared.
		if (photoIds.size() > 0) {
			PhotoIdList catalogsData = calculator.getPart(7, PhotoIdList.class);
			catalogsData.setPhotoIds(photoIds);
			calculator.savePart(7, catalogsData);
		}
	}

	/**
	 * Builds the waste report for part 2 from either a linked measurement or a diagram session,
	 * and fills defaults when both leave it empty. showFullReport is the inverse of the
	 * diagram-only flag.
	 */
	private void saveEstimateOptions() {
		WasteReport options = calculator.getPart(2, WasteReport.class);

		if (syncData.getMeasure() != null) {
			CustomerMeasure estimateFile = findSavedEstimate(syncData, calculator);

			if (estimateFile != null) {
				// A found measurement replaces the part read above entirely, rather than merging
				// into it.
				options = calculator.loadMeasurementData(estimateFile);

				// In fixed-price mode, the total area and waste factor 0 from the loaded
				// measurement are copied onto whichever record this import created.
				if (calculator.isFixedPrice()) {
					if (template != null) {
						template.setAreaAndWaste(calculator.calcAreaTotal(), calculator.getWasteFactor(0));
						calculator.saveTemplate(template);
					} else if (estimate != null) {
						estimate.setAreaWithWaste(calculator.calcAreaTotal(), calculator.getWasteFactor(0));
						calculator.saveEstimate(estimate);
					}
				}
			}
		}

		if (syncData.isShowDiagramOnly() && !TextUtils.isEmpty(syncData.getSession())) {
			String sessionData = CustomerFileStore.readTextFile(syncData.getSession());

			// Null or empty session text skips both the merge and the custom-waste check.
			if (!(sessionData == null || TextUtils.isEmpty(sessionData))) {
				try {
					itemAdapter.applyData(sessionData, options);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}

				// This check runs even if applyData threw. The row is a percent compared exactly
				// against the default fraction: a row of 15 gives 0.15, which differs from a
				// default of 0.10, so custom waste is set. A missing row clears the flag.
				FieldDefinition fd = options.getRows().get("wasteFactor");
				options.setCustomWaste(fd != null && fd.getValue() / 100d != wasteFactor.getWasteFraction(0));
			}
		}

		// Covers no measurement, no session, or sources that produced no rows.
		if (options.isRowsEmpty()) {
			options.populateDefaults();
		}

		options.setShowFullReport(!syncData.isShowDiagramOnly());
		calculator.savePart(2, options);
	}

	/**
	 * Fills part 91's payment schedules per tier and then saves it.
	 */
	private void saveLaborSchedules() {
		if (syncData == null) {
			return;
		}

		PricingTiers2 pricing = calculator.getPart(91, PricingTiers2.class);

		// Top-level schedules take precedence and fill only the Good tier; per-tier schedules are
		// used only when there are none at top level. A tier with no schedules keeps its stored
		// value.
		if (syncData.getSchedules() != null && !syncData.getSchedules().isEmpty()) {
			pricing.setGood(buildSchedules(syncData.getSchedules()));
		} else {
			if (syncData.getDataGood() != null && syncData.getDataGood().getSchedules() != null && !syncData.getDataGood().getSchedules().isEmpty()) {
				pricing.setGood(buildSchedules(syncData.getDataGood().getSchedules()));
			}

			if (syncData.getDataBetter() != null && syncData.getDataBetter().getSchedules() != null && !syncData.getDataBetter().getSchedules().isEmpty()) {
				pricing.setBetter(buildSchedules(syncData.getDataBetter().getSchedules()));
			}

			if (syncData.getDataBest() != null && syncData.getDataBest().getSchedules() != null && !syncData.getDataBest().getSchedules().isEmpty()) {
				pricing.setBest(buildSchedules(syncData.getDataBest().getSchedules()));
			}
		}

		calculator.savePart(91, pricing);
	}

	/**
	 * Converts and persists each synced service, records each-unit quantities and the services
	 * counted in the total, then saves part 40.
	 */
	private void saveServices() {
		if (syncData.getServices() == null) {
			return;
		}

		CatalogProvider catalogProvider = new CatalogProvider(AndroidUtils.getContext());
		AppDataProvider provider = calculator.getPartProvider();
		ServiceSelection part = calculator.getPart(40, ServiceSelection.class);
		List<EstimateService> services = new ArrayList<>();
		HashMap<Long, Integer> amounts = new HashMap<>();
		List<Long> includedServices = new ArrayList<>();

		for (int i = 0; i < syncData.getServices().size(); i++) {
			EstimationService s = syncData.getServices().get(i);
			// The sort order is the service's index in the synced list; convertService saves the
			// service, so its id can be read right after.
			EstimateService es = convertService(s, i, catalogProvider, provider);

			if (es.isEach()) {
				// Coverage is cast to int, so 12.7 is stored as 12.
				amounts.put(es.getId(), (int) s.getCoverage());
			}

			// Only the presence of the flag is checked, not its value, and only in fixed-price
			// mode.
			if (s.getIncludeInTotal() != null && calculator.isFixedPrice()) {
				includedServices.add(es.getId());
			}

			services.add(es);
		}

		catalogProvider.close();

		part.setChosenServices(services);
		part.setAmounts(amounts);

		part.setAddToTotal(includedServices);

		// All three custom titles are copied only when the labor title is non-empty; otherwise the
		// stored titles stay unchanged.
		if (!TextUtils.isEmpty(syncData.getLaborCustomTitle())) {
			part.setLaborTitle(syncData.getLaborCustomTitle());
			part.setDumpsterTitle(syncData.getCleanUpCustomTitle());
			part.setTearOffTitle(syncData.getTearOffCustomTitle());
		}

		calculator.savePart(40, part);
	}

	/**
	 * Same matching as saveCatalogIds but for simulator photos, using SimulatorProvider and part
	 * 8; with no matches, part 8 is left untouched.
	 */
	private void saveLinkedIds() {
		if (syncData.getSimulatorPhotos() == null) {
			return;
		}

		SimulatorProvider photoProvider = new SimulatorProvider(AndroidUtils.getContext());
		List<Integer> photoIds = new ArrayList<>();

		for (int i = 0; i < syncData.getSimulatorPhotos().size(); i++) {
			Opportunity entity = syncData.getSimulatorPhotos().get(i);
			entity = findMatchingEntity(entity);

			if (entity == null) {
				continue;
			}

			int photoId = entity.getLocalId();
			SimulatorPhoto photo = photoProvider.getPhotoById(photoId);

			if (photo == null) {
				continue;
			} else {
				photoIds.add(photo.getId());
			}
		}

		photoProvider.close();

		if (photoIds.size() > 0) {
			PhotoIdList catalogsData = calculator.getPart(8, PhotoIdList.class);
			catalogsData.setPhotoIds(photoIds);
			calculator.savePart(8, catalogsData);
		}
	}

	/**
	 * Copies the synced tear-off manual flag and price into part 42. It then resolves the tear-off
	 * material and type to a catalog entry from setting 3.
	 */
	private void saveFinancingTerms() {
		SettingTearOff photos = syncData.getTearOff();

		if (photos == null) {
			return;
		}

		PriceSelection payments = calculator.getPart(42, PriceSelection.class);
		payments.setUseFixedPrice(photos.isManual());
		payments.setFixedPrice(photos.getManualPrice());

		if (syncSettings != null && syncSettings.getSettings() != null && syncSettings.getSettings().getTearOffSetting() != null) {
			Material materialPrice = syncSettings.getSettings().getTearOffSetting().findMaterial(photos.getMaterialId());

			if (materialPrice != null) {
				TemplateSection section = materialPrice.findType(photos.getTypeId());

				PriceCatalog catalog = calculator.getPartProvider().getSettingData(3, PriceCatalog.class);

				// An unknown type leaves the selected range unchanged, whereas a known type with
				// no catalog match stores null.
				if (section != null) {
					ProductPrice fg = null;

					// The first catalog entry whose group name matches the material title and
					// whose family matches the type title, ignoring case, wins. With no match,
					// null is stored, clearing any earlier selection.
					for (ProductPrice p : catalog.getEntries()) {
						if (materialPrice.getTitle().equalsIgnoreCase(p.getGroupName()) && section.getTitle().equalsIgnoreCase(p.getFamily())) {
							fg = p;
							break;
						}
					}

					payments.setSelectedRange(fg);
				}
			}
		}

		calculator.savePart(42, payments);
	}

	/**
	 * Resolves the Good tier's external id to a terms title, finds that term in setting 8, and
	 * stores its position in part 10. Any missing link returns early without saving.
	 */
	private void saveOverrideSetting() {
		if (syncSettings == null || syncSettings.getSettings() == null) {
			return;
		}

		if (syncSettings.getSettings().getTermsSetting() == null || syncData.getDataGood() == null || TextUtils.isEmpty(syncData.getDataGood().getExtId())) {
			return;
		}

		final String extId = syncData.getDataGood().getExtId();
		SettingTable terms = syncSettings.getSettings().getTermsSetting();
		String termsName = null;

		if (terms.getMaterials() == null || terms.getMaterials().size() == 0) {
			return;
		}

		// Only the types of the first material in the terms table are searched.
		for (TemplateSection section : terms.getMaterials().get(0).getTypes()) {
			if (section.getExtId().equalsIgnoreCase(extId)) {
				termsName = section.getTitle();
				break;
			}
		}

		if (TextUtils.isEmpty(termsName)) {
			return;
		}

		PaymentTerms2 termsData = calculator.getPartProvider().getSettingData(8, PaymentTerms2.class);
		ReportDocument appliedTerms = termsData.findTermByName(termsName);

		if (appliedTerms == null) {
			return;
		}

		TermSelection part = calculator.getPart(10, TermSelection.class);
		part.setSelectedTerm(termsData.getTermPosition(appliedTerms));
		calculator.savePart(10, part);
	}

	/**
	 * Copies the synced title and font size into part 0.
	 */
	private void saveEstimateHeaderTitle() {
		TitleText photos = calculator.getPart(0, TitleText.class);
		photos.setTitle(syncData.getTitle());
		// The synced size is treated as sp and converted with TypedValue.applyDimension, using the
		// metrics returned by DisplayUtils.getDisplayMetrics().
		photos.setFontSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) syncData.getTitleFont(), DisplayUtils.getDisplayMetrics()));
		calculator.savePart(0, photos);
	}

	/**
	 * Passes the value through toFractions and then toNearestEighth, then calls roundToPlaces with
	 * 2. Used for the two area values in applyAreaAndWaste.
	 */
	private double roundMeasure(double in) {
		return MeasureUtils2.roundToPlaces(MeasureUtils2.toNearestEighth(MeasureUtils2.toFractions(in)), 2);
	}

	/**
	 * Adds the item's profit type number, not its position, when the matching synced flag is on.
	 * Types 0 to 7 each map to one flag; any other type is never selected.
	 */
	private void addSelectedProfit(SettingProfit sp, List<Integer> selectedProfits, ProfitItem r) {
		switch (r.getProfitType()) {
			case 0:
				if (sp.isProfit()) {
					selectedProfits.add(r.getProfitType());
				}
				break;
			case 1:
				if (sp.isOverhead()) {
					selectedProfits.add(r.getProfitType());
				}
				break;
			case 2:
				if (sp.isTaxLabor()) {
					selectedProfits.add(r.getProfitType());
				}
				break;
			case 3:
				if (sp.isTaxMaterial()) {
					selectedProfits.add(r.getProfitType());
				}
				break;
			case 4:
				if (sp.isContingency()) {
					selectedProfits.add(r.getProfitType());
				}
				break;
			case 5:
				if (sp.isOtherA()) {
					selectedProfits.add(r.getProfitType());
				}
				break;
			case 6:
				if (sp.isOtherB()) {
					selectedProfits.add(r.getProfitType());
				}
				break;
			case 7:
				if (sp.isTax()) {
					selectedProfits.add(r.getProfitType());
				}
				break;
		}
	}

	/**
	 * Runs after every import and on null input. Nulling calculator after releaseResources keeps a
	 * released calculator from being reused. customerData and syncSettings are kept for the next
	 * call.
	 */
	private void releaseState() {
		settingsHelper.reset();

		if (calculator != null) {
			calculator.releaseResources();
			calculator = null;
		}

		syncData = null;
		estimate = null;
		template = null;
	}

	/**
	 * init must precede saveEstimate. The built estimate is saved before any part, so parts are
	 * written against a stored record.
	 */
	private EstimateCalculator createEstimateCalculator(Estimate estimate) {
		EstimateCalculator calculator = EstimateCalculator.ofEstimate(estimate.getId());
		calculator.init(AndroidUtils.getContext());
		calculator.saveEstimate(estimate);
		return calculator;
	}

	/**
	 * Template counterpart of createEstimateCalculator, with the same init-then-save order.
	 */
	private EstimateCalculator createTemplateCalculator(EstimateTemplate template) {
		EstimateCalculator calculator = EstimateCalculator.ofTemplate(template.getId());
		calculator.init(AndroidUtils.getContext());
		calculator.saveTemplate(template);
		return calculator;
	}

	/**
	 * applyPricing must run before build because the builder reads the tier prices and estimate
	 * type set there.
	 */
	private Estimate createEstimate() {
		applyPricing(syncData);

		Estimate e = settingsHelper.build(wasteFactor.getWasteFraction(0));
		e.setDate(syncData.getDate());
		// updatedAt starts equal to the synced date.
		e.setUpdatedAt(e.getDate());

		// A currency id of -1 means none was synced, so currency 1 with exchange rate 1 is used
		// instead.
		if (syncData.getCurrencyId() == -1) {
			e.setCurrencyId(1);
			e.setCurrencyExchange(1);
		} else {
			e.setCurrencyId(syncData.getCurrencyId());
			e.setCurrencyExchange(syncData.getCurrencyExchange());
		}

		if (syncData.getCleanUpCustomTitle() != null) {
			e.setOrderId(syncData.getExtId());
		}

		return e;
	}

	/**
	 * Finds the stored payment setting for a schedule's title id, creating one from the material
	 * title and schedule order when it is missing. When the title maps to no material, it returns
	 * the index-aligned fallback, which may be null.
	 */
	private EstimatePayment buildSchedule(Schedule data, SettingTable paymentTerms, EstimateCalculator calculator, EstimateSettingsPayment payment) {
		EstimatePayment schedule = new EstimatePayment();
		Material material = paymentTerms.findMaterial(data.getTitleExtId());
		EstimateSettingsPayment p = material == null ? payment : calculator.getPartProvider().getPayment(material.getLocalId());

		if (p == null && material != null) {
			p = new EstimateSettingsPayment();
			p.setTitle(material.getTitle());
			p.setSortOrder(data.getOrder());
			calculator.getPartProvider().ensurePayment(p);
		}

		schedule.setPayment(p);
		return schedule;
	}

	/**
	 * Applies pricing from the template's data and gets or creates its category.
	 * TemplateSyncManager then creates the template under that category with the synced title and
	 * date.
	 */
	private EstimateTemplate createTemplate(Template template) {
		applyPricing(template);

		TemplateSyncManager manager = new TemplateSyncManager(AndroidUtils.getContext());
		EstimatePartProvider provider = new EstimatePartProvider(AndroidUtils.getContext());
		TemplateCategory catalog = provider.getOrCreateCategory(template.getCategory());
		// The provider is closed as soon as the category id is known; the manager works on its
		// own.
		provider.close();
		EstimateTemplate estimateTemplate = manager.createTemplate(catalog.getId(), template.getTemplateTitle());
		estimateTemplate.setDate(template.getDate());
		return estimateTemplate;
	}

	/**
	 * Resolves a material id and type id through the settings table to titles, then returns the
	 * first price whose group and type match those titles, ignoring case. It returns null for a
	 * missing table, material, type or match; null entries and null groups are skipped.
	 */
	private RoofingMaterial findRange(List<RoofingMaterial> prices, SettingTable table, String materialId, String typeId) {
		Material materialPrice = table != null ? table.findMaterial(materialId) : null;

		if (materialPrice == null) {
			return null;
		}

		TemplateSection section = materialPrice.findType(typeId);

		if (section == null) {
			return null;
		}

		RoofingMaterial fg = null;

		for (RoofingMaterial p : prices) {
			if (p != null && p.getGroup() != null && p.getGroup().equalsIgnoreCase(materialPrice.getTitle()) && p.getType().equalsIgnoreCase(section.getTitle())) {
				fg = p;
				break;
			}
		}

		return fg;
	}

	/**
	 * Only the file name of the synced PDF id is used, after sanitizing. For example,
	 * "/a/b/report.pdf" is looked up as the sanitized "report.pdf" among measurements of the
	 * calculator estimate's customer.
	 */
	private CustomerMeasure findSavedEstimate(Estimation data, EstimateCalculator calculator) {
		String pdfFile = data.getMeasure().getPdfId();
		String fileName = new File(pdfFile).getName();
		fileName = CustomerFileStore.sanitizeFileName(fileName);

		MeasurementProvider measurementProvider = new MeasurementProvider(AndroidUtils.getContext());
		CustomerMeasure measure = measurementProvider.getCustomerMeasureByPdf(calculator.getEstimate().getCustomerId(), fileName);
		measurementProvider.close();
		return measure;
	}

	/**
	 * Returns the first customer entity with the same class, external id and name, the same
	 * timestamp to the millisecond, and non-empty image paths whose file names match. Directories
	 * are ignored, so a photo moved to a new folder still matches.
	 */
	private Opportunity findMatchingEntity(Opportunity estimateEntity) {
		if (customerData != null) {
			for (Opportunity e : customerData.getEntities()) {
				if (Objects.equals(e.getEntityClass(), estimateEntity.getEntityClass()) && Objects.equals(e.getExternalId(), estimateEntity.getExternalId()) &&
					Objects.equals(e.getName(), estimateEntity.getName()) && e.getDate().getTimeInMillis() == estimateEntity.getDate().getTimeInMillis() && !(TextUtils.isEmpty(e.getImagePath()) || TextUtils.isEmpty(estimateEntity.getImagePath()))) {
					String oldImgPath = new File(e.getImagePath()).getName();
					String newImgPath = new File(estimateEntity.getImagePath()).getName();

					if (oldImgPath.equals(newImgPath)) {
						return e;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns the stored or newly created payment setting for the schedule's material. When no
	 * table or material exists, it returns a fresh unsaved object, so the result is never null.
	 */
	private EstimateSettingsPayment findPaymentSettings(Schedule schedule) {
		SettingTable paymentTerms = syncSettings.getSettings().getScheduleSetting();
		Material material = paymentTerms != null ? paymentTerms.findMaterial(schedule.getTitleExtId()) : null;

		EstimateSettingsPayment p = new EstimateSettingsPayment();

		if (material != null) {
			p = calculator.getPartProvider().getOrCreatePayment(material.getLocalId(), material.getTitle());
		}

		return p;
	}

	/**
	 * In fixed-price mode, copies area values from part 2 onto the record. It runs after saveAll,
	 * so it sees the options saved there. All three rows must exist. The "area" row is rounded and
	 * passed first, the rounded "totalWaste" row second, and the unrounded "wasteFactor" row
	 * third.
	 */
	private void applyAreaAndWaste() {
		if (calculator.isFixedPrice()) {
			WasteReport options = calculator.getPart(2, WasteReport.class);
			FieldDefinition wasteArea = options.getRows().get("area");
			FieldDefinition totalWaste = options.getRows().get("wasteFactor");
			FieldDefinition wallArea = options.getRows().get("totalWaste");

			if (wasteArea != null && totalWaste != null && wallArea != null) {
				double areaRounded = roundMeasure(wasteArea.getValue());
				double totalWasteRounded = totalWaste.getValue();
				double wallAreaRounded = roundMeasure(wallArea.getValue());

				if (template != null) {
					template.setArea(areaRounded, wallAreaRounded, totalWasteRounded);
					calculator.saveTemplate(template);
				} else if (estimate != null) {
					estimate.setAreas(areaRounded, wallAreaRounded, totalWasteRounded);
					calculator.saveEstimate(estimate);
				}
			}
		}
	}

	/**
	 * Splits on "*" and parses each piece with parsePart. For example, "12||3*40||5||7" yields
	 * product 12 with subcategory 3 and product 40 with subcategory 7.
	 */
	private List<ProductSelection> parseAccessories(String accessories) {
		String[] prices = accessories.split("\\*");
		List<ProductSelection> result = new ArrayList<>();

		for (String s : prices) {
			ProductSelection e = parsePart(s);

			if (e != null) {
				result.add(e);
			}
		}

		return result;
	}

	/**
	 * Finds the first synced service whose external id equals the key and converts it with sort
	 * order -1, so no sort order is set. Conversion saves a new service on each call.
	 */
	private EstimateService findService(String key) {
		if (syncData.getServices() == null || syncData.getServices().isEmpty()) {
			return null;
		}

		EstimationService target = null;

		for (EstimationService s : syncData.getServices()) {
			if (Objects.equals(s.getExtId(), key)) {
				target = s;
				break;
			}
		}

		return target != null ? convertService(target, -1, new CatalogProvider(AndroidUtils.getContext()), calculator.getPartProvider()) : null;
	}

	// Parses "productId||subcategoryA||subcategoryB"; the second subcategory wins when present.
	private ProductSelection parsePart(String item) {
		// Missing or non-numeric fields stay -1; "12" gives product 12 with subcategory -1.
		// Integer.parseInt is used, so values outside int range also fall back to -1.
		String[] ids = item.split("\\|\\|");
		long productId = -1;
		long subcategoryIdA = -1;
		long subcategoryIdB = -1;

		try {
			productId = Integer.parseInt(ids[0]);
		} catch (Exception e) {
			// ignore.
		}

		try {
			subcategoryIdA = Integer.parseInt(ids[1]);
		} catch (Exception e) {
			// ignore.
		}

		try {
			subcategoryIdB = Integer.parseInt(ids[2]);
		} catch (Exception e) {
			// ignore.
		}

		ProductSelection item2 = new ProductSelection();
		item2.setProductId(productId);
		item2.setSubcategoryId(subcategoryIdB != -1 ? subcategoryIdB : subcategoryIdA);
		return item2;
	}

	/**
	 * Copies name, price and, when sortOrder is non-negative, the sort order. The unit comes from
	 * the catalog, or "EACH" when the unit id is unknown. The service is persisted before it is
	 * returned.
	 */
	private EstimateService convertService(EstimationService data, int sortOrder, CatalogProvider catalogsProvider, AppDataProvider provider) {
		EstimateService service = new EstimateService();
		service.setName(data.getTitle());

		if (sortOrder >= 0) {
			service.setSortOrder(sortOrder);
		}

		service.setPrice(data.getPrice());

		UnitOfMeasure uom = catalogsProvider.getUnit(data.getUomId());

		if (uom != null) {
			service.setUnit(uom.getUnitOfMeasure());
		} else {
			service.setUnit("EACH");
		}

		provider.saveService(service);
		return service;
	}

	/**
	 * Copies the synced cleanup settings into part 43. It then resolves the main material,
	 * underlayment and sheathing against the matching lists in setting 4.
	 */
	private void saveCostRanges() {
		CostSettings cleanup = syncData.getCleanUp();

		if (cleanup == null) {
			return;
		}

		DumpsterCost part = calculator.getPart(43, DumpsterCost.class);
		part.setFixed(cleanup.isManual());
		part.setFixedPrice(cleanup.getManualPrice());
		part.setLayers(cleanup.getLayers());
		part.setTotalDumpster(cleanup.getDumpsters());
		part.setCubicYards(cleanup.getVolume());
		part.setAdditionalPrice(cleanup.getPriceAdditional());
		part.setPricePerDumpster(cleanup.getPriceDumpster());
		part.setAddMaterialTax(cleanup.isApplyTaxMaterial());

		if (syncSettings != null && syncSettings.getSettings() != null) {
			Settings2 settings = syncSettings.getSettings();
			MaterialList prices = calculator.getPartProvider().getSettingData(4, MaterialList.class);
			RoofingMaterial fgMaterial = findRange(prices.getMaterials(), settings.getCleanupSetting(), cleanup.getMaterialId(), cleanup.getTypeId());
			RoofingMaterial fgUnderlayment = findRange(prices.getUnderlayment(), settings.getCleanupUnderlaymentSetting(), cleanup.getUnderMaterialId(), cleanup.getUnderTypeId());
			RoofingMaterial fgSheeting = findRange(prices.getSheathing(), settings.getCleanupSheetingSetting(), cleanup.getSheetMaterialId(), cleanup.getSheetTypeId());
			// When settings exist, each lookup's result is stored even when null, replacing the
			// previous selection.
			part.setMaterial(fgMaterial);
			part.setUnderlayment(fgUnderlayment);
			part.setSheathing(fgSheeting);
		}

		calculator.savePart(43, part);
	}

	/**
	 * Copies estimate number, validity, preparer and phone into part 115.
	 */
	private void saveSiteInfo() {
		EstimateDates part = calculator.getPart(115, EstimateDates.class);
		part.setEstimateNumber(syncData.getEstimateNumber());
		part.setValidUntil(syncData.getValidUntil());
		part.setPreparedBy(syncData.getPrepared());
		part.setPhoneNumber(syncData.getPhone());

		User user = ApiService2.getCurrentUser();

		// A signed-in user's full name overrides the synced preparer.
		if (user != null) {
			part.setPreparedBy(user.getFullName());
		}

		calculator.savePart(115, part);
	}

	/**
	 * Writes one tier's material selection into the given mode slot (0, 1 or 2). A new selection
	 * object replaces the previous one for that mode. The main material always gets subcategory
	 * -1. Null tier data leaves both the mode's selection and its price option untouched.
	 */
	private void applyMaterials(ContactSet dataset, PricingOptions prices, int mode, EstimationData data) {
		if (data == null) {
			return;
		}

		RoofMaterialSelection item = new RoofMaterialSelection();

		if (!TextUtils.isEmpty(data.getProductId())) {
			ProductSelection mainMaterial = new ProductSelection();
			mainMaterial.setProductId(data.getProductIdValue());
			mainMaterial.setSubcategoryId(-1);

			item.setMainMaterial(mainMaterial);
		}

		if (!TextUtils.isEmpty(data.getAccessories())) {
			item.setAccessories(parseAccessories(data.getAccessories()));
		}

		dataset.setMaterialSelection(mode, item);
		SettingLabor labor = data.getLabor();

		if (labor != null) {
			// The labor manual flag and price go into the fixed-price option for the same mode.
			FixedPriceOption option = prices.getOptionForMode(mode);
			option.setUseFixedPrice(labor.isManual());
			option.setPrice(labor.getManualPrice());
		}
	}

	/**
	 * Fills all three tier slots before saving parts 3 and 41, and sets the same quality value as
	 * their price mode.
	 */
	private void saveMaterialsAndLabor() {
		ContactSet dataset = calculator.getPart(3, ContactSet.class);
		PricingOptions prices = calculator.getPart(41, PricingOptions.class);

		applyMaterials(dataset, prices, 0, syncData.getDataGood());
		applyMaterials(dataset, prices, 1, syncData.getDataBetter());
		applyMaterials(dataset, prices, 2, syncData.getDataBest());

		dataset.setQuality(syncData.getQuality());
		prices.setPriceMode(syncData.getQuality());

		calculator.savePart(3, dataset);
		calculator.savePart(41, prices);
	}

	/**
	 * Every step reads and writes parts through the current calculator, so this needs
	 * createEstimate or createTemplate and a calculator first. saveEstimateOptions may already
	 * save the record after loading a measurement. saveEstimateHeader runs last and saves the
	 * estimate with its approval flag.
	 */
	private void saveAll() {
		saveMaterialsAndLabor();
		saveEstimateHeaderTitle();
		saveSortOrder();
		saveSiteInfo();
		saveEstimateOptions();
		saveCatalogIds();
		saveLinkedIds();
		saveProfits();
		saveFinancingTerms();
		saveCostRanges();
		saveOverrideSetting();
		saveLaborSchedules();
		saveServices();
		saveRelatedServices();
		saveShares();
		saveEstimateHeader();
	}

	/**
	 * Stores each tier's price per square in builder slots 0 to 2. Absent tiers keep whatever the
	 * builder holds. Any non-zero slot gives estimate type 1, otherwise type 0. For example, a
	 * Good price of 350 with no other tiers gives type 1.
	 */
	private void applyPricing(Estimation data) {
		if (data.getDataGood() != null) {
			settingsHelper.setPrice(0, data.getDataGood().getPricePerSq());
		}

		if (data.getDataBetter() != null) {
			settingsHelper.setPrice(1, data.getDataBetter().getPricePerSq());
		}

		if (data.getDataBest() != null) {
			settingsHelper.setPrice(2, data.getDataBest().getPricePerSq());
		}

		if (settingsHelper.getPrice(0) != 0 || settingsHelper.getPrice(1) != 0 || settingsHelper.getPrice(2) != 0) {
			settingsHelper.setEstimateType(1);
		} else {
			settingsHelper.setEstimateType(0);
		}
	}

	/**
	 * Splits the extras on "*". A piece that splits into more than one part on runs of "|" becomes
	 * a product selection, for example "12||3". A single part is looked up as a service external
	 * id. Unknown services are skipped.
	 */
	private void saveRelatedServices() {
		if (TextUtils.isEmpty(syncData.getExtras())) {
			return;
		}

		ServiceCollection options = calculator.getPart(5, ServiceCollection.class);

		String[] recommendations = syncData.getExtras().split("\\*");
		List<ServiceEntry> result = new ArrayList<>();

		for (String item : recommendations) {
			String[] ids = item.split("\\|+");
			ServiceEntry i = new ServiceEntry();

			if (ids.length != 1) {
				i.setMaterial(parsePart(item));
			} else {
				EstimateService service = findService(ids[0]);

				if (service == null) {
					continue;
				}

				i.setService(service);
			}

			result.add(i);
		}

		options.setEntries(result);
		calculator.savePart(5, options);
	}

	/**
	 * Each line of the synced log becomes an "estimate_share" message for this estimate's id. Part
	 * 13 then stores the line count, for example 3 for a three-line log. The split uses the
	 * platform's line separator.
	 */
	private void saveShares() {
		if (TextUtils.isEmpty(syncData.getLog())) {
			return;
		}

		String[] prices = syncData.getLog().split(System.lineSeparator());

		for (String r : prices) {
			calculator.getEstimateProvider().saveMessage("estimate_share", calculator.getEstimateId(), r);
		}

		ShareLog options = calculator.getPart(13, ShareLog.class);
		options.setLogsCount(prices.length);
		calculator.savePart(13, options);
	}

	/**
	 * Gets or creates a stored note for each synced note text and stores their ids in synced order
	 * in part 6. The index is set as each note's sort order.
	 */
	private void saveSortOrder() {
		if (syncData.getNotes() == null) {
			return;
		}

		ProjectNotes notes = calculator.getPart(6, ProjectNotes.class);
		AppDataProvider provider = calculator.getPartProvider();
		List<Long> categoryIds = new ArrayList<>();

		for (int i = 0; i < syncData.getNotes().size(); i++) {
			Note n = syncData.getNotes().get(i);
			Note2 category = provider.getOrCreateNote(n.getText());
			category.setSortOrder(i);
			categoryIds.add(category.getId());
		}

		notes.setNotesIds(categoryIds);
		calculator.savePart(6, notes);
	}

	/**
	 * A null input clears any state and returns null. syncData must be set before createEstimate,
	 * which reads it, and estimate must be set before saveAll, which saves through it. The
	 * returned estimate stays valid after releaseState.
	 */
	public Estimate importEstimate(Estimation data) {
		if (data == null) {
			releaseState();
			return null;
		}

		syncData = data;
		Estimate result = createEstimate();
		estimate = result;
		calculator = createEstimateCalculator(result);
		saveAll();
		applyAreaAndWaste();
		releaseState();
		return result;
	}

	/**
	 * Same flow as importEstimate, but it sets template instead of estimate. That makes the area
	 * and waste updates target the template.
	 */
	public EstimateTemplate importTemplate(Template data) {
		if (data == null) {
			releaseState();
			return null;
		}

		syncData = data;
		EstimateTemplate result = createTemplate(data);
		template = result;
		calculator = createTemplateCalculator(result);
		saveAll();
		applyAreaAndWaste();
		releaseState();
		return result;
	}
}
