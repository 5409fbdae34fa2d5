/*
 * Shows FAQ entries as an accordion: header.get(i) is the question and desc.get(i) its answer, so
 * desc must be at least as long as header. The static currentPosition marks the one expanded row.
 * Tapping a row's header or arrow stores that row's position and calls notifyDataSetChanged, which
 * rebuilds the visible rows so the old one collapses and the new one opens.
 */
package adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import in.pelvino.varkari.R;

import java.util.ArrayList;

public class FaqsListAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> header;
    ArrayList<String> desc;
    /**
     * These views are reassigned on every getView call, so they refer only to the most recently
     * built row; the listeners rely on the captured position instead.
     */
    ImageView posIV;
    TextView headerTV;
    /**
     * Static, so it is shared by every instance; its default of 0 means the first entry starts
     * expanded.
     */
    public static int currentPosition;
    LinearLayout desc_ll;
    TextView descTV;
    boolean show = false;



    public FaqsListAdapter(Context context, ArrayList<String> header, ArrayList<String> desc) {
        this.context = context;
        this.header = header;
        this.desc = desc;
    }

    @Override
    public int getCount() {
        return header.size();
    }

    @Override
    public Object getItem(int i) {
        return header;
    }

    @Override
    public long getItemId(int i) {
        return header.indexOf(header.get(i));
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatView = inflater.inflate(R.layout.row_faqs,parent,false);
        posIV = inflatView.findViewById(R.id.indicator);
        headerTV = inflatView.findViewById(R.id.headerFaqs);
        descTV = inflatView.findViewById(R.id.descroptionFaqs);
        desc_ll = inflatView.findViewById(R.id.discLL);

        headerTV.setText(""+header.get(position));
        descTV.setText(""+desc.get(position));


        // only the selected row shows its description
        if(currentPosition == position){

            // slide_down replays each time the expanded row is rebuilt, including after any
            // notifyDataSetChanged.
            Animation animation = AnimationUtils.loadAnimation(context,R.anim.slide_down);

            Glide.with(context).load(R.drawable.ic_down_arrow).into(posIV);
            desc_ll.setVisibility(View.VISIBLE);
            desc_ll.startAnimation(animation);

        }else{

            desc_ll.setVisibility(View.GONE);

        }

        headerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already open leaves it open, since the value does not
                // change.
                currentPosition = position;
                notifyDataSetChanged();

            }
        });

        posIV.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                currentPosition = position;
                notifyDataSetChanged();

            }
        });

        return inflatView;
    }


}
