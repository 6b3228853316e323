/*
 * Lists channel rows for a ListView, reading the very list it was given. The owner changes that
 * list in place and then calls notifyDataSetChanged. Each row shows the channel's title and
 * summary, passed through StringUtil.StrTrim, and its picture, loaded by Glide from the address
 * UrlUtils.addHomeUrl builds.
 */
package cn.valrolio.iwx.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.ContentsAboutBean;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.UrlUtils;

import com.bumptech.glide.Glide;

import java.util.List;

/** The TV or radio channels: each one's picture, name and summary. */
public class TvAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, not copied, so changes the owner makes appear after a notify.
     */
    private final List<ContentsAboutBean.Data> channels;

    public TvAdapter(Context context, List<ContentsAboutBean.Data> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Every field is set again below, so nothing from its
        // previous channel stays.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_tv_channel, parent, false);
        ContentsAboutBean.Data channel = channels.get(position);
        ((TextView) row.findViewById(R.id.tv_title)).setText(StringUtil.StrTrim(channel.getTitle()));
        ((TextView) row.findViewById(R.id.tv_content)).setText(StringUtil.StrTrim(channel.getSummary()));
        // Glide replaces any earlier load on the recycled ImageView, so a slow picture from the
        // row's previous channel does not land here.
        Glide.with(context).load(UrlUtils.addHomeUrl(channel.getImage_url()))
                .into((ImageView) row.findViewById(R.id.iv_content));
        return row;
    }
}
