/*
 * Lists FirstNewsListBean.DataBean entries in news_list_item rows for a ListView, each with an
 * image, title, time, click count and an optional video duration. getView inflates a row only when
 * no recycled view is passed and keeps its child views in a ViewHolder tag. Each call then rebinds
 * every field from mList at that position, loading the picture with Picasso.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.FirstNewsListBean;
import cn.valrolio.iwx.utils.StringUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsFootListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, which is kept by reference.
     */
    private List<FirstNewsListBean.DataBean> mList = new ArrayList<>();

    private class ViewHolder{
        ImageView item_img;
        TextView item_title,item_time,item_clicks,item_video_time;
    }

    public NewsFootListAdapter(Context context, List<FirstNewsListBean.DataBean> mList) {
        mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Both the item and the id are the position itself, not the bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, null);
            holder = new ViewHolder();
            holder.item_img = view.findViewById(R.id.item_img);
            holder.item_title = view.findViewById(R.id.item_title);
            holder.item_time = view.findViewById(R.id.item_time);
            holder.item_clicks = view.findViewById(R.id.item_clicks);
            holder.item_video_time = view.findViewById(R.id.item_video_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Image choice: image_url first, otherwise the first entry in images if it has a URL. When
        // neither is present no load is started and the row shows no image.
        Picasso.with(mContext).load((String) null).into(holder.item_img);
        if (StringUtil.isNotEmpty(mList.get(i).getImage_url())) {
            // fit() waits until the view has been measured and then scales the image to its size.
            Picasso.with(mContext).load( mList.get(i).getImage_url()).fit().into(holder.item_img);
        } else {
            if (mList.get(i).getImages().size() > 0){
                if(StringUtil.isNotEmpty(mList.get(i).getImages().get(0).getUrl())) {
                    Picasso.with(mContext).load( mList.get(i).getImages().get(0).getUrl()).fit().into(holder.item_img);
                }
            }
        }
        // Prefixing "" turns any value type into text. A null field shows as the word null.
        holder.item_title.setText("" + mList.get(i).getTitle());
        holder.item_time.setText("" + mList.get(i).getTime());
        holder.item_clicks.setText("" + mList.get(i).getClicks());
        // item_video_time shows only for rows with a video URL and duration.
        if (StringUtil.isNotEmpty(mList.get(i).getVideo_url())) {
            if (StringUtil.isNotEmpty(mList.get(i).getVideo_duration())) {
                holder.item_video_time.setVisibility(View.VISIBLE);
                holder.item_video_time.setText(mList.get(i).getVideo_duration());
            } else {
                holder.item_video_time.setVisibility(View.GONE);
            }
        } else {
            holder.item_video_time.setVisibility(View.GONE);
        }
        return view;
    }
}
