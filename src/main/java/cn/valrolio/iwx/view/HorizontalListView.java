package cn.valrolio.iwx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/** A one-row list of items side by side: every item gets its column. */
public class HorizontalListView extends GridView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // At least one column, as an empty adapter gives 0. Set before the adapter, and only here:
        // a later count change keeps it.
        setNumColumns(Math.max(1, adapter.getCount()));
        super.setAdapter(adapter);
    }
}
