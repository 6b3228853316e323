/*
 * Binds each topic of a page to one row of the item_tv_top layout: the base adapter inflates that
 * layout for each row and calls convert per topic, which sets the title and loads the picture.
 */
package cn.valrolio.iwx.adapter;

import android.widget.ImageView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.SpecialBean;
import cn.valrolio.iwx.utils.UrlUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** The topics of a page: each one's picture and title. */
public class Special2Adapter extends BaseQuickAdapter<SpecialBean.ContentsBean, BaseViewHolder> {

    public Special2Adapter() {
        super(R.layout.item_tv_top);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialBean.ContentsBean item) {
        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_content, "");
        // The picture address first passes through UrlUtils.addHomeUrl, and Glide then loads the
        // result into iv_content with the adapter's mContext.
        Glide.with(mContext).load(UrlUtils.addHomeUrl(item.getImage_url())).into((ImageView) helper.getView(R.id.iv_content));
    }
}
