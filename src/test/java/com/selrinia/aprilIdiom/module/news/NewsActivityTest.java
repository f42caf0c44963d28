/*
 * Drives NewsActivity after consent and checks two outcomes. In the first, the adapter fills with
 * news rows and native ad rows. One ad row and one news row are then bound by hand, and the back
 * button is tapped. In the second, the API base URL points at a port with nothing listening, so
 * the list stays empty and the empty view shows. Loading happens off the test thread, so both
 * cases poll with await instead of checking at once.
 */
package com.selrinia.aprilIdiom.module.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.ATNativeAdView;
import com.selrinia.aprilIdiom.AppTest;
import com.selrinia.aprilIdiom.R;
import com.selrinia.aprilIdiom.util.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NewsActivityTest extends AppTest {

    @Test
    public void listsSevenMessagesWithANativeAdAfterEveryThird() throws Exception {
        consented();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((RecyclerView) news.findViewById(R.id.rv_news_List)).getAdapter();
        // Nine rows are seven messages plus two ads. With an ad after every third message, the
        // order is messages 0, 1, 2, then an ad at 3, messages 4, 5, 6, an ad at 7, and the last
        // message at 8.
        await(() -> adapter.getItemCount() == 9);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog, shown while loading
        // Row 0 is always a message, so its view type becomes the message type, and any row whose
        // type differs is an ad row.
        int news0 = adapter.getItemViewType(0);
        for (int row = 0; row < 9; row++) {
            // This is true only at positions 3 and 7, so a missing ad, an extra ad or a shifted ad
            // all fail here.
            assertEquals(row == 3 || row == 7, adapter.getItemViewType(row) != news0);
        }
        assertEquals(View.GONE, news.findViewById(R.id.text_empty).getVisibility());

        // Creating and binding the holders directly checks rows 3 and 4 whether or not the
        // RecyclerView has laid them out under Robolectric.
        RecyclerView.ViewHolder adRow = adapter.createViewHolder(news.findViewById(R.id.rv_news_List), adapter.getItemViewType(3));
        adapter.bindViewHolder(adRow, 3);
        assertTrue(((ViewGroup) adRow.itemView).getChildAt(0) instanceof ATNativeAdView);
        RecyclerView.ViewHolder newsRow = adapter.createViewHolder(news.findViewById(R.id.rv_news_List), news0);
        adapter.bindViewHolder(newsRow, 4);
        // Row 4 is the first message after the ad at 3. A non-empty title shows that positions
        // after an ad still map to the right message.
        assertNotEquals("", ((TextView) newsRow.itemView.findViewById(R.id.tv_news_title)).getText().toString());

        news.findViewById(R.id.iv_news_back).performClick();
        assertTrue(news.isFinishing());
    }

    @Test
    public void showsTheEmptyViewWhenTheListCannotLoad() throws Exception {
        consented();
        // Nothing is expected to listen on port 1 of localhost, so the list request fails. The
        // activity must then show the empty view and leave the adapter at zero rows.
        PreferencesUtils.setBaseApiUrl("http://localhost:1/");
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        await(() -> news.findViewById(R.id.text_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) news.findViewById(R.id.rv_news_List)).getAdapter().getItemCount());
    }
}
