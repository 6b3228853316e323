/*
 * Shows one web page, named by the launching intent's "url" and "title" extras, in a WebView.
 * Before loading, it appends the stored token and a site_id parameter to the URL. onCreate sets up
 * the WebView settings, a page client that routes links and toggles the loading view, and a
 * PaxWebChromeClient that also receives activity results. It exposes a JavaScript bridge whose
 * share call opens the share popup. A title containing the fixed marker text starts a camera
 * permission request through EasyPermissions, whose callbacks keep the hasPermission flag in step.
 */
package cn.valrolio.iwx.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.ActivityUtils;
import cn.valrolio.iwx.utils.PaxWebChromeClient;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.StatusBarUtil;
import cn.valrolio.iwx.utils.ViewUtils;
import cn.valrolio.iwx.utils.WebViewUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

@ContentView(R.layout.activity_web_view_pager)
public class WebViewPagerActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    @ViewInject(R.id.news_webView)
    private WebView mWebview;
    @ViewInject(R.id.loadingView)
    private View loadingView;
    @ViewInject(R.id.title_back)
    private TextView title_back;
    @ViewInject(R.id.title_name)
    private TextView title_name;

    /**
     * Taken from the intent's "url" extra, so that extra must be present; indexOf on a null value
     * would throw before anything loads.
     */
    private String url;

    /**
     * Kept as a field so onActivityResult can forward every result to the same client instance
     * that the WebView uses.
     */
    private PaxWebChromeClient chromeClient;

    /**
     * Turns true only once camera permission is known to be held. It stays false when the title
     * never triggers the check.
     */
    private boolean hasPermission = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the lines below, which dereference the injected views.
        x.view().inject(this);

        StatusBarUtil.setStatusBarColor(this, R.color.white);

        StatusBarUtil.StatusBarLightMode(this);

        title_back.setOnClickListener(this);

        mWebview.getSettings().setJavaScriptEnabled(true);

        // From API 21 on, an https page may not load http subresources; older versions keep the
        // platform default.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebview.setWebViewClient(new MyWebViewClient());

        chromeClient = new PaxWebChromeClient(this, loadingView);

        mWebview.setWebChromeClient(chromeClient);

        PreferencesUtil.getToken(this);
        url = getIntent().getStringExtra("url");

        String title = getIntent().getStringExtra("title");

        if (title != null && title.length() > 0) {
            title_name.setText(title);
        }

        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        // Page script reaches the bridge under the global name JSInterface, for example
        // JSInterface.share(a, b, c).
        mWebview.addJavascriptInterface(new WebAPIInterface(this), "JSInterface");

        if (url.indexOf('?') > 0) {
            url += "&token=" + PreferencesUtil.getToken(this) + "&site_id=1";
        } else {
            url += "?token=" + PreferencesUtil.getToken(this) + "&site_id=1";
        }
        WebViewUtils.webloadUrl(mWebview, url, this);

        // Runs after loading has started, so the page appears while the permission dialog may
        // still be pending.
        if (title != null && title.contains("爆料")) {
            checkAndRequestPermission();
        }
    }


    /**
     * The title is passed both as the share title and as the share text, and the class name tells
     * the popup which screen asked.
     */
    private void doShare(String title, String imgurl, String url) {
        ViewUtils.sharePopWindow(this, mWebview, title, imgurl, title, "", "", this.getClass().getName(), 0, url);

    }

    /**
     * Request code 222 comes back through onActivityResult, which hands it to chromeClient.
     */
    private void doLogin(String url) {

        Intent loginIntent = new Intent(this, LoginOrRegisterActivity.class);
        startActivityForResult(loginIntent, 222);


    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_back) {
            finish();
        }
    }

    public class WebAPIInterface {
        Context context;

        WebAPIInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void share(String title, String subtitle, String url) {
            Log.v(APIConstants.LOG_TAG, String.format("share: %s, %s, %s", title, subtitle, url));
            // The page's second argument becomes the share title and its first becomes the image
            // URL argument of doShare.
            doShare(subtitle, title, url);
        }

        @JavascriptInterface
        public void businessJudgment(String opt) {
            // Only logs the value; nothing else happens.
            Log.v(APIConstants.LOG_TAG, String.format("businessJudgment: %s", opt));
        }
    }


    private void checkAndRequestPermission() {

        String cameraPermission = Manifest.permission.CAMERA;
        String[] perms = {cameraPermission};

        // If permission is missing, EasyPermissions shows the rationale text and asks. The answer
        // comes back under request code 100 through the callbacks below.
        if (!EasyPermissions.hasPermissions(this, perms)) {

            EasyPermissions.requestPermissions(this, "请允许获取摄像头权限", 100, perms);

        } else {
            hasPermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passing the result to EasyPermissions lets it call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Other request codes are ignored, so only the camera request changes the flag.
        if (requestCode == 100) {
            hasPermission = true;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        if (requestCode == 100) {
            hasPermission = false;
            showToast("爆料需要使用您的摄像头，请在设置中打开授权！");

        }
    }


    /**
     * xUtils binds this method to clicks on title_back by the view id.
     */
    @Event(value = {R.id.title_back})
    private void finish(View view) {

        // ActivityUtils compares by this class's simple name to decide whether this page is on
        // top.
        boolean isMainActivity = ActivityUtils.isTopActivity(this, WebViewPagerActivity.class.getSimpleName());
        if (isMainActivity) {
            Intent i = new Intent(WebViewPagerActivity.this, HomeActivity.class);
            // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
            // activities above it are closed, rather than a new copy being stacked.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        finish();
    }


    /**
     * Back and home keys return to the home screen when this page is on top,
     * and are consumed either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            //回到首页
            boolean isMainActivity = ActivityUtils.isTopActivity(this, WebViewPagerActivity.class.getSimpleName());
            if (isMainActivity) {
                Intent i = new Intent(WebViewPagerActivity.this, HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // HomeActivity is started first so the task is not left empty when this page
                // closes.
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result, including the login's 222, reaches chromeClient before the base class sees
        // it.
        chromeClient.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Intermediate progress values leave the loading view as it is; only exactly 100 hides
            // it.
            if (newProgress == 100) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Besides routing links, it disables the WebView and shows loadingView for the span of each
     * page load.
     */
    private class MyWebViewClient extends WebViewClient {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {

            String urlStr;

            // WebView calls this overload only on API 21 and later. The String overload below
            // applies the same routing on older versions.
            if (Build.VERSION.SDK_INT >= 21) {
                urlStr = url.getUrl().toString();
            } else {
                urlStr = url.toString();
            }

            Log.v(APIConstants.LOG_TAG, "shouldOverrideUrlLoading1-->url=" + urlStr);


            // Weibo links are handed to an external app, everything else stays in this WebView
            if (urlStr.startsWith("sinaweibo://")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(urlStr));
                // If no installed app handles the scheme, startActivity throws
                // ActivityNotFoundException.
                startActivity(intent);
            } else {
                view.loadUrl(urlStr);
            }
            // Returning true after loading the URL ourselves means WebView's default handling is
            // skipped for every link, including schemes other than sinaweibo.
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            Log.v(APIConstants.LOG_TAG, "shouldOverrideUrlLoading2-->url=" + url);


            if (url.startsWith("sinaweibo://")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }

            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.v(APIConstants.LOG_TAG, "onPageStarted-->url=" + url);
            super.onPageStarted(view, url, favicon);
            // Touch input is blocked until onPageFinished turns the WebView back on, which keeps
            // the two callbacks paired.
            mWebview.setEnabled(false);
            loadingView.setVisibility(View.VISIBLE);

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.v(APIConstants.LOG_TAG, "onPageFinished-->url=" + url);
            super.onPageFinished(view, url);
            mWebview.setEnabled(true);
            loadingView.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so the page or resource with that error is
            // not shown.
            handler.cancel();
        }
    }
}
