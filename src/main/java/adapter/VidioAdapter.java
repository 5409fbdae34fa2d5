/*
 * Lists video URI strings, one row per entry with a play image and a VideoView. Tapping the play
 * image shows a short Toast with that row's URI, using the position captured when the row was
 * built.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import in.pelvino.varkari.R;

import java.util.ArrayList;

public class VidioAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> videoUri;

    public VidioAdapter(Context context, ArrayList<String> videoUri) {
        this.context = context;
        this.videoUri = videoUri;
    }

    @Override
    public int getCount() {
        return videoUri.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the string stored at it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // Duplicate URIs share the id of their first occurrence.
        return videoUri.indexOf(videoUri.get(i));
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.row_videos,viewGroup,false);

        ImageView imageView = rowView.findViewById(R.id.play_video);
        VideoView videoView = rowView.findViewById(R.id.vidiosView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The string is read at tap time, so if the list has changed since the row was
                // built, the toast shows whatever is now at that index.
                Toast.makeText(context, ""+videoUri.get(position).toString(), Toast.LENGTH_SHORT).show();
            }
        });
        return rowView;
    }
}
