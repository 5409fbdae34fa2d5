/*
 * Binds NotificationModel entries to RecyclerView rows with a title, time and body text.
 * onCreateViewHolder inflates row_notification and the holder looks up its three TextViews once.
 * onBindViewHolder then sets all three texts for position i, so a recycled row is fully
 * overwritten on each bind.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.pelvino.varkari.R;

import java.util.ArrayList;

import model.NotificationModel;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    ArrayList<NotificationModel> notificationModels;
    Context ctx;

    public NotificationAdapter(Context ctx, ArrayList<NotificationModel> notificationModels) {
        this.ctx = ctx;
        this.notificationModels = notificationModels;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the holder's view itself.
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.row_notification,viewGroup,false);
        return new NotificationViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder viewHolder, int i) {
        viewHolder.nTitle.setText(notificationModels.get(i).getnTitle());
        viewHolder.nTime.setText(notificationModels.get(i).getnTime());
        // Only the body is prefixed with "", which turns any value type into a String; a null
        // shows as "null".
        viewHolder.nData.setText(""+notificationModels.get(i).getnData());
    }

    @Override
    public int getItemCount() {
        return notificationModels.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        /**
         * nData holds the body view and nTime the time view, filled from getnData and getnTime.
         */
        TextView nTitle,nData,nTime;

        public NotificationViewHolder(View view) {
            super(view);
            nTitle = view.findViewById(R.id.title);
            nData = view.findViewById(R.id.containt_notification);
            nTime = view.findViewById(R.id.time_notification);
        }
    }
}
