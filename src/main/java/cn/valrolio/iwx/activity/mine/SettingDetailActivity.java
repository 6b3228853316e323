/*
 * Clears Glide's memory and disk image caches and the WebView cache when the clear-cache row is
 * tapped, then shows a toast.
 */
package cn.valrolio.iwx.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.BaseActivity;

import com.bumptech.glide.Glide;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** Settings: clears what the app caches (images and web pages). */
@ContentView(R.layout.activity_setting_detail)
public class SettingDetailActivity extends BaseActivity {

    @ViewInject(R.id.title_name)
    private TextView title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        title_name.setText("设置");
    }

    @Event(R.id.title_back)
    private void setClick(View v) {
        finish();
    }

    @Event(R.id.row_clear_cache)
    private void onClearCache(View v) {
        final Glide glide = Glide.get(this);
        // Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
        // the two calls are split.
        glide.clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
        // A throwaway WebView is made only to call clearCache(true), which also removes cached
        // files on disk.
        new WebView(this).clearCache(true);
        showToast("缓存已清除");
    }
}
