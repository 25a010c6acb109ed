/*
 * Creates estimate templates and copies part values between templates and estimates, using the
 * database, estimate type and price fields inherited from EstimateBuilder. createTemplate saves a
 * template, then builds a fixed set of parts with their sub parts, and links each one to the
 * template with a template-part row. updateEstimateParts and copyEstimateToTemplate match parts by
 * type in opposite directions and write them back with updatePart. applyTemplateDefaults stores
 * the inherited prices and squares on a template.
 */
package org.peltaren.ui.estimate.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Calendar;
import java.util.List;

import org.peltaren.core.model.EstimatePart;
import org.peltaren.core.model.Estimate;
import org.peltaren.core.model.EstimateTemplate;
import org.peltaren.core.model.EstimateTemplatePart;

public class TemplateSyncManager extends EstimateBuilder {

    public TemplateSyncManager(Context context) {
        super(context, null);
    }

    /**
     * Creates a new part of the given type, with its sub parts, and links
     * all of them to the template
     *
     * @param templateId Template the parts are linked to
     * @param partType   Part type to create
     */
    private void copyTemplatePart(long templateId, int partType) {
        EstimatePart source = createPartWithSubParts(partType);

        // The parent is saved first so that its returned id can become each sub part's parent. One
        // link row is written per sub part and one for the parent, with the parent's link written
        // last.
        long newId = database.savePart(source);
        if (source.hasSubParts()) {
            for (EstimatePart e : source.getSubParts()) {
                e.setParentPartId(newId);
                database.savePart(e);
                EstimateTemplatePart f = new EstimateTemplatePart();
                f.setEstimatePartId(e.getId());
                f.setTemplateId(templateId);
                database.insertTemplatePart(f);
            }
        }

        EstimateTemplatePart template = new EstimateTemplatePart();
        template.setEstimatePartId(newId);
        template.setTemplateId(templateId);
        database.insertTemplatePart(template);
    }

    @SuppressLint("WrongConstant")
    private void copyTemplateParts(long templateId) {
        // Each template gets six parts: types 3, 4, 5 and 6, then 91 when the inherited estimate
        // type is 1 and 9 otherwise, then 10.
        copyTemplatePart(templateId, 3);
        copyTemplatePart(templateId, 4);
        copyTemplatePart(templateId, 5);
        copyTemplatePart(templateId, 6);
        if (estimateType == 1) {
            copyTemplatePart(templateId, 91);
        } else {
            copyTemplatePart(templateId, 9);
        }

        copyTemplatePart(templateId, 10);
    }

    public EstimateTemplate createTemplate(long targetCategory, String name) {
        EstimateTemplate m = new EstimateTemplate();
        m.setDate(Calendar.getInstance());
        m.setCategoryId(targetCategory);
        m.setName(name);
        m.setType(0);
        // The parts are linked using the id that saveTemplate returns.
        long frames = database.saveTemplate(m);
        copyTemplateParts(frames);

        return m;
    }

    public void updateEstimateParts(long estimateId, long templateId) {
        // Template parts are matched to estimate parts by type. Sub parts are copied before the
        // parent's null check, so they are updated even when the estimate has no parent part of
        // that type; any part or sub part without a match is skipped.
        for (EstimatePart e : database.getTemplateParts(templateId)) {
            EstimatePart tp = database.getEstimatePart(estimateId, e.getType());
            if (e.hasSubParts()) {
                for (EstimatePart r : e.getSubParts()) {
                    EstimatePart mm = database.getEstimatePart(estimateId, r.getType());
                    if (mm != null) {
                        mm.copyFrom(r);
                        database.updatePart(mm);
                    }
                }
            }
            if (tp == null) continue;
            tp.copyFrom(e);
            database.updatePart(tp);
        }
    }

    public void copyEstimateToTemplate(long estimateId, long templateId, double wasteFactor) {
        Estimate estimate = database.getEstimateWithParts(estimateId);

        // Customer data is pulled into the parts before any part is read below.
        database.pullCustomerToParts(estimate);

        EstimateTemplate template = database.getTemplate(templateId);
        // Only type 1 estimates carry their squares, waste and three prices per square into the
        // template; for any other type, these values are set to zero.
        if (estimate.getType() == 1) {
            template.setType(1);
            template.setTotalSq(estimate.getTotalSqRounded());
            template.setOriginalWaste(estimate.getOriginalWaste());
            template.setOriginalSq(estimate.getOriginalSq());
            template.setGoodPricePerSq(estimate.getGoodPriceSq());
            template.setBetterPricePerSq(estimate.getBetterPriceSq());
            template.setBestPricePerSq(estimate.getBestPriceSq());
        } else {
            template.setType(0);
            template.setAreaAndWaste(0, 0);
            template.setGoodPricePerSq(0);
            template.setBetterPricePerSq(0);
            template.setBestPricePerSq(0);
        }
        database.updateStoredTemplate(template);

        List<EstimatePart> parts = database.getEstimateParts(estimateId);

        for (EstimatePart e : parts) {
            EstimatePart tp = database.getTemplatePart(templateId, e.getType());
            if (tp == null) {
                tp = new EstimatePart();
            }
            tp.copyFrom(e);
            database.updatePart(tp);

            if (e.hasSubParts()) {
                for (EstimatePart r : e.getSubParts()) {
                    EstimatePart mm = database.getTemplatePart(templateId, r.getType());
                    // A sub part with no matching template part is skipped, while a missing parent
                    // above is replaced by a new EstimatePart.
                    if (mm == null) continue;
                    mm.copyFrom(r);
                    database.updatePart(mm);
                }
            }
        }
    }

    public void applyTemplateDefaults(long templateId, double wasteFactor) {
        // Leaves the template unchanged when the database is not ready. Otherwise the template
        // becomes type 1, takes the inherited fixed, per-square and extra prices as its good,
        // better and best prices, and takes the inherited total squares with the given waste
        // factor.
        if (!database.isReady()) return;

        EstimateTemplate t = database.getTemplate(templateId);
        t.setType(1);
        t.setGoodPricePerSq(fixedPrice);
        t.setBetterPricePerSq(perSquarePrice);
        t.setBestPricePerSq(extraPrice);
        t.setAreaAndWaste(totalSquares, wasteFactor);
        database.updateStoredTemplate(t);
    }

}
