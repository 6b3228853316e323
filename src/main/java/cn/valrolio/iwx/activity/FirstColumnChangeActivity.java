/*
 * Shows the names of the columns passed in the intent's bundle as a grid. Tapping one returns that
 * cell's grid position as result 9 and closes; the back button closes without setting a result.
 */
package cn.valrolio.iwx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.ClummBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/** The column manager: all the columns (bundle "list"); the one chosen goes back as "POSITION" (result 9). */
@ContentView(R.layout.activity_first_column_change)
public class FirstColumnChangeActivity extends BaseActivity {

    @ViewInject(R.id.title_name)
    private TextView title_name;
    @ViewInject(R.id.gv_columns)
    private GridView _columnsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils fills the @ViewInject fields here, so title_name and _columnsView can only be
        // used after this call.
        x.view().inject(this);
        title_name.setText("栏目");
        @SuppressWarnings("unchecked")
        List<ClummBean> columns = (List<ClummBean>) getIntent().getBundleExtra("bundle").getSerializable("list");
        List<String> names = new ArrayList<>();
        // A missing list shows an empty grid rather than failing, and the names keep the list's
        // order, so a grid position is also the index into the caller's list.
        for (ClummBean column : columns == null ? new ArrayList<ClummBean>() : columns) {
            names.add(column.getName());
        }
        _columnsView.setAdapter(new ArrayAdapter<>(this, R.layout.item_search_text, names));
        _columnsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the tapped cell's index; for example, the third column gives
                // POSITION 2.
                setResult(9, new Intent().putExtra("POSITION", position));
                finish();
            }
        });
    }

    @Event(R.id.title_back)
    private void setClick(View v) {
        finish();
    }
}
