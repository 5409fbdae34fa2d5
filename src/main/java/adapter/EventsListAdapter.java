/*
 * Binds EventModel entries to RecyclerView rows showing a title, description, date and a
 * Glide-loaded image. onCreateViewHolder inflates row_events and the holder looks up its views
 * once; onBindViewHolder fills them for position i and sets a click listener. A tap starts
 * EventDetailsActvity with the row's position as the "pos" extra, so the receiving screen must
 * read that index against the same list order.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.pelvino.varkari.EventDetailsActvity;
import in.pelvino.varkari.R;

import java.util.ArrayList;

import model.EventModel;

public class EventsListAdapter extends RecyclerView.Adapter<EventsListAdapter.EventsViewHolder> {

    Context context;
    ArrayList<EventModel> eventModels;

    public EventsListAdapter(Context context, ArrayList<EventModel> eventModels) {
        this.context = context;
        this.eventModels = eventModels;
    }

    @NonNull
    @Override
    public EventsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the holder's view itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflateView = inflater.inflate(R.layout.row_events, viewGroup, false);

        return new EventsViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(@NonNull EventsViewHolder eventsViewHolder, final int i) {



        // Prefixing "" turns each value into a String, so non-String fields are accepted and a
        // null shows as the text "null".
        eventsViewHolder.eTitle.setText(""+eventModels.get(i).geteTitle());
        eventsViewHolder.eDisc.setText(""+eventModels.get(i).geteDescription());
        eventsViewHolder.eDate.setText(""+eventModels.get(i).geteDate());
        eventsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent(context, EventDetailsActvity.class);
                    // i is captured when the row is bound, so the extra carries that position
                    // rather than any id from the model.
                    intent.putExtra("pos",i);
                    context.startActivity(intent);
                }catch (Exception e){


                }


            }
        });
        // The same drawable is shown while loading and on failure, so a missing or bad image still
        // fills the slot.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.galleryimg)
                .error(R.drawable.galleryimg);
        // Loading into the ImageView replaces any earlier request on it, so a recycled holder
        // stops showing the previous row's image.
        Glide.with(context).load(eventModels.get(i).geteImage()).apply(options).into(eventsViewHolder.eIV);



    }

    @Override
    public int getItemCount() {
        return eventModels.size();
    }

    public class EventsViewHolder extends RecyclerView.ViewHolder {

        TextView eTitle,eDisc,eDate;
        ImageView eIV;
        FragmentManager manager;

        public EventsViewHolder(@NonNull View itemView) {
            super(itemView);
            eTitle = itemView.findViewById(R.id.title_events);
            eDisc = itemView.findViewById(R.id.desc_events);
            eDate = itemView.findViewById(R.id.date_events);
            eIV = itemView.findViewById(R.id.iv_events);
        }
    }
}
