/*
 * Supplies ViewPager pages for home banner items, inflating a fresh view for each page and
 * removing it again when the pager destroys that page. Each page loads its item's image through
 * Glide with a rounded transform and an error drawable, and a tap opens the item's detail screen
 * through ActivityUtils, passing the item and its type.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.FirstNewsListBean;
import cn.valrolio.iwx.utils.ActivityUtils;
import cn.valrolio.iwx.utils.GlideRoundTransform;
import cn.valrolio.iwx.utils.UrlUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HomeLivePagerAdapter extends PagerAdapter {
    private List<FirstNewsListBean.DataBean> mData;
    private Context mContext;

    public HomeLivePagerAdapter(Context context, List<FirstNewsListBean.DataBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Views are never recycled: each call inflates a page, adds it to the container and
        // returns the view itself as the page key.
        View view = View.inflate(mContext, R.layout.item_home_pager_live, null);
        ImageView imageView = view.findViewById(R.id.iv_content);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the page is created, so a tap opens whatever item
                // sits at that index in mData at tap time.
                ActivityUtils.startDetail(mContext, mData.get(position), mData.get(position).getType());
            }
        });
        RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(mContext, 5));
        options.error(R.drawable.bg_news_item_default);
        // The stored image_url goes through UrlUtils.addHomeUrl before loading.
        Glide.with(mContext).load(UrlUtils.addHomeUrl(mData.get(position).getImage_url())).apply(options).into(imageView);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returned the page view itself as the
        // key.
        return view == object;
    }
}
