package org.peltaren.phone;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.peltaren.stubs.geocode.GeocodeServer;
import org.peltaren.stubs.server.CompanyServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test: surefire's default pattern leaves it out): starts the
 * company server and geocoding stand-ins on loopback, launches the app from its launcher activity under
 * Robolectric, follows where the app goes, prints the activity and screen reached and writes a PNG
 * of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Both servers are started before the launch so the app's first requests find them.
        System.out.println("server stand-in: " + CompanyServer.start());
        System.out.println("geocoding stand-in: " + GeocodeServer.start());
        try {
            // Gives the app up to 20 s to settle on a screen.
            Activity reached = AppLauncher.launch(20_000);
            File png = AppLauncher.screenshot(reached, new File("target/start-screen.png"));
            System.out.println("activity reached: " + reached.getClass().getName());
            System.out.println("screen: " + AppLauncher.visibleFragments(reached));
            System.out.println("picture: " + png.getAbsolutePath());
        } finally {
            CompanyServer.stop();
            GeocodeServer.stop();
        }
    }
}
