/*
 * Holds one inspection loaded by id and edits its sections through InspectionProvider. Changing
 * the section mode clears the old mode's stored data first, and setting a count adds or deletes
 * sections to match it. The details part follows the inspection's section summaries on an IO
 * thread and posts them to LiveData. It also tracks the selected section and photo, and passes
 * screen actions to callbacks the view registers. loadInspection must run before the other calls,
 * since they read inspection and inspectionId.
 */
package org.peltaren.phone.ui.inspection.viewmodel

import androidx.databinding.Bindable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lordaria.utils.ErrorLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.peltaren.core.model.FileNode
import org.peltaren.core.model.SectionItem
import org.peltaren.core.model.SectionPhoto
import com.lordaria.utils.AndroidUtils
import org.peltaren.core.database.provider.InspectionProvider
import org.peltaren.core.database.provider.PhotoProvider
import org.peltaren.core.model.InspectionEntity
import org.peltaren.core.model.InspectionSection
import org.peltaren.core.model.PropertyPhoto
import org.peltaren.core.util.CustomerFileStore
import org.peltaren.ui.binding.BindableViewModel

public open class InspectionViewModel : BindableViewModel() {
    val inspectionProvider = InspectionProvider(AndroidUtils.getContext())
    /**
     * Stays -1 until loadInspection runs.
     */
    var inspectionId: Long = -1L
        private set
    /**
     * The getter always reads the loaded inspection, so the stored -1 is never returned.
     */
    var customerId: Int = -1
        get() = inspection.customerId
        private set

    @Bindable
    var inspection: InspectionEntity = InspectionEntity()
        private set

    public fun getIsComplete(): Boolean = inspectionProvider.hasCustomerData(inspection.customerId)

    public fun getSectionCount(): Int = inspectionProvider.countSections(inspectionId)

    /**
     * Stores the count in inspection.sectionId after adding or deleting sections. With 5 existing
     * sections and a count of 3, the first loop does nothing and the second deletes indices 3 and
     * 4. With 2 existing and a count of 4, two sections are inserted. With existing sections and a
     * count of -1, no section changes, but -1 is still stored.
     */
    public open fun setSectionCount(numSections: Int) {
        // A mode change clears the inspection's sections and files, so it runs before the sections
        // are read.
        if (inspection.sectionMode != 2) setSectionMode(2)
        val sections = inspectionProvider.getSectionsOfInspection(inspection.id)
        if (sections == null && numSections > 0) {
            for (i in 0 until numSections) {
                InspectionSection().apply {
                    id = -1L
                    inspectionId = inspection.id
                    inspectionProvider.insertSection(this)
                }
            }
        } else if (sections != null && numSections != -1) {
            for (i in sections.size until numSections) {
                InspectionSection().apply {
                    id = -1L
                    inspectionId = inspection.id
                    inspectionProvider.insertSection(this)
                }
            }
            for (index in numSections until sections.size) {
                inspectionProvider.deleteSection(sections[index])
            }
        }
        inspection.sectionId = numSections
        inspectionProvider.updateInspection(inspection)
    }

    override fun onCleared() {
        // Disposes the summaries subscription before the provider it reads from is closed.
        detailsDisposables.clear()
        inspectionProvider.close()
        super.onCleared()
    }

    public open fun loadInspection(inspectionId: Long) {
        this.inspectionId = inspectionId
        inspection = inspectionProvider.getInspection(inspectionId)
    }

    /**
     * Runs on the calling thread and opens a new PhotoProvider each time. The result goes to
     * onPhotoLoaded, which does nothing unless a subclass overrides it.
     */
    public fun loadPhoto(photoId: Int) {
        PhotoProvider(AndroidUtils.getContext()).apply {
            val photo = getPhotoById(photoId)
            onPhotoLoaded(photo)
        }
    }

    public open fun onPhotoLoaded(photo: PropertyPhoto?) {}

    protected fun clearInspectionData() {
        // Only modes 0 and 1 have files to delete. The unlinking of sections and the reset of
        // sectionId below happen in every mode.
        if (inspection.sectionMode == 0
            || inspection.sectionMode == 1
        ) {
            CustomerFileStore.deleteFileAt(inspection.sectionsSavePath)
            CustomerFileStore.deleteFileAt(inspection.sectionsImagePath)
            inspection.sectionsSavePath = null
            inspection.sectionsImagePath = null
        }
        // Its sections go (none is kept); the inspection itself stays.
        inspectionProvider.linkSectionsToInspection(inspection.id, emptyList())
        inspection.sectionId = -1
        inspectionProvider.updateInspection(inspection)
    }

    public open fun setSectionMode(sectionModeOrdinal: Int) {
        // Clearing runs while the old mode is still set, so the old mode's files are the ones
        // removed.
        clearInspectionData()
        inspection.sectionMode = sectionModeOrdinal
        inspection.sectionId = -1
        inspectionProvider.updateInspection(inspection)
    }

    // Details step: the sections with their photos, the selected photo, and what the screen is
    // asked to open (photo upload or editor, saved descriptions, a new description).

    private val detailsDisposables = CompositeDisposable()
    private val sectionItems = MutableLiveData<List<SectionItem>>()
    private val selectedItem = MutableLiveData<SectionItem?>()

    private var uploadPhotoCallback: (() -> Unit)? = null
    private var createDescriptionCallback: (() -> Unit)? = null
    private var showDescriptionsCallback: (() -> Unit)? = null
    private var editPhotoCallback: (() -> Unit)? = null

    val groupedPhotos: LiveData<List<SectionItem>> get() = sectionItems

    val selectedPhoto: LiveData<SectionItem?> get() = selectedItem

    /**
     * -1 when nothing is selected or when the selected item has no photoId.
     */
    val selectedPhotoId: Long get() = selectedItem.value?.photoId ?: -1L

    var selectedSectionId: Long = -1L
        private set

    /**
     * Prefers the selected photo's section, then loads the section with selectedSectionId, and
     * gives null when neither is set.
     */
    val selectedSection: InspectionSection?
        get() = selectedItem.value?.section
            ?: if (selectedSectionId != -1L) inspectionProvider.getSection(selectedSectionId) else null

    val sectionId: Long get() = selectedSectionId

    val sectionPhoto: SectionPhoto?
        get() = selectedPhotoId.takeIf { it != -1L }?.let { inspectionProvider.getSectionPhoto(it) }

    fun setUploadPhotoCallback(callback: () -> Unit) {
        uploadPhotoCallback = callback
    }

    fun setCreateDescriptionCallback(callback: () -> Unit) {
        createDescriptionCallback = callback
    }

    fun setShowDescriptionsCallback(callback: () -> Unit) {
        showDescriptionsCallback = callback
    }

    fun setEditPhotoCallback(callback: () -> Unit) {
        editPhotoCallback = callback
    }

    /** Starts following the inspection's sections and their photos. */
    fun loadData() {
        // Clearing first means repeated calls leave only one subscription. postValue is used
        // because results arrive on the IO thread.
        detailsDisposables.clear()
        detailsDisposables.add(
            inspectionProvider.getSectionSummaries(inspectionId)
                .subscribeOn(Schedulers.io())
                .subscribe({ sectionItems.postValue(it) }, { ErrorLogger.logError(it) })
        )
    }

    fun addSection() {
        InspectionSection().apply {
            id = -1L
            inspectionId = inspection.id
            inspectionProvider.insertSection(this)
            // Reads id after insertSection, so the selection takes whatever id the provider left
            // on the object.
            selectedSectionId = id
        }
    }

    fun selectSection(sectionId: Long) {
        selectedSectionId = sectionId
        // Choosing a section drops any photo selection.
        selectedItem.value = null
    }

    fun selectPhoto(item: SectionItem?) {
        selectedItem.value = item
        // A photo's section becomes the selected section. A null item clears the photo but keeps
        // the section.
        item?.section?.let { selectedSectionId = it.id }
    }

    fun uploadPhoto(item: SectionItem) {
        // Selecting first lets the callback read selectedPhoto. With no callback registered, only
        // the selection changes.
        selectPhoto(item)
        uploadPhotoCallback?.invoke()
    }

    fun editPhoto(item: SectionItem) {
        selectPhoto(item)
        editPhotoCallback?.invoke()
    }

    fun loadDescription() {
        showDescriptionsCallback?.invoke()
    }

    fun createDescription() {
        createDescriptionCallback?.invoke()
    }

    /** Writes a saved description's text on the selected photo. */
    fun selectDescription(descriptionId: Long) {
        // Does nothing if the description is missing or no photo is selected.
        val text = inspectionProvider.getDescription(descriptionId)?.text ?: return
        val photoId = selectedPhotoId
        if (photoId != -1L) {
            inspectionProvider.updatePhotoDescription(photoId, text)
        }
    }

    fun chooseCloudFile(file: FileNode) {
        chooseCloudFiles(listOf(file))
    }

    /** Adds the files as photos of the selected section. */
    fun chooseCloudFiles(files: List<FileNode>) {
        // Without a selected section no photo can be attached, so nothing is imported.
        if (selectedSectionId == -1L) return
        for (file in files) {
            // Files without a local path are skipped, and the rest are still processed.
            val localPath = file.localPath ?: continue
            // Copies the file into the customer's store under "Inspections" and records the
            // returned path on the new photo.
            val path = CustomerFileStore.importFileToLongTarget(customerId, inspectionId, "Inspections", localPath)
            SectionPhoto().apply {
                id = -1L
                sectionId = selectedSectionId
                imagePath = path
                inspectionProvider.insertSectionPhoto(this)
            }
        }
    }

    fun removePhoto(item: SectionItem) {
        item.photoId?.let { inspectionProvider.deleteSectionPhoto(it) }
        // Compares by identity, so the selection is cleared only when this exact item object is
        // selected.
        if (selectedItem.value === item) selectedItem.value = null
    }

    open fun removeObservers(owner: LifecycleOwner) {
        sectionItems.removeObservers(owner)
        selectedItem.removeObservers(owner)
    }
}
