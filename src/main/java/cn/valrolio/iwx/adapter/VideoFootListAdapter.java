/*
 * Backs a ListView of news items. Each row shows a picture, a title, a time and, for items that
 * have both a video and a duration, the duration in two labels. The picture comes from image_url,
 * or from the first entry of images when image_url is empty, and Picasso scales it to fit the
 * view.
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

public class VideoFootListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * This empty list is replaced by the constructor's argument, which is kept by reference.
     */
    private List<FirstNewsListBean.DataBean> mList = new ArrayList<>();

    public VideoFootListAdapter(Context mContext, List<FirstNewsListBean.DataBean> dataBeanList) {
        this.mContext = mContext;
        this.mList = dataBeanList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean, so callers have to read the list to get the
        // item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are inflated and cached only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.video_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
            viewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
            viewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
            viewHolder.item_video_time = (TextView) convertView.findViewById(R.id.item_video_time);
            viewHolder.item_video_duration = (TextView) convertView.findViewById(R.id.item_video_duration);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (StringUtil.isNotEmpty(mList.get(position).getImage_url())) {
            Picasso.with(mContext).load(mList.get(position).getImage_url()).fit().into(viewHolder.item_img);
        } else {
            // This fallback reads images.get(0), so an item with an empty image_url needs at least
            // one image entry.
            if (StringUtil.isNotEmpty(mList.get(position).getImages().get(0).getUrl())) {
                Picasso.with(mContext).load(mList.get(position).getImages().get(0).getUrl()).fit().into(viewHolder.item_img);
            }
        }
        // Concatenating with an empty string turns the value into text before it is set.
        viewHolder.item_title.setText("" + mList.get(position).getTitle());
        viewHolder.item_time.setText("" + mList.get(position).getTime_trans());
        // Both duration labels show the same value and are visible only when video_url and
        // video_duration are both non-empty. Every other path hides both, so recycled rows are
        // reset.
        if (StringUtil.isNotEmpty(mList.get(position).getVideo_url())) {

            if(StringUtil.isNotEmpty(mList.get(position).getVideo_duration())){
                viewHolder.item_video_time.setVisibility(View.VISIBLE);
                viewHolder.item_video_duration.setVisibility(View.VISIBLE);

                viewHolder.item_video_time.setText(mList.get(position).getVideo_duration());
                viewHolder.item_video_duration.setText(mList.get(position).getVideo_duration());
            }else {
                viewHolder.item_video_duration.setVisibility(View.GONE);
                viewHolder.item_video_time.setVisibility(View.GONE);
            }
        } else {
            viewHolder.item_video_duration.setVisibility(View.GONE);
            viewHolder.item_video_time.setVisibility(View.GONE);
        }


        return convertView;
    }

    private class ViewHolder {
        ImageView item_img;
        TextView item_title;
        TextView item_time;
        TextView item_video_time;
        TextView item_video_duration;
    }

}
