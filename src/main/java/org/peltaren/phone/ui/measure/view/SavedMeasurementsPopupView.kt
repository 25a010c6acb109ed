/*
 * A popup that lists saved Measure items and lets the user filter them by address. setMeasurements
 * copies the incoming list into autoSaves. From there filterMeasurements passes either the whole
 * list or the address matches to the adapter. Typing in the search box re-runs that filter on each
 * change. The panel height is chosen once for each show(), on the first setMeasurements call after
 * it. Preview mode keeps the search box visible and stops the close button from hiding the popup.
 */
package org.peltaren.phone.ui.measure.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lordaria.utils.AndroidUtils
import org.peltaren.core.model.Measure
import org.peltaren.phone.R
import org.peltaren.ui.common.view.ActionEditText
import org.peltaren.util.GravityUtils
import io.reactivex.functions.Consumer as g
import androidx.recyclerview.widget.RecyclerView

class SavedMeasurementsPopupView : ConstraintLayout {

    private val adapter = MeasurementAdapter()

    // Views of view_saved_measurements_popup, looked up by id.
    private val recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
    private val close_btn: View? get() = findViewById(R.id.close_btn)
    private val search: ActionEditText? get() = findViewById(R.id.search)
    private val linear_layout: LinearLayout get() = findViewById(R.id.linear_layout)

    /**
     * The full, unfiltered list; every filtered list shown in the adapter is rebuilt from it.
     */
    private val autoSaves = ArrayList<Measure>()

    /**
     * True after show(), so only the next setMeasurements call picks full-screen or compact
     * sizing; later calls keep that sizing.
     */
    private var checkOnFullSize = true

    var onMeasurementClicked: g<Measure>? = null

    /**
     * The adapter holds its own copy of the delete callback, so each assignment must be forwarded
     * to it.
     */
    var onDeleteMeasurementClicked: g<Measure>? = null
        set(value) {
            field = value
            adapter.setOnDeleteClicked(value)
        }

    /**
     * Turning preview mode on also forces the search box visible, whatever the list size.
     */
    var isPreviewMode = false
        set(value) {
            field = value
            adapter.setPreviewMode(value)
            updateSearchVisibility()
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_saved_measurements_popup, this, true)
        isClickable = true
        isFocusable = true
        setBackgroundResource(R.color.dialog_shadow)

        recycler_view?.layoutManager = LinearLayoutManager(context)
        recycler_view?.adapter = adapter
        // The lambda reads onMeasurementClicked at click time, so assigning it after construction
        // takes effect without re-registering.
        adapter.setOnItemClicked {
            onMeasurementClicked?.accept(it)
        }
        adapter.setOnDeleteClicked(onDeleteMeasurementClicked)
        adapter.setPreviewMode(isPreviewMode)
        close_btn?.setOnClickListener {
            if (!isPreviewMode) {
                hide()
            }
        }
        search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Each text change swaps the end icon and refilters immediately, so the list tracks
            // the query keystroke by keystroke.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSearchIcon()
                filterMeasurements()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        search?.setActionListener(object : ActionEditText.ActionListener {
            override fun onActionDone(): Boolean {
                AndroidUtils.hideKeyboard(search)
                filterMeasurements()
                return true
            }

            override fun onEndIconClick(): Boolean {
                return false
            }
        })
    }

    private fun updateSearchVisibility() {
        // With the threshold of 7, a list of 6 hides the search box unless preview mode is on,
        // while a list of 7 shows it.
        search?.visibility = if (autoSaves.size >= MIN_SEARCH_MEASUREMENTS_COUNT || isPreviewMode) {
            View.VISIBLE
        } else {
            // Clearing the text fires the watcher, which refilters to the full list, so a hidden
            // search box never leaves a stale filter applied.
            search?.setText("")
            View.GONE
        }
    }

    private fun updateSearchIcon() {
        val text = search?.text
        val icon = if (text?.isNotEmpty() == true) {
            R.drawable.ic_search_customers
        } else {
            R.drawable.ic_search_customers_disabled
        }
        search?.setEndIcon(ResourcesCompat.getDrawable(resources, icon, null))
    }

    /**
     * Full screen makes the container match its parent, and the recycler takes the leftover space
     * through height 0 and weight 1; otherwise both wrap their content.
     */
    private fun updateLayoutHeights(isFullScreen: Boolean) {
        val params = linear_layout.layoutParams
        params.height = if (isFullScreen) {
            ConstraintLayout.LayoutParams.MATCH_PARENT
        } else {
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        }
        linear_layout.layoutParams = params

        recycler_view.run {
            (layoutParams as LinearLayout.LayoutParams).apply {
                height = if (isFullScreen) {
                    0
                } else {
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                }
                weight = if (isFullScreen) 1f else 0f
            }.also {
                layoutParams = it
            }
        }
    }

    private fun filterMeasurements() {
        val query = search?.text?.toString() ?: ""
        val filtered = if (query.isEmpty()) {
            autoSaves
        } else {
            ArrayList<Measure>().apply {
                for (measure in autoSaves) {
                    // The match is a case-insensitive substring test, so "main" matches "12 Main
                    // St". A measure with a null address never matches a non-empty query.
                    if (measure.address?.contains(query, true) == true) {
                        add(measure)
                    }
                }
            }
        }
        adapter.setItems(filtered)
    }

    fun hide() {
        GravityUtils.setVisibility(this, View.GONE)
    }

    fun show() {
        GravityUtils.setVisibility(this, View.VISIBLE)
        // Re-arms the one-time sizing so the next list chooses its layout again.
        checkOnFullSize = true
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any visibility change of this view or of an ancestor clears the query.
        search?.setText("")
    }

    fun setMeasurements(measurements: List<Measure>?) {
        // Clearing happens before autoSaves is replaced, so the watcher filters the old list
        // first. The filterMeasurements call further down then shows the new one.
        search?.setText("")
        autoSaves.clear()
        if (measurements != null) {
            autoSaves.addAll(measurements)
        }
        if (checkOnFullSize) {
            checkOnFullSize = false
            // For example, 7 or more measurements give the full-screen layout and fewer give the
            // compact one.
            updateLayoutHeights(autoSaves.size >= MIN_SEARCH_MEASUREMENTS_COUNT)
        }
        if (autoSaves.isEmpty()) {
            // An empty list hides the popup without touching the adapter's current items.
            hide()
        } else {
            updateSearchVisibility()
            filterMeasurements()
        }
    }

    companion object {

        private const val MIN_SEARCH_MEASUREMENTS_COUNT = 7
    }
}
