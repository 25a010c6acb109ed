/*
 * Stores inspections with their sections, section photos and reusable descriptions through
 * addressDao, and creates calendar events that point at inspections. Inserting an inspection
 * derives its name from the customer's email and a count of matching names, writes the row, then
 * adds a type-12 calendar event targeting the new id. createInspectionFromSummary replaces the
 * event for an existing inspection. Sections without a letter get one generated from the last
 * letter in their inspection, and description titles feed getNextCopyNumber, which computes a copy
 * number on a background scheduler.
 */
package org.peltaren.core.database.provider;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;

import java.util.Calendar;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.BaseRepository;
import org.peltaren.core.database.RowDao;
import org.peltaren.core.model.CalendarEvent;
import org.peltaren.core.model.Description;
import org.peltaren.core.model.InspectionEntity;
import org.peltaren.core.model.InspectionSection;
import org.peltaren.core.model.PropertyReport;
import org.peltaren.core.model.SectionItem;
import org.peltaren.core.model.SectionPhoto;
import org.peltaren.core.model.SectionPhotoInfo;

public class InspectionProvider extends BaseRepository implements RowDao<InspectionEntity> {

    public InspectionProvider(Context context) {
        super(context);
    }

    public void insertDescription(Description description) {
        description.setId(normalizeLongId(description.getId()));
        long id = database.addressDao().insertDescriptionId(description);
        description.setId(id);
    }

    /**
     * The name is set before the insert so the stored row carries it. The event is built after the
     * insert because its target is the newly assigned inspection id.
     */
    public void insertInspection(InspectionEntity inspection) {
        inspection.setId(normalizeLongId(inspection.getId()));
        inspection.setName(buildInspectionTitle(inspection.getCustomerId()));
        long inspectionId = database.addressDao().insertInspectionId(inspection);
        inspection.setId(inspectionId);

        CalendarEvent event = new CalendarEvent();
        event.setCreatedAt(Calendar.getInstance());
        event.setCustomerId(inspection.getCustomerId());
        event.setDate(Calendar.getInstance());
        event.setType(12);
        event.setTargetId(inspection.getId());
        event.setTitle(com.lordaria.utils.DisplayUtils.getString(AppResources.StringIds.inspectionEventTitle));
        insertEvent(event);
    }

    public void insertSectionPhoto(SectionPhoto sectionPhoto) {
        sectionPhoto.setId(normalizeLongId(sectionPhoto.getId()));
        long id = database.addressDao().insertSectionPhoto(sectionPhoto);
        sectionPhoto.setId(id);
    }

    /**
     * Only a blank letter is filled in: the DAO returns the last letter used in this inspection
     * and generateLabel builds the label from it.
     */
    public void insertSection(@NonNull InspectionSection section) {
        section.setId(normalizeLongId(section.getId()));
        if (com.lordaria.utils.AndroidUtils.isEmpty(section.getLetter())) {
            String letters = database.addressDao().findLastSectionLetter(section.getInspectionId());
            section.setLetter(InspectionSection.generateLabel(letters));
        }
        long id = database.addressDao().insertSection(section);
        section.setId(id);
    }

    public void insertSectionPhotos(List<SectionPhoto> photos) {
        for (SectionPhoto sectionPhoto : photos) {
            insertSectionPhoto(sectionPhoto);
        }
    }

    /**
     * Inserts each section as given, without the letter generation that insertSection applies.
     */
    public void insertSections(List<InspectionSection> sectionsForInsert) {
        for (InspectionSection section : sectionsForInsert) {
            section.setId(normalizeLongId(section.getId()));
            long id = database.addressDao().insertSection(section);
            section.setId(id);
        }
    }

    public void deleteDescription(Description description) {
        database.addressDao().deleteDescriptionById(description.getId());
    }

    /**
     * Removes events of type EventType.INSPECTION that target this id before inserting a type-12
     * event, whose title is formatted with the inspection's name.
     */
    public void createInspectionFromSummary(PropertyReport inspection) {
        database.recipientDao().deleteByTypeAndTarget(CalendarEvent.EventType.INSPECTION, inspection.getId());

        CalendarEvent calendarEvent = new CalendarEvent();
        calendarEvent.setCreatedAt(Calendar.getInstance());
        calendarEvent.setCustomerId(inspection.getCustomerId());
        calendarEvent.setDate(Calendar.getInstance());
        calendarEvent.setType(12);
        calendarEvent.setTargetId(inspection.getId());
        calendarEvent.setTitle(com.lordaria.utils.DisplayUtils.getFormattedString(AppResources.StringIds.inspectionEventTitleFormat, inspection.getName()));
        insertEvent(calendarEvent);
    }

    public void deleteInspection(long inspectionId) {
        database.addressDao().deleteInspectionById(inspectionId);
    }

    public void deleteSection(InspectionSection section) {
        database.addressDao().deleteSectionById(section.getId());
    }

    public void deleteSectionPhoto(long photoId) {
        database.addressDao().deleteSectionPhoto(photoId);
    }

    /**
     * Removes this inspection's sections whose ids are absent from the list; the list acts as the
     * set of sections to keep.
     */
    public void linkSectionsToInspection(long inspectionId, List<Long> inspectionSections) {
        database.addressDao().deleteSectionsNotIn(inspectionId, inspectionSections);
    }

    public Description getDescription(long descriptionId) {
        return database.addressDao().findDescriptionById(descriptionId);
    }

    public Flowable<List<Description>> getAllDescriptions() {
        return database.addressDao().findAllDescriptions();
    }

    /**
     * Matches titles through the pattern from toLikePattern rather than by equality;
     * getNextCopyNumber builds on this query.
     */
    public Flowable<List<Description>> getDescriptionsByTitle(String title) {
        title = toLikePattern(title);
        return database.addressDao().findDescriptionsByTitle(title);
    }

    public Flowable<Integer> countInspections() {
        return database.addressDao().observeInspectionCount();
    }

    public InspectionEntity getInspection(long inspectionId) {
        return database.addressDao().findInspectionById(inspectionId);
    }

    public List<InspectionSection> getSectionsOfInspection(long inspectionId) {
        return database.addressDao().findSectionsByInspection(inspectionId);
    }

    public LiveData<List<PropertyReport>> getInspectionSummaries(int customerId) {
        return database.addressDao().observeInspectionSummaries(customerId);
    }

    public InspectionSection getSection(long sectionId) {
        return database.addressDao().findSectionById(sectionId);
    }

    public InspectionSection getSectionByLetter(long inspectionId, String letter) {
        return database.addressDao().findSectionByLetter(inspectionId, letter);
    }

    public SectionPhoto getSectionPhoto(long sectionPhotoId) {
        return database.addressDao().findSectionPhotoById(sectionPhotoId);
    }

    public LiveData<List<SectionPhoto>> getSectionPhotosLive(long sectionId) {
        return database.addressDao().observeSectionPhotos(sectionId);
    }

    @Override
    public List<InspectionEntity> findAllById(int customerId) {
        return database.addressDao().findInspectionsByCustomer(customerId);
    }

    public List<SectionPhoto> getSectionPhotos(long sectionId) {
        return database.addressDao().findSectionPhotos(sectionId);
    }

    public Flowable<List<SectionItem>> getSectionSummaries(long inspectionId) {
        return database.addressDao().observeSectionsWithPhotos(inspectionId);
    }

    public int countSections(long inspectionId) {
        return database.addressDao().countSectionsByInspection(inspectionId);
    }

    public List<SectionPhotoInfo> getSectionLinks(long inspectionId) {
        return database.addressDao().findSectionPhotoSummaries(inspectionId);
    }

    public Flowable<List<SectionPhotoInfo>> getSectionLinksAsync(long inspectionId) {
        return database.addressDao().observeSectionPhotoSummaries(inspectionId);
    }

    public boolean hasCustomerData(int customerId) {
        return database.drawingDao().hasPropertyPhotos(customerId);
    }

    public boolean hasSectionPhotos(long sectionId) {
        return database.addressDao().hasPhotos(sectionId);
    }

    /**
     * Emits -1 when no description matches the title pattern and otherwise the number from
     * countCopies, computed again each time the query Flowable emits.
     */
    public Flowable<Integer> getNextCopyNumber(String title, String copyPlaceholder) {
        // The query runs on a background scheduler and the result is delivered on the scheduler
        // from AndroidSchedulers.
        return getDescriptionsByTitle(title).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(descriptions -> countCopies(title, copyPlaceholder, descriptions));
    }

    /**
     * The start value is 0 when any description matched. If some title begins with the title, a
     * space and the placeholder, the number is read from the last description in the list rather
     * than from the matching one; otherwise it stays 0. Example: title "Roof", placeholder "copy"
     * and last title "Roof copy 3" give 4.
     */
    private org.reactivestreams.Publisher<Integer> countCopies(String title, String copyPlaceholder, List<Description> descriptions) throws Exception {
        int number = descriptions.isEmpty() ? -1 : 0;
        if (number == 0) {
            String lastTitle = descriptions.get(descriptions.size() - 1).getTitle();
            for (Description description : descriptions) {
                if (description.getTitle().startsWith(title + " " + copyPlaceholder)) {
                    number = getCopyNumber(lastTitle, copyPlaceholder);
                }
            }
        }
        return Flowable.just(number);
    }

    /**
     * Without a customer the base is "Inspection"; otherwise it is the customer's email from
     * CustomerProvider with spaces replaced by underscores. The suffix counts inspections whose
     * names match the LIKE pattern of that base, so three matches give "Inspection_3".
     */
    private String buildInspectionTitle(Integer customerId) {
        String name;
        if (customerId == null) {
            name = "Inspection";
        } else {
            name = new CustomerProvider(getSafeContext()).getCustomerEmail(customerId);
            if (!TextUtils.isEmpty(name)) name = name.replace(' ', '_');
        }

        int existingCount = this.database.addressDao().countInspectionsByName(toLikePattern(name));
        return name + '_' + existingCount;
    }

    /**
     * Reads the text after the last space as the number. A title ending with the placeholder gives
     * 2; a title containing it elsewhere gives that number plus one, so "Roof copy 3" gives 4. A
     * non-numeric tail prints the stack trace and, like a title without the placeholder, gives 0.
     */
    private int getCopyNumber(String descriptionTitle, String copyPlaceholder) {
        String number = descriptionTitle.substring(descriptionTitle.lastIndexOf(" ") + 1);
        if (descriptionTitle.endsWith(copyPlaceholder)) return 2;

        if (descriptionTitle.contains(copyPlaceholder)) {
            try {
                return Integer.parseInt(number) + 1;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Unlike insertInspection, this RowDao insert sets no name and creates no calendar event, and
     * the id is narrowed to int on return.
     */
    @Override
    public int insert(InspectionEntity entity) {
        entity.setId(normalizeLongId(entity.getId()));
        long id = this.database.addressDao().insertInspectionId(entity);
        entity.setId(id);
        return (int) entity.getId();
    }

    public void updateDescription(Description description) {
        database.addressDao().updateDescription(description);
    }

    public void updateInspection(InspectionEntity inspection) {
        database.addressDao().updateInspection(inspection);
    }

    public void updateSection(InspectionSection section) {
        database.addressDao().updateSection(section);
    }

    public void updateSectionPhoto(SectionPhoto sectionPhoto) {
        database.addressDao().updateSectionPhoto(sectionPhoto);
    }

    public void updatePhotoDescription(long photoId, String description) {
        database.addressDao().updateSectionPhotoDescription(photoId, description);
    }

    public Flowable<Integer> getDescriptionsCount() {
        return database.addressDao().observeDescriptionCount();
    }
}
