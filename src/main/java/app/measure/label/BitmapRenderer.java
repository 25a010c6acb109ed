/*
 * Renders a RoofMeasurement into Android bitmaps. render resets the cluster state, fits the
 * measurement's bounds into the image inside the margins and draws the planes. It then builds the
 * labels, merges overlapping ones, draws only the labels left on their own, and adds a lettered
 * marker for each cluster. The first label build after render records each label as a key in
 * labelKeys. A later renderCluster rebuilds the labels at its own zoom and pairs them with those
 * keys by position, so it must follow a render of the same measurement with the same settings, or
 * it shows the wrong labels.
 */
package app.measure.label;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import letters.LetterSequence;

import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.model.RoofLineAssignment;
import org.peltaren.ui.measure.pdf.RoofMeasurement;
import org.peltaren.ui.measure.utils.MeasureFormatter;
import org.peltaren.ui.measure.utils.PoleOfInaccessibility;
import org.peltaren.ui.measure.utils.RoofPaths;

/**
 * Draws a measurement into a bitmap as the settings say: the planes (filled by pitch or colour,
 * outlined, with line colours by line type), parapets, points, a grid, and labels: each line's
 * length along it and each plane's pitch or area at its pole of inaccessibility (the point
 * farthest inside from every side). Labels that would overlap are grouped into clusters: the
 * drawing shows a letter for each cluster, and renderCluster draws a cluster's area zoomed in, so
 * that its labels stand apart.
 */
public class BitmapRenderer {
    /**
     * Fraction of the cluster's width and height added on each side: 0.5 turns a 40 x 10 cluster
     * into an 80 x 20 area before fitting.
     */
    private static final float CLUSTER_ZOOM_MARGIN = 0.5f;

    private final Resources resources;
    private final DrawingSettings settings;
    /**
     * Filled by render; getClusters returns this same list, which the next render clears.
     */
    private final ArrayList<Cluster> clusters = new ArrayList<>();

    public BitmapRenderer(Resources resources, DrawingSettings settings) {
        this.resources = resources;
        this.settings = settings;
    }

    /** The clusters of the last render, in marker order. */
    public ArrayList<Cluster> getClusters() {
        return clusters;
    }

    /** The whole drawing, fitted to the settings' image size. */
    public Bitmap render(RoofMeasurement info) {
        // Clearing labelKeys makes the buildLabels call below record a fresh set of keys.
        clusters.clear();
        labelKeys.clear();
        // Bitmap.createBitmap throws for a zero or negative size, hence a minimum of 1 x 1.
        int width = Math.max(settings.getImageWidth(), 1);
        int height = Math.max(settings.getImageHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        RectF bounds = info.getBounds();
        // With no bounds the result is a blank white image and there are no clusters.
        if (bounds == null || bounds.isEmpty()) {
            return bitmap;
        }
        float margin = settings.getMarginSize();
        RectF target = new RectF(margin, margin, width - margin, height - margin);
        Matrix matrix = fit(bounds, target, settings.getScale());
        drawPlanes(canvas, info, matrix);

        List<PlacedLabel> labels = buildLabels(info, matrix);
        groupIntoClusters(labels, matrix);
        for (PlacedLabel label : labels) {
            // Clustered labels are left out; their marker stands in for them.
            if (label.cluster == null) {
                label.label.draw(canvas, settings);
            }
        }
        for (Cluster cluster : clusters) {
            drawMarker(canvas, cluster, matrix);
        }
        return bitmap;
    }

    /** The area of one cluster, zoomed to width x height, with the cluster's labels apart. */
    public Bitmap renderCluster(RoofMeasurement info, Cluster cluster, int width, int height) {
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Cluster bounds are in drawing coordinates. A side under 1 unit counts as 1 for the
        // margin, so a zero-width cluster still grows to 1 unit wide.
        RectF source = new RectF(cluster.getBounds());
        float dx = Math.max(source.width(), 1f) * CLUSTER_ZOOM_MARGIN;
        float dy = Math.max(source.height(), 1f) * CLUSTER_ZOOM_MARGIN;
        source.inset(-dx, -dy);
        Matrix matrix = fit(source, new RectF(0, 0, width, height), 1f);
        drawPlanes(canvas, info, matrix);
        for (PlacedLabel label : buildLabels(info, matrix)) {
            // contains checks against the keys from the last render, which the cluster holds; a
            // label is drawn only if the key paired with it by position belongs to this cluster.
            if (cluster.getLabels().contains(label.source)) {
                label.label.draw(canvas, settings);
            }
        }
        return bitmap;
    }

    /**
     * Scales source to fit target, centred and with its aspect ratio kept, then zooms about the
     * target's centre by scale; a scale above 1 can push the drawing past the margins.
     */
    private static Matrix fit(RectF source, RectF target, float scale) {
        Matrix matrix = new Matrix();
        RectF src = new RectF(source);
        // A side under 1 unit is widened by 1 so the rectangle has an area to map from; e.g. a
        // drawing of width 0 becomes width 1.
        if (src.width() < 1f) {
            src.inset(-0.5f, 0);
        }
        if (src.height() < 1f) {
            src.inset(0, -0.5f);
        }
        matrix.setRectToRect(src, target, Matrix.ScaleToFit.CENTER);
        if (scale != 1f) {
            matrix.postScale(scale, scale, target.centerX(), target.centerY());
        }
        return matrix;
    }

    /**
     * Each roof is drawn completely (fill, holes, sides, points) before the next, so a later
     * roof's fill can cover an earlier roof's sides.
     */
    private void drawPlanes(Canvas canvas, RoofMeasurement info, Matrix matrix) {
        if (settings.getShowGrid()) {
            drawGrid(canvas);
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeCap(Paint.Cap.ROUND);

        for (Roof roof : info.getRoofs()) {
            boolean parapet = roof.isParapet();
            if (parapet && !settings.getShowParapets()) {
                continue;
            }
            Path path = RoofPaths.roofToPath(roof);
            path.transform(matrix);
            // Fill priority: parapet colour, then pitch colour, then the plain fill colour if fill
            // or filled areas are on; otherwise the plane is left unfilled.
            if (parapet) {
                fill.setColor(settings.getParapetFillColor());
                canvas.drawPath(path, fill);
            } else if (settings.getShowPitches() && roof.hasPitch()) {
                fill.setColor(RoofPaths.getPitchColor(resources, roof.getPitch()));
                // setColor replaces alpha too, so the opacity of 160 out of 255 must be set after
                // it; it lets the grid, drawn first, show through.
                fill.setAlpha(160);
                canvas.drawPath(path, fill);
            } else if (settings.getShowFill() || settings.getFillAreas()) {
                fill.setColor(settings.getFillColor());
                canvas.drawPath(path, fill);
            }
            for (Roof child : roof.getChildren()) {
                // Closed children are painted white as holes and outlined, in gray when the line
                // colour is white, so the outline shows on the white cut-out.
                if (child.isClosed() && (settings.getSubtractDrawing() || !child.hasPitch())) {
                    Path childPath = RoofPaths.roofToPath(child);
                    childPath.transform(matrix);
                    fill.setColor(Color.WHITE);
                    canvas.drawPath(childPath, fill);
                    line.setColor(settings.getLineColor() == Color.WHITE ? Color.GRAY : settings.getLineColor());
                    line.setStrokeWidth(settings.getLineWidth());
                    canvas.drawPath(childPath, line);
                }
            }
            for (RoofLine side : roof.getSides()) {
                if (!side.isComplete()) {
                    continue;
                }
                float[] points = {side.getStart().x, side.getStart().y, side.getEnd().x, side.getEnd().y};
                matrix.mapPoints(points);
                // Side colour priority: parapet, then a colour per line type when labels are
                // shown, then the line colour, swapped for dark gray when it is white and outlines
                // are off.
                if (parapet) {
                    line.setColor(settings.getParapetColor());
                    line.setStrokeWidth(settings.getParapetLineWidth());
                } else if (settings.getShowLabels()) {
                    line.setColor(RoofPaths.getLabelColor(resources, side.getLabel()));
                    line.setStrokeWidth(settings.getLineWidth());
                } else {
                    int color = settings.getLineColor();
                    line.setColor(settings.getShowOutline() || color != Color.WHITE ? color : Color.DKGRAY);
                    line.setStrokeWidth(settings.getLineWidth());
                }
                canvas.drawLine(points[0], points[1], points[2], points[3], line);
            }
            if (settings.getShowPoints()) {
                fill.setColor(settings.getAccentColor());
                for (PointF vertex : roof.getVertices()) {
                    float[] p = {vertex.x, vertex.y};
                    matrix.mapPoints(p);
                    canvas.drawCircle(p[0], p[1], settings.getLineWidth() * 1.5f, fill);
                }
            }
        }
    }

    private void drawGrid(Canvas canvas) {
        Paint grid = new Paint();
        grid.setColor(settings.getGridColor());
        grid.setStrokeWidth(1f);
        // The grid is laid out in bitmap pixels and does not follow the matrix; the step is at
        // least 4 to bound the number of lines.
        float step = Math.max(settings.getGridSpacing(), 4f);
        for (float x = 0; x < canvas.getWidth(); x += step) {
            canvas.drawLine(x, 0, x, canvas.getHeight(), grid);
        }
        for (float y = 0; y < canvas.getHeight(); y += step) {
            canvas.drawLine(0, y, canvas.getWidth(), y, grid);
        }
    }

    /** A label, its place in the drawing's own coordinates and its cluster, if any. */
    private static final class PlacedLabel {
        /**
         * label is placed in this render's pixels; source is the matching key from the last
         * render, used to compare labels across renders; sourceBounds is the padded box mapped
         * back to drawing coordinates.
         */
        final RoofLabel label;
        final RoofLabel source;
        final RectF sourceBounds;
        Cluster cluster;

        PlacedLabel(RoofLabel label, RoofLabel source, RectF sourceBounds) {
            this.label = label;
            this.source = source;
            this.sourceBounds = sourceBounds;
        }
    }

    /** Keys of the labels of the last render, so a cluster render finds the same labels. */
    private final List<RoofLabel> labelKeys = new ArrayList<>();

    /**
     * Labels are built in a fixed order, line lengths first and then plane texts, and index counts
     * them so that each one pairs with the key at the same position.
     */
    private List<PlacedLabel> buildLabels(RoofMeasurement info, Matrix matrix) {
        List<PlacedLabel> result = new ArrayList<>();
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        Rect textBounds = new Rect();
        int index = 0;
        boolean first = labelKeys.isEmpty();

        if (settings.getShowLengths() && settings.getShowDimensions()) {
            for (RoofLineAssignment assignment : RoofMeasurement.sidesOf(info.getRoofs())) {
                RoofLine line = assignment.getLine();
                Roof roof = assignment.getFirstRoof();
                if (line == null || !line.isComplete() || roof == null) {
                    continue;
                }
                float[] p = {line.getStart().x, line.getStart().y, line.getEnd().x, line.getEnd().y};
                matrix.mapPoints(p);
                // The angle is folded into -90..90 degrees so the text never reads upside down: a
                // line drawn right to left gives 180, which becomes 0, and 135 becomes -45.
                double angle = Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
                if (angle > 90) {
                    angle -= 180;
                } else if (angle < -90) {
                    angle += 180;
                }
                String text = info.formatLineLength(line, roof, true);
                index = addLabel(result, text, (int) Math.round(angle), (p[0] + p[2]) / 2, (p[1] + p[3]) / 2,
                        textBounds, inverse, index, first);
            }
        }
        if (settings.getShowText()) {
            for (Roof roof : info.getRoofs()) {
                if (!roof.isClosed()) {
                    continue;
                }
                PointF pole = PoleOfInaccessibility.findPoleOfInaccessibility(roof, 1.0);
                // Planes for which no pole is found get no label.
                if (pole == null) {
                    continue;
                }
                float[] p = {pole.x, pole.y};
                matrix.mapPoints(p);
                String text = settings.getShowPitches() && roof.hasPitch()
                        ? MeasureFormatter.format(info.getUnit(), roof.getPitch())
                        : info.formatRoofArea(roof);
                index = addLabel(result, text, 0, p[0], p[1], textBounds, inverse, index, first);
            }
        }
        return result;
    }

    private int addLabel(List<PlacedLabel> result, String text, int rotation, float x, float y,
                         Rect textBounds, Matrix inverse, int index, boolean first) {
        RoofLabel label = new RoofLabel(text, rotation, new RectF(), true);
        label.measure(x, y, textBounds, settings);
        RectF source = new RectF(label.getBounds());
        // The box is padded by twice the padding on every side and mapped back through the inverse
        // matrix, so cluster bounds stay in drawing coordinates whatever this render's scale.
        float pad = settings.padding() * 2;
        source.inset(-pad, -pad);
        inverse.mapRect(source);
        if (first) {
            labelKeys.add(label);
        }
        // On a later build the key is the label from the last render at the same index; past the
        // recorded keys, the label is its own key.
        RoofLabel key = index < labelKeys.size() ? labelKeys.get(index) : label;
        result.add(new PlacedLabel(label, key, source));
        return index + 1;
    }

    /** Labels whose boxes (turned by their rotation) overlap are grouped, transitively. */
    private void groupIntoClusters(List<PlacedLabel> labels, Matrix matrix) {
        int n = labels.size();
        int[] parent = new int[n];
        for (int i = 0; i < n; i++) {
            parent[i] = i;
        }
        RectF[] boxes = new RectF[n];
        for (int i = 0; i < n; i++) {
            boxes[i] = rotatedBox(labels.get(i).label);
        }
        // Every pair is tested, n(n-1)/2 tests in all; a hit joins the two labels' groups, so A
        // overlapping B and B overlapping C puts all three in one cluster.
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                // Overlap uses the upright box around each rotated label, so a diagonal label can
                // count as overlapping when its text does not.
                if (RectF.intersects(boxes[i], boxes[j])) {
                    parent[find(parent, i)] = find(parent, j);
                }
            }
        }
        String marker = "";
        Cluster[] byRoot = new Cluster[n];
        for (int i = 0; i < n; i++) {
            int root = find(parent, i);
            boolean grouped = false;
            // A label joins a cluster only if another label shares its root; lone labels stay
            // unclustered and are drawn normally.
            for (int j = 0; j < n && !grouped; j++) {
                grouped = j != i && find(parent, j) == root;
            }
            if (!grouped) {
                continue;
            }
            if (byRoot[root] == null) {
                // Markers come from LetterSequence, starting from the empty string, in the order
                // in which each cluster's first label was built.
                marker = LetterSequence.next(marker);
                byRoot[root] = new Cluster(marker);
                clusters.add(byRoot[root]);
            }
            PlacedLabel label = labels.get(i);
            label.cluster = byRoot[root];
            byRoot[root].add(label.source, label.sourceBounds);
        }
    }

    private static int find(int[] parent, int i) {
        while (parent[i] != i) {
            // Path halving: each step points a node at its grandparent, which shortens later
            // lookups.
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }

    /**
     * Returns the label bounds turned by the label's rotation about their centre, as the smallest
     * upright rectangle that encloses them.
     */
    private static RectF rotatedBox(RoofLabel label) {
        RectF box = new RectF(label.getBounds());
        Matrix rotation = new Matrix();
        rotation.setRotate(label.getRotation(), box.centerX(), box.centerY());
        rotation.mapRect(box);
        return box;
    }

    private void drawMarker(Canvas canvas, Cluster cluster, Matrix matrix) {
        RectF box = new RectF(cluster.getBounds());
        // Cluster bounds are in drawing coordinates, so the matrix maps them into this bitmap
        // before the marker is placed.
        matrix.mapRect(box);
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(settings.getAccentColor());
        Paint text = settings.textPaint();
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        float radius = settings.getLabelSize();
        canvas.drawCircle(box.centerX(), box.centerY(), radius, circle);
        // The baseline moves down by a third of the text size so the letter sits near the circle's
        // centre.
        canvas.drawText(cluster.getLabel(), box.centerX(), box.centerY() + text.getTextSize() / 3, text);
    }
}
