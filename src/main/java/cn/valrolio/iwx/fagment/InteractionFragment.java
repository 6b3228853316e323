/*
 * Shows a list under a fixed title that starts with recommended articles and switches to
 * consultation search results when the user searches. initView wires the search box, buttons and
 * list, then calls loadRecommendList. doSearch either reloads that list for an empty keyword or
 * calls search. Both loaders fetch JSON with xUtils, parse it with Gson, refill their own backing
 * list and attach that list's adapter, setting showType so onItemClick knows which list a tapped
 * position indexes. Submitting a question needs a stored user id; without one the login screen
 * opens instead.
 */
package cn.valrolio.iwx.fagment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.InteractionResultActivity;
import cn.valrolio.iwx.activity.InteractionSubmitActivity;
import cn.valrolio.iwx.activity.NewsDetailActivity1;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.bean.InteractionItem;
import cn.valrolio.iwx.bean.NewsBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.ToastUtil;
import cn.valrolio.iwx.utils.MyUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InteractionFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private Context mContext;
    private ListView _listView;
    private View childView;
    private ImageView white_bar;
    private RecommendAdapter recommendAdapter;
    /**
     * Backing data for RecommendAdapter; only loadRecommendList refills it.
     */
    private List<NewsContentBean> mLists = new ArrayList<>();
    /**
     * Backing data for InteractionAdapter; only search refills it.
     */
    private List<InteractionItem> interactionList = new ArrayList<>();
    private List<String> headImages;
    private View loadingView;
    private InteractionAdapter interactionAdapter;
    private EditText _editText;
    /**
     * 0 means the recommendation list is attached and 1 means search results are. It is set only
     * in the success callbacks, next to the setAdapter call, so it matches the adapter last
     * attached.
     */
    private int showType = 0;

    @Override
    protected void initData() {
        // Both adapters read the fragment's lists directly, so refilling a list and attaching its
        // adapter is enough to redraw.
        interactionAdapter = new InteractionAdapter();
        recommendAdapter = new RecommendAdapter();
    }

    @Override
    protected void initView(View view) {
        mContext = getActivity();
        this.childView = view;
        white_bar = (ImageView) view.findViewById(R.id.white_bar);
        ((TextView)(view.findViewById(R.id.title_name))).setText("互动");
        view.findViewById(R.id.title_back).setVisibility(View.GONE);

        _listView = (ListView) view.findViewById(R.id.listView);
        loadingView = view.findViewById(R.id.loadingView);

        _listView.setOnItemClickListener(this);
        _editText = (EditText) view.findViewById(R.id.editText);
        _editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; returning false for
                // any other action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        doSearch();
                    }
                    return true;
                }
                return false;
            }
        });

        view.findViewById(R.id.search_clear).setOnClickListener(this);
        view.findViewById(R.id.btn_query).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        loadRecommendList();
    }

    private void doSearch() {
        String keyword = _editText.getText().toString();
        // An empty keyword does not search for everything; it reloads the recommendation list
        // instead.
        if (keyword.length() <= 0) {
            loadRecommendList();
            return;
        }
        search(keyword);
    }
    private void search(String keyword) {
        // The keyword is URI-encoded so spaces and non-ASCII text survive in the query string; for
        // example "a b" is sent as "a%20b".
        String url = "http://www.district-portal.example/api/consults/search?site_id=1&data="+Uri.encode(keyword);
        Log.d(APIConstants.LOG_TAG, url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(APIConstants.LOG_TAG, "result:" + result);
                // An empty body is reported as a network error and leaves the current list on
                // screen.
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(mContext,
                            "网络错误",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds a List
                // of InteractionItem for the data field instead of untyped maps.
                TypeToken<GeneralRespBean<List<InteractionItem>>> typeToken = new TypeToken<GeneralRespBean<List<InteractionItem>>>() {};
                GeneralRespBean<List<InteractionItem>> bean = gson.fromJson(result, typeToken.getType());
                // Only status_code 200 replaces the results; any other code keeps the current list
                // and just shows a failure toast.
                if (bean.getStatus_code() == 200) {
                    interactionList.clear();
                    interactionList.addAll(bean.getData());
                    showType = 1;
                    // Attaching the adapter both switches away from the recommendation adapter and
                    // redraws the list.
                    _listView.setAdapter(interactionAdapter);
                    // An empty result still switches to the now empty search list before the
                    // toast.
                    if (interactionList.size() == 0) {
                        ToastUtil.showToast("未搜索到相关内容");
                    }
                } else {
                    ToastUtil.showToast("加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only shows a toast; the list shown stays as it was.
                ToastUtil.showToast("加载失败");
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
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadRecommendList() {
        // Always the first page of up to 50 articles in one category; there is no paging.
        String url = "http://www.district-portal.example/api/articles?site_id=1&page_size=50&page=1&category_id=31";
        Log.d(APIConstants.LOG_TAG, url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(APIConstants.LOG_TAG, "result:" + result);
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(mContext,
                            "网络错误",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                Gson gson = new Gson();
                NewsBean newsBean = gson.fromJson(result, NewsBean.class);
                if (newsBean.getStatus_code() == 200) {
                    mLists.clear();
                    mLists.addAll(newsBean.getData());
                    // Resetting showType to 0 makes taps index mLists again after a search.
                    showType = 0;
                    Log.d(APIConstants.LOG_TAG, "size="+mLists.size());
                    recommendAdapter = new RecommendAdapter();
                    _listView.setAdapter(recommendAdapter);
                } else {
                    ToastUtil.showToast("加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast("加载失败");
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (showType == 0) {
            // Positions at or past the end of the list are ignored.
            if (position >= mLists.size()) return;
            NewsContentBean bean = mLists.get(position);
            Bundle bundle = new Bundle();
            // The detail screen receives only the article id, inside a Bundle stored under the
            // "bundle" extra, plus a flag asking it to hide its comment bar.
            bundle.putInt("id", bean.getId());
            Intent intent = new Intent(getActivity(), NewsDetailActivity1.class);
            intent.putExtra("bundle", bundle);
            intent.putExtra("hide_commentbar", true);
            startActivity(intent);
        } else {
            if (position >= interactionList.size()) return;
            InteractionItem item = interactionList.get(position);
            Bundle bundle = new Bundle();
            // The whole InteractionItem is passed as a Serializable under "data".
            bundle.putSerializable("data", item);
            Intent intent = new Intent(getActivity(), InteractionResultActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void setViewStyles() {
        // On API 21 and above the white_bar spacer is sized to the status bar height, read from
        // the system "status_bar_height" dimen. If that lookup returns id 0, a 10dp height is used
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // 获取状态栏高度
            int resourceId = getResources().getIdentifier("status_bar_height","dimen", "android");
            int statusBarHeight;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = MyUtils.dip2px(childView.getContext(), 10);
            }
            // The cast requires white_bar's parent to be a LinearLayout; any other parent type
            // throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (white_bar.getLayoutParams());
            layoutParams.height = statusBarHeight;
            white_bar.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clear:
                _editText.setText("");
                break;
            case R.id.btn_query:
                doSearch();
                break;
            case R.id.btn_submit:
                doSubmit();
                break;
        }
    }

    private void doSubmit() {
        // An empty stored user id counts as not logged in, so the login screen opens instead of
        // the submit form.
        String userid = PreferencesUtil.getId(mContext);
        if (StringUtil.isEmpty(userid)) {
            startActivity(new Intent(getActivity(), LoginOrRegisterActivity.class));
            return;
        }
        startActivity(new Intent(getActivity(), InteractionSubmitActivity.class));
    }

    /**
     * Formats a millisecond timestamp with SimpleDateFormat in the default locale and time zone. A
     * null or empty pattern falls back to the full "yyyy-MM-dd HH:mm:ss" form.
     */
    public static String timeStamp2Date(long paramTime, String paramFormat) {
        if (paramFormat == null || paramFormat.isEmpty()) {
            paramFormat = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(paramFormat);
        return sdf.format(new Date(paramTime));
    }

    /**
     * Keeps characters 5 to 9 of strings of 10 or more characters, which turns a "yyyy-MM-dd…"
     * value into "MM-dd". Shorter strings are returned unchanged, and null throws.
     */
    public static String mdtime(String publishtime) {
        if (publishtime.length() >= 10) {
            return publishtime.substring(5, 10);
        } else {
            return publishtime;
        }
    }

    /**
     * getItem returns the position rather than the bean; onItemClick reads mLists directly.
     */
    private class RecommendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Holder pattern: a row is inflated once, its TextViews are cached in the view tag,
            // and recycled rows reuse them.
            InteractionHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_interaction_item, null);
                holder = new InteractionHolder();
                holder.titleTextView = (TextView) view.findViewById(R.id.title);
                holder.timeTextView = (TextView) view.findViewById(R.id.time);
                view.setTag(holder);
            } else {
                holder = (InteractionHolder) view.getTag();
            }
            NewsContentBean bean = mLists.get(i);
            holder.titleTextView.setText(bean.getTitle());
            // 秒级时间戳转为毫秒
            long timeStamp = Long.valueOf(bean.getPublish_time() + "000");
            String time = timeStamp2Date(timeStamp, "MM-dd");
            holder.timeTextView.setText(time);
            return view;
        }
    }


    /**
     * Shares the row layout and holder with RecommendAdapter but renders InteractionItem rows.
     */
    private class InteractionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return interactionList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            InteractionHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_interaction_item, null);
                holder = new InteractionHolder();
                holder.titleTextView = (TextView) view.findViewById(R.id.title);
                holder.timeTextView = (TextView) view.findViewById(R.id.time);
                view.setTag(holder);
            } else {
                holder = (InteractionHolder) view.getTag();
            }
            InteractionItem bean = interactionList.get(i);
            // The state is put in parentheses before the title, and the span from index 1 to state
            // length + 1 colors only the state text. For example, state "ab" gives "(ab)…" and the
            // span covers 1 to 3, which is "ab".
            String itemTitle = String.format("(%s)%s", bean.getState(), bean.getTitle());
            SpannableString ss = new SpannableString(itemTitle);
            // A non-empty reply colors the state dark green; an empty one colors it red.
            if (bean.getReply().length() > 0) {
                ss.setSpan(new ForegroundColorSpan(Color.rgb(15, 112, 01)), 1, bean.getState().length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                ss.setSpan(new ForegroundColorSpan(Color.RED), 1, bean.getState().length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            holder.titleTextView.setText(ss);
            String time = mdtime(bean.getCreated_at());
            holder.timeTextView.setText(time);
            return view;
        }
    }

    /**
     * Caches a row's two TextViews so recycled rows skip findViewById.
     */
    private class InteractionHolder {
        public TextView titleTextView;
        public TextView timeTextView;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_interaction;
    }
}
