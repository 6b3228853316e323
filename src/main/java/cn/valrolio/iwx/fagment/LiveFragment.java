/*
 * Hosts a WebView that loads the Constants.zhibo page and lets that page call native code through
 * an object exposed as "JSInterface". The page can trigger sharing, which stores the link, title,
 * subtitle and logo in fields and passes them to CommentShare along with a locally saved share
 * image. It can ask for QR scanning, which checks the camera permission through EasyPermissions
 * before opening CaptureActivity, or it can ask for login. Results arrive in onActivityResult: a
 * login syncs cookies and reloads the page, and a scan result goes through nhandler to the page's
 * getQrCode function as an escaped JavaScript string.
 */
package cn.valrolio.iwx.fagment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.net.Constants;
import cn.valrolio.iwx.utils.CommentShare;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.WebViewUtils;

import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LiveFragment extends BaseFragment implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    /**
     * The four share fields are written by the JavaScript share methods just before showShare
     * reads them.
     */
    private String mUrl;
    private String mLogo_url;
    private String mtitle;
    private String mSubtitle;
    private Context mContext;
    private View childView;
    private WebView home_webView;
    private View loadingView;
    private ImageView white_bar;
    private int statusBarHeight;
    /**
     * Path of the JPEG written by onSave, passed to CommentShare as the image to share.
     */
    private String imagePath;


    @Override
    protected void initView(View view) {
        //设置图片分享的图片地址
        onSave();

        childView = view;
        mContext = getActivity();
        white_bar = (ImageView) view.findViewById(R.id.white_bar);
        loadingView = view.findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);
        home_webView = (WebView) view.findViewById(R.id.home_webView);
        WebSettings webSettings = home_webView.getSettings();
        // JavaScript must be on for the page to call JSInterface and for the javascript: URL that
        // nhandler loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 不使用缓存
        home_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        home_webView.setWebViewClient(new WebViewClientC());
        // Page scripts reach this object as window.JSInterface; only methods annotated
        // @JavascriptInterface are callable from them.
        home_webView.addJavascriptInterface(new JavascriptInterface(), "JSInterface");
        WebViewUtils.webloadUrl(home_webView, Constants.zhibo, mContext);
        home_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;

            }


        });
    }


    private void showShare() {
        // Reads whatever the last share call stored, so the fields must be set first.
        CommentShare ismShareUtils = new CommentShare(mContext, mUrl, mtitle, mSubtitle, mLogo_url, imagePath);
        ismShareUtils.shareMessage();
    }


    @Override
    protected void setViewStyles() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // 获取状态栏高度
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = MyUtils.dip2px(childView.getContext(), 10);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (white_bar.getLayoutParams());
            layoutParams.height = statusBarHeight;
            white_bar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Decodes the img_share drawable and writes it as a JPEG to a fixed file in a folder under the
     * external storage root, overwriting it on each call. imagePath is set even when the stream
     * could not be opened.
     */
    private void onSave() {
        FileOutputStream fos = null;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_share);
        File vDirPath = new File(Environment.getExternalStorageDirectory(), "xxx");
        if (!vDirPath.exists()) {
            vDirPath.mkdir();
        }
        File vPicturePath = new File(vDirPath, "xxx.jpg");
        try {
            fos = new FileOutputStream(vPicturePath);
            // Quality 10 of 100 keeps the file small at the cost of image detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The finally block flushes and closes the stream whether or not compression finished.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        imagePath = vPicturePath.getAbsolutePath();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment lifecycle so the WebView resumes work that onPause suspended.
        home_webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        home_webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cookies are cleared through WebViewUtils when the fragment is destroyed.
        WebViewUtils.removeCookie(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //登录
        if (requestCode == 11) {
            // A non-empty token after login means the session exists; syncing cookies before the
            // reload lets the page see it.
            if (!PreferencesUtil.getToken(mContext).isEmpty()) {
                WebViewUtils.synCookies(mContext, "http://www.media-portal.example");
                home_webView.reload();
            }
        }
        //扫一扫
        if (resultCode == -1) {
            if (requestCode == WebViewUtils.SCAN_REQUEST_CODE) {
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // result_type 1 carries the decoded text in "result_string"; 2 means decoding
                    // failed.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        // The text is passed through nhandler, whose handleMessage runs on the
                        // looper of the thread that created the Handler.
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

    // 回调二维码
    Handler nhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            // String.valueOf turns a null result into "null". Escaping keeps quotes and
            // backslashes from ending the single-quoted JavaScript literal early.
            home_webView.loadUrl("javascript:getQrCode('" + escapeJsString(String.valueOf(str)) + "')");
        }
    };

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() * 2);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }


    //调用扫一扫
    private void toCaptureActivity() {
        // The empty Bundle adds no options to the scanner.
        Intent intent = new Intent(mContext, CaptureActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivityForResult(intent,
                WebViewUtils.SCAN_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the camera request code opens the scanner; other codes are ignored.
        if (requestCode == WebViewUtils.CAMERA_PERMISSION_CODE) {
            toCaptureActivity();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == WebViewUtils.CAMERA_PERMISSION_CODE) {
            Toast.makeText(mContext, "请手动打开权限", Toast
                    .LENGTH_LONG).show();
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected int getContentLayoutRes() {
        // Reuses fragment_home, which must contain white_bar, loadingView and home_webView.
        return R.layout.fragment_home;
    }


    /**
     * Loads every navigated URL in the same WebView and hides the loading view when a page
     * finishes.
     */
    private class WebViewClientC extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            home_webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.setVisibility(View.GONE);
        }
    }

    private class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void share(String articleUrl, String title, String imagesrc) {
            Log.e("aa点击了分享2222", title + "    " + imagesrc + "     " + articleUrl);
            mUrl = articleUrl;
            mtitle = title;
            mLogo_url = imagesrc;
            mSubtitle = "";
            showShare();


        }

        @android.webkit.JavascriptInterface
        public void share(String articleUrl, String title, String imagesrc, String subTitle) {
            Log.e("aa点击了分享1111", " " + articleUrl);
            mUrl = articleUrl;
            mtitle = title;
            mLogo_url = imagesrc;
            mSubtitle = subTitle;
            showShare();


        }

        @android.webkit.JavascriptInterface
        public void businessJudgment(String result) {
            switch (result) {
                case "1":
                    //调取扫一扫
                    if (EasyPermissions.hasPermissions(mContext, WebViewUtils.perms)) {
                        toCaptureActivity();
                    } else {
                        EasyPermissions.requestPermissions(getActivity(), "需要请求camera权限", WebViewUtils
                                .CAMERA_PERMISSION_CODE, WebViewUtils.perms);
                    }
                    break;
                case "2":
                    //跳转到登录
                    startActivityForResult(new Intent(mContext, LoginOrRegisterActivity.class), 11);
                    break;
                default:
                    break;
            }

        }
    }


}
