/*
 * Fills each item_tv_top row with a content item's summary, title and image; the image URL passes
 * through UrlUtils.addHomeUrl before Glide loads it.
 */
package cn.valrolio.iwx.adapter;

import android.widget.ImageView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.ContentsAboutBean;
import cn.valrolio.iwx.utils.UrlUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TvTopAdapter extends BaseQuickAdapter<ContentsAboutBean.Data, BaseViewHolder> {

    public TvTopAdapter() {
        super(R.layout.item_tv_top);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentsAboutBean.Data item) {
        helper.setText(R.id.tv_content, item.getSummary());
        helper.setText(R.id.tv_title, item.getTitle());
        ImageView ivContent = helper.getView(R.id.iv_content);
        Glide.with(mContext).load(UrlUtils.addHomeUrl(item.getImage_url())).into(ivContent);
    }
}
