/*
 * Converts a Simulation to JSON text and back with one shared Gson instance, and reads or writes
 * that text at a file path. Loading reads the whole file, then parse checks the top-level keys to
 * choose between the current reader and the migration parser. Saving may first fill in the image
 * size from the bitmap file, then overwrites the save file. Load failures come back as null and
 * write failures as false.
 */
package org.peltaren.ui.simulator.util;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.peltaren.core.network.adapter.BooleanTypeAdapter;
import org.peltaren.core.network.adapter.CalendarTypeAdapter;
import org.peltaren.core.network.adapter.DoubleTypeAdapter;
import org.peltaren.core.network.adapter.IntegerTypeAdapter;
import org.peltaren.core.network.adapter.PlaneTypeAdapter;
import org.peltaren.core.network.adapter.PointFAdapter;
import org.peltaren.ui.simulator.model.PlaneType;
import org.peltaren.ui.simulator.model.Simulation;
import org.peltaren.ui.simulator.util.migration.GsonModelParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

/**
 * Loads and saves the Simulation of a simulator drawing in the text file at its save path. A file in
 * the older model's form is read through the migration parser.
 */
public final class SimulatorStateStore {
    /** The same adapters the project sync (ProjectTypeAdapter) writes a simulation with. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeHierarchyAdapter(Calendar.class, new CalendarTypeAdapter())
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .registerTypeAdapter(int.class, new IntegerTypeAdapter())
            .registerTypeAdapter(double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(PointF.class, new PointFAdapter())
            .registerTypeAdapter(PlaneType.class, new PlaneTypeAdapter())
            .create();

    private SimulatorStateStore() {
    }

    /**
     * Returns null for an empty path, for a path that is not a regular file, and for any read or
     * parse error, so a missing save and a broken one look the same to the caller.
     */
    public static Simulation loadState(String imagePath, String savePath) {
        if (TextUtils.isEmpty(savePath)) {
            return null;
        }
        File file = new File(savePath);
        if (!file.isFile()) {
            return null;
        }
        try {
            // Reads the whole file at once and decodes it as UTF-8, the charset saveState writes
            // with.
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return parse(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads a Simulation from its JSON, in the current form or the older one. */
    public static Simulation parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Throws on malformed JSON; parse lets the exception through, and loadState turns it into
        // null.
        JsonElement element = JsonParser.parseString(json);
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        // Takes a file as the older form only when it has no parts key and has at least one of a,
        // b, c or d. A state written by toJson normally carries parts, so once a file is saved
        // again it goes through the current reader.
        if (!object.has("parts") && (object.has("a") || object.has("b") || object.has("c") || object.has("d"))) {
            return new GsonModelParser().parse(json);
        }
        return GSON.fromJson(object, Simulation.class);
    }

    public static String toJson(Simulation state) {
        return GSON.toJson(state);
    }

    /**
     * Writes the state to the file at savePath. A state without an image size takes the size of the
     * image at imagePath first.
     */
    public static boolean saveState(Simulation state, String imagePath, String savePath) {
        if (state == null || TextUtils.isEmpty(savePath)) {
            return false;
        }
        // Decodes only the bounds, so no pixels are loaded. If the file can't be decoded the sizes
        // are not positive and the image size stays null. This changes the caller's state object
        // before it is written.
        if (state.getImageSize() == null && !TextUtils.isEmpty(imagePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                state.setImageSize(new PointF(options.outWidth, options.outHeight));
            }
        }
        File file = new File(savePath);
        // Creates missing folders so that the first save into a new directory works. If that
        // fails, opening the stream throws and the method returns false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // FileOutputStream truncates an existing file, and try-with-resources closes the writer on
        // both paths, which flushes the text.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(toJson(state));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
