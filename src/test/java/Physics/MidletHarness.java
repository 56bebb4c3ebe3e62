package Physics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in this JVM on MicroEmulator's headless device (240x320, record stores in
 * memory) and records what it asks of the device. One MIDlet per JVM.
 */
public final class MidletHarness {

    public static final String GAME_JAD = "src/main/jad/game.jad";

    /** URLs the MIDlet passed to platformRequest, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Set once the MIDlet called notifyDestroyed. */
    public static volatile boolean destroyed;

    private MidletHarness() {
    }

    /** Starts midletClass with the descriptor at jadPath and returns it once startApp has run. */
    public static MIDlet start(String jadPath, String midletClass) {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "--propertiesjad", jadPath, midletClass});
        final MicroEmulator device = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(
                MidletHarness.class.getClassLoader(), new Class[] {MicroEmulator.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        if (m.getName().equals("platformRequest")) {
                            requests.add((String) args[0]);
                        } else if (m.getName().equals("notifyDestroyed")) {
                            destroyed = true;
                        }
                        try {
                            return m.invoke(device, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                }));
        return MIDletBridge.getCurrentMIDlet();
    }

    /** A copy of game.jad without the lines of the given keys, e.g. "Ad-Image". */
    public static String jadWithout(String... keys) throws IOException {
        File jad = File.createTempFile("game", ".jad");
        jad.deleteOnExit();
        try (BufferedReader in = new BufferedReader(new FileReader(GAME_JAD));
                FileWriter out = new FileWriter(jad)) {
            String line;
            next:
            while ((line = in.readLine()) != null) {
                for (String key : keys) {
                    if (line.startsWith(key + ":")) {
                        continue next;
                    }
                }
                out.write(line + "\n");
            }
        }
        return jad.getPath();
    }

    /** The device's input and screen, as the emulator drives them. */
    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /**
     * A finger press and release at x, y on what is shown, delivered on the event thread; returns
     * once that thread has handled both, or once the MIDlet has ended.
     */
    public static void tap(int x, int y) {
        DisplayAccess shown = display();
        shown.pointerPressed(x, y);
        shown.pointerReleased(x, y);
        CountDownLatch handled = new CountDownLatch(1);
        shown.getDisplay().callSerially(handled::countDown);
        if (!waitFor(() -> handled.getCount() == 0 || destroyed, 10000)) {
            throw new AssertionError("tap at " + x + ", " + y + " not handled");
        }
    }

    /** The labels of the commands on what is shown. */
    public static List<String> commands() throws Exception {
        List<String> labels = new ArrayList<String>();
        for (Object c : commandVector(current())) {
            labels.add(((Command) c).getLabel());
        }
        return labels;
    }

    /** Chooses the command with this label on what is shown, as its soft key would. */
    public static void choose(String label) throws Exception {
        Displayable shown = current();
        for (Object c : commandVector(shown)) {
            if (((Command) c).getLabel().equals(label)) {
                display().commandAction((Command) c, shown);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + shown);
    }

    private static Vector commandVector(Displayable d) throws Exception {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (Vector) m.invoke(d);
    }

    /** The colour (0xRRGGBB) at x, y after painting what is shown once. */
    public static int pixel(int x, int y) {
        Image screen = Image.createImage(240, 320);
        display().paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The colour (0xRRGGBB) of a placeholder image, e.g. "/res/title.png". */
    public static int colourOf(String resource) throws IOException {
        int[] rgb = new int[1];
        Image.createImage(resource).getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** What the MIDlet's display shows now. */
    public static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /** Waits up to timeoutMs for the condition; returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
