/*
 * Lists the comments for one article or video and lets a logged-in user post a new one. downlist
 * fetches one page at a time from APIConstants.COMMENT_LIST. In it, the page field counts pages
 * already loaded, and isRefresh decides whether the result replaces or extends mLists, the list
 * the adapter draws. Pulling from the top resets to page 1, and pulling from the bottom asks for
 * the next page. Tapping the footer input swaps in the writing panel, or shows a login prompt when
 * no user name is stored; sending builds a GET request with the URL-encoded text and the stored
 * token, and on success reloads the list from page 1.
 */
package cn.valrolio.iwx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.adapter.VideoCommentListAdapter;
import cn.valrolio.iwx.bean.CommentEntity;
import cn.valrolio.iwx.bean.CommentListEntity;
import cn.valrolio.iwx.bean.CommonBean;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.bean.SimpleRespBean;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.EmojiChange;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.StatusBarUtil;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论页面
 *
 */
public class Comment_Activity extends Activity implements View.OnClickListener {

    /**
     * Footer with the tap-to-comment field; it is shown while the writing panel is hidden, and the
     * reverse.
     */
    private LinearLayout mLinearLayout_footer;
    private RelativeLayout mRelativeLayout_xiepinglun;
    private EditText mEditText_pinglun;// 发表评论
    /**
     * Field the comment is typed into; setcomment reads its text.
     */
    private EditText mEditText_xiepinglun;
    private TextView mTextView_cancel;
    private TextView mTextView_go;
    private TextView title_back_rl;
    private CommentListEntity mCommentListEntity;
    private VideoCommentListAdapter mCommentListAdapter;
    private Context mContext;
    /**
     * Item id from the intent, -1 when the extra is missing; it is sent both as the list id and as
     * the new comment's content_id.
     */
    private int id;
    private PullToRefreshListView mPullToRefreshListView;
    private ImageView list_is_empty;
    private LinearLayout mLinearLayout_loading;
    /**
     * Number of pages loaded since the last reset; downlist asks for page + 1, so 0 means the next
     * request is for page 1.
     */
    private int page = 0;
    /**
     * True when the next successful response should replace the list, false when it should be
     * appended.
     */
    private boolean isRefresh = true;
    private CommentEntity commentEntity;
    private String username;
    private String comment_contents;
    /**
     * The adapter holds this same list, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private List<CommonBean> mLists = new ArrayList<>();//评论数据
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true,R.color.white);
        mContext = this;
        page = 0;
        id = getIntent().getIntExtra("id", -1);
        type = getIntent().getStringExtra("type");
        // Any type other than exactly "video", including a missing one, is treated as "article".
        if (type == null || !type.equals("video")) {
            type = "article";
        }
        ((TextView) findViewById(R.id.title_name)).setText("全部评论");
        list_is_empty = (ImageView) findViewById(R.id.list_is_empty);
        mLinearLayout_footer = (LinearLayout) findViewById(R.id.myRl_detail_footer);
        mRelativeLayout_xiepinglun = (RelativeLayout) findViewById(R.id.myRL_xiepinglun);
        mEditText_pinglun = (EditText) findViewById(R.id.myedt_pinglun);
        mEditText_pinglun.setOnClickListener(this);

        mEditText_xiepinglun = (EditText) findViewById(R.id.myedt_xiepinglun);

        mTextView_cancel = (TextView) findViewById(R.id.myTextView_pinglun_cancel);
        mTextView_cancel.setOnClickListener(this);

        mTextView_go = (TextView) findViewById(R.id.myTextView_pinglun_go);
        mTextView_go.setOnClickListener(this);

        title_back_rl = (TextView) findViewById(R.id.title_back);
        title_back_rl.setOnClickListener(this);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        mLinearLayout_loading = (LinearLayout) findViewById(R.id.loadingView);
        // Hidden at start; downlist shows it when a response arrives and hides it again in
        // onFinished.
        mLinearLayout_loading.setVisibility(View.GONE);
        // BOTH enables pulling from the top to refresh and pulling from the bottom to load more.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                PullToRefreshBase.Mode currentMode = mPullToRefreshListView.getCurrentMode();

                switch (currentMode) {
                    case PULL_FROM_START:
                        isRefresh = true;
                        // Back to page 0, so downlist requests page 1 and the reply replaces the
                        // list.
                        page = 0;
                        downlist();
                        break;
                    case PULL_FROM_END:
                        // page is kept, so the request is for the page after those already shown.
                        isRefresh = false;
                        downlist();
                        break;
                }
            }
        });

        mCommentListAdapter = new VideoCommentListAdapter(this, mLists);
        mPullToRefreshListView.setAdapter(mCommentListAdapter);
        mCommentListAdapter.notifyDataSetChanged();
        // First load: isRefresh is true and page is 0, so this requests page 1.
        downlist();
    }

    //下拉加载评论
    public void downlist() {
        // Example: id 42, type article and page 0 give ...&id=42&type=article&page=1; once that
        // page arrives, page is 1 and a pull from the bottom sends page=2.
        String url = APIConstants.COMMENT_LIST + "&id=" + id + "&type=" + type + "&page=" + (page + 1);
        Log.d(APIConstants.LOG_TAG, url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(APIConstants.LOG_TAG, result);
                mLinearLayout_loading.setVisibility(View.VISIBLE);
                // An empty body stops here; onFinished still runs, hiding the loading view and
                // ending the refresh animation.
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                GeneralRespBean<List<CommonBean>> nrespBean = new Gson().fromJson(result,
                        new TypeToken<GeneralRespBean<List<CommonBean>>>() {
                        }.getType());
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                mPullToRefreshListView.onRefreshComplete();
                if (nrespBean.getStatus_code() == 200) {
                    List<CommonBean> talkMessage_lists = nrespBean.getData();

                    // An empty or null page changes nothing and leaves page as it was, so the next
                    // pull from the bottom asks for the same page again.
                    if (talkMessage_lists != null && talkMessage_lists.size() > 0) {
                        if (isRefresh) {
                            mLists.clear();
                            mLists.addAll(talkMessage_lists);
                            // Setting the adapter again makes the ListView redraw from its top
                            // after a refresh.
                            mPullToRefreshListView.setAdapter(mCommentListAdapter);
                        } else {
                            mLists.addAll(talkMessage_lists);
                        }
                        // page advances only after data has arrived.
                        page++;
                        mCommentListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                // Failures only stop the refresh indicator; the list keeps what it had.
                Log.e("第三方登录失败获取的结果：", ex + "");
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                mLinearLayout_loading.setVisibility(View.GONE);
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Read again on each click, so a name saved by the login screen after this one opened is
        // seen.
        username = PreferencesUtil.getUserName(mContext);
        switch (v.getId()) {
            case R.id.myTextView_pinglun_cancel:
                mEditText_xiepinglun.setText("");
                mLinearLayout_footer.setVisibility(View.VISIBLE);
                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                InputMethodManager imm1 = (InputMethodManager) mTextView_cancel.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(mTextView_cancel.getApplicationWindowToken(), 0);
                break;
            case R.id.myTextView_pinglun_go:
                // setcomment copies the text into comment_contents before this clear, so the
                // request still carries it.
                setcomment();
                mEditText_xiepinglun.setText("");
                break;

            case R.id.myedt_pinglun:

                // A null or empty stored user name counts as logged out; the login screen is
                // opened without waiting for a result.
                if (username == null || "".equals(username)) {
                    Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();

                    startActivity(new Intent(mContext, LoginOrRegisterActivity.class));
                } else {
                    // Swaps the footer for the writing panel, then focuses the field and opens the
                    // keyboard on it.
                    mLinearLayout_footer.setVisibility(View.GONE);
                    mRelativeLayout_xiepinglun.setVisibility(View.VISIBLE);
                    mEditText_xiepinglun.setFocusable(true); // 获取焦点
                    mEditText_xiepinglun.setFocusableInTouchMode(true);
                    mEditText_xiepinglun.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mEditText_xiepinglun.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText_xiepinglun, 0);
                }

                break;

            case R.id.title_back:
                finish();
                break;

            default:
                break;
        }
    }

    // 设置评论
    public void setcomment() {

        comment_contents = mEditText_xiepinglun.getText().toString();
        docomment();
    }

    public void docomment() {

        // Only zero-length text is refused; text made only of spaces passes this check and is
        // sent.
        if (comment_contents.length() == 0) {
            ToastUtil.showToast("评论内容不能为空");

        } else {
            EmojiChange.containsEmoji(comment_contents.trim());
            String encode = null;

            try {
                // Example: the text 好 a is encoded as %E5%A5%BD+a, so spaces and non-ASCII text
                // survive as a query parameter.
                encode = URLEncoder.encode(comment_contents.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            InputMethodManager imm = (InputMethodManager) mTextView_go.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mTextView_go.getApplicationWindowToken(), 0);
            String comment_url = null;
            // The comment and the stored token travel in the query string of a GET request;
            // content_id is the item id from the intent.
            comment_url = "https://news-api.example/api/comments/create?content_type=1&content_id=" + id + "&content=" + encode + "&token=" + PreferencesUtil.getToken(mContext);

            RequestParams params = new RequestParams(comment_url);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("result", result);
                    if (StringUtil.isEmpty(result)) {
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SimpleRespBean nrespBean = new Gson().fromJson(result, SimpleRespBean.class);
                    // On status 200 the panel closes and the list is reloaded from page 1, so the
                    // new comment can appear.
                    if (nrespBean.getStatus_code() == 200) {
                        Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                        mEditText_xiepinglun.setText("");
                        mLinearLayout_footer.setVisibility(View.VISIBLE);
                        mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                        //刷新评论
                        isRefresh = true;
                        page = 0;
                        downlist();
                    } else {
                        // Other status codes show the server's message and close the writing
                        // panel; the typed text is gone because onClick already cleared it.
                        Toast.makeText(mContext, nrespBean.getMessage(), Toast.LENGTH_SHORT).show();
                        mLinearLayout_footer.setVisibility(View.VISIBLE);
                        mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean b) {
                    Toast.makeText(mContext, "错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Toast.makeText(mContext, "取消", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished() {
                    mLinearLayout_loading.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resets the paging state and sends no request, so the next downlist call starts
        // again from page 1 and replaces the list.
        isRefresh = true;
        page = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
