/*
 * Plays a video stream in an IjkVideoView with a danmaku overlay beneath a title bar, and shows a
 * paged comment list where a logged-in user can post a comment. onCreate reads the intent extras
 * in init, then sizes and starts the player in initIjk. findViews builds the shared DanmakuContext
 * before initDanmaku hands it to the danmaku view, so these calls must keep that order. Two Timers
 * post to mHandler on the main thread to refresh the elapsed-time label, and they also drive the
 * seek bar. The fields page and isRefresh are shared between the pull-to-refresh listener and
 * loadCommentList, and the lifecycle methods pause, resume and release the player, the danmaku
 * view and the timers.
 */
package cn.valrolio.iwx.live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.BaseActivity;
import cn.valrolio.iwx.activity.Comment_Activity;
import cn.valrolio.iwx.activity.HomeActivity;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.adapter.VideoCommentListAdapter;
import cn.valrolio.iwx.bean.ChartBean;
import cn.valrolio.iwx.bean.CommonBean;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.bean.LiveInfoBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.bean.SimpleRespBean;
import cn.valrolio.iwx.media.IjkVideoView;
import cn.valrolio.iwx.media.PlayerManager;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.CommentShare;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.SoftKeyBoardListener;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.TimeUtils;
import cn.valrolio.iwx.utils.ToastUtil;
import cn.valrolio.iwx.utils.UrlUtils;
import cn.valrolio.iwx.utils.ViewUtils;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@ContentView(R.layout.activity_video_neo)
public class NeoVideoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Video surface that plays the stream. initIjk sizes and starts it, onPause and onResume pause
     * and restart it, and ReleasePlayer stops and releases it.
     */
    @ViewInject(R.id.video_content)
    IjkVideoView ijkPlayer;

    /**
     * Table that setHudView fills with the player's debug information.
     */
    @ViewInject(R.id.table_layout)
    TableLayout mTableLayout;
    /**
     * When checked, the user has paused playback; onResume reads it so the video does not restart
     * on its own.
     */
    @ViewInject(R.id.cb_pause)
    CheckBox mCbPause;
    /**
     * When checked, the title and source texts are hidden.
     */
    @ViewInject(R.id.cb_check)
    CheckBox mCbCheck;
    /**
     * Toggles the danmaku layer; the layer starts hidden because initDanmaku calls hide().
     */
    @ViewInject(R.id.cb_danmaku)
    CheckBox mCbDanmaku;
    @ViewInject(R.id.tv_num)
    TextView mTvNum;
    @ViewInject(R.id.danmaku_content)
    DanmakuView mDanmakuView;
    /**
     * Overlay control bar that the delayed runnable hides 5 s after it is last shown.
     */
    @ViewInject(R.id.rl_content)
    RelativeLayout mRlContent;
    @ViewInject(R.id.tv_starttime)
    TextView mTvStartTime;
    @ViewInject(R.id.tv_endtime)
    TextView mTvEndTime;
    /**
     * Its max is set to the duration in ms in onPlay and its progress is pushed by MyTask2; a drag
     * is only applied when the touch is released.
     */
    @ViewInject(R.id.seek_bar)
    SeekBar mSeekBar;
    /**
     * Bottom bar holding the collapsed comment field; it is hidden in landscape and while the
     * comment panel is open.
     */
    @ViewInject(R.id.rel_bottom)
    RelativeLayout mRlBottom;
    @ViewInject(R.id.iv_show)
    ImageView mIvShow;
    @ViewInject(R.id.iv_content)
    ImageView mIvContent;
    @ViewInject(R.id.loading_progress)
    ProgressBar mProgress;
    @ViewInject(R.id.tv_loading)
    TextView mTvLoading;
    @ViewInject(R.id.tv_title)
    TextView mTvTitle;
    @ViewInject(R.id.tv_content)
    TextView mTvContent;
    /**
     * Backing list shared with the adapter; a refresh replaces it and a load-more appends to it.
     */
    List<CommonBean> mLists = new ArrayList<>();
    /**
     * Pull-to-refresh comment list in Mode.BOTH: pulling from the top reloads, pulling from the
     * bottom loads the next page.
     */
    @ViewInject(R.id.listview_1)
    private PullToRefreshListView listview;
    private VideoCommentListAdapter adapter;
    /**
     * Collapsed comment field. Tapping it opens the writing panel, and its text is copied both
     * ways with mEditText_xiepinglun so a draft survives opening and closing the panel.
     */
    @ViewInject(R.id.myedt_pinglun)
    private EditText myedt_pinglun;
    /**
     * Editor inside the writing panel; its text is what docomment posts.
     */
    @ViewInject(R.id.myedt_xiepinglun)
    private EditText mEditText_xiepinglun;
    @ViewInject(R.id.myTextView_pinglun_cancel)
    private TextView mTextView_cancel;
    @ViewInject(R.id.myTextView_pinglun_go)
    private TextView mTextView_go;
    @ViewInject(R.id.myRL_xiepinglun)
    private RelativeLayout mRelativeLayout_xiepinglun;

    /**
     * Content metadata read from the "bundle" extra. init dereferences it at once, so the extra
     * must be present and non-null.
     */
    private NewsContentBean newsContentBean;
    @ViewInject(R.id.del_bt_3)
    private ImageView del_bt_3;
    @ViewInject(R.id.del_bt_2)
    private CheckBox del_bt_2;
    /**
     * Anchor view for the share popup opened by iv_share.
     */
    @ViewInject(R.id.rel)
    RelativeLayout rel;
    /**
     * link is passed to WebActivity by the iv_show case.
     */
    private String link,link_type;
    @ViewInject(R.id.rel_comm)
    RelativeLayout btnComment;
    @ViewInject(R.id.tv_content_view_num)
    TextView tv_content_view_num;
    @ViewInject(R.id.tv_content_time)
    TextView tv_content_time;
    @ViewInject(R.id.tv_culmn_num)
    TextView tv_culmn_num;
    /**
     * handler and runnable together hide the control bar; setClick cancels and re-posts the
     * runnable to restart the 5 s countdown.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * timer runs MyTask every 5 s once the danmaku view is prepared; timer2 runs MyTask2 every 10
     * ms after playback starts. onDestroy cancels both.
     */
    private Timer timer;
    private Timer timer2;
    /**
     * Stream address from the "url" extra, with "https" rewritten to "http" in init.
     */
    private String url_paht;
    /**
     * Set in onPause only when the danmaku view was prepared; onResume restarts playback only when
     * it is true.
     */
    private boolean isPause = false;
    /**
     * "live", "broadcast" or any other value. It decides whether initIjk sets a URI and how back
     * navigation behaves, and it must be non-null because it is switched on and compared with
     * equals.
     */
    private String type = "";
    private String live_url;
    /**
     * Content id used for the comment list, comment posting, the share link and the
     * Comment_Activity extra.
     */
    private int id = -1;
    private int typeV = -1;
    private int category_id = -1;
    /**
     * Last position in ms the user dragged to; it is applied to the player and the danmaku view in
     * onStopTrackingTouch.
     */
    private int seek = 0;
    private LiveInfoBean liveInfoBean;
    private ChartBean liveRoom;
    private int flag = -1;
    private String video_url,member_name,avatar_url;
    private DanmakuContext mContext;
    private PlayerManager player;
    /**
     * Fixed to 3 in init, which makes initIjk show the seek bar and both time labels.
     */
    private int state;
    private String img_url;
    private ChartBean liveRoom2;
    /**
     * A value of 1 makes back navigation open HomeActivity before finishing; it defaults to -1.
     */
    private int typeSite = -1;
    private String programs;
    private int lastId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the injected views and @Event handlers. It must run before any of the view fields
        // below are touched.
        x.view().inject(this);
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,   //保持屏幕常亮
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myedt_pinglun.setOnClickListener(this);
        mTextView_cancel.setOnClickListener(this);
        mTextView_go.setOnClickListener(this);
        // Concatenating with "" turns a missing extra into the literal string "null" instead of a
        // null reference.
        programs = "" + getIntent().getStringExtra("programs");
        type = getIntent().getStringExtra("type");
        // Both timers exist before init and initIjk run, because the player and danmaku callbacks
        // schedule tasks on them.
        timer = new Timer();
        timer2 = new Timer();
        // init must run before initIjk because it sets url_paht and state. findViews must run
        // before initDanmaku because it creates mContext, which prepare() uses.
        init();//获取数据
        initIjk();//解码初始化
        findViews();//弹幕初始化
        initDanmaku();//准备弹幕视图
        runnable = new Runnable() {
            @Override
            public void run() {
                mRlContent.setVisibility(View.INVISIBLE);
            }
        };//5秒后隐藏控制栏
        // The delay is 5*1000 ms, so the bar hides 5 s after the screen opens unless setClick
        // restarts the countdown.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable,5*1000);
        // Opens the full comment screen for this content id with type "video".
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NeoVideoActivity.this,Comment_Activity.class);
                intent.putExtra("id",id);
                intent.putExtra("type","video");
                startActivity(intent);
            }
        });
        SoftKeyBoardListener.setListener(this,new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }
            // When the keyboard closes, the writing panel is dismissed, the bottom bar comes back
            // in portrait only (landscape keeps it hidden), and the draft is copied back to the
            // collapsed field.
            @Override
            public void keyBoardHide(int height) {
                if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {//竖屏状态
                    mRlBottom.setVisibility(View.VISIBLE);
                }
                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                myedt_pinglun.setText(""+mEditText_xiepinglun.getText().toString());
                InputMethodManager imm = (InputMethodManager) mTextView_cancel.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTextView_cancel
                        .getApplicationWindowToken(), 0);
            }
        });
    }

    /**
     * dark=true sets the light-status-bar flag (dark icons) together with layout-fullscreen.
     * dark=false sets layout-fullscreen with layout-stable. Each call replaces all the system UI
     * flags set earlier.
     */
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
    //获取界面数据
    private void init() {
        // getBundleExtra must return a bundle holding a "content" entry, or this line throws.
        newsContentBean = (NewsContentBean)getIntent().getBundleExtra("bundle").getSerializable("content");
        typeSite = getIntent().getIntExtra("typeSite",-1);
        id = getIntent().getIntExtra("id",-1);
        Log.d(APIConstants.LOG_TAG, "id=" + id);
        category_id = getIntent().getIntExtra("category_id" , -1 );
        typeV = getIntent().getIntExtra("type1" , -1);
        // A count of 0, which is also the default when the extra is absent, hides the column-count
        // label.
        int num = getIntent().getIntExtra("num" , 0);
        if (num == 0){
            tv_culmn_num.setVisibility(View.GONE);
        }else {
            tv_culmn_num.setText(""+num);
        }
        state=3;
        url_paht=getIntent().getStringExtra("url");
        // String.replace rewrites every occurrence of "https" in the string, not only the scheme
        // at the start.
        if (url_paht != null && url_paht.contains("https")){
            url_paht=url_paht.replace("https","http");
        }
        member_name = getIntent().getStringExtra("member_name");
        avatar_url = getIntent().getStringExtra("avatar_url");
        link = getIntent().getStringExtra("link");
        link_type = getIntent().getStringExtra("link_type");
        live_url = getIntent().getStringExtra("live_url");
        String title=getIntent().getStringExtra("title");
        String Source=getIntent().getStringExtra("Source");
        String time=getIntent().getStringExtra("time");
        tv_content_time.setText(time);
        tv_content_view_num.setText(String.format("%d", newsContentBean.getClicks_count()));
        mTvTitle.setText(title);
        mTvContent.setText(Source);
        mIvShow.setVisibility(View.GONE);
        mIvContent.setVisibility(View.GONE);
        // The adapter wraps mLists directly, so changes to the list show up after
        // notifyDataSetChanged.
        adapter = new VideoCommentListAdapter(this, mLists);
        listview.setAdapter(adapter);
        // The first load runs with page 0 and isRefresh true, so it requests server page 1 and
        // replaces the list.
        loadCommentList();
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the top resets page to 0 and replaces the list; pulling from the
                // bottom keeps page and appends the next server page.
                PullToRefreshBase.Mode mode = listview.getCurrentMode();
                switch (mode) {
                    case PULL_FROM_START:
                        isRefresh = true;
                        page = 0;
                        loadCommentList();
                        break;
                    case PULL_FROM_END:
                        isRefresh = false;
                        loadCommentList();
                        break;
                }
            }
        });
        del_bt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a share URL in content_urls, the button only shows a toast.
                if (newsContentBean.getContent_urls() == null || newsContentBean.getContent_urls().getShare() == null){
                    ToastUtil.showToast("此视频不支持分享!");
                }else {
                    ViewUtils.sharePopWindow(NeoVideoActivity.this,
                            del_bt_3,
                            newsContentBean.getTitle(),
                            newsContentBean.getImage_url(),
                            newsContentBean.getBrief(),
                            newsContentBean.getColumn_name(),
                            newsContentBean.getPlanned_publish_time(),
                            NeoVideoActivity.this.getClass().getName(),
                            newsContentBean.getId(),
                            newsContentBean.getContent_urls().getShare());
                }
            }
        });
    }

    /**
     * Requests server page page+1, so the counter is 0-based and the server pages are 1-based. For
     * example, page 0 requests page=1; a non-empty reply raises page to 1, and the next load-more
     * requests page=2. An empty or non-200 reply leaves page unchanged, so the next pull asks for
     * the same page again.
     */
    public void loadCommentList(){
        String commentListUrl = APIConstants.COMMENT_LIST+"&id="+id+"&type=video"+"&page="+(page + 1);
        Log.e(APIConstants.LOG_TAG,commentListUrl);
        RequestParams params = new RequestParams(commentListUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("评论的result", result);
                // A blank body is treated as a network error; nothing is parsed.
                if (StringUtil.isEmpty(result)){
                    Toast.makeText(NeoVideoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }else {
                    Gson json=new Gson();
                    GeneralRespBean<List<CommonBean>> listGeneralRespBean = json.fromJson(result, new TypeToken<GeneralRespBean<List<CommonBean>>>() {
                    }.getType());
                    // Only status 200 updates the list. Other codes end the refresh without a
                    // message.
                    if (listGeneralRespBean.getStatus_code() == 200){
                        List<CommonBean> data = listGeneralRespBean.getData();
                        listview.setVisibility(View.VISIBLE);
                        listview.onRefreshComplete();
                        if (data != null && data.size() > 0) {
                            // On refresh the old items are dropped before the new page is added,
                            // and the adapter is set again. On load-more the items are appended.
                            if (isRefresh) {
                                mLists.clear();
                                mLists.addAll(data);
                                listview.setAdapter(adapter);
                            }else{
                                mLists.addAll(data);
                            }
                            ++page;
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // onRefreshComplete is called in every callback so the pull indicator stops
                // however the request ends.
                listview.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listview.onRefreshComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                listview.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                listview.onRefreshComplete();
            }
        });
    }
    /**
     * Number of comment pages loaded so far; loadCommentList adds 1 to it to form the server page
     * number.
     */
    private int page = 0;
    /**
     * true replaces mLists with the next reply, false appends to it.
     */
    private boolean isRefresh = true;
    private boolean isGetNew=false;
    private void initIjk() {
		//竖屏状态下视频大小设置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ijkPlayer.getLayoutParams();
        // Portrait height is width*233/414 with integer division. For example, a width of 1080
        // gives 251640/414 = 607 px.
        params.width = MyUtils.getScreenWidth(NeoVideoActivity.this);
        params.height = params.width * 233/414;
        ijkPlayer.setLayoutParams(params);
        ijkPlayer.setAspectRatio(0);//设置显示比例
		
        //显示hub信息
        ijkPlayer.setHudView(mTableLayout);
		//直播状态设置直播地址
        if (url_paht != null && !url_paht.isEmpty() && type.equals("live")){
            ijkPlayer.setVideoURI(Uri.parse(url_paht));
            Log.e("播放地址111", url_paht);
        }
		//开始播放
        ijkPlayer.start();
        ijkPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                ToastUtil.showToast("ERROR");
                return false;
            }
        });
        // A separate PlayerManager whose state callbacks drive the loading indicator and pause or
        // resume the danmaku to match buffering.
        player =new PlayerManager(this);
        player.live(true);
        player.setScaleType("fitXY");
        player.setPlayerStateListener(new PlayerManager.PlayerStateListener() {
            @Override
            public void onComplete() {
                ToastUtil.showToast("播放完成");
            }

            @Override
            public void onError() {
                ToastUtil.showToast("播放异常请重试");
            }

            @Override
            public void onLoading() {
                mProgress.setVisibility(View.VISIBLE);
                mTvLoading.setVisibility(View.VISIBLE);
                mTvLoading.setText("正在缓冲...");
                mDanmakuView.pause();
            }

            @Override
            public void onPlay() {
                mDanmakuView.resume();
                mProgress.setVisibility(View.GONE);
                mTvLoading.setVisibility(View.GONE);
                // Duration is in ms and is cast to int for the seek bar range. The end label is
                // formatted from the same value.
                mSeekBar.setMax((int) ijkPlayer.getDuration());
                mTvEndTime.setText(TimeUtils.formatTime(ijkPlayer.getDuration()));
                // Starts MyTask2 with no delay and a 10 ms period to refresh the progress and the
                // time label. timer2 is cancelled only in onDestroy.
                timer2.schedule(new MyTask2(),0,10);
            }
        });
		//state为3时显示进度条和时间，否则隐藏
        if (state == 3){
            mSeekBar.setVisibility(View.VISIBLE);
            mTvEndTime.setVisibility(View.VISIBLE);
            mTvStartTime.setVisibility(View.VISIBLE);
        }else {
            mSeekBar.setVisibility(View.GONE);
            mTvEndTime.setVisibility(View.GONE);
            mTvStartTime.setVisibility(View.GONE);
        }
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only touches by the user are recorded; progress set by MyTask2 is ignored, so
                // seek holds the user's choice.
                if (fromUser){
                    seek = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player and the danmaku view are both moved to the same ms position so the
                // comments stay in step with the video.
                ijkPlayer.seekTo(seek);
                mDanmakuView.seekTo((long) seek);
            }
        });
    }

    /**
     * Returns a parser that yields an empty Danmakus set, so the view starts with no items and
     * gets them only through addDanmaku.
     */
    public static BaseDanmakuParser getDefaultDanmakuParser() {
        BaseDanmakuParser parser = new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();//创建一个
            }
        };
        return parser;
    }
//准备弹幕视图
    private void initDanmaku() {
        if (mDanmakuView != null){
            BaseDanmakuParser parser = getDefaultDanmakuParser();
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                //准备好了
                @Override
                public void prepared() {
                    mDanmakuView.start();
                    setTimerCirculation();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {

                }
            });
            mDanmakuView.prepare(parser, mContext);
            mDanmakuView.enableDanmakuDrawingCache(true);
            mDanmakuView.hide();
        }
    }
    /**
     * Shares via CommentShare using this id plus the title, subtitle and image URL from
     * liveInfoBean, which must be non-null before this is called.
     */
    public void setShareMessage(){
        CommentShare commentShare = new CommentShare(NeoVideoActivity.this,"http://share.example/api/contents/share?id="+id+"&header=0",liveInfoBean.getData().getTitle(),liveInfoBean.getData().getSubtitle(),UrlUtils.addHomeUrl(liveInfoBean.getData().getImage_url()));
        commentShare.shareMessage();
    }
    /**
     * Adds one right-to-left scrolling item at time ms with 10 px padding, priority 0 and white 12
     * sp text. The item is dropped silently if the factory returns null or the view is null.
     */
    private void addDanmaku(String text, boolean islive,long time) {
        BaseDanmaku bBarrage = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (bBarrage == null || mDanmakuView == null) {
            return;
        } else {
            bBarrage.text = text;
            bBarrage.padding = 10;
            bBarrage.priority = 0;  //同一个时间的弹幕优先级，高优先级始终会显示
            bBarrage.isLive = islive;
            bBarrage.setTime(time);
            bBarrage.textSize = MyUtils.sp2px(NeoVideoActivity.this, 12);
            bBarrage.textColor = Color.WHITE;
            bBarrage.textShadowColor = Color.GRAY;
            mDanmakuView.addDanmaku(bBarrage);
        }
    }

    /**
     * Builds the shared DanmakuContext: duplicate merging is off, scroll speed and text scale are
     * 1.2, scrolling comments use at most 8 lines, and overlap prevention is on for the type keys
     * 1 and 5. initDanmaku reads mContext, so this must run first.
     */
    private void findViews() {
        //滚动弹幕最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>(16);
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 8); // 滚动弹幕最大显示8行
        //按弹幕类型防止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>(16);
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        mContext = DanmakuContext.create();
        mContext.setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
        BaseDanmakuParser parser = getDefaultDanmakuParser();
    }


    /**
     * xUtils routes clicks on each listed id here; the comment-input views go to onClick instead.
     */
    @Event({R.id.iv_show, R.id.iv_add, R.id.iv_share, R.id.iv_full, R.id.iv_back,
            R.id.dolphin_back, R.id.rl_content, R.id.cb_pause, R.id.danmaku_content, R.id.cb_check, R.id.cb_danmaku,
            R.id.rl_loading, R.id.play_icon, R.id.pause_icon
    })
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.iv_full:
                changeOrientation();
                break;
            case R.id.iv_show:
                // Opens WebActivity with link and type "upload". init sets iv_show to GONE, so it
                // receives clicks only if it is made visible again.
                Intent intently = new Intent(NeoVideoActivity.this,WebActivity.class);
                intently.putExtra("link",link);
                intently.putExtra("type","upload");
                startActivity(intently);
                break;
            // In landscape, back first returns to portrait. Otherwise it finishes the same way as
            // onBackPressed, but the "broadcast" case here sets no result.
            case R.id.iv_back:
                if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                    if (isVisible){
                        mRlBottom.setVisibility(View.VISIBLE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
                } else {
                    switch (type){
                        case "live":
                            finish();
                            break;
                        case "broadcast":
                            if (newsContentBean != null){
                                finish();
                            }
                            break;
                        default:
                            if (typeSite == 1){
                                startActivity(new Intent(NeoVideoActivity.this,HomeActivity.class));
                                finish();
                            }else{
                                finish();
                            }
                            break;
                    }
                }
                break;
            case R.id.iv_add:
                gridViewDialog();
                break;
            // Tapping the video area toggles the control bar; showing it cancels any pending hide
            // and starts a new 5 s countdown.
            case R.id.rl_content:
                if (mRlContent.getVisibility() == View.VISIBLE){
                    mRlContent.setVisibility(View.INVISIBLE);
                }else{
                    mRlContent.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable,5*1000);
                }
                break;
            case R.id.cb_pause:
                // Pauses or resumes the video and the danmaku together so the comments do not
                // drift from playback.
                if (mCbPause.isChecked()){
                    ijkPlayer.pause();
                    mDanmakuView.pause();
                }else{
                    ijkPlayer.start();
                    mDanmakuView.resume();
                }
                break;
            case R.id.cb_check:
                if (mCbCheck.isChecked()){
                    mTvContent.setVisibility(View.GONE);
                    mTvTitle.setVisibility(View.GONE);
                }else{
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvTitle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cb_danmaku:
                if (mCbDanmaku.isChecked()){
                    mDanmakuView.show();
                }else{
                    mDanmakuView.hide();
                }
                break;
            case R.id.danmaku_content:
                if (mRlContent.getVisibility() == View.VISIBLE){
                    mRlContent.setVisibility(View.INVISIBLE);
                }else{
                    mRlContent.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable,5*1000);
                }
                break;
            case R.id.rl_loading:
                if (mRlContent.getVisibility() == View.VISIBLE){
                    mRlContent.setVisibility(View.INVISIBLE);
                }else{
                    mRlContent.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable,5*1000);
                }
                break;
            case R.id.iv_share:
                // Same check as the del_bt_3 listener, but the popup is anchored to rel.
                if (newsContentBean.getContent_urls() == null || newsContentBean.getContent_urls().getShare() == null){
                    ToastUtil.showToast("此视频不支持分享!");
                    break;
                }
                ViewUtils.sharePopWindow(this,
                        rel,
                        newsContentBean.getTitle(),
                        newsContentBean.getImage_url(),
                        newsContentBean.getBrief(),
                        newsContentBean.getColumn_name(),
                        newsContentBean.getPlanned_publish_time(),
                        NeoVideoActivity.this.getClass().getName(),
                        newsContentBean.getId(),
                        newsContentBean.getContent_urls().getShare());
                break;
        }
    }

    /**
     * In landscape, back only returns to portrait. In portrait, "live" finishes at once.
     * "broadcast" returns result code 1 with the url, title and image, and does nothing when
     * newsContentBean is null. Any other type opens HomeActivity first when typeSite is 1.
     */
    @Override
    public void onBackPressed() {
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            if (isVisible){
                mRlBottom.setVisibility(View.VISIBLE);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        } else {
            switch (type){
                case "live":
                    finish();
                    break;
                case "broadcast":
                    if (newsContentBean != null){
                        Intent intent = new Intent();
                        intent.putExtra("url",url_paht);
                        intent.putExtra("title",newsContentBean.getTitle());
                        intent.putExtra("image",newsContentBean.getImage_url());
                        setResult(1,intent);
                        finish();
                    }
                    break;
                default:
                    if (typeSite == 1){
                        startActivity(new Intent(NeoVideoActivity.this,HomeActivity.class));
                        finish();
                    }else{
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The branch is chosen from the display rotation, not from newConfig. ROTATION_90 and
        // ROTATION_270 count as landscape, ROTATION_0 as portrait, and ROTATION_180 changes
        // nothing.
        int ot = getWindowManager().getDefaultDisplay().getRotation();
        if (ot == Surface.ROTATION_90 || ot == Surface.ROTATION_270){
            //横屏
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ijkPlayer.setLayoutParams(params);
            mDanmakuView.setLayoutParams(params);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
            mRlBottom.setVisibility(View.GONE);
            mRelativeLayout_xiepinglun.setVisibility(View.GONE);
            mEditText_xiepinglun.setFocusable(false);
            mEditText_xiepinglun.setFocusableInTouchMode(false);
            InputMethodManager imm = (InputMethodManager) mTextView_cancel.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mTextView_cancel
                    .getApplicationWindowToken(), 0);
        }else if(ot == Surface.ROTATION_0){
            // Back in portrait the player height is set to 203 dp, which can differ from the
            // 233/414 ratio used in initIjk.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ijkPlayer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = MyUtils.dp2px(203,NeoVideoActivity.this);
            ijkPlayer.setLayoutParams(params);
            mDanmakuView.setLayoutParams(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mRlBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gates restoring the bottom bar when the screen returns to portrait.
     */
    private boolean isVisible = true;

    /**
     * Requests the opposite orientation from the current one and switches the PlayerManager scale
     * type to match: "fitXY" in portrait, "16:9" in landscape. The layout itself is rebuilt in
     * onConfigurationChanged.
     */
    public void changeOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {//横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
            if (isVisible){
                mRlBottom.setVisibility(View.VISIBLE);
                player.setScaleType("fitXY");
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置横屏
            mRlBottom.setVisibility(View.GONE);
            mRelativeLayout_xiepinglun.setVisibility(View.GONE);
            player.setScaleType("16:9");
        }
    }


    /**
     * Stops and releases the video view, stops the PlayerManager and releases the danmaku view.
     * Each step is guarded by a null check.
     */
    private void ReleasePlayer(){
        if (ijkPlayer != null){
            ijkPlayer.stopPlayback();
            ijkPlayer.stopBackgroundPlay();
            ijkPlayer.release(true);
        }
        if (player != null){
            player.stop();
        }
        if (mDanmakuView != null) {

            // dont forget release!
            mDanmakuView.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only when the user has not checked pause and onPause recorded a pause.
        // The danmaku view resumes only if it is both prepared and paused.
        if (!mCbPause.isChecked()){
            if (isPause){
                if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
                    mDanmakuView.resume();
                }
                ijkPlayer.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The video is paused every time; isPause becomes true only when the danmaku view is
        // prepared, which onResume relies on.
        ijkPlayer.pause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
            isPause = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timer.cancel stops future runs, so MyTask2 stops reading the player before ReleasePlayer
        // frees it.
        if (timer != null){
            timer.cancel();
        }
        if (timer2 != null){
            timer2.cancel();
        }
        ReleasePlayer();
    }
    /**
     * MyTask first runs after 1 ms and then every 5000 ms at a fixed rate.
     */
    private void setTimerCirculation(){
        timer.scheduleAtFixedRate(new MyTask(),1,5*1000);
    }

    //发表评论
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without a saved token the user is sent to login. Otherwise the bottom bar is swapped
            // for the writing panel, the draft is copied in, and the keyboard is shown on the
            // editor.
            case R.id.myedt_pinglun:
                if (StringUtil.isEmpty(PreferencesUtil.getToken(NeoVideoActivity.this))){
                    Toast.makeText(NeoVideoActivity.this, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginOrRegisterActivity.class));
                }else{
                    mRlBottom.setVisibility(View.GONE);
                    mRelativeLayout_xiepinglun.setVisibility(View.VISIBLE);
                    mEditText_xiepinglun.setFocusable(true);
                    mEditText_xiepinglun.setFocusableInTouchMode(true);
                    mEditText_xiepinglun.requestFocus();
                    mEditText_xiepinglun.setText(""+myedt_pinglun.getText().toString());
                    InputMethodManager imm = (InputMethodManager) mEditText_xiepinglun.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText_xiepinglun, 0);
                }
                break;
            case R.id.myTextView_pinglun_cancel:
                // Clearing the editor first means the keyBoardHide copy-back writes an empty
                // string into the collapsed field when the keyboard closes, so the draft is
                // discarded.
                mEditText_xiepinglun.setText("");
                mRlBottom.setVisibility(View.VISIBLE);
                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mTextView_cancel.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTextView_cancel
                        .getApplicationWindowToken(), 0);
                break;
            case R.id.myTextView_pinglun_go:
                // The editor is cleared right after the request is sent; the collapsed field is
                // cleared only when the server returns 200 or 401.
                String content = mEditText_xiepinglun.getText().toString();
                docomment(content);
                mEditText_xiepinglun.setText("");
                break;
        }
    }

    private Dialog dialog;
    /**
     * perms is checked before opening the camera and perms1 before opening the gallery.
     */
    String[] perms = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] perms1 = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes: PHOTO_CAMERA and TAKE_CAMERA tag the gallery and camera activity results, and
     * PRM_WRITE and PRM_CAMERA tag the permission requests.
     */
    private final int PHOTO_CAMERA = 0x004;
    private final int TAKE_CAMERA = 0x003;
    private final int PRM_WRITE = 0x007;
    private final int PRM_CAMERA = 0x006;
    /**
     * Shows a centered 250 dp chooser with camera, gallery and cancel buttons. Each choice
     * dismisses the dialog, then either launches the action or, when permissions are missing, asks
     * for them through EasyPermissions with the matching request code.
     */
    private void gridViewDialog() {

        View v = View.inflate(this, R.layout.theme_ask_pic_dialog, null);
        // show() creates and displays the dialog before setContentView replaces its content with
        // the inflated layout.
        dialog = new AlertDialog.Builder(this).show();
        dialog.setTitle("请选择");
        dialog.setContentView(v);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = MyUtils.dip2px(this, 250);
        dialog.getWindow().setAttributes(layoutParams);
        Button camera = (Button) v.findViewById(R.id.camera);
        Button photo = (Button) v.findViewById(R.id.photo);
        Button pic_cancel = (Button) v.findViewById(R.id.pic_cancel);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!EasyPermissions.hasPermissions(NeoVideoActivity.this, perms)) {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(NeoVideoActivity.this, "需要相关手机权限",
                            PRM_CAMERA, perms);
                } else {
                    takeCamera();
                }

            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!EasyPermissions.hasPermissions(NeoVideoActivity.this, perms1)) {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(NeoVideoActivity.this, "需要读写权限",
                            PRM_WRITE, perms1);
                } else {
                    takePhoto();
                }

            }
        });

        pic_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private Uri tempUri;

    /**
     * Opens the system picker on external images; the choice comes back in onActivityResult with
     * PHOTO_CAMERA.
     */
    private void takePhoto(){
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
    /* 使用Intent.ACTION_PICK这个Action */
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    /* 取得相片后返回本画面 */
        startActivityForResult(intent,PHOTO_CAMERA);
    }
    /**
     * Asks the camera app to write the photo to image.jpg in the external storage root. tempUri is
     * kept so the file can be found when TAKE_CAMERA returns.
     */
    private void takeCamera() {
        Intent intentFromGallery = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE); // 打开相机的Intent
        tempUri = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "image.jpg"));
        intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, tempUri); // 将拍取的照片保存到指定URI
        startActivityForResult(intentFromGallery, TAKE_CAMERA);
    }
    //根据Uri返回文件绝对路径
    private String getPath(Uri uri) {
        if (uri == null) return null;
        String path = null;
    /* uri.getScheme()获取URI的scheme名称 */
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {//以Content开头的Uri
            Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);//内容解析者根据uri查询返回游标
            cursor.moveToFirst();
            path = cursor.getString(0);//获取绝对路径
            cursor.close();
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();// 获取路径
        }
        return path;
    }
    /**
     * Hides the keyboard, URL-encodes the text as UTF-8 and posts it with the id and the saved
     * token in the query string. For example, "a b" becomes "a+b". UTF-8 is always supported, so
     * the catch block is not reached in practice.
     */
    public void docomment(String content) {//发表评论
        InputMethodManager imm = (InputMethodManager) myedt_pinglun.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(myedt_pinglun
                .getApplicationWindowToken(), 0);
        try {
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String URL = "https://api.example/api/comments/create?site_id=1" + "&id=" + id +"&type=video"+"&content=" + content + "&token=" + PreferencesUtil.getToken(NeoVideoActivity.this);
        RequestParams params = new RequestParams(URL);
        //日志中不输出token
        Log.d(APIConstants.LOG_TAG,URL.substring(0, URL.lastIndexOf("&token=")));
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(APIConstants.LOG_TAG, "评论结果：" + result);
                // The bottom bar and panel are restored on any reply, whatever its status.
                mRlBottom.setVisibility(View.VISIBLE);
                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(NeoVideoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }else{
                    SimpleRespBean simpleRespBean = new Gson().fromJson(result, SimpleRespBean.class);
                    // 200 clears the collapsed field. 401 shows the server message, clears all
                    // saved preferences and opens login. Any other code only shows the message.
                    if (simpleRespBean.getStatus_code() == 200){
                        Toast.makeText(NeoVideoActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        myedt_pinglun.setText("");
                    }else if (simpleRespBean.getStatus_code() == 401){
                        Toast.makeText(NeoVideoActivity.this, simpleRespBean.getMessage(), Toast.LENGTH_SHORT).show();
                        myedt_pinglun.setText("");
                        PreferencesUtil.clearall(NeoVideoActivity.this);
                        startActivity(new Intent(NeoVideoActivity.this,LoginOrRegisterActivity.class));
                    }else{
                        Toast.makeText(NeoVideoActivity.this, simpleRespBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(APIConstants.LOG_TAG, "onError: " + ex.toString());
                Toast.makeText(NeoVideoActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                mRlBottom.setVisibility(View.VISIBLE);
                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(NeoVideoActivity.this, "取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Created during construction on the main thread, so its messages run there. Only what==2 is
     * handled, which updates the elapsed-time label; other values, such as the 1 sent by MyTask,
     * match no case.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    if (ijkPlayer != null) {
                        mTvStartTime.setText(TimeUtils.formatTime(ijkPlayer.getCurrentPosition()));
                    }
                    break;
            }
        }
    };

    //弹幕准备好后定时发送消息1
    private class MyTask extends TimerTask{
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    }

    //定时刷新播放时间和进度条
    private class MyTask2 extends TimerTask{
        @Override
        public void run() {
            mHandler.sendEmptyMessage(2);
            if (player != null) {
                mSeekBar.setProgress((int) player.getCurrentPosition());
            }
        }
    }

}
