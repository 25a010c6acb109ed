/*
 * Backs an inspection summary screen with data-binding properties that read and write fields of
 * the shared inspection object. Every editable property reads straight from the inspection, and on
 * a real change it writes the value back, saves the whole inspection through inspectionProvider
 * and raises a binding notification. Front photos come from a cloud file or a loaded property
 * photo. Each is imported into customer storage, and the returned url is stored on the inspection
 * and mirrored into an observable field. A stored description can be copied into whichever text
 * field the chosen category index selects.
 */
package org.peltaren.phone.ui.inspection.viewmodel

import android.text.TextUtils

import androidx.databinding.Bindable
import androidx.databinding.ObservableField

import com.lordaria.utils.DisplayUtils
import com.lordaria.utils.AndroidUtils

import io.reactivex.Flowable

import org.peltaren.core.database.provider.PhotoProvider
import org.peltaren.core.model.FileNode
import org.peltaren.core.model.PropertyPhoto
import org.peltaren.core.util.CustomerFileStore
import org.peltaren.phone.R
import org.peltaren.phone.ui.inspection.view.ExpandableInspectionView
import org.peltaren.ui.binding.RelayCommand

class InspectionSummaryViewModel : InspectionViewModel() {
    @Bindable
    public val chosenCategory: ObservableField<Int?> = ObservableField()

    // The numbers passed to notifyPropertyChanged are the ids of the generated binding properties
    @Bindable
    var chosenMaterial: String? = null
        get() = inspection.roofMaterial
        set(value) {
            // Each setter compares against the inspection's current value first, so assigning the
            // value it already holds causes no save and no notification. For example, setting
            // stories to 2 when storiesNum is already 2 does nothing to the inspection.
            if (inspection.roofMaterial != value) {
                inspection.roofMaterial = value
                // syncInspection saves the entire inspection object, so every single changed field
                // triggers a full update through inspectionProvider.
                syncInspection()
                notifyPropertyChanged(17)
            }
            field = value
        }

    @Bindable
    var stories: Int = 0
        get() = inspection.storiesNum
        set(value) {
            if (inspection.storiesNum != value) {
                inspection.storiesNum = value
                syncInspection()
                notifyPropertyChanged(59)
            }
            field = value
        }

    @Bindable
    var roofAge: Int = 0
        get() = inspection.roofAge
        set(value) {
            if (inspection.roofAge != value) {
                inspection.roofAge = value
                syncInspection()
                notifyPropertyChanged(51)
            }
            field = value
        }

    @Bindable
    var monthRepair: Int? = null
        get() = inspection.lastRepairMonth
        set(value) {
            if (inspection.lastRepairMonth != value) {
                inspection.lastRepairMonth = value
                syncInspection()
                notifyPropertyChanged(41)
            }
            field = value
        }

    @Bindable
    var yearRepair: Int? = null
        get() = inspection.lastRepairYear
        set(value) {
            if (inspection.lastRepairYear != value) {
                inspection.lastRepairYear = value
                syncInspection()
                notifyPropertyChanged(64)
            }
            field = value
        }

    @Bindable
    var scope: String? = null
        get() = inspection.scope
        set(value) {
            if (inspection.scope != value) {
                inspection.scope = value
                syncInspection()
                notifyPropertyChanged(53)
            }
            field = value
        }

    @Bindable
    var history: String? = null
        get() = inspection.history
        set(value) {
            if (inspection.history != value) {
                inspection.history = value
                syncInspection()
                notifyPropertyChanged(28)
            }
            field = value
        }

    @Bindable
    var condition: String? = null
        get() = inspection.condition
        set(value) {
            if (inspection.condition != value) {
                inspection.condition = value
                syncInspection()
                notifyPropertyChanged(20)
            }
            field = value
        }

    @Bindable
    var recommendations: String? = null
        get() = inspection.recommendations
        set(value) {
            if (inspection.recommendations != value) {
                inspection.recommendations = value
                syncInspection()
                notifyPropertyChanged(50)
            }
            field = value
        }

    @Bindable
    var work: String? = null
        get() = inspection.workmanship
        set(value) {
            if (inspection.workmanship != value) {
                inspection.workmanship = value
                syncInspection()
                notifyPropertyChanged(63)
            }
            field = value
        }

    @Bindable
    var other: String? = null
        get() = inspection.other
        set(value) {
            if (inspection.other != value) {
                inspection.other = value
                syncInspection()
                notifyPropertyChanged(42)
            }
            field = value
        }

    @Bindable
    public val frontPhoto: ObservableField<String?> = ObservableField()

    /**
     * Plain accessor over frontPhoto. Setting it goes through ObservableField.set, so bound views
     * are told about the new path.
     */
    public var frontPhotoValue: String?
        get() = frontPhoto.get()
        set(value) {
            frontPhoto.set(value)
        }

    public var chosenCategoryValue: Int?
        get() = chosenCategory.get()
        set(value) {
            chosenCategory.set(value)
        }

    /**
     * Delegates to the provider on every access rather than caching the stream.
     */
    public val descriptionsCount: Flowable<Int> get() = inspectionProvider.descriptionsCount

    @Bindable
    public var loadDescriptionCommand: RelayCommand<Any>? = null
        set(value) {
            // Unsubscribes the old command before storing the new one, so replacing a command
            // leaves only the new one subscribed. Assigning null simply drops the old
            // subscription.
            field?.let { this.unsubscribe(it) }
            field = value
            value?.let { this.subscribe(it) }
        }

    @Bindable
    public var saveDescriptionCommand: RelayCommand<String>? = null
        set(value) {
            field?.let { this.unsubscribe(it) }
            field = value
            value?.let { this.subscribe(it) }
        }

    @Bindable
    public var expandCommand: RelayCommand<ExpandableInspectionView>? = null
        set(value) {
            field?.let { this.unsubscribe(it) }
            field = value
            value?.let { this.subscribe(it) }
        }

    /**
     * Built with the context from AndroidUtils and closed in onCleared when the view model is
     * discarded.
     */
    var photosProvider = PhotoProvider(AndroidUtils.getContext())

    /**
     * Read once from the string array resource when the view model is constructed.
     */
    @Bindable
    val materials: List<String> = DisplayUtils.getStringArray(R.array.fis_materials).toList()

    public override fun loadInspection(inspectionId: Long) {
        // After the base load, copies the stored front photo into the observable field so the
        // photo binding reflects the loaded inspection.
        super.loadInspection(inspectionId)
        frontPhotoValue = inspection.frontPhoto
    }

    private fun syncInspection() {
        inspectionProvider.updateInspection(inspection)
    }

    public fun attachCloudFile(cloudFile: FileNode?) {
        // A null file is ignored; otherwise its localPath goes through the same import path as a
        // loaded photo.
        cloudFile?.apply { attachPhotoPath(localPath) }
    }

    private fun attachPhotoPath(photoPath: String) {
        // An empty path does nothing. Otherwise the file is imported under the customer id, the
        // inspection id and the "Inspections" folder name. The url returned by the import, not the
        // original path, is stored as the front photo, mirrored into the observable field and
        // saved.
        if (!TextUtils.isEmpty(photoPath)) {
            val url = CustomerFileStore.importFileToLongTarget(customerId, inspectionId, "Inspections", photoPath)
            inspection.frontPhoto = url
            frontPhotoValue = inspection.frontPhoto
            syncInspection()
        }
    }

    override fun onPhotoLoaded(photo: PropertyPhoto?) {
        // A null photo is ignored; otherwise its imagePath is imported and stored as the front
        // photo.
        photo?.apply {
            attachPhotoPath(this.imagePath)
        }
    }

    override fun onCleared() {
        // Releases the photo provider before handing over to the base class cleanup.
        photosProvider.close()
        super.onCleared()
    }

    public fun applyDescription(descriptionId: Long) {
        // -1 is treated as no selection, so no lookup is made. An unknown id or a description
        // without text also leaves text null.
        val text: String? = if (descriptionId != -1L) {
            inspectionProvider.getDescription(descriptionId)?.text
        } else null
        // The call ends without changes if there is no text or no category chosen.
        if (text == null || this.chosenCategoryValue == null) return
        // The chosen category index selects the field that receives the description
        when (chosenCategory.get()) {
            // Assigns through the property setters, so a changed value is saved and notified,
            // while text equal to the current value changes nothing. Index 3 fills work and 4
            // fills recommendations; any index outside 0 to 5 is ignored.
            0 -> {
                scope = text
            }
            1 -> {
                history = text
            }
            2 -> {
                condition = text
            }
            3 -> {
                work = text
            }
            4 -> {
                recommendations = text
            }
            5 -> {
                other = text
            }
        }
    }
}
