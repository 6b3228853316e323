/*
 * Binds CategoriesListBean items (a name and a cover image) into the same item_tv_bottom layout
 * used for content rows. The type string picks the image view: iv_content2 for "special",
 * iv_content otherwise, and the other one is hidden. The chosen view is sized from the screen
 * width, half of it minus dp2px(10), with a height of 0.41667 times that. The cover URL goes
 * through addHomeUrl before Glide loads it.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.CategoriesListBean;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.UrlUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TvSpecialAdapter extends BaseQuickAdapter<CategoriesListBean.Data, BaseViewHolder> {
    private Context context;
    private String type;

    public TvSpecialAdapter(Context context, String type) {
        super(R.layout.item_tv_bottom);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoriesListBean.Data item) {
        final ImageView ivContent;
        if ( type != null && type.equals("special")) {
            ivContent = helper.getView(R.id.iv_content2);
            helper.getView(R.id.iv_content).setVisibility(View.GONE);
        }else {
            ivContent = helper.getView(R.id.iv_content);
            helper.getView(R.id.iv_content2).setVisibility(View.GONE);
        }

            // Only tv_title is set here; this adapter never touches tv_title2 or tv_time.
            helper.setText(R.id.tv_title, item.getName());

        //获取屏幕宽度(像素)
        final WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(mDisplayMetrics);
        int screenWidth = mDisplayMetrics.widthPixels;
        //利用原始图片的宽高比例和屏幕适配原则动态设置控件大小
        ViewGroup.LayoutParams  params = ivContent.getLayoutParams();
        // Height uses the same width expression as the next line, so the two stay in fixed ratio.
        params.height= (int) ((screenWidth/2-MyUtils.dp2px(10,mContext)) * 0.41667);
        params.width=screenWidth/2-MyUtils.dp2px(10,mContext);

        ivContent.setLayoutParams(params);

        ivContent.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(UrlUtils.addHomeUrl(item.getCover_url())).into(ivContent);

    }
}
