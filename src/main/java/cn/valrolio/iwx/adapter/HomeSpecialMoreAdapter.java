/*
 * Binds home data items to the item_tv_bottom layout in a BaseQuickAdapter list. Each row hides
 * its second image view, shows the title, and loads the first image at a size computed from the
 * screen width.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.FirstNewsListBean;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.UrlUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HomeSpecialMoreAdapter extends BaseQuickAdapter<FirstNewsListBean.DataBean, BaseViewHolder> {


    private Context context;

    public HomeSpecialMoreAdapter(Context context) {
        super(R.layout.item_tv_bottom);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FirstNewsListBean.DataBean dataBean) {

        ImageView iv_content = (ImageView) baseViewHolder.getView(R.id.iv_content);
        ImageView iv_content2 = (ImageView) baseViewHolder.getView(R.id.iv_content2);
        iv_content2.setVisibility(View.GONE);
        baseViewHolder.setText(R.id.tv_title,dataBean.getTitle());

        // Sizing runs on every bind because rows are recycled; the screen width comes from the
        // default display's metrics.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;//获取当前屏幕的宽
        ViewGroup.LayoutParams param = iv_content.getLayoutParams(); //取控件iv_content当前的布局参数
        // The width is half the screen minus 10dp, and the height is about 5/12 of that width. For
        // example, a 1080px screen with 10dp as 30px gives 510px wide and 212px high after
        // truncation.
        param.height = (int) ((width/2 - MyUtils.dp2px(10, mContext))*0.41667);
        param.width = (width/2 - MyUtils.dp2px(10, mContext));
        iv_content.setLayoutParams(param);
        iv_content.setVisibility(View.VISIBLE);
        // Loads with the base adapter's mContext, while the window service above came from the
        // context given to the constructor.
        Glide.with(mContext).load(UrlUtils.addHomeUrl(dataBean.getImage_url())).into(iv_content);

    }
}
