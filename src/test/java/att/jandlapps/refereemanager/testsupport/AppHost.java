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

    /** Call first in each test: a fresh process (Robolectric keeps static fields between the tests of a class). */
    public static Context start() throws Exception {
        java.lang.reflect.Field instance = att.jandlapps.refereemanager.EntryRoomDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StandInServer.start();
        // the app's crash reporter ends the JVM on an uncaught exception in a background thread, silently: print it first
        Thread.UncaughtExceptionHandler reporter = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            reporter.uncaughtException(thread, e);
        });
        Context context = ApplicationProvider.getApplicationContext();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        return context;
    }

    /**
     * Call last: lets the app's background saves finish, so that none lands in the next test's database. A task may
     * queue more (the tax report queues its saves, finished saves post to the main thread), so it drains until a round
     * runs nothing but its own marker.
     */
    public static void stop() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            for (int round = 0; round < 100; round++) {
                shadowOf(Looper.getMainLooper()).idle();
                long ran = pool.getCompletedTaskCount();
                firstStartDone();
                Thread.sleep(20);
                if (pool.getCompletedTaskCount() - ran <= 1 && pool.getActiveCount() == 0) break;
            }
        } catch (InterruptedException ignored) {
        }
        StandInServer.stop();
    }

    /** Premium only as the app grants it: a purchase the billing stand-in reports to Splashscreen's own check. */
    public static void premium(Context context) throws InterruptedException {
        com.android.billingclient.api.TestPurchases.give(context, "premium_yearly", System.currentTimeMillis());
        org.robolectric.Robolectric.buildActivity(att.jandlapps.Splashscreen.class).setup();
        waitFor(() -> androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("premium", false));
        firstStartDone();
    }

    /** Room refuses queries on the main thread, so tests read the database from another one. */
    public static <T> T off(java.util.concurrent.Callable<T> read) {
        java.util.concurrent.ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(read).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }

    /** A fresh install encrypts its database in the background on its first start; data stored before that is lost. */
    public static void firstStartDone() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown); // runs after the tasks queued before it
        if (!done.await(20, java.util.concurrent.TimeUnit.SECONDS)) throw new AssertionError("first start not done");
    }

    /**
     * Runs the main looper until the condition holds (network answers and workers come from other threads), at most
     * about 20 s. It counts rounds: this package is instrumented, so its clocks are Robolectric's paused ones.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int round = 0; round < 1000; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
