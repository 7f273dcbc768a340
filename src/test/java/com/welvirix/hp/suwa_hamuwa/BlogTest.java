/*
 * Robolectric tests for the two bundled-article sections, blog and sexual health, which share one
 * list-and-article shape checked by assertArticles. The list must show every resource title in
 * order, row 1's picture must be the expected drawable, and "read more" must open the article
 * screen. That screen, built from the captured intent, must show the same title, description and
 * picture, and its Up must return to the list.
 */
package com.welvirix.hp.suwa_hamuwa;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BlogTest extends AppTest {

    /**
     * Checks that the list screen shows every article with its picture, and that "read more" on the
     * second opens the article screen, which shows it and goes Up to the list.
     */
    static void assertArticles(Class<? extends Activity> listScreen, int listId, int titlesId, int descriptionsId,
            int secondPicture, Class<? extends Activity> articleScreen, int articleListId) throws Exception {
        // Expected titles and descriptions come from the same resource arrays the screens read, so
        // editing the arrays does not break the test.
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] titles = res.getStringArray(titlesId);
        Activity activity = Robolectric.buildActivity(listScreen).setup().get();
        final ListView list = activity.findViewById(listId);
        // The list fills from a background task, so the test waits for the adapter.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(asList(titles), texts(list, R.id.blog_title_id));
        // Row 1 is used throughout, so titles[1] and descriptions[1] are the expected values.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(secondPicture, picture(row, R.id.blog_image_id));

        row.findViewById(R.id.more_detail_id).performClick();
        Intent next = assertOpens(activity, articleScreen);
        // Built from the captured intent, so the article screen sees exactly the extras the list
        // sent.
        Activity article = Robolectric.buildActivity(articleScreen, next).setup().get();
        ListView shown = article.findViewById(articleListId);
        // The article screen shows a single entry, at row 0.
        View one = shown.getAdapter().getView(0, null, shown);
        assertEquals(titles[1], text(one, R.id.all_blog_title_id));
        assertEquals(res.getStringArray(descriptionsId)[1], text(one, R.id.all_blog_description));
        assertEquals(secondPicture, picture(one, R.id.all_blog_image_id));
        shadowOf(article).clickMenuItem(android.R.id.home);
        assertOpens(article, listScreen);
    }

    /**
     * Robolectric's drawable shadow records the resource id the drawable was created from, which
     * lets pictures be compared as ids.
     */
    static int picture(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void blogListsArticlesAndReadMoreShowsOne() throws Exception {
        // Blog's second article must use the blog_sleep drawable.
        assertArticles(BlogActivity.class, R.id.blog_list_id, R.array.blog_titles, R.array.blog_descriptions,
                R.drawable.blog_sleep, Display_BlogActivity.class, R.id.list_of_blog);
    }

    @Test
    public void sexualHealthListsArticlesReadMoreShowsOneUpAndBackGoHome() throws Exception {
        // The same checks run on the sexual health screens with their own ids and arrays.
        assertArticles(SexualHealthActivity.class, R.id.sexual_blog_id, R.array.sexual_health_titles,
                R.array.sexual_health_descriptions, R.drawable.sexual_health_checkup,
                DisplaySexualHealthBlogActivity.class, R.id.sexual_health_list);

        // A fresh activity is used for each check, because assertOpens leaves the earlier one
        // finishing.
        Activity list = Robolectric.buildActivity(SexualHealthActivity.class).setup().get();
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertOpens(list, MainActivity.class);
        list = Robolectric.buildActivity(SexualHealthActivity.class).setup().get();
        list.onBackPressed();
        assertOpens(list, MainActivity.class);
    }
}
