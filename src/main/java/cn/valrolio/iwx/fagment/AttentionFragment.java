/*
 * Shows entries from the portal's links API as a two-per-row list under an image banner, and opens
 * a tapped entry's URL and title in WebViewPagerActivity. BaseFragment drives setup: initView
 * finds the views, sizes the banner and starts two asynchronous GET requests. One request fills
 * mLists and sets the list adapter, and the other fills headImages and starts the banner. The
 * adapters and both click handlers read the shared mLists, and the list only gets an adapter after
 * its request succeeds. A JavaScript-callable helper starts either a camera-permission-gated QR
 * scan or a login screen, and onActivityResult handles both results, posting decoded QR text to
 * nhandler and syncing cookies after login.
 */
package cn.valrolio.iwx.fagment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.WebViewPagerActivity;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.bean.FocusBean;
import cn.valrolio.iwx.bean.GeneralRespBean;
import cn.valrolio.iwx.bean.LifeModel;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.ToastUtil;
import cn.valrolio.iwx.utils.WebViewUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class AttentionFragment extends BaseFragment implements AdapterView.OnItemClickListener
, EasyPermissions.PermissionCallbacks{

    private ListView _listView;
    private Banner banner;

    private Context mContext;


    private ImageView   white_bar;
    private LifeModel firstNewsListBean;

    private List<FocusBean> mLists = new ArrayList<>();

    private List<String> headImages;

    private AttenAdapter adapter;

    private View childView;
    private View loadingView;

    /**
     * Receives the decoded QR text from onActivityResult as msg.obj; built with the no-argument
     * Handler constructor, it is bound to the looper of the thread that constructs the fragment.
     */
    Handler nhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String url = (String) msg.obj;
        }

    };

    /**
     * 每行两个条目：父布局的 tag 是行号，条目自身的 tag 是列号
     */
    public View.OnClickListener _itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The index is row * 2 + column: the right column (tag 1) of row 3 gives 7, and with
            // only 7 entries the bounds check below ignores that tap on the empty slot.
            int column = (Integer) view.getTag();
            int position = ((Integer) ((LinearLayout) view.getParent()).getTag()) * 2 + column;
            if (position < mLists.size()) {
                Intent intent = new Intent(mContext, WebViewPagerActivity.class);
                intent.putExtra("url", mLists.get(position).getUrl());
                intent.putExtra("title", mLists.get(position).getTitle());
                startActivity(intent);
            }
        }
    };


    /**
     * Called once per fragment instance from BaseFragment.onCreateView, before setViewStyles,
     * which relies on childView and white_bar being assigned here.
     */
    @Override
    protected void initView(View childView) {

        mContext = getActivity();
        this.childView = childView;
        white_bar = (ImageView) childView.findViewById(R.id.white_bar);

        TextView titleName = (TextView) childView.findViewById(R.id.title_name);
        titleName.setText("关注");

        View titleBack = childView.findViewById(R.id.title_back);
        titleBack.setVisibility(View.GONE);


        banner = (Banner)childView.findViewById(R.id.life_arl);



        _listView = (ListView) childView.findViewById(R.id.listView);

        // The banner spans the display width and keeps a 750:376 ratio with integer division; a
        // 1080-pixel-wide display gives 1080 * 376 / 750 = 541 pixels of height.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams)banner.getLayoutParams();
        pl.width = width;
        pl.height = width * 376 / 750;

        banner.setLayoutParams(pl);


        loadingView = childView.findViewById(R.id.loadingView);



        // Whole-row clicks go to onItemClick, while the two column layouts inside each row carry
        // their own _itemClickListener set in getView.
        _listView.setOnItemClickListener(this);

        // Both requests are asynchronous and independent, so the list and the banner may fill in
        // either order.
        loadDataList();

        loadBannerList();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopAutoPlay in onPause; it runs on every resume, including the first, which
        // can come before loadBannerList has called banner.start().
        banner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }

    /**
     * Asks for up to 50 links of site 1, category 91, first page only; no later page is ever
     * requested.
     */
    private void loadDataList() {
        final RequestParams params = new RequestParams(
                "http://www.portal.example" + "/api/links?site_id=" + 1
                        + "&category_id=" + 91 + "&page_size=" + 50 + "&page=" + 1);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty body ends here with a network-error toast, before Gson parses anything.
                if(StringUtil.isEmpty(s)){
                    Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
                    return;
                }

                Gson gson = new Gson();

                GeneralRespBean<List<FocusBean>> baseRespBean = gson.fromJson(s,
                        new TypeToken<GeneralRespBean<List<FocusBean>>>() {
                        }.getType());


                // Success is the status_code field inside the JSON body, not the HTTP status; any
                // other code shows a load-failure toast and leaves the list without an adapter.
                if (baseRespBean.getStatus_code() == 200) {


                    // Entries are appended, not replaced, so a second successful call would put
                    // the same entries again after the first batch.
                    mLists.addAll(baseRespBean.getData());

                    adapter = new AttenAdapter();
                    _listView.setAdapter(adapter);

                } else {
                    ToastUtil.showToast("加载失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtil.showToast("加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Same query as loadDataList plus a tag parameter; each returned entry contributes its
     * image_url as one banner slide.
     */
    private void loadBannerList() {
        final RequestParams params = new RequestParams(
                "http://www.portal.example" + "/api/links?site_id=" + 1
                        + "&category_id=" + 91 + "&page_size=" + 50 + "&page=" + 1+ "&tag=轮播");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();

                GeneralRespBean<List<FocusBean>> baseRespBean = gson.fromJson(s,
                        new TypeToken<GeneralRespBean<List<FocusBean>>>() {
                        }.getType());


                // Only a 200 status fills the banner; any other answer hides it entirely.
                if (baseRespBean != null && baseRespBean.getStatus_code() == 200) {


                    headImages = new ArrayList<String>();
                    // One slide per returned entry, in response order; an empty data list gives
                    // the banner no images.
                    for(int i = 0 ; i< baseRespBean.getData().size(); i++) {
                        headImages.add(baseRespBean.getData().get(i).getImage_url());
                    }


                    // Style, image loader, images and timing are all set first, and start() is
                    // called last so the banner shows the slides with them; slides change every
                    // 3000 ms with dots on the right.
                    banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(headImages);
                    banner.isAutoPlay(true);
                    banner.setDelayTime(3000);
                    banner.setIndicatorGravity(BannerConfig.RIGHT);
                    banner.start();





                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            // A failed banner request does nothing, so the banner keeps its sized space instead of
            // being hidden as in the non-200 case.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Nothing to do here, since initView already started both loads.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's rows are pairs, and this position is the row number: its first entry is row * 2.
        position = position * 2;
        // Because getCount rounds up, row * 2 is always an existing entry for a real row; row 2
        // with five entries gives index 4, the lone entry on the last row, so only a row's left
        // entry opens here.
        if(position >= mLists.size()){
            return;
        }

        //点击进入相应级频道
        Intent intent = new Intent(mContext,WebViewPagerActivity.class);
        intent.putExtra("url",mLists.get(position).getUrl());
        intent.putExtra("title",mLists.get(position).getTitle());
        startActivity(intent);
    }

    @Override
    protected void setViewStyles() {
        // Only Lollipop and newer resize white_bar; older versions keep its layout height.
        if(Build.VERSION.SDK_INT>=  Build.VERSION_CODES.LOLLIPOP){
            //获得状态栏高度
            int resourceId = getResources().getIdentifier("status_bar_height","dimen","android");
            int statusHeight = 0;
            // getIdentifier returns 0 when the system dimen is not found, and then a 10dp height
            // converted by MyUtils.dip2px is used.
            if(resourceId>0){
                //根据资源ID获取响应的尺寸值
                statusHeight = getResources().getDimensionPixelSize(resourceId);
            }else{
                statusHeight = MyUtils.dip2px(childView.getContext(),10);
            }
            // The cast requires white_bar's parent to be a LinearLayout; its height becomes the
            // status-bar height.
            LinearLayout.LayoutParams  linearParams = (LinearLayout.LayoutParams)white_bar.getLayoutParams();
            linearParams.height = statusHeight;
            white_bar.setLayoutParams(linearParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cookies are cleared through WebViewUtils after the base teardown whenever this fragment
        // is destroyed.
        WebViewUtils.removeCookie(mContext);
    }

    /*****************************************扫一扫*********************************************************/

    /**
     * 二维码解析回调函数
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //登录
        if(requestCode == 11){

            // Request code 11 is the login screen opened by businessJudgment with tag "2";
            // whatever its result code, a non-empty stored token then triggers a cookie sync for
            // the home site.
            if(!PreferencesUtil.getToken(mContext).isEmpty()){
                WebViewUtils.synCookies(mContext,"http://home.example");
            }
        }

        // A scan result counts only with RESULT_OK, SCAN_REQUEST_CODE and non-null extras; a
        // cancelled scan does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == WebViewUtils.SCAN_REQUEST_CODE) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // CodeUtils reports the outcome in RESULT_TYPE: success posts the decoded text
                    // to nhandler, failure shows a long toast, and any other value is ignored.
                    if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                        String result = bundle.getString(CodeUtils.RESULT_STRING);
                        // obtainMessage returns a pooled Message already targeted at nhandler, so
                        // sendMessage delivers it later on nhandler's looper rather than inside
                        // this callback.
                        Message msg = nhandler.obtainMessage();
                        msg.obj = result;
                        nhandler.sendMessage(msg);


                    } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                        Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
    }

    /**
     * 打开二维码扫描页
     *
     */
    private void toCaptureActivity() {
        // An empty Bundle is attached as extras, and SCAN_REQUEST_CODE lets onActivityResult tell
        // the scan result apart from the login result.
        Intent intent = new Intent(mContext, CaptureActivity.class);


        Bundle bundle = new Bundle();

        intent.putExtras(bundle);

        startActivityForResult(intent, WebViewUtils.SCAN_REQUEST_CODE);
    }

    /**
     * Hands the raw permission result to EasyPermissions, which turns it into onPermissionsGranted
     * or onPermissionsDenied calls on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //权限管理的抽取
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // The camera permission request uses CAMERA_PERMISSION_CODE, so only that code opens the
        // scanner or shows the hint to enable the permission by hand.
        if (requestCode == WebViewUtils.CAMERA_PERMISSION_CODE) {
            toCaptureActivity();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (requestCode == WebViewUtils.CAMERA_PERMISSION_CODE) {
            Toast.makeText(mContext, "请手动打开权限", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * BaseFragment inflates this layout into its child container before initView runs.
     */
    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_attention;
    }

    /**
     * Tag "1" opens the scanner at once when WebViewUtils.perms are granted, otherwise requests
     * them with CAMERA_PERMISSION_CODE so onPermissionsGranted can open it later; tag "2" opens
     * login with request code 11, which onActivityResult checks; other tags do nothing.
     */
    private class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void businessJudgment(String tag) {
            switch (tag) {
                case "1":
                    if (EasyPermissions.hasPermissions(mContext, WebViewUtils.perms)) {
                        toCaptureActivity();
                    } else {
                        EasyPermissions.requestPermissions(getActivity(), "需要请求camera权限", WebViewUtils.CAMERA_PERMISSION_CODE, WebViewUtils.perms);
                    }
                    break;
                case "2":
                    Intent intent = new Intent(mContext,LoginOrRegisterActivity.class);
                    startActivityForResult(intent, 11);
                    break;
            }

        }
    }

    /**
     * Binds mLists two entries per row to attention_item views; getItem and getItemId just return
     * the row number.
     */
    private class AttenAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            // Row count is the entry count halved and rounded up: 5 entries give 2 + 1 = 3 rows,
            // and 0 entries give none.
            int count = mLists.size() / 2;
            if (mLists.size() % 2 != 0) {
                count++;
            }
            return count;

        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            AttenHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.attention_item, null);
                holder = new AttenHolder();
                holder.imgView1 = (ImageView) view.findViewById(R.id.item1ImageView);
                holder.imgView2 = (ImageView) view.findViewById(R.id.item2ImageView);
                holder.titleTextView1 = (TextView) view.findViewById(R.id.item1TextView);
                holder.titleTextView2 = (TextView) view.findViewById(R.id.item2TextView);
                holder.contentView = view.findViewById(R.id.contentLayout);
                holder.splitLine1 = view.findViewById(R.id.line1);

                view.setTag(holder);

                // The column layouts get their 0 and 1 tags and the click listener only once, when
                // the row view is first inflated, and keep them when the view is recycled.
                View item1Layout = view.findViewById(R.id.item1Layout);
                View item2Layout = view.findViewById(R.id.item2Layout);
                item1Layout.setTag(0);
                item2Layout.setTag(1);
                item1Layout.setOnClickListener(_itemClickListener);
                item2Layout.setOnClickListener(_itemClickListener);
            }
            else {
                holder = (AttenHolder) view.getTag();
            }
            // Recycled views move between rows, so the row number that _itemClickListener reads is
            // refreshed on every bind.
            holder.contentView.setTag(position);

            RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) holder.contentView.getLayoutParams();
            // Only the first row gets a 10dp top margin; other rows reset it to 0 because a
            // recycled view may still carry it.
            if (position == 0) {
                rlLayoutParams.topMargin = MyUtils.dip2px(mContext,10);
            }
            else {
                rlLayoutParams.topMargin = 0;
            }
            holder.contentView.setLayoutParams(rlLayoutParams);

            // A single row is rounded on all corners; otherwise the first row is rounded on top,
            // the last on the bottom and middle rows are plain white, so 3 rows get top, white,
            // bottom.
            if (position == 0) {
                if (getCount() == 1) {
                    holder.contentView.setBackgroundResource(R.drawable.bg_round_corner_all);
                }
                else {
                    holder.contentView.setBackgroundResource(R.drawable.bg_round_corner_top);
                }
            }
            else if (position == getCount() - 1) {
                holder.contentView.setBackgroundResource(R.drawable.bg_round_corner_bottom);
            }
            else {
                holder.contentView.setBackgroundColor(Color.WHITE);
            }

            // The left entry is row * 2 and the right one the next index; row 2 of 5 entries binds
            // index 4 on the left and finds index 5 out of range on the right.
            int modulusIndex = position * 2;

            if (modulusIndex < mLists.size()) {
                FocusBean model = mLists.get(modulusIndex);

                holder.titleTextView1.setText(model.getTitle());

                Glide.with(mContext)
                        .load(model.getImage_url())
                        .into(holder.imgView1);
            }

            modulusIndex++;

            // An odd last entry leaves the right image and title INVISIBLE, which keeps their
            // space, and every filled row sets them back to VISIBLE because views are recycled.
            if (modulusIndex < mLists.size()) {

                FocusBean model = mLists.get(modulusIndex);

                holder.titleTextView2.setText(model.getTitle());

                Glide.with(mContext)
                        .load(model.getImage_url())
                        .into(holder.imgView2);

                holder.imgView2.setVisibility(View.VISIBLE);
                holder.titleTextView2.setVisibility(View.VISIBLE);
            } else {
                holder.imgView2.setVisibility(View.INVISIBLE);
                holder.titleTextView2.setVisibility(View.INVISIBLE);
            }


            return view;
        }
    }

    private class AttenHolder {
        View contentView;
        ImageView imgView1;
        ImageView imgView2;
        ImageView imgView3;
        TextView titleTextView1;
        TextView titleTextView2;
        View splitLine1;
        View splitLine2;
        TextView titleTextView3;
    }



/**
 * The banner hands each entry of headImages to displayImage, which loads that URL with Glide into
 * the slide's ImageView.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}

    /**
     * Cell views for mGvAdapter, kept in the cell's tag so recycled cells skip the findViewById
     * lookups.
     */
    private class ViewHolder{
        ImageView gvImage;
        TextView gvTitle;
    }

    /**
     * Unlike AttenAdapter, it binds one mLists entry per cell, taking image and title from the
     * same index.
     */
    private class mGvAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.life_gv_item,null);
                holder = new ViewHolder();
                holder.gvImage = (ImageView) convertView.findViewById(R.id.gv_item_iv);
                holder.gvTitle = (TextView) convertView.findViewById(R.id.gv_item_tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            String image_url = mLists.get(i).getImage_url();
            // Glide is called only for a non-empty image URL.
            if (StringUtil.isNotEmpty(image_url)){
                Glide.with(mContext).load(image_url).into(holder.gvImage);
            }
            holder.gvTitle.setText(""+mLists.get(i).getTitle());
            return convertView;
        }
    }
}
