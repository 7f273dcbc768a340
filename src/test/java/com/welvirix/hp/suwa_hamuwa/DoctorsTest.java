/*
 * Robolectric tests for the specialist and doctor screens, CacheManager and ListViewAdapter, run
 * against the fixture doctor list of four doctors across three specialities. They cover
 * downloading into an empty cache, showing cached data at once, case-insensitive search, taps that
 * open or fill the search box, keeping the cache when a later download fails, and Up and back
 * targets. Many tests call fullCache or emptyCache first, so each starts from a known singleton
 * state.
 */
package com.welvirix.hp.suwa_hamuwa;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvirix.hp.suwa_hamuwa.common.CacheManager;
import com.welvirix.hp.suwa_hamuwa.service.ListViewAdapter;
import com.welvirix.hp.suwa_hamuwa.service.ServiceResponse;

import dataserver.DataServer;

import java.io.FileReader;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DoctorsTest extends AppTest {
    /**
     * Server order of the distinct specialities; Cardiologist is shared by two doctors, giving
     * three from four.
     */
    static final List<String> SPECIALITIES = asList("Cardiologist", "Paediatrician", "Dermatologist");

    /**
     * DisplayActivity reads the speciality from the "specialist" extra.
     */
    static Intent display(String speciality) {
        return new Intent(RuntimeEnvironment.getApplication(), DisplayActivity.class).putExtra("specialist", speciality);
    }

    static ListView specialities(SpecialistActivity activity) {
        return activity.findViewById(R.id.button_list);
    }

    @Test
    public void emptyCacheDownloadsEachSpecialityOnceInServerOrder() throws Exception {
        emptyCache();
        SpecialistActivity activity = Robolectric.buildActivity(SpecialistActivity.class).setup().get();
        // The local server may answer while setup() idles, so the spinner is checked as shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        final ListView list = specialities(activity);
        // Waits for the download to deliver; the spinner must be gone by then.
        waitFor(() -> list.getAdapter() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(SPECIALITIES, texts(list, R.id.button_list_id));
    }

    @Test
    public void cachedSpecialitiesShowAtOnce() throws Exception {
        fullCache();
        SpecialistActivity activity = Robolectric.buildActivity(SpecialistActivity.class).setup().get();
        // Compared as sets, so the order of cached specialities is not checked.
        assertEquals(new HashSet<>(SPECIALITIES), new HashSet<>(texts(specialities(activity), R.id.button_list_id)));
    }

    @Test
    public void searchFiltersSpecialitiesAnywhereIgnoringCase() throws Exception {
        fullCache();
        SpecialistActivity activity = Robolectric.buildActivity(SpecialistActivity.class).setup().get();
        SearchView search = activity.findViewById(R.id.specialist_search);
        // DIAT matches inside Paediatrician ignoring case and matches none of the others.
        search.setQuery("DIAT", false);
        assertEquals(asList("Paediatrician"), texts(specialities(activity), R.id.button_list_id));
        // An empty query restores all three.
        search.setQuery("", false);
        assertEquals(3, specialities(activity).getAdapter().getCount());
    }

    @Test
    public void tapOpensDoctorsOfThatSpeciality() throws Exception {
        fullCache();
        SpecialistActivity activity = Robolectric.buildActivity(SpecialistActivity.class).setup().get();
        ((SearchView) activity.findViewById(R.id.specialist_search)).setQuery("derm", false);
        ListView list = specialities(activity);
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("Dermatologist", assertOpens(activity, DisplayActivity.class).getStringExtra("specialist"));
    }

    @Test
    public void rowTapPutsItsSpecialityInTheSearchBox() throws Exception {
        emptyCache();
        SpecialistActivity activity = Robolectric.buildActivity(SpecialistActivity.class).setup().get();
        final ListView list = specialities(activity);
        waitFor(() -> list.getAdapter() != null);
        SearchView search = activity.findViewById(R.id.specialist_search);
        // Position 2 in server order is Dermatologist.
        list.performItemClick(null, 2, 2);
        assertEquals("Dermatologist", search.getQuery().toString());

        fullCache();
        activity = Robolectric.buildActivity(SpecialistActivity.class).setup().get();
        search = activity.findViewById(R.id.specialist_search);
        search.setQuery("diat", false);
        // After filtering, position 0 refers to the filtered list, so it is Paediatrician, not
        // Cardiologist.
        specialities(activity).performItemClick(null, 0, 0);
        assertEquals("Paediatrician", search.getQuery().toString());
    }

    @Test
    public void doctorsOfTheSpecialityDownloadElseComeFromCache() throws Exception {
        emptyCache();
        // The empty cache forces this screen to download the doctors itself.
        DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class, display("Cardiologist")).setup().get();
        final ListView list = activity.findViewById(R.id.Doc_details);
        waitFor(() -> list.getAdapter() != null);
        // Only the two Cardiologists are listed, in server order.
        assertEquals(asList("Dr. Nimal Perera", "Dr. Sunil Fernando"), texts(list, R.id.name));
        assertEquals(asList("Teaching Hospital, Kandy", "Cardiologist", "081 2222261"),
                asList(texts(list, R.id.hospital).get(1), texts(list, R.id.speciality).get(1), texts(list, R.id.contact).get(1)));

        fullCache();
        // With an empty directory served, the server has no doctor list to return, so the
        // Paediatrician doctor shown must come from the filled cache.
        DataServer.serve(Files.createTempDirectory("none"));
        activity = Robolectric.buildActivity(DisplayActivity.class, display("Paediatrician")).setup().get();
        assertEquals(asList("Dr. Kumari Silva"), texts((ListView) activity.findViewById(R.id.Doc_details), R.id.name));
    }

    @Test
    public void cacheFillsFromServerAndKeepsItWhenDownloadFails() throws Exception {
        CacheManager cache = fullCache();
        // Four doctors, whose specialities reduce to three distinct ones.
        assertEquals(4, cache.getServiceResponses().size());
        assertEquals(new HashSet<>(SPECIALITIES), new HashSet<>(cache.getSpecialities()));
        assertEquals(3, cache.getSpecialities().size());

        DataServer.serve(Files.createTempDirectory("none"));
        // The request count shows when the reload has actually reached the server.
        final int before = DataServer.requests();
        cache.loadData();
        waitFor(() -> DataServer.requests() > before);
        // Leaves the failing response time to arrive before the main looper is idled to deliver
        // it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The earlier data survives the failed reload unchanged.
        assertEquals(4, cache.getServiceResponses().size());
        assertEquals(3, cache.getSpecialities().size());
    }

    @Test
    public void listViewAdapterFiltersByNameIgnoringCase() throws Exception {
        // Reads the fixture file directly, with no server involved.
        List<ServiceResponse> doctors = new Gson().fromJson(new FileReader(DATA.resolve("sinhala/json.php").toFile()),
                new TypeToken<List<ServiceResponse>>(){}.getType());
        ListViewAdapter adapter = new ListViewAdapter(RuntimeEnvironment.getApplication(), doctors);
        // SILVA matches one doctor's name ignoring case.
        adapter.filter("SILVA");
        assertEquals(1, adapter.getCount());
        assertEquals("Dr. Kumari Silva", ((ServiceResponse) adapter.getItem(0)).name);
        // An empty filter restores all four.
        adapter.filter("");
        assertEquals(4, adapter.getCount());
    }

    @Test
    public void upAndBackGoWhereTheCodeSends() throws Exception {
        fullCache();
        SpecialistActivity specialist = Robolectric.buildActivity(SpecialistActivity.class).setup().get();
        shadowOf(specialist).clickMenuItem(android.R.id.home);
        assertOpens(specialist, MainActivity.class);
        specialist = Robolectric.buildActivity(SpecialistActivity.class).setup().get();
        specialist.onBackPressed();
        assertOpens(specialist, MainActivity.class);

        DisplayActivity display = Robolectric.buildActivity(DisplayActivity.class, display("Cardiologist")).setup().get();
        shadowOf(display).clickMenuItem(android.R.id.home);
        // DisplayActivity leads back to the specialist list rather than home.
        assertOpens(display, SpecialistActivity.class);
        display = Robolectric.buildActivity(DisplayActivity.class, display("Cardiologist")).setup().get();
        display.onBackPressed();
        assertOpens(display, SpecialistActivity.class);
    }
}
