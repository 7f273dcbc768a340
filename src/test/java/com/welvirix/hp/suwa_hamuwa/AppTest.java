/*
 * Base class for the app's Robolectric tests, pointing the data server at the fixture directory
 * before each test. Its helpers poll the main looper until asynchronous downloads land, reset or
 * fill the CacheManager singleton, read row texts from a ListView, and assert that an activity
 * started a given screen and is finishing.
 */
package com.welvirix.hp.suwa_hamuwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvirix.hp.suwa_hamuwa.common.CacheManager;

import dataserver.DataServer;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs each test on Robolectric, with the stand-in data server serving src/test/resources/www. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Resolved against the working directory, so tests must run from the module root.
     */
    static final Path DATA = Paths.get("src/test/resources/www").toAbsolutePath();

    @Before
    public void serveData() throws Exception {
        // Runs before every test, so a test that serves another directory affects only itself.
        DataServer.serve(DATA);
    }

    /** Idles the main looper, where downloads deliver, until done holds; at most ten seconds. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked first, so an already true condition returns without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives the HTTP threads time to post their results; idle then runs those
            // posts on the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Drops the shared cache, so the next CacheManager.getCacheManagerInstance() starts empty. */
    static void emptyCache() throws Exception {
        // Depends on CacheManager keeping its instance in a static field named cacheManager;
        // renaming it breaks this reflection.
        Field instance = CacheManager.class.getDeclaredField("cacheManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A new shared cache, filled from the stand-in server. */
    static CacheManager fullCache() throws Exception {
        emptyCache();
        final CacheManager cache = CacheManager.getCacheManagerInstance();
        // The cache counts as filled once at least one speciality has arrived.
        waitFor(() -> !cache.getSpecialities().isEmpty());
        return cache;
    }

    /** The texts of the rows' view with that id, in list order. */
    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for each position.
            texts.add(text(adapter.getView(i, null, list), id));
        }
        return texts;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Asserts that the activity started the screen and closes; returns the intent. */
    static Intent assertOpens(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each start can be
        // asserted only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return next;
    }
}
