package cn.valrolio.iwx.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.bean.CommentEntity;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.bean.GetShareInfoBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.bean.NewsDetailInfo;
import cn.valrolio.iwx.bean.SimpleRespBean;
import cn.valrolio.iwx.data.DataModule;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.CommentShare;
import cn.valrolio.iwx.utils.EmojiChange;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.PaxWebChromeClient;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.SoftKeyBoardListener;
import cn.valrolio.iwx.utils.StatusBarUtil;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.ToastUtil;
import cn.valrolio.iwx.utils.ViewUtils;
import cn.valrolio.iwx.utils.WebViewUtils;
import cn.valrolio.iwx.view.ExtendedViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.news_detail_layout1)
public class NewsDetailActivity1 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {
    @ViewInject(R.id.news_webView)
    private WebView mWebview;
    @ViewInject(R.id.title_back)     //返回
    private TextView title_back;

    @ViewInject(R.id.del_bt_1)      // 评论
    private ImageView del_bt_1;

    /**
     * Favourite toggle; its checked state is always reset from savetype after a favourite request
     * or a refused click, so it mirrors the last confirmed server state.
     */
    @ViewInject(R.id.del_bt_2)
    private CheckBox del_bt_2;

    /**
     * Share button that shares the article's own title, image and brief, unlike the top-bar share,
     * which asks the page first.
     */
    @ViewInject(R.id.del_bt_3)
    private ImageView del_bt_3;

    @ViewInject(R.id.share)      //分享
    private ImageView moreImageView;

    @ViewInject(R.id.myedt_pinglun)
    private EditText myedt_pinglun;

    /**
     * Expanded write-comment bar; it and mLinearLayout_footer are always toggled as a pair, so
     * only one shows at a time.
     */
    @ViewInject(R.id.myRL_xiepinglun)    //写评论
    private RelativeLayout mRelativeLayout_xiepinglun;

    @ViewInject(R.id.myRl_detail_footer)   //评论
    private RelativeLayout mLinearLayout_footer;

    @ViewInject(R.id.title_name)
    private TextView title_name;

    @ViewInject(R.id.myTextView_pinglun_cancel)
    private TextView mTextView_cancel;

    @ViewInject(R.id.myTextView_pinglun_go)
    private TextView mTextView_go;

    @ViewInject(R.id.myedt_xiepinglun)
    private EditText mEditText_xiepinglun;
    @ViewInject(R.id.del_num)
    private TextView del_num;

    @ViewInject(R.id.image_viewPager)
    private ExtendedViewPager imageViewpager; //查看大图

    @ViewInject(R.id.image_rl)
    private RelativeLayout imageRl;

    @ViewInject(R.id.image_position)
    private TextView imageText; //查看大图

    /**
     * Container of the comment bar; hidden once getData decides comments are off for this article.
     */
    @ViewInject(R.id.ping)
    private View ping;

    @ViewInject(R.id.tv_culmn_num)
    private TextView tv_culmn_num;
    @ViewInject(R.id.loadingView)
    private View loadingView;
    /**
     * Article being shown; null until loadData succeeds or onCreate reads it from the bundle, and
     * onClick ignores every button but back while it is null.
     */
    private NewsContentBean newsContentBean;
    /**
     * Favourite state, 1 when favourited and 0 otherwise; changed only by a 200 reply in collect.
     */
    private int savetype = 0;
    /**
     * Starts from the "hide_commentbar" extra and is forced true in getData when comments are
     * closed.
     */
    private boolean _hideCommentBar = false;
    private boolean isByScheme = false;
    /**
     * Id used by loadData and appended to page URLs; stays 0 when the article came from the
     * bundle.
     */
    private int _contentId = 0;
    /**
     * Share data seeded from the article in getData; onNavbarMore may overwrite each field with
     * the page's own values, and initData appends site_id to _shareUrl.
     */
    private String _shareTitle, _shareUrl, _shareImage, _shareContent;
    /**
     * Page URL opened by loadUrl: the article's H5 URL, or its external link when one is set.
     */
    private String _contentUrl;
    private boolean isOnPause = false;
    /**
     * mComments holds the comment count as a decimal string that the handler's message 1 renders
     * into the badge.
     */
    private String mTitle, mSubTitle, mImg, mComments;

    private String comment_contents;

    private PaxWebChromeClient chromeClient;

    private Context mContext;
    private Handler mHandler;
    private CommentEntity commentEntity;

    /**
     * Enabled states of the two comment inputs saved on entering fullscreen video, so leaving
     * fullscreen restores them rather than enabling both.
     */
    private boolean  _bEditEnabled1 ;
    private boolean  _bEditEnabled2 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any view field is used below.
        x.view().inject(this);
        StatusBarUtil.setStatusBarColor(this, R.color.white);   //设置状态栏颜色
        StatusBarUtil.StatusBarLightMode(this);

        mContext = this;
        moreImageView.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        del_bt_1.setOnClickListener(this);
        del_bt_2.setOnClickListener(this);
        del_bt_3.setOnClickListener(this);
        myedt_pinglun.setOnClickListener(this);
        mTextView_cancel.setOnClickListener(this);
        mTextView_go.setOnClickListener(this);

        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setDomStorageEnabled(true);

        mWebview.setWebViewClient(new WebViewClientC());
        chromeClient = new PaxWebChromeClient(this, loadingView);
        chromeClient.webView = mWebview;
        chromeClient.setActivityCallback(new PaxWebChromeClient.WebChromeActivityCallback() {
            @Override
            public void onEnterFullscreen()
            {
                // Save the current states first; the inputs are disabled while fullscreen so
                // typing cannot reach them behind the video.
                _bEditEnabled1 = mEditText_xiepinglun.isEnabled();
                _bEditEnabled2 = myedt_pinglun.isEnabled ();

                mEditText_xiepinglun.setEnabled ( false );
                myedt_pinglun.setEnabled ( false );
            }

            @Override
            public void onLeaveFullscreen()
            {
                mEditText_xiepinglun.setEnabled ( _bEditEnabled1 );
                myedt_pinglun.setEnabled ( _bEditEnabled2 );

            }

        });

        // Exposes the inner JavascriptInterface to page scripts as the global JSInterface object.
        mWebview.addJavascriptInterface(new JavascriptInterface(), "JSInterface");

        mWebview.setWebChromeClient(chromeClient);
        // setMixedContentMode exists only from API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebview.getSettings().setMixedContentMode(0);
        }

        // Created on the main thread, so handleMessage runs there and may touch views; message 1
        // draws the comment-count badge from mComments.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        if (!mComments.isEmpty() && !mComments.equals("0")) {
                            del_num.setVisibility(View.VISIBLE);
                            // Counts below ten get a space on each side so the one-digit badge
                            // keeps its width, e.g. "7" becomes " 7 "; "0" or an empty string
                            // hides the badge.
                            if (Integer.parseInt(mComments) < 10) {
                                del_num.setText(" " + mComments + " ");
                            } else {
                                del_num.setText(mComments);
                            }
                        } else {
                            del_num.setVisibility(View.GONE);
                        }
                        break;

                }
            }
        };

        // When the keyboard opens, the footer is swapped for the write bar; when it closes they
        // swap back. The draft text is copied each way, so it survives the switch. Both branches
        // do nothing while the article is unknown or comments are closed.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (newsContentBean != null && StringUtil.StrTrimInt(newsContentBean.getIs_close_comment()) != 1) {
                    mLinearLayout_footer.setVisibility(View.GONE);
                    mRelativeLayout_xiepinglun.setVisibility(View.VISIBLE);
                    mEditText_xiepinglun.setFocusable(true);
                    mEditText_xiepinglun.setFocusableInTouchMode(true);
                    mEditText_xiepinglun.requestFocus();
                    mEditText_xiepinglun.setText("" + myedt_pinglun.getText().toString()); //在这里给小editext赋值
                    final InputMethodManager imm = (InputMethodManager) mEditText_xiepinglun.getContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText_xiepinglun, 0);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (newsContentBean != null && StringUtil.StrTrimInt(newsContentBean.getIs_close_comment()) != 1) {
                    mLinearLayout_footer.setVisibility(View.VISIBLE);
                    mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                    myedt_pinglun.setText("" + mEditText_xiepinglun.getText().toString());  //当写评论隐藏后给大的editext赋值
                    final InputMethodManager imm = (InputMethodManager) mTextView_cancel.getContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mTextView_cancel.getApplicationWindowToken(), 0);
                }

            }
        });


        // The id comes from the "bundle" extra set by gotoDetail, or else from the string extra
        // "ID"; a missing or non-numeric "ID" yields whatever StringUtil.StrTrimInt returns for
        // it.
        Bundle b = this.getIntent().getBundleExtra("bundle");
        int id = b != null ? b.getInt("id") : StringUtil.StrTrimInt(getIntent().getStringExtra("ID"));

        Log.d(APIConstants.LOG_TAG, "contentid=" + id);

        _hideCommentBar = getIntent().getBooleanExtra("hide_commentbar", false);

        // A positive id means the article must be fetched; otherwise the full article is expected
        // as the serializable "content" in the same bundle.
        if (id > 0) {
            _contentId = id;
            loadData();
        } else {
            newsContentBean = (NewsContentBean) b.getSerializable("content");
            initData();
        }

    }

    /**
     * Fetches the article by _contentId with xUtils; the loading view stays visible until
     * onFinished, which runs after success, error or cancel.
     */
    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        String url = String.format("%s?id=%d", "http://www.portal-site.example/api/articles/info", _contentId);
        Log.d(APIConstants.LOG_TAG, url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(APIConstants.LOG_TAG, s);

                if (StringUtil.isEmpty(s)) {
                    return;
                }
                // The TypeToken keeps the generic type, so Gson builds the data field as
                // NewsContentBean and not as a map.
                Type type = new TypeToken<GeneralRespBean<NewsContentBean>>() {
                }.getType();
                Gson gson = new Gson();
                GeneralRespBean<NewsContentBean> generalRespBean = gson.fromJson(s, type);
                // Only status 200 sets newsContentBean and starts initData; any other status
                // leaves the screen empty with a failure toast, and an empty body just returns.
                if (generalRespBean != null && generalRespBean.getStatus_code() == 200) {
                    NewsContentBean bean = generalRespBean.getData();
                    newsContentBean = bean;
                    initData();
                } else {
                    Toast.makeText(NewsDetailActivity1.this, "加载失败!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(NewsDetailActivity1.this, "加载失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * getData must run first because it sets _shareUrl and _contentUrl. A null share URL becomes
     * empty so site_id can still be appended.
     */
    private void initData() {
        getData();
        if(_shareUrl == null) _shareUrl = "";

        // A '?' found after index 0 means a query already exists, so the parameter joins with '&';
        // e.g. "/a" becomes "/a?site_id=1" and "/a?b=2" becomes "/a?b=2&site_id=1".
        if (_shareUrl.indexOf('?') > 0) {
            _shareUrl += "&site_id=1";
        } else {
            _shareUrl += "?site_id=1";
        }
        loadUrl();
    }

    /**
     * Builds the final page URL from _contentUrl and loads it. It does nothing while _contentUrl
     * is null, as when the article has neither content URLs nor a link.
     */
    private void loadUrl() {
        String url = "";
        if (_contentUrl == null) {
            return;
        }
        // External links get only site_id and id. The stored login token is added only to the
        // app's own content pages.
        boolean isExternalLink = newsContentBean != null && newsContentBean.getLink() != null && newsContentBean.getLink().length() > 0;
        if (isExternalLink) {
            if ( _contentUrl.indexOf('?') > 0 ) {
                url = _contentUrl + "&site_id=1" ;
            } else {
                url = _contentUrl + "?site_id=1" ;
            }
            url = MyUtils.addGetParams(url, "id", _contentId);

            WebViewUtils.webloadUrl(mWebview, url, mContext);
            return;
        }
        // Same '?' test as initData; the token read from preferences at call time is added, which
        // is why onActivityResult calls this again after login.
        if ( _contentUrl.indexOf('?') > 0 ) {
            url = _contentUrl + "&token=" + PreferencesUtil.getToken(this) + "&site_id=1" ;
        } else {
            url = _contentUrl + "?token=" + PreferencesUtil.getToken(this) + "&site_id=1" ;
        }
        url = MyUtils.addGetParams(url, "id", _contentId);

        url = MyUtils.addGetParams(url, "token", PreferencesUtil.getToken(this));

        WebViewUtils.webloadUrl(mWebview, url, mContext);
    }

    /**
     * Landscape goes fullscreen and portrait leaves it. Each branch clears the other flag, so the
     * two window flags are never both set by this method.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: { // 竖屏
                // 取消全屏设置
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE: { // 横屏
                // 设置全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Top-bar share: asks the page for share data through its get_share_info() script, then
     * shares. Any field the page leaves empty keeps the value from getData.
     */
    @Event(R.id.share)
    private void onNavbarMore (View view) {

        mWebview.evaluateJavascript("javascript:get_share_info();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // evaluateJavascript hands back the result JSON-encoded, so a returned object
                // string arrives quoted and escaped. Dropping every backslash and the first and
                // last character turns "\"{\\\"title\\\":\\\"A\\\"}\"" into {"title":"A"}.
                String cur = s.replace("\\", "").substring(1);
                cur  = cur.substring(0, cur.length() - 1);
                Log.v(APIConstants.LOG_TAG, "get_share_info=" + cur);

                if (cur != null && cur.length() > 0) {
                    try {
                        GetShareInfoBean shareInfoBean = new Gson().fromJson(cur, GetShareInfoBean.class);
                        if (shareInfoBean.getTitle().length() > 0) _shareTitle = shareInfoBean.getTitle();
                        if (shareInfoBean.getContent().length() > 0) _shareContent = shareInfoBean.getContent();
                        if (shareInfoBean.getLogo_url().length() > 0) _shareImage = shareInfoBean.getLogo_url();
                        if (shareInfoBean.getUrl().length() > 0) _shareUrl = shareInfoBean.getUrl();

                        Log.v(APIConstants.LOG_TAG, String.format("title=%s, content=%s, url=%s, logo=%s",
                                _shareTitle, _shareContent, _shareUrl, _shareImage));


                    } catch (Exception e) {
                        Log.v(APIConstants.LOG_TAG, e.getMessage());
                        e.printStackTrace();
                    }
                }
                doShare();
            }
        });
    }

    /**
     * Shares with the current _share* fields plus column, publish time and id taken from the
     * article, so the article must already be loaded.
     */
    private void doShare() {
        ViewUtils.sharePopWindow(this, mWebview, _shareTitle,
                _shareImage,
                _shareContent,
                newsContentBean.getColumn_name(),
                newsContentBean.getPlanned_publish_time(),
                getClass().getName(),
                newsContentBean.getId(),
                _shareUrl);
    }

    @Override
    public void onClick(View v) {
        if (newsContentBean == null && v.getId() != R.id.title_back) {
            return;
        }
        switch (v.getId()) {
            case R.id.del_bt_1:
                Intent commentIntent = new Intent(mContext, Comment_Activity.class);
                commentIntent.putExtra("id", newsContentBean.getId());
                startActivity(commentIntent);
                break;
            case R.id.del_bt_2:
                // Without a token the click is undone: the checkbox goes back to the saved state
                // and the login screen opens.
                if (StringUtil.isEmpty(PreferencesUtil.getToken(mContext))) {
                    del_bt_2.setChecked(savetype == 1);
                    Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(mContext, LoginOrRegisterActivity.class));
                    break;
                }
                // Asks for the opposite of the saved state, e.g. savetype 0 sends a create
                // request.
                collect(savetype == 0);
                break;
            case R.id.del_bt_3:
                ViewUtils.sharePopWindow(this, mWebview, newsContentBean.getTitle(),
                        newsContentBean.getImage_url(),
                        newsContentBean.getBrief(),
                        newsContentBean.getColumn_name(),
                        newsContentBean.getPlanned_publish_time(),
                        getClass().getName(),
                        newsContentBean.getId(), _shareUrl);
                break;
            case R.id.myTextView_pinglun_cancel:  // 点击了评论的Cancel
                mEditText_xiepinglun.setText("");
                mLinearLayout_footer.setVisibility(View.VISIBLE);
                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                final InputMethodManager imm = (InputMethodManager) mTextView_cancel.getContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTextView_cancel.getApplicationWindowToken(), 0);
                break;
            case R.id.myTextView_pinglun_go:      //评论发送按钮
                // setcomment reads the write-bar text before the field is cleared here, so this
                // order is needed.
                setcomment();
                mEditText_xiepinglun.setText("");
                break;
            // Tapping the collapsed comment field opens the write bar with the keyboard, but only
            // for a logged-in user.
            case R.id.myedt_pinglun:
                //判断有无账号
                if (StringUtil.isEmpty(PreferencesUtil.getToken(mContext))) {
                    Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(mContext, LoginOrRegisterActivity.class));
                    break;
                }
                mLinearLayout_footer.setVisibility(View.GONE);
                mRelativeLayout_xiepinglun.setVisibility(View.VISIBLE);
                mEditText_xiepinglun.setFocusable(true);
                mEditText_xiepinglun.setFocusableInTouchMode(true);
                mEditText_xiepinglun.requestFocus();
                final InputMethodManager imm1 = (InputMethodManager) mEditText_xiepinglun.getContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
                imm1.showSoftInput(mEditText_xiepinglun, 0);
                break;

            case R.id.title_back:  //返回
               finish();
                break;
        }
    }

    /** Favourites the article, or takes it back. */
    private void collect(final boolean add) {
        String url = "https://news-api.example/api/favorites/" + (add ? "create" : "delete")
                + "?content_id=" + newsContentBean.getId() + "&token=" + PreferencesUtil.getToken(this);
        // savetype changes only on a 200 reply; onFinished then syncs the checkbox in every
        // outcome. From savetype 0, success gives 1 and a checked box, while an error keeps 0 and
        // unchecks the box the user just ticked.
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SimpleRespBean bean = new Gson().fromJson(result, SimpleRespBean.class);
                if (bean.getStatus_code() == 200) {
                    savetype = add ? 1 : 0;
                    ToastUtil.showToast(add ? "收藏成功" : "取消收藏");
                } else {
                    ToastUtil.showToast(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("请求失败！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                del_bt_2.setChecked(savetype == 1);
            }
        });
    }

//获取内容详情
    private void getNewsDetailInfo() {
        // Fetches article details and keeps comment count, image and title; the badge is updated
        // through mHandler message 1 after a 500 ms delay.
        String url = "http://cms.media-host.example/api/contents/info?id=" + newsContentBean.getId();
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                NewsDetailInfo newsDetailInfo = new Gson().fromJson(result, NewsDetailInfo.class);
                if (newsDetailInfo == null) return;
                if (newsDetailInfo.getStatus_code() == 200) {
                    // The int count is turned into a string here because the handler compares and
                    // parses mComments as text.
                    mComments = newsDetailInfo.getData().getComments() + "";
                    mImg = newsDetailInfo.getData().getImage_url();
                    mTitle = newsDetailInfo.getData().getTitle();
                    Message message = new Message();
                    message.what = 1;
                    if (mHandler != null) {
                        mHandler.sendMessageDelayed(message, 500);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        finish();
    }


    /**
     * Opens another instance of this screen; the id travels in a Bundle under "bundle", the first
     * path onCreate reads.
     */
    public void gotoDetail(int contentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", contentId);
        Intent intent = new Intent(this, NewsDetailActivity1.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Likes the comment with this id for the logged-in user. On success it calls the page's
     * set_like script so the page marks it, e.g. id 42 runs set_like(42,1);.
     */
    public void do_like(final int id) {
        String url = String.format("%s&id=%d&flag=1&type=comment&token=%s", "https://www.portal-site.example/api/comments/likes/create?site_id=1", id, PreferencesUtil.getToken(this));
        Log.e(APIConstants.LOG_TAG, "do_like id=" + id);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.e("点赞返回数据", s);
                SimpleRespBean bean = new Gson().fromJson(s, SimpleRespBean.class);
                if (bean.getStatus_code() == 200) {
                    Toast.makeText(NewsDetailActivity1.this, "点赞成功", Toast.LENGTH_SHORT).show();
                    String script = String.format("set_like(%d,1);",id);
                    mWebview.evaluateJavascript(script, null);
                } else {
                    Toast.makeText(NewsDetailActivity1.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(NewsDetailActivity1.this, "请求失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Stores the write-bar text in comment_contents, which docomment reads, and sends it.
     */
    public void setcomment() {
        comment_contents = mEditText_xiepinglun.getText().toString();

        docomment();
    }


    public void docomment() {
        // Only a zero-length text is refused; text made only of spaces passes this check.
        if (comment_contents.length() == 0) {
            ToastUtil.showToast("评论内容不能为空");
            return;
        }
        String encodedContent = null;
        EmojiChange.containsEmoji(comment_contents.trim());
        try {
            // URL-encoding lets the comment travel in the query string, e.g. "a b&c" becomes
            // "a+b%26c".
            encodedContent = URLEncoder.encode(comment_contents.toString(), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Keyboard is hidden before the request so the keyboard listener swaps the bars back.
        final InputMethodManager imm1 = (InputMethodManager) myedt_pinglun.getContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
        imm1.hideSoftInputFromWindow(myedt_pinglun.getApplicationWindowToken(), 0); //强制隐藏键盘

        String url = "https://www.portal-site.example/api/comments/create?site_id=1&id=" + newsContentBean.getId() + "&type=article&content=" + encodedContent + "&token=" + PreferencesUtil.getToken(this);
        RequestParams params = new RequestParams(url);
        Log.d(APIConstants.LOG_TAG, "docomment id=" + newsContentBean.getId());



        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                Log.d(APIConstants.LOG_TAG, "result:" + result);
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                SimpleRespBean simpleRespBean = new Gson().fromJson(result, SimpleRespBean.class);
                // 200 clears both drafts and shows the footer again. 401 also clears them, wipes
                // stored preferences and opens login. Any other status shows the server message
                // and keeps the draft text.
                if (simpleRespBean.getStatus_code() == 200) {
                    Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                    mEditText_xiepinglun.setText(""); //在这里给小editext赋值
                    myedt_pinglun.setText("");
                    mLinearLayout_footer.setVisibility(View.VISIBLE);
                    mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                } else if (simpleRespBean.getStatus_code() == 401) {
                    Toast.makeText(mContext, simpleRespBean.getMessage(), Toast.LENGTH_SHORT).show();
                    mEditText_xiepinglun.setText(""); //在这里给小editext赋值
                    myedt_pinglun.setText("");
                    mLinearLayout_footer.setVisibility(View.VISIBLE);
                    mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                    Toast.makeText(mContext, simpleRespBean.getMessage(), Toast.LENGTH_SHORT).show();
                    PreferencesUtil.clearall(NewsDetailActivity1.this);
                    //登录
                    startActivity(new Intent(mContext, LoginOrRegisterActivity.class));

                } else {
                    Toast.makeText(mContext, simpleRespBean.getMessage(), Toast.LENGTH_SHORT).show();
                    mLinearLayout_footer.setVisibility(View.VISIBLE);
                    mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(APIConstants.LOG_TAG, "onError: "+ ex.toString());
                Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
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


    /**
     * Derives page, share and comment state from newsContentBean, which must be set. Content URLs
     * are read first so a non-empty external link can replace them below.
     */
    private void getData() {
        if ( newsContentBean.getContent_urls() != null) {
            _contentUrl = newsContentBean.getContent_urls().getH5();
            _shareUrl =  newsContentBean.getContent_urls().getShare();
        }

        _shareTitle = newsContentBean.getTitle();
        _shareContent = newsContentBean.getBrief();
        _shareImage = newsContentBean.getImage_url();

        //是否为外链接
        newsContentBean.setIs_close_comment("0");
        if (newsContentBean.getLink() != null && newsContentBean.getLink().length() > 0) {
            newsContentBean.setIs_close_comment("1");
            _contentUrl = newsContentBean.getLink();
            _shareUrl = _contentUrl;
        }
        // Only articles with a positive id are recorded in history.
        if (newsContentBean.getId() > 0) {
            DataModule.addToHistory(this, newsContentBean);
        }

        Log.e("接收到的bean", newsContentBean.toString());
        // Passing the count through StrTrimInt yields a plain integer string such as "3", the form
        // the badge handler parses.
        mComments = "" + StringUtil.StrTrimInt("" + newsContentBean.getComments_count());
        if (newsContentBean.getComments_count() > 0) {
            tv_culmn_num.setText("" + newsContentBean.getComments_count());
        } else {
            tv_culmn_num.setVisibility(View.GONE);
        }

        if ( StringUtil.StrTrimInt(newsContentBean.getIs_close_comment()) == 1) {
            _hideCommentBar = true;
        }

        if (_hideCommentBar) {
            ping.setVisibility(View.GONE);
        }

        mTitle = newsContentBean.getTitle();

        // An intent with scheme zsnc and host share marks the screen as opened from a link. The
        // scheme must be non-null for equals to be called on it.
        Uri uri = this.getIntent().getData();
        if ( uri != null){
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if ( scheme.equals("zsnc") && host.equals("share")) {
                isByScheme = true;
            }
        }
    }

    /**
     * Shares through CommentShare using the stored title, subtitle and image, with the article id
     * put into the share URL.
     */
    public void setShareMessage(){
        CommentShare shareNews = new CommentShare(NewsDetailActivity1.this, "http://cms.media-host.example/api/contents/share?id=" + newsContentBean.getId() + "&header=0",
                mTitle,
                mSubTitle,
                mImg
        );
        shareNews.shareMessage();
    }


    /**
     * isOnPause records that the WebView was paused, so onResume resumes it only after a matching
     * pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mWebview != null) {
                mWebview.onPause();
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (isOnPause) {
                mWebview.onResume();
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stored WebView cookies are removed before the view is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewUtils.removeCookie(this);
        mWebview.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the chrome client first; request code 11 is the login started from
        // the page, and reloading rebuilds the URL with the new token.
        chromeClient.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            loadUrl();
        }
        if (resultCode==RESULT_OK) {
            // A scan result with result_type 1 carries the decoded text, which is passed to
            // nhandler; type 2 means decoding failed.
            if (requestCode == WebViewUtils.SCAN_REQUEST_CODE && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.getInt("result_type") == 1) {
                        String qrlink = bundle.getString("result_string");
                        Message msg = nhandler.obtainMessage();
                        msg.obj = qrlink;
                        nhandler.sendMessage(msg);
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    private class WebViewClientC extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(APIConstants.LOG_TAG, "shouldOverrideUrlLoading:" + url);

            if (url.startsWith("goto://content/")) {
                String id = url.substring(15);
                try {
                    int contentId = Integer.parseInt(id);
                    gotoDetail(contentId);
                } catch (Exception e) {

                }

                return true;
            } else if (url.startsWith("goto://like/")) {
                String id = url.substring(12);
                int contentId = 0;
                try {
                    contentId = Integer.parseInt(id);
                } catch ( Exception e) {
                }
                if (contentId == 0) {
                    return true;
                }

                if (DataModule.isLogined(NewsDetailActivity1.this)) {
                    do_like(contentId);
                } else {
                    Toast.makeText(NewsDetailActivity1.this, "请先登录!", Toast.LENGTH_SHORT).show();
                }

                return true;
            }
            // Other URLs are loaded again in this view and true is returned, so the system browser
            // never takes over.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The view is disabled and the loading view shown while a page loads; onPageFinished
            // reverses both.
            mWebview.setEnabled(false);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebview.setEnabled(true);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书错误时取消加载
            handler.cancel();
        }
    }

    private class WebChromeClientC extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }


    /**
     * Methods here are called from page script through the JSInterface object, and the system runs
     * them on a WebView background thread rather than the main thread.
     */
    private class JavascriptInterface {

        @android.webkit.JavascriptInterface
        public void businessJudgment(String str) {
            switch (str) {
                case "1":
                    //扫一扫
                    if (EasyPermissions.hasPermissions(mContext, WebViewUtils.perms)) {
                        //有权限 执行扫码
                        toCaptureActivity();
                    } else {
                        // 没有权限
                        EasyPermissions.requestPermissions(NewsDetailActivity1.this, "需要请求camera权限", WebViewUtils.CAMERA_PERMISSION_CODE, WebViewUtils.perms);
                    }
                    break;
                case "login":
                    startActivityForResult(new Intent(mContext, LoginOrRegisterActivity.class), 11);
                    break;
                case "2":
                    startActivityForResult(new Intent(mContext, LoginOrRegisterActivity.class), 11);
                    break;
            }
        }

        @android.webkit.JavascriptInterface
        public void businessJudgment(String type, String[] urls, String index) {
            //点击大图显示大图
            switch (type) {
                case "slide":
                    Intent intent = new Intent(mContext, WebImagesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Position", index);
                    bundle.putSerializable("Images", urls);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Field-initialised handler, so it is bound to the main thread. onActivityResult posts scan
     * text here, and the page's getQrCode function receives it.
     */
    Handler nhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String qrlink = (String) msg.obj;
            // 扫码结果作为字符串字面量传给页面脚本
            mWebview.loadUrl("javascript:getQrCode(" + JSONObject.quote(qrlink) + ")");
        }
    };

    /**
     * Opens the scanner with an empty bundle; its result comes back in onActivityResult under
     * SCAN_REQUEST_CODE.
     */
    private void toCaptureActivity() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivityForResult(intent, WebViewUtils.SCAN_REQUEST_CODE);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //把相应的权限让EasyPermissions帮助我们处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Granting the camera request starts the scan that businessJudgment asked for.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (requestCode == WebViewUtils.CAMERA_PERMISSION_CODE) {
            //执行扫码
            toCaptureActivity();
        }
    }

    /**
     * A denial only tells the user to turn the permission on by hand; nothing is retried.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (requestCode == WebViewUtils.CAMERA_PERMISSION_CODE) {
            Toast.makeText(mContext, "请手动打开权限", Toast.LENGTH_LONG).show();
        }
    }

}
