/*
 * Shows a web page in a WebView. xUtils injects the views, JavaScript is turned on, and the
 * address in the intent's link extra is loaded through WebViewUtils; the back button closes the
 * screen.
 */
package cn.valrolio.iwx.live;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.BaseActivity;
import cn.valrolio.iwx.utils.WebViewUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/** A plain web screen: loads the "link" extra. */
@ContentView(R.layout.activity_web_view_pager)
public class WebActivity extends BaseActivity {

    @ViewInject(R.id.news_webView)
    private WebView webView;
    @ViewInject(R.id.title_name)
    private TextView title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before webView is used, or the field is still null.
        x.view().inject(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening in this WebView rather than in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        WebViewUtils.webloadUrl(webView, getIntent().getStringExtra("link"), this);
    }

    @Event(R.id.title_back)
    private void setClick(View v) {
        finish();
    }
}
