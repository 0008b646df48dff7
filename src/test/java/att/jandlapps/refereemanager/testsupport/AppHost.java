package att.jandlapps.refereemanager.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the host gives the app under Robolectric: the stand-in server on loopback and WorkManager's test driver (workers run on a background thread, as on a device). */
public final class AppHost {
    private AppHost() {
    }

    public static Context start() throws Exception {
        StandInServer.start();
        Context context = ApplicationProvider.getApplicationContext();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        return context;
    }

    public static void stop() {
        StandInServer.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), at most 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
