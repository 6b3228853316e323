/*
 * Binds each chat message to an item_chat row. The nick name, creation time and content are shown
 * as trimmed text, and when an image URL is present Glide loads the picture from it joined to the
 * home URL.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.ChartBean;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.UrlUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** The chat's messages: who wrote each, its text or picture, and when. */
public class ChatListAdapter extends BaseQuickAdapter<ChartBean.Data, BaseViewHolder> {

    public ChatListAdapter(Context context) {
        super(R.layout.item_chat);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChartBean.Data item) {
        helper.setText(R.id.tv_name, StringUtil.StrTrim(item.getNick_name()))
                .setText(R.id.tv_time, StringUtil.StrTrim(item.getCreated_at()))
                .setText(R.id.tv_content, StringUtil.StrTrim(item.getContent()));
        ImageView picture = helper.getView(R.id.iv_content);
        // Visibility is set on every bind because rows are reused, and a row that showed a picture
        // must hide it for a message without one.
        picture.setVisibility(StringUtil.isEmpty(item.getImage_url()) ? View.GONE : View.VISIBLE);
        if (StringUtil.isNotEmpty(item.getImage_url())) {
            Glide.with(mContext).load(UrlUtils.addHomeUrl(item.getImage_url())).into(picture);
        }
    }
}
