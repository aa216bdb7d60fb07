package renviro.midlet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet in MicroEmulator's Headless host and drives it as the emulator's window does.
 */
final class Host {

    static {
        // The file record store lives under user.home, fixed at its first use in this JVM.
        try {
            File home = Files.createTempDirectory("rms").toFile();
            home.deleteOnExit();
            System.setProperty("user.home", home.getPath());
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Starts App from the project's manifest; rms is "memory" (empty) or "file" (kept). */
    static void start(String rms) throws Exception {
        stop();
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "--propertiesjad",
                "src/main/resources/META-INF/MANIFEST.MF", "renviro.midlet.App"});
        settle();
    }

    /** Starts App and waits out the splash. */
    static void startCalculator(String rms) throws Exception {
        start(rms);
        await(renviro.lcd.CalculatorCanvas.class);
    }

    /** The host ends the running MIDlet, as when the phone closes it. */
    static void stop() throws Exception {
        if (MIDletBridge.getCurrentMIDlet() instanceof App)
            MIDletBridge.getMIDletAccess().destroyApp(true);
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return access().getCurrent();
    }

    /** Waits until the display's event queue has run what was put in it so far. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            access().getDisplay().callSerially(done::countDown);
            assertTrue("event queue stuck", done.await(5, TimeUnit.SECONDS));
        }
    }

    static <T> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100 && !type.isInstance(current()); i++)
            Thread.sleep(50);
        settle();
        assertTrue("expected " + type.getSimpleName() + ", got " + current(), type.isInstance(current()));
        return type.cast(current());
    }

    /** Fires the soft key or menu command with this label on the current screen. */
    static void press(String label) throws InterruptedException {
        Displayable d = current();
        for (Enumeration e = access().getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();) {
            Command c = ((CommandUI) e.nextElement()).getCommand();
            if (c.getLabel().equals(label)) {
                access().commandAction(c, d);
                settle();
                return;
            }
        }
        fail("no command " + label + " on " + d);
    }

    /** Presses keypad keys: digits, '*' and '#' are their own key codes. */
    static void keys(String typed) throws InterruptedException {
        for (int i = 0; i < typed.length(); i++)
            access().keyPressed(typed.charAt(i));
        settle();
    }

    static void hold(char key) throws InterruptedException {
        access().keyPressed(key);
        access().keyRepeated(key);
        settle();
    }

    static void down() throws InterruptedException {
        access().keyPressed(DeviceFactory.getDevice().getInputMethod().getKeyCode(Canvas.DOWN));
        settle();
    }

    /** The top rows of the current screen as its paint draws them when the host repaints only those. */
    static int[] painted(int rows) {
        J2SEMutableImage image = new J2SEMutableImage(176, 208);
        Graphics2D g = (Graphics2D) ((BufferedImage) image.getImage()).getGraphics();
        g.setClip(0, 0, 176, rows);
        access().paint(new J2SEDisplayGraphics(g, image));
        return ((BufferedImage) image.getImage()).getRGB(0, 0, 176, rows, null, 0, 176);
    }

    /** The strings that the current screen's paint draws, in order. */
    static List<String> drawn() {
        J2SEMutableImage image = new J2SEMutableImage(176, 208);
        Graphics2D g = (Graphics2D) ((BufferedImage) image.getImage()).getGraphics();
        g.setClip(0, 0, 176, 208);
        final List<String> texts = new ArrayList<String>();
        access().paint(new J2SEDisplayGraphics(g, image) {
            public void drawString(String s, int x, int y, int anchor) {
                texts.add(s);
                super.drawString(s, x, y, anchor);
            }
        });
        assertNotNull(current());
        return texts;
    }
}
