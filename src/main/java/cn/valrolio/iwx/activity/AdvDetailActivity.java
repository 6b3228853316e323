/*
 * Shows a web page from the intent's link inside a WebView and lets that page's script drive
 * native actions through an object exposed as JSInterface. Page script can ask to share a link,
 * which stores the values in fields and hands them to CommentShare. It can ask to scan a QR code,
 * which checks the camera permission through EasyPermissions before opening CaptureActivity, or
 * ask to log in, which opens LoginOrRegisterActivity. Both started activities return through
 * onActivityResult: a login reloads the page, and a scan result is posted to a Handler that passes
 * the text back into the page by calling its getQrCode function. The typeSite extra decides
 * whether closing also opens HomeActivity.
 */
package cn.valrolio.iwx.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.utils.CommentShare;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.StatusBarUtil;
import cn.valrolio.iwx.utils.WebViewUtils;

import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 广告活动详情界面
 *
 */

@ContentView(R.layout.life_detail_layout)
public class AdvDetailActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @ViewInject(R.id.life_wb)
    private WebView mLifeWb;
    /**
     * URL passed in the intent extra "link"; it is loaded once in onCreate, and only when
     * non-empty.
     */
    private String link;
    /**
     * The share fields below are written by the page-script share calls immediately before
     * showShare reads them.
     */
    private String mUrl;
    private String mtitle;
    private String mLogo_url;
    private String mSubtitle;
    /**
     * Read from the "typeSite" extra, defaulting to 0; 0 means closing just finishes, and any
     * other value starts HomeActivity first.
     */
    private int mTypeSite;
    private Context mContext;
    @ViewInject(R.id.loadingView)
    private View loadingView;
    @ViewInject(R.id.title_name)
    private TextView mTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @ViewInject fields stay null until this injection runs, and the @Event handlers are
        // bound by it, so it must come before any view access below.
        x.view().inject(this);
        mContext = this;
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            mTitleName.setText(title);
        }
        link = getIntent().getStringExtra("link");
        mTypeSite = getIntent().getIntExtra("typeSite", 0);

        final WebSettings webSettings = mLifeWb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);//设置是否支持变焦
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);                      //不显示webview缩放按钮
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0版本以上，https页面不加载http内容
            mLifeWb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //支持调用localstorage.setItem(key,value)储存数据
        mLifeWb.getSettings().setDomStorageEnabled(true);
        mLifeWb.setWebViewClient(new WebViewClientC());
        mLifeWb.setWebChromeClient(new WebChromeClientC());
        // Page script reaches the inner JavascriptInterface object as window.JSInterface; only its
        // methods marked @android.webkit.JavascriptInterface are callable from the page.
        mLifeWb.addJavascriptInterface(new JavascriptInterface(), "JSInterface");
        // Each link the page follows is loaded in this same WebView; returning true tells the
        // WebView the navigation has been handled here.
        mLifeWb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // With no link extra, or an empty one, nothing is loaded and the WebView stays blank.
        if (link != null && !link.isEmpty()) {
            WebViewUtils.webloadUrl(mLifeWb, link, mContext);
        }
    }

    /**
     * 分享
     */
    private void showShare() {
        // Uses the four values most recently stored by a JSInterface.share call; the
        // three-argument form leaves the subtitle empty.
        CommentShare share = new CommentShare(mContext, mUrl, mtitle, mSubtitle, mLogo_url);
        share.shareMessage();
    }

    @Event(R.id.ll_collapse)
    private void finish(View view) {
        // Example: started with typeSite=2, the collapse button opens HomeActivity and then closes
        // this screen; with the default 0 it only closes.
        if (mTypeSite == 0) {
            finish();
        } else {
            startActivity(new Intent(mContext, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mTypeSite == 0) {
            finish();
        } else {
            startActivity(new Intent(mContext, HomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        mLifeWb.reload();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //登录成功后返回
        if (requestCode == 11) {
            if (!PreferencesUtil.getToken(mContext).isEmpty()) {
                WebViewUtils.synCookies(mContext, "http://news-api.example");
                mLifeWb.reload();
            }
        }
        //扫码后跳转
        if (resultCode == -1 && requestCode == WebViewUtils.SCAN_REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        // The text goes through nhandler instead of straight to the WebView, so
                        // the page call happens in a later message on the handler's looper.
                        Message message = nhandler.obtainMessage();
                        message.obj = result;
                        nhandler.sendMessage(message);
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the activity, which is the main thread for an activity.
     */
    Handler nhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For example, a scan of a"b becomes the script literal "a\"b", so the text cannot end
            // the getQrCode argument early.
            String str = (String) msg.obj;
            // 扫码内容作为转义后的字符串字面量传给页面
            mLifeWb.loadUrl("javascript:getQrCode(" + JSONObject.quote(str) + ")");
        }
    };

    /**
     * Both share overloads are exposed under the same name; page script picks one by passing three
     * or four arguments.
     */
    private class JavascriptInterface {
        //方法不带标题的分享
        @android.webkit.JavascriptInterface
        public void share(String url, String title, String logoUrl) {
            mUrl = url;
            mtitle = title;
            mLogo_url = logoUrl;
            mSubtitle = "";
            showShare();
        }

        //调用分享方法分享接口
        @android.webkit.JavascriptInterface
        public void share(String url, String title, String logoUrl, String subtitle) {
            mUrl = url;
            mtitle = title;
            mLogo_url = logoUrl;
            mSubtitle = subtitle;
            showShare();
        }

        //判断跳转
        @android.webkit.JavascriptInterface
        public void businessJudgment(String type) {
            // Only "1" (scan) and "2" (login) are handled; any other value matches no case and
            // does nothing.
            switch (type) {
                case "1":
                    //扫描二维码
                    if (EasyPermissions.hasPermissions(mContext, WebViewUtils.perms)) {
                        toCaptureActivity();
                    } else {
                        // When the permission is missing the scan is deferred: EasyPermissions
                        // asks the user, and onPermissionsGranted opens the scanner once the
                        // CAMERA_PERMISSION_CODE request is granted.
                        EasyPermissions.requestPermissions(AdvDetailActivity.this, "需要请求camera权限", WebViewUtils.CAMERA_PERMISSION_CODE, WebViewUtils.perms);
                    }
                    break;
                case "2":
                    //跳转登录页面
                    startActivityForResult(new Intent(mContext, LoginOrRegisterActivity.class), 11);
                    break;
            }
        }

    }

    /**
     * 跳转到扫描界面扫描
     */
    private void toCaptureActivity() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        // The scan result comes back to onActivityResult under SCAN_REQUEST_CODE.
        intent.putExtras(new Bundle());
        startActivityForResult(intent, WebViewUtils.SCAN_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions sorts the grant results and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == WebViewUtils.CAMERA_PERMISSION_CODE) {
            //申请成功，进行相应操作
            toCaptureActivity();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == WebViewUtils.CAMERA_PERMISSION_CODE) {
            //申请失败
            Toast.makeText(mContext, "请手动打开权限", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Hides the loading view when a page finishes, and cancels any load whose certificate check
     * fails, so such a page is not shown.
     */
    private class WebViewClientC extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面加载完成
            super.onPageFinished(view, url);
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();  //证书无效时不加载
        }
    }

    /**
     * Hides the loading view once progress reaches 100; lower values leave it showing.
     */
    private class WebChromeClientC extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            /**
             * 当页面加载进度发生变化时，会调用这个方法，参数newProgress代表当前进度
             * 根据这个值就可以动态地更新进度条进度，比如我们ProgressBar对进度条进行更新
             */
            // 如果进度达到了100%，说明页面已加载完成
            if (newProgress == 100) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }
}
