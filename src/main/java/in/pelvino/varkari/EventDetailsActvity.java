/*
 * Shows one gallery event, with its title, date and description as text and its image loaded by
 * Glide. The event is taken from GalleryActivity.eventModels at the position given by the int
 * extra "pos".
 */
package in.pelvino.varkari;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import model.EventModel;

public class EventDetailsActvity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.event_details));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Without a "pos" extra the first event is shown. The static list that GalleryActivity
        // filled must hold that index.
        EventModel event = GalleryActivity.eventModels.get(getIntent().getIntExtra("pos", 0));
        ((TextView) findViewById(R.id.titleTV)).setText(event.geteTitle());
        ((TextView) findViewById(R.id.dateTV)).setText(event.geteDate());
        ((TextView) findViewById(R.id.descTV)).setText(event.geteDescription());
        // The same drawable shows while the image loads and when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.galleryimg)
                .error(R.drawable.galleryimg);
        Glide.with(this).load(event.geteImage()).apply(options).into((ImageView) findViewById(R.id.eventIV));
    }
}
