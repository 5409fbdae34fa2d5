/*
 * Each page is inflated from viewpager_item when the pager asks for it, and the inflated view
 * itself is returned as the page key. isViewFromObject therefore only compares the view with that
 * key, and destroyItem can remove it directly. The array is kept by reference, so the page count
 * follows its length.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.pelvino.varkari.R;

/**
 * Pager that shows one image per entry in imageUrls, each loaded by Glide from that string.
 */
public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    String[] imageUrls;
    LayoutInflater inflater;

    public ViewPagerAdapter(Context context,String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view.equals(o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.viewpager_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.flag);
        // galleryimg is shown while the string at this position loads.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .fitCenter()
                .placeholder(R.drawable.galleryimg);

        Glide.with(context).load(imageUrls[position]).apply(options).into(imageView);

        // The page must be added to the container here, because the pager only gets the returned
        // key back.
        container.addView(itemView,0);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast requires viewpager_item's root to be a RelativeLayout; any other root type
        // throws ClassCastException when the page is destroyed.
        container.removeView((RelativeLayout) object);

    }
}
