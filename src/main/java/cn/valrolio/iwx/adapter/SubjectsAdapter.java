/*
 * Binds post items into item_subjects rows: a nickname (11-digit all-numeric names are masked), an
 * optional recommend tag, content whose leading #topic# is drawn red, time, avatar, a background
 * picture taken from the video URL or the first image, and like, favorite and comment counts. Like
 * state lives in PreferencesUtil, keyed by item id. Tapping the like box with a saved token flips
 * that record and the item's count, tells the registered CheckLikeNum, then rebinds every row.
 * Without a token the tap opens the login screen instead.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.bean.SubjectsBean;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.ToastUtil;
import cn.valrolio.iwx.utils.UrlUtils;
import cn.valrolio.iwx.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.regex.Pattern;

public class SubjectsAdapter extends BaseQuickAdapter<SubjectsBean.Data, BaseViewHolder> {
    /**
     * When true, the row at adapter position 0 shows the tv_recommend tag; every other row, and
     * every row when false, hides it.
     */
    private boolean isVisible;
    private Context context;

    public SubjectsAdapter(Context context, boolean isVisible) {
        super(R.layout.item_subjects);
        this.context = context;
        this.isVisible = isVisible;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectsBean.Data item) {
        TextView tvLocation = helper.getView(R.id.tv_location);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvName = helper.getView(R.id.tv_name);
        CheckBox mCbLikeNum = helper.getView(R.id.cb_like_num);
        CheckBox cbCollectionNum = helper.getView(R.id.cb_collection_num);
        ImageView ivBg = helper.getView(R.id.iv_bg);
        CircleImageView civUser = helper.getView(R.id.civ_user);
        tvLocation.setText(item.getAddress());

        //设置图片默认
        RequestOptions mOptions = new RequestOptions();
        mOptions.error(R.drawable.bg_news_item_default);
        mOptions.placeholder(R.drawable.bg_news_item_default);
        // Avatar options: mine_head when loading fails and the news placeholder while it loads;
        // the background options above use bg_news_item_default for both.
        RequestOptions mOptions1 = new RequestOptions();
        mOptions1.error(R.drawable.mine_head);
        mOptions1.placeholder(R.drawable.bg_news_item_default);

        //昵称处理
        helper.setText(R.id.tv_name, setNumeric(item.getNick_name()));
        // Visibility is set in both branches so that a recycled row which once held position 0
        // loses the tag.
        if (isVisible && helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.tv_recommend,true);
        } else {
            helper.setVisible(R.id.tv_recommend,false);
        }

        //点赞
        if (PreferencesUtil.getLivesId(context, item.getId()) == null || PreferencesUtil.getLivesId(context, item.getId()).isEmpty()) {
            // A null or empty stored value for this id means not liked; the box is set on every
            // bind because row views are reused.
            mCbLikeNum.setChecked(false);
        } else {
            mCbLikeNum.setChecked(true);
        }
        mCbLikeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a saved non-empty token, checked at click time rather than at bind
                // time.
                if (PreferencesUtil.getToken(context)!=null && !PreferencesUtil.getToken(context).isEmpty()){
                    if (PreferencesUtil.getLivesId(context, item.getId()) == null || PreferencesUtil.getLivesId(context, item.getId()).isEmpty()) {
                        // Not yet liked: the count goes up and the id is recorded; the else branch
                        // undoes both.
                        item.setLikes(item.getLikes() + 1);
                        PreferencesUtil.save_like(context, item.getId());
                        // The listener gets the id and the new liked state, true for like and
                        // false for unlike; it has to be registered through getCheckLikeListener
                        // before the first click.
                        checkLikeNum.checkNum(item.getId(), true);
                    } else {
                        item.setLikes(item.getLikes() - 1);
                        PreferencesUtil.cancel_like(context, item.getId());
                        checkLikeNum.checkNum(item.getId(), false);
                    }
                    // Rebinding all rows redraws the checkbox from the stored record and tv_like
                    // from the changed item count.
                    notifyDataSetChanged();
                }else {
                    // A CheckBox toggles itself before onClick runs, so it is reset to unchecked
                    // here before the login screen opens.
                    mCbLikeNum.setChecked(false);
                    ToastUtil.showToast("登录超时,请重新登录");
                    context.startActivity(new Intent(context, LoginOrRegisterActivity.class));
                }
            }
        });

        //内容处理 把话题红色
        if (item.getContent() != null && !item.getContent().isEmpty()) {
            StringBuilder builder = new StringBuilder(item.getContent());
            // Splitting on '#' isolates the topic: for "#news#today" the parts are "", "news" and
            // "today", so data[1] is "news".
            String[] data = item.getContent().split("#");
            if (data.length > 1) {
                // Removes data[1].length() + 2 characters from the start, which is the topic and
                // its two '#' marks; "#news#today" loses 6 characters and leaves "today", drawn
                // after the red #news#.
                String content = builder.replace(0, data[1].length() + 2, "").toString();
                helper.setText(R.id.tv_content, Html.fromHtml("<font color='#ec5563'>#" + data[1] + "#</font>" + content));
            } else {
                // With no '#' in the text, split returns one part and the content is shown
                // unchanged.
                helper.setText(R.id.tv_content, item.getContent());
            }
        }else {
            helper.setText(R.id.tv_content, item.getContent());
        }
        helper.setText(R.id.tv_time, item.getTime());

        // The avatar path goes through addHomeUrl before loading, the same as the background
        // images below.
        Glide.with(context).load(UrlUtils.addHomeUrl(item.getAvatar_url())).apply(mOptions1).into(civUser);
        // A non-empty video URL takes priority over images and is loaded as the background
        // picture; any background switches to white text and the light location icon.
        if (item.getVideo_url() != null && !item.getVideo_url().isEmpty()) {
            ivBg.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.view_bg,true);
            Glide.with(context).load(UrlUtils.addHomeUrl(item.getVideo_url())).apply(mOptions).into(ivBg);
            tvTime.setTextColor(context.getResources().getColor(R.color.white));
            tvName.setTextColor(context.getResources().getColor(R.color.white));
            tvLocation.setTextColor(context.getResources().getColor(R.color.white));
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_location), null, null, null);
        } else if (item.getImages() != null && !item.getImages().isEmpty()) {
            ivBg.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.view_bg,true);
            // Only the first image is used as the background.
            Glide.with(context).load(UrlUtils.addHomeUrl(item.getImages().get(0).getUrl())).apply(mOptions).into(ivBg);
            tvTime.setTextColor(context.getResources().getColor(R.color.white));
            tvName.setTextColor(context.getResources().getColor(R.color.white));
            tvLocation.setTextColor(context.getResources().getColor(R.color.white));
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_location), null, null, null);
        } else {
            // No media: the background and its overlay view are hidden and the text and icon go
            // dark. Every branch sets all of these, so a recycled row never keeps the other style.
            ivBg.setVisibility(View.GONE);
            helper.setVisible(R.id.view_bg,false);
            tvTime.setTextColor(context.getResources().getColor(R.color.text_color));
            tvName.setTextColor(context.getResources().getColor(R.color.text_color));
            tvLocation.setTextColor(context.getResources().getColor(R.color.text_color));
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_location_black), null, null, null);
        }
        // Counts are read from the item, so a like toggle followed by notifyDataSetChanged shows
        // the new number.
        helper.setText(R.id.tv_like, item.getLikes() + "");
        helper.setText(R.id.tv_collection, item.getFavorites() + "");
        helper.setText(R.id.tv_comment, item.getComments() + "");
    }

    //点赞回调接口
    private CheckLikeNum checkLikeNum;

    /**
     * Callback fired after a local like toggle, with the item id and whether the item is now
     * liked.
     */
    public interface CheckLikeNum {
        void checkNum(int id, boolean isChecked);
    }

    /**
     * Registers the like callback; only one listener is kept, and a later call replaces it.
     */
    public void getCheckLikeListener(CheckLikeNum checkLikeNum) {
        this.checkLikeNum = checkLikeNum;
    }

    public String setNumeric(String num) {
        //判断是不是手机号
        if (Pattern.compile("[0-9]*").matcher(num).matches() && num.length() == 11) {
            // Masks digits 4 to 7 of an 11-digit all-numeric name: "13812345678" becomes
            // "138****5678".
            return num.substring(0, 3) + "****" + num.substring(7, num.length());
        }
        // Any other name, including an empty one, is returned unchanged.
        return num;
    }
}
