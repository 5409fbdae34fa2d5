/*
 * Supplies a grid with one row per HomeModel, showing its first name, second name and image. The
 * list is kept by reference, so the row count follows its current size.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.pelvino.varkari.R;

import java.util.ArrayList;

import model.HomeModel;

public class CustomAdapter extends BaseAdapter {

    Context context;
    ArrayList<HomeModel> homeModels;



    public CustomAdapter(Context context, ArrayList<HomeModel> homeModels) {
        this.context = context;
        this.homeModels = homeModels;
    }

    @Override
    public int getCount() {
        return homeModels.size();
    }

    @Override
    public Object getItem(int i) {
        return homeModels;
    }

    @Override
    public long getItemId(int i) {
        // Equal entries share the id of their first occurrence, because indexOf returns the lowest
        // matching index.
        return homeModels.indexOf(homeModels.get(i));
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is never reused; attachToRoot
        // is false so the grid attaches the row itself.
        view = LayoutInflater.from(context).inflate(R.layout.row_home_grid,viewGroup,false);
        // The holder is local and never set as the view's tag, so it only groups this call's
        // lookups.
        viewHolder holder = new viewHolder();
        holder.firstname = view.findViewById(R.id.firstname);
        holder.lastname = view.findViewById(R.id.secondname);
        holder.imageView = view.findViewById(R.id.gridIV);
        holder.firstname.setText(homeModels.get(i).getFirstname());
        holder.lastname.setText(homeModels.get(i).getSecondName());
        // getImage must return a drawable resource id, since setImageResource takes one.
        holder.imageView.setImageResource(homeModels.get(i).getImage());
        return view;
    }

    public static class viewHolder{
        TextView firstname;
        TextView lastname;
        ImageView imageView;
    }
}
