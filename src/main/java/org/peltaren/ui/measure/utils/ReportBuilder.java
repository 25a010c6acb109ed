/*
 * Builds PDF roof reports and preview bitmaps from saved measurement projects. The public report
 * methods wrap the build in Observable.fromCallable, so nothing runs until subscription and thrown
 * exceptions arrive as errors. A build loads the project or takes a given RoofMeasurement, fills
 * in name, phone and address, then generateReport makes the output file, applies the report
 * drawing settings, renders a fixed page list in order with each page's leftover clusters on grid
 * pages, writes the PDF and logs analytics. ReportResult carries the file path, report name,
 * success flag and the bitmaps captured while rendering, sorted by page type.
 */
package org.peltaren.ui.measure.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.core.content.res.ResourcesCompat;

import app.measure.label.BitmapRenderer;
import app.measure.label.Cluster;
import app.measure.label.DrawingSettings;

import com.lordaria.utils.AndroidUtils;
import com.lordaria.utils.ErrorLogger;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.peltaren.core.AppResources;
import org.peltaren.core.database.provider.CustomerProvider;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.model.Customer2;
import org.peltaren.core.model.Measure;
import org.peltaren.core.util.CustomerFileStore;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.pdf.ClusterGridPage;
import org.peltaren.ui.measure.pdf.MeasurePdfPage;
import org.peltaren.ui.measure.pdf.PitchPage;
import org.peltaren.ui.measure.pdf.RoofAreaPage;
import org.peltaren.ui.measure.pdf.RoofAreaReportPage;
import org.peltaren.ui.measure.pdf.RoofMeasurement;
import org.peltaren.ui.measure.pdf.SummaryPage;
import org.peltaren.util.Analytics;
import org.peltaren.util.Analytics.AnalyticsParams;

public class ReportBuilder {

  /**
   * Pixel size of report pages; the width also goes into the drawing settings.
   */
  public static final int IMAGE_WIDTH = 2048;
  public static final int IMAGE_HEIGHT = 1536;

  /**
   * Argument 1 is the address text and argument 2 the millisecond timestamp, printed as
   * abbreviated month name, month number, four-digit year, then 24-hour hour, minute and second.
   */
  private static final String FILE_NAME_FORMAT = "%1$s_%2$tb_%2$tm_%2$tY_%2$tH_%2$tM_%2$tS.pdf";

  /**
   * Each grid page takes the remaining clusters and getItems returns those it could not place; the
   * loop ends only when that list is empty. Every grid page rendered in one call gets the same
   * pageNumber.
   */
  private static void writeClusterPages(
      MeasurePdfPage page,
      ReportResult report,
      ArrayList<Cluster> items,
      LayoutInflater inflater,
      PdfDocument pdfDocument,
      RoofMeasurement reportInfo,
      DrawingSettings settings,
      int pageNumber) {
    while (items.size() > 0) {
      final ClusterGridPage gridPage =
          new ClusterGridPage(
              inflater, reportInfo, settings, page.getPageTitle(), items, page, report);
      gridPage.renderPage(pdfDocument, pageNumber);
      items = gridPage.getItems();
    }
  }

  /**
   * Returns null when the project file cannot be read; the unit is always feet, whatever the
   * project stores.
   */
  private static Bitmap renderBitmap(Resources resources, String filePath, DrawingSettings settings) {
    Bitmap mainBitmap = null;
    MeasureProject project = MeasureStateSerializer.readState(filePath);
    if (project != null) {
      RoofMeasurement info =
          new RoofMeasurement.RoofMeasurementBuilder()
              .setRoofs(project.getRoofs())
              .setGroundResolution(project.getResolution())
              .setUnit(MeasureUnit.FEET)
              .build();
      BitmapRenderer bitmapRenderer = new BitmapRenderer(resources, settings);
      mainBitmap = bitmapRenderer.render(info);
    }
    return mainBitmap;
  }

  public static Bitmap createPreview(Context context, String projectFilePath) {
    final DrawingSettings settings = new DrawingSettings(context.getResources());
    configureSettings(context, settings);
    return renderBitmap(context.getResources(), projectFilePath, settings);
  }

  /**
   * Line width is 1% and text 1.2% of the longer side: 1000 by 800 gives a line width of 10 and a
   * text size of 12.
   */
  public static Bitmap renderScaledBitmap(
      Resources resources, String filePath, int width, int height) {
    float maxSide = Math.max(height, width);
    final DrawingSettings settings = new DrawingSettings(resources);
    settings.setImageWidth(width);
    settings.setImageHeight(height);
    settings.setLineWidth(maxSide * 0.01f);
    float textSize = maxSide * 0.012f;
    settings.setFontSize(textSize);
    settings.setLabelSize(textSize);
    return renderBitmap(resources, filePath, settings);
  }

  /**
   * Creates a report for the given measurement with default drawing settings.
   *
   * @param context app context
   * @param customerId customer id.
   * @param measurementId measurement id.
   */
  public static Observable<ReportResult> createReport(
      final Context context, final int customerId, final int measurementId) {
    final DrawingSettings settings = new DrawingSettings(context.getResources());
    return createReportAsync(context, settings, customerId, measurementId);
  }

  /**
   * Runs only on subscription; a failure inside, such as a missing measurement, reaches the
   * subscriber as onError.
   */
  public static Observable<ReportResult> createReportAsync(
      final Context context,
      final DrawingSettings settings,
      final int customerId,
      final int measureId) {
    return Observable.fromCallable(
        () -> {
          return buildReportFromMeasurement(measureId, customerId, context, settings);
        });
  }

  public static Observable<ReportResult> createReportAsyncWithInfo(
      final Context context,
      final DrawingSettings settings,
      final int customerId,
      final int measureId,
      final RoofMeasurement reportInfo) {
    return Observable.fromCallable(
        () -> buildReportFromInfo(reportInfo, customerId, measureId, context, settings));
  }

  /**
   * A null or empty address is passed on unchanged; String.format prints a null address as "null".
   * The result is then sanitized and made unique under the customer's "Measures" part.
   */
  private static File createReportFile(int customerId, int measureId, String address) {
    long timestamp = System.currentTimeMillis();
    // the address is part of the file name, so path separators are replaced
    String address2 = address;
    if (!TextUtils.isEmpty(address)) {
      address2 = address.replace("/", "_");
    }
    String fileName =
        CustomerFileStore.sanitizeFileName(String.format(FILE_NAME_FORMAT, address2, timestamp));
    return CustomerFileStore.getUniquePartFile(customerId, measureId, "Measures", fileName, true);
  }

  private static RoofMeasurement.RoofMeasurementBuilder buildReportInfo(MeasureProject project) {
    return new RoofMeasurement.RoofMeasurementBuilder()
        .setPageHeight(IMAGE_HEIGHT)
        .setPageWidth(IMAGE_WIDTH)
        .setGroundResolution(project.getResolution())
        .setUnit(project.getUnits())
        .setBounds(MeasureUtils2.unionBounds(project.getRoofs()))
        .setRoofs(project.getRoofs());
  }

  /**
   * Overwrites all these fields on the given settings, so values a caller set for them beforehand
   * do not survive a report build.
   */
  private static void configureSettings(Context context, DrawingSettings renderer) {
    Resources res = context.getResources();
    int lineWidth = res.getDimensionPixelSize(AppResources.DimenIds.report_line_width);
    renderer.setLineWidth(lineWidth);
    renderer.setImageWidth(IMAGE_WIDTH);
    renderer.setImageHeight(2048);
    int textSize = res.getDimensionPixelSize(AppResources.DimenIds.report_font_size);
    renderer.setFontSize(textSize);
    renderer.setMarginSize(res.getDimensionPixelSize(AppResources.DimenIds.report_margin_size));
    renderer.setStrokeWidth(lineWidth);
    renderer.setLabelSize(res.getDimensionPixelSize(AppResources.DimenIds.report_label_size));
    renderer.setGridColor(Color.GRAY);
    renderer.setGridSpacing(res.getDimensionPixelSize(AppResources.DimenIds.report_grid_spacing));
    renderer.setLineColor(ResourcesCompat.getColor(res, AppResources.ColorIds.report_line_color, null));
    int titleSize = res.getDimensionPixelSize(AppResources.DimenIds.report_title_size);
    renderer.setTitleSize(titleSize);
    renderer.setBorderWidth(lineWidth);
    renderer.setPadding(res.getDimensionPixelSize(AppResources.DimenIds.report_padding));
    renderer.setLabelPadding(res.getDimensionPixelSize(AppResources.DimenIds.report_label_padding));
    renderer.setTextColor(ResourcesCompat.getColor(res, AppResources.ColorIds.report_text_color, null));
    renderer.setAccentColor(ResourcesCompat.getColor(res, AppResources.ColorIds.report_accent_color, null));
    final Typeface typeface = ResourcesCompat.getFont(context, AppResources.FontIds.report_font);
    if (typeface != null) {
      renderer.setTypeface(typeface);
    }
  }

  /**
   * The file is created before any rendering. Each page takes the next number and its grid pages
   * the number after it: a summary with leftover clusters is page 1, its grids page 2, and the
   * next page is 3.
   */
  private static ReportResult generateReport(
      Context context,
      DrawingSettings settings,
      int customerId,
      int measurementId,
      String address,
      String reportName,
      RoofMeasurement reportInfo) {
    final LayoutInflater inflater = LayoutInflater.from(context);
    final File pdf = createReportFile(customerId, measurementId, address);
    configureSettings(context, settings);
    final List<MeasurePdfPage> pages = createPages(inflater, settings, reportInfo);
    PdfDocument pdfDocument = new PdfDocument();
    int pageNumber = 0;
    final ReportResult reportResult = new ReportResult(pdf.getPath(), reportName, true);
    try (FileOutputStream outputStream = new FileOutputStream(pdf)) {
      // Pages are taken from the front, so they render in the createPages order.
      while (pages.size() > 0) {
        MeasurePdfPage p = pages.get(0);
        pages.remove(0);
        p.renderPage(pdfDocument, ++pageNumber);
        // Only pages that produced a background bitmap are captured in the result.
        if (p.getBackgroundBitmap() != null) {
          reportResult.setPageBitmap(p, p.getBackgroundBitmap());
        }
        ArrayList<Cluster> items = p.getItems();
        if (!items.isEmpty()) {
          writeClusterPages(
              p, reportResult, items, inflater, pdfDocument, reportInfo, settings, ++pageNumber);
        }
      }
      pdfDocument.writeTo(outputStream);
    } catch (Exception e) {
      ErrorLogger.log(e);
      reportResult.canCreateReport = false;
      pdf.delete();
    } finally {
      // Closes the document whether writing succeeded or failed.
      pdfDocument.close();
    }
    logReportGenerated(reportInfo, pages.size());
    return reportResult;
  }

  /**
   * Returns the stored customer's phone, or null when no customer has this id; the provider is
   * closed after the lookup.
   */
  private static String getCustomerName(int customerId) {
    final CustomerProvider customerProvider = new CustomerProvider(AndroidUtils.getContext());
    final Customer2 c = customerProvider.getCustomer(customerId);
    String customerName = null;
    if (c != null) {
      customerName = c.getPhone();
    }
    customerProvider.close();
    return customerName;
  }

  /**
   * Order is fixed: summary, roof area, a second roof area page built with true when measured
   * children exist, roof area report, then pitch.
   */
  private static List<MeasurePdfPage> createPages(
      LayoutInflater inflater, DrawingSettings settings, RoofMeasurement reportInfo) {

    List<MeasurePdfPage> pages = new ArrayList<>();
    pages.add(new SummaryPage(inflater, reportInfo, settings));
    pages.add(new RoofAreaPage(inflater, reportInfo, settings));
    if (reportInfo.hasMeasuredChildren()) {
      pages.add(new RoofAreaPage(inflater, reportInfo, settings, true));
    }
    pages.add(new RoofAreaReportPage(inflater, reportInfo, settings));
    pages.add(new PitchPage(inflater, reportInfo, settings));
    return pages;
  }

  /**
   * A null info gives a result that is not creatable. Name and phone in the info win over the
   * stored measurement label and customer phone, but the result's report name is the info's own
   * name, without that fallback.
   */
  private static ReportResult buildReportFromInfo(
      RoofMeasurement reportInfo,
      int customerId,
      int measurementId,
      Context context,
      DrawingSettings settings)
      throws Exception {
    if (reportInfo == null) return new ReportResult(false);
    String measurementName =
        new MeasurementProvider(AndroidUtils.getContext())
            .buildMeasurementLabel(customerId, measurementId);
    String customerPhone = getCustomerName(customerId);
    RoofMeasurement.RoofMeasurementBuilder builder =
        new RoofMeasurement.RoofMeasurementBuilder()
            .setRoofs(reportInfo.getRoofs())
            .setBounds(MeasureUtils2.unionBounds(reportInfo.getRoofs()))
            .setGroundResolution(reportInfo.getGroundResolution())
            .setUnit(reportInfo.getUnit())
            .setPageHeight(IMAGE_HEIGHT)
            .setPageWidth(IMAGE_WIDTH)
            .setName(!TextUtils.isEmpty(reportInfo.getName()) ? reportInfo.getName() : measurementName)
            .setPhone(!TextUtils.isEmpty(reportInfo.getPhone()) ? reportInfo.getPhone() : customerPhone)
            .setCity(reportInfo.getCity())
            .setState(reportInfo.getState())
            .setZip(reportInfo.getZip())
            .setStreet(reportInfo.getStreet())
            .setAddress(reportInfo.getAddress());

    return generateReport(
        context,
        settings,
        customerId,
        measurementId,
        reportInfo.getAddress(),
        reportInfo.getName(),
        builder.build());
  }

  /**
   * Needs a stored measurement with this id. A project that cannot be read or has any incomplete
   * roof gives a result that is not creatable.
   */
  private static ReportResult buildReportFromMeasurement(
      int measurementId, int customerId, Context context, DrawingSettings settings)
      throws Exception {
    MeasurementProvider measurementProvider = new MeasurementProvider(AndroidUtils.getContext());
    final Measure m = measurementProvider.findMeasurement(measurementId);
    MeasureProject project = MeasureStateSerializer.readState(m.getSavePath());
    if (project == null || !project.areAllRoofsComplete()) {
      return new ReportResult(false);
    }
    String measurementName = measurementProvider.buildMeasurementLabel(customerId, measurementId);
    String customerName = getCustomerName(customerId);
    RoofMeasurement.RoofMeasurementBuilder builder = buildReportInfo(project);
    builder.setName(measurementName);
    builder.setPhone(customerName);
    builder.setCity(m.getCity());
    builder.setState(m.getState());
    builder.setZip(m.getZipCode());
    builder.setStreet(m.getStreetAddress());
    builder.setAddress(m.getAddress());
    RoofMeasurement info = builder.build();
    return generateReport(
        context, settings, customerId, measurementId, info.getAddress(), measurementName, info);
  }

  /**
   * Sends street, city, zip and state when a street is set, else the whole address; the sloped
   * area is converted from square meters to square feet and rounded to two places.
   */
  private static void logReportGenerated(RoofMeasurement conf, int pages) {
    final AnalyticsParams props = new AnalyticsParams();
    if (TextUtils.isEmpty(conf.getStreet())) {
      props.put("Property Address", conf.getAddress());
    } else {
      props.put("Property Address", conf.getStreet());
      props.put("Property City", conf.getCity());
      props.put("Property Zip", conf.getZip());
      props.put("Property State", conf.getState());
    }
    props.put(
        "Roof SqFt (Area)",
        MeasureUtils2.roundToPlaces(MeasureUtils2.squareMetersToSquareFeet(conf.getSlopedArea()), 2));
    Analytics.getInstance().trackEvent("Generated Roof Report", props);
    Analytics.getInstance()
        .trackEventWithValue(
            "Produced a report",
            "Sketch a measurement",
            conf.getFullAddress(),
            (long) pages);
  }

  public static class ReportResult {

    private Bitmap firstBitmap;

    private Bitmap drawingBitmap;

    private Bitmap extraBitmap;

    private String filePath = "";

    private String reportName = "";

    private LinkedHashMap<Cluster, Bitmap> pageClusterBitmaps = new LinkedHashMap<>();

    private LinkedHashMap<Cluster, Bitmap> drawingClusterBitmaps = new LinkedHashMap<>();

    private LinkedHashMap<Cluster, Bitmap> extraClusterBitmaps = new LinkedHashMap<>();

    /**
     * generateReport sets this false directly when writing the PDF fails.
     */
    private boolean canCreateReport;

    public ReportResult() {}

    private ReportResult(boolean canCreateReport) {
      this.canCreateReport = canCreateReport;
    }

    private ReportResult(String pdfFileName, String reportName, boolean canCreateReport) {
      this.filePath = pdfFileName;
      this.reportName = reportName;
      this.canCreateReport = canCreateReport;
    }

    /**
     * Report page goes to drawingBitmap and pitch page to extraBitmap; of all other pages only the
     * first one captured is kept, so after summary and roof area pages firstBitmap is the
     * summary's.
     */
    private void setPageBitmap(MeasurePdfPage page, Bitmap bitmap) {
      if (page instanceof RoofAreaReportPage) {
        drawingBitmap = bitmap;
      } else if (page instanceof PitchPage) {
        extraBitmap = bitmap;
      } else if (firstBitmap == null) {
        firstBitmap = bitmap;
      }
    }

    /**
     * Only shrinks, keeping the aspect ratio: 2048 by 1536 scaled to width 1024 has factor 0.5 and
     * height 768. The original is recycled, so bitmaps returned earlier become unusable; a width
     * of 0 or less, or a narrower bitmap, is returned unchanged.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width) {
      if (width > 0 && bitmap != null && bitmap.getWidth() > width) {
        double factor = (double) width / bitmap.getWidth();
        // scale bitmap
        int height = (int) (factor * bitmap.getHeight());
        Bitmap b = Bitmap.createScaledBitmap(bitmap, width, height, false);
        bitmap.recycle();
        bitmap = b;
      }
      return bitmap;
    }

    /**
     * Routes by page type like setPageBitmap, but clusters from every other page share one map;
     * insertion order is kept.
     */
    public void putClusterBitmap(
        MeasurePdfPage page, Cluster cluster, Bitmap drawingClusterBitmap) {
      if (page instanceof RoofAreaReportPage) {
        drawingClusterBitmaps.put(cluster, drawingClusterBitmap);
      } else if (page instanceof PitchPage) {
        extraClusterBitmaps.put(cluster, drawingClusterBitmap);
      } else {
        pageClusterBitmaps.put(cluster, drawingClusterBitmap);
      }
    }

    /**
     * @return whether the sketch can produce a report.
     */
    public boolean isCreatable() {
      return canCreateReport;
    }

    /**
     * The scaled bitmap replaces the stored one, so a later call with a larger width cannot
     * enlarge it again.
     */
    public Bitmap getDrawingBitmap(int width) {
      drawingBitmap = scaleBitmap(drawingBitmap, width);
      return drawingBitmap;
    }

    public LinkedHashMap<Cluster, Bitmap> getDrawingClusterBitmaps() {
      return drawingClusterBitmaps;
    }

    public Bitmap getFirstBitmap(int width) {
      firstBitmap = scaleBitmap(firstBitmap, width);
      return firstBitmap;
    }

    public LinkedHashMap<Cluster, Bitmap> getPageClusterBitmaps() {
      return pageClusterBitmaps;
    }

    public String getFilePath() {
      return filePath;
    }

    public Bitmap getExtraBitmap(int width) {
      extraBitmap = scaleBitmap(extraBitmap, width);
      return extraBitmap;
    }

    public LinkedHashMap<Cluster, Bitmap> getExtraClusterBitmaps() {
      return extraClusterBitmaps;
    }

    public String getReportName() {
      return reportName;
    }

    /**
     * Ignores the cluster maps and the creatable flag.
     */
    public boolean isEmpty() {
      return TextUtils.isEmpty(filePath)
          && TextUtils.isEmpty(reportName)
          && firstBitmap == null
          && drawingBitmap == null
          && extraBitmap == null;
    }
  }
}
