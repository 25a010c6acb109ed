/*
 * Holds one mutable set of rendering values that a drawing is painted with. The constructor
 * derives every default size from the screen density of the given resources, and the getters and
 * setters then let callers override the values one by one. Sizes are pixels, colours are ARGB
 * ints, and the show flags pick which parts get drawn. textPaint and backgroundPaint build new
 * Paint objects from the current values on each call, so a setter called before them shows up in
 * the paint they return, while paints taken earlier keep the old values.
 */
package app.measure.label;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * How a measurement drawing is rendered into a bitmap (report pages, previews): image size,
 * widths, fonts and colours, and which parts are shown (outline, fill, line labels, lengths,
 * pitches, points, grid, parapets, the texts inside the planes). The report pages change these
 * between pages; the customise screen sets the user's choices.
 */
public class DrawingSettings {
    /**
     * May be null; the constructor then uses a density of 1, and getResources hands the null back.
     */
    private final Resources resources;
    /**
     * Display density multiplier, read once at construction. Every default size below is a dp
     * value times this, so density 2.625 gives a line width of 5.25 px.
     */
    private final float density;

    /**
     * Default output bitmap size in pixels, a 4:3 frame (2048 / 1536 = 4/3); it is not derived
     * from density.
     */
    private int imageWidth = 2048;
    private int imageHeight = 1536;
    private float lineWidth;
    /**
     * Final copy of the starting line width, so callers can return to it after setLineWidth. It
     * never follows later changes.
     */
    private final float defaultLineWidth;
    private float fontSize;
    private float labelSize;
    private float titleSize;
    private float marginSize;
    private float strokeWidth;
    private float borderWidth;
    private float paddingSize;
    private float labelPadding;
    private float gridSpacing;
    private int gridColor = Color.LTGRAY;
    private int lineColor = Color.BLACK;
    private int fillColor = Color.WHITE;
    private int textColor = Color.BLACK;
    private int accentColor = Color.BLUE;
    private int parapetColor = Color.DKGRAY;
    /**
     * ARGB int whose high byte 0x66 is the alpha, so parapet areas are filled partly see-through
     * over what lies beneath.
     */
    private int parapetFillColor = 0x66888888;
    private float parapetLineWidth;
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * Starts at 1, the same value that getDefaultScale and getBaseScale return.
     */
    private float scale = 1f;

    private boolean showLabels = true;
    private boolean showLengths = true;
    private boolean showPitches = true;
    private boolean showDimensions = true;
    /**
     * Flags without an initialiser start false, so points, grid, fill, arrows, area filling,
     * subtraction and the header on every page stay off until they are set.
     */
    private boolean showPoints;
    private boolean showGrid;
    private boolean showFill;
    private boolean showOutline = true;
    private boolean showText = true;
    private boolean showParapets = true;
    private boolean showArrows;
    private boolean fillAreas;
    private boolean showAreas = true;
    private boolean subtractDrawing;
    private boolean detailed = true;
    private boolean headerOnEveryPage;

    public DrawingSettings(Resources resources) {
        this.resources = resources;
        // With null resources the sizes below become plain pixel counts, because density is 1.
        this.density = resources != null ? resources.getDisplayMetrics().density : 1f;
        // Each default is a dp size times density; with density 2, lines are 4 px, fonts 24 px,
        // labels 20 px, titles 32 px and the grid step 48 px.
        lineWidth = 2 * density;
        defaultLineWidth = lineWidth;
        // Parapet, stroke and border widths copy the line width value only at this point; a later
        // setLineWidth does not carry over to them.
        parapetLineWidth = lineWidth;
        fontSize = 12 * density;
        labelSize = 10 * density;
        titleSize = 16 * density;
        marginSize = 16 * density;
        strokeWidth = lineWidth;
        borderWidth = lineWidth;
        paddingSize = 4 * density;
        labelPadding = 2 * density;
        gridSpacing = 24 * density;
    }

    public Resources getResources() {
        return resources;
    }

    /** The space around a label's text. */
    public float padding() {
        // Returns labelPadding, not the paddingSize that getPadding returns; the two values are
        // set separately.
        return labelPadding;
    }

    /** The paint of the labels' text. */
    public Paint textPaint() {
        // A new Paint is made on each call, so a caller that changes its paint does not affect
        // other callers. The text size comes from labelSize, not fontSize.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(labelSize);
        paint.setTypeface(typeface);
        return paint;
    }

    /** The paint behind the labels' text. */
    public Paint backgroundPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // White at alpha 220 of 255, about 86% opaque, whatever fillColor holds. The alpha is set
        // after setColor because setColor also replaces the alpha.
        paint.setColor(Color.WHITE);
        paint.setAlpha(220);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Reads the same field that setShowAreas writes; it is the only flag getter here named without
     * the get or is prefix.
     */
    public boolean showsAreas() {
        return showAreas;
    }

    public void setShowAreas(boolean showAreas) {
        this.showAreas = showAreas;
    }

    public int getImageWidth() { return imageWidth; }
    public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
    public int getImageHeight() { return imageHeight; }
    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public float getDefaultLineWidth() { return defaultLineWidth; }
    public float getFontSize() { return fontSize; }
    public void setFontSize(float fontSize) { this.fontSize = fontSize; }
    public float getLabelSize() { return labelSize; }
    public void setLabelSize(float labelSize) { this.labelSize = labelSize; }
    public float getTitleSize() { return titleSize; }
    public void setTitleSize(float titleSize) { this.titleSize = titleSize; }
    public float getMarginSize() { return marginSize; }
    public void setMarginSize(float marginSize) { this.marginSize = marginSize; }
    public float getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(float strokeWidth) { this.strokeWidth = strokeWidth; }
    public float getBorderWidth() { return borderWidth; }
    public void setBorderWidth(float borderWidth) { this.borderWidth = borderWidth; }
    public float getPadding() { return paddingSize; }
    public void setPadding(float padding) { this.paddingSize = padding; }
    public float getLabelPadding() { return labelPadding; }
    public void setLabelPadding(float labelPadding) { this.labelPadding = labelPadding; }
    public float getGridSpacing() { return gridSpacing; }
    public void setGridSpacing(float gridSpacing) { this.gridSpacing = gridSpacing; }
    public int getGridColor() { return gridColor; }
    public void setGridColor(int gridColor) { this.gridColor = gridColor; }
    public int getLineColor() { return lineColor; }
    public void setLineColor(int lineColor) { this.lineColor = lineColor; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int fillColor) { this.fillColor = fillColor; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getAccentColor() { return accentColor; }
    public void setAccentColor(int accentColor) { this.accentColor = accentColor; }
    public int getParapetColor() { return parapetColor; }
    public void setParapetColor(int parapetColor) { this.parapetColor = parapetColor; }
    public int getParapetFillColor() { return parapetFillColor; }
    public void setParapetFillColor(int parapetFillColor) { this.parapetFillColor = parapetFillColor; }
    public float getParapetLineWidth() { return parapetLineWidth; }
    public void setParapetLineWidth(float parapetLineWidth) { this.parapetLineWidth = parapetLineWidth; }
    public Typeface getTypeface() { return typeface; }
    public void setTypeface(Typeface typeface) { this.typeface = typeface; }

    /** The zoom of the drawing inside the image; 1 fits the planes to the image. */
    public float getScale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }
    /**
     * Both return a constant 1 and do not follow setScale, so they give the fitted zoom to reset
     * to.
     */
    public float getDefaultScale() { return 1f; }
    public float getBaseScale() { return 1f; }

    public boolean getShowLabels() { return showLabels; }
    public void setShowLabels(boolean showLabels) { this.showLabels = showLabels; }
    public boolean getShowLengths() { return showLengths; }
    public void setShowLengths(boolean showLengths) { this.showLengths = showLengths; }
    public boolean getShowPitches() { return showPitches; }
    public void setShowPitches(boolean showPitches) { this.showPitches = showPitches; }
    public boolean getShowDimensions() { return showDimensions; }
    public void setShowDimensions(boolean showDimensions) { this.showDimensions = showDimensions; }
    public boolean getShowPoints() { return showPoints; }
    public void setShowPoints(boolean showPoints) { this.showPoints = showPoints; }
    public boolean getShowGrid() { return showGrid; }
    public void setShowGrid(boolean showGrid) { this.showGrid = showGrid; }
    public boolean getShowFill() { return showFill; }
    public void setShowFill(boolean showFill) { this.showFill = showFill; }
    public boolean getShowOutline() { return showOutline; }
    public void setShowOutline(boolean showOutline) { this.showOutline = showOutline; }
    public boolean getShowText() { return showText; }
    public void setShowText(boolean showText) { this.showText = showText; }
    public boolean getShowParapets() { return showParapets; }
    public void setShowParapets(boolean showParapets) { this.showParapets = showParapets; }
    public boolean getShowArrows() { return showArrows; }
    public void setShowArrows(boolean showArrows) { this.showArrows = showArrows; }
    public boolean getFillAreas() { return fillAreas; }
    public void setFillAreas(boolean fillAreas) { this.fillAreas = fillAreas; }
    public boolean getSubtractDrawing() { return subtractDrawing; }
    public void setSubtractDrawing(boolean subtractDrawing) { this.subtractDrawing = subtractDrawing; }

    /** The detailed report: summaries and legends beside the drawings. */
    public boolean isDetailed() { return detailed; }
    public void setDetailed(boolean detailed) { this.detailed = detailed; }

    /** Whether every page (not only the first) shows the full header. */
    public boolean isHeaderOnEveryPage() { return headerOnEveryPage; }
    public void setHeaderOnEveryPage(boolean headerOnEveryPage) { this.headerOnEveryPage = headerOnEveryPage; }
}
