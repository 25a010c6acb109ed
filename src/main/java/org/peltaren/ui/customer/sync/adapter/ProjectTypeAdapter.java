/*
 * Converts a SimulatorDrawing to and from JSON in which each distinct vertex appears once in
 * all_points, and polygons, their hole children and their edge lines refer to vertices by index.
 * Writing loads the Simulation from SimulatorStateStore by the drawing's image and save paths,
 * gathers the vertex table, then writes points, polygons with effect settings, version and sizes,
 * and may save the state back when sizes are missing. Reading rebuilds a Simulation, swaps index
 * placeholders for shared points after the whole object is parsed, settles the selected plane
 * type, and stores the Simulation's JSON as the returned drawing's save path.
 */
package org.peltaren.ui.customer.sync.adapter;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.peltaren.core.model.SimulatorDrawing;
import org.peltaren.core.network.adapter.BooleanTypeAdapter;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;
import org.peltaren.core.network.adapter.DoubleTypeAdapter;
import org.peltaren.core.network.adapter.IntegerTypeAdapter;
import org.peltaren.core.network.adapter.PlaneTypeAdapter;
import org.peltaren.core.network.adapter.PointFAdapter;
import org.peltaren.core.util.ImageUtils;
import org.peltaren.ui.measure.model.Accessory;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.simulator.model.PlaneType;
import org.peltaren.ui.simulator.model.Part;
import org.peltaren.ui.simulator.model.ProductSettings;
import org.peltaren.ui.simulator.model.RoofPlane;
import org.peltaren.ui.simulator.model.Simulation;
import org.peltaren.ui.simulator.util.SimulatorStateStore;

public class ProjectTypeAdapter extends TypeAdapter<SimulatorDrawing> {

	private static final String KEY_Y = "y";

	private static final String KEY_P1 = "p1";

	private static final String KEY_P2 = "p2";

	private static final String KEY_TYPE = "type";

	private static final String KEY_SUBTYPES = "subtypes";

	private static final String KEY_GRADIENT_OPACITY = "gradientOpacity";

	private static final String KEY_GRADIENT_EDGE = "gradientEdge";

	private static final String KEY_OPACITY = "opacity";

	private static final String KEY_SELECTED = "selected";

	private static final String KEY_BG_SCALE = "bgScale";

	private static final String KEY_ROTATION = "rotation";

	private static final String KEY_TILT = "tilt";

	private static final String KEY_BRIGHTNESS = "brightness";

	private static final String KEY_EXPOSURE = "exposure";

	private static final String KEY_BG_CY = "bgCY";

	private static final String KEY_BG_CX = "bgCX";

	private static final String KEY_CLOSED = "closed";

	private static final String KEY_CORRECTION_SCALE = "correction_scale";

	private static final String KEY_PRODUCT_ID = "productId";

	private static final String KEY_WIDTH = "width";

	private static final String KEY_HEIGHT = "height";

	/**
	 * Values of house_part; reading maps 2 to SIDING and every other number to ROOF, while writing
	 * emits 1 only for ROOF and 2 for any other type.
	 */
	private static final int ROOF_PART = 1;

	private static final int SIDING_PART = 2;

	/**
	 * Written as the value of units, not used as a key.
	 */
	private static final String KEY_M = "m";

	private static final String KEY_POLYGONS = "polygons";

	private static final String KEY_IMAGE_SCALE = "imageScale";

	private static final String KEY_PLATFORM = "platform";

	private static final String KEY_ALL_POINTS = "all_points";

	private static final String KEY_VERSION = "version";

	private static final String KEY_IMAGE_SIZE = "imageSize";

	private static final String KEY_SCREEN_SIZE = "screenSize";

	private static final String KEY_FORCED = "forced";

	private static final String KEY_PARAPET = "parapet";

	private static final String KEY_DASH = "dash";

	private static final String KEY_PARAPET_LENGTH = "parapetLength";

	private static final String KEY_PARAPET_SOURCE = "parapetSource";

	private static final String KEY_HOLE = "hole";

	private static final String KEY_HOLE_MODE = "hole_mode";

	private static final String KEY_UNITS = "units";

	private static final String KEY_AREA = "area";

	private static final String KEY_ELEVATION = "elevation";

	private static final String KEY_DATE = "date";

	private static final String KEY_HOUSE_PART = "house_part";

	private static final String KEY_POINTS = "points";

	private static final String KEY_LINES = "lines";

	private static final String KEY_CHILDREN = "children";

	private static final String KEY_X = "x";

	/**
	 * Reads and writes the date field directly on the stream, separately from the Calendar
	 * adapters registered on gson below.
	 */
	private final CalendarTypeAdapter dateAdapter = new CalendarTypeAdapter(true);

	/**
	 * Used only at the end of read, to turn the rebuilt Simulation into the string stored on the
	 * returned drawing.
	 */
	private final Gson gson = new GsonBuilder()
			.registerTypeAdapter(Calendar.class, new CalendarTypeAdapter())
			.registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter())
			.registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
			.registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
			.registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
			.registerTypeAdapter(int.class, new IntegerTypeAdapter())
			.registerTypeAdapter(double.class, new DoubleTypeAdapter())
			.registerTypeAdapter(Double.class, new DoubleTypeAdapter())
			.registerTypeAdapter(PointF.class, new PointFAdapter())
			.registerTypeAdapter(PlaneType.class, new PlaneTypeAdapter()).create();

	/**
	 * p1 and p2 are positions in allPoints found with indexOf, so they are -1 for an endpoint not
	 * in the table. A null line writes nothing, leaving no entry for it in the lines array.
	 */
	private void writeLine(JsonWriter writer, RoofLine line, List<PointF> allPoints) throws IOException {
		if (line == null) {
			return;
		}

		writer.beginObject();

		writer.name(KEY_SUBTYPES).beginArray().endArray();
		writer.name(KEY_PARAPET_LENGTH).value(0);
		writer.name(KEY_PARAPET).value(false);
		writer.name(KEY_DASH).value(false);
		writer.name(KEY_PARAPET_SOURCE).value(false);

		if (line.getStart() != null) {
			// collectPoints keeps one entry per equal point, so indexOf gives the single shared
			// index for any point with those coordinates.
			int index = allPoints.indexOf(line.getStart());
			writer.name(KEY_P1).value(index);
		}

		if (line.getEnd() != null) {
			int index = allPoints.indexOf(line.getEnd());
			writer.name(KEY_P2).value(index);
		}

		writer.name(KEY_ELEVATION).value(0);

		writer.name(KEY_TYPE).value(line.getLabel().getValue());

		if (line.getTypes().size() > 0) {
			writer.name(KEY_SUBTYPES);
			writer.beginArray();
			for (Accessory accessory : line.getTypes()) {
				writer.value(accessory.getValue());
			}
			writer.endArray();
		}

		writer.endObject();
	}

	private void writeLines(JsonWriter writer, List<RoofLine> lines, List<PointF> allPoints) throws IOException {
		writer.beginArray();

		for (RoofLine line : lines) {
			writeLine(writer, line, allPoints);
		}

		writer.endArray();
	}

	/**
	 * Maps effect values, stored as integers under effect class names, to fixed JSON keys.
	 * Percent-like values are divided by 100, so opacity 75 is written as 0.75. Missing effects
	 * fall back to defaults: opacity 1, zoom 1, the others 0. writePlane is the only caller and
	 * passes false, so productId is always written and correction_scale is 1.
	 */
	private void writePatternState(JsonWriter writer, ProductSettings patternState, boolean isHole)
			throws IOException {
		if (!isHole) {
			writer.name(KEY_PRODUCT_ID).value(patternState.getProductId());
		}

		// These class-name strings must match the ones readPolygon passes to putEffect, or values
		// will not survive a write and read round trip.
		Integer rotation = patternState.getEffectsState().get("org.peltaren.ui.simulator.effect.RotateEffect");
		writer.name(KEY_ROTATION).value(rotation != null ? rotation : 0);

		writer.name(KEY_GRADIENT_EDGE).value(0);

		Integer zoom = patternState.getEffectsState().get("org.peltaren.ui.simulator.effect.ZoomEffect");
		// Zoom is written unscaled; readPolygon treats values up to 1 as a fraction and multiplies
		// them by 100, so the default 1 reads back as 100.
		writer.name(KEY_BG_SCALE).value(zoom != null ? zoom : 1);

		Integer perspective = patternState.getEffectsState().get("org.peltaren.ui.simulator.effect.PerspectiveEffect");
		writer.name(KEY_BG_CY).value(perspective != null ? perspective : 0);

		Integer opacityEffect = patternState.getEffectsState().get("org.peltaren.ui.simulator.effect.OpacityPatternEffect");
		writer.name(KEY_OPACITY).value(opacityEffect != null ? ((double)opacityEffect)/100 : 1);

		writer.name(KEY_GRADIENT_OPACITY).value(0);

		Integer tilt = patternState.getEffectsState().get("org.peltaren.ui.simulator.effect.TiltEffect");
		writer.name(KEY_TILT).value(tilt != null ? tilt : 0);

		writer.name(KEY_CORRECTION_SCALE).value(isHole ? 0 : 1);

		Integer sunlight = patternState.getEffectsState().get("org.peltaren.ui.simulator.effect.SunlightEffect");
		writer.name(KEY_BRIGHTNESS).value(sunlight != null ? ((double)sunlight)/100 : 0);

		Integer exposure = patternState.getEffectsState().get("org.peltaren.ui.simulator.effect.ExposureEffect");
		writer.name(KEY_EXPOSURE).value(exposure != null ? ((double)exposure)/100 : 0);

		Integer pitch = patternState.getEffectsState().get("org.peltaren.ui.simulator.effect.PitchEffect");
		writer.name(KEY_BG_CX).value(pitch != null ? pitch : 0);
	}

	/**
	 * Recurses one level: each subtracted plane is written as a child with isHole true and no
	 * pattern state, and holes get neither children nor pattern fields. points holds indices into
	 * allPoints, not coordinates, and lines are derived from the vertex order by toMeasureLines.
	 */
	private void writePlane(JsonWriter writer, RoofPlane plane, ProductSettings patternState, List<PointF> allPoints,
			boolean isHole, boolean isHoleMode) throws IOException {
		writer.beginObject();

		writer.name(KEY_HOLE).value(isHole);

		writer.name(KEY_HOLE_MODE).value(isHoleMode);

		writer.name(KEY_HOUSE_PART).value(plane.getPlaneType() == PlaneType.ROOF ? ROOF_PART : SIDING_PART);

		writer.name(KEY_LINES);
		writeLines(writer, toMeasureLines(plane), allPoints);

		writer.name(KEY_CLOSED).value(plane.isFinalized());
		writer.name(KEY_PARAPET).value(false);
		writer.name(KEY_UNITS).value(KEY_M);

		writer.name(KEY_POINTS);
		writePointIndices(writer, plane.getVertices(), allPoints);

		// Planes are written with forced true, while entries in all_points get forced false.
		writer.name(KEY_FORCED).value(true);

		double area = MeasureUtils2.polygonArea(plane.getVertices(), 1);
		writer.name(KEY_AREA).value(area);

		writer.name(KEY_SELECTED).value(plane.isSelected());

		if (!isHole) {
			writer.name(KEY_CHILDREN);
			writer.beginArray();

			if (plane.getSubtractedPlanes() != null) {
				for (RoofPlane child : plane.getSubtractedPlanes()) {
					// isHoleMode is false for children, and isHole true stops any deeper children
					// from being written.
					writePlane(writer, child, null, allPoints, true, false);
				}
			}

			writer.endArray();

			if (patternState != null) {
				writePatternState(writer, patternState, false);
			}
		}

		writer.endObject();
	}

	/**
	 * A null part writes nothing. hole_mode is true only when the part's plane has at least one
	 * subtracted plane.
	 */
	private void writePlaneViewState(JsonWriter writer, Part planeViewState, List<PointF> allPoints)
			throws IOException {
		if (planeViewState == null) {
			return;
		}

		writePlane(writer, planeViewState.getPlane(), planeViewState.getProductSettings(), allPoints, false, planeViewState.getPlane() != null && planeViewState.getPlane().getSubtractedPlanes() != null && !planeViewState.getPlane().getSubtractedPlanes().isEmpty());
	}

	private void writePolygons(JsonWriter writer, Simulation state, List<PointF> allPoints) throws IOException {
		writer.name(KEY_POLYGONS);
		writer.beginArray();

		for (Part planeViewState : state.getParts()) {
			writePlaneViewState(writer, planeViewState, allPoints);
		}

		writer.endArray();
	}

	/**
	 * Writes y, forced and x. readPoint reads only x and y and skips forced.
	 */
	private void writePoint(JsonWriter writer, PointF point) throws IOException {
		if (point == null) {
			return;
		}

		writer.beginObject();
		writer.name(KEY_Y).value(point.y);
		writer.name(KEY_FORCED).value(false);
		writer.name(KEY_X).value(point.x);
		writer.endObject();
	}

	/**
	 * The first vertex is always written. Any later vertex equal to the first is dropped, so a
	 * ring stored as A,B,C,A comes out as the indices of A,B,C.
	 */
	private void writePointIndices(JsonWriter writer, List<PointF> points, List<PointF> allPoints) throws IOException {
		writer.beginArray();

		for (int i = 0; i < points.size(); i++) {
			PointF point = points.get(i);
			if (i == 0) {
				writer.value(allPoints.indexOf(point));
			} else {
				if (!point.equals(points.get(0))) {
					writer.value(allPoints.indexOf(point));
				}
			}
		}

		writer.endArray();
	}

	/**
	 * With no stored screen size, the current display's pixel size is used. It is stored on the
	 * state and saved, so later writes reuse it; a 1080x1920 display gives width 1080 and height
	 * 1920.
	 */
	private void writeScreenSize(JsonWriter writer, Simulation state, String imagePath, String savePath)
			throws IOException {
		writer.name(KEY_SCREEN_SIZE);
		writer.beginObject();

		if (state.getScreenSize() == null) {
			DisplayMetrics metrics = DisplayUtils.getDisplayMetrics();
			state.setScreenSize(new PointF(metrics.widthPixels, metrics.heightPixels));
			SimulatorStateStore.saveState(state, imagePath, savePath);
		}

		PointF imageSize = state.getScreenSize();
		writer.name(KEY_WIDTH).value(imageSize.x);
		writer.name(KEY_HEIGHT).value(imageSize.y);

		writer.endObject();
	}

	/**
	 * A numeric version such as "2.1" is written as the number 2.1. A non-numeric one is logged
	 * and written as the string. A null or empty version leaves the key out.
	 */
	private void writeVersion(JsonWriter writer, Simulation state) throws IOException {
		if (!TextUtils.isEmpty(state.getVersion())) {
			try {
				double version = Double.parseDouble(state.getVersion());
				writer.name(KEY_VERSION).value(version);
			} catch (final Exception e) {
				ErrorLogger.log(e);
				writer.name(KEY_VERSION).value(state.getVersion());
			}
		}
	}

	/**
	 * Dedupes with contains, which uses equals, so points with identical coordinates share one
	 * entry. Each lookup scans the whole list.
	 */
	private void collectPoints(RoofPlane planeState, List<PointF> allPoints) {
		if (planeState == null || planeState.getVertices() == null) {
			return;
		}

		for (PointF point : planeState.getVertices()) {
			if (!allPoints.contains(point)) {
				allPoints.add(point);
			}
		}
	}

	/**
	 * Counts selected parts by plane type, with every non-SIDING part counted as roof. The larger
	 * count wins and a tie gives ROOF. That type becomes the state's plane type, and every part is
	 * reselected so only parts of that type are selected. For example, two selected siding parts
	 * against one roof part gives SIDING. Every part must have a plane; readPolygon always sets
	 * one.
	 */
	private void normalizePlaneTypes(Simulation state) {
		int sidingSelectedCount = 0;
		int roofSelectedCount = 0;

		for (Part planeViewState : state.getParts()) {
			PlaneType planeType = planeViewState.getPlane().getPlaneType();
			if (planeViewState.getPlane().isSelected()) {
				if (planeType == PlaneType.SIDING) {
					sidingSelectedCount++;
				} else {
					roofSelectedCount++;
				}
			}
		}

		PlaneType planeType = sidingSelectedCount > roofSelectedCount ? PlaneType.SIDING : PlaneType.ROOF;
		state.setPlaneType(planeType);
		for (Part planeViewState : state.getParts()) {
			planeViewState.getPlane().setSelected(planeViewState.getPlane().getPlaneType() == planeType);
		}
	}

	/**
	 * Covers parts and their subtracted planes. Because vertices are replaced by objects taken
	 * from allPoints, planes that name the same index end up holding the same PointF instance.
	 */
	private void remapPoints(Simulation state, List<PointF> allPoints) {
		for (Part planeViewState : state.getParts()) {
			RoofPlane planeState = planeViewState.getPlane();
			if (planeState == null) {
				continue;
			}

			remapPlanePoints(planeState, allPoints);

			if (planeState.getSubtractedPlanes() != null) {
				for (RoofPlane subPlaneState : planeState.getSubtractedPlanes()) {
					if (subPlaneState == null) {
						continue;
					}

					remapPlanePoints(subPlaneState, allPoints);
				}
			}
		}
	}

	// Vertices read as plain numbers carry an index into all_points in their x coordinate.
	private void remapPlanePoints(RoofPlane planeState, List<PointF> allPoints) {
		if (planeState.getVertices() != null) {
			List<PointF> points = new ArrayList<>();

			for (PointF index : planeState.getVertices()) {
				// The float x is truncated to an index, so 3.0 picks allPoints.get(3). Indices
				// outside the table, including -1, are dropped, so the vertex list can shrink. A
				// vertex read in object form is treated the same way: x 120.5 against a 10-point
				// table is dropped.
				int i = (int) index.x;

				if (i >= 0 && i < allPoints.size()) {
					points.add(allPoints.get(i));
				}
			}

			planeState.setVertices(points);
		}
	}

	/**
	 * Runs separately from serialization. If the stored image size differs from the photo's pixel
	 * bounds, all part planes are scaled and centered into the new bounds, and the state is saved.
	 */
	public static void fitStateToPhoto(SimulatorDrawing photo) {
		if (TextUtils.isEmpty(photo.getImagePath()) || TextUtils.isEmpty(photo.getSavePath())) {
			return;
		}

		Simulation state = SimulatorStateStore.loadState(photo.getImagePath() == null ? "" : photo.getImagePath(), photo.getSavePath() != null ? photo.getSavePath() : "");

		BitmapFactory.Options options = ImageUtils.readImageBounds(photo.getImagePath());

		if (state != null && !state.getParts().isEmpty() && state.getImageSize() != null && (state.getImageSize().x != options.outWidth || state.getImageSize().y != options.outHeight)) {
			// A portrait photo (taller than wide) scales by width and any other photo scales by
			// height. A stored 1000x750 image on a 2000x1500 photo gives scale 2.
			float scale = options.outHeight > options.outWidth ? (float) options.outWidth / state.getImageSize().x : (float) options.outHeight / state.getImageSize().y;

			Matrix matrix = new Matrix();
			float cx = ((float) options.outWidth) / 2;
			float cy = ((float) options.outHeight) / 2;
			matrix.preScale(scale, scale);
			// Offsets center the scaled old image in the new one: stored 1000x1000 on an 800x1200
			// photo gives scale 0.8, cx 400-400=0 and cy 600-400=200.
			cy = cy - (state.getImageSize().y * scale) / 2;
			cx = cx - (state.getImageSize().x * scale) / 2;
			// preScale then postTranslate means points are scaled first and then shifted.
			matrix.postTranslate(cx, cy);

			for (Part planeViewState : state.getParts()) {
				planeViewState.getPlane().transform(matrix);
			}

			SimulatorStateStore.saveState(state, photo.getImagePath(), photo.getSavePath());
		}
	}

	/**
	 * Order is each part's vertices, then its subtracted planes' vertices, with the first
	 * occurrence kept. This order defines the indices that writeLine and writePointIndices emit,
	 * so the same list must be passed to both writeAllPoints and writePolygons.
	 */
	private List<PointF> collectAllPoints(Simulation state) {
		List<PointF> allPoints = new ArrayList<>();

		for (Part planeViewState : state.getParts()) {
			RoofPlane planeState = planeViewState.getPlane();
			if (planeState == null) {
				continue;
			}

			collectPoints(planeState, allPoints);

			if (planeState.getSubtractedPlanes() != null) {
				for (RoofPlane subPlaneState : planeState.getSubtractedPlanes()) {
					collectPoints(subPlaneState, allPoints);
				}
			}
		}

		return allPoints;
	}

	/**
	 * Reads a hole child: only closed, points and selected are kept. No plane type, effects or
	 * nested children are read, and points may still be index placeholders.
	 */
	private RoofPlane readPlane(JsonReader reader) throws IOException {
		RoofPlane plane = new RoofPlane();
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			switch (name) {
			case KEY_CLOSED:
				plane.setFinalized(reader.nextBoolean());
				break;
			case KEY_POINTS:
				reader.beginArray();
				List<PointF> points = new ArrayList<>();
				while (reader.hasNext()) {
					points.add(readPoint(reader));
				}
				reader.endArray();
				plane.setVertices(points);
				break;
			case KEY_SELECTED:
				plane.setSelected(reader.nextBoolean());
				break;
			default:
				reader.skipValue();
				break;
			}
		}
		reader.endObject();
		return plane;
	}

	/**
	 * Reverses writePatternState. Zero values are not stored, so a zero and a missing key end up
	 * the same. Fractions are multiplied by 100 and rounded, so opacity 0.755 becomes 76.
	 * Rotation, tilt, bgCY and bgCX are truncated, so 12.9 becomes 12.
	 */
	private Part readPolygon(JsonReader reader) throws IOException {
		Part planeViewState = new Part();
		RoofPlane plane = new RoofPlane();
		ProductSettings patternState = new ProductSettings();

		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			switch (name) {
			case KEY_OPACITY:
				int opacity = (int) Math.round(reader.nextDouble() * 100);
				if (opacity != 0) {
					patternState.putEffect("org.peltaren.ui.simulator.effect.OpacityPatternEffect", opacity);
				}
				break;
			case KEY_TILT:
				int tilt = (int) reader.nextDouble();
				if (tilt != 0)
					patternState.putEffect("org.peltaren.ui.simulator.effect.TiltEffect", tilt);
				break;
			case KEY_POINTS:
				reader.beginArray();
				List<PointF> points = new ArrayList<>();
				while (reader.hasNext()) {
					points.add(readPoint(reader));
				}
				plane.setVertices(points);
				reader.endArray();
				break;
			case KEY_PRODUCT_ID:
				patternState.setProductId(reader.nextInt());
				break;
			case KEY_BG_CY:
				int cy = (int) reader.nextDouble();
				if (cy != 0)
					patternState.putEffect("org.peltaren.ui.simulator.effect.PerspectiveEffect", cy);
				break;
			case KEY_BG_CX:
				// bgCX feeds PitchEffect, matching how writePatternState writes pitch.
				cy = (int) reader.nextDouble();
				if (cy != 0)
					patternState.putEffect("org.peltaren.ui.simulator.effect.PitchEffect", cy);
				break;
			case KEY_SELECTED:
				plane.setSelected(reader.nextBoolean());
				break;
			case KEY_CLOSED:
				plane.setFinalized(reader.nextBoolean());
				break;
			case KEY_HOUSE_PART:
				// Without a house_part key the plane's type is never set here.
				if (reader.nextInt() == SIDING_PART) {
					plane.setPlaneType(PlaneType.SIDING);
				} else {
					plane.setPlaneType(PlaneType.ROOF);
				}
				break;
			case KEY_CHILDREN:
				plane.setSubtractedPlanes(readPlanes(reader));
				break;
			case KEY_ROTATION:
				int rotation = (int) reader.nextDouble();
				if (rotation != 0)
					patternState.putEffect("org.peltaren.ui.simulator.effect.RotateEffect", rotation);
				break;
			case KEY_EXPOSURE:
				int exposure = (int) Math.round(reader.nextDouble() * 100);
				if (exposure != 0)
					patternState.putEffect("org.peltaren.ui.simulator.effect.ExposureEffect", exposure);
				break;
			case KEY_BRIGHTNESS:
				int brightness = (int) Math.round(reader.nextDouble() * 100);
				if (brightness != 0) {
					patternState.putEffect("org.peltaren.ui.simulator.effect.SunlightEffect", brightness);
				}
				break;
			case KEY_BG_SCALE:
				double bgScale = reader.nextDouble();
				// Values up to 1 are taken as fractions: 0.5 becomes 50, and 0 is first raised to
				// 1, giving 100. Larger values such as 150 are kept as is.
				if (bgScale <= 1) {
					if (bgScale == 0) {
						bgScale = 1;
					}
					bgScale = bgScale * 100;
					patternState.putEffect("org.peltaren.ui.simulator.effect.ZoomEffect", (int) bgScale);
				} else {
					patternState.putEffect("org.peltaren.ui.simulator.effect.ZoomEffect", (int) bgScale);
				}
				break;
			default:
				reader.skipValue();
				break;
			}
		}
		reader.endObject();
		planeViewState.setPlane(plane);
		planeViewState.setProductSettings(patternState);
		return planeViewState;
	}

	/**
	 * Accepts an object with x and y, with other keys skipped, or a bare number. A bare number is
	 * stored in x as an all_points index with y left at 0; nextInt throws if that number is not a
	 * whole value.
	 */
	private PointF readPoint(JsonReader reader) throws IOException {
		PointF point = new PointF();

		if (reader.peek() == JsonToken.BEGIN_OBJECT) {
			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				switch (name) {
				case KEY_Y:
					point.y = (float) reader.nextDouble();
					break;
				case KEY_X:
					point.x = (float) reader.nextDouble();
					break;
				default:
					reader.skipValue();
					break;
				}
			}
			reader.endObject();
		} else {
			point.x = reader.nextInt();
		}

		return point;
	}

	/**
	 * Missing width or height stays at 0.
	 */
	private PointF readSize(JsonReader reader) throws IOException {
		PointF size = new PointF();

		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			switch (name) {
			case KEY_HEIGHT:
				size.y = (float) reader.nextDouble();
				break;
			case KEY_WIDTH:
				size.x = (float) reader.nextDouble();
				break;
			default:
				reader.skipValue();
				break;
			}
		}
		reader.endObject();

		return size;
	}

	/**
	 * Polygons with no vertices are discarded. The state's product settings become those of the
	 * first kept part, the same object rather than a copy, and are left unset if no part is kept.
	 */
	private void readPolygons(JsonReader reader, Simulation state) throws IOException {
		reader.beginArray();
		while (reader.hasNext()) {
			Part planeViewState = readPolygon(reader);
			if (planeViewState.getPlane() != null && planeViewState.getPlane().getVertices() != null && planeViewState
					.getPlane()
					.getVertices()
					.size() > 0) {
				state.addPart(planeViewState);
			}
		}
		reader.endArray();

		if (state.getParts().size() > 0) {
			state.setProductSettings(state.getParts().get(0).getProductSettings());
		}
	}

	private List<RoofPlane> readPlanes(JsonReader reader) throws IOException {
		List<RoofPlane> planes = new ArrayList<>();
		reader.beginArray();
		while (reader.hasNext()) {
			planes.add(readPlane(reader));
		}
		reader.endArray();
		return planes;
	}

	/**
	 * Positions in this array are the indices written in polygons, which is why it comes before
	 * them.
	 */
	private void writeAllPoints(JsonWriter writer, List<PointF> allPoints) throws IOException {
		writer.name(KEY_ALL_POINTS);
		writer.beginArray();

		for (PointF point : allPoints) {
			writePoint(writer, point);
		}

		writer.endArray();
	}

	private void writeImageSize(JsonWriter writer, Simulation state, String imagePath, String savePath)
			throws IOException {
		if (state.getImageSize() == null) {
			SimulatorStateStore.saveState(state, imagePath, savePath);
		}
		// Saving fills the size from the image; an image that can't be read leaves it unknown, and
		// then it is left out.
		if (state.getImageSize() == null) {
			return;
		}

		writer.name(KEY_IMAGE_SIZE);
		writer.beginObject();

		PointF imageSize = state.getImageSize();
		writer.name(KEY_WIDTH).value(imageSize.x);
		writer.name(KEY_HEIGHT).value(imageSize.y);

		writer.endObject();
	}

	// Consecutive vertices form connected segments; an open end is closed back to the first vertex.
	public List<RoofLine> toMeasureLines(RoofPlane plane) {
		List<RoofLine> measureLines = new ArrayList<>();

		RoofLine line = null;
		int i = 0;
		// i only advances when a line is started, so after a line is closed the same vertex
		// becomes the start of the next one. A,B,C gives AB and BC, with C left open.
		while (i < plane.getVertices().size()) {
			PointF point = plane.getVertices().get(i);
			if (line == null) {
				line = new RoofLine(point, false);
				i++;
			} else {
				line.setEnd(point);
				measureLines.add(line);
				line = null;
			}
		}

		// The open last line is closed to the first vertex unless it already starts there. A,B,C
		// adds CA. A,B,C,A leaves A open and drops it. A single vertex yields no lines, and an
		// empty list never reaches get(0).
		if (line != null) {
			PointF point = plane.getVertices().get(0);
			if (!line.getStart().equals(point)) {
				line.setEnd(point);
				measureLines.add(line);
			}
		}

		return measureLines;
	}

	@Override
	public SimulatorDrawing read(JsonReader reader) throws IOException {
		// Lenient parsing lets the stream accept JSON that strict mode rejects.
		reader.setLenient(true);

		SimulatorDrawing photo = new SimulatorDrawing();

		Simulation state = new Simulation();

		reader.beginObject();
		List<PointF> allPoints = new ArrayList<>();

		while (reader.hasNext()) {
			String name = reader.nextName();
			switch (name) {
			case KEY_POLYGONS:
				readPolygons(reader, state);
				break;
			case KEY_IMAGE_SIZE:
				state.setImageSize(readSize(reader));
				break;
			case KEY_SCREEN_SIZE:
				state.setScreenSize(readSize(reader));
				break;
			case KEY_DATE:
				state.setDate(dateAdapter.read(reader));
				break;
			case KEY_IMAGE_SCALE:
				state.setImageScale((float) reader.nextDouble());
				break;
			case KEY_ALL_POINTS:
				reader.beginArray();
				while (reader.hasNext()) {
					allPoints.add(readPoint(reader));
				}
				reader.endArray();
				break;
			default:
				reader.skipValue();
				break;
			}
		}
		reader.endObject();

		// Remapping waits until the object is fully read, so all_points may come before or after
		// polygons. With no all_points, vertices keep the coordinates or raw indices they were
		// read with.
		if (!allPoints.isEmpty()) {
			remapPoints(state, allPoints);
		}

		normalizePlaneTypes(state);

		// The returned drawing carries only this string as its save path. A serialization failure
		// is logged and leaves an empty string.
		String stateString;
		try {
			stateString = gson.toJson(state);
		} catch (final Exception e) {
			ErrorLogger.log(e);
			stateString = "";
		}
		photo.setSavePath(stateString);

		return photo;
	}

	@Override
	public void write(JsonWriter writer, SimulatorDrawing photo) throws IOException {
		writer.beginObject();

		if (TextUtils.isEmpty(photo.getImagePath()) || TextUtils.isEmpty(photo.getSavePath())) {
			writer.endObject();
			return;
		}

		Simulation state = SimulatorStateStore.loadState(photo.getImagePath() == null ? "" : photo.getImagePath(), photo.getSavePath() != null ? photo.getSavePath() : "");

		if(state == null) {
			writer.endObject();
			return;
		}

		writer.name(KEY_IMAGE_SCALE).value(state.getImageScale());
		writer.name(KEY_PLATFORM).value("android");

		writer.name(KEY_DATE);
		dateAdapter.write(writer, state.getDate());

		// Computed once and shared so the all_points array and every index in polygons agree.
		List<PointF> allPoints = collectAllPoints(state);

		writeAllPoints(writer, allPoints);

		writePolygons(writer, state, allPoints);

		writeVersion(writer, state);

		// These last two steps may save the state back to the store when a size is missing.
		writeImageSize(writer, state, photo.getImagePath(), photo.getSavePath());

		writeScreenSize(writer, state, photo.getImagePath(), photo.getSavePath());

		writer.endObject();
	}

}
