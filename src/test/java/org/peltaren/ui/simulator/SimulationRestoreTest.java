/*
 * Writes a saved simulation in the older single-letter JSON form, loads it through
 * SimulatorStateStore and checks the restored model. It then draws one part through SceneRenderer
 * with each saved effect applied and inspects the renderer's alpha, transform and the target's
 * pixels. Other tests save and reload in the current form, feed a malformed file, check each
 * registered effect's range and copy, and compare drawings with colour effects against a plain
 * one. Native graphics mode makes bitmaps, canvases and paths produce real pixels.
 */
package org.peltaren.ui.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.peltaren.ui.simulator.effect.BaseEffect;
import org.peltaren.ui.simulator.effect.EffectRegistry;
import org.peltaren.ui.simulator.effect.ExposureEffect;
import org.peltaren.ui.simulator.effect.OpacityPatternEffect;
import org.peltaren.ui.simulator.effect.PerspectiveEffect;
import org.peltaren.ui.simulator.effect.PitchEffect;
import org.peltaren.ui.simulator.effect.RotateEffect;
import org.peltaren.ui.simulator.effect.ShadowEffect;
import org.peltaren.ui.simulator.effect.ShadowOpacityEffect;
import org.peltaren.ui.simulator.effect.SunlightEffect;
import org.peltaren.ui.simulator.effect.TiltEffect;
import org.peltaren.ui.simulator.effect.ZoomEffect;
import org.peltaren.ui.simulator.model.Part;
import org.peltaren.ui.simulator.model.RoofPlane;
import org.peltaren.ui.simulator.model.SceneRenderer;
import org.peltaren.ui.simulator.model.Simulation;
import org.peltaren.ui.simulator.util.SimulatorStateStore;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** A saved simulation is restored (older form through its migration) and drawn with its effects. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimulationRestoreTest {

    /**
     * Gives each test a fresh directory, removed once the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The older model: a = flag, b = product settings, c = parts, d = center. */
    private static final String OLD_FORM = "{\"a\":1,"
            + "\"b\":{\"a\":7,\"b\":\"/p/local.png\",\"c\":\"http://x/p.png\",\"d\":{}},"
            + "\"c\":[{\"a\":{\"a\":true,\"c\":1,\"d\":[{\"x\":10,\"y\":10},{\"x\":90,\"y\":10},{\"x\":90,\"y\":90},{\"x\":10,\"y\":90}]},"
            + "\"b\":{\"a\":7,\"d\":{\"" + OpacityPatternEffect.KEY + "\":50,\"" + ZoomEffect.KEY + "\":150,\"" + ExposureEffect.KEY + "\":0}},"
            + "\"c\":[{\"d\":[{\"x\":40,\"y\":40},{\"x\":60,\"y\":40},{\"x\":60,\"y\":60}]}]}],"
            + "\"d\":{\"x\":50.5,\"y\":49}}";

    /**
     * Builds a renderer with an identity base matrix, an 8 × 8 red pattern and the plane's
     * bounding box as bounds. It resets the renderer, then applies every saved effect in the map's
     * order. The mask is the plane's outline only: the subtracted plane is not cut out of it. The
     * renderer is returned so callers can read its alpha and transform.
     */
    private static SceneRenderer drawPart(Part part, Bitmap target) {
        SceneRenderer renderer = new SceneRenderer(new Matrix());
        Bitmap pattern = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        pattern.eraseColor(Color.RED);
        renderer.setPattern(pattern);
        RectF bounds = part.getPlane().getBoundingBox();
        renderer.setBounds(bounds);
        renderer.reset();
        for (Map.Entry<String, Integer> state : part.getProductSettings().getEffectsState().entrySet()) {
            // The registry turns each saved key into a fresh effect, which then takes the saved
            // value.
            BaseEffect effect = EffectRegistry.create(state.getKey());
            effect.setValue(state.getValue());
            effect.apply(renderer);
        }
        Path mask = new Path();
        for (PointF p : part.getPlane().getVertices()) {
            // The first vertex starts the path, since the path stays empty until moveTo.
            if (mask.isEmpty()) {
                mask.moveTo(p.x, p.y);
            } else {
                mask.lineTo(p.x, p.y);
            }
        }
        mask.close();
        renderer.draw(new Canvas(target), mask);
        return renderer;
    }

    @Test
    public void olderSavedSimulationIsRestoredAndDrawnWithItsEffects() throws Exception {
        File saved = folder.newFile("simulation.json");
        Files.write(saved.toPath(), OLD_FORM.getBytes(StandardCharsets.UTF_8));

        // Loading the older form goes through its migration into the current model.
        Simulation simulation = SimulatorStateStore.loadState("", saved.getPath());
        assertNotNull(simulation);
        // The old "a":1 comes back as a true flag.
        assertTrue(simulation.getFlag());
        assertEquals(50.5f, simulation.getCenter().x, 0.001f);
        assertEquals(7, simulation.getProductSettings().getProductId());
        assertEquals("/p/local.png", simulation.getProductSettings().getLocalPatternUrl());
        assertEquals(1, simulation.getParts().size());
        Part part = simulation.getParts().get(0);
        RoofPlane plane = part.getPlane();
        assertTrue(plane.isSelected());
        assertTrue(plane.isFinalized());
        assertEquals(4, plane.getVertices().size());
        assertEquals(1, plane.getSubtractedPlanes().size());
        assertEquals(3, plane.getSubtractedPlanes().get(0).getVertices().size());
        // The three saved effects are opacity, zoom and exposure.
        assertEquals(3, part.getProductSettings().getEffectsState().size());

        Bitmap target = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        SceneRenderer renderer = drawPart(part, target);
        // opacity 50 % -> alpha 127; zoom 150 % -> the pattern is scaled 1.5 about the centre
        assertEquals(127, renderer.getAlpha());
        float[] values = new float[9];
        renderer.getTransform().getValues(values);
        assertEquals(1.5f, values[Matrix.MSCALE_X], 0.001f);
        int inside = target.getPixel(50, 50);
        // The square spans 10 to 90, so (50, 50) is painted red at about half alpha, while (5, 5)
        // lies outside the mask and stays transparent.
        assertEquals(127, Color.alpha(inside), 2);
        assertEquals(255, Color.red(inside));
        assertEquals(0, Color.alpha(target.getPixel(5, 5)));

        // saved again in the current form and read back the same
        File current = new File(folder.getRoot(), "current.json");
        // Saving with null as the second argument still succeeds and writes the current form.
        assertTrue(SimulatorStateStore.saveState(simulation, null, current.getPath()));
        Simulation again = SimulatorStateStore.loadState("", current.getPath());
        assertEquals(1, again.getParts().size());
        assertEquals(4, again.getParts().get(0).getPlane().getVertices().size());
        // The zoom value comes back as the Integer 150 in the effects map.
        assertEquals(Integer.valueOf(150), again.getParts().get(0).getProductSettings().getEffectsState().get(ZoomEffect.KEY));
        assertEquals(simulation.getProductIds(), again.getProductIds());
    }

    @Test
    public void brokenSavedStateGivesNoSimulation() throws Exception {
        File saved = folder.newFile("broken.json");
        // The effect value is a string where the effects map holds integers; loading gives null
        // instead of throwing.
        Files.write(saved.toPath(), "{\"a\":1,\"c\":[{\"b\":{\"d\":{\"k\":\"x\"}}}]}".getBytes(StandardCharsets.UTF_8));
        assertNull(SimulatorStateStore.loadState("", saved.getPath()));
    }

    @Test
    public void everyRegisteredEffectKeepsItsRangeAndChangesTheRenderer() {
        String[] keys = {ZoomEffect.KEY, SunlightEffect.KEY, ExposureEffect.KEY, ShadowEffect.KEY,
                ShadowOpacityEffect.KEY, RotateEffect.KEY, TiltEffect.KEY, PitchEffect.KEY,
                PerspectiveEffect.KEY, OpacityPatternEffect.KEY};
        // Each row is {min, max, default} for the key at the same index; for example, zoom runs
        // from 10 to 189 and defaults to 100.
        int[][] ranges = {{10, 189, 100}, {-70, 70, 0}, {-200, 200, 0}, {0, 80, 0}, {0, 80, 80},
                {-90, 90, 0}, {-100, 100, 0}, {-70, 70, 0}, {-70, 70, 0}, {10, 100, 100}};
        for (int i = 0; i < keys.length; i++) {
            BaseEffect effect = EffectRegistry.create(keys[i]);
            assertNotNull(keys[i], effect);
            assertEquals(keys[i], ranges[i][0], effect.getMinValue());
            assertEquals(keys[i], ranges[i][1], effect.getMaxValue());
            assertEquals(keys[i], ranges[i][2], effect.getValue());
            // Setting the maximum before copying shows that the copy keeps a changed value, not
            // just the default.
            effect.setValue(ranges[i][1]);
            BaseEffect copy = EffectRegistry.copy(effect);
            assertEquals(keys[i], ranges[i][1], copy.getValue());
        }
        // An unknown key gives null rather than an effect.
        assertNull(EffectRegistry.create("unknown"));

        Matrix base = new Matrix();
        // A base scale of 2 that the zoom check below must undo.
        base.setScale(2f, 2f);
        SceneRenderer renderer = new SceneRenderer(base);
        renderer.setBounds(new RectF(0, 0, 200, 400));

        new ExposureEffect(200).apply(renderer);
        // Android's ColorMatrix array is 4 × 5, row-major: index 0 is the red scale, index 6 the
        // green scale and index 4 the red offset.
        assertEquals(3f, renderer.getColorMatrix().getArray()[0], 0.001f);
        new ExposureEffect(-200).apply(renderer);
        assertEquals(0.2f, renderer.getColorMatrix().getArray()[6], 0.001f);
        new SunlightEffect(70).apply(renderer);
        assertEquals(178.5f, renderer.getColorMatrix().getArray()[4], 0.001f);
        new OpacityPatternEffect(10).apply(renderer);
        // 255 × 10 / 100 = 25.5, kept as 25, the same truncation as the 127 above.
        assertEquals(25, renderer.getAlpha());

        // zoom undoes the base scale (2) and then zooms 150 %: 0.75
        new ZoomEffect(150).apply(renderer);
        assertEquals(0.75f, scaleOf(renderer), 0.001f);
        // Clears the zoom transform so each check that follows starts from its own effect alone.
        renderer.reset();
        new RotateEffect(90).apply(renderer);
        float[] v = new float[9];
        renderer.getTransform().getValues(v);
        // A 90° rotation puts sin 90° = 1 in MSKEW_Y.
        assertEquals(1f, v[Matrix.MSKEW_Y], 0.001f);
        renderer.reset();
        new TiltEffect(100).apply(renderer);
        renderer.getTransform().getValues(v);
        // The expected skew is 45° in radians, about 0.785.
        assertEquals((float) Math.toRadians(45), v[Matrix.MSKEW_X], 0.001f);

        // shadow: 50 % of a 400 px height, drawn from the shadow colour at the shadow opacity
        renderer.reset();
        ShadowEffect shadow = new ShadowEffect();
        shadow.setValue(50);
        shadow.apply(renderer);
        ShadowOpacityEffect shadowOpacity = new ShadowOpacityEffect();
        shadowOpacity.setValue(80);
        shadowOpacity.apply(renderer);
        assertNotNull(renderer.getGradientColors());
        assertNotNull(renderer.getGradientPaint());
        Bitmap target = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        // Painting the whole 200 × 400 bounds with the gradient paint shows where the shadow
        // falls.
        new Canvas(target).drawRect(0, 0, 200, 400, renderer.getGradientPaint());
        // at the bottom edge the shadow colour (alpha 0x99 replaced by 80 % -> 204)
        assertEquals(204, Color.alpha(target.getPixel(100, 399)), 3);
        // above the 200 px radius nothing is shaded
        assertEquals(0, Color.alpha(target.getPixel(100, 100)));
    }

    /** Draws a grey pattern with a dark stripe over a 100 x 100 square with one effect applied. */
    private static Bitmap drawWith(BaseEffect effect) {
        SceneRenderer renderer = new SceneRenderer(new Matrix());
        Bitmap pattern = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        pattern.eraseColor(Color.rgb(100, 100, 100));
        // The first column is black, so the pattern is not one flat colour.
        for (int y = 0; y < 10; y++) {
            pattern.setPixel(0, y, Color.BLACK);
        }
        renderer.setPattern(pattern);
        renderer.setBounds(new RectF(0, 0, 100, 100));
        renderer.reset();
        // With no effect, the drawing serves as the plain baseline.
        if (effect != null) {
            effect.apply(renderer);
        }
        Bitmap target = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Path mask = new Path();
        mask.addRect(0, 0, 100, 100, Path.Direction.CW);
        renderer.draw(new Canvas(target), mask);
        return target;
    }

    @Test
    public void colourEffectsChangeTheDrawing() {
        // The plain drawing's red channel at (55, 55) is the grey that each effect result is
        // compared with.
        Bitmap plain = drawWith(null);
        // (perspective and pitch turn android.graphics.Camera, which Robolectric leaves as identity)
        // exposure brightens (or darkens) the pattern's grey; sunlight adds to every channel
        int grey = Color.red(plain.getPixel(55, 55));
        // Exposure at +200 and −200 must move the same pixel's red channel in opposite directions.
        assertTrue(Color.red(drawWith(new ExposureEffect(200)).getPixel(55, 55)) > grey);
        assertTrue(Color.red(drawWith(new ExposureEffect(-200)).getPixel(55, 55)) < grey);
        assertTrue(Color.red(drawWith(new SunlightEffect(70)).getPixel(55, 55)) > grey);
    }

    /**
     * Reads only the X scale entry; it is used after zoom, where no rotation is present.
     */
    private static float scaleOf(SceneRenderer renderer) {
        float[] values = new float[9];
        renderer.getTransform().getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
