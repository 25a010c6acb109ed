/*
 * Builds one page of a measurement PDF report: a shared page frame is inflated, a subclass layout
 * is placed in its content container, and the view tree is drawn onto a PdfDocument page.
 * Subclasses supply the layout id, heading, title, items, an optional background bitmap, and the
 * initialize and loadPageData hooks. renderPage calls initialize, then loadPageData, then binds
 * the header, and only after that starts, draws and finishes the PDF page. Page 1, or every page
 * when isHeaderOnEveryPage is set, shows page number, address, phone and a company logo or name;
 * other pages hide these and move the title up.
 */
package org.peltaren.ui.measure.pdf

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.measure.label.Cluster
import app.measure.label.DrawingSettings
import com.lordaria.utils.ErrorLogger
import com.squareup.picasso.Picasso
import org.peltaren.core.R
import org.peltaren.core.network.ApiService2
import org.peltaren.core.util.PdfUtils
import org.peltaren.util.geocoding.GeocodingHelper

@SuppressLint("InflateParams")
abstract class MeasurePdfPage(inflater: LayoutInflater,
                              protected val reportInfo: RoofMeasurement,
                              protected val drawingSettings: DrawingSettings) {
    protected val resources: Resources
    protected val rootView: ConstraintLayout
    /**
     * The frame view that holds the subclass layout, filled during init.
     */
    protected val contentContainer: ConstraintLayout

    protected abstract fun initialize()

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun getHeading(): String

    protected abstract fun loadPageData()

    /**
     * The hooks run before the page is started, so the data is bound before the view is measured
     * and drawn.
     */
    fun renderPage(document: PdfDocument, pageNumber: Int) {
        initialize()
        loadPageData()
        bindPageContent(pageNumber)

        val page = PdfUtils.startPdfPage(document, reportInfo.pageWidth, reportInfo.pageHeight,
            pageNumber)
        val canvas = page.canvas

        // The view is never attached to a window, so measure and layout must be called by hand
        // before draw, or nothing is positioned.
        rootView.measure(reportInfo.widthMeasureSpec, reportInfo.heightMeasureSpec)
        rootView.layout(0, 0, reportInfo.pageWidth, reportInfo.pageHeight)
        rootView.draw(canvas)

        document.finishPage(page)
    }

    open fun getBackgroundBitmap(): Bitmap? {
        return null
    }

    abstract fun getItems(): ArrayList<Cluster>
    abstract fun getPageTitle(): String

    /**
     * Shows the current user's company logo, or falls back to the company name when there is no
     * URL or loading fails.
     */
    private fun loadLogoImage() {
        val currentUser = ApiService2.getCurrentUser()
        var companyLogoUrl: String? = null

        if (currentUser?.company != null) {
            companyLogoUrl = currentUser.company.logoUrl
        }
        if (!TextUtils.isEmpty(companyLogoUrl)) {
            try {
                // Picasso get() loads synchronously, so the bitmap is set before the page is
                // drawn.
                val bitmap = Picasso.with(rootView.context).load(companyLogoUrl).get()
                rootView.findViewById<ImageView>(R.id.dashboard_company_logo).setImageBitmap(bitmap)
            } catch (e: Exception) {
                ErrorLogger.logException(e)
                showCompanyName()
            }

        } else {
            showCompanyName()
        }
    }

    /**
     * Hides the logo view and shows the company name, which is empty when there is no user or
     * company.
     */
    private fun showCompanyName() {
        val currentUser = ApiService2.getCurrentUser()
        var companyName = ""

        if (currentUser?.company != null) {
            companyName = currentUser.company.name
        }
        rootView.findViewById<ImageView>(R.id.dashboard_company_logo).visibility = View.GONE

        val textView = rootView.findViewById<View>(R.id.dashboard_company_name) as TextView?
        textView?.visibility = View.VISIBLE
        textView?.text = companyName
    }

    private fun bindPageContent(pageNumber: Int) {
        setTextOfView(R.id.page_title, getHeading())

        // Only page 1 keeps the header unless isHeaderOnEveryPage is set; for example, page 3 with
        // the flag off takes this branch.
        if (pageNumber != 1 && !drawingSettings.isHeaderOnEveryPage) {
            // Later pages hide the header details and move the title to the top
            val constraintSet = ConstraintSet()
            constraintSet.clone(rootView)
            constraintSet.setVisibility(R.id.report_address, View.GONE)
            constraintSet.setVisibility(R.id.dashboard_company_logo, View.GONE)
            constraintSet.setVisibility(R.id.dashboard_company_name, View.GONE)

            // Removes every existing constraint of the title so the two connects below fully set
            // its position.
            constraintSet.clear(R.id.page_title)

            // Moves the guideline to 7% of the height, and the title sits between the parent top
            // and this guideline.
            constraintSet.setGuidelinePercent(R.id.guideline, 0.07f)

            // Top to top of the parent
            constraintSet.connect(R.id.page_title, ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP)

            // Bottom to top of the guideline
            constraintSet.connect(R.id.page_title, ConstraintSet.BOTTOM,
                R.id.guideline, ConstraintSet.TOP)

            constraintSet.applyTo(rootView)

            rootView.measure(reportInfo.widthMeasureSpec, reportInfo.heightMeasureSpec)
            rootView.layout(0, 0, reportInfo.pageWidth, reportInfo.pageHeight)

            constraintSet.applyTo(rootView)
        } else {
            setTextOfView(R.id.page_number, resources.getString(R.string.page_number, pageNumber))

            // If the joined city, state and zip equal the stored address, the street is added on
            // its own line; otherwise the stored address is used unchanged.
            val address = GeocodingHelper.joinUnique(reportInfo.city, reportInfo.state, reportInfo.zip)

            if (address == reportInfo.address) {
                setTextOfView(R.id.report_address, reportInfo.street + "\n" + address)
            } else {
                setTextOfView(R.id.report_address, reportInfo.address)
            }

            val phone = reportInfo.phone

            val textView = rootView.findViewById<View>(R.id.phone) as TextView?
            if (textView != null) {
                // A null or empty phone hides the view; any other value shows it.
                textView.visibility = if (phone == null || phone.length == 0)
                    View.GONE
                else
                    View.VISIBLE
            }
            textView?.text = phone
            loadLogoImage()
        }
    }

    /**
     * An id that is not found in the view tree is ignored, so layouts may leave out any of these
     * views.
     */
    private fun setTextOfView(@IdRes id: Int, value: String?) {
        val textView = rootView.findViewById<View>(id) as TextView?
        textView?.text = value
    }

    init {
        this.resources = inflater.context.resources
        this.rootView = inflater.inflate(R.layout.measure_pdf_page, null, false) as ConstraintLayout
        this.contentContainer = this.rootView.findViewById<View>(R.id.prp_page_content) as ConstraintLayout

        // Attaches the subclass layout inside the content container.
        inflater.inflate(getLayoutId(), contentContainer, true)

        this.rootView.measure(reportInfo.widthMeasureSpec, reportInfo.heightMeasureSpec)
    }
}
