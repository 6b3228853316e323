/*
 * Shows a program schedule split into day tabs, with one PlaybillContentFragment per tab swapped
 * into a shared container. The host passes a mode type, a schedule URL and an id as arguments, and
 * initData fetches the schedule over HTTP. The response is rewritten into a JSON object and parsed
 * with Gson, and its programs are sorted into per-day lists by start date. The "broadcast" mode
 * gets seven weekday tabs and any other mode gets three tabs starting today. The first program's
 * live id is then turned into a stream address by a second request and handed to the host through
 * callbacks that must be registered with the three setters.
 */
package cn.valrolio.iwx.live.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.LiveUrlBean;
import cn.valrolio.iwx.bean.PlayBillBean;
import cn.valrolio.iwx.fagment.BaseV4Fragment;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.LiveUrlUtils;
import cn.valrolio.iwx.utils.TimeUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PlaybillFragment extends BaseV4Fragment {

    /**
     * Host callbacks: getSelectLiveUrl receives the live id of a tapped program, getFirstLiveUrl
     * receives the stream address resolved for the first program, and getUrlFailed fires when that
     * lookup cannot start. They are invoked without null checks, so the host must register them
     * before data arrives or an item is tapped.
     */
    private GetSelectLiveUrl getSelectLiveUrl;
    private GetFirstLiveUrl getFirstLiveUrl;
    private GetUrlFailed getUrlFailed;

    @ViewInject(R.id.first_tpd)
    TabLayout mTab;

    /**
     * Fetched once in initView; setFragment begins a fresh transaction on every switch because a
     * committed transaction cannot be committed again.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    /**
     * One content fragment per tab position, paired by number with mList_1..mList_7. The
     * non-broadcast mode only ever uses the first three.
     */
    private PlaybillContentFragment fragment_1,fragment_2,fragment_3,fragment_4,fragment_5,fragment_6,fragment_7;

    /**
     * Defaults that stay in place when the fragment is created without arguments; id is forwarded
     * unchanged to every content fragment.
     */
    private String type = "";
    private String url = "";
    private int id = -1;

    @ViewInject(R.id.iv_content)
    ImageView mIvContent;



    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_playbill;
    }

    @Override
    protected void initView(View view) {

        // Must run before anything reads mTab or mIvContent, which are filled by injection.
        x.view().inject(this, view);

        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();

        // "programs" holds the schedule URL that getListData requests.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            url = getArguments().getString("programs");
            id = getArguments().getInt("id");
            Log.e("数据", type + " " + url + " " + id);
        }

        initFragment();

    }


    /**
     * Filled once by transactionData and passed as-is to the matching fragment each time its tab
     * is shown.
     */
    private ArrayList<PlayBillBean.Data> mList_1,mList_2,mList_3,mList_4,mList_5,mList_6,mList_7 ;

    /**
     * Creates the lists and fragments up front so tab switches reuse the same instances and their
     * data.
     */
    private void initFragment() {
        mList_1 = new ArrayList<>();
        mList_2 = new ArrayList<>();
        mList_3 = new ArrayList<>();
        mList_4 = new ArrayList<>();
        mList_5 = new ArrayList<>();
        mList_6 = new ArrayList<>();
        mList_7 = new ArrayList<>();

        fragment_1 = new PlaybillContentFragment();
        fragment_2 = new PlaybillContentFragment();
        fragment_3 = new PlaybillContentFragment();
        fragment_4 = new PlaybillContentFragment();
        fragment_5 = new PlaybillContentFragment();
        fragment_6 = new PlaybillContentFragment();
        fragment_7 = new PlaybillContentFragment();

        // Every fragment's click handler forwards the live id to the host and clears the selection
        // in the other six, so at most one program stays highlighted across all days.
        fragment_1.setAdapterClick(new PlaybillContentFragment.GetAdaptetClickListener() {
            @Override
            public void onClick(String liveId) {
                getSelectLiveUrl.getUrl(liveId);
                fragment_2.setCancelSelect();
                fragment_3.setCancelSelect();
                fragment_4.setCancelSelect();
                fragment_5.setCancelSelect();
                fragment_6.setCancelSelect();
                fragment_7.setCancelSelect();
            }
        });
        fragment_2.setAdapterClick(new PlaybillContentFragment.GetAdaptetClickListener() {
            @Override
            public void onClick(String liveId) {
                getSelectLiveUrl.getUrl(liveId);
                fragment_1.setCancelSelect();
                fragment_3.setCancelSelect();
                fragment_4.setCancelSelect();
                fragment_5.setCancelSelect();
                fragment_6.setCancelSelect();
                fragment_7.setCancelSelect();
            }
        });
        fragment_3.setAdapterClick(new PlaybillContentFragment.GetAdaptetClickListener() {
            @Override
            public void onClick(String liveId) {
                getSelectLiveUrl.getUrl(liveId);
                fragment_1.setCancelSelect();
                fragment_2.setCancelSelect();
                fragment_4.setCancelSelect();
                fragment_5.setCancelSelect();
                fragment_6.setCancelSelect();
                fragment_7.setCancelSelect();
            }
        });
        fragment_4.setAdapterClick(new PlaybillContentFragment.GetAdaptetClickListener() {
            @Override
            public void onClick(String liveId) {
                getSelectLiveUrl.getUrl(liveId);
                fragment_1.setCancelSelect();
                fragment_2.setCancelSelect();
                fragment_3.setCancelSelect();
                fragment_5.setCancelSelect();
                fragment_6.setCancelSelect();
                fragment_7.setCancelSelect();
            }
        });
        fragment_5.setAdapterClick(new PlaybillContentFragment.GetAdaptetClickListener() {
            @Override
            public void onClick(String liveId) {
                getSelectLiveUrl.getUrl(liveId);
                fragment_1.setCancelSelect();
                fragment_2.setCancelSelect();
                fragment_3.setCancelSelect();
                fragment_4.setCancelSelect();
                fragment_6.setCancelSelect();
                fragment_7.setCancelSelect();
            }
        });
        fragment_6.setAdapterClick(new PlaybillContentFragment.GetAdaptetClickListener() {
            @Override
            public void onClick(String liveId) {
                getSelectLiveUrl.getUrl(liveId);
                fragment_1.setCancelSelect();
                fragment_2.setCancelSelect();
                fragment_3.setCancelSelect();
                fragment_4.setCancelSelect();
                fragment_5.setCancelSelect();
                fragment_7.setCancelSelect();
            }
        });
        fragment_7.setAdapterClick(new PlaybillContentFragment.GetAdaptetClickListener() {
            @Override
            public void onClick(String liveId) {
                getSelectLiveUrl.getUrl(liveId);
                fragment_1.setCancelSelect();
                fragment_2.setCancelSelect();
                fragment_3.setCancelSelect();
                fragment_4.setCancelSelect();
                fragment_5.setCancelSelect();
                fragment_6.setCancelSelect();
            }
        });
    }

    @Override
    protected void initData() {
        getListData();
    }


    private void getListData() {

        // Appends the current Unix time in seconds as a timestamp parameter, so each request URL
        // differs.
        String url2 = url+"?timestamp="+ new Date().getTime()/1000;
        Log.e(APIConstants.LOG_TAG, "playbill: "+ url2);
        RequestParams params = new RequestParams(url2);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(APIConstants.LOG_TAG, result);
                StringBuilder stringBuilder = new StringBuilder(result);
                // Swaps the first 14 characters for "{jsonp_program:" and the last character for
                // "}". The second replace reads the length after the first has run, so it targets
                // the new final character.
                stringBuilder.replace(0, 14, "{jsonp_program:").replace(stringBuilder.length() - 1, stringBuilder.length(), "}");

                Gson gson = new Gson();
                // Removes every ")" left in the text before Gson maps it onto PlayBillBean.
                PlayBillBean bean = gson.fromJson(stringBuilder.toString().replace(")",""), PlayBillBean.class);
                // The placeholder image is shown only for a present but empty program list;
                // transactionData can show it again later.
                if (bean.getJsonp_program() != null && bean.getJsonp_program().size() == 0) {
                    mIvContent.setVisibility(View.VISIBLE);
                } else {
                    mIvContent.setVisibility(View.GONE);
                }
                if (bean != null && bean.getJsonp_program() != null) {
                    for (int i = 0; i < bean.getJsonp_program().size(); i++) {
                        String log = String.format("%s, %s, %s",
                                bean.getJsonp_program().get(i).getName(),
                                bean.getJsonp_program().get(i).getStart_time(),
                                bean.getJsonp_program().get(i).getEnd_time());
                        Log.d(APIConstants.LOG_TAG, log);
                    }
                    // Tabs and per-day lists are built before the stream lookup, so the schedule
                    // appears even if that lookup fails.
                    transactionData(bean);
                    //获取第一条地址
                    if (!bean.getJsonp_program().isEmpty()) {
                        try {
                            getLiveUrl(bean.getJsonp_program().get(0).getLiveid() + "");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            getUrlFailed.getUrl();
                        }
                    } else {
                        getUrlFailed.getUrl();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(APIConstants.LOG_TAG, "" + ex.getMessage());
                // On a network error no tabs are added and only the placeholder shows.
                mIvContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void transactionData(PlayBillBean bean) {
        //日期转换格式
        String pattern = "MM-dd";
        // The "MM-dd" pattern matches the slice cut out of each start time below, which is what
        // lets plain string equality match a program to a day.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Calendar c = Calendar.getInstance();
        switch (type) {
            case "broadcast":
                mTab.addTab(mTab.newTab().setText("周一"), 0);
                mTab.addTab(mTab.newTab().setText("周二"), 1);
                mTab.addTab(mTab.newTab().setText("周三"), 2);
                mTab.addTab(mTab.newTab().setText("周四"), 3);
                mTab.addTab(mTab.newTab().setText("周五"), 4);
                mTab.addTab(mTab.newTab().setText("周六"), 5);
                mTab.addTab(mTab.newTab().setText("周日"), 6);
                // a is the current weekday as a number, and a-1 is used as the tab index for
                // today.
                int a = TimeUtils.numStringToInt(TimeUtils.getWeek(new Date(System.currentTimeMillis())).replaceAll("周", ""));
                if (a != 0) {
                    // The tab is selected before the listener is attached below, so this selection
                    // shows no content; the switch on a-1 further down does that.
                    mTab.getTabAt(a - 1).select();
                }
                Map<Integer, String> datas = new HashMap<>();

                // Fills keys 0..a-2 with past dates. For a = 3, i = 0 and 1 store today-2 and
                // today-1 under keys 0 and 1.
                for (int i = 0; i < a - 1; i++) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, i - (a-1));
                    String date = format.format(calendar.getTime());
                    datas.put(i, date);
                }

                int last = datas.size();
                // Fills the remaining keys with today onward. Continuing a = 3, last = 2 and i =
                // 0..4 store today..today+4 under keys 2..6, so key 2, today's tab, holds today.
                // For a = 0, keys 0..6 hold today..today+6.
                for (int i = 0; i < 7 - last; i++) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, i);
                    String date = format.format(calendar.getTime());
                    datas.put(last + i, date);
                }

                for (int i = 0; i < bean.getJsonp_program().size(); i++) {
                    String startTime = bean.getJsonp_program().get(i).getStart_time();
                    StringBuilder sb = new StringBuilder(startTime);
                    // Keeps the first 11 characters, then drops the first 5 and any spaces. A
                    // "yyyy-MM-dd HH:mm:ss" start time becomes "MM-dd".
                    sb.replace(11, sb.length(), "");
                    sb.replace(0, 5, "");
                    String stime = sb.toString().replaceAll(" ", "");
                    Log.d(APIConstants.LOG_TAG, "stime=" + stime);

                    // The seven dates are consecutive distinct days, so each program lands in at
                    // most one list. Programs dated outside the week are dropped.
                    if (datas.get(0).equals(stime)) {
                        mList_1.add(bean.getJsonp_program().get(i));
                    }
                    if (datas.get(1).equals(stime)) {
                        mList_2.add(bean.getJsonp_program().get(i));
                    }
                    if (datas.get(2).equals(stime)) {
                        mList_3.add(bean.getJsonp_program().get(i));
                    }
                    if (datas.get(3).equals(stime)) {
                        mList_4.add(bean.getJsonp_program().get(i));
                    }
                    if (datas.get(4).equals(stime)) {
                        mList_5.add(bean.getJsonp_program().get(i));
                    }
                    if (datas.get(5).equals(stime)) {
                        mList_6.add(bean.getJsonp_program().get(i));
                    }
                    if (datas.get(6).equals(stime)) {
                        mList_7.add(bean.getJsonp_program().get(i));
                    }
                }

                Log.d(APIConstants.LOG_TAG, String.format("%d, %d, %d, %d, %d, %d, %d",
                        mList_1.size(), mList_2.size(), mList_3.size(), mList_4.size(), mList_5.size(),
                        mList_6.size(), mList_7.size()));

                // Shows today's tab content directly. When a is 0, a-1 falls to default and
                // nothing is shown until a tab is chosen.
                switch (a-1) {
                    case 0:
                        setFragment(fragment_1,mList_1,type);
                        break;
                    case 1:
                        setFragment(fragment_2,mList_2,type);
                        break;
                    case 2:
                        setFragment(fragment_3,mList_3,type);
                        break;
                    case 3:
                        setFragment(fragment_4,mList_4,type);
                        break;
                    case 4:
                        setFragment(fragment_5,mList_5,type);
                        break;
                    case 5:
                        setFragment(fragment_6,mList_6,type);
                        break;
                    case 6:
                        setFragment(fragment_7,mList_7,type);
                        break;
                    default:
                        break;
                }
                // Also covers a non-empty response where no program falls inside the seven dates.
                if (mList_1.size() == 0 && mList_2.size() == 0 && mList_3.size() == 0 && mList_4.size() == 0 && mList_5.size() == 0 && mList_6.size() == 0 && mList_7.size() == 0) {
                    mIvContent.setVisibility(View.VISIBLE);
                }

                break;
            default:
                // Three tabs, positions 0–2, so the tab listener's cases 3–6 never occur in this
                // mode.
                mTab.addTab(mTab.newTab().setText("今天"), 0);
                mTab.addTab(mTab.newTab().setText("明天"), 1);
                mTab.addTab(mTab.newTab().setText("后天"), 2);
                // c is advanced in place, so today, tomorrow and nextDate are successive days.
                String today = format.format(c.getTime());
                c.add(Calendar.DATE, 1);
                String tomorrow = format.format(c.getTime());
                c.add(Calendar.DATE, 1);
                String nextDate = format.format(c.getTime());

                for (int i = 0; i < bean.getJsonp_program().size(); i++) {
                    String stime = bean.getJsonp_program().get(i).getStart_time();
                    StringBuilder sb = new StringBuilder(stime);
                    sb.replace(11, sb.length(), "");
                    sb.replace(0, 5, "");
                    String s = sb.toString().replaceAll(" ", "");
                    Log.d(APIConstants.LOG_TAG, "stime=" + s + ",today=" + today + "---->" + bean.getJsonp_program().get(i).getStart_time());

                    if (today.equals(s)) {
                        mList_1.add(bean.getJsonp_program().get(i));
                    }
                    if (tomorrow.equals(s)) {
                        mList_2.add(bean.getJsonp_program().get(i));
                    }
                    if (nextDate.equals(s)) {
                        mList_3.add(bean.getJsonp_program().get(i));
                    }
                }

                Log.d(APIConstants.LOG_TAG, String.format("1-%d, 2-%d, 3-%d", mList_1.size(), mList_2.size(), mList_3.size()));
                // The first tab is shown with the mode string "tv", while later tab switches pass
                // the raw type.
                setFragment(fragment_1,mList_1,"tv");

                break;
        }

        // Attached after the initial content is shown. From here on, each selection replaces the
        // container with the fragment and list at the same position.
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        setFragment(fragment_1,mList_1,type);
                        break;
                    case 1:
                        setFragment(fragment_2,mList_2,type);
                        break;
                    case 2:
                        setFragment(fragment_3,mList_3,type);
                        break;
                    case 3:
                        setFragment(fragment_4,mList_4,type);
                        break;
                    case 4:
                        setFragment(fragment_5,mList_5,type);
                        break;
                    case 5:
                        setFragment(fragment_6,mList_6,type);
                        break;
                    case 6:
                        setFragment(fragment_7,mList_7,type);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Setters the host calls to register the callbacks described on the fields above.
     */
    public void getUrl(GetSelectLiveUrl getSelectLiveUrl) {
        this.getSelectLiveUrl = getSelectLiveUrl;
    }

    public void getFirstUrl(GetFirstLiveUrl getFirstLiveUrl) {
        this.getFirstLiveUrl = getFirstLiveUrl;
    }

    public void getUrlFailed(GetUrlFailed getUrlFailed) {
        this.getUrlFailed = getUrlFailed;
    }


    /**
     * getUrl here receives the tapped program's live id, not a stream address.
     */
    public interface GetSelectLiveUrl {
        void getUrl(String url);
    }
    public interface GetFirstLiveUrl {
        void getUrl(String url);
    }
    public interface GetUrlFailed {
        void getUrl();
    }


    /**
     * Replaces whatever is in fl_content with the given fragment and gives it a new Bundle each
     * time. The list goes in as a Serializable ArrayList, along with the fragment's id and the
     * mode string a.
     */
    private void setFragment(Fragment fragment,ArrayList<PlayBillBean.Data> list,String a){
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_content, fragment);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putInt("id", id);
        bundle.putString("type", a);
        fragment.setArguments(bundle);
        transaction.commit();
    }


    /**
     * Resolves a program's live id to a stream address. The token is built from the live id and an
     * app key, then sent as a query parameter.
     */
    private void getLiveUrl(String liveId) throws UnsupportedEncodingException {

        String token = LiveUrlUtils.getLiveToken(liveId, "YOUR_APP_KEY");
        String url = "http://mediaapi.example/apiv3.2.3/m3u8.php?token=" + token;

        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                LiveUrlBean bean = gson.fromJson(result, LiveUrlBean.class);
                Log.e("视频流：",bean.toString());
                // Only status 1 forwards the address to getFirstLiveUrl. Any other status, and any
                // request error, ends without calling either host callback.
                switch (bean.getStatus()) {
                    case 1:
                        getFirstLiveUrl.getUrl(bean.getAddress());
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
