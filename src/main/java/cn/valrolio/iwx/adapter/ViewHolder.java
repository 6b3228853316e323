/*
 * Caches the tv_title TextView found in the row view given to the constructor.
 */
package cn.valrolio.iwx.adapter;

import android.view.View;
import android.widget.TextView;

import cn.valrolio.iwx.R;

class ViewHolder {
    TextView tv_title;

    public ViewHolder(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
    }
}
