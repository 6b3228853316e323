/*
 * Lists TitleBean names as TextViews for a horizontal list, reusing a recycled view when one is
 * given. Each view is at least a fifth of the given screen width, and the title whose index is 1
 * is marked.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.TitleBean;

import java.util.List;

/** The sub-categories of a video category; the chosen one (index 1) is marked. */
public class HorizontalListViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<TitleBean> titles;
    private final int screenWidth;

    public HorizontalListViewAdapter(Context context, List<TitleBean> titles, int screenWidth) {
        this.context = context;
        this.titles = titles;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to TextView, so the root of item_sub_column must be a
        // TextView.
        TextView name = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_sub_column, parent, false));
        // A minimum width of screenWidth / 5 fits about five titles across; for example, 1080
        // pixels gives 216 each, and longer names grow past that.
        name.setMinWidth(screenWidth / 5);
        name.setText(titles.get(position).getName());
        // activated, not selected: the list sets its children's selected state itself
        name.setActivated(titles.get(position).getIndex() == 1);
        return name;
    }
}
