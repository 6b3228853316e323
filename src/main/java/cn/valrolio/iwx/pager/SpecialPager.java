/*
 * Shows one special topic's contents in a RecyclerView with load-more paging, without fetching
 * anything itself. The first items come from the bean passed to the constructor; when the adapter
 * reaches the end it calls the SpecialLoadMoreListener, whose owner fetches the next page and
 * hands it back through setLoadMore, setLoadMoreEnd or setRefresh. The listener has to be
 * registered through getLoadMoreListener before the user can scroll to the end.
 */
package cn.valrolio.iwx.pager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.adapter.Special2Adapter;
import cn.valrolio.iwx.bean.SpecialBean;
import cn.valrolio.iwx.utils.ActivityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SpecialPager extends BasePager {
    @ViewInject(R.id.rv_content)
    private RecyclerView mRvContent;
    private Special2Adapter specialAdapter;
    private View rootView;
    private Context context;
    private SpecialBean.DataBean dataBean;
    private boolean isRefresh;
    private int page = 1;    //默认加载第一页数据

    public SpecialPager(Context context, SpecialBean.DataBean dataBean) {
        this.context = context;
        this.dataBean = dataBean;
        rootView = View.inflate(context, R.layout.special_root_view, null);
        x.view().inject(this, rootView);
        specialAdapter = new Special2Adapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(context));
        mRvContent.setAdapter(specialAdapter);
        // Fills the list at once from the bean handed in, so the pager shows data without a
        // request of its own.
        specialAdapter.setNewData(dataBean.getContents());
        specialAdapter.notifyDataSetChanged();
        specialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped item, looked up in the adapter's current
                // data so appended pages resolve too.
                ActivityUtils.startSpecialDetail(context, specialAdapter.getData().get(position), 1);
            }
        });
        // Binding to mRvContent lets the adapter trigger load-more when that list scrolls to its
        // last row.
        specialAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Delegates the fetch to the owner; the result comes back through setLoadMore or
                // setLoadMoreEnd.
                loadMoreListener.LoadMore();
            }
        }, mRvContent);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Replaces every row with the bean's contents, as after a refresh.
     */
    public void setRefresh(SpecialBean.DataBean bean) {
        specialAdapter.setNewData(bean.getContents());
    }

    /**
     * Appends one page; a page shorter than 20 items is taken as the last, and the load-more
     * footer is ended; after a full page it waits for the next.
     */
    public void setLoadMore(SpecialBean.DataBean bean) {
        specialAdapter.addData(bean.getContents());
        if (bean.getContents().size() < 20) {
            specialAdapter.loadMoreEnd();//当前最后一页
        } else {
            specialAdapter.loadMoreComplete();
        }
    }

    /**
     * Ends paging when the owner finds no further page.
     */
    public void setLoadMoreEnd() {
        specialAdapter.loadMoreEnd();//当前最后一页
    }

    private SpecialLoadMoreListener loadMoreListener;

    public interface SpecialLoadMoreListener {
        void LoadMore();
    }

    /**
     * Despite its name, it stores the listener that load-more requests are passed to.
     */
    public void getLoadMoreListener(SpecialLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
