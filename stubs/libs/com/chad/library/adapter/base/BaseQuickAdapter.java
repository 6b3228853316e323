/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library, 2.x is not
 * served for the support library): a RecyclerView adapter over a list, one layout for every row,
 * with item clicks and loading more at the end of the list.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    protected Context mContext;
    private OnItemClickListener onItemClick;
    private RequestLoadMoreListener loadMore;
    private boolean loadMoreEnded;
    private boolean loadingMore;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Always a plain BaseViewHolder; the library builds the subclass given as K.
        K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onItemClick.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
        if (position == data.size() - 1 && loadMore != null && !loadMoreEnded && !loadingMore) {
            loadingMore = true;
            holder.itemView.post(loadMore::onLoadMoreRequested);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** The list shown; the adapter keeps this very list. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<>() : newData;
        loadMoreEnded = false;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void addData(Collection<? extends T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClick = listener;
    }

    /** Asks for more when the last row is shown, once per loadMoreComplete(), until loadMoreEnd(). */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        // The RecyclerView is ignored and no loading row is added, unlike the library's load-more
        // footer.
        loadMore = listener;
    }

    /** The page asked for has come: more may be asked for again. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void loadMoreEnd() {
        loadMoreEnded = true;
        loadingMore = false;
    }
}
