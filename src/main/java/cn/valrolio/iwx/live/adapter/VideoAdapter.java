/*
 * Shows NewsContentBean items as ListView rows using item_video_neo. It reuses recycled rows
 * through a ViewHolder kept in the view tag. The constructor's type decides whether the live
 * status box or the formatted duration fills the time slot. Each row gets a trimmed title, a
 * full-width cover at a 414:233 ratio loaded by Glide, top and hot badges driven by flags equal to
 * 1, and a comment count parsed to an integer.
 */
package cn.valrolio.iwx.live.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.UrlUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    private List<NewsContentBean> mList;
    private Context context;
    /**
     * When 1, every row shows the status box and hides the time. Any other value shows the
     * duration when one exists.
     */
    private int type = 0;

    public VideoAdapter(Context context, List<NewsContentBean> mList,int type) {
        this.context = context;
        this.mList = mList;
        this.type = type;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // Rows are inflated only when no recycled view is offered. The holder is attached as
            // the tag so later binds reach the child views without findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_neo, null);
            viewHolder = new ViewHolder();


            viewHolder.mIvContent = (ImageView) convertView.findViewById(R.id.iv_content);
            viewHolder.mTvState = (LinearLayout) convertView.findViewById(R.id.live_status_box);
            viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_biao2 = (TextView) convertView.findViewById(R.id.tv_biao2);
            viewHolder.tv_biao3 = (TextView) convertView.findViewById(R.id.tv_biao3);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        NewsContentBean bean = mList.get(i);

        // Every path sets the visibility of the time view, because recycled rows carry over the
        // previous item's visibility.
        if (type == 1){
            viewHolder.mTvState.setVisibility(View.VISIBLE);
            viewHolder.mTvTime.setVisibility(View.GONE);
        }else {
            // A null duration hides the time view, so an empty slot does not show the previous
            // row's text.
            if (bean.getFormat_duration() == null) {
                viewHolder.mTvTime.setVisibility(View.GONE);


            } else {
                viewHolder.mTvTime.setText(bean.getFormat_duration() + "");
                viewHolder.mTvTime.setVisibility(View.VISIBLE);
            }


            viewHolder.mTvState.setVisibility(View.GONE);
        }

            // StringUtil.StrTrim is applied to the title before it is shown.
            viewHolder.mTvTitle.setText(StringUtil.StrTrim(bean.getTitle()));

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        //拿到屏幕宽度
        Display display = wm.getDefaultDisplay();
        // The width is read from the default display on each bind.
        int width = display.getWidth();

        // The cast requires a RelativeLayout parent for iv_content in item_video_neo.
        RelativeLayout.LayoutParams layout_p = (RelativeLayout.LayoutParams) viewHolder.mIvContent.getLayoutParams();
        layout_p.width = width;
        // For example, a width of 720 gives 720 * 233 / 414 = 167760 / 414, which truncates to 405
        // pixels of height.
        int height = width * 233 / 414;

        layout_p.height = height;
        viewHolder.mIvContent.setLayoutParams(layout_p);
            Glide.with(context).load(UrlUtils.addHomeUrl(bean.getImage_url())).into(viewHolder.mIvContent);

        // Only a parsed value of 1 shows a badge. The else branch hides a badge that a recycled
        // row may still show.
        if (StringUtil.StrTrimInt(bean.getIs_top() + "") == 1) {
            viewHolder.tv_biao2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_biao2.setVisibility(View.GONE);
        }
        if (StringUtil.StrTrimInt(bean.getIs_hot() + "") == 1) {
            viewHolder.tv_biao3.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_biao3.setVisibility(View.GONE);
        }

            // The count goes through StringUtil.StrTrimInt and is then turned back into text, so
            // setText gets a String rather than a resource id.
            viewHolder.tv_comment.setText(StringUtil.StrTrimInt(bean.getComments_count()) + "");


        return convertView;
    }

    class ViewHolder {
        ImageView mIvContent;
        TextView mTvTitle;
        TextView mTvTime;
        LinearLayout mTvState;


        TextView tv_comment;


        TextView tv_biao2;
        TextView tv_biao3;

    }

}
