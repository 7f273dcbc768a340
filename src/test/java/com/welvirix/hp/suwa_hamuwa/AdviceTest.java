/*
 * Robolectric tests for the advice screens, against the fixture data served by AppTest. They check
 * distinct titles and the intent a tap sends, that the article screen shows every entry for a
 * title with its picture, and that an unknown title gives an empty list whose Up leads back to the
 * advice list.
 */
package com.welvirix.hp.suwa_hamuwa;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdviceTest extends AppTest {

    /**
     * Starts the article screen with the given title extra and waits until its download has set
     * the adapter.
     */
    static DisplayArticleActivity article(String title) throws Exception {
        DisplayArticleActivity activity = Robolectric.buildActivity(DisplayArticleActivity.class,
                new Intent().putExtra("title", title)).setup().get();
        final ListView list = activity.findViewById(R.id.article_list);
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void adviceListsTitlesAndOpensTheArticle() throws Exception {
        DoctorAdviceActivity activity = Robolectric.buildActivity(DoctorAdviceActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.advice_list);
        waitFor(() -> list.getAdapter() != null);
        // The fixture has two Dengue entries, yet the title appears once.
        assertEquals(asList("Dengue", "Diabetes"), texts(list, R.id.button_list_id));

        // Row 1 is Diabetes, so its button's click should pass that title.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("Diabetes", assertOpens(activity, DisplayArticleActivity.class).getStringExtra("title"));
    }

    @Test
    public void articleShowsEveryEntryWithThatTitleAndItsPicture() throws Exception {
        ListView list = (ListView) article("Dengue").findViewById(R.id.article_list);
        // Both Dengue entries appear, in server order.
        assertEquals(asList("2019-06-01", "2019-07-01"), texts(list, R.id.date_id));
        assertEquals(asList("Dengue", "Dengue"), texts(list, R.id.article_title_id));
        assertEquals("See a doctor if a fever lasts two days.", texts(list, R.id.description_id).get(1));

        View row = list.getAdapter().getView(0, null, list);
        final ImageView image = row.findViewById(R.id.image_id);
        // idleFor also advances the main looper clock by 100 ms on each pass, so delayed posts can
        // run while the picture is loading.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        assertEquals(1280, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void unknownTitleShowsNothingAndUpGoesToAdvice() throws Exception {
        // No fixture entry has this title, so the download succeeds but the filter leaves nothing.
        DisplayArticleActivity activity = article("Malaria");
        assertEquals(0, ((ListView) activity.findViewById(R.id.article_list)).getAdapter().getCount());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertOpens(activity, DoctorAdviceActivity.class);
    }
}
