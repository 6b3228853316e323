/*
 * Binds ContentsAboutBean items into item_tv_bottom rows in a display mode chosen by the type
 * string given at construction. "special" draws the picture in iv_content2; any other value, null
 * included, uses iv_content. "tv_list" also shows a second title and the time. In every mode the
 * image view is resized before the picture loads: its width is half the screen width minus
 * dp2px(10), and its height is 0.41667 times that width.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.ContentsAboutBean;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.UrlUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TvBottomAdapter extends BaseQuickAdapter<ContentsAboutBean.Data, BaseViewHolder> {
    private Context context;
    /**
     * Mode string; it is compared only against "special" and "tv_list".
     */
    private String type;

    public TvBottomAdapter(Context context, String type) {
        super(R.layout.item_tv_bottom);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentsAboutBean.Data item) {

        TextView tvTime = helper.getView(R.id.tv_time);
        tvTime.setText(item.getTime());

        final ImageView ivContent;
        if (type != null && type.equals("special")) {
            ivContent = helper.getView(R.id.iv_content2);
            helper.getView(R.id.iv_content).setVisibility(View.GONE);
        } else {
            ivContent = helper.getView(R.id.iv_content);
            helper.getView(R.id.iv_content2).setVisibility(View.GONE);
        }

        // tv_list mode shows tv_title2 and the time; tv_title is still filled below but stays
        // hidden.
        if (type != null && type.equals("tv_list")) {
            helper.setText(R.id.tv_title2, item.getTitle());
            helper.setVisible(R.id.tv_title, false);
            helper.setVisible(R.id.tv_title2, true);
            tvTime.setVisibility(View.VISIBLE);
        } else {
            helper.setVisible(R.id.tv_title2, false);
            tvTime.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_title, item.getTitle());

        //获取屏幕宽度(像素)
        final WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(mDisplayMetrics);
        int screenWidth = mDisplayMetrics.widthPixels;
        //利用原始图片的宽高比例和屏幕适配原则动态设置控件大小
        ViewGroup.LayoutParams params = ivContent.getLayoutParams();
        // Example: a screenWidth of 1080 and dp2px returning 30 give a width of 540 - 30 = 510 and
        // a height of (int)(510 * 0.41667) = 212; the int division drops the half pixel of an odd
        // screen width.
        params.height = (int) ((screenWidth / 2 - MyUtils.dp2px(10, mContext)) * 0.41667);
        params.width = screenWidth / 2 - MyUtils.dp2px(10, mContext);

        ivContent.setLayoutParams(params);

        ivContent.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(UrlUtils.addHomeUrl(item.getImage_url())).into(ivContent);

    }
}
