package com.dortavex.Chhotabheem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;

/**
 * Runs the game in MicroEmulator without a window, on a 240x320 screen, and
 * drives it as the device does: keys and touches go through the host's event
 * queue, which also paints.
 */
public final class Phone {
    /** The URLs the MIDlet asked the device to open. */
    public static final List<String> urls = Collections.synchronizedList(new ArrayList<String>());

    static {
        // The host reports each URL the MIDlet asks to open as a message containing this phrase.
        // The URL is the text after it.
        Message.addListener((level, title, text, e) -> {
            String asked = "the following URL: ";
            if (text != null && text.indexOf(asked) >= 0) {
                urls.add(text.substring(text.indexOf(asked) + asked.length()));
            }
        });
    }

    private Phone() {
    }

    /**
     * The record store: "memory", new at each start, or "file", kept under
     * user.home (the build points it into target/) from one start to the next.
     */
    public static String rms = "memory";

    /** A phone the game was never installed on: the kept record store goes. */
    public static void newInstall() throws IOException {
        // The file store is kept under user.home in .microemulator.
        Path kept = Paths.get(System.getProperty("user.home"), ".microemulator");
        if (Files.exists(kept)) {
            try (Stream<Path> files = Files.walk(kept)) {
                // Files.walk lists a directory before its contents, so the reverse order deletes
                // files before their directories.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    /** Starts the MIDlet from the game's JAD with these attributes set ("IOF: No"). */
    public static SaveTheLadoo start(String... attributes) throws Exception {
        List<String> jad = new ArrayList<>(Files.readAllLines(Paths.get("src/main/jad/SaveTheLadoo.jad")));
        for (String attribute : attributes) {
            // The key includes the colon, so only lines for exactly this attribute are replaced.
            String key = attribute.substring(0, attribute.indexOf(':') + 1);
            jad.removeIf(line -> line.startsWith(key));
            jad.add(attribute);
        }
        // This runs before launching, so the previous MIDlet's timer cannot act on the new one.
        freshStart();
        File file = File.createTempFile("SaveTheLadoo", ".jad");
        file.deleteOnExit();
        Files.write(file.toPath(), jad);
        List<String> args = new ArrayList<>();
        // The tests read the game's statics directly, which needs the MIDlet on the test's own
        // class loader.
        Collections.addAll(args, "--rms", rms, "--usesystemclassloader", "--resizableDevice", "240", "320",
                "--propertiesjad", file.getPath(), SaveTheLadoo.class.getName());
        Headless.main(args.toArray(new String[0]));
        sync();
        return SaveTheLadoo.midlet;
    }

    /** What a new VM would give the next MIDlet: the last one's clock stopped, statics as loaded. */
    private static void freshStart() throws ReflectiveOperationException {
        if (SaveTheLadoo.maingamecanvas != null) {
            java.util.Timer clock = get(SaveTheLadoo.maingamecanvas, "timer");
            if (clock != null) {
                clock.cancel();
            }
        }
        set(obsatra.Advertisements.class, "instance", null);
        set(obsatra.Advertisements.class, "isPointerPressed", false);
        // Every start runs in the same JVM, so statics the game sets are put back here.
        unnamed.LadduCatchCanvas.currentState = 0;
        unnamed.LadduCatchCanvas.activeFallingSprite = null;
        MenuCanvas.introDone = false;
    }

    /** Past the splash's first frames, then a key: the main menu. */
    public static void openMenu() throws Exception {
        set(current(), "frameCount", 6);
        press(-5);
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the host has handled every event and paint queued so far. */
    public static void sync() throws InterruptedException {
        // An event handled in the first round may queue more work, a paint or another serial call,
        // and the second round waits for that.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            SaveTheLadoo.display.callSerially(done::countDown);
            long end = System.currentTimeMillis() + 10000;
            while (!done.await(20, TimeUnit.MILLISECONDS)) {
                // Once the MIDlet has ended, the queue may never run the latch, so the wait stops
                // here.
                if (MIDletBridge.getCurrentMIDlet() != SaveTheLadoo.midlet) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the host's event queue is stuck");
                }
            }
            // Pending paints are forced through, so pixel reads see the latest screen.
            access().serviceRepaints();
        }
    }

    public static void press(int keyCode) throws InterruptedException {
        hold(keyCode);
        release(keyCode);
    }

    public static void hold(int keyCode) throws InterruptedException {
        access().keyPressed(keyCode);
        sync();
    }

    public static void release(int keyCode) throws InterruptedException {
        access().keyReleased(keyCode);
        sync();
    }

    public static void touch(int x, int y) throws InterruptedException {
        access().pointerPressed(x, y);
        // Press and release go in at the same point before a single sync.
        access().pointerReleased(x, y);
        sync();
    }

    /** A drag in steps of 12 pixels, from fromY to toY (a multiple of 12 away); the host merges drags not yet handled. */
    public static void drag(int x, int fromY, int toY) throws InterruptedException {
        access().pointerPressed(x, fromY);
        // toY must be a multiple of 12 away from fromY, or the loop never reaches it. The sync
        // after each step keeps the host from merging them.
        for (int y = fromY; y != toY; y += fromY < toY ? 12 : -12) {
            access().pointerDragged(x, y);
            sync();
        }
        access().pointerReleased(x, toY);
        sync();
    }

    /** The n-th URL the MIDlet asked the device to open (the host tells it on a thread of its own). */
    public static String url(int n) throws InterruptedException {
        waitFor("a URL to be opened", 5000, () -> urls.size() > n);
        return urls.get(n);
    }

    public static Displayable current() {
        return SaveTheLadoo.display.getCurrent();
    }

    /** The colour (0xRRGGBB) of a pixel of the screen as last painted. */
    public static int pixel(int x, int y) {
        try {
            sync();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        MutableImage screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The alpha byte is dropped.
        return rgb[0] & 0xFFFFFF;
    }

    /** A field of the game's own, private ones too: static where owner is a Class. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        try {
            return (T) field(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        field(owner, name).set(owner, value);
    }

    private static java.lang.reflect.Field field(Object owner, String name) throws NoSuchFieldException {
        // A Class owner means a static field. getDeclaredField finds only fields declared on that
        // class itself, not inherited ones.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Waits up to timeoutMillis for a condition that another thread brings about. */
    public static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Polls every 20 ms until the deadline.
            Thread.sleep(20);
        }
    }
}
