/*
 * Shows live items from a list of LiveBean.Data as rows of a ListView. Each row uses the
 * item_live_neo layout and caches its child views in a ViewHolder stored as the view's tag, so
 * recycled rows skip the lookups. The constructor's type picks between a live status box and the
 * start time. The top and hot badges follow the item's flags. The cover image is resized to the
 * full display width at a 414:233 ratio and loaded with Glide from UrlUtils.addHomeUrl of the
 * item's image URL.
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
import cn.valrolio.iwx.bean.LiveBean;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.UrlUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class LivesAdapter extends BaseAdapter {
    /**
     * The caller's list is stored as given, not copied, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private List<LiveBean.Data> mList;
    private Context context;
    /**
     * When 2, rows show the status box and hide the time. Any other value shows the start time and
     * hides the box.
     */
    private int type = 0;

    public LivesAdapter(Context context, List<LiveBean.Data> mList,int type) {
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
        // The position is returned as the id, so ids describe places in the list rather than items
        // and shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A new row is inflated only when ListView offers no recycled view. Inflating with a null
        // parent means the layout root's own XML layout params are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_neo, null);
            viewHolder = new ViewHolder();


            viewHolder.mIvContent = (ImageView) convertView.findViewById(R.id.iv_content);
            viewHolder.mTvState = (LinearLayout) convertView.findViewById(R.id.live_status_box);
            viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            viewHolder.tv_love = (TextView) convertView.findViewById(R.id.tv_love);
            viewHolder.tv_biao2 = (TextView) convertView.findViewById(R.id.tv_biao2);
            viewHolder.tv_biao3 = (TextView) convertView.findViewById(R.id.tv_biao3);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        LiveBean.Data bean = mList.get(i);
        // Both branches set the visibility of the box and the time, because a recycled row keeps
        // whatever state the previous item left on it.
        if (type == 2){
            viewHolder.tv_state.setVisibility(View.VISIBLE);
            viewHolder.mTvState.setVisibility(View.VISIBLE);
            viewHolder.mTvTime.setVisibility(View.GONE);

        }else {
            viewHolder.mTvTime.setText(bean.getStart_time());
            viewHolder.mTvState.setVisibility(View.GONE);
            viewHolder.mTvTime.setVisibility(View.VISIBLE);
        }



        // The flag is turned into a string and parsed by StringUtil.StrTrimInt. Only the value 1
        // shows the badge. The else branch is needed to clear a badge left by a recycled row.
        if (StringUtil.StrTrimInt(bean.getIs_top()+"") == 1) {
            viewHolder.tv_biao2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_biao2.setVisibility(View.GONE);
        }
        if (StringUtil.StrTrimInt(bean.getIs_hot()+"") == 1) {
            viewHolder.tv_biao3.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_biao3.setVisibility(View.GONE);
        }
        viewHolder.mTvTitle.setText(mList.get(i).getTitle());
        // Appending "" gives setText a String; an int would be read as a string resource id
        // instead of text.
        viewHolder.tv_comment.setText(mList.get(i).getComments_count() + "");


        viewHolder.tv_love.setText(mList.get(i).getLikes_count() + "");
        // For example, 25 clicks shows as "25次播放".
        viewHolder.tv_num.setText(bean.getClicks_count()+"次播放");


        // The display width is read again on every bind, so the size follows the current screen
        // width.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        //拿到屏幕宽度
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();

        // The cast needs the image's parent in item_live_neo to be a RelativeLayout; otherwise it
        // throws ClassCastException.
        RelativeLayout.LayoutParams layout_p = (RelativeLayout.LayoutParams) viewHolder.mIvContent.getLayoutParams();
        layout_p.width = width;
        // Integer arithmetic keeps the 414:233 ratio. For example, width 1080 gives 1080 * 233 /
        // 414 = 251640 / 414, which truncates to 607 pixels.
        int height = width * 233 / 414;

        layout_p.height = height;
        viewHolder.mIvContent.setLayoutParams(layout_p);
        // Glide ties the request to the ImageView, so a recycled row's newer load replaces the
        // older one aimed at the same view.
        Glide.with(context).load(UrlUtils.addHomeUrl(mList.get(i).getImage_url())).into(viewHolder.mIvContent);



        return convertView;
    }

    class ViewHolder {
        ImageView mIvContent;
        TextView mTvTitle;
        TextView mTvTime;
        LinearLayout mTvState;


        TextView tv_comment;
        TextView tv_state;
        TextView tv_love;

        TextView tv_biao2;
        TextView tv_biao3;

        TextView tv_num;

    }

}
