/*
 * Searches articles by keyword and keeps a history of searched keywords in Realm. A search,
 * started from the button or a history row, records the keyword, redraws the history and then
 * fetches page 1 of results. On success the history list is hidden and the result titles are
 * listed. The results field holds the articles behind those titles, so a result row's position
 * leads to the article id that opens the detail screen.
 */
package cn.valrolio.iwx.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.NewsBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.bean.SearchKeysData;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.ToastUtil;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Search: the articles matching a keyword; each keyword searched is kept (SearchKeysData, in Realm)
 * and offered again, the latest first.
 */
@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.et_search)
    private EditText _etSearch;
    @ViewInject(R.id.lv_history)
    private ListView _historyView;
    @ViewInject(R.id.lv_result)
    private ListView _resultView;

    /**
     * Filled only in onSuccess and cleared before each refill, so its order matches the result
     * list's rows.
     */
    private final List<NewsContentBean> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        showHistory();
        _historyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyword goes into the box first because search reads the keyword from the
                // box.
                _etSearch.setText((String) parent.getItemAtPosition(position));
                search();
            }
        });
        _resultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The row position indexes results directly because the result adapter was built
                // from the titles of results in the same order.
                bundle.putInt("id", results.get(position).getId());
                startActivity(new Intent(SearchActivity.this, NewsDetailActivity1.class).putExtra("bundle", bundle));
            }
        });
    }

    @Event(R.id.title_back)
    private void setClick(View v) {
        finish();
    }

    /** The keywords searched before, the latest first. */
    private void showHistory() {
        Realm realm = Realm.getDefaultInstance();
        // Copying into an ArrayList gives a list that Collections.sort can reorder.
        List<SearchKeysData> keys = new ArrayList<>(realm.where(SearchKeysData.class).findAll());
        realm.close();
        Collections.sort(keys, new Comparator<SearchKeysData>() {
            @Override
            public int compare(SearchKeysData a, SearchKeysData b) {
                // Larger time values are newer, so b minus a puts them first: for a at 100 and b
                // at 200 the result is 100, so a sorts after b.
                return b.getTime() - a.getTime();
            }
        });
        List<String> names = new ArrayList<>();
        for (SearchKeysData key : keys) {
            names.add(key.getName());
        }
        _historyView.setAdapter(new ArrayAdapter<>(this, R.layout.item_search_text, names));
    }

    /** Counts a keyword searched, or keeps it the first time. */
    private void remember(final String keyword) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                // Keywords match exactly by name, so a repeated search updates the first matching
                // record instead of adding another.
                RealmResults<SearchKeysData> same = r.where(SearchKeysData.class).equalTo("name", keyword).findAll();
                SearchKeysData key = same.isEmpty() ? r.copyToRealm(new SearchKeysData()) : same.get(0);
                if (same.isEmpty()) {
                    // The id is the number of keyword records counted at this point, after
                    // copyToRealm above.
                    key.setId(r.where(SearchKeysData.class).findAll().size());
                    key.setName(keyword);
                }
                // times counts the searches of this keyword, and time holds the latest one in Unix
                // seconds, which showHistory sorts by.
                key.setTimes(key.getTimes() + 1);
                key.setTime((int) (System.currentTimeMillis() / 1000));
            }
        });
        realm.close();
    }

    @Event(R.id.btn_search)
    private void onSubmit(View v) {
        search();
    }

    private void search() {
        // Surrounding spaces are dropped, so a blank entry is refused and " news" and "news" share
        // one history record.
        final String keyword = _etSearch.getText().toString().trim();
        if (keyword.length() < 1) {
            ToastUtil.showToast("请输入关键词");
            return;
        }
        // The keyword is stored and the history redrawn before the request, so the keyword is kept
        // even if the request fails.
        remember(keyword);
        showHistory();
        // The keyword is URL-encoded so spaces and Chinese characters survive in the query string.
        x.http().get(new RequestParams(APIConstants.SEARCH + "&page=1&keyword=" + Uri.encode(keyword)),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        NewsBean bean = new Gson().fromJson(result, NewsBean.class);
                        // Old results are cleared before the status is checked, so a non-200 reply
                        // empties the list and ends in the not-found toast.
                        results.clear();
                        if (bean.getStatus_code() == 200) {
                            results.addAll(bean.getData());
                        }
                        List<String> titles = new ArrayList<>();
                        for (NewsContentBean article : results) {
                            titles.add(article.getTitle());
                        }
                        _resultView.setAdapter(new ArrayAdapter<>(SearchActivity.this, R.layout.item_search_text, titles));
                        _historyView.setVisibility(View.GONE);
                        if (results.isEmpty()) {
                            ToastUtil.showToast("未搜索到相关内容");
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
}
