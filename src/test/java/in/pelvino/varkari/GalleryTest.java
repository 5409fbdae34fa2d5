/*
 * Checks the gallery screen against what the server sends: photo pages, event rows that open event
 * details, and video rows whose play button shows the video's URI.
 */
package in.pelvino.varkari;

import static org.junit.Assert.assertEquals;

import adapter.EventsListAdapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GalleryTest extends AppTest {

    @Test
    public void galleryListsWhatTheServerSentAndOpensAnEvent() throws Exception {
        GalleryActivity gallery = start(GalleryActivity.class, null);
        RecyclerView events = gallery.findViewById(R.id.eventsRV);
        waitFor(() -> events.getAdapter() != null);
        assertEquals(3, ((ViewPager) gallery.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(2, events.getAdapter().getItemCount());

        EventsListAdapter adapter = (EventsListAdapter) events.getAdapter();
        // A row for event index 1 is created and bound by hand, then clicked. The details screen
        // must then show that second event's title, date and description.
        EventsListAdapter.EventsViewHolder row = adapter.createViewHolder(events, 0);
        adapter.bindViewHolder(row, 1);
        row.itemView.performClick();
        EventDetailsActvity details = follow(gallery, EventDetailsActvity.class);
        assertEquals("Kirtan night", ((TextView) details.findViewById(R.id.titleTV)).getText().toString());
        assertEquals("2026-07-05", ((TextView) details.findViewById(R.id.dateTV)).getText().toString());
        assertEquals("A night of kirtan and bharud at the mission hall.",
                ((TextView) details.findViewById(R.id.descTV)).getText().toString());
    }

    @Test
    public void playShowsTheVideosUri() throws Exception {
        GalleryActivity gallery = start(GalleryActivity.class, null);
        ListView videos = gallery.findViewById(R.id.videosLV);
        waitFor(() -> videos.getAdapter() != null);
        assertEquals(2, videos.getAdapter().getCount());
        // The view for the second video is built and its play button pressed. The toast must carry
        // that video's URI.
        videos.getAdapter().getView(1, null, videos).findViewById(R.id.play_video).performClick();
        assertEquals("https://portal.example/videos/kirtan.mp4", ShadowToast.getTextOfLatestToast());
    }
}
