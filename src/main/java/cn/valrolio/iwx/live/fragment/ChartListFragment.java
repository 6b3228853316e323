/*
 * Polls the comments for one content id every 5 seconds and shows them in a RecyclerView through
 * ChatListAdapter. A Timer task posts message 1 to a Handler, which starts the HTTP request from
 * the handler's thread. While isGetNew is false, the handler fetches the first comment page and
 * replaces the list. Once that page comes back non-empty, it records the head item's id as lastId
 * and switches to fetching only newer comments, which are put at the top of the list. Polling
 * starts only when arguments are supplied and stops when onDestroy cancels the timer.
 */
package cn.valrolio.iwx.live.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.adapter.ChatListAdapter;
import cn.valrolio.iwx.bean.ChartBean;
import cn.valrolio.iwx.fagment.BaseV4Fragment;
import cn.valrolio.iwx.net.APIConstants;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChartListFragment extends BaseV4Fragment {
    @ViewInject(R.id.rv_content)
    RecyclerView mRvContent;
    private ChatListAdapter adapter;


    private List<ChartBean.Data> dataList;
    private LinearLayoutManager linearLayoutManager;
    private int id;
    private int page = 1;

    private Timer timer;
    /**
     * This stays false until getChartList gets a non-empty page. After that, every tick calls
     * getChartNewList instead.
     */
    private boolean isGetNew = false;
    /**
     * This is the id of the item at the head of the list. It is sent as last_id so the server
     * returns only comments after it.
     */
    private int lastId;




    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (isGetNew){
                        getChartNewList();
                        Log.d("CHART_LIST","----getChartNewList");

                    }else {
                        getChartList();
                        Log.d("CHART_LIST","----getChartList");

                    }
                    break;
            }

        }
    };
    // 后台任务
    private class MyTask extends TimerTask {

        @Override
        public void run() {
            // run executes on the Timer's background thread. Sending a message moves the work over
            // to the handler's thread.
            mHandler.sendEmptyMessage(1);
        }

    }





    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_chart_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        x.view().inject(this, view);
        dataList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(getContext());
        mRvContent.setLayoutManager(linearLayoutManager);
        adapter = new ChatListAdapter(getContext());
        mRvContent.setAdapter(adapter);
        adapter.setNewData(dataList);
        // Without arguments there is no id and no timer is started, so nothing is ever loaded.
        if (getArguments() != null){
            id = getArguments().getInt("id");
            setTimerCirculation();
        }


    }
    private void getChartList() {
        // Nothing in this class changes page, so it is always 1. For example, id 42 builds
        // "&id=42&page=1&host=0&type=video".
        String url = String.format("%s&id=%d&page=%d&host=0&type=video",APIConstants.COMMENT_LIST,id,page);
        Log.d(APIConstants.LOG_TAG, url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ChartBean chartBean = new Gson().fromJson(result, ChartBean.class);
                if (chartBean.getStatus_code()  == 200) {
                    // An empty page leaves isGetNew false, so the next tick calls getChartList
                    // again.
                    if (chartBean.getData().size() > 0){
                        dataList.clear();
                        dataList.addAll(chartBean.getData());
                        adapter.notifyDataSetChanged();
                        // The first item of the reply becomes lastId, the starting point for the
                        // incremental fetch.
                        lastId = chartBean.getData().get(0).getId();
                        isGetNew = true;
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

    private void getChartNewList() {
        // For example, id 42 with lastId 900 asks for content_id=42, content_type=1 and
        // last_id=900.
        String url = "http://comments.example/api/comments/owns?content_id="+id+"&content_type=1&last_id="+lastId;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ChartBean chartBean = new Gson().fromJson(result, ChartBean.class);
                if (chartBean.getStatus_code()  == 200) {
                    // A null or empty reply adds nothing and keeps the old lastId, so the next
                    // poll asks from the same point.
                    if (chartBean.getData() != null&&chartBean.getData().size() > 0&&!chartBean.getData().isEmpty()){
                        for (int i = chartBean.getData().size() - 1; i >= 0; i--) {
                            // The reply is newest first: inserting from its oldest keeps that order
                            // at the head of the list.
                            adapter.addData(0,chartBean.getData().get(i));
                        }

                        adapter.notifyDataSetChanged();

                        // The reply's first element, which is its newest, becomes the new lastId
                        // for the next poll.
                        lastId = chartBean.getData().get(0).getId();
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


    private void setTimerCirculation() {
        timer = new Timer();
        // 每隔5000ms执行一次task
        timer.scheduleAtFixedRate(new MyTask(), 1, 5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null when no arguments were given, because setTimerCirculation was never
        // called.
        if (timer != null){
            timer.cancel();
        }

    }
}
