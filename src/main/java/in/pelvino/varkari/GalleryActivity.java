/*
 * Builds the gallery screen from one JSON answer, once its status is "200". Photo image addresses
 * go to a swiping pager, events become EventModel rows in a list, and video addresses fill a list
 * view. The events list is kept in the static eventModels so EventDetailsActvity can look one up
 * by position. The views are found in onCreate before the request starts, because the listener
 * fills them when the answer arrives.
 */
package in.pelvino.varkari;

import adapter.EventsListAdapter;
import adapter.VidioAdapter;
import adapter.ViewPagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import globaldata1.StaticData;
import globaldata1.URLS;

import java.util.ArrayList;

import model.EventModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivity extends AppCompatActivity {

    // the events last loaded, in the order of the list, for EventDetailsActvity's "pos"
    public static ArrayList<EventModel> eventModels = new ArrayList<>();

    Context context;
    ViewPager viewPager;
    RecyclerView eventsRV;
    ListView videosLV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.gallery));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewPager = findViewById(R.id.viewPager);
        eventsRV = findViewById(R.id.eventsRV);
        // A RecyclerView draws nothing without a layout manager, so one is set before any adapter.
        eventsRV.setLayoutManager(new LinearLayoutManager(context));
        videosLV = findViewById(R.id.videosLV);

        StaticData.callJsonApi(context, URLS.BASEURL + URLS.Gallery, new StaticData.JsonListener() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                // Any other status returns before any adapter is set, which leaves all three views
                // empty.
                if (!jsonObject.getString("status").equals("200")) {
                    return;
                }
                JSONArray photos = jsonObject.getJSONArray("photos");
                // The array is sized from the JSON array, so an empty "photos" array gives a pager
                // with no pages.
                String[] photoUrls = new String[photos.length()];
                for (int i = 0; i < photos.length(); i++) {
                    photoUrls[i] = photos.getJSONObject(i).getString("image");
                }
                viewPager.setAdapter(new ViewPagerAdapter(context, photoUrls));

                JSONArray events = jsonObject.getJSONArray("events");
                // A fresh list replaces the old one instead of clearing it, and that same list
                // goes to the adapter. Row i and eventModels index i are therefore the same event.
                eventModels = new ArrayList<>();
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    eventModels.add(new EventModel(event.getString("title"), event.getString("description"),
                            event.getString("date"), event.getString("image")));
                }
                eventsRV.setAdapter(new EventsListAdapter(context, eventModels));

                // Each section is read and shown in turn, so a missing key throws JSONException
                // after the earlier sections are already on screen.
                JSONArray videos = jsonObject.getJSONArray("videos");
                ArrayList<String> videoUri = new ArrayList<>();
                for (int i = 0; i < videos.length(); i++) {
                    videoUri.add(videos.getJSONObject(i).getString("url"));
                }
                videosLV.setAdapter(new VidioAdapter(context, videoUri));
            }
        });
    }
}
