/*
 * Shows the topic web page of one live event in a WebView built in code, with JavaScript on. The
 * fragment's arguments must hold a String "type" and an int "id". For type "tv" and id 5 the page
 * loaded is Constants.topic + "?type=tv&id=5".
 */
package cn.valrolio.iwx.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.valrolio.iwx.net.Constants;
import cn.valrolio.iwx.utils.WebViewUtils;

/** The topic (话题) page of a live event: the arguments type and id name it. */
public class WebFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps pages the user follows inside this view instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient());
        Bundle args = getArguments();
        WebViewUtils.webloadUrl(webView, Constants.topic + "?type=" + args.getString("type") + "&id=" + args.getInt("id"),
                getContext());
        return webView;
    }
}
