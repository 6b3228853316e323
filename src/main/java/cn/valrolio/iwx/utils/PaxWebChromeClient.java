/*
 * Chrome for the app's WebViews. It shows loadingView while a page loads, lays a page's
 * full-screen video over the whole window, and answers a page's file input. The owner sets webView
 * so the page is hidden during full screen. The activity must pass its onActivityResult calls
 * here, or a chosen file never reaches the page. One full-screen view and one pending file request
 * are kept at a time.
 */
package cn.valrolio.iwx.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The app's web pages' chrome: the loading view while a page loads, a page's video in full screen,
 * and a page's file input, answered through the activity's onActivityResult.
 */
public class PaxWebChromeClient extends WebChromeClient {

    public interface WebChromeActivityCallback {
        void onEnterFullscreen();

        void onLeaveFullscreen();
    }

    /**
     * Request code for the file picker; the activity's other request codes must differ from it.
     */
    private static final int FILE_CHOOSER = 1001;

    /**
     * Public and optional. When it is null, full screen still works but the page stays visible
     * underneath.
     */
    public WebView webView;
    private final Activity activity;
    private final View loadingView;
    private WebChromeActivityCallback callback;
    private View customView;
    private CustomViewCallback customViewCallback;
    private ValueCallback<Uri[]> filePathCallback;

    public PaxWebChromeClient(Activity activity, View loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }

    public void setActivityCallback(WebChromeActivityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (loadingView != null) {
            // Hidden only at 100, so it stays up for the whole of each load.
            loadingView.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback viewCallback) {
        // A second full-screen request while one is shown is ended at once.
        if (customView != null) {
            viewCallback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = viewCallback;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (callback != null) {
            callback.onEnterFullscreen();
        }
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        // Cleared before the callback, so a repeated hide call returns early.
        customView = null;
        customViewCallback.onCustomViewHidden();
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        if (callback != null) {
            callback.onLeaveFullscreen();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Replaces any earlier pending callback. Returning true tells the WebView that this
        // callback will be answered.
        filePathCallback = callback;
        activity.startActivityForResult(params.createIntent(), FILE_CHOOSER);
        return true;
    }

    /** Hands a chosen file to the page that asked for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER && filePathCallback != null) {
            // parseResult gives null on a cancel, which still answers the page. The callback is
            // then dropped, so each pick is answered only once.
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
