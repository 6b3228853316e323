/*
 * Feeds a ListView with news rows built from NewsContentBean items, picking one of several
 * inflated layouts for each row. getItemViewType maps each item's css_id (forced to 100 for topic
 * items) to a cell type. getView uses that type to pick the layout, and relies on it so that a
 * recycled convertView carries a matching ViewHolder in its tag. Every row shows a title, a source
 * and an MM-dd date from timeStamp2Date; all layouts except the topic one also show label tags,
 * and the image layouts load covers through Glide. setList swaps the backing list, after which
 * notifyDataSetChanged must run for the list to redraw.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.bean.PhotosBean;
import cn.valrolio.iwx.utils.MyUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class HomeListAdapter extends BaseAdapter{
    /**
     * Must be at least one more than the largest value getItemViewType returns, because ListView
     * sizes its recycler pools from it and only hands back a convertView of the same type.
     */
    final static int CELL_TYPE_COUNT = 6;

    /**
     * These constants are both recycler keys and branch selectors in getView; a type not matched
     * by an image branch there falls through to the plain text layout.
     */
    final static int CELL_TYPE_TEXT = 0;
    final static int CELL_TYPE_IMG1 = 1;
    final static int CELL_TYPE_IMG3 = 2;
    final static int CELL_TYPE_IMG_BIG = 3;
    final static int CELL_TYPE_SPECIAL = 4;
    final  static int CELL_TYPE_AD = 5;


    private Context mContext;
    /**
     * Although typed as Object, each element is cast to NewsContentBean in getItemViewType and
     * getView, so any other element type throws ClassCastException.
     */
    private List<Object> mList;
    private int width;
    /**
     * Positions looked up by isAd; the constructor and setList each start it as a new empty set.
     */
    private TreeSet mADSet;

    /**
     * Shared Glide options that show the default news drawable while a single cover image loads;
     * the three-image row loads its pictures without them.
     */
    RequestOptions options;
    RoundedCorners roundedCorners;


    /**
     * Keeps the given list by reference, so later changes to that list show up in the rows after
     * notifyDataSetChanged.
     */
    public HomeListAdapter(Context context, List list) {
        mContext = context;
        this.mList = list;

        mADSet = new TreeSet();

        options = new RequestOptions().placeholder(R.drawable.bg2_news_item_default);
    }

    /**
     * Replaces the rows and resets the ad positions but does not redraw, so notifyDataSetChanged
     * has to be called afterwards.
     */
    public void setList(List list){
        this.mList = list;

        mADSet = new TreeSet();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /** 根据position判断是不是广告 */
    public boolean isAd(int position){
        // Autoboxes position to Integer for the set lookup, so it is false for any position that
        // was never put into mADSet.
        return mADSet.contains(position);
    }

    @Override
    public int getViewTypeCount() {
        return CELL_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // getType() is dereferenced before any check, so every item needs a non-null type.
        NewsContentBean bean = (NewsContentBean) mList.get(position);

        // The css_id is overwritten on the bean itself, so a topic item reports 100 from then on,
        // even to other code holding the same bean.
        if (bean.getType().equals("topic")){
            bean.setCss_id(100);
        }

        // Example: css_id 0 gives the single-image row, 3 the three-image row and 6 the big image
        // row; 1 and any unmatched id such as 2 give the text row.
        switch (bean.getCss_id()){
            case 0:
                return CELL_TYPE_IMG1;
            case 1:
                return CELL_TYPE_TEXT;
            case 3:
                return CELL_TYPE_IMG3;
            case 6:
                return CELL_TYPE_IMG_BIG;
            case 100:
                return CELL_TYPE_SPECIAL;
        }

        return CELL_TYPE_TEXT;
    }

    /**
     * Returns the live backing list rather than a copy, so edits made through it change the
     * adapter's rows.
     */
    public List<Object> getAdapterData(){
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }

    /**
     * Caches the child views of one inflated row in the row's tag. Each layout fills only the
     * fields it has and leaves the rest null: the topic row has no tag views, and the text row has
     * no cover images.
     */
    private class ViewHolder{

        TextView titleTextView;
        TextView sourceTextView;
        TextView timeTextView;
        TextView tagTextView1;
        TextView tagTextView2;
        TextView tagTextView3;
        ImageView coverImgView;
        ImageView coverImgView2;
        ImageView coverImgView3;
    }

    private class ViewHolder1{
        ImageView img_zhuan;
        RelativeLayout item1;
        ImageView item1_img1;
        ImageView item1_img2;
        ImageView item1_img3;
        TextView item1_title;
        TextView item1_time;
        TextView item1_clicks;
        TextView item1_tag1;
        TextView item1_tag2;
        RelativeLayout item2;
        TextView item2_video_time;
        ImageView item2_img;
        TextView item2_title;
        TextView item2_time;
        TextView item2_clicks;
        TextView item2_tag1;
        TextView item2_tag2;
        RelativeLayout item3;
        ImageView item3_video_play;
        TextView item3_video_time;
        ImageView item3_img;
        TextView item3_title;
        TextView item3_time;
        TextView item3_clicks;
        TextView item3_tag1;
        TextView item3_tag2;
        RelativeLayout item4;
    }

    /**
     * 计算毫秒数构造时间
     *
     * @param timeStamp
     *            时间毫秒数
     * @param format
     *            时间构造格式
     * @return 时间字符串
     */
    public static String timeStamp2Date(long timeStamp, String format) {
        // A null or empty format falls back to a full date-time pattern.
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        // A new formatter is built on each call; it uses the device's default locale and time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timeStamp));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Computed first because the same type decides the layout and ensures that any convertView
        // came from a row of that type, which keeps the tag cast below valid.
        int type = getItemViewType(position);

        View rowView;

        final NewsContentBean bean = (NewsContentBean) mList.get(position);

        ViewHolder holder1;


        if (type == CELL_TYPE_IMG1) {

            if (convertView == null) {
                // Inflating with a null parent drops the layout root's own layout_ attributes, and
                // the ListView then supplies default row params.
                rowView = LayoutInflater.from(mContext).inflate(R.layout.news_item_image1, null);

                holder1 = new ViewHolder();

                holder1.titleTextView = rowView.findViewById(R.id.titleTextView);
                holder1.sourceTextView = rowView.findViewById(R.id.sourceTextView);
                holder1.timeTextView = rowView.findViewById(R.id.timeTextView);
                holder1.tagTextView1 = rowView.findViewById(R.id.tagTextView1);
                holder1.tagTextView2 = rowView.findViewById(R.id.tagTextView2);
                holder1.tagTextView3 = rowView.findViewById(R.id.tagTextView3);
                holder1.coverImgView = rowView.findViewById(R.id.coverImgView);
                rowView.setTag(holder1);
                // Sizing runs only when the row is inflated, because a recycled row keeps its
                // params. For example, 130dp at density 2 is 260px, and 260*215/325 gives a height
                // of 172px.
                int width1 = MyUtils.dip2px(mContext,130);

                // The cast assumes that the cover image's parent in this layout is a
                // RelativeLayout.
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) holder1.coverImgView.getLayoutParams();
                // 2.修改控件宽高
                layoutParams.width = width1;
                layoutParams.height = width1*215/325;
                // 3.重新设置控件宽高
                holder1.coverImgView.setLayoutParams(layoutParams);

            } else {
                rowView = convertView;
                holder1 = (ViewHolder) convertView.getTag();
            }

            holder1.titleTextView.setText(bean.getTitle());
            holder1.sourceTextView.setText(bean.getSource());
            // Two spaces separate the date from the source, but only when a source is present.
            String dot = "";
            if (bean.getSource() != null && bean.getSource().length() > 0){
                dot = "  ";
            }
            // Appending "000" to the seconds value turns it into milliseconds as text, so 86400
            // becomes 86400000. Long.valueOf then parses that text, and a non-numeric value throws
            // NumberFormatException.
            holder1.timeTextView.setText(dot+timeStamp2Date(Long.valueOf(bean.getPublish_time()+"000"),"MM-dd"));
            Glide.with(mContext).load(bean.getImage_url()).apply(options).into(holder1.coverImgView);
            // 标签
            holder1.tagTextView1.setVisibility(View.INVISIBLE);
            holder1.tagTextView2.setVisibility(View.INVISIBLE);
            holder1.tagTextView3.setVisibility(View.INVISIBLE);

            // Top is added before hot, so a row with both shows top in the first slot; only two
            // tags can be added here, so the third slot stays hidden.
            ArrayList<String> tags = new ArrayList<>();

            if (bean.getIs_top() != 0){
                tags.add("置顶");
            }
            if (bean.getIs_hot() != 0){
                tags.add("最热");
            }

            if (tags.size()>0){
                holder1.tagTextView1.setVisibility(View.VISIBLE);
                holder1.tagTextView1.setText(tags.get(0));
            }

            if (tags.size()>1){
                holder1.tagTextView2.setVisibility(View.VISIBLE);
                holder1.tagTextView2.setText(tags.get(1));
            }

            if (tags.size()>2){
                holder1.tagTextView3.setVisibility(View.VISIBLE);
                holder1.tagTextView3.setText(tags.get(2));
            }


        } else if (type == CELL_TYPE_IMG3) {

            if (convertView == null) {
                rowView = LayoutInflater.from(mContext).inflate(R.layout.news_item_image3, null);

                holder1 = new ViewHolder();

                holder1.titleTextView = rowView.findViewById(R.id.titleTextView);
                holder1.sourceTextView = rowView.findViewById(R.id.sourceTextView);
                holder1.timeTextView = rowView.findViewById(R.id.timeTextView);
                holder1.tagTextView1 = rowView.findViewById(R.id.tagTextView1);
                holder1.tagTextView2 = rowView.findViewById(R.id.tagTextView2);
                holder1.tagTextView3 = rowView.findViewById(R.id.tagTextView3);
                holder1.coverImgView = rowView.findViewById(R.id.coverImgView);
                holder1.coverImgView2 = rowView.findViewById(R.id.coverImgView2);
                holder1.coverImgView3 = rowView.findViewById(R.id.coverImgView3);

                rowView.setTag(holder1);

            } else {
                rowView = convertView;
                holder1 = (ViewHolder) convertView.getTag();
            }

            holder1.titleTextView.setText(bean.getTitle());
            holder1.sourceTextView.setText( bean.getSource());

            String dot = "";
            if (bean.getSource() != null && bean.getSource().length() > 0){
                dot = "  ";
            }
            holder1.timeTextView.setText(dot+timeStamp2Date(Long.valueOf(bean.getPublish_time()+"000"),"MM-dd"));

            // 标签
            holder1.tagTextView1.setVisibility(View.INVISIBLE);
            holder1.tagTextView2.setVisibility(View.INVISIBLE);
            holder1.tagTextView3.setVisibility(View.INVISIBLE);

            ArrayList<String> tags = new ArrayList<>();

            if (bean.getIs_top() != 0){
                tags.add("置顶");
            }
            if (bean.getIs_hot() != 0){
                tags.add("最热");
            }

            if (tags.size()>0){
                holder1.tagTextView1.setVisibility(View.VISIBLE);
                holder1.tagTextView1.setText(tags.get(0));
            }

            if (tags.size()>1){
                holder1.tagTextView2.setVisibility(View.VISIBLE);
                holder1.tagTextView2.setText(tags.get(1));
            }

            if (tags.size()>2){
                holder1.tagTextView3.setVisibility(View.VISIBLE);
                holder1.tagTextView3.setText(tags.get(2));
            }

            // Covers are hidden first and then shown one by one for as many images as the item
            // has, so a row recycled from a three-image item shows no stale picture when the new
            // item has fewer; getImages() must not be null.
            holder1.coverImgView.setVisibility(View.INVISIBLE);
            holder1.coverImgView2.setVisibility(View.INVISIBLE);
            holder1.coverImgView3.setVisibility(View.INVISIBLE);

            if (bean.getImages().size()>0) {
                // Each image entry is cast to PhotosBean before its URL is read.
                Glide.with(mContext)
                        .load(((PhotosBean) bean.getImages().get(0)).getUrl())
                        .into(holder1.coverImgView);

                holder1.coverImgView.setVisibility(View.VISIBLE);
            }

            if (bean.getImages().size()>1) {
                Glide.with(mContext)
                        .load(((PhotosBean) bean.getImages().get(1)).getUrl())
                        .into(holder1.coverImgView2);
                holder1.coverImgView2.setVisibility(View.VISIBLE);
            }

            if (bean.getImages().size()>2) {
                Glide.with(mContext)
                        .load(((PhotosBean) bean.getImages().get(2)).getUrl())
                        .into(holder1.coverImgView3);
                holder1.coverImgView3.setVisibility(View.VISIBLE);
            }

        } else if (type == CELL_TYPE_IMG_BIG) {

            if (convertView == null) {
                rowView = LayoutInflater.from(mContext).inflate(R.layout.news_item_big_image, null);

                holder1 = new ViewHolder();

                holder1.titleTextView = rowView.findViewById(R.id.titleTextView);
                holder1.sourceTextView = rowView.findViewById(R.id.sourceTextView);
                holder1.timeTextView = rowView.findViewById(R.id.timeTextView);
                holder1.tagTextView1 = rowView.findViewById(R.id.tagTextView1);
                holder1.tagTextView2 = rowView.findViewById(R.id.tagTextView2);
                holder1.tagTextView3 = rowView.findViewById(R.id.tagTextView3);
                holder1.coverImgView = rowView.findViewById(R.id.coverImgView);

                rowView.setTag(holder1);

                WindowManager wm1 = (WindowManager)
                        mContext.getSystemService(Context.WINDOW_SERVICE);

                // Full display width in pixels; for example, a 1080-pixel-wide display gives a
                // height of 1080*557/984 = 611 after integer division.
                int width1 = wm1.getDefaultDisplay().getWidth();

                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) holder1.coverImgView.getLayoutParams();
                // 2.修改控件宽高
                layoutParams.width = width1;
                layoutParams.height = width1*557/984;
                // 3.重新设置控件宽高
                holder1.coverImgView.setLayoutParams(layoutParams);


            } else {
                rowView = convertView;
                holder1 = (ViewHolder) convertView.getTag();
            }
            holder1.titleTextView.setText(bean.getTitle());
            holder1.sourceTextView.setText(bean.getSource());
            String dot = "";
            if (bean.getSource() != null && bean.getSource().length() > 0){
                dot = "  ";
            }
            holder1.timeTextView.setText(dot+timeStamp2Date(Long.valueOf(bean.getPublish_time()+"000"),"MM-dd"));
            Glide.with(mContext).load(bean.getImage_url()).apply(options).into(holder1.coverImgView);

            // 标签
            holder1.tagTextView1.setVisibility(View.INVISIBLE);
            holder1.tagTextView2.setVisibility(View.INVISIBLE);
            holder1.tagTextView3.setVisibility(View.INVISIBLE);

            ArrayList<String> tags = new ArrayList<>();

            if (bean.getIs_top() != 0){
                tags.add("置顶");
            }
            if (bean.getIs_hot() != 0){
                tags.add("最热");
            }

            if (tags.size()>0){
                holder1.tagTextView1.setVisibility(View.VISIBLE);
                holder1.tagTextView1.setText(tags.get(0));
            }

            if (tags.size()>1){
                holder1.tagTextView2.setVisibility(View.VISIBLE);
                holder1.tagTextView2.setText(tags.get(1));
            }

            if (tags.size()>2){
                holder1.tagTextView3.setVisibility(View.VISIBLE);
                holder1.tagTextView3.setText(tags.get(2));
            }

        } else if (type == CELL_TYPE_SPECIAL) {

            if (convertView == null) {
                rowView = LayoutInflater.from(mContext).inflate(R.layout.news_item_big_image_topic, null);

                holder1 = new ViewHolder();


                holder1.coverImgView = rowView.findViewById(R.id.coverImgView);
                holder1.titleTextView = rowView.findViewById(R.id.titleTextView);
                holder1.sourceTextView = rowView.findViewById(R.id.sourceTextView);
                holder1.timeTextView = rowView.findViewById(R.id.timeTextView);
                rowView.setTag(holder1);

                WindowManager wm1 = (WindowManager)
                        mContext.getSystemService(Context.WINDOW_SERVICE);

                // Display width in pixels drives the cover size, and the multiply-then-divide by
                // 380 leaves the height equal to that width.
                int width1 = wm1.getDefaultDisplay().getWidth();

                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) holder1.coverImgView.getLayoutParams();
                // 2.修改控件宽高
                layoutParams.width = width1;
                // 修改成 1:1
                layoutParams.height = width1*380/380;
                // 3.重新设置控件宽高
                holder1.coverImgView.setLayoutParams(layoutParams);


            } else {
                rowView = convertView;
                holder1 = (ViewHolder) convertView.getTag();
            }
            // This row binds no tags, which matches a holder that never looked up any tag views
            // for this layout.
            holder1.titleTextView.setText(bean.getTitle());
            holder1.sourceTextView.setText(bean.getSource());

            String dot = "";
            if (bean.getSource() != null && bean.getSource().length() > 0){
                dot = "  ";
            }
            holder1.timeTextView.setText(dot+ timeStamp2Date(Long.valueOf(bean.getPublish_time()+"000"),"MM-dd"));
            Glide.with(mContext).load(bean.getImage_url()).apply(options).into(holder1.coverImgView);


        }else {

            if (convertView == null) {
                // Text rows, and any item whose css_id matched no image type, use this layout,
                // which has no cover image.
                rowView = LayoutInflater.from(mContext).inflate(R.layout.news_item_text, null);

                holder1 = new ViewHolder();

                holder1.titleTextView = rowView.findViewById(R.id.titleTextView);
                holder1.sourceTextView = rowView.findViewById(R.id.sourceTextView);
                holder1.timeTextView = rowView.findViewById(R.id.timeTextView);
                holder1.tagTextView1 = rowView.findViewById(R.id.tagTextView1);
                holder1.tagTextView2 = rowView.findViewById(R.id.tagTextView2);
                holder1.tagTextView3 = rowView.findViewById(R.id.tagTextView3);

                rowView.setTag(holder1);

            } else {
                rowView = convertView;
                holder1 = (ViewHolder) convertView.getTag();
            }

            holder1.titleTextView.setText(bean.getTitle());
            holder1.sourceTextView.setText(bean.getSource());

            String dot = "";
            if (bean.getSource() != null && bean.getSource().length() > 0){
                dot = "  ";
            }
            holder1.timeTextView.setText(dot+ timeStamp2Date(Long.valueOf(bean.getPublish_time()+"000"),"MM-dd"));

            // 标签
            holder1.tagTextView1.setVisibility(View.INVISIBLE);
            holder1.tagTextView2.setVisibility(View.INVISIBLE);
            holder1.tagTextView3.setVisibility(View.INVISIBLE);

            ArrayList<String> tags = new ArrayList<>();

            if (bean.getIs_top() != 0){
                tags.add("置顶");
            }
            if (bean.getIs_hot() != 0){
                tags.add("最热");
            }

            if (tags.size()>0){
                holder1.tagTextView1.setVisibility(View.VISIBLE);
                holder1.tagTextView1.setText(tags.get(0));
            }

            if (tags.size()>1){
                holder1.tagTextView2.setVisibility(View.VISIBLE);
                holder1.tagTextView2.setText(tags.get(1));
            }

            if (tags.size()>2){
                holder1.tagTextView3.setVisibility(View.VISIBLE);
                holder1.tagTextView3.setText(tags.get(2));
            }

        }

        // Returns the recycled or newly inflated row, whose tag already holds its holder.
        return rowView;
    }
}
