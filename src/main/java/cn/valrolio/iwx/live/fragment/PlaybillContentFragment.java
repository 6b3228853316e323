/*
 * Shows a channel's programme schedule, passed in through arguments, and lets the user play,
 * subscribe to or unsubscribe from entries. When a login token is stored, the schedule is first
 * merged with the user's subscriptions from the server, marking entries with matching start times
 * as checked; otherwise it is shown as is. In both cases the list scrolls to the entry airing now.
 * Tapping an entry resolves a stream address and hands it to the listener the host set through
 * setAdapterClick. A Timer started in onResume posts to a main-thread Handler every 30 seconds to
 * redraw the rows, and onDestroy stops it.
 */
package cn.valrolio.iwx.live.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.ZSNCApplication;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.adapter.PlayBillContentAdapter;
import cn.valrolio.iwx.bean.BaseBean;
import cn.valrolio.iwx.bean.LiveUrlBean;
import cn.valrolio.iwx.bean.PlayBillBean;
import cn.valrolio.iwx.bean.ProgramsListBean;
import cn.valrolio.iwx.fagment.BaseV4Fragment;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.LiveUrlUtils;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.TimeUtils;
import cn.valrolio.iwx.utils.ToastUtil;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 播放单详情
 */

public class PlaybillContentFragment extends BaseV4Fragment {

    @ViewInject(R.id.rv_content)
    RecyclerView mRvContent;
    private PlayBillContentAdapter adapter;
    /**
     * Content id from the arguments, sent with subscribe requests.
     */
    private int content_id;
    /**
     * Raw type argument; a missing value becomes the text null, which maps to type 1 below.
     */
    private String types;
    private int type;   //0：电视，1：电台
    /**
     * Schedule passed in the arguments; getProgramsList sets check flags on its entries.
     */
    private ArrayList<PlayBillBean.Data> groups;
    private GetAdaptetClickListener listener;
    private Timer timer;
    /**
     * Taken from the first schedule entry and used for every request, so all entries are treated
     * as one channel.
     */
    private String channelid;   //栏目id

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void initView(View layout) {
        x.view().inject(this, layout);
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PlayBillContentAdapter();
        mRvContent.setAdapter(adapter);
        if (getArguments() != null) {
            content_id = getArguments().getInt("id");
            types = "" + getArguments().getString("type");
            groups = (ArrayList<PlayBillBean.Data>) getArguments().getSerializable("list");
            if (groups != null && !groups.isEmpty()) {
                channelid = groups.get(0).getLiveid();
                Log.d(APIConstants.LOG_TAG, String.format("id=%d, type=%s, size=%d", content_id, types, groups.size()));
                // Logged-in users see the list only after the subscription request returns; a null
                // or empty token shows it at once without marks.
                if (PreferencesUtil.getToken(getContext()) != null && PreferencesUtil.getToken(getContext()).isEmpty() == false) {
                    getProgramsList(channelid);
                } else {
                    adapter.setNewData(groups);
                    adapter.notifyDataSetChanged();
                    mRvContent.scrollToPosition(getNowPos());
                }
            }
        }
        // Any value other than tv, including null, gives type 1; type is read only in the
        // subscribe handler.
        if ("tv".equals(types)) {
            type = 0;
        } else {
            type = 1;
        }

        adapter.setOnItemClick(new PlayBillContentAdapter.OnAdapterClickListener() {    //item点击事件
            @Override
            public void onClick(int pos, boolean isLive) {
                try {
                    // Start and end times are passed so a non-live entry can be requested as a
                    // time range.
                    getLiveUrl(isLive, adapter.getData().get(pos).getStart_time(), adapter.getData().get(pos).getEnd_time());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelSubscribe(int pos) {
                // Only a null token sends the user to login here; the request itself carries the
                // token.
                if (PreferencesUtil.getToken(getContext()) != null) {
                    deletePrograms(channelid, adapter.getData().get(pos).getStart_time());
                } else {
                    startActivity(new Intent(getContext(), LoginOrRegisterActivity.class));
                }
            }

            @Override
            public void onCommitSubscribe(int pos) {
                if (PreferencesUtil.getToken(getContext()) != null) {
                    commitPrograms(type, adapter.getData().get(pos).getName(), content_id, channelid, adapter.getData().get(pos).getStart_time());
                } else {
                    startActivity(new Intent(getContext(), LoginOrRegisterActivity.class));
                }
            }
        });
    }

    //定义接口
    public interface GetAdaptetClickListener {
        /**
         * Receives the stream address resolved by getLiveUrl, either the live address or a built
         * playback address.
         */
        void onClick(String url);
    }

    //设置播放地址回调
    public void setAdapterClick(GetAdaptetClickListener listener) {
        // Must be set before an entry is tapped; getLiveUrl calls it on each successful lookup.
        this.listener = listener;
    }

    //取消选中
    public void setCancelSelect() {
        // Does nothing if called before initView has created the adapter.
        if (adapter != null) {
            adapter.cancelSelectItem();
        }
    }

    private void getLiveUrl(final boolean isLive, final String start_time, final String end_time) throws UnsupportedEncodingException {
        // 获取直播地址
        String requestUrl = "http://media-api.example/apiv3.2.3/m3u8.php?token=" + LiveUrlUtils.getLiveToken(channelid, "YOUR_LIVE_APP_ID");
        Log.e("getLiveUrl9999999999", requestUrl);
        // The request token is derived from the channel id by LiveUrlUtils.
        x.http().get(new RequestParams(requestUrl), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LiveUrlBean liveUrlBean = new Gson().fromJson(result, LiveUrlBean.class);
                // Only status 1 produces an address; any other status is ignored without a
                // message.
                switch (liveUrlBean.getStatus()) {
                    case 1:
                        if (isLive) {
                            // A live entry plays the address returned by the server.
                            listener.onClick(liveUrlBean.getAddress());
                        } else {
                            // A non-live entry plays a path built from the returned tss value and
                            // the two times. Each time is converted by TimeUtils.getStringToDate
                            // using the yyyy-MM-dd HH:mm:ss pattern, and the two are joined by a
                            // comma, ending in .m3u8.
                            String purl = "http://live-play.example/" + liveUrlBean.getTss() + "/" +
                                    TimeUtils.getStringToDate(start_time, "yyyy-MM-dd HH:mm:ss") + "," +
                                    TimeUtils.getStringToDate(end_time, "yyyy-MM-dd HH:mm:ss") + ".m3u8";
                            listener.onClick(purl);
                        }
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("网络连接失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //预约节目
    private void commitPrograms(int type, String title, int content_id, String channel_id, String starttime) {
        // Title and start time are URI-encoded because they may hold spaces or non-ASCII
        // characters; channel and time are the same pair used later to delete the subscription and
        // to match it in the list call.
        RequestParams params = new RequestParams("https://api-server.example/api/programs/commit?content_type=" + type + "&title=" + Uri.encode(title) + "&content_id=" + content_id + "&liveid=" + channel_id + "&time=" + Uri.encode(starttime) + "&token=" + PreferencesUtil.getToken(getContext()));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                if (baseBean.getStatus_code() == 200) {
                    // Only redraws the rows; the check flags in the list are not changed by this
                    // method.
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast("预约成功");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("预约失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //取消预约节目
    private void deletePrograms(String channelid, String starttime) {
        // Identified by channel and start time, the same pair sent when subscribing.
        RequestParams params = new RequestParams("https://api-server.example/api/programs/delete?liveid=" + channelid + "&time=" + Uri.encode(starttime) + "&token=" + PreferencesUtil.getToken(getContext()));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                if (baseBean.getStatus_code() == 200) {
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast("取消成功");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("取消失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //节目列表
    private void getProgramsList(String channelid) {
        RequestParams params = new RequestParams("https://api-server.example/api/programs/list?liveid=" + channelid + "&token=" + PreferencesUtil.getToken(getContext()));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProgramsListBean programsListBean = new Gson().fromJson(result, ProgramsListBean.class);
                switch (programsListBean.getStatus_code()) {
                    case 200:
                        // Compares every subscription with every schedule entry by exact
                        // start-time string. A subscribed time equal to an entry's start_time
                        // checks that entry, and a duplicate subscription just sets true again.
                        for (int i = 0; i < programsListBean.getData().size(); i++) {
                            for (int j = 0; j < groups.size(); j++) {
                                if (groups.get(j).getStart_time().equals(programsListBean.getData().get(i).getTime())) {
                                    groups.get(j).setCheck(true);
                                }
                            }
                        }
                        adapter.setNewData(groups);
                        mRvContent.scrollToPosition(getNowPos());
                        break;

                    // The token is no longer accepted, so all stored preferences are cleared and
                    // the login screen opens, and the list is left without data.
                    case 401:
                        ToastUtil.showToast("登录超时,请重新登录");
                        PreferencesUtil.clearall(ZSNCApplication.getContext());
                        startActivity(new Intent(getActivity(), LoginOrRegisterActivity.class));
                        break;

                    // Any other status, like a network error below, still shows the schedule
                    // without marks.
                    default:
                        adapter.setNewData(groups);
                        mRvContent.scrollToPosition(getNowPos());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                adapter.setNewData(groups);
                mRvContent.scrollToPosition(getNowPos());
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
    public void onResume() {
        super.onResume();
        //定时刷新adapter的itme
        setTimerCirculation();
    }

    private void setTimerCirculation() {
        // onResume can run many times; cancelling the old timer keeps only one running.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // First tick after 1 ms, then every 30 seconds; each tick only redraws, it does not reload
        // data.
        timer.scheduleAtFixedRate(new MyTask(), 1, 30 * 1000);
    }

    private class MyTask extends TimerTask {

        @Override
        public void run() {

            mHandler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks; a message already queued may still reach the handler.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Finds the first entry whose start and end clock times include the current time, comparing
     * HHmm values as integers, and returns 0 if none matches or the list is empty. For a start
     * time of the form yyyy-MM-dd 08:30:00, deleting the first 11 characters leaves 08:30:00, and
     * deleting from index 5 leaves 08:30. Removing the colon gives 830; at 09:15 the current value
     * is 915, so an entry from 830 to 1000 matches.
     */
    private int getNowPos() {          //获取正在直播
        for (int i = 0; i < adapter.getData().size(); i++) {
            int s = Integer.valueOf(new SimpleDateFormat("HHmm").format(new Date(System.currentTimeMillis())));
            StringBuilder sb = new StringBuilder(adapter.getData().get(i).getStart_time());
            sb.replace(0, 11, "").replace(5, adapter.getData().get(i).getStart_time().length(), "");
            StringBuilder sb1 = new StringBuilder(adapter.getData().get(i).getEnd_time());
            sb1.replace(0, 11, "").replace(5, adapter.getData().get(i).getStart_time().length(), "");
            int s1 = Integer.valueOf(sb.toString().replaceAll(":", ""));
            int s2 = Integer.valueOf(sb1.toString().replaceAll(":", ""));
            // Both ends are inclusive, so at a shared boundary the earlier entry wins.
            if (s1 <= s && s <= s2) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected int getContentLayoutRes() {
        // Shares the fragment_question layout with NewsFragment; it must provide rv_content.
        return R.layout.fragment_question;
    }

    @Override
    protected void initData() {

    }
}
