/*
 * Binds each message to an item_live_room row under the host name and avatar given at
 * construction, together with the message's own time and content.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.ChartBean;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.UrlUtils;
import cn.valrolio.iwx.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** The live room: the host's posts, each under the host's name and avatar. */
public class LiveRoomAdapter extends BaseQuickAdapter<ChartBean.Data, BaseViewHolder> {

    private final String hostName;
    private final String hostAvatar;

    public LiveRoomAdapter(Context context, String hostName, String hostAvatar) {
        super(R.layout.item_live_room);
        this.hostName = hostName;
        this.hostAvatar = hostAvatar;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChartBean.Data item) {
        // The name comes from the constructor, not from item, so every row shows the host's name.
        helper.setText(R.id.tv_name, StringUtil.StrTrim(hostName))
                .setText(R.id.tv_time, StringUtil.StrTrim(item.getCreated_at()))
                .setText(R.id.tv_content, StringUtil.StrTrim(item.getContent()));
        CircleImageView avatar = helper.getView(R.id.civ_user);
        // Every row loads the same host avatar, joined to the home URL, and shows mine_head if the
        // load fails.
        Glide.with(mContext).load(UrlUtils.addHomeUrl(hostAvatar))
                .apply(new RequestOptions().error(R.drawable.mine_head)).into(avatar);
    }
}
