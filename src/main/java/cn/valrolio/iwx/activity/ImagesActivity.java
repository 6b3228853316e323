/*
 * Shows a swipeable gallery of one article's images, with a footer for commenting on, favoriting
 * and sharing that article. getdata reads the article id, comment count, share fields and image
 * list from the launching intent and builds one ImageView per image; setView then hands those
 * views to a ViewPager adapter, so getdata must run first. Tapping any image shows or hides the
 * caption panel and back bar together, and page scrolling rewrites the "n/total" tag, title and
 * description from the same mBean list. Favorite, unfavorite and comment requests are GET calls
 * carrying mId and the stored token, and their callbacks update savetype, the checkbox and the
 * footer/editor panels.
 */
package cn.valrolio.iwx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.adapter.ImagesAdapter;
import cn.valrolio.iwx.bean.CheckCodeEntity;
import cn.valrolio.iwx.bean.CommentEntity;
import cn.valrolio.iwx.bean.FirstNewsListBean;
import cn.valrolio.iwx.utils.CommentShare;
import cn.valrolio.iwx.utils.EmojiChange;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from the ContentView annotation, and every ViewInject field stays null until
 * x.view().inject(this) runs in onCreate.
 */
@ContentView(R.layout.images_layout)
public class ImagesActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.viewPager)
    private ViewPager mViewPager;
    @ViewInject(R.id.image_detail)
    private View mImageDet;
    @ViewInject(R.id.del_bt_1)
    private ImageView del_bt_1;
    @ViewInject(R.id.del_bt_2)
    private CheckBox del_bt_2;
    @ViewInject(R.id.del_bt_3)
    private Button del_bt_3;
    @ViewInject(R.id.del_num)
    private TextView del_num;
    @ViewInject(R.id.image_tag)
    private TextView mTag;
    @ViewInject(R.id.image_title)
    private TextView mTitle;
    @ViewInject(R.id.image_description)
    private TextView mDesc;
    @ViewInject(R.id.back_rl)
    private View mBackRl;
    /**
     * Image entries taken from the intent; index i here is pager page i and mImageViews index i.
     */
    private List<FirstNewsListBean.DataBean.ImagesBean> mBean;
    /**
     * One ImageView per mBean entry, in the same order, used as the pager pages.
     */
    private List<ImageView> mImageViews;
    private Context mContext;
    /**
     * Number of images, used as the denominator of the page tag.
     */
    private int mTotal;
    /**
     * Favorite state for this screen: 0 means not favorited and 1 means favorited. It picks create
     * or delete on a checkbox tap, and a failed request resets the checkbox to match it. It starts
     * at 0 each time the screen opens.
     */
    private int savetype = 0;
    private String mId;
    /**
     * Comment count as text, shown on the del_num badge in setView.
     */
    private String comments;
    private String img;
    /**
     * img, subTitle and title are only passed on to the share helper.
     */
    private String subTitle;
    private String title;

    /**
     * Editor panel shown while writing a comment; it and the footer below are always swapped, one
     * visible and the other gone.
     */
    @ViewInject(R.id.myRL_xiepinglun)
    private RelativeLayout mRelativeLayout_xiepinglun;

    @ViewInject(R.id.myRl_detail_footer)
    private RelativeLayout mLinearLayout_footer;

    @ViewInject(R.id.myTextView_pinglun_cancel)
    private TextView mTextView_cancel;

    @ViewInject(R.id.myTextView_pinglun_go)
    private TextView mTextView_go;

    @ViewInject(R.id.myedt_pinglun)
    private EditText myedt_pinglun;

    @ViewInject(R.id.myedt_xiepinglun)
    private EditText mEditText_xiepinglun;


    /**
     * Last parsed reply of a comment request.
     */
    private CommentEntity commentEntity;
    /**
     * Text captured by setcomment and read by docomment.
     */
    private String comment_contents;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before getdata and setView, because both use the injected views.
        x.view().inject(this);
        mContext = this;
        getdata();
        setView();
    }

    private void getdata() {
        mBean = new ArrayList<>();
        mImageViews = new ArrayList<>();
        Intent intent = getIntent();
        // title and subTitle below are prefixed with "", so a missing extra becomes the text
        // "null" instead of a null reference.
        mId = getIntent().getStringExtra("ID");
        comments = getIntent().getStringExtra("COMMENTS");//传过来的
        img = getIntent().getStringExtra("IMAGEURL");
        title = "" + getIntent().getStringExtra("TITLE");
        subTitle = "" + getIntent().getStringExtra("SUBTITLE");

        // The list arrives as a Serializable extra under "IMAGES"; an empty list gives zero pages
        // and a total of 0.
        mBean = (List<FirstNewsListBean.DataBean.ImagesBean>) intent.getSerializableExtra("IMAGES");
        mTotal = mBean.size();

        for (FirstNewsListBean.DataBean.ImagesBean bean : mBean) {
            ImageView imageView = new ImageView(this);

            // Glide loads each image asynchronously and shows the default news background until it
            // arrives.
            Glide.with(this)
                    .load(bean.getUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.bg2_news_item_default))
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown also reflects ancestor visibility; the caption panel and back bar
                    // are always toggled as a pair.
                    if (mImageDet.isShown()) {
                        mImageDet.setVisibility(View.GONE);
                        mBackRl.setVisibility(View.GONE);
                    } else {
                        mImageDet.setVisibility(View.VISIBLE);
                        mBackRl.setVisibility(View.VISIBLE);
                    }
                }
            });
            mImageViews.add(imageView);
        }
    }

    private void setView() {
        del_bt_1.setOnClickListener(this);
        del_bt_2.setOnClickListener(this);
        del_bt_3.setOnClickListener(this);
        myedt_pinglun.setOnClickListener(this);
        mTextView_cancel.setOnClickListener(this);
        mTextView_go.setOnClickListener(this);

        // A count of "" or "0" hides the badge.
        if (comments.isEmpty()||comments.equals("0")){
            del_num.setVisibility(View.GONE);
        }else{
            del_num.setVisibility(View.VISIBLE);
            // Counts under 10 are padded with a space on each side, so "7" is shown as " 7 " and
            // "12" as "12".
            if (Integer.parseInt(comments)<10){
                del_num.setText(" "+comments+" ");
            }else{
                del_num.setText(comments);
            }
        }

        ImagesAdapter adapter = new ImagesAdapter(mImageViews);
        // The adapter is built from mImageViews, which getdata has already filled.
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page in view, so with 5 images, page 0 shows "1/5" and
                // the title and description of mBean entry 0.
                mTag.setText(position + 1 + "/" + mTotal);
                mTitle.setText(mBean.get(position).getTitle());
                mDesc.setText(mBean.get(position).getDescription());
            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_bt_1:
                //评论
                Intent intent1 = new Intent(mContext, Comment_Activity.class);
                // Opens the comment list, passing mId through StringUtil.StrTrimInt as the "id"
                // extra.
                intent1.putExtra("id", StringUtil.StrTrimInt(mId));
                startActivity(intent1);
                break;
            case R.id.del_bt_2:
                //收藏
                String name = PreferencesUtil.getUserName(mContext);
                // A stored user name counts as logged in; savetype then decides between creating
                // and deleting the favorite.
                if (StringUtil.isNotEmpty(name)) {
                    if (savetype == 0) {
                        toCollect();
                    } else {
                        cancelCollect();
                    }
                } else {
                    // The CheckBox has already toggled itself before onClick runs, so a logged-out
                    // tap is reverted here before going to the login screen.
                    del_bt_2.setChecked(false);
                    Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginOrRegisterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.del_bt_3:
                //分享
                setShareMessage();
                break;
            case R.id.myTextView_pinglun_cancel:
                //取消评论
                mEditText_xiepinglun.setText("");
                mLinearLayout_footer.setVisibility(View.VISIBLE);
                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                // 隐藏输入法
                InputMethodManager imm = (InputMethodManager) mTextView_cancel.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTextView_cancel.getApplicationWindowToken(), 0);
                break;
            case R.id.myTextView_pinglun_go:
                // setcomment reads the editor text into comment_contents and builds the request
                // before the text is cleared here; clearing first would send an empty comment and
                // hit the empty check.
                setcomment();
                mEditText_xiepinglun.setText("");
                break;
            case R.id.myedt_pinglun:
                //写评论
                String usertoken = PreferencesUtil.getUserName(mContext);
                // A null or empty user name sends the user to login instead of opening the editor.
                if (usertoken == null || "".equals(usertoken)) {
                    Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mContext, LoginOrRegisterActivity.class);
                    startActivity(intent);
                } else {
                    mLinearLayout_footer.setVisibility(View.GONE);
                    mRelativeLayout_xiepinglun.setVisibility(View.VISIBLE);
                    // The editor is made focusable and given focus before showSoftInput, because
                    // the keyboard is shown for the focused view.
                    mEditText_xiepinglun.setFocusable(true);
                    mEditText_xiepinglun.setFocusableInTouchMode(true);
                    mEditText_xiepinglun.requestFocus();
                    //弹出输入法
                    InputMethodManager inputManager = (InputMethodManager) mEditText_xiepinglun.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEditText_xiepinglun, 0);
                }
                break;
            case R.id.title_back:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(mEditText_xiepinglun.getWindowToken(), 0);
                finish();
                break;
        }
    }

    /**
     * Bound through the Event annotation to the image back view; it just closes the screen.
     */
    @Event(R.id.image_back)
    private void finish(View view) {
        finish();
    }

    /**
     * 收藏文章
     */
    private void toCollect() {
        String IP = "https://news-api.example/api/favorites/create?";
        // Content id and token travel as query parameters of a GET request.
        String url = IP + "content_id=" + mId + "&token=" + PreferencesUtil.getToken(mContext);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The JSON reply is read into CheckCodeEntity; only its status code is used.
                CheckCodeEntity entity = new Gson().fromJson(result, CheckCodeEntity.class);
                if (entity != null) {
                    int code = entity.getStatus_code();

                    // 200 marks the article favorited, 404 and 405 uncheck the box with different
                    // toasts, and any other code leaves savetype unchanged.
                    switch (code) {
                        case 200:
                            //收藏成功
                            savetype = 1;
                            del_bt_2.setChecked(true);
                            ToastUtil.showToast("收藏成功");
                            break;
                        case 404:
                            //收藏失败
                            del_bt_2.setChecked(false);
                            ToastUtil.showToast("收藏失败");
                            break;
                        case 405:
                            del_bt_2.setChecked(false);
                            ToastUtil.showToast("收藏数量过多，请删除后再收藏");
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Puts the checkbox back to the saved state, undoing the tap's toggle; for
                // example, with savetype 0 the box ends up unchecked.
                del_bt_2.setChecked(savetype == 1);
                ToastUtil.showToast("请求失败！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 取消文章收藏
     */
    private void cancelCollect() {
        String server = "https://news-api.example/api/favorites/delete?";
        // Same query shape as the create call, sent to the delete endpoint.
        String url = server + "content_id=" + mId + "&token=" + PreferencesUtil.getToken(mContext);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CheckCodeEntity entity = new Gson().fromJson(result, CheckCodeEntity.class);
                if (entity != null) {
                    int code = entity.getStatus_code();
                    // Only 200 clears the favorite; other codes change neither savetype nor the
                    // checkbox.
                    if (code == 200) {
                        savetype = 0;
                        del_bt_2.setChecked(false);
                        ToastUtil.showToast("取消收藏");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Restores the checkbox from savetype, so after a failed delete the box is checked
                // again.
                del_bt_2.setChecked(savetype == 1);
                ToastUtil.showToast("请求失败！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void setShareMessage() {
        // 得到 api 生成的url
        String shareurl = "http://news-api.example/api/contents/share?id=" + mId + "&header=0";
        new CommentShare(this, shareurl, title, subTitle, img)
                .shareMessage();
    }

    public void setcomment() {
        // Captures the text now, so clearing the editor afterwards does not affect the request.
        comment_contents = mEditText_xiepinglun.getText().toString();
        docomment();
    }

    public void docomment() {
        // Only a zero-length text is stopped here, with a toast and no request.
        if (comment_contents.length() == 0) {
            ToastUtil.showToast("评论内容不能为空");
            return;
        } else {
            boolean flag = EmojiChange.containsEmoji(comment_contents.trim());//true说明有表情
            String json = null;
            try {
                // URL-encodes the text as UTF-8 so it fits in the query string; for example, a
                // space becomes "+". If encoding throws, json stays null.
                json = URLEncoder.encode(comment_contents.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e ) {
                e.printStackTrace();
            }
            //隐藏输入法
            InputMethodManager imm = (InputMethodManager) mTextView_go.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the request is sent.
            imm.hideSoftInputFromWindow(mTextView_go.getApplicationWindowToken(), 0);

            String server = "https://news-api.example/api/comments/create?";
            String url = server + "content_id=" + mId+ "&content=" + json + "&token="+ PreferencesUtil.getToken(this);
            RequestParams params = new RequestParams(url);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    // An empty reply body is reported as a network error and the panels are left
                    // as they are.
                    if (StringUtil.isEmpty(result)) {
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Gson gson = new Gson();
                    commentEntity = gson.fromJson(result, CommentEntity.class);
                    if (commentEntity == null) {
                        return;
                    }
                    // Success and failure both restore the footer and hide the editor; only
                    // success clears the editor text.
                    if (commentEntity.getStatus_code() == 200) {
                        Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                        mEditText_xiepinglun.setText("");
                        mLinearLayout_footer.setVisibility(View.VISIBLE);
                        mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
                        mLinearLayout_footer.setVisibility(View.VISIBLE);
                        mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                    }
                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On a request error only a toast is shown, and the editor panel stays open.
                    Toast.makeText(mContext, "错误", Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onCancelled(CancelledException cex) {
                    Toast.makeText(mContext, "取消", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

}
