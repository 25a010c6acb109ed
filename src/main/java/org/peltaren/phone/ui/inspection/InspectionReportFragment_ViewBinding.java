/*
 * Connects InspectionReportFragment's annotated fields to views in its inflated layout and routes
 * taps on four section headers to onHeaderClicked. The constructor first lets the base binding
 * wire inherited fields, then looks up each view by id; a missing id or a view of the wrong type
 * fails the lookup with an exception. unbind reverses this: it clears each field, detaches the
 * header listeners, then hands over to the base class.
 */
package org.peltaren.phone.ui.inspection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.peltaren.phone.R;
import org.peltaren.ui.common.view.PdfImageViewer;

public class InspectionReportFragment_ViewBinding extends InspectionBaseFragment_ViewBinding {
  /**
   * Held until unbind; non-null means the bindings are still active.
   */
  private InspectionReportFragment target6;

  /**
   * Header views are kept as plain View references so unbind can remove their click listeners.
   */
  private View specsHeaderView;
  private View headerSummaryView;
  private View headerDetailsView;
  /**
   * The inspection info header has no fragment field, so this reference is the only way unbind can
   * reach it.
   */
  private View headerInspectionInfoView;

  @UiThread
  public InspectionReportFragment_ViewBinding(final InspectionReportFragment fragment, View source) {
    // The base binding runs first, so inherited fields are set before this class binds its own.
    super(fragment, source);
    target6 = fragment;

    fragment.pageContainer = Utils.findRequiredViewAsType(source, R.id.fir_data_container, "field 'pageContainer'", ConstraintLayout.class);
    fragment.dataContainer = Utils.findRequiredViewAsType(source, R.id.fir_report_data, "field 'dataContainer'", ConstraintLayout.class);
    fragment.detailsSectionsList = Utils.findRequiredViewAsType(source, R.id.fir_details_sections, "field 'detailsSectionsList'", RecyclerView.class);
    fragment.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.fir_bottom_panel, "field 'bottomNavigationView'", BottomNavigationView.class);
    fragment.pdfImageViewer = Utils.findRequiredViewAsType(source, R.id.fir_pdf_viewer, "field 'pdfImageViewer'", PdfImageViewer.class);
    fragment.dateAddressView = Utils.findRequiredViewAsType(source, R.id.fir_value_date_address, "field 'dateAddressView'", TextView.class);
    fragment.dateInspectorView = Utils.findRequiredViewAsType(source, R.id.fir_value_date_inspector, "field 'dateInspectorView'", TextView.class);
    fragment.dateTimeView = Utils.findRequiredViewAsType(source, R.id.fir_value_date_time, "field 'dateTimeView'", TextView.class);
    fragment.specsStoriesView = Utils.findRequiredViewAsType(source, R.id.fir_value_stories, "field 'specsStoriesView'", TextView.class);
    fragment.specsAgeView = Utils.findRequiredViewAsType(source, R.id.fir_value_age, "field 'specsAgeView'", TextView.class);
    fragment.specsRepairView = Utils.findRequiredViewAsType(source, R.id.fir_value_last_repair, "field 'specsRepairView'", TextView.class);

    // One lookup serves both the field assignment and the click listener.
    View source_ = Utils.findRequiredView(source, R.id.fir_header_specs, "field 'specsHeader' and method 'onHeaderClicked'");
    fragment.specsHeader = Utils.castView(source_, R.id.fir_header_specs, "field 'specsHeader'", TextView.class);
    specsHeaderView = source_;
    // ButterKnife's debouncing listener ignores repeat taps that arrive before the previous one is
    // handled.
    source_.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam casts the clicked view to TextView, the parameter type of onHeaderClicked.
        fragment.onHeaderClicked(Utils.castParam(clicked, "doClick", 0, "onHeaderClicked", 0, TextView.class));
      }
    });

    fragment.summaryScropeView = Utils.findRequiredViewAsType(source, R.id.fir_value_scope, "field 'summaryScropeView'", TextView.class);
    fragment.summaryHistoryView = Utils.findRequiredViewAsType(source, R.id.fir_value_history, "field 'summaryHistoryView'", TextView.class);
    fragment.summaryConditionView = Utils.findRequiredViewAsType(source, R.id.fir_value_condition, "field 'summaryConditionView'", TextView.class);
    fragment.summaryWorkView = Utils.findRequiredViewAsType(source, R.id.fir_value_work, "field 'summaryWorkView'", TextView.class);
    fragment.summaryRecommendationsView = Utils.findRequiredViewAsType(source, R.id.fir_value_recommendations, "field 'summaryRecommendationsView'", TextView.class);
    fragment.summaryOtherView = Utils.findRequiredViewAsType(source, R.id.fir_value_other, "field 'summaryOtherView'", TextView.class);

    source_ = Utils.findRequiredView(source, R.id.fir_header_summary, "field 'headerSummary' and method 'onHeaderClicked'");
    fragment.headerSummary = Utils.castView(source_, R.id.fir_header_summary, "field 'headerSummary'", TextView.class);
    headerSummaryView = source_;
    source_.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onHeaderClicked(Utils.castParam(clicked, "doClick", 0, "onHeaderClicked", 0, TextView.class));
      }
    });

    source_ = Utils.findRequiredView(source, R.id.fir_header_details, "field 'headerDetails' and method 'onHeaderClicked'");
    fragment.headerDetails = Utils.castView(source_, R.id.fir_header_details, "field 'headerDetails'", TextView.class);
    headerDetailsView = source_;
    source_.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onHeaderClicked(Utils.castParam(clicked, "doClick", 0, "onHeaderClicked", 0, TextView.class));
      }
    });

    // Bound only for clicks; the view is not stored in any fragment field.
    source_ = Utils.findRequiredView(source, R.id.fir_header_inspection_info, "method 'onHeaderClicked'");
    headerInspectionInfoView = source_;
    source_.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onHeaderClicked(Utils.castParam(clicked, "doClick", 0, "onHeaderClicked", 0, TextView.class));
      }
    });
  }

  @Override
  public void unbind() {
    InspectionReportFragment target = this.target6;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so later calls see the bindings as gone.
    this.target6 = null;

    target.pageContainer = null;
    target.dataContainer = null;
    target.detailsSectionsList = null;
    target.bottomNavigationView = null;
    target.pdfImageViewer = null;
    target.dateAddressView = null;
    target.dateInspectorView = null;
    target.dateTimeView = null;
    target.specsStoriesView = null;
    target.specsAgeView = null;
    target.specsRepairView = null;
    target.specsHeader = null;
    target.summaryScropeView = null;
    target.summaryHistoryView = null;
    target.summaryConditionView = null;
    target.summaryWorkView = null;
    target.summaryRecommendationsView = null;
    target.summaryOtherView = null;
    target.headerSummary = null;
    target.headerDetails = null;

    // Removing the listeners drops the anonymous listeners that hold the fragment.
    specsHeaderView.setOnClickListener(null);
    specsHeaderView = null;
    headerSummaryView.setOnClickListener(null);
    headerSummaryView = null;
    headerDetailsView.setOnClickListener(null);
    headerDetailsView = null;
    headerInspectionInfoView.setOnClickListener(null);
    headerInspectionInfoView = null;

    // The base class unbinds last, the reverse of the constructor's order.
    super.unbind();
  }
}
