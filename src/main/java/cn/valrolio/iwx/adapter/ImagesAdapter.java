/*
 * Feeds a ViewPager from a list of ready-made ImageViews; each page adds its own view to the pager
 * and uses that view as the page key.
 */
package cn.valrolio.iwx.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** Pages through a list of pictures. */
public class ImagesAdapter extends PagerAdapter {

    private final List<ImageView> images;

    public ImagesAdapter(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view lets instantiateItem add it again later, since a view can have only
        // one parent.
        container.removeView((View) object);
    }
}
