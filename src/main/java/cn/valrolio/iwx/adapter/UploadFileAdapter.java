/*
 * Shows an upload photo grid built from a list of image paths or URLs. The row at adapter position
 * 0 is always the add tile, and its string is never displayed. Every later row loads its string
 * with Glide and shows a cancel button. Clicks on rl_content and iv_cancel are reported through
 * the base adapter's child click listener.
 */
package cn.valrolio.iwx.adapter;

import android.widget.ImageView;

import cn.valrolio.iwx.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UploadFileAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public UploadFileAdapter() {
        super(R.layout.item_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Every visibility is set in both branches because a row view can be reused at a different
        // position.
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.iv_content, false);
            helper.setVisible(R.id.iv_cancel, false);
            helper.setVisible(R.id.iv_add, true);
            helper.setVisible(R.id.rl_content, true);
            helper.addOnClickListener(R.id.rl_content);
        }else {
            helper.setVisible(R.id.iv_content, true);
            helper.setVisible(R.id.iv_cancel, true);
            helper.setVisible(R.id.iv_add, false);
            helper.setVisible(R.id.rl_content, false);
            RequestOptions mOptions = new RequestOptions();
            mOptions.error(R.drawable.bg_news_item_default);
            Glide.with(mContext).load(item).apply(mOptions).into((ImageView) helper.getView(R.id.iv_content));
            helper.addOnClickListener(R.id.iv_cancel);
        }

    }
}
