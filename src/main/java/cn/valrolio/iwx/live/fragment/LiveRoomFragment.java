/*
 * Shows a comment list for one live item in a RecyclerView and keeps it current by polling.
 * initView reads the id, url and name arguments, builds the adapter, fetches the list once and
 * starts a Timer. Every 30 seconds the timer thread posts message 1 to a main-thread Handler,
 * which repeats the same fetch and updates the adapter. onDestroy stops the timer.
 */
package cn.valrolio.iwx.live.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.adapter.LiveRoomAdapter;
import cn.valrolio.iwx.bean.ChartBean;
import cn.valrolio.iwx.fagment.BaseV4Fragment;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 直播间Fragment
 */

public class LiveRoomFragment extends BaseV4Fragment {

    @ViewInject(R.id.rv_content)
    RecyclerView mRvContent;
    /**
     * Never changed here, so every request asks for page 1.
     */
    private int page = 1;
    private int id;
    private String url;
    private String name;
    private LiveRoomAdapter adapter;
    private Timer timer;
    /**
     * Created on the main thread when the fragment is built, so messages sent from the timer
     * thread are handled there, where the adapter can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getChartList();
            }
        }
    };

    @Override
    protected void initView(View layout) {
        x.view().inject(this, layout);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRvContent.setLayoutManager(manager);
        if (getArguments() != null) {
            id = getArguments().getInt("id");
            url = getArguments().getString("url");
            name = getArguments().getString("name");
        }
        // Name and url stay null if no arguments were given.
        adapter = new LiveRoomAdapter(getContext(), name, url);
        mRvContent.setAdapter(adapter);

        getChartList();
        // The first tick comes after 1 ms, so the list is fetched a second time almost at once.
        setTimerCirculation();
    }

    private void getChartList() {
        String url = String.format("%s&id=%d&type=video&host=1&page=%d", APIConstants.COMMENT_LIST, id, page);
        Log.d(APIConstants.LOG_TAG, url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ChartBean chartBean = new Gson().fromJson(result, ChartBean.class);
                // Only status 200 updates the list; any other code shows the server's message and
                // keeps the old rows.
                if (chartBean.getStatus_code() == 200) {
                    adapter.setNewData(chartBean.getData());
                } else {
                    ToastUtil.showToast(chartBean.getMessage());
                }
            }

            // Network failures are ignored; the next timer tick simply tries again.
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
    protected int getContentLayoutRes() {
        return R.layout.fragment_chart_list;
    }

    @Override
    protected void initData() {

    }

    private void setTimerCirculation() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new MyTask(), 1, 30 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks; a message already queued on the handler may still run.
        timer.cancel();
    }

    private class MyTask extends TimerTask {
        @Override
        public void run() {

            mHandler.sendEmptyMessage(1);
        }

    }
}
