/*
 * Lists the push messages stored in Realm and opens the one the user taps. The list appears only
 * when the "MARK" argument equals "推送". In that case initView attaches the adapter, and each
 * onResume reruns queryAll to refill the static JpushConstants.liShiList, newest first. The
 * adapter and the click handler both index into that shared list by position. Tapping an item
 * without a video URL opens the article screen at once. An item with a video URL first fetches
 * that item's content info over HTTP, then opens the player through a Handler.
 */
package cn.valrolio.iwx.fagment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.NewsDetailActivity1;
import cn.valrolio.iwx.bean.CheckH5;
import cn.valrolio.iwx.bean.JpushBean;
import cn.valrolio.iwx.live.NeoVideoActivity;
import cn.valrolio.iwx.net.JpushConstants;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.ToastUtil;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmResults;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PushFragment extends Fragment {
    private static final String TAG = "PushFragment";

    private Context mContext;
    private View loadingView;


    private LiShiAdapter liShiAdapter;
    /**
     * Holds the "MARK" argument and decides whether this fragment shows the push list.
     */
    private String mInfo;
    /**
     * The Realm from the latest queryAll. The beans in liShiList come from it, so it stays open
     * until the next query or onDestroy.
     */
    private Realm mRealm;

    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated without a parent, so the layout params come from the fragment container rather
        // than the XML root.
        View rootView = inflater.inflate(R.layout.lishi_fragment_layout, null);
        Bundle bundle = getArguments();
        if (bundle!=null) {
            mInfo = bundle.getString("MARK");
        }

        listView = (ListView) rootView.findViewById(R.id.listView);
        loadingView =  rootView.findViewById(R.id.loadingView);


        // Only the push mark wires the adapter and click listener. onResume checks the same
        // condition, so liShiAdapter is used only on this path.
        if (mInfo.equals("推送")) {
            initView();
        }

        return rootView;
    }


    //查询方法
    public void queryAll() {
        // Closes the previous instance before opening a new one, so repeated resumes don't pile up
        // open Realms.
        if (mRealm != null) {
            mRealm.close();
        }

        /**
         * 1.获取Realm实例
         */
        mRealm = Realm.getDefaultInstance();
        /**
         * 2.查询数据(所有数据)
         */
        RealmResults<JpushBean> results = mRealm.where(JpushBean.class).findAll();

        // 倒序填入列表，最新的在前
        JpushConstants.liShiList.clear();
        // Walks the results backwards. For three stored results at 0, 1 and 2, the list becomes
        // result 2, then 1, then 0.
        for (int i = results.size() - 1; i >= 0; i--) {
            JpushConstants.liShiList.add(results.get(i));
        }


    }



    /**
     * Binds the shared list to the ListView and decides per tapped row which screen to open.
     */
    private void initView() {
        liShiAdapter = new LiShiAdapter();
        listView.setAdapter(liShiAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                // A message without a video URL opens as an article.
                String videoUrl = StringUtil.StrTrim(JpushConstants.liShiList.get(position).getVideo_url());

                // Every article extra is turned into a String by appending "", so a null field
                // arrives as the text "null".
                if (videoUrl.isEmpty()) {
                    //进入文章详情内容界面
                    Intent intent = new Intent(mContext, NewsDetailActivity1.class);
                    intent.putExtra("ID", JpushConstants.liShiList.get(position).getId() + "");
                    intent.putExtra("TITLE", JpushConstants.liShiList.get(position).getTitle() + "");
                    intent.putExtra("SUBTITLE",JpushConstants.liShiList.get(position).getSubtitle()+ "");
                    intent.putExtra("COMMENTS", JpushConstants.liShiList.get(position).getComments() + "");
                    // image_url wins when present. Otherwise url is used if non-empty, and with
                    // neither, no IMAGEURL extra is set.
                    if (StringUtil.isEmpty(JpushConstants.liShiList.get(position).getImage_url())) {
                        if (StringUtil.isNotEmpty(JpushConstants.liShiList.get(position).getUrl())) {
                            intent.putExtra("IMAGEURL", JpushConstants.liShiList.get(position).getUrl() + "");
                        }
                    } else {
                        intent.putExtra("IMAGEURL", JpushConstants.liShiList.get(position).getImage_url() + "");
                    }
                    intent.putExtra("Clicks", JpushConstants.liShiList.get(position).getClicks() + "");
                    mContext.startActivity(intent);

                } else {
                    //进入视频播放界面
                    Intent intent = new Intent(mContext, NeoVideoActivity.class);
                    intent.putExtra("type", "live");
                    intent.putExtra("url", videoUrl);
                    // Unlike the article branch, the id goes in with its own type and is not
                    // turned into a String.
                    intent.putExtra("id", JpushConstants.liShiList.get(position).getId());
                    intent.putExtra("title", JpushConstants.liShiList.get(position).getTitle() );
                    intent.putExtra("SUBTITLE",JpushConstants.liShiList.get(position).getSubtitle()+ "");
                    intent.putExtra("COMMENTS", JpushConstants.liShiList.get(position).getComments()+ "");
                    intent.putExtra("Clicks", JpushConstants.liShiList.get(position).getClicks()+ "");
                    if (StringUtil.isEmpty(JpushConstants.liShiList.get(position).getImage_url())) {
                        if (StringUtil.isNotEmpty(JpushConstants.liShiList.get(position).getUrl())) {
                            intent.putExtra("IMAGEURL", JpushConstants.liShiList.get(position).getUrl() + "");
                        }
                    } else {
                        intent.putExtra("IMAGEURL", JpushConstants.liShiList.get(position).getImage_url() + "");
                    }
                    intent.putExtra("Clicks", JpushConstants.liShiList.get(position).getClicks()+ "");
                    intent.putExtra("time", JpushConstants.liShiList.get(position).getTime()+ "");
                    intent.putExtra("Clicks", JpushConstants.liShiList.get(position).getClicks()+ "");

                    // Created on the click's thread. The network callback posts to it, and the
                    // player starts from handleMessage with CONTENT set to "" (arg1 0) or "1"
                    // (arg1 1).
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.arg1) {
                                case 0:
                                    intent.putExtra("CONTENT", "");
                                    mContext.startActivity(intent);
                                    break;

                                case 1:
                                    intent.putExtra("CONTENT", "1"); //标记，表示文章有内容
                                    mContext.startActivity(intent);
                                    break;

                            }

                        }
                    };

                    // 查询该条目是否有正文内容
                    String url = "http://api.example/api/contents/info?id=" + JpushConstants.liShiList.get(position).getId();
                    // Asks the server for this item's content info by id before the player opens.
                    RequestParams params = new RequestParams(url);
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // Parses the response into CheckH5. Only status_code and data are read
                            // below.
                            CheckH5 check = new Gson().fromJson(result,CheckH5.class);

                            // The screen opens only on a 200 status; other codes do nothing,
                            // a failed request shows a toast.
                            if (check.getStatus_code() == 200) {
                                Bundle content = new Bundle();
                                // The whole data object travels as a Serializable inside a Bundle
                                // under the "bundle" extra.
                                content.putSerializable("content", check.getData());
                                intent.putExtra("bundle", content);
                                Message message = handler.obtainMessage();
                                // A null or empty content string gives arg1 0, and any other text
                                // gives 1.
                                if (check.getData().getContent() == null  || "".equals(check.getData().getContent())) {
                                    message.arg1 = 0;

                                } else {

                                    message.arg1 = 1;
                                }
                                handler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // A failed request only shows a toast, and the player is not opened.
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



            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the static list from Realm on every return to this screen, then tells the
        // adapter to redraw.
        if (mInfo.equals("推送")) {
            queryAll();
            if (JpushConstants.liShiList.size() != 0) {
                liShiAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the Realm kept by the last queryAll.
        super.onDestroy();
        if (mRealm != null) {
            mRealm.close();
        }
    }

    /**
     * Caches the title and time views of one row, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView mTitle,mTime;

    }

    /**
     * Reads JpushConstants.liShiList directly and holds no copy. The row count and contents follow
     * whatever queryAll last wrote.
     */
    private class LiShiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return JpushConstants.liShiList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the bean. Callers get the data from the
            // shared list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if (convertView == null) {
                // Inflates a row only when there is no recycled view to reuse, then stores its
                // holder in the view's tag.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.lishi_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            viewHolder.mTitle.setText(JpushConstants.liShiList.get(position).getTitle());
            viewHolder.mTime.setText(JpushConstants.liShiList.get(position).getTime());

            return convertView;
        }
    }
}
