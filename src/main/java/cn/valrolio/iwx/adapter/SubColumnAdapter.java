/*
 * Shows one text row per tab from the caller's TitleBean list and marks as selected each tab whose
 * index is 1. Taps go to an optional listener, along with the row's current adapter position. The
 * adapter reads the caller's list directly, so after the list or an index changes, the caller must
 * call a notify method before the rows show it.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.TitleBean;

import java.util.List;

/** The strip of a column's sub-columns; the chosen one (index 1) is marked. */
public class SubColumnAdapter extends RecyclerView.Adapter<SubColumnAdapter.Holder> {

    /**
     * Gets the tapped view and its adapter position. The position can be RecyclerView.NO_POSITION
     * if the row was removed while the tap was pending.
     */
    public interface OnItemClickListener {
        void onClick(View itemView, int position);
    }

    private final Context context;
    private final List<TitleBean> titles;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public SubColumnAdapter(Context context, List<TitleBean> titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        listener = clickListener;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_sub_column, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The root of item_sub_column must itself be a TextView, or this cast throws.
        TextView name = (TextView) holder.itemView;
        name.setText(titles.get(position).getName());
        // Selection is set on every bind, so a recycled row that last showed the chosen tab is
        // reset when its new tab's index is not 1.
        name.setSelected(titles.get(position).getIndex() == 1);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays right after rows move.
                    listener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
