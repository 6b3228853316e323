/*
 * Binds each ContentsAboutBean.Data item into an item_news row for BaseQuickAdapter, and the
 * item's type string decides which of the row's two blocks is shown. The library calls convert for
 * every bound row. convert first fills the time and read-count text of both blocks, then shows
 * either rl_1 with one left image or rl_2 with one big image or three small ones. Images load
 * through Glide from URLs passed through UrlUtils.addHomeUrl, and a failed or null load shows
 * bg_news_item_default.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.ContentsAboutBean;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.UrlUtils;
import cn.valrolio.iwx.view.CustomRoundAngleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewsAdapter extends BaseQuickAdapter<ContentsAboutBean.Data,BaseViewHolder> {

    //测试图片数据
    private String paht = "https://ss2.baidu.com/6ONYsjip0QIZ8tyhnq/it/u=2612089124,26428687&fm=173&app=25&f=JPEG?w=640&h=336&s=DC7424C450623517903DCD3103009093";
    /**
     * Used for the Glide calls and for the window service that gives the screen width in convert.
     */
    private Context context;

    public NewsAdapter(Context context) {
        // Every row inflates the same item_news layout, and the type only switches visibility of
        // blocks inside it.
        super(R.layout.item_news);
        this.context=context;
    }

    /**
     * Runs for each row as it is bound, possibly on a recycled view, so each branch sets again
     * every visibility it relies on instead of trusting the layout's defaults.
     */
    @Override
    protected void convert(BaseViewHolder helper, ContentsAboutBean.Data item){
        //初始化
        RelativeLayout rl_1 = helper.getView(R.id.rl_1);
        CustomRoundAngleImageView civ_left = helper.getView(R.id.civ_left);
        RelativeLayout rl_2 = helper.getView(R.id.rl_2);
        CustomRoundAngleImageView civ_big = helper.getView(R.id.civ_big);

        CustomRoundAngleImageView civ_1 = helper.getView(R.id.civ_1);
        CustomRoundAngleImageView civ_2 = helper.getView(R.id.civ_2);
        CustomRoundAngleImageView civ_3 = helper.getView(R.id.civ_3);

        // Both blocks get the time and read count, so whichever block the type shows already has
        // them. getClicks() must not return null, because toString() is called on it.
        helper.setText(R.id.tv_time,item.getTime());
        helper.setText(R.id.tv_time2,item.getTime());
        helper.setText(R.id.tv_read_num, item.getClicks().toString());
        helper.setText(R.id.tv_read_num2, item.getClicks().toString());

        //屏幕宽高
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Only the type "2" branch uses this width.
        int widthPixels = outMetrics.widthPixels;//屏幕宽度
        //glide错误图片
        RequestOptions options = new RequestOptions();
        // Glide shows the error drawable both when a download fails and when the model passed to
        // load is null.
        options.error(R.drawable.bg_news_item_default);

        // Type "1" shows the left-image block, "2" one big image, "3" three small images. Type "4"
        // and any other value show as type "1".
        switch (item.getType()){
            case "4":
            default:
            case "1":
                helper.setText(R.id.tv_title,item.getTitle());
                rl_1.setVisibility(View.VISIBLE);
                rl_2.setVisibility(View.GONE);
                Glide.with(context).load(UrlUtils.addHomeUrl(item.getImage_url())).apply(options).into(civ_left);
                break;
            case "2":
                //设置图片大小
                //设置图片大小为 width:屏幕宽度减40dp height:116dp
                ViewGroup.LayoutParams vpLayoutParams = civ_big.getLayoutParams();
                // The big image spans the screen width less 40dp. For example, a 1080 px screen
                // where dp2px(40) gives 120 px leaves 960 px. The height is fixed at 116dp, so the
                // aspect ratio changes with screen width.
                vpLayoutParams.width = (widthPixels - MyUtils.dp2px(40,mContext));
                vpLayoutParams.height = MyUtils.dp2px(116, mContext);
                civ_big.setLayoutParams(vpLayoutParams);
                rl_1.setVisibility(View.GONE);
                rl_2.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_title2, item.getTitle());
                civ_1.setVisibility(View.GONE);
                civ_2.setVisibility(View.GONE);
                civ_3.setVisibility(View.GONE);
                helper.setVisible(R.id.rl_content,true);
                civ_big.setVisibility(View.VISIBLE);
                if (!item.getImages().isEmpty()){
                    Glide.with(context).load(UrlUtils.addHomeUrl(item.getImages().get(0).getUrl())).apply(options).into(civ_big);
                } else {
                    // Clearing cancels any load still running into this recycled view and removes
                    // the image a previous row left in it.
                    Glide.with(context).clear(civ_big);
                }
                break;
            case "3":
                rl_1.setVisibility(View.GONE);
                rl_2.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.rl_content,true);
                civ_1.setVisibility(View.VISIBLE);
                civ_2.setVisibility(View.VISIBLE);
                civ_3.setVisibility(View.VISIBLE);
                civ_big.setVisibility(View.GONE);
                helper.setText(R.id.tv_title2, item.getTitle());
                // A missing second or third image shows the error image.
                if (!item.getImages().isEmpty()){
                    Glide.with(context).load(UrlUtils.addHomeUrl(item.getImages().get(0).getUrl())).apply(options).into(civ_1);
                    // For a one-image list, size() is 1, so both civ_2 and civ_3 receive null.
                    Glide.with(context).load(item.getImages().size() > 1 ? UrlUtils.addHomeUrl(item.getImages().get(1).getUrl()) : null).apply(options).into(civ_2);
                    Glide.with(context).load(item.getImages().size() > 2 ? UrlUtils.addHomeUrl(item.getImages().get(2).getUrl()) : null).apply(options).into(civ_3);
                }
                break;
        }

    }
}
