/*
 * Converts a Measure to and from a JSON document through Gson's streaming TypeAdapter API. On
 * write, it loads the drawing state from the measurement's save path, gathers the distinct
 * vertices of every top-level roof and its children into one all_points array, and writes each
 * roof's points and line endpoints as indices into that array, next to camera, tile, scale and
 * layer fields. On read, top-level fields may come in any order, so line endpoints are held as
 * index placeholders until all_points is known and are resolved only after the whole object is
 * consumed. After that pass, read derives defaults, marks parapet lines, rescales the resolution,
 * drops duplicate roofs for iOS input, rebuilds layers and stores the serialized state through
 * setSavePath.
 */
package org.peltaren.ui.customer.sync.adapter;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.text.TextUtils;

import com.lordaria.utils.ErrorLogger;
import com.lordaria.utils.DisplayUtils;
import com.lordaria.utils.AndroidUtils;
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

import org.peltaren.core.AppResources;
import org.peltaren.core.database.provider.MeasurementProvider;
import org.peltaren.core.model.CameraPosition2;
import org.peltaren.core.model.Measure;
import org.peltaren.core.network.ApiService2;
import org.peltaren.core.network.adapter.BooleanTypeAdapter;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;
import org.peltaren.ui.measure.model.Accessory;
import org.peltaren.ui.measure.model.LabelType;
import org.peltaren.ui.measure.model.Layer;
import org.peltaren.ui.measure.model.LayerType;
import org.peltaren.ui.measure.model.MeasureProject;
import org.peltaren.ui.measure.model.MeasureSummary;
import org.peltaren.ui.measure.model.MeasureUnit;
import org.peltaren.ui.measure.model.Roof;
import org.peltaren.ui.measure.model.RoofLine;
import org.peltaren.ui.measure.model.RoofType2;
import org.peltaren.ui.measure.utils.MeasureStateSerializer;
import org.peltaren.ui.measure.utils.MeasureUtils2;
import org.peltaren.ui.measure.utils.nearmap.NearmapSurveyController;
import adapters.LayerTypeAdapter;
import adapters.LineTypeAdapter;
import adapters.RoofTypeAdapter;
import adapters.SubtypeTypeAdapter;

@SuppressLint("WrongConstant,SwitchIntDef")
public class MeasurementTypeAdapter extends TypeAdapter<Measure> {

  /**
   * Several JSON names are shared: typeKey and layerTypeKey are both "type", and parapetKey and
   * parapetAltKey are both "parapet". A Java string switch cannot repeat a case label, so each
   * switch below uses only one key from each pair.
   */
  private static final String pointsKey = "points";
  private static final String linesKey = "lines";
  private static final String currentLineKey = "currentLine";
  private static final String childrenKey = "children";
  private static final String pitchKey = "pitch";
  private static final String baseLineKey = "baseLine";
  private static final String allPointsKey = "all_points";
  private static final String typesKey = "types";
  private static final String parapetKey = "parapet";
  private static final String holeKey = "hole";
  private static final String titleKey = "title";
  private static final String nearMapTilesKey = "nearMapTiles";

  private static final String xKey = "x";
  private static final String yKey = "y";

  private static final String p1Key = "p1";
  private static final String p2Key = "p2";

  private static final String latitudeKey = "latitude";
  private static final String longitudeKey = "longitude";
  private static final String zoomKey = "zoom";
  private static final String viewingAngleKey = "viewingAngle";
  private static final String bearingKey = "bearing";

  private static final String typeKey = "type";
  private static final String subtypesKey = "subtypes";
  /**
   * Written on each line from isMovedParapet; readLine has no case for it, so it is skipped on
   * read and markParapets recomputes the flag.
   */
  private static final String parapetAltKey = "parapet";
  private static final String parapetSourceKey = "parapetSource";

  private static final String widthKey = "width";
  private static final String heightKey = "height";

  private static final String versionKey = "version";
  private static final String platformKey = "platform";
  private static final String meterKey = "meter";
  private static final String drawOrderKey = "drawOrder";
  private static final String hiddenKey = "hidden";
  private static final String layerTypeKey = "type";
  private static final String opacityKey = "opacity";
  private static final String addressKey = "address";
  private static final String imageScaleKey = "imageScale";
  private static final String polygonsKey = "polygons";
  private static final String layersKey = "layers";
  private static final String lineWidthKey = "lineWidth";
  private static final String meterPerPixelKey = "meterPerPixel";
  private static final String correctionScaleKey = "correctionScale";

  private static final String nameKey = "name";
  private static final String reportCountKey = "reportCount";
  private static final String mapSourceKey = "mapSource";
  private static final String cameraKey = "camera";
  private static final String dateKey = "date";
  private static final String imageSizeKey = "imageSize";
  private static final String needVerifyKey = "needVerify";
  private static final String verifyedKey = "verifyed";
  private static final String isMapShortcutKey = "is_map_shortcut";
  private static final String reportKey = "report";

  /**
   * Handles the top-level date field in both directions.
   */
  private final CalendarTypeAdapter calendarAdapter = new CalendarTypeAdapter(true);
  /**
   * Reads the top-level meter field, which writeState writes as the integer 1 or 0 rather than as
   * a JSON boolean.
   */
  private final BooleanTypeAdapter booleanAdapter = new BooleanTypeAdapter(true);

  /**
   * Used only for the report field, which holds a MeasureSummary in both writeState and read.
   */
  private final Gson gson = new GsonBuilder()
          .registerTypeAdapter(Layer.class, new LayerTypeAdapter())
          .registerTypeAdapter(RoofType2.class, new RoofTypeAdapter())
          .registerTypeAdapter(Calendar.class, new CalendarTypeAdapter())
          .registerTypeAdapter(LabelType.class, new LineTypeAdapter())
          .registerTypeAdapter(Accessory.class, new SubtypeTypeAdapter())
          .create();

  /**
   * Reads one line object. p1 and p2 become index placeholders from readIndexPoint, which
   * resolveState later replaces with real points. Returns null when neither endpoint was present,
   * and readLines and readRoof then drop the line. A line flagged as a parapet source is appended
   * to the shared parapetSources list as soon as the flag is read, even if the line is later
   * returned as null.
   */
  private RoofLine readLine(JsonReader in, List<RoofLine> parapetSources) throws IOException {
    RoofLine line = new RoofLine();
    in.beginObject();
    while (in.hasNext()) {
      switch (in.nextName()) {
        case p1Key:
          line.setStart(readIndexPoint(in));
          break;
        case p2Key:
          line.setEnd(readIndexPoint(in));
          break;
        case typeKey:
          // Unmapped label numbers fall back to LabelType.NONE in intToLabel.
          line.setLabel(intToLabel(in.nextInt()));
          break;
        case subtypesKey:
          in.beginArray();
          List<Accessory> types = new ArrayList<>();
          while (in.hasNext()) {
            // Unmapped subtype numbers become Accessory.NONE.
            types.add(intToSubtype(in.nextInt()));
          }
          line.setTypes(types);
          in.endArray();
          break;
        case parapetSourceKey:
          boolean parapetSource = in.nextBoolean();
          line.setParapetSource(parapetSource);
          if (parapetSource) parapetSources.add(line);
          break;
        default:
          in.skipValue();
          break;
      }
    }
    in.endObject();
    if (line.getStart() == null && line.getEnd() == null) return null;
    return line;
  }

  private List<RoofLine> readLines(JsonReader in, List<RoofLine> parapetSources) throws IOException {
    List<RoofLine> lines = new ArrayList<>();
    in.beginArray();
    while (in.hasNext()) {
      RoofLine line = readLine(in, parapetSources);
      if (line != null) lines.add(line);
    }
    in.endArray();
    return lines;
  }

  /**
   * Empty tile strings are dropped, and the remaining list is stored on the measurement as a JSON
   * string in its tiles file field.
   */
  private void readNearMapTiles(JsonReader in, Measure measurement) throws IOException {
    in.beginArray();
    List<String> tilesList = new ArrayList<>();
    while (in.hasNext()) {
      String tileUrl = in.nextString();
      if (!TextUtils.isEmpty(tileUrl)) tilesList.add(tileUrl);
    }
    in.endArray();
    measurement.setTilesFile(ApiService2.toJson(tilesList));
  }

  /**
   * Accepts either a bare number or an object whose title string holds the number. For example, 6
   * and {"title":"6"} both give 6.0, while {"title":"flat"}, a missing title or any other token
   * gives -1. writeRoof also uses -1 to mark a hole.
   */
  private float readPitch(JsonReader in) throws IOException {
    float pitch = -1;
    JsonToken token = in.peek();
    if (token == JsonToken.NUMBER) {
      pitch = (float) in.nextDouble();
    } else if (token == JsonToken.BEGIN_OBJECT) {
      in.beginObject();
      while (in.hasNext()) {
        switch (in.nextName()) {
          case titleKey:
            String title = in.nextString();
            try {
              pitch = Float.parseFloat(title);
            } catch (NumberFormatException e) {
              // not a number, the pitch stays as it was
            }
            break;
          default:
            in.skipValue();
            break;
        }
      }
      in.endObject();
    } else {
      in.skipValue();
    }
    return pitch;
  }

  /**
   * An x or y key that is missing leaves that coordinate at 0.
   */
  private PointF readPoint(JsonReader in) throws IOException {
    PointF point = new PointF();
    in.beginObject();
    while (in.hasNext()) {
      switch (in.nextName()) {
        case xKey:
          point.x = (float) in.nextDouble();
          break;
        case yKey:
          point.y = (float) in.nextDouble();
          break;
        default:
          in.skipValue();
          break;
      }
    }
    in.endObject();
    return point;
  }

  /**
   * Reads one roof. Children are read recursively with the same parapetSources list, and their
   * NONE lines are relabeled NONE_SUBTRACTED. The hole and pitch keys both set the pitch, so
   * whichever comes later in the object wins. Returns null when no vertices can be built from the
   * sides, and readRoofs then drops the roof.
   */
  private Roof readRoof(JsonReader in, List<RoofLine> parapetSources) throws IOException {
    Roof p = new Roof();
    in.beginObject();
    while (in.hasNext()) {
      switch (in.nextName()) {
        case childrenKey:
          List<Roof> children = readRoofs(in, parapetSources);
          for (Roof c : children) {
            for (RoofLine line : c.getSides()) {
              if (line.getLabel() == LabelType.NONE) {
                line.setLabel(LabelType.NONE_SUBTRACTED);
              }
            }
          }
          p.setChildren(children);
          break;
        case linesKey:
          List<RoofLine> lines = readLines(in, parapetSources);
          for (RoofLine line : lines) {
            // Lines from the lines array that are already among the sides are skipped. The
            // currentLine entry below is appended without this check.
            if (!p.getSides().contains(line)) p.getSides().add(line);
          }
          break;
        case currentLineKey:
          RoofLine currentLine = readLine(in, parapetSources);
          if (currentLine != null) p.getSides().add(currentLine);
          break;
        case pitchKey:
          float pitch = readPitch(in);
          p.setPitch(pitch);
          break;
        case typesKey:
          in.beginArray();
          while (in.hasNext()) {
            p.toggleRoofType(intToRoofType(in.nextInt()));
          }
          in.endArray();
          break;
        case parapetKey:
          p.setParapet(in.nextBoolean());
          break;
        case holeKey:
          if (in.nextBoolean()) p.setPitch(-1);
          break;
        default:
          in.skipValue();
          break;
      }
    }
    in.endObject();
    // Vertices are built here from sides that still hold index placeholders, so that an empty roof
    // can be detected. resolveState rebuilds them after the real points are in place.
    p.rebuildVertices();
    p.updateBaseline();

    // Children get their own vertices and baselines here as well. The relabel is repeated because
    // children can also arrive through paths other than the childrenKey case above.
    for (Roof r : p.getChildren()) {
      r.rebuildVertices();
      r.updateBaseline();
      for (RoofLine line : r.getSides()) {
        if (line.getLabel() == LabelType.NONE) {
          line.setLabel(LabelType.NONE_SUBTRACTED);
        }
      }
    }

    if (p.getVertices().isEmpty()) return null;
    return p;
  }

  private ArrayList<Roof> readRoofs(JsonReader in, List<RoofLine> parapetSources) throws IOException {
    ArrayList<Roof> roofs = new ArrayList<>();
    in.beginArray();
    while (in.hasNext()) {
      Roof p = readRoof(in, parapetSources);
      if (p != null) roofs.add(p);
    }
    in.endArray();
    return roofs;
  }

  // Lines store point indices in both coordinates until they are resolved against all_points.
  private PointF readIndexPoint(JsonReader in) throws IOException {
    int index;
    // A non-integer value is logged and skipped, and it gives index -1. findPoint later turns that
    // index into a null endpoint.
    try {
      index = in.nextInt();
    } catch (Exception e) {
      ErrorLogger.log(e);
      index = -1;
      in.skipValue();
    }
    return new PointF(index, index);
  }

  /**
   * Maps width to x and height to y, which mirrors writeSize.
   */
  private PointF readSize(JsonReader in) throws IOException {
    PointF point = new PointF();
    in.beginObject();
    while (in.hasNext()) {
      switch (in.nextName()) {
        case widthKey:
          point.x = (float) in.nextDouble();
          break;
        case heightKey:
          point.y = (float) in.nextDouble();
          break;
        default:
          in.skipValue();
          break;
      }
    }
    in.endObject();
    return point;
  }

  /**
   * Replaces each placeholder endpoint with the point object at that index in all_points, so lines
   * that share an index also share one PointF. For example, with all_points [(0,0),(10,0)], a
   * placeholder (1,1) becomes the point (10,0). A root with no baseline gets one from
   * updateBaseline, and vertices are rebuilt after resolution so they refer to the real points.
   */
  private void resolveState(MeasureProject state, List<PointF> points) {
    if (state.getRoofs() == null) return;
    for (Roof root : state.getRoofs()) {
      if (root.getSides() == null) continue;
      for (RoofLine side : root.getSides()) {
        side.setStart(findPoint(side.getStart(), points));
        side.setEnd(findPoint(side.getEnd(), points));
      }
      if (root.getBaseline() != null) {
        root.getBaseline().setStart(findPoint(root.getBaseline().getStart(), points));
        root.getBaseline().setEnd(findPoint(root.getBaseline().getEnd(), points));
      } else {
        root.updateBaseline();
      }
      root.rebuildVertices();
      // Children are resolved against the same points list and then rebuilt.
      for (Roof child : root.getChildren()) {
        for (RoofLine side : child.getSides()) {
          side.setStart(findPoint(side.getStart(), points));
          side.setEnd(findPoint(side.getEnd(), points));
        }
        child.rebuildVertices();
        child.updateBaseline();
      }
    }
  }

  private void writePoints(JsonWriter out, List<PointF> points) throws IOException {
    out.name(allPointsKey);
    out.beginArray();
    for (PointF p : points) {
      writePoint(out, p);
    }
    out.endArray();
  }

  /**
   * imageSize is written after the camera object closes, as a sibling field of the enclosing
   * object. This matches read, which takes imageSize as a top-level key.
   */
  private void writeCamera(JsonWriter out, CameraPosition2 cameraPosition) throws IOException {
    out.beginObject();
    out.name(bearingKey).value(cameraPosition.getBearing());
    out.name(latitudeKey).value(cameraPosition.getLatitude());
    out.name(longitudeKey).value(cameraPosition.getLongitude());
    out.name(viewingAngleKey).value(cameraPosition.getTilt());
    out.name(zoomKey).value(cameraPosition.getZoom());
    out.endObject();
    if (cameraPosition.getImageSize() != null) {
      out.name(imageSizeKey);
      writeSize(out, cameraPosition.getImageSize());
    }
  }

  /**
   * Always writes the layers key, with an empty array when the state has no layers. The type goes
   * out as LayerType's int value, and readLayer turns it back with LayerType.fromValue.
   */
  private void writeLayers(JsonWriter out, MeasureProject state) throws IOException {
    out.name(layersKey);
    out.beginArray();
    if (state.getLayers() != null) {
      for (Layer layer : state.getLayers()) {
        out.beginObject();
        out.name(drawOrderKey).value(layer.getDrawOrder());
        out.name(hiddenKey).value(layer.isHidden());
        out.name(titleKey).value(layer.getTitle());
        out.name(layerTypeKey).value(layer.getType().getValue());
        out.name(opacityKey).value(layer.getOpacity());
        out.name(polygonsKey);
        out.beginArray();
        for (int polygonIndex : layer.getPolygons()) out.value(polygonIndex);
        out.endArray();
        out.endObject();
      }
    }
    out.endArray();
  }

  /**
   * Endpoints are written as positions found by indexOf in the shared points list. A point missing
   * from the list gives -1, which resolves to null on read. Each endpoint key is omitted when its
   * point is null, and readLine returns null when both are omitted.
   */
  private void writeLine(JsonWriter out, RoofLine line, List<PointF> points) throws IOException {
    if (line == null) return;

    out.beginObject();
    if (line.getStart() != null) {
      int startIndex = points.indexOf(line.getStart());
      out.name(p1Key).value(startIndex);
    }

    if (line.getEnd() != null) {
      int endIndex = points.indexOf(line.getEnd());
      out.name(p2Key).value(endIndex);
    }

    out.name(typeKey).value(labelToInt(line.getLabel()));
    out.name(parapetSourceKey).value(line.isParapetSource());
    out.name(parapetAltKey).value(line.isMovedParapet());
    // The subtypes key is omitted when the line has no subtypes. readLine then leaves the line's
    // types unset.
    if (line.getTypes().size() > 0) {
      out.name(subtypesKey);
      out.beginArray();
      for (Accessory subtype : line.getTypes()) {
        out.value(subtypeToInt(subtype));
      }
      out.endArray();
    }
    out.endObject();
  }

  private void writeLines(JsonWriter out, List<RoofLine> lines, List<PointF> points) throws IOException {
    out.beginArray();
    for (RoofLine line : lines) writeLine(out, line, points);
    out.endArray();
  }

  /**
   * Writes nothing, not even the key, when the stored list is empty.
   */
  private void writeNearMapTiles(JsonWriter out, String tilesFile) throws IOException {
    List<String> tilesList = NearmapSurveyController.readStringListFile(tilesFile);
    if (tilesList.isEmpty()) return;
    out.name(nearMapTilesKey);
    out.beginArray();
    for (String tile : tilesList) out.value(tile);
    out.endArray();
  }

  /**
   * The written coordinates are rounded. Line and vertex indices are still found in the unrounded
   * points list, so they stay consistent.
   */
  private void writePoint(JsonWriter out, PointF point) throws IOException {
    if (point == null) return;
    out.beginObject();
    out.name(xKey).value(MeasureUtils2.roundToPlaces(point.x, 2));
    out.name(yKey).value(MeasureUtils2.roundToPlaces(point.y, 2));
    out.endObject();
  }

  /**
   * Each vertex becomes its position in points, or -1 when absent.
   */
  private void writeIndices(JsonWriter out, List<PointF> vertices, List<PointF> points) throws IOException {
    out.beginArray();
    for (PointF p : vertices) {
      int index = points.indexOf(p);
      out.value(index);
    }
    out.endArray();
  }

  /**
   * A child roof whose pitch is -1 is written as hole true instead of a pitch. A root writes its
   * pitch as is, including -1, which readPitch also returns as -1. The per-roof correctionScale
   * written below is skipped by readRoof, because only the top-level value is read.
   */
  private void writeRoof(JsonWriter out, Roof roof, List<PointF> points, double scale) throws IOException {
    if (roof == null) return;

    out.beginObject();
    if (roof.getParent() != null) {
      if (roof.getPitch() == -1) {
        out.name(holeKey).value(true);
      } else {
        out.name(pitchKey).value(roof.getPitch());
      }
    } else {
      out.name(pitchKey).value(roof.getPitch());
    }

    out.name(parapetKey).value(roof.isParapet());

    if (roof.hasRoofTypes()) {
      out.name(typesKey);
      out.beginArray();
      for (RoofType2 roofType : roof.getRoofTypes()) {
        out.value(roofTypeToInt(roofType));
      }
      out.endArray();
    }
    out.name(correctionScaleKey).value(scale);
    out.name(pointsKey);
    // Rebuilding here makes the written indices match the current sides.
    roof.rebuildVertices();
    writeIndices(out, roof.getVertices(), points);

    out.name(linesKey);
    writeLines(out, roof.getSides(), points);

    if (roof.getBaseline() != null) {
      out.name(baseLineKey);
      writeLine(out, roof.getBaseline(), points);
    }

    // Children are written recursively with the same points list and scale.
    if (roof.getChildren().size() > 0) {
      out.name(childrenKey);
      out.beginArray();
      for (Roof child : roof.getChildren()) {
        writeRoof(out, child, points, scale);
      }
      out.endArray();
    }
    out.endObject();
  }

  /**
   * Collects the distinct vertices of roots and their direct children, in order, and uses PointF
   * equality on coordinates. Two roofs sharing the corner (5,5) therefore get one entry and the
   * same index. The list must be complete before any roof is written, because writeRoof only looks
   * indices up in it.
   */
  private void writeRoofs(JsonWriter out, MeasureProject state, double scale) throws IOException {
    List<PointF> points = new ArrayList<>();

    for (Roof p : state.getRoofs()) {
      p.rebuildVertices();
      for (PointF point : p.getVertices()) if (!points.contains(point)) points.add(point);
      for (Roof child : p.getChildren()) {
        child.rebuildVertices();
        for (PointF point : child.getVertices()) if (!points.contains(point)) points.add(point);
      }
    }

    writePoints(out, points);
    out.name(polygonsKey);
    out.beginArray();
    for (Roof p : state.getRoofs()) {
      writeRoof(out, p, points, scale);
    }
    out.endArray();
  }

  private void writeSize(JsonWriter out, PointF size) throws IOException {
    out.beginObject();
    out.name(widthKey).value(size.x);
    out.name(heightKey).value(size.y);
    out.endObject();
  }

  /**
   * The report is written only when report data exists and the resolution is known, meaning it is
   * not -1. needVerify is the inverse of the map shortcut flag, and verifyed is true exactly when
   * the resolution is known.
   */
  private void writeState(JsonWriter out, MeasureProject state) throws IOException {
    if (state.getReportData() != null && state.getResolution() != -1) {
      out.name(reportKey);
      gson.toJson(state.getReportData(), MeasureSummary.class, out);
    }

    out.name(needVerifyKey).value(!state.isMapShortcut());
    out.name(versionKey).value(state.getVersion());

    out.name(imageScaleKey).value(state.getScale());
    if (state.getUpdatedDate() != null) {
      out.name(dateKey);
      calendarAdapter.write(out, state.getUpdatedDate());
    }
    out.name(isMapShortcutKey).value(state.isMapShortcut());
    out.name(lineWidthKey).value(state.getLineWidth());
    out.name(meterKey).value(state.getUnits() == MeasureUnit.METERS ? 1 : 0);
    double scale = 1;
    double meterPerPixel = 1;
    // The resolution goes into one of two fields. For a map shortcut it goes into meterPerPixel
    // and correctionScale stays 1. Otherwise meterPerPixel stays 1 and correctionScale holds the
    // resolution, converted to feet when the units are feet. Example in feet: resolution 0.5 gives
    // meterPerPixel 1 and correctionScale metersToFeet(0.5). On read, applyCorrectionScale
    // multiplies 1 by that value and then converts it back to meters, which gives 0.5 again.
    if (state.getResolution() != -1) {
      if (state.isMapShortcut()) {
        meterPerPixel = state.getResolution();
      } else if (state.getUnits() == MeasureUnit.METERS) {
        scale = state.getResolution();
      } else {
        scale = MeasureUtils2.metersToFeet(state.getResolution());
      }
    }
    out.name(meterPerPixelKey).value(meterPerPixel);
    out.name(correctionScaleKey).value(scale);
    out.name(verifyedKey).value(!(state.getResolution() == -1));

    writeRoofs(out, state, scale);
    writeLayers(out, state);
  }

  /**
   * Reads the saved state first, because its presence decides whether state fields are written at
   * all. The address is written as an empty string when it is missing. reportCount comes from
   * MeasurementProvider, parsed from the measurement id.
   */
  @Override
  public void write(JsonWriter out, Measure measurement) throws IOException {

    MeasureProject state = MeasureStateSerializer.readState(measurement.getSavePath());

    out.beginObject();
    out.name(platformKey).value("android");
    out.name(nameKey).value(measurement.getName());
    String address = measurement.getAddress();
    if (TextUtils.isEmpty(address)) address = "";
    out.name(addressKey).value(address);
    out.name(reportCountKey)
       .value(new MeasurementProvider(AndroidUtils.getContext())
               .parseMeasurementNumber(measurement.getId()));

    if (measurement.getCameraPosition() != null && measurement.getCameraPosition().hasPosition()) {
      out.name(mapSourceKey).value(measurement.getCameraPosition().getMapSource());
      out.name(cameraKey);
      writeCamera(out, measurement.getCameraPosition());
    } else {
      out.name(needVerifyKey).value(true);
      out.name(mapSourceKey).value(2L);
    }

    if (!TextUtils.isEmpty(measurement.getTilesFile()))
      writeNearMapTiles(out, measurement.getTilesFile());

    if (state != null)
      writeState(out, state);

    out.endObject();
  }

  /**
   * STEP_FLASHING maps to 0, and every other label not listed, including NONE and NONE_SUBTRACTED,
   * maps to 7. intToLabel reads 7 back as NONE, and readRoof then relabels child lines
   * NONE_SUBTRACTED again.
   */
  public static int labelToInt(LabelType label) {
    switch (label) {
      case RIDGE:
        return 1;
      case HIP:
        return 2;
      case VALLEY:
        return 3;
      case RAKE:
        return 4;
      case EAVE:
        return 5;
      case FLASHING:
        return 6;
      case STEP_FLASHING:
        return 0;
      default:
        return 7;
    }
  }

  /**
   * Inverse of labelToInt. Any number outside 0 to 6 gives NONE.
   */
  private LabelType intToLabel(int i) {
    switch (i) {
      case 1:
        return LabelType.RIDGE;
      case 2:
        return LabelType.HIP;
      case 3:
        return LabelType.VALLEY;
      case 4:
        return LabelType.RAKE;
      case 5:
        return LabelType.EAVE;
      case 6:
        return LabelType.FLASHING;
      case 0:
        return LabelType.STEP_FLASHING;
      default:
        return LabelType.NONE;
    }
  }

  /**
   * Any accessory not listed maps to -1, which intToSubtype reads back as Accessory.NONE.
   */
  public static int subtypeToInt(Accessory s) {
    switch (s) {
      case RIDGE_VENT:
        return 0;
      case ICE_AND_WATER:
        return 1;
      case DRIP_EDGE:
        return 2;
      case GUTTER:
        return 3;
      case GUTTER_TOP:
        return 4;
      case CAP:
        return 5;
      case FLASHING:
        return 6;
      case STARTER:
        return 7;
      default:
        return -1;
    }
  }

  public static Accessory intToSubtype(int i) {
    switch (i) {
      case 0:
        return Accessory.RIDGE_VENT;
      case 1:
        return Accessory.ICE_AND_WATER;
      case 2:
        return Accessory.DRIP_EDGE;
      case 3:
        return Accessory.GUTTER;
      case 4:
        return Accessory.GUTTER_TOP;
      case 5:
        return Accessory.CAP;
      case 6:
        return Accessory.FLASHING;
      case 7:
        return Accessory.STARTER;
      default:
        return Accessory.NONE;
    }
  }

  /**
   * The placeholder's x holds the index. A null placeholder or an index outside the list gives
   * null. For example, index 3 with three points, or index -1, yields null.
   */
  private PointF findPoint(PointF point, List<PointF> points) {
    int pointIndex = point != null ? (int)point.x : -1;
    return (pointIndex >= 0 && pointIndex < points.size()) ? points.get(pointIndex) : null;
  }

  /**
   * Unlisted roof types are written as -1, and intToRoofType reads that back as NONE.
   */
  private int roofTypeToInt(RoofType2 type) {
    switch (type) {
      case SECOND_STORY:
        return 0;
      case LOW_SLOPE:
        return 1;
      case ICE_WATER:
        return 2;
      default:
        return -1;
    }
  }

  private RoofType2 intToRoofType(int i) {
    switch (i) {
      case 0: return RoofType2.SECOND_STORY;
      case 1: return RoofType2.LOW_SLOPE;
      case 2: return RoofType2.ICE_WATER;
      default: return RoofType2.NONE;
    }
  }

  /**
   * Runs only for iOS input. It removes top-level roofs that have no children and are equal to
   * some child of another roof. The index is not advanced after a removal, because the next roof
   * shifts into the same slot.
   */
  private void removeChildRoofs(MeasureProject state) {
    List<Roof> children = new ArrayList<>();
    for (Roof root : state.getRoofs()) {
      if (root.hasChildren())
        children.addAll(root.getChildren());
    }
    int i = 0;
    while (i < state.getRoofs().size()) {
      Roof root = state.getRoofs().get(i);
      if (!root.hasChildren() && containsRoof(root, children)) {
        state.getRoofs().remove(i);
        // Layers name roofs by index, so the removed one leaves them and later ones move down.
        for (Layer layer : state.getLayers()) {
          ArrayList<Integer> polygons = new ArrayList<>();
          // Example with the roof at index 2 removed: polygons [0,2] become [0], and [1,3] become
          // [1,2].
          for (int p : layer.getPolygons()) if (p != i) polygons.add(p > i ? p - 1 : p);
          layer.setPolygons(polygons);
        }
        continue;
      }
      i++;
    }
  }

  /**
   * With no layers, creates one layer that holds every roof, with polygons 0 to n-1. Otherwise
   * each layer's roof list is rebuilt from its polygon indices, and out-of-range indices are
   * ignored. For example, three roofs with polygons [0,5,2] give roofs 0 and 2. read calls this
   * after removeChildRoofs so that the indices already reflect removals.
   */
  private void ensureLayers(MeasureProject state) {
    if (state.getLayers().isEmpty()) {
      Layer layer = new Layer();
      layer.setRoofs(state.getRoofs());
      ArrayList<Integer> polygons = new ArrayList<>();
      for (int i = 0; i < state.getRoofs().size(); i++) polygons.add(i);
      layer.setPolygons(polygons);
      ArrayList<Layer> layers = new ArrayList<>();
      layers.add(layer);
      state.setLayers(layers);
    } else {
      for (Layer layer : state.getLayers()) {
        ArrayList<Roof> layerRoofs = new ArrayList<>();
        for (int i : layer.getPolygons()) {
          if (i >= 0 && i < state.getRoofs().size()) {
            layerRoofs.add(state.getRoofs().get(i));
          }
        }
        layer.setRoofs(layerRoofs);
      }
    }
  }

  /**
   * Applies only to top-level roofs flagged as parapets. Sides that were read as parapet sources
   * become parapet lines. One side is also marked as moved: index 2 when there are more than three
   * sides, index 1 with exactly three, and none with two or fewer.
   */
  private void markParapets(MeasureProject state, List<RoofLine> parapetSources) {
    for (Roof root : state.getRoofs()) {
      if (root.isParapet()) {
        for (RoofLine side : root.getSides()) {
          if (parapetSources.contains(side))
            side.setParapet(true);
        }
        RoofLine movedSide = null;
        if (root.getSides().size() > 3)
          movedSide = root.getSides().get(2);
        else if (root.getSides().size() > 2)
          movedSide = root.getSides().get(1);
        if (movedSide != null)
          movedSide.setMovedParapet(true);
      }
    }
  }

  // Resolution is kept in meters: imported feet values are converted.
  private void applyCorrectionScale
      (MeasureProject state, boolean isIos, boolean hasCorrectionScale, double correctionScale) {
    // Example: a non-shortcut state in meters read with meterPerPixel 1 and correctionScale 0.5
    // ends with resolution 0.5. For a map shortcut, meterPerPixel is already the resolution, so it
    // is not multiplied. For Android input in feet, the shortcut value is also not converted.
    if (!state.isMapShortcut())
      state.setResolution(state.getResolution() * correctionScale);
    if (state.getUnits() == MeasureUnit.FEET) {
      if (isIos || (hasCorrectionScale && !state.isMapShortcut()))
        state.setResolution(MeasureUtils2.feetToMeters(state.getResolution()));
    }
  }

  /**
   * Compares with Roof.equals and stops at the first match. An empty list gives false.
   */
  private boolean containsRoof(Roof mainRoof, List<Roof> roofs) {
    boolean contains = false;
    for (Roof r : roofs) {
      contains = r.equals(mainRoof);
      if (contains) break;
    }
    return contains;
  }

  /**
   * The order of the array defines the indices that lines and layers refer to.
   */
  private List<PointF> readAllPoints(JsonReader in) throws IOException {
    List<PointF> points = new ArrayList<>();
    in.beginArray();
    while (in.hasNext()) points.add(readPoint(in));
    in.endArray();
    return points;
  }

  /**
   * Keys that are absent keep the values of a new CameraPosition2. imageSize and mapSource are
   * top-level keys, so read attaches them afterwards.
   */
  private CameraPosition2 readCamera(JsonReader in) throws IOException {
    CameraPosition2 cameraPosition = new CameraPosition2();
    in.beginObject();
    while (in.hasNext()) {
      switch (in.nextName()) {
        case latitudeKey:
          cameraPosition.setLatitude(in.nextDouble());
          break;
        case longitudeKey:
          cameraPosition.setLongitude(in.nextDouble());
          break;
        case zoomKey:
          cameraPosition.setZoom((float) in.nextDouble());
          break;
        case viewingAngleKey:
          cameraPosition.setTilt((float) in.nextDouble());
          break;
        case bearingKey:
          cameraPosition.setBearing((float) in.nextDouble());
          break;
        default:
          in.skipValue();
          break;
      }
    }
    in.endObject();

    return cameraPosition;
  }

  private Layer readLayer(JsonReader in) throws IOException {
    Layer layer = new Layer();
    in.beginObject();
    while (in.hasNext()) {
      switch (in.nextName()) {
        case drawOrderKey:
          layer.setDrawOrder(in.nextInt());
          break;
        case hiddenKey:
          layer.setHidden(in.nextBoolean());
          break;
        case layerTypeKey:
          layer.setType(LayerType.fromValue(in.nextInt()));
          break;
        case opacityKey:
          layer.setOpacity((float) in.nextDouble());
          break;
        case titleKey:
          layer.setTitle(in.nextString());
          break;
        // These are indices into the top-level polygons array, which ensureLayers turns into roof
        // objects.
        case polygonsKey:
          ArrayList<Integer> polygons = new ArrayList<>();
          in.beginArray();
          while (in.hasNext()) polygons.add(in.nextInt());
          in.endArray();
          layer.setPolygons(polygons);
          break;
        default:
          in.skipValue();
          break;
      }
    }
    in.endObject();
    return layer;
  }

  private ArrayList<Layer> readLayers(JsonReader in) throws IOException {
    ArrayList<Layer> layers = new ArrayList<>();
    in.beginArray();
    while (in.hasNext()) {
      layers.add(readLayer(in));
    }
    in.endArray();
    return layers;
  }

  @Override
  public Measure read(JsonReader in) throws IOException {
    // Lenient parsing lets the reader accept input that is not strict JSON.
    in.setLenient(true);

    Measure measurement = new Measure();
    MeasureProject state = new MeasureProject();

    // These locals gather values that are used only after the whole object has been read. Keys may
    // arrive in any order, so polygons can come before all_points or correctionScale.
    String platform = null;
    double correctionScale = 1;
    boolean hasCorrectionScale = false;
    List<PointF> points = null;
    boolean isMapShortcutSet = false;

    in.beginObject();
    CameraPosition2 cameraPosition = new CameraPosition2();
    PointF imageSize = null;
    int mapSource = 0;
    int reportCount = -1;
    ArrayList<RoofLine> parapetSources = new ArrayList<>();

    while (in.hasNext()) {
      switch (in.nextName()) {
        case nameKey:
          // A name that is not a string is skipped instead of failing the read.
          try {
            measurement.setName(in.nextString());
          } catch (Exception e) {
            in.skipValue();
          }
          break;
        case addressKey:
          measurement.setAddress(in.nextString());
          break;
        case allPointsKey:
          points = readAllPoints(in);
          break;
        case layersKey:
          state.setLayers(readLayers(in));
          break;
        case versionKey:
          state.setVersion(in.nextString());
          break;
        case dateKey:
          // The same calendar is stored on both the state and the measurement.
          state.setUpdatedDate(calendarAdapter.read(in));
          measurement.setDate(state.getUpdatedDate());
          break;
        case lineWidthKey:
          state.setLineWidth((float) in.nextDouble());
          break;
        case meterKey:
          state.setUnits((booleanAdapter.read(in)) ? MeasureUnit.METERS : MeasureUnit.FEET);
          break;
        case platformKey:
          platform = in.nextString();
          break;
        case meterPerPixelKey:
          // This is the raw value. applyCorrectionScale adjusts it once all keys are known.
          state.setResolution(in.nextDouble());
          break;
        case polygonsKey:
          // Roof lines still hold index placeholders at this point. resolveState replaces them
          // after the loop.
          state.setRoofs(readRoofs(in, parapetSources));
          break;
        case correctionScaleKey:
          correctionScale = in.nextDouble();
          hasCorrectionScale = true;
          break;
        case nearMapTilesKey:
          readNearMapTiles(in, measurement);
          break;
        case cameraKey:
          cameraPosition = readCamera(in);
          break;
        case imageSizeKey:
          imageSize = readSize(in);
          break;
        case mapSourceKey:
          mapSource = in.nextInt();
          break;
        case isMapShortcutKey:
          state.setMapShortcut(in.nextBoolean());
          isMapShortcutSet = true;
          break;
        case reportCountKey:
          reportCount = in.nextInt();
          break;
        case reportKey:
          state.setReportData(gson.fromJson(in, MeasureSummary.class));
          break;
        default:
          in.skipValue();
          break;
      }
    }
    in.endObject();

    // This must come after endObject, because all_points may appear after polygons.
    resolveState(state, points);
    cameraPosition.setImageSize(imageSize);
    cameraPosition.setMapSource(mapSource);

    // Example: name "Home" with reportCount 3 gives the report name "Home 3". The report name
    // stays unset when no count was read.
    if (reportCount != -1)
      measurement.setReportName(measurement.getName() + " " + reportCount);
    if (TextUtils.isEmpty(measurement.getAddress()))
      measurement.setAddress(DisplayUtils.getString(AppResources.StringIds.defaultAddress));
    measurement.setCameraPosition(cameraPosition);
    // When the key is absent, the shortcut flag is inferred: mapSource 2 or an all-zero camera
    // position means it is not a map shortcut.
    if (!isMapShortcutSet)
      state.setMapShortcut(mapSource != 2 && !cameraPosition.isZero());
    if ("0".equals(state.getVersion())) state.setVersion("1.5");
    // This must follow resolveState, because it marks lines and picks sides by position in the
    // resolved roofs. The parapetSources entries are the same line objects held by those roofs.
    markParapets(state, parapetSources);
    boolean isIos = "ios".equalsIgnoreCase(platform);
    // The platform check is case-insensitive, so "iOS" and "ios" both count.
    applyCorrectionScale(state, isIos, hasCorrectionScale, correctionScale);
    if (isIos) removeChildRoofs(state);
    // Runs last among the structure steps, so that layer indices map onto the final roof list.
    ensureLayers(state);
    measurement.setSavePath(MeasureStateSerializer.toJson(state));
    return measurement;
  }
}
