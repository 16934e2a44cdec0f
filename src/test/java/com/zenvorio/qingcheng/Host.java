/*
 * Helpers the tests share for driving the app under Robolectric: installing the package's signing
 * certificate, pumping the main looper until a condition holds or a time passes, raw HTTP calls to
 * the server, starting the activity the app asked for, and walking a first launch to the main
 * screen. Tests wait through waitFor or run so that work the app posts to the main looper actually
 * runs between checks.
 */
package com.zenvorio.qingcheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests and the start: the signing certificate the package is installed with,
 * the main looper run while the app works, and the stand-in server's test calls.
 */
public final class Host {
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs the package with the certificate the stand-in server knows (stubs/signing-cert.txt). */
    public static void install() throws Exception {
        // Trimmed so a trailing newline in the file does not break Signature's hex parsing.
        String cert = new String(Files.readAllBytes(Paths.get("stubs/signing-cert.txt")), StandardCharsets.UTF_8).trim();
        // Edits the package info Robolectric's package manager already holds, so the app's later
        // signature lookups see this certificate.
        PackageInfo pi = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        pi.signatures = new Signature[]{new Signature(cert)};
    }

    /** Runs the main looper until the condition holds; fails after the time limit. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The negative limit makes the wait strict: it fails after 30 seconds of wall-clock time.
        waitFor(what, condition, -30000);
    }

    /** With a positive time, runs the looper that long and then goes on; with a negative one, fails after it. */
    public static void waitFor(String what, BooleanSupplier condition, long ms) {
        // Math.abs lets the sign pick the mode; ms = 3000 and ms = -3000 both end 3000 ms from
        // now.
        long end = System.currentTimeMillis() + Math.abs(ms);
        while (true) {
            // Drains everything due on the main looper before each check, so the condition sees
            // the effects of posted work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                // A positive limit is a plain pause: with () -> false as the condition,
                // waitFor(..., 3000) just runs the looper for three seconds.
                if (ms > 0) return;
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A real sleep lets background threads, such as network calls, progress between
                // looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper while its clock moves on by ms, as time passes for the app. */
    public static void run(long ms) {
        // Advances in 50 ms steps, rounding up: run(100) takes two steps, run(120) takes three and
        // moves the clock 150 ms.
        for (long t = 0; t < ms; t += 50) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** A test's own call to the stand-in server (its test endpoints). */
    public static String server(String method, String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // Codes of 400 and above are read from the error stream, since getInputStream throws for
        // them, so a 403 body is still returned.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // The null check covers an error stream with no body, which yields an empty string.
            for (int n; in != null && (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        }
    }

    /** Starts, as the system would, the activity that the app last asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        // Takes the intent off Robolectric's queue of started activities, so each call consumes
        // one start.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity was started, expected " + expected.getSimpleName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!expected.isAssignableFrom(cls)) throw new AssertionError("started " + cls.getSimpleName());
        // setup runs the activity through create, start and resume with the app's own intent.
        return (T) Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Starts the app from its launcher as a person does on a first run: agrees to the privacy terms and waits
     * for the main screen (guest user, app config and ad configs come from the stand-in server).
     */
    public static com.zenvorio.qingcheng.main.MainActivity startApp() throws Exception {
        install();
        com.zenvorio.qingcheng.splash.SplashActivity splash =
                Robolectric.buildActivity(com.zenvorio.qingcheng.splash.SplashActivity.class).setup().get();
        // The privacy dialog is expected to be the splash screen's first fragment once any
        // appears.
        waitFor("the privacy agreement", () -> !splash.getSupportFragmentManager().getFragments().isEmpty());
        androidx.fragment.app.DialogFragment consent =
                (androidx.fragment.app.DialogFragment) splash.getSupportFragmentManager().getFragments().get(0);
        consent.requireDialog().findViewById(R.id.privacy_ok).performClick();
        waitFor("the main screen", splash::isFinishing);
        return next(com.zenvorio.qingcheng.main.MainActivity.class);
    }
}
