/*
 * Plays a live, TV or broadcast item chosen by the "type" and "id" intent extras, and adds
 * scrolling comment overlays, tabbed fragments, comment posting, likes, favorites and image posts
 * around it. onCreate starts an async info request while it sets up the player, the overlay
 * context and the overlay view. The info response fills the title, builds the tab fragments and
 * sets the video source, first looking the address up in a stream list when the item has none.
 * Once the overlay is prepared, a Timer polls comments every five seconds through mHandler, first
 * as a full list and then only for entries newer than lastId. A second Timer, started when the
 * player reports playing, pushes the position to the seek bar and the elapsed-time label.
 */
package cn.valrolio.iwx.live;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.BaseActivity;
import cn.valrolio.iwx.activity.HomeActivity;
import cn.valrolio.iwx.activity.ZSNCApplication;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.adapter.LivePagerAdapter;
import cn.valrolio.iwx.bean.BaseBean;
import cn.valrolio.iwx.bean.ChartBean;
import cn.valrolio.iwx.bean.CheckCodeEntity;
import cn.valrolio.iwx.bean.LiveInfoBean;
import cn.valrolio.iwx.bean.NNTVBean;
import cn.valrolio.iwx.bean.UploadBean;
import cn.valrolio.iwx.bean.UploadBody;
import cn.valrolio.iwx.emoji.EmojiBoard;
import cn.valrolio.iwx.emoji.EmojiManager;
import cn.valrolio.iwx.live.fragment.ChartListFragment;
import cn.valrolio.iwx.live.fragment.LiveRoomFragment;
import cn.valrolio.iwx.live.fragment.PlaybillFragment;
import cn.valrolio.iwx.live.fragment.WebFragment;
import cn.valrolio.iwx.media.IjkVideoView;
import cn.valrolio.iwx.media.PlayerManager;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.CommentShare;
import cn.valrolio.iwx.utils.ImageUtils;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.SoftKeyBoardListener;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.TimeUtils;
import cn.valrolio.iwx.utils.ToastUtil;
import cn.valrolio.iwx.utils.UrlUtils;
import cn.valrolio.iwx.utils.ViewUtils;
import cn.valrolio.iwx.view.PraiseView;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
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

@ContentView(R.layout.activity_live_neo)
public class NeoLiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Full-width comment editor opened in place of the bottom bar; its text is copied into
     * mEtContent when the keyboard hides and is sent by the send button.
     */
    @ViewInject(R.id.myedt_xiepinglun)
    private EditText mEditText_xiepinglun;//评论
    @ViewInject(R.id.myTextView_pinglun_cancel)
    private TextView mTextView_cancel;//取消
    @ViewInject(R.id.myTextView_pinglun_go)
    private TextView mTextView_go;//发送
    /**
     * Holds the comment editor with its cancel and send buttons; it is shown while the user writes
     * and hidden again on cancel, send, keyboard hide and rotation to landscape.
     */
    @ViewInject(R.id.myRL_xiepinglun)
    private RelativeLayout mRelativeLayout_xiepinglun;

    @ViewInject(R.id.vp_content)
    ViewPager mVpContent;

    @ViewInject(R.id.tab_title)
    TabLayout mTabTitle;

    /**
     * View that is given every video URI and is started, paused and sought directly; the
     * PlayerManager in player is driven alongside it for state callbacks and scale type.
     */
    @ViewInject(R.id.video_content)
    IjkVideoView ijkPlayer;

    @ViewInject(R.id.seek_bar)
    SeekBar mSeekBar;
    @ViewInject(R.id.iv_emoji1)
    ImageView mIvEmoji1;
    @ViewInject(R.id.tv_loading)
    TextView mTvLoading;
    /**
     * Bottom bar with the input field, emoji and add buttons; it is hidden in landscape, while the
     * editor is open, and on tabs that onPageSelected does not list.
     */
    @ViewInject(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    /**
     * Comment overlay; it is prepared in initDanmaku with the mContext built in findViews, and
     * stays hidden until info_init or the danmaku checkbox shows it.
     */
    @ViewInject(R.id.danmaku_content)
    DanmakuView mDanmakuView;
    @ViewInject(R.id.iv_collection)
    CheckBox mCbCollection;
    @ViewInject(R.id.iv_show)
    ImageView mIvShow;
    @ViewInject(R.id.loading_progress)
    ProgressBar mProgress;
    @ViewInject(R.id.table_layout)
    TableLayout mTableLayout;
    @ViewInject(R.id.tv_starttime)
    TextView mTvStartTime;
    @ViewInject(R.id.tv_endtime)
    TextView mTvEndTime;
    @ViewInject(R.id.tv_title)
    TextView mTvTitle;
    @ViewInject(R.id.tv_content)
    TextView mTvContent;
    @ViewInject(R.id.cb_danmaku)
    CheckBox mCbDanmaku;
    @ViewInject(R.id.cb_like)
    CheckBox mCbLike;
    @ViewInject(R.id.cb_check)
    CheckBox mCbCheck;
    /**
     * Control overlay on the video; a delayed runnable hides it five seconds after it is shown,
     * and taps on the video area toggle it.
     */
    @ViewInject(R.id.rl_content)
    RelativeLayout mRlContent;
    @ViewInject(R.id.praise_content)
    PraiseView mVlike;
    @ViewInject(R.id.tv_num)
    TextView mTvNum;
    @ViewInject(R.id.iv_add)
    ImageView mIvAdd;
    @ViewInject(R.id.et_content)
    EditText mEtContent;
    @ViewInject(R.id.iv_emoji)
    ImageView mIvEmoji;
    @ViewInject(R.id.cb_pause)
    CheckBox mCbPause;
    @ViewInject(R.id.rel)
    RelativeLayout rel;
    @ViewInject(R.id.iv_content)
    ImageView mIvContent;

    private Dialog dialog;
    private Uri tempUri;
    /**
     * timer runs MyTask every five seconds for comment polling and timer2 runs MyTask2 every ten
     * milliseconds for the position display; onDestroy cancels both.
     */
    private Timer timer;
    private Timer timer2;
    /**
     * handler and runnable hide mRlContent after 5000 ms; each tap that shows the overlay removes
     * the pending runnable and posts it again, so the delay restarts from that tap.
     */
    private Handler handler;
    private Runnable runnable;
    private LivePagerAdapter adapter;
    private PlayerManager player;
    /**
     * liveRoom keeps the last full comment list and liveRoom2 the last incremental one; liveRoom
     * is also read from the background thread that staggers live overlay entries.
     */
    private ChartBean liveRoom;
    private ChartBean liveRoom2;
    private String link;
    private String link_type;
    private String img_url;
    /**
     * Schedule link taken from data.getLink() for tv and broadcast; it is passed to
     * PlaybillFragment as "programs", so init sets it before calling getPlaybillFragment.
     */
    private String programs;
    /**
     * perms are checked before the camera is opened and perms1 before the gallery is opened, both
     * in gridViewDialog.
     */
    String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    String[] perms1 = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * State value from the info response; 3 shows the seek bar at start-up and makes comments use
     * their diff_time as overlay time instead of a live stagger.
     */
    private int state;
    private DanmakuContext mContext;
    @ViewInject(R.id.input_emoji_board)
    EmojiBoard emojiBoard;
    /**
     * Set in onPause only when the overlay was prepared; onResume restarts playback only after
     * such a pause.
     */
    private boolean isPause = false;
    /**
     * "live", "tv" or "broadcast" from the intent; it selects the tabs in init, the back behaviour
     * and, through typeName, the label sent with a share.
     */
    private String type = "";
    private String typeName = "";
    /**
     * Item id from the intent, -1 when the extra is missing; it is part of every request URL in
     * this class.
     */
    private int id = -1;
    private int typeV = -1;
    private int category_id = -1;
    /**
     * Last seek bar position dragged by the user, in the same units as the player duration used as
     * the bar's maximum.
     */
    private int seek = 0;
    /**
     * Feature switches copied from the info response; in init a value of 0 adds the live room,
     * chat or topic tab, and chat_switch 1 disables the input widgets.
     */
    private int live_switch = -1;
    private int chat_switch = -1;
    private int question_switch = -1;
    private int topic_switch = -1;
    private int news_switch = -1;
    /**
     * 1 when the like checkbox was just ticked and 0 when it was cleared; setLike sends it and
     * uses it to pick the local store action.
     */
    private int flag = -1;
    /**
     * Reset to -1 in init; when it equals 1, leaving opens HomeActivity before finishing.
     */
    private int typeSite = -1;
    private String member_name;
    private String avatar_url;
    private String image_url;
    /**
     * Video path once info_init has set it; info_init only sets a source while this is null or
     * empty, so a later info response does not replace it.
     */
    private String url_paht;
    /**
     * Last address handed to the player by a playbill callback; onBackPressed returns it to the
     * caller for broadcast items.
     */
    private String video_url;
    /**
     * Video address from the info response; the playbill failure callback plays it when no
     * schedule address is available.
     */
    private String live_url;
    /**
     * Request codes shared by startActivityForResult and the permission requests; onActivityResult
     * matches TAKE_CAMERA and PHOTO_CAMERA.
     */
    private final int PHOTO_CAMERA = 4;
    private final int TAKE_CAMERA = 3;
    private final int PRM_WRITE = 7;
    private final int PRM_CAMERA = 6;
    /**
     * Whether the current tab wants the bottom bar; returning to portrait restores the bar only
     * when this is true.
     */
    private boolean isVisible = true;
    /**
     * 1 sends emoji board output to mEditText_xiepinglun, any other value to mEtContent; both
     * iv_emoji1 handlers set it to 1.
     */
    private int index = 0;
    /**
     * Id of the first entry in the last non-empty comment response, sent as last_id so the next
     * poll asks only for later entries.
     */
    private int lastId;
    /**
     * Re-renders emoji codes typed into mEtContent as spannable text after every edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int selectionStart = mEtContent.getSelectionStart();
            int selectionEnd = mEtContent.getSelectionEnd();
            // The watcher detaches itself first because setText fires afterTextChanged again,
            // which would recurse without end; it reattaches once the text is replaced.
            mEtContent.removeTextChangedListener(this);
            CharSequence text = EmojiManager.parse(editable.toString(), mEtContent.getTextSize());
            mEtContent.setText(text, TextView.BufferType.SPANNABLE);
            // Restores the selection saved before setText, so the cursor stays where it was before
            // the text was replaced.
            mEtContent.setSelection(selectionStart, selectionEnd);
            mEtContent.addTextChangedListener(this);
        }
    };
    /**
     * Info response bean, null until a request succeeds; share and back handling check it before
     * use.
     */
    private LiveInfoBean liveInfoBean = null;
    /**
     * False until the first full comment list succeeds; after that each poll requests only new
     * entries.
     */
    private boolean isGetNew = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: before any comment list arrives each five-second tick calls
                    // getChartList; once one returns entries, isGetNew is true and later ticks
                    // call getChartNewList with lastId.
                    if (isGetNew) {
                        getChartNewList();
                    } else
                        getChartList();
                    break;
                case 2:
                    if (ijkPlayer != null) {
                        mTvStartTime.setText(TimeUtils.formatTime(ijkPlayer.getCurrentPosition()));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
        x.view().inject(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only the three known type values set typeName; any other value leaves it as the empty
        // string.
        type = getIntent().getStringExtra("type");
        if (type.equals("broadcast")) {
            typeName = "广播";
        } else if (type.equals("tv")) {
            typeName = "电视";
        } else if (type.equals("live")) {
            typeName = "直播";
        }
        id = getIntent().getIntExtra("id", -1);

        // Both timers exist before the overlay can be prepared or the player can report playing,
        // since those callbacks schedule tasks on them.
        timer = new Timer();
        timer2 = new Timer();
        Log.d(APIConstants.LOG_TAG, "live oncreate: type=" + type);
        // Starts the async info request; its response drives info_init, which uses the player,
        // views and mContext set up by the calls that follow.
        toAskUrl(id);
        initIjk();
        // findViews builds mContext, so it must run before initDanmaku passes that context to
        // prepare and before addDanmaku takes its factory.
        findViews();
        initDanmaku();
        // Hides the control overlay; first posted here for five seconds after start, and reposted
        // by each tap that shows the overlay again.
        runnable = new Runnable() {
            @Override
            public void run() {
                mRlContent.setVisibility(View.INVISIBLE);
            }
        };
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, 5000);

        mTextView_cancel.setOnClickListener(this);
        mTextView_go.setOnClickListener(this);
        mEtContent.setOnClickListener(this);
        mIvEmoji1.setOnClickListener(this);
        // "/DEL" deletes the character before the cursor by dispatching a delete key event; any
        // other string is inserted at the cursor and the board closes after that insert.
        emojiBoard.setItemClickListener(new EmojiBoard.OnEmojiItemClickListener() {
            @Override
            public void onClick(String emoji) {
                if (index == 1) {
                    if (emoji.equals("/DEL")) {
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        mEditText_xiepinglun.dispatchKeyEvent(event);
                    } else {
                        mEditText_xiepinglun.getText().insert(mEditText_xiepinglun.getSelectionStart(), emoji);
                        emojiBoard.setVisibility(View.GONE);

                    }
                } else {
                    if (emoji.equals("/DEL")) {
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        mEtContent.dispatchKeyEvent(event);
                    } else {
                        mEtContent.getText().insert(mEtContent.getSelectionStart(), emoji);
                        emojiBoard.setVisibility(View.GONE);
                    }
                }


            }
        });


        // Restores the like checkbox from likes stored by setLike; any non-null, non-empty stored
        // value for this id counts as liked.
        if (PreferencesUtil.getLivesId(this, id) != null && !PreferencesUtil.getLivesId(this, id).isEmpty())

            mCbLike.setChecked(true);

        else

            mCbLike.setChecked(false);


        // Closing the keyboard also closes the editor: the draft is copied to mEtContent so it
        // stays visible, and the bottom bar returns only in portrait because landscape keeps it
        // hidden.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                int phoneOrientation = NeoLiveActivity.this.getResources().getConfiguration().orientation;
                if (Configuration.ORIENTATION_PORTRAIT == phoneOrientation) {
                    mRlBottom.setVisibility(View.VISIBLE);//底部布局
                }
                mRelativeLayout_xiepinglun.setVisibility(View.GONE);//评论布局
                mEtContent.setText("" + mEditText_xiepinglun.getText().toString());
                InputMethodManager imm = (InputMethodManager) mTextView_cancel.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTextView_cancel.getApplicationWindowToken(), 0); //强制隐藏键盘
            }


        });

    }


    /**
     * With dark true the decor gets a full-screen layout plus the light status bar flag, which
     * draws dark status icons; with dark false it gets a full-screen, stable layout.
     */
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }


    /**
     * Runs after the user has ticked the favorite checkbox: 200 keeps it ticked, 405 and 401 clear
     * it, a network error clears it, and other codes leave it as it is.
     */
    private void toCollect() {
        String url = "https://cms.example/api/favorites/create?content_id=" + id + "&token=" + PreferencesUtil.getToken(this);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CheckCodeEntity entity = new Gson().fromJson(result, CheckCodeEntity.class);
                if (entity != null) {
                    switch (entity.getStatus_code()) {
                        case 200:
                            mCbCollection.setChecked(true);
                            ToastUtil.showToast("收藏成功");
                            break;
                        case 405:
                            mCbCollection.setChecked(false);
                            ToastUtil.showToast("收藏数量过多，请删除后再收藏");
                            break;
                        case 401:
                            mCbCollection.setChecked(false);
                            // A 401 clears every stored preference, including the token, and then
                            // opens the login screen.
                            PreferencesUtil.clearall(ZSNCApplication.getContext());
                            ToastUtil.showToast("登录超时,请重新登录");
                            startActivity(new Intent(NeoLiveActivity.this, LoginOrRegisterActivity.class));
                            break;

                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mCbCollection.setChecked(false);
                ToastUtil.showToast("收藏失败");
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
     * Runs after the user has cleared the favorite checkbox; only 200 and 401 are handled, and
     * errors or other codes leave the checkbox as the user set it.
     */
    private void cancelCollect() {
        String url = "https://cms.example/api/favorites/delete?content_id=" + id + "&token=" + PreferencesUtil.getToken(this);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CheckCodeEntity entity = new Gson().fromJson(result, CheckCodeEntity.class);
                if (entity != null) {
                    switch (entity.getStatus_code()) {
                        case 200:
                            mCbCollection.setChecked(false);
                            ToastUtil.showToast("取消收藏");
                            break;
                        case 401:
                            ToastUtil.showToast("登录超时,请重新登录");
                            PreferencesUtil.clearall(ZSNCApplication.getContext());
                            startActivity(new Intent(NeoLiveActivity.this, LoginOrRegisterActivity.class));
                            break;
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


    // 点赞:1, 取消点赞:0
    private void setLike() {
        // Query is appended after site_id=1; for example id 12 and flag 1 give
        // "&id=12&type=video&flag=1&token=" followed by the stored token, sent as a POST.
        String url = String.format("%s&id=%d&type=%s&flag=%d&token=%s",
                "https://portal.example/api/likes/create?site_id=1",
                id, "video", flag, PreferencesUtil.getToken(this));
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CheckCodeEntity entity = new Gson().fromJson(result, CheckCodeEntity.class);
                if (entity != null) {
                    switch (entity.getStatus_code()) {
                        case 200:
                            // On success the local like store is updated, which onCreate reads
                            // next time to tick mCbLike.
                            if (flag == 1) {
                                ToastUtil.showToast("点赞成功");
                                PreferencesUtil.save_like(NeoLiveActivity.this, id);
                            } else {
                                ToastUtil.showToast("取消点赞");
                                PreferencesUtil.cancel_like(NeoLiveActivity.this, id);
                            }
                            break;
                        // A session timeout clears the checkbox, wipes stored preferences and
                        // opens login; any other code shows the server message.
                        case 401:
                            mCbLike.setChecked(false);
                            ToastUtil.showToast("登录超时,请重新登录");
                            PreferencesUtil.clearall(ZSNCApplication.getContext());
                            startActivity(new Intent(NeoLiveActivity.this, LoginOrRegisterActivity.class));
                            break;
                        default:
                            ToastUtil.showToast(entity.getMessage());
                            break;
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

    /**
     * Copies the info response into fields, then builds the tab fragments and titles for the
     * current type and attaches them to the pager and tab bar.
     */
    private void init(LiveInfoBean infoBean) {
        LiveInfoBean.Data data = infoBean.getData();
        Log.e("视频信息", infoBean.toString());
        // Both values are reset on each call, so nothing carries over from an earlier response.
        typeSite = -1;
        typeV = -1;
        Log.e("typeV$$$$$$$$$", "" + typeV);
        live_switch = data.getLive_switch();
        chat_switch = data.getChat_switch();
        question_switch = data.getQuestion_switch();
        topic_switch = data.getTopic_switch();
        news_switch = data.getNews_switch();
        state = data.getState();
        member_name = data.getMember_name();
        avatar_url = data.getAvatar_url();
        image_url = data.getImage_url();
        link = data.getLink();
        link_type = data.getLink_type();
        live_url = data.getVideo_url();
        List<String> tabTitleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        // Favorite state is requested here and updates mCbCollection when its response arrives.
        checkCollected();
        switch (type) {
            case "live":
                mIvShow.setVisibility(View.GONE);
                // With typeV at -1 from above, the else branch builds the tabs from the switch
                // values.
                if (typeV == 1) {
                    fragmentList.add(getChartListFragment());
                    // One chat tab titled by the second navigation title; with fewer than two
                    // titles the fragment is added but the title list stays empty.
                    String[] str = data.getNav_titles().toArray(new String[data.getNav_titles().size()]);
                    if (str.length > 1) {
                        tabTitleList.add(str[1]);
                    }

                } else {
                    // Tabs are added in the order live room, chat, topic, each only when its
                    // switch is 0; for example live 0, chat 1, topic 0 gives [live room, topic]
                    // and disables the comment input.
                    if (live_switch == 0) {
                        LiveRoomFragment liveRoomFragment = new LiveRoomFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("id", id);
                        bundle1.putString("url", avatar_url);
                        bundle1.putString("name", member_name);
                        liveRoomFragment.setArguments(bundle1);
                        fragmentList.add(liveRoomFragment);
                        tabTitleList.add("直播室");
                    }
                    if (chat_switch == 0) {
                        fragmentList.add(getChartListFragment());
                        tabTitleList.add("聊天室");
                    }
                    if (chat_switch == 1) {
                        mEtContent.setText("暂未开启评论功能");
                        mEtContent.setEnabled(false);
                        mIvEmoji.setEnabled(false);
                        mIvAdd.setEnabled(false);
                    }
                    if (topic_switch == 0) {
                        fragmentList.add(getWebFragment());
                        tabTitleList.add("话题");
                    }
                }
                mIvContent.setVisibility(View.GONE);
                break;
            // TV gets one schedule fragment and no tab titles; the bottom bar, participant count
            // and cover image are hidden.
            case "tv":
                mIvShow.setVisibility(View.GONE);
                mRlBottom.setVisibility(View.GONE);
                programs = data.getLink();
                fragmentList.add(getPlaybillFragment("tv"));
                mTvNum.setVisibility(View.GONE);
                mIvContent.setVisibility(View.GONE);
                break;
            // Broadcast is like tv but shows the cover image in mIvContent, and makes the count
            // INVISIBLE so it keeps its space.
            case "broadcast":
                mIvShow.setVisibility(View.GONE);
                mRlBottom.setVisibility(View.GONE);
                img_url = data.getImage_url();
                programs = data.getLink();
                PlaybillFragment fragment = getPlaybillFragment("broadcast");
                mTvNum.setVisibility(View.INVISIBLE);
                fragmentList.add(fragment);
                Glide.with(this).load(UrlUtils.addHomeUrl(img_url)).into(mIvContent);
                mIvContent.setVisibility(View.VISIBLE);
                break;
        }

        // The adapter gets the fragment and title lists built above; for tv and broadcast the
        // title list is empty.
        adapter = new LivePagerAdapter(getSupportFragmentManager(), fragmentList, type, tabTitleList);
        mVpContent.setAdapter(adapter);
        mTabTitle.setupWithViewPager(mVpContent);
        mTabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTabTitle.setScrollPosition(tab.getPosition(), 0f, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Switching pages decides whether the bottom bar shows and records the choice in isVisible
        // for the orientation code.
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: a live item with tabs [live room, chat, topic] shows the bar on pages 0
                // and 1 and hides it on page 2, while tv and broadcast show it only on page 1.
                if (!type.equals("tv") && !type.equals("broadcast")) {
                    if (position == 0 || position == 1) {
                        mRlBottom.setVisibility(View.VISIBLE);
                        isVisible = true;
                    } else {
                        isVisible = false;
                        mRlBottom.setVisibility(View.GONE);
                    }
                } else {
                    if (position == 1) {
                        mRlBottom.setVisibility(View.VISIBLE);
                        isVisible = true;
                    } else {
                        isVisible = false;
                        mRlBottom.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Topic tab fragment; its type argument is always "live" and it receives the item id.
     */
    private WebFragment getWebFragment() {
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "live");
        bundle.putInt("id", id);
        webFragment.setArguments(bundle);
        return webFragment;

    }

    /**
     * The parameter becomes the fragment's "type" argument, while the schedule link comes from the
     * programs field, which the caller must set first.
     */
    private PlaybillFragment getPlaybillFragment(String programs) {
        PlaybillFragment playbillFragment = new PlaybillFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", programs);
        bundle.putString("programs", this.programs);
        bundle.putInt("id", id);
        playbillFragment.setArguments(bundle);
        // First-address callback: the fragment reports an address and playback starts on
        // ijkPlayer.
        playbillFragment.getFirstUrl(new PlaybillFragment.GetFirstLiveUrl() {
            @Override
            public void getUrl(String url) {
                Log.e("节目单", url);

                video_url = url;
                ijkPlayer.setVideoURI(Uri.parse(UrlUtils.addHomeUrl(url)));
                ijkPlayer.start();
                // The seek bar is shown only when the full address is longer than 48 characters;
                // for example a 60-character address shows it and a 40-character one hides it.
                if (Uri.parse(UrlUtils.addHomeUrl(url)).toString().length() > 48) {
                    mSeekBar.setVisibility(View.VISIBLE);
                } else {
                    mSeekBar.setVisibility(View.GONE);
                }
                mDanmakuView.resume();
            }
        });
        // Failure callback: with no schedule address the info response's live_url is played,
        // without seeking.
        playbillFragment.getUrlFailed(new PlaybillFragment.GetUrlFailed() {
            @Override
            public void getUrl() {
                video_url = live_url;
                ijkPlayer.setVideoURI(Uri.parse(UrlUtils.addHomeUrl(live_url)));
                mSeekBar.setVisibility(View.GONE);
                mDanmakuView.resume();
            }
        });
        // Selection callback: sets the chosen address and starts through player rather than
        // ijkPlayer; the 48-character rule also toggles both time labels.
        playbillFragment.getUrl(new PlaybillFragment.GetSelectLiveUrl() {
            @Override
            public void getUrl(String url) {
                video_url = url;
                ijkPlayer.setVideoURI(Uri.parse(UrlUtils.addHomeUrl(url)));
                player.start();
                if (Uri.parse(UrlUtils.addHomeUrl(url)).toString().length() > 48) {
                    mSeekBar.setVisibility(View.VISIBLE);
                    mTvEndTime.setVisibility(View.VISIBLE);
                    mTvStartTime.setVisibility(View.VISIBLE);
                } else {
                    mSeekBar.setVisibility(View.GONE);
                    mTvEndTime.setVisibility(View.GONE);
                    mTvStartTime.setVisibility(View.GONE);
                }
                mDanmakuView.resume();
                Log.d("PLAY_BILL_CONTENT", "-----Neo-live:" + Uri.parse(UrlUtils.addHomeUrl(url)));
            }
        });

        return playbillFragment;
    }

    private ChartListFragment getChartListFragment() {
        ChartListFragment chartListFragment1 = new ChartListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        chartListFragment1.setArguments(bundle);
        return chartListFragment1;
    }

    /**
     * Sizes the video view from screen width, wires its error toast, creates the PlayerManager
     * with its state listener and binds seeking to both player and overlay.
     */
    private void initIjk() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ijkPlayer.getLayoutParams();
        params.width = MyUtils.getScreenWidth(this);
        // Integer arithmetic; for example a 1080-pixel width gives 1080*233/414 = 607 pixels of
        // height.
        params.height = params.width * 233 / 414;
        ijkPlayer.setLayoutParams(params);
        ijkPlayer.setAspectRatio(0);
        ijkPlayer.setHudView(mTableLayout);

        if (url_paht != null && !url_paht.isEmpty() && type.equals("live")) {

            ijkPlayer.setVideoURI(Uri.parse(UrlUtils.addHomeUrl(url_paht)));
        }
        ijkPlayer.start();
        // Shows a toast and returns false, reporting the error as not handled.
        ijkPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                ToastUtil.showToast("ERROR");
                return false;
            }
        });
        player = new PlayerManager(this);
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

            // Buffering pauses the overlay so comments do not move while the video is stalled.
            @Override
            public void onLoading() {
                mProgress.setVisibility(View.VISIBLE);
                mTvLoading.setVisibility(View.VISIBLE);
                mTvLoading.setText("正在缓冲...");
                mDanmakuView.pause();
            }

            @Override
            public void onPlay() {
                Log.d(APIConstants.LOG_TAG, "onPlay");
                mDanmakuView.resume();
                mProgress.setVisibility(View.GONE);
                mTvLoading.setVisibility(View.GONE);

                // The bar's maximum is the duration; a duration of 0 or less hides the seek bar
                // and both time labels.
                mSeekBar.setMax(ijkPlayer.getDuration());

                if (ijkPlayer.getDuration() > 0) {
                    mSeekBar.setVisibility(View.VISIBLE);
                    mTvStartTime.setVisibility(View.VISIBLE);
                    mTvEndTime.setVisibility(View.VISIBLE);
                    mTvEndTime.setText(TimeUtils.formatTime(ijkPlayer.getDuration()));
                } else {
                    mSeekBar.setVisibility(View.GONE);
                    mTvStartTime.setVisibility(View.GONE);
                    mTvEndTime.setVisibility(View.GONE);
                }
                // Schedules MyTask2 on timer2 to run now and then every 10 ms.
                timer2.schedule(new MyTask2(), 0, 10);
            }
        });
        // Initial seek bar visibility; state still holds its default here, and the onPlay and
        // playbill callbacks change it later.
        if (state == 3) {
            mSeekBar.setVisibility(View.VISIBLE);
            mTvEndTime.setVisibility(View.VISIBLE);
            mTvStartTime.setVisibility(View.VISIBLE);

        } else {
            mSeekBar.setVisibility(View.GONE);
            mTvEndTime.setVisibility(View.GONE);
            mTvStartTime.setVisibility(View.GONE);
        }

        // Progress is stored only for user drags, so timer updates do not overwrite it; on release
        // the player and overlay are sought to the same position so comments stay in line with the
        // video.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                    seek = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ijkPlayer.seekTo(seek);
                mDanmakuView.seekTo((long) seek);
            }
        });

    }

    /**
     * Fetches a stream list and copies the video address of the entry with the given id into
     * liveInfoBean; when several match, the last one wins.
     */
    private void loadNNTVList() {
        String url = String.format("%s", "http://tvapp.example/api/tt_live.php?type=1");
        Log.d(APIConstants.LOG_TAG, url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(APIConstants.LOG_TAG, result);
                NNTVBean bean = new Gson().fromJson(result, NNTVBean.class);
                Log.d(APIConstants.LOG_TAG, bean.getStatus());
                if (bean.getStatus().equals("1")) {
                    if (bean.getResult() != null) {
                        Log.d(APIConstants.LOG_TAG, "find mashan live url...");
                        for (int i = 0; i < bean.getResult().size(); i++) {
                            if (bean.getResult().get(i).getId().equals("3277494")) {

                                liveInfoBean.getData().setVideo_url(bean.getResult().get(i).getVideo_url());
                                Log.d(APIConstants.LOG_TAG, "update video_url to " + bean.getResult().get(i).getVideo_url());
                            }
                        }
                    }
                }
                // Runs after any successful response, matched or not, so the page is built; on a
                // network error only a toast is shown and info_init is not called.
                info_init();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.d(APIConstants.LOG_TAG, ex.getMessage());
                showToast("网络连接失败，请重试");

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
     * Fills title, summary and count, builds the tabs, sets overlay visibility and the video
     * source from liveInfoBean.
     */
    private void info_init() {
        mTvTitle.setText(liveInfoBean.getData().getTitle());
        mTvContent.setText(liveInfoBean.getData().getSummary());
        mTvNum.setText(liveInfoBean.getData().getClicks() + "参与");
        init(liveInfoBean);
        // comment_switch 0 ticks the danmaku checkbox and shows the overlay; any other value hides
        // it.
        if (liveInfoBean.getData().getComment_switch() == 0) {
            mCbDanmaku.setChecked(true);
            mDanmakuView.show();
        } else {
            mDanmakuView.hide();
        }
        Log.d(APIConstants.LOG_TAG, "live_url=" + liveInfoBean.getData().getLive_url());
        Log.d(APIConstants.LOG_TAG, "video_url=" + liveInfoBean.getData().getVideo_url());
        // With no source yet and no video address, the loading views are hidden and the cover
        // image is shown instead of video.
        if (url_paht == null || url_paht.isEmpty()) {
            if (liveInfoBean.getData().getVideo_url() == null || liveInfoBean.getData().getVideo_url().isEmpty()) {
                mProgress.setVisibility(View.GONE);
                mTvLoading.setVisibility(View.GONE);
                Glide.with(this).load(UrlUtils.addHomeUrl(liveInfoBean.getData().getImage_url())).into(mIvContent);
                mIvContent.setVisibility(View.VISIBLE);
            } else {
                url_paht = liveInfoBean.getData().getVideo_url();
                ijkPlayer.setVideoURI(Uri.parse(UrlUtils.addHomeUrl(url_paht)));
            }
        }
    }

    // 获取视频信息, 视频地址为空时从直播列表中查找
    private void toAskUrl(int id) {
        String url = String.format("%s&id=%d", "http://portal.example/api/videos/info?site_id=1", id);
        Log.d(APIConstants.LOG_TAG, url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                liveInfoBean = new Gson().fromJson(result, LiveInfoBean.class);
                // Any status other than 200 leaves the page unbuilt; an empty video address is
                // first looked up in the stream list, and info_init then runs from that callback.
                if (liveInfoBean.getStatus_code() == 200) {
                    if (liveInfoBean.getData().getVideo_url().length() == 0) {
                        loadNNTVList();
                    } else {
                        info_init();
                    }


                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("网络连接失败，请重试");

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
     * Loads the same bean shape from the contents endpoint and builds title and tabs through init,
     * without setting a video source or overlay visibility.
     */
    private void toTvUrl(int id) {
        RequestParams requestParams = new RequestParams("http://cms.example/api/contents/info?id=" + id);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                liveInfoBean = new Gson().fromJson(result, LiveInfoBean.class);
                if (liveInfoBean.getStatus_code() == 200) {

                    mTvTitle.setText(liveInfoBean.getData().getTitle());

                    mTvContent.setText(liveInfoBean.getData().getSummary());

                    Log.e("55555555", liveInfoBean.getData().getTitle());
                    init(liveInfoBean);
                    liveInfoBean.getData().getComment_switch();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("错误信息", ex.toString());
                showToast("网络连接失败，请重试");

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
     * Maps three channel names to fixed schedule JSON addresses; any other name returns the empty
     * string.
     */
    private String getProgramsList(String name) {

        switch (name) {
            case "新闻综合频率":
                return "http://media.example/lj3NRe2/epg.json";
            case "南昌交通广播":
                return "http://media.example/39DVcpv/epg.json";
            case "经济生活频率":
                return "http://media.example/S01iY7g/epg.json";
            default:
                return "";
        }

    }

    /**
     * Sets the favorite checkbox from the server: 200 ticks it, 401 and 404 clear it, and other
     * codes or errors leave it unchanged.
     */
    private void checkCollected() {
        String url = "https://cms.example/api/favorites/exist?content_id=" + id + "&token=" + PreferencesUtil.getToken(this);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CheckCodeEntity entity = new Gson().fromJson(result, CheckCodeEntity.class);
                if(entity!=null) {
                    switch (entity.getStatus_code()) {
                        case 200:
                            mCbCollection.setChecked(true);
                            break;
                        case 401:
                            mCbCollection.setChecked(false);
                            break;
                        case 404:
                            mCbCollection.setChecked(false);
                            break;
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }

        });

    }

    /**
     * Reports leaving to the server, then finishes the same way whether the request succeeds or
     * fails; typeSite 1 opens HomeActivity first.
     */
    private void toLeave() {
        RequestParams params = new RequestParams("http://cms.example/api/lives/leave?id=" + id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (typeSite == 1) {
                    startActivity(new Intent(NeoLiveActivity.this, HomeActivity.class));
                    finish();
                } else {
                    finish();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (typeSite == 1) {
                    startActivity(new Intent(NeoLiveActivity.this, HomeActivity.class));
                    finish();
                } else {
                    finish();
                }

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
     * Hides the keyboard, then posts content as a text comment; the caller clears the editor right
     * after this returns, without waiting for the response.
     */
    private void sendComments(String content) {
        InputMethodManager imm = (InputMethodManager) mEtContent.getContext().getSystemService(INPUT_METHOD_SERVICE);
        //强制隐藏键盘
        imm.hideSoftInputFromWindow(mEtContent.getApplicationWindowToken(), 0);
        try {
            // Encoding keeps spaces, ampersands and emoji from breaking the query; for example "a
            // b&c" becomes "a+b%26c". If encoding throws, the raw text is sent.
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = String.format("%s&id=%d&type=%s&content=%s&token=%s",
                "https://portal.example/api/comments/create?site_id=1",
                id, "video", content, PreferencesUtil.getToken(this));
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                // 200 closes the editor, restores the bar and clears mEtContent; 401 wipes
                // preferences and opens login; other codes close the editor with an error toast.
                switch (baseBean.getStatus_code()) {
                    case 200:
                        mRlBottom.setVisibility(View.VISIBLE);
                        mRelativeLayout_xiepinglun.setVisibility(View.GONE);//评论布局
                        ToastUtil.showToast("发送成功");
                        mEtContent.setText("");
                        if (emojiBoard.getVisibility() == View.VISIBLE)
                            emojiBoard.setVisibility(View.GONE);
                        break;
                    case 401:
                        ToastUtil.showToast("登录超时,请重新登录");
                        PreferencesUtil.clearall(ZSNCApplication.getContext());
                        startActivity(new Intent(NeoLiveActivity.this, LoginOrRegisterActivity.class));
                        break;
                    default:
                        ToastUtil.showToast("发送失败请重试");
                        mRlBottom.setVisibility(View.VISIBLE);
                        mRelativeLayout_xiepinglun.setVisibility(View.GONE);//评论布局
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("发送失败请重试");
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
     * Prepares the overlay with an empty parser and mContext; prepare completes through the
     * prepared callback.
     */
    private void initDanmaku() {
        if (mDanmakuView != null) {

            BaseDanmakuParser parser = getDefaultDanmakuParser();
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    // Drawing and comment polling start only once the view is prepared, so polling
                    // never begins if prepare does not complete.
                    mDanmakuView.start();
                    setTimerCirculation();
                }
            });
            mDanmakuView.prepare(parser, mContext);
            mDanmakuView.enableDanmakuDrawingCache(true);
            // Hidden at start; info_init or the danmaku checkbox shows it.
            mDanmakuView.hide();
        }
    }

    /**
     * Parser that yields an empty collection; every overlay entry is added later through
     * addDanmaku.
     */
    public static BaseDanmakuParser getDefaultDanmakuParser() {
        return new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
    }

    /**
     * Shares the item's share link, title, subtitle and image; liveInfoBean and its data must
     * already be loaded.
     */
    public void setShareMessage() {
        String shareUrl = liveInfoBean.getData().getContent_urls().getShare();
        CommentShare share = new CommentShare(this, shareUrl, liveInfoBean.getData().getTitle(), liveInfoBean.getData().getSubtitle(), UrlUtils.addHomeUrl(liveInfoBean.getData().getImage_url()));
        share.shareMessage();
    }

    /**
     * Adds one right-to-left scrolling entry at time, in milliseconds on the overlay timeline; it
     * returns quietly when the factory gives no entry or the view is missing.
     */
    private void addDanmaku(String content, boolean islive, long time) {
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }

        danmaku.text = content;
        danmaku.padding = 10;
        danmaku.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
        danmaku.isLive = islive;
        danmaku.setTime(time);
        // 12sp is converted to pixels for the current screen density.
        danmaku.textSize = MyUtils.sp2px(this, 12);
        danmaku.textColor = Color.WHITE;
        danmaku.textShadowColor = Color.GRAY;
        mDanmakuView.addDanmaku(danmaku);
    }


    /**
     * Builds mContext: at most 8 scrolling lines, overlap prevention for scrolling and top-fixed
     * entries, no duplicate merging, and speed and text scale of 1.2.
     */
    private void findViews() {

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>(16);
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 8); // 滚动弹幕最大显示8行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>(16);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mContext = DanmakuContext.create();
        mContext.setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        getDefaultDanmakuParser();

    }

    /**
     * xUtils routes clicks on these view ids here after injection.
     */
    @Event({R.id.iv_back, R.id.iv_share, R.id.iv_full, R.id.iv_collection,
            R.id.cb_danmaku, R.id.cb_like, R.id.iv_emoji, R.id.iv_emoji1,
            R.id.iv_add, R.id.cb_pause, R.id.rl_content, R.id.rl_loading, R.id.iv_show, R.id.cb_check, R.id.danmaku_content})
    private void setClick(View view) {
        switch (view.getId()) {
            // Taps on the content, the overlay or the loading view toggle the control overlay;
            // showing it restarts the five-second auto-hide.
            case R.id.rl_content:
                if (mRlContent.getVisibility() == View.VISIBLE) {
                    mRlContent.setVisibility(View.INVISIBLE);
                } else {
                    mRlContent.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 5000);
                }
                break;
            case R.id.danmaku_content:
                if (mRlContent.getVisibility() == View.VISIBLE) {
                    mRlContent.setVisibility(View.INVISIBLE);
                } else {
                    mRlContent.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 5000);
                }
                break;
            case R.id.rl_loading:
                if (mRlContent.getVisibility() == View.VISIBLE) {
                    mRlContent.setVisibility(View.INVISIBLE);
                } else {
                    mRlContent.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 5000);
                }
                break;
            case R.id.iv_back:
                // Back in landscape returns to portrait, restoring the bottom bar only if the tab
                // wants it; in portrait it finishes.
                int phoneOrientation = this.getResources().getConfiguration().orientation;
                if (Configuration.ORIENTATION_LANDSCAPE == phoneOrientation) {
                    if (isVisible)
                        mRlBottom.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//转屏
                } else {
                    finish();
                }
                break;
            case R.id.iv_show:
                // Opens WebActivity with the item's link and type "upload".
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("link", link);
                intent.putExtra("type", "upload");
                startActivity(intent);
                break;
            case R.id.iv_add:
                gridViewDialog();
                break;
            case R.id.iv_collection:
                // The checkbox has already toggled when the click arrives, so its state is the
                // action requested.
                if (mCbCollection.isChecked()) {
                    toCollect();
                } else {
                    cancelCollect();
                }
                break;
            case R.id.iv_emoji:
                // Writing requires a stored token; without one a login prompt opens and the editor
                // does not.
                if (StringUtil.isEmpty(PreferencesUtil.getToken(this))) {
                    Toast.makeText(this, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginOrRegisterActivity.class));
                    return;
                }

                mRlBottom.setVisibility(View.GONE);
                mRelativeLayout_xiepinglun.setVisibility(View.VISIBLE);
                mEditText_xiepinglun.setFocusable(true);
                mEditText_xiepinglun.setFocusableInTouchMode(true);
                mEditText_xiepinglun.requestFocus();
                InputMethodManager imm = (InputMethodManager) mEditText_xiepinglun.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText_xiepinglun, 0);
                break;
            case R.id.iv_emoji1:
                Log.e("22222222222", "11111111111");
                index = 1;
                emojiBoard.setVisibility(emojiBoard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.cb_pause:
                // The pause checkbox pauses or resumes player and overlay together; onResume
                // honours it.
                if (mCbPause.isChecked()) {
                    ijkPlayer.pause();
                    mDanmakuView.pause();
                } else {
                    ijkPlayer.start();
                    mDanmakuView.resume();
                }
                break;
            case R.id.cb_like:
                if (mCbLike.isChecked()) {
                    // Only a tick adds drawables to mVlike, twelve calls with indices 1 to 5 then
                    // 0, twice.
                    mVlike.addDrawables(1);
                    mVlike.addDrawables(2);
                    mVlike.addDrawables(3);
                    mVlike.addDrawables(4);
                    mVlike.addDrawables(5);
                    mVlike.addDrawables(0);
                    mVlike.addDrawables(1);
                    mVlike.addDrawables(2);
                    mVlike.addDrawables(3);
                    mVlike.addDrawables(4);
                    mVlike.addDrawables(5);
                    mVlike.addDrawables(0);
                    flag = 1;
                } else {
                    flag = 0;
                }
                // setLike is called for both directions, with flag telling the server which.
                setLike();
                break;
            case R.id.cb_danmaku:
                if (mCbDanmaku.isChecked()) {
                    mDanmakuView.show();
                } else {
                    mDanmakuView.hide();
                }
                break;
            case R.id.cb_check:
                if (mCbCheck.isChecked()) {
                    mTvContent.setVisibility(View.GONE);
                    mTvTitle.setVisibility(View.GONE);
                } else {
                    mTvContent.setVisibility(View.VISIBLE);
                    mTvTitle.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_full:
                changeOrientation();
                break;
            case R.id.iv_share:
                // Sharing needs the info response; until it arrives the tap does nothing.
                if (liveInfoBean == null || liveInfoBean.getData() == null) {
                    break;
                }
                ViewUtils.sharePopWindow(this, rel, liveInfoBean.getData().getTitle().toString(), image_url, liveInfoBean.getData().getSummary(), typeName, liveInfoBean.getData().getTime(), this.getClass().getName(), liveInfoBean.getData().getId(), liveInfoBean.getData().getContent_urls().getShare());

                break;
        }

    }

    /**
     * Back order: an open emoji board closes first, landscape returns to portrait next, and only
     * then does the screen leave.
     */
    @Override
    public void onBackPressed() {
        if (emojiBoard.getVisibility() == View.VISIBLE) {
            emojiBoard.setVisibility(View.GONE);
        } else {
            int phoneOrientation = this.getResources().getConfiguration().orientation;
            if (Configuration.ORIENTATION_LANDSCAPE == phoneOrientation) {

                if (isVisible)
                    mRlBottom.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//转屏
            } else {
                switch (type) {
                    case "live":
                        finish();

                        break;
                    case "broadcast":
                        // Broadcast returns result code 1 with the last played address, title and
                        // image when the info response has arrived, then finishes.
                        if (liveInfoBean != null) {
                            Intent intent2 = new Intent();
                            intent2.putExtra("url", video_url);
                            intent2.putExtra("title", liveInfoBean.getData().getTitle());
                            intent2.putExtra("image", liveInfoBean.getData().getImage_url());
                            setResult(1, intent2);
                        }
                        finish();
                        break;
                    default:
                        if (typeSite == 1) {
                            startActivity(new Intent(this, HomeActivity.class));
                            finish();
                        } else {
                            finish();
                        }
                        break;
                }

            }
        }
    }

    /**
     * Layout follows the display rotation, not newConfig: 90 and 270 fill the parent and go full
     * screen, 0 restores a 203dp player, and 180 leaves the layout as it was.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ijkPlayer.setLayoutParams(params);
                // The same params object is given to player and overlay, so both always cover the
                // same area.
                mDanmakuView.setLayoutParams(params);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                InputMethodManager imm = (InputMethodManager) mTextView_cancel.getContext().getSystemService(INPUT_METHOD_SERVICE);
                //强制隐藏键盘
                imm.hideSoftInputFromWindow(mTextView_cancel.getApplicationWindowToken(), 0);
                mRlBottom.setVisibility(View.GONE);
                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                break;
            case Surface.ROTATION_0:
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ijkPlayer.getLayoutParams();
                params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params1.height = MyUtils.dp2px(203, this);
                ijkPlayer.setLayoutParams(params1);
                mDanmakuView.setLayoutParams(params1);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /**
     * Only requests the new orientation and sets scale type and bar visibility; the layout change
     * happens in onConfigurationChanged.
     */
    public void changeOrientation() {
        int phoneOrientation = this.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == phoneOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//转屏
            if (isVisible) {
                mRlBottom.setVisibility(View.VISIBLE);
                player.setScaleType("fitXY");
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//转屏

            mRlBottom.setVisibility(View.GONE);
            mRelativeLayout_xiepinglun.setVisibility(View.GONE);
            player.setScaleType("16:9");
        }
    }


    /**
     * Stops and releases ijkPlayer, stops the PlayerManager and releases the overlay; called from
     * onDestroy after the timers are cancelled.
     */
    private void ReleasePlayer() {
        if (ijkPlayer != null) {
            ijkPlayer.stopPlayback();
            ijkPlayer.stopBackgroundPlay();
            ijkPlayer.release(true);
        }

        if (player != null) {
            player.stop();
        }

        if (mDanmakuView != null)
            mDanmakuView.release();
    }

    /**
     * Resumes only after a pause recorded by onPause and only if the user has not ticked the pause
     * checkbox.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!mCbPause.isChecked() && isPause) {
            if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
                mDanmakuView.resume();
            }
            ijkPlayer.start();
        }

    }

    /**
     * The video always pauses; isPause is set only when the overlay was prepared.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ijkPlayer.pause();
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
            isPause = true;
        }

    }


    /**
     * Timers are cancelled first so no task posts to mHandler while the player and overlay are
     * released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
        ReleasePlayer();
    }

    /**
     * Requests the first 100 non-admin comments, rebuilds the overlay from them and records
     * lastId.
     */
    private void getChartList() {
        String url = "http://cms.example/api/comments/list?content_type=1&content_id=" + id + "&is_admin=0&page_size=100&page=1";
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                liveRoom = new Gson().fromJson(result, ChartBean.class);
                // Without status 200 and at least one entry nothing changes and isGetNew stays
                // false, so the next tick requests the full list again.
                if (liveRoom.getStatus_code() == 200 && liveRoom.getData() != null && !liveRoom.getData().isEmpty()) {

                    // Clears the overlay so a repeat full load does not show entries twice.
                    mDanmakuView.clear();
                    if (state == 3) {
                        for (int i = 0; i < liveRoom.getData().size(); i++) {
                            // A usable diff_time places the entry at that time, for example
                            // "15000" at 15000 ms; empty, null or "(null)" places it 1200 ms past
                            // the current overlay time.
                            if (liveRoom.getData().get(i).getDiff_time() != null && !liveRoom.getData().get(i).getDiff_time().isEmpty() && !liveRoom.getData().get(i).getDiff_time().equals("(null)"))
                                addDanmaku(liveRoom.getData().get(i).getContent(), false, Long.parseLong(liveRoom.getData().get(i).getDiff_time()));
                            else
                                addDanmaku(liveRoom.getData().get(i).getContent(), false, mDanmakuView.getCurrentTime() + 1200);
                        }
                    } else {
                        // Live items are added from a background thread, each 1200 ms ahead of the
                        // current overlay time, with a random pause of 0 to 299 ms between
                        // entries.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < liveRoom.getData().size(); i++) {
                                    int max = 300;
                                    Random ran2 = new Random();
                                    int s = ran2.nextInt(max);

                                    addDanmaku(liveRoom.getData().get(i).getContent(), true, mDanmakuView.getCurrentTime() + 1200);

                                    try {
                                        Thread.sleep(s);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();
                    }
                    // The first entry's id becomes last_id for the next incremental poll.
                    lastId = liveRoom.getData().get(0).getId();
                    isGetNew = true;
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

    /**
     * Asks for comments after lastId and adds them to the overlay without clearing it, using the
     * same timing rules as getChartList.
     */
    private void getChartNewList() {
        String url2 = "http://cms.example/api/comments/owns?content_id=" + id + "&content_type=1&last_id=" + lastId;

        RequestParams requestParams2 = new RequestParams(url2);
        x.http().get(requestParams2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                liveRoom2 = new Gson().fromJson(result, ChartBean.class);
                if (liveRoom2.getStatus_code() == 200 && liveRoom2.getData() != null && !liveRoom2.getData().isEmpty()) {
                    if (state == 3) {
                        for (int i = 0; i < liveRoom2.getData().size(); i++) {

                            if (liveRoom2.getData().get(i).getDiff_time() != null && !liveRoom2.getData().get(i).getDiff_time().isEmpty() && !liveRoom2.getData().get(i).getDiff_time().equals("(null)"))
                                addDanmaku(liveRoom2.getData().get(i).getContent(), false, Long.parseLong(liveRoom2.getData().get(i).getDiff_time()));
                            else
                                addDanmaku(liveRoom2.getData().get(i).getContent(), false, mDanmakuView.getCurrentTime() + 1200);
                        }
                    } else {
                        // The list is captured in a final local so the thread keeps this
                        // response's entries even if a later poll replaces liveRoom2.
                        final List<ChartBean.Data> comments = liveRoom2.getData();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < comments.size(); i++) {
                                    int max = 300;
                                    Random ran2 = new Random();
                                    int s = ran2.nextInt(max);

                                    addDanmaku(comments.get(i).getContent(), true, mDanmakuView.getCurrentTime() + 1200);


                                    try {
                                        Thread.sleep(s);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();
                    }
                    // Only a non-empty response moves lastId, so an empty poll asks again from the
                    // same point.
                    lastId = liveRoom2.getData().get(0).getId();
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

    /**
     * Runs on the timer thread and only posts message 1, so the request starts from the main
     * thread.
     */
    private class MyTask extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);

        }
    }

    /**
     * Posts message 2 for the time label and sets the seek bar progress from the PlayerManager
     * position.
     */
    private class MyTask2 extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(2);
            if (player != null)
                mSeekBar.setProgress(player.getCurrentPosition());

        }
    }

    /**
     * First poll after 1 ms, then every 5000 ms at a fixed rate.
     */
    private void setTimerCirculation() {
        timer.scheduleAtFixedRate(new MyTask(), 1, 5000);
    }

    /**
     * Handles the listeners set in onCreate: opening the editor, the emoji toggle, cancel and
     * send.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_content:
                if (StringUtil.isEmpty(PreferencesUtil.getToken(this))) {
                    Toast.makeText(this, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginOrRegisterActivity.class));
                    return;
                }
                mRlBottom.setVisibility(View.GONE);
                mRelativeLayout_xiepinglun.setVisibility(View.VISIBLE);
                mEditText_xiepinglun.setFocusable(true);
                mEditText_xiepinglun.setFocusableInTouchMode(true);
                mEditText_xiepinglun.requestFocus();
                InputMethodManager imm = (InputMethodManager) mEditText_xiepinglun.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText_xiepinglun, 0);
                break;
            case R.id.iv_emoji1:
                index = 1;
                emojiBoard.setVisibility(emojiBoard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            // Cancel discards the draft, closes editor, keyboard and emoji board, and restores the
            // bottom bar.
            case R.id.myTextView_pinglun_cancel:
                mEditText_xiepinglun.setText("");
                mRlBottom.setVisibility(View.VISIBLE);
                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                InputMethodManager imm2 = (InputMethodManager) mTextView_cancel.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(mTextView_cancel.getApplicationWindowToken(), 0); //强制隐藏键盘
                if (emojiBoard.getVisibility() == View.VISIBLE)
                    emojiBoard.setVisibility(View.GONE);
                break;
            // The editor is cleared as soon as the request starts; sendComments keeps its own copy
            // of the text.
            case R.id.myTextView_pinglun_go:
                sendComments(mEditText_xiepinglun.getText().toString());
                mEditText_xiepinglun.setText("");
                break;
        }
    }


    /**
     * Shows a centred 250dp dialog offering camera, gallery or cancel; each button dismisses it
     * first.
     */
    private void gridViewDialog() {
        View view = View.inflate(this, R.layout.theme_ask_pic_dialog, null);
        // The dialog is shown first and its content then replaced with the inflated view.
        dialog = new AlertDialog.Builder(this).show();

        // 1. setTitle
        dialog.setTitle("请选择");

        // 2. setContentView,否则显示默认自带的布局
        dialog.setContentView(view);

        // 3. 设置显示位置，居中
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;

        // 4. 显示宽度为250dp
        params.width = MyUtils.dip2px(this, 250);
        dialog.getWindow().setAttributes(params);

        Button camera = (Button) view.findViewById(R.id.camera);
        Button photo = (Button) view.findViewById(R.id.photo);
        Button cancel = (Button) view.findViewById(R.id.pic_cancel);


        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The camera needs both permissions; if any is missing they are requested with
                // PRM_CAMERA and the camera does not open.
                if (EasyPermissions.hasPermissions(NeoLiveActivity.this, perms)) {
                    takeCamera();

                } else {
                    EasyPermissions.requestPermissions(NeoLiveActivity.this, "需要相关手机权限", PRM_CAMERA, perms);
                }
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The gallery needs only the write permission, requested with PRM_WRITE when
                // missing.
                if (EasyPermissions.hasPermissions(NeoLiveActivity.this, perms1)) {
                    takePhoto();
                } else {
                    EasyPermissions.requestPermissions(NeoLiveActivity.this, "需要读写权限", PRM_WRITE, perms1);
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void takePhoto() {
        //用户从图库选择图片
        Intent intent = new Intent();
        // Picks an image from the media store; the chosen Uri arrives in onActivityResult under
        // PHOTO_CAMERA.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        //将选择好的图片返回到当前界面
        startActivityForResult(intent, PHOTO_CAMERA);
    }

    private void takeCamera() {
        //启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each shot is written to the same image.jpg in external storage, and tempUri is kept
        // because onActivityResult reads the path from it rather than from the result intent.
        File file = new File(Environment.getExternalStorageDirectory(), "image.jpg");
        tempUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(intent, TAKE_CAMERA);
    }

    //获取图片路径
    private String getPath(Uri uri) {
        // Resolves a content Uri through the media store DATA column and a file Uri through its
        // path; any other scheme, or a null Uri, gives null.
        String path = null;
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            cursor.moveToFirst();
            path = cursor.getString(0);
            cursor.close();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled pick or shot is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_CAMERA:
                    String path1 = getPath(tempUri);
                    uploadImage(path1);
                    break;
                case PHOTO_CAMERA:
                    Uri uri = data.getData();
                    String path2 = getPath(uri);
                    uploadImage(path2);
                    break;

            }
        }
    }

    /**
     * Compresses the picked image and uploads it as multipart field "image_file"; a 200 reply
     * wraps the returned address in an UploadBody and posts it as an image comment.
     */
    private void uploadImage(String uri) {
        String url = "https://cms.example/api/files/upload?token=" + PreferencesUtil.getToken(this);
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        // 压缩图片
        String path = Environment.getExternalStorageDirectory().getPath() + "/image1.jpg";
        // The compressed copy, image1.jpg in external storage, is what gets uploaded, and each
        // upload overwrites it.
        ImageUtils.compressImage(uri, path, 30);
        params.addBodyParameter("image_file", new File(path));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UploadBean uploadBean = new Gson().fromJson(result, UploadBean.class);
                // The body holds one item of type "1" whose url is the uploaded address with the
                // home prefix added.
                if (uploadBean.getStatus_code() == 200) {
                    UploadBody body = new UploadBody();
                    List<UploadBody.Items> itemsList = new ArrayList<>();
                    UploadBody.Items items = new UploadBody.Items();
                    items.setType("1");
                    items.setUrl(UrlUtils.addHomeUrl(uploadBean.getData()));
                    itemsList.add(items);
                    body.setItems(itemsList);
                    Gson gson = new Gson();
                    String json = gson.toJson(body);
                    sendCommentsImage(json);
                } else {
                    showToast(uploadBean.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("发生错误请重试");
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
     * Posts an image comment: the query carries an empty content, and the JSON body from
     * uploadImage carries the image.
     */
    private void sendCommentsImage(String json) {
        String url = "https://cms.example/api/comments/create?"
                + "site_id=1&content_id=" + id + "&content=&content_type=" + "1&token=" + PreferencesUtil.getToken(this);
        RequestParams params = new RequestParams(url);
        params.setBodyContent(json);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean uploadBean = new Gson().fromJson(result, BaseBean.class);
                // 200 confirms and closes the emoji board, 401 wipes preferences and opens login,
                // and other codes show the server message.
                switch (uploadBean.getStatus_code()) {
                    case 200:
                        ToastUtil.showToast("发送成功");
                        if (emojiBoard.getVisibility() == View.VISIBLE)
                            emojiBoard.setVisibility(View.GONE);
                        break;
                    case 401:
                        ToastUtil.showToast("登录超时,请重新登录");
                        PreferencesUtil.clearall(ZSNCApplication.getContext());
                        startActivity(new Intent(NeoLiveActivity.this, LoginOrRegisterActivity.class));
                        break;
                    default:
                        ToastUtil.showToast(uploadBean.getMessage());
                        break;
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

}
