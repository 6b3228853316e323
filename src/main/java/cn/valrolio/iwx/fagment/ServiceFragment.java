/*
 * Shows a service-platform page: a banner sized to the screen width over a list whose rows each
 * hold three news cells. initView sizes the banner and calls loadDataList, which fetches articles
 * with an xUtils GET, parses them with Gson into mLists and, on the first step, builds
 * AttenAdapter and fills the banner from the response's slides. mLists is the shared state: both
 * adapters read it, and _itemClickListener maps a tapped cell back to an index in it to open
 * WebViewPagerActivity with that item's link and title. businessJudgment either starts QR scanning
 * (after a camera permission check through EasyPermissions) or starts login. onActivityResult
 * handles both returns: it syncs cookies after login and forwards a scanned string to nhandler.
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
import android.util.Log;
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
import cn.valrolio.iwx.bean.LifeModel;
import cn.valrolio.iwx.bean.NewsBean;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.ToastUtil;
import cn.valrolio.iwx.utils.WebViewUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class ServiceFragment extends BaseFragment implements AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {


    /**
     * Items of every loaded page, in server order; cell k of list row r shows index r * 3 + k, and
     * click handling uses the same index.
     */
    private List<NewsContentBean> mLists = new ArrayList<>();

    private Banner banner;
    /**
     * Slide image URLs from the first page, rebuilt each time step 1 succeeds and handed to the
     * banner.
     */
    private List<String> headImages;
    private Context mContext;
    private View childView;
    private View loadingView;
    private ImageView white_bar;

    private ListView _listView;
    private AttenAdapter adapter;
    /**
     * Assigned nowhere in the shown code.
     */
    private LifeModel firstNewsListBean;

    @Override
    protected void initView(View childView) {
        mContext = getActivity();
        this.childView = childView;
        white_bar = (ImageView)childView.findViewById(R.id.white_bar);
        TextView name = (TextView) childView.findViewById(R.id.title_name);
        name.setText("办事平台");
        childView.findViewById(R.id.title_back).setVisibility(View.GONE);
        banner = (Banner) childView.findViewById(R.id.life_arl);
        _listView = (ListView) childView.findViewById(R.id.listView);

        // The banner is scaled to a 750:376 width-to-height ratio; with integer math a 1080 px
        // wide screen gives 1080 * 376 / 750 = 541 px height.
        int screenWidth = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 376 / 750;// 适配背景图
        banner.setLayoutParams(layoutParams);

        loadingView = childView.findViewById(R.id.loadingView);

        _listView.setOnItemClickListener(this);
        // Category 90 with step 1, so the first result replaces mLists and installs a fresh
        // adapter.
        loadDataList(90,1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on banner having been found in initView; onPause stops the autoplay again so it
        // does not run while the page is hidden.
        banner.startAutoPlay();
    };

    @Override
    public void onPause() {
        super.onPause();
        banner.stopAutoPlay();
    }



    /**
     * step 1 means a fresh load: the list is cleared, a new adapter is set and the banner is
     * rebuilt. Any other step only appends to mLists, and the adapter is not recreated. categoryId
     * is appended to the query string as is.
     */
    private void loadDataList(int categoryId, int step) {
        String url = "http://www.news-portal.example/api/articles?site_id=1&page_size=50&page=1&category_id=" + categoryId;
        Log.d(APIConstants.LOG_TAG, url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d(APIConstants.LOG_TAG, "result:" + result);
                // An empty body is treated as a network failure, so Gson is only given a non-empty
                // string.
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                } else {
                    NewsBean newsBean = new Gson().fromJson(result, NewsBean.class);
                    // Only status_code 200 changes mLists; any other code leaves the shown list as
                    // it was and only shows a toast.
                    if (newsBean.getStatus_code() == 200) {
                        if (step == 1) {
                            mLists.clear();
                        }
                        mLists.addAll(newsBean.getData());
                        Log.d(APIConstants.LOG_TAG, "size=" + mLists.size());
                        if (step == 1) {
                            adapter = new AttenAdapter();
                            // Setting a new adapter makes the ListView read getCount again, so the
                            // rows reflect the replaced mLists.
                            _listView.setAdapter(adapter);
                            // The first page's slides fill the banner.
                            if (newsBean.getSlide() != null) {
                                headImages = new ArrayList<String>();
                                // Keeps slide order, so banner page i shows slide i's image_url.
                                for (int i = 0; i < newsBean.getSlide().size(); i++) {
                                    headImages.add(newsBean.getSlide().get(i).getImage_url());
                                }
                                banner.setImageLoader(new GlideImageLoader());
                                banner.setImages(headImages);
                                // If the first page has no slide list, the banner is not given
                                // images or started here.
                                banner.start();
                            }
                        }

                    } else {
                        ToastUtil.showToast("加载失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse failures reported by xUtils only show a toast; mLists and the
                // adapter are left untouched.
                ToastUtil.showToast("加载失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void setViewStyles() {
        // 设置fragement内容适配状态栏高度<沉浸式状态栏效果>
        if (Build.VERSION.SDK_INT >= 21){
            int height = 0;
            // Reads the platform's status bar height dimen; if the id is not found (0), a 10 dp
            // fallback is used instead.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = getResources().getDimensionPixelSize(resourceId);
            } else {
                height = MyUtils.dip2px(this.childView.getContext(), 10);
            }
            // Assumes white_bar sits in a LinearLayout; the bar's height becomes the status bar
            // height so content starts below it on API 21 and up.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) white_bar.getLayoutParams();
            params.height = height;
            white_bar.setLayoutParams(params);
        }
    }


    /***************** JS代码相关 ******************/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears WebView cookies when the fragment is destroyed, which discards those synced after
        // login.
        WebViewUtils.removeCookie(mContext); // 清除cookies
    }

    // 与js交互时用到的方法，在js里直接调用的
    private class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void businessJudgment(String type) {
            // "1" means scan a QR code and "2" means log in; any other value does nothing.
            switch (type) {
                case "1":
                    // 检测权限
                    if (!EasyPermissions.hasPermissions(mContext, WebViewUtils.perms)) {
                        // Without camera permission the scan is deferred; it starts in
                        // onPermissionsGranted when the request code matches
                        // CAMERA_PERMISSION_CODE.
                        EasyPermissions.requestPermissions(ServiceFragment.this.getActivity(), "需要请求camera权限",
                                WebViewUtils.CAMERA_PERMISSION_CODE, WebViewUtils.perms);
                    } else {
                        toCaptureActivity();
                    }
                    break;
                case "2":
                    // Request code 11 is the one onActivityResult checks to sync cookies after
                    // login.
                    startActivityForResult(new Intent(mContext, LoginOrRegisterActivity.class), 11);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any result code, so cookies are synced whenever a token is stored after
        // returning from the login screen.
        if (requestCode == 11) {
            // 登录授权 syn cookies
            if (!PreferencesUtil.getToken(mContext).isEmpty()) {
                WebViewUtils.synCookies(mContext, "http://www.login-host.example");
            }
        }

        // 扫二维码
        if (resultCode == Activity.RESULT_OK && requestCode == WebViewUtils.SCAN_REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null)
                    return;

                // result_type 1 carries the decoded text in result_string; 2 means decoding
                // failed; any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // The scanned text goes to nhandler as the message object.
                    Message msg = nhandler.obtainMessage();
                    msg.obj = result;
                    nhandler.sendMessage(msg);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Receives the scanned string as msg.obj from onActivityResult.
     */
    Handler nhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String)msg.obj;
        }
    };

    /**
     * Uses SCAN_REQUEST_CODE, so the scan result is routed to the QR branch of onActivityResult.
     */
    private void toCaptureActivity() {
        // The extras bundle is empty, so CaptureActivity starts with no options.
        Intent intent = new Intent(mContext, CaptureActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivityForResult(intent, WebViewUtils.SCAN_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the camera request is acted on; it resumes the scan that businessJudgment deferred.
        if (requestCode == WebViewUtils.CAMERA_PERMISSION_CODE)
            toCaptureActivity();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == WebViewUtils.CAMERA_PERMISSION_CODE)
            Toast.makeText(mContext, "请手动打开权限", Toast.LENGTH_LONG).show();
    }



    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Cached views for one mGvAdapter cell, stored on the cell view as its tag.
     */
    private class ViewHolder {
        TextView gvTitle;
        ImageView gvImage;
    }

    /**
     * Shows one item per cell, so getCount equals mLists.size.
     */
    private class mGvAdapter extends BaseAdapter {
        ViewHolder holder;

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the item; callers must read mLists themselves.
            return position;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            if (contentView == null) {
                holder = new ViewHolder();
                contentView = LayoutInflater.from(mContext).inflate(R.layout.life_gv_item, null);
                holder.gvImage = (ImageView) contentView.findViewById(R.id.gv_item_iv);
                holder.gvTitle = (TextView) contentView.findViewById(R.id.gv_item_tv);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }
            String img = mLists.get(position).getImage_url();
            // An empty image URL skips loading, so a recycled cell keeps the previous item's
            // image.
            if (StringUtil.isNotEmpty(img)) {
                Glide.with(mContext).load(img).into(holder.gvImage);

            }
            holder.gvTitle.setText("" + mLists.get(position).getTitle());
            return contentView;
        }
    }

    /**
     * Cached views for one three-cell row; contentView is the row container whose tag holds the
     * row number read on click.
     */
    private class AttenHolder {
        View contentView;
        ImageView imgView1;
        TextView titleTextView1;
        ImageView imgView2;
        TextView titleTextView2;
        ImageView imgView3;
        TextView titleTextView3;
        View splitLine1, splitLine2;
    }

    // 每行显示三个条目
    private class AttenAdapter extends BaseAdapter {
        AttenHolder holder;

        /**
         * Rows needed for three items per row, rounded up: 7 items gives 7 / 3 = 2 with remainder
         * 1, so 3 rows; 6 items gives exactly 2.
         */
        public int getCount() {
            int count = mLists.size() / 3;
            if (mLists.size() % 3 == 0) {
                return count;
            } else {
                return count + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // Click listeners and the 0, 1, 2 cell tags are set once at inflation, since they do
            // not depend on the row; only the row tag below changes on reuse.
            if (contentView == null) {
                holder = new AttenHolder();
                contentView = LayoutInflater.from(mContext).inflate(R.layout.service_item, null);
                holder.imgView1 = (ImageView) contentView.findViewById(R.id.item1ImageView);
                holder.imgView2 = (ImageView) contentView.findViewById(R.id.item2ImageView);
                holder.imgView3 = (ImageView) contentView.findViewById(R.id.item3ImageView);
                holder.titleTextView1 = (TextView) contentView.findViewById(R.id.item1TextView);
                holder.titleTextView2 = (TextView) contentView.findViewById(R.id.item2TextView);
                holder.titleTextView3 = (TextView) contentView.findViewById(R.id.item3TextView);
                holder.contentView = contentView.findViewById(R.id.contentLayout);
                holder.splitLine1 = contentView.findViewById(R.id.line1);
                holder.splitLine2 = contentView.findViewById(R.id.line2);
                contentView.setTag(holder);
                View itemLayout1 = contentView.findViewById(R.id.item1Layout);
                View itemLayout2 = contentView.findViewById(R.id.item2Layout);
                View itemLayout3 = contentView.findViewById(R.id.item3Layout);
                itemLayout1.setTag(0);
                itemLayout2.setTag(1);
                itemLayout3.setTag(2);
                itemLayout1.setOnClickListener(_itemClickListener);
                itemLayout2.setOnClickListener(_itemClickListener);
                itemLayout3.setOnClickListener(_itemClickListener);
            } else {
                holder = (AttenHolder) contentView.getTag();
            }
            // Rebinding updates the row number, so a recycled row reports its current position
            // when clicked.
            holder.contentView.setTag(position);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.contentView.getLayoutParams();
            // Only the first row gets a 10 dp top margin; others reset it to 0 because the row
            // view may be recycled from the first row.
            if (position == 0) {
                params.topMargin = MyUtils.dip2px(mContext, 10);
            } else {
                params.topMargin = 0;
            }
            holder.contentView.setLayoutParams(params);

            // A single row gets all corners rounded; otherwise the first row rounds the top, the
            // last row rounds the bottom, and middle rows are plain white.
            if (position == 0) {
                if (getCount() == 1) {
                    holder.contentView.setBackgroundResource(R.drawable.bg_round_corner_all);
                } else {
                    holder.contentView.setBackgroundResource(R.drawable.bg_round_corner_top);
                }
            } else if (position == (getCount() - 1)) {
                holder.contentView.setBackgroundResource(R.drawable.bg_round_corner_bottom);
            } else {
                holder.contentView.setBackgroundColor(Color.WHITE);
            }
            // Index of the first item in this row; for row 2 it is 6, so with 7 items only cell
            // one is filled and cells two and three are hidden.
            int data = position * 3;
            // This always holds for rows below getCount, so the first cell is never hidden; its
            // visibility is not reset here.
            if (data < mLists.size()) {
                NewsContentBean news1 = mLists.get(data);
                holder.titleTextView1.setText(news1.getTitle());
                Glide.with(mContext).load(news1.getImage_url()).into(holder.imgView1);
            }
            if (data + 1 < mLists.size()) {
                NewsContentBean news2 = mLists.get(data + 1);
                holder.titleTextView2.setText(news2.getTitle());
                Glide.with(mContext).load(news2.getImage_url()).into(holder.imgView2);
                holder.imgView2.setVisibility(View.VISIBLE);
                holder.titleTextView2.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the cell's space, so the remaining cells keep
                // their width in a short last row.
                holder.imgView2.setVisibility(View.INVISIBLE);
                holder.titleTextView2.setVisibility(View.INVISIBLE);
            }
            if (data + 2 < mLists.size()) {
                NewsContentBean news3 = mLists.get(data + 2);
                holder.titleTextView3.setText(news3.getTitle());
                Glide.with(mContext).load(news3.getImage_url()).into(holder.imgView3);
                holder.imgView3.setVisibility(View.VISIBLE);
                holder.titleTextView3.setVisibility(View.VISIBLE);
            } else {
                holder.imgView3.setVisibility(View.INVISIBLE);
                holder.titleTextView3.setVisibility(View.INVISIBLE);
            }
            return contentView;
        }

    }

    // 条目位置 = 行号 * 3 + 行内序号
    public View.OnClickListener _itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View itemView) {
            int idx = (Integer)itemView.getTag();
            // Assumes each cell's direct parent is the row container that carries the row tag, and
            // that it is a LinearLayout; otherwise the cast fails.
            LinearLayout ll = (LinearLayout) itemView.getParent();
            int index = (Integer) ll.getTag() * 3 + idx;
            int row = (Integer) ll.getTag();
            Log.d(APIConstants.LOG_TAG, "data=" + index + ", row = " + row + ", idx=" + idx);
            // Hidden cells in a short last row keep their click listener and can still be tapped;
            // this check ignores indexes past the end of mLists.
            if (index < mLists.size()) {
                Intent intent = new Intent(mContext, WebViewPagerActivity.class);
                intent.putExtra("url",mLists.get(index).getLink());
                intent.putExtra("title",mLists.get(index).getTitle());
                startActivity(intent);
            }
        }
    };

    /**
     * 图片轮播BANner
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }

    }

}
