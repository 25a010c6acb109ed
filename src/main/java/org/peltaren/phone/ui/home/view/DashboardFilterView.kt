/*
 * Shows a filter panel with four groups of selectable items (filter fields, materials, job owners
 * and customer statuses), each laid out in a 20-span grid. Material and job-owner names are loaded
 * off the main thread from the catalog and customer providers, both at construction and whenever
 * the view becomes visible. The four recyclers are wired up once, on the first measure, because
 * each item's span is worked out from the filter group's measured width. Done reports the
 * selections to the callback, Clear resets them, and setFilterData restores an earlier filter,
 * waiting for a name load when the names are not there yet.
 */
package org.peltaren.phone.ui.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordaria.utils.AndroidUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import android.widget.TextView
import org.peltaren.core.database.provider.CatalogProvider
import org.peltaren.core.database.provider.CustomerProvider
import org.peltaren.phone.R
import org.peltaren.phone.ui.view.chooser.ChooserItem

class DashboardFilterView : ConstraintLayout {
    private val disposable = CompositeDisposable()

    private val filterAdapter = ChooserAdapter()
    private val ownerAdapter = ChooserAdapter()
    private val materialsAdapter = ChooserAdapter()
    private val statusAdapter = ChooserAdapter()

    /**
     * Width of one of the SPAN_COUNT columns, refreshed on every onMeasure; it stays 0 until the
     * first measure.
     */
    private var columnWidth = 0.0
    /**
     * Set once the adapters and layout managers are attached, so that repeated onMeasure passes do
     * not attach them again.
     */
    private var isGroupsSetUpped = false
    /**
     * Inflated without being attached to this layout and shared by all four span lookups, which
     * overwrite its title and icon before each measurement.
     */
    private val measuringItem: View

    var callback: FilterListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_dashboard_filter, this, true)
        // Passing false keeps this copy out of the view tree; it exists only to be measured.
        measuringItem = LayoutInflater.from(context).inflate(R.layout.view_filter_item, this, false)
        setBackgroundColor(Color.WHITE)

        // The layout editor preview skips the provider queries.
        if (!isInEditMode) {
            loadMaterials()
            loadJobOwners()
        }

        findViewById<TextView>(R.id.tvClear).setOnClickListener {
            clearFilters()
        }

        findViewById<TextView>(R.id.tvDone).setOnClickListener {
            // Filter fields and statuses are reported by itemId, while owners and materials are
            // reported by title, because their ids are only hash codes of the names.
            callback?.onItemFiltered(
                    DashboardFilter(
                            filterIds = filterAdapter.selectedItems.map { it.itemId },
                            jobOwners = ownerAdapter.selectedItems.map { it.title },
                            materials = materialsAdapter.selectedItems.map { it.title },
                            statuses = statusAdapter.selectedItems.map { it.itemId }
                    )
            )
        }
    }

    /**
     * The ids are the values the listener receives, and they do not follow display order: distance
     * is shown last but has id 1.
     */
    private fun createFilterItems(): ArrayList<ChooserItem> {
        return ArrayList<ChooserItem>().apply {
            add(ChooserItem.of(0, resources.getString(R.string.fd_filter_name)))
            add(ChooserItem.of(3, resources.getString(R.string.fd_filter_mail)))
            add(ChooserItem.of(2, resources.getString(R.string.fd_filter_address)))
            add(ChooserItem.of(1, resources.getString(R.string.fd_filter_distance)))
        }
    }

    private fun createColoredItem(workStatus: Int, title: String, @ColorRes iconTint: Int): ChooserItem {
        val color = ResourcesCompat.getColorStateList(resources, iconTint, null)
        return ChooserItem.ofWithIcon(workStatus, title, R.drawable.ic_circle_filter_status).apply {
            this.iconTint = color
        }
    }

    /**
     * Status ids run from -1 (lost lead) to 5 (done), and each item gets a circle icon tinted with
     * that status's colour.
     */
    private fun createStatusItems(): ArrayList<ChooserItem> {
        return ArrayList<ChooserItem>().apply {
            add(createColoredItem(-1, resources.getString(R.string.customer_status_lost_lead), R.color.customer_status_lost_lead))
            add(createColoredItem(0, resources.getString(R.string.customer_status_lead), R.color.customer_status_lead))
            add(createColoredItem(1, resources.getString(R.string.customer_status_opportunity), R.color.customer_status_opportunity))
            add(createColoredItem(2, resources.getString(R.string.customer_status_estimate), R.color.customer_status_estimate))
            add(createColoredItem(3, resources.getString(R.string.customer_status_sold), R.color.customer_status_sold))
            add(createColoredItem(4, resources.getString(R.string.customer_status_in_progress), R.color.customer_status_in_progress))
            add(createColoredItem(5, resources.getString(R.string.customer_status_done), R.color.customer_status_done))
        }
    }

    private fun setUpRecyclers() {
        if (isGroupsSetUpped) return
        isGroupsSetUpped = true

        // The material and owner groups receive a copy of whatever items have loaded by the first
        // measure; names that arrive later are set straight on the adapters by the load callbacks.
        setUpRecycler(findViewById<RecyclerView>(R.id.vdfGroupFilter), filterAdapter, createFilterItems())
        setUpRecycler(findViewById<RecyclerView>(R.id.vdfGroupMaterial), materialsAdapter, ArrayList(materialsAdapter.items.orEmpty()))
        setUpRecycler(findViewById<RecyclerView>(R.id.vdfGroupJobOwner), ownerAdapter, ArrayList(ownerAdapter.items.orEmpty()))
        setUpRecycler(findViewById<RecyclerView>(R.id.vdfGroupStatus), statusAdapter, createStatusItems())
    }

    private fun setUpRecycler(recyclerView: RecyclerView, adapter: ChooserAdapter, items: List<ChooserItem>) {
        val layoutManager = GridLayoutManager(context, SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            @SuppressLint("SetTextI18n")
            override fun getSpanSize(position: Int): Int {
                // Before the first measure there is no width to divide, so every item takes a
                // single span.
                if (columnWidth <= 0) return 1

                // Measure an off-screen copy of the item to find how many columns it needs
                val item = adapter.getItem(position)
                // The two extra characters make the measured width a little larger than the shown
                // title alone.
                measuringItem.findViewById<TextView>(R.id.filter_item_title).text = "${item.title}W "
                measuringItem.findViewById<TextView>(R.id.filter_item_title).setCompoundDrawablesWithIntrinsicBounds(item.iconRes ?: 0, 0, 0, 0)
                // A measure spec of 0 is UNSPECIFIED with size 0, so the item reports its natural
                // width.
                measuringItem.measure(0, 0)
                // Span count is the item's natural width divided by the column width, truncated
                // and at most the span count.
                // For example, a 360 px wide group gives 18 px columns, so a 100 px item takes 5
                // of the 20 spans.
                return (measuringItem.measuredWidth / columnWidth).toInt().coerceAtMost(SPAN_COUNT)
            }
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // The adapter is given the same layout manager the recycler uses.
        adapter.layoutManager = layoutManager
        adapter.setItems(items)
    }

    private fun loadJobOwners(onRefreshDone: Action? = null) {
        // An already filled group is not reloaded, and in that case onRefreshDone is not run.
        if (ownerAdapter.itemCount > 0) return

        val flowable = CustomerProvider(AndroidUtils.getContext())
                .customerNames
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        fun jobOwnersLoadCallback(owners: List<String>?) {
            val ownerItems = arrayListOf<ChooserItem>()
            // A null result leaves the list empty; each owner's id is the hash code of its name.
            owners?.forEach { item ->
                ownerItems.add(ChooserItem.of(item.hashCode(), item))
            }

            ownerAdapter.items = ownerItems
            // The group and its heading are hidden together when no owners were found.
            findViewById<RecyclerView>(R.id.vdfGroupJobOwner).visibility = if (ownerAdapter.itemCount <= 0) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvJobOwner).visibility = findViewById<RecyclerView>(R.id.vdfGroupJobOwner).visibility
            onRefreshDone?.run()
        }

        // Errors are only printed, so the group stays as it was.
        disposable.add(flowable.subscribe(::jobOwnersLoadCallback, { error -> error.printStackTrace() }))
    }

    private fun loadMaterials(onRefreshDone: Action? = null) {
        if (materialsAdapter.itemCount > 0) return

        // RxJava 2's fromCallable cannot emit null, so a missing name list becomes an empty list.
        val observable = Observable.fromCallable { CatalogProvider(AndroidUtils.getContext()).companyNames ?: arrayListOf<String>() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        fun materialsLoadCallback(materials: List<String>) {
            // Each material's id is the hash code of its name, in the same way as the job owners.
            materialsAdapter.items = materials.map { ChooserItem.of(it.hashCode(), it) }
            findViewById<RecyclerView>(R.id.vdfGroupMaterial).visibility = if (materialsAdapter.itemCount <= 0) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tvMaterialUsed).visibility = findViewById<RecyclerView>(R.id.vdfGroupMaterial).visibility
            onRefreshDone?.run()
        }

        disposable.add(observable.subscribe(::materialsLoadCallback, { error -> error.printStackTrace() }))
    }

    private fun setChosenMaterials(filterData: DashboardFilter) {
        // Materials are matched back by title; a saved name that is no longer in the list maps to
        // a null entry.
        val itemList = filterData.materials.map { materialsAdapter.items.firstOrNull { item -> it == item.title } }
        materialsAdapter.updateSelection(itemList)
    }

    private fun setChosenJobOwners(filterData: DashboardFilter) {
        val itemList = filterData.jobOwners.map { ownerAdapter.items.firstOrNull { item -> it == item.title } }
        ownerAdapter.updateSelection(itemList)
    }

    /**
     * Also called by setFilterData(null), so restoring an empty filter notifies onReset as well.
     */
    fun clearFilters() {
        filterAdapter.clearSelection()
        materialsAdapter.clearSelection()
        ownerAdapter.clearSelection()
        statusAdapter.clearSelection()

        callback?.onReset()
    }

    override fun onDetachedFromWindow() {
        // clear() cancels pending loads but, unlike dispose(), leaves the container usable for
        // loads started after the view is reattached.
        disposable.clear()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Only the filter group's width is measured, and this column width is used for the span
        // lookups of all four grids.
        columnWidth = findViewById<RecyclerView>(R.id.vdfGroupFilter).measuredWidth / SPAN_COUNT.toDouble()
        setUpRecyclers()
    }

    fun setFilterData(filterData: DashboardFilter?) {
        if (filterData == null) {
            clearFilters()
        } else {
            // Ids with no matching item map to null entries in the selection list.
            filterAdapter.updateSelection(filterData.filterIds.map { id -> filterAdapter.items.firstOrNull { it.itemId == id } })
            statusAdapter.updateSelection(filterData.statuses.map { id -> statusAdapter.items.firstOrNull { it.itemId == id } })

            // When no materials have loaded yet, the selection is applied from the load callback
            // after the items are set, on the main thread.
            if (materialsAdapter.items.isNullOrEmpty()) {
                loadMaterials(Action { setChosenMaterials(filterData) })
            } else {
                setChosenMaterials(filterData)
            }

            if (ownerAdapter.items.isNullOrEmpty()) {
                loadJobOwners(Action { setChosenJobOwners(filterData) })
            } else {
                setChosenJobOwners(filterData)
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Showing the panel retries any load that left its group empty; groups that already have
        // items return early.
        if (visibility == View.VISIBLE) {
            loadMaterials()
            loadJobOwners()
        }
    }

    companion object {
        /**
         * The grid width is divided into 20 columns, and an item's span is capped at this number.
         */
        private const val SPAN_COUNT = 20
    }
}
