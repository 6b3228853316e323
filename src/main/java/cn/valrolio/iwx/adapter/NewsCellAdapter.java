/*
 * Supplies a ListView with news rows from a list of NewsContentBean, each row built from one of
 * four layouts. getItemViewType turns the bean's css_id into one of four view-type constants, and
 * getView dispatches on that type. When no recycled view is passed, getView inflates and sizes the
 * type's layout and caches its child views in an ItemHolder stored as the view's tag. Later calls
 * with a convertView read that holder back and only rebind title, source, time, tag labels and
 * images. getViewTypeCount must agree with the constants, so that the list only hands back a
 * recycled view inflated for the same type.
 */
package cn.valrolio.iwx.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.NewsContentBean;
import cn.valrolio.iwx.bean.PhotosBean;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.utils.UrlUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NewsCellAdapter extends BaseAdapter
{
    /**
     * The four values run from 0 to 3, the range getViewTypeCount allows. They name layouts, not
     * css_id values.
     */
    static final int CSS_ID_IMAGE_1 = 0;
    static final int CSS_ID_TEXT = 1;
    static final int CSS_ID_IMAGE_3 = 2;
    static final int CSS_ID_BIG_IMAGE = 3;

    private Context _ctx;
    private int _pageIndex;
    /**
     * The field holds the caller's list by reference, so changes made to it show after the adapter
     * is told the data changed.
     */
    List<NewsContentBean> dataList;

    /**
     * Shared by every Glide URL load in getView. Its placeholder shows while a load runs.
     */
    RequestOptions requestOptions = new RequestOptions();

    /**
     * Sets up the shared placeholder once for all rows.
     */
    public NewsCellAdapter(Context ctx, List<NewsContentBean> list)
    {
        this._ctx = ctx;
        requestOptions.placeholder(R.drawable.bg_news_item_default);
        this.dataList = list;
    }

    public int getCount()
    {
        return dataList.size();
    }

    /**
     * Gives no item for any position, because rows are bound straight from dataList in getView.
     */
    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Maps css_id 0 to the one-image layout, 3 to the three-image layout, 6 to the big-image
     * layout, and every other value, including 1 and 2, to the text layout. For example, css_id 6
     * gives CSS_ID_BIG_IMAGE (3) and css_id 3 gives CSS_ID_IMAGE_3 (2).
     */
    public int getItemViewType(int position)
    {
        NewsContentBean content = dataList.get(position);
        int cid = content.getCss_id();
        //0-＞news_item_image1 ; 1-＞news_item_text ; 2-＞news_item_image3 ; 3-＞news_item_big_image
        if (cid == 0) {
            return CSS_ID_IMAGE_1;
        }
        else if (cid == 3) {
            return CSS_ID_IMAGE_3;
        }
        else if (cid == 6){
            return CSS_ID_BIG_IMAGE;
        }else {
            return CSS_ID_TEXT;
        }
    }

    /**
     * Every branch casts the row to RelativeLayout, so each of the four layouts needs a
     * RelativeLayout root, or the cast throws.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NewsContentBean content = dataList.get(position);
        ItemHolder itemHolder = null;
        View itemView = null;
        Log.v(APIConstants.LOG_TAG, "tag=" + content.getTags());
        int cid = this.getItemViewType(position);
        Log.v(APIConstants.LOG_TAG, "pos=" + position + " type=" + cid);
        // getTags() must not be null. String.split always yields at least one element, so
        // tags.length > 0 holds even for an empty string, and tagTextView1 then gets an empty
        // label. "a,b,c,d" splits into four parts, and only the first three are shown.
        String[] tags = content.getTags().split(",");
        if (cid == CSS_ID_BIG_IMAGE){
            // Sizing happens only on inflation, so a recycled view keeps the layout params it got
            // when first created.
            if (convertView == null)
            {
                itemView = (RelativeLayout) LayoutInflater.from(_ctx).inflate(R.layout.news_item_big_image, parent, false);
                itemHolder = new ItemHolder();
                itemHolder.titleTextView = ((TextView) itemView.findViewById(R.id.titleTextView));
                itemHolder.sourceTextView = ((TextView) itemView.findViewById(R.id.sourceTextView));
                itemHolder.timeTextView = ((TextView) itemView.findViewById(R.id.timeTextView));
                itemHolder.imgView1 = (ImageView) itemView.findViewById(R.id.coverImgView);
                itemHolder.imgLayout1 = (RelativeLayout) itemView.findViewById(R.id.imgLayout);
                itemHolder.tagTextView1 = (TextView) itemView.findViewById(R.id.tagTextView1);
                itemHolder.tagTextView2 = (TextView) itemView.findViewById(R.id.tagTextView2);
                itemHolder.tagTextView3 = (TextView) itemView.findViewById(R.id.tagTextView3);

                //设置图片大小
                //图片宽度与屏幕宽度相同，高度与宽度比例为557/984
                RelativeLayout.LayoutParams vpLayoutParams = (RelativeLayout.LayoutParams) itemHolder.imgLayout1.getLayoutParams();
                int width = MyUtils.getScreenWidth(_ctx);
                vpLayoutParams.width = width;
                // Multiplying before dividing keeps the integer result from being truncated early.
                // A 1080 px screen gives 601560 / 984 = 611 px.
                vpLayoutParams.height = width * 557/ 984;

                itemHolder.imgLayout1.setLayoutParams(vpLayoutParams);
                itemView.setTag(itemHolder);
            }
            else
            {
                itemView = (RelativeLayout) convertView;
                itemHolder = (ItemHolder) convertView.getTag();
            }

            itemHolder.titleTextView.setText(content.getTitle());
            itemHolder.sourceTextView.setText(content.getSource());
            itemHolder.timeTextView.setText(content.getPlanned_publish_time());
            // Hiding all three labels first keeps a recycled row from showing the tags of the row
            // it held before. The nested checks then reveal one label per tag, up to three.
            itemHolder.tagTextView1.setVisibility(View.INVISIBLE);
            itemHolder.tagTextView2.setVisibility(View.INVISIBLE);
            itemHolder.tagTextView3.setVisibility(View.INVISIBLE);
            
            if (tags.length > 0)
            {
                itemHolder.tagTextView1.setText(tags[0]);
                itemHolder.tagTextView1.setVisibility(View.VISIBLE);
                if (tags.length > 1)
                {
                    itemHolder.tagTextView2.setText(tags[1]);
                    itemHolder.tagTextView2.setVisibility(View.VISIBLE);
                    if (tags.length >2)
                    {
                        itemHolder.tagTextView3.setText(tags[2]);
                        itemHolder.tagTextView3.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The placeholder from requestOptions stays in the view while this load runs.
            Glide.with(_ctx).load(UrlUtils.addHomeUrl(content.getImage_url())).apply(requestOptions).into(itemHolder.imgView1);

        }else if (cid == CSS_ID_IMAGE_1)
        {
            if (convertView == null)
            {
                itemView = (RelativeLayout) LayoutInflater.from(_ctx).inflate(R.layout.news_item_image1, parent, false);
                itemHolder = new ItemHolder();
                itemHolder.titleTextView = ((TextView) itemView.findViewById(R.id.titleTextView));
                itemHolder.sourceTextView = ((TextView) itemView.findViewById(R.id.sourceTextView));
                itemHolder.timeTextView = ((TextView) itemView.findViewById(R.id.timeTextView));
                itemHolder.imgView1 = (ImageView) itemView.findViewById(R.id.coverImgView);
                itemHolder.imgLayout1 = (RelativeLayout) itemView.findViewById(R.id.imgLayout);
                itemHolder.tagTextView1 = (TextView) itemView.findViewById(R.id.tagTextView1);
                itemHolder.tagTextView2 = (TextView) itemView.findViewById(R.id.tagTextView2);
                itemHolder.tagTextView3 = (TextView) itemView.findViewById(R.id.tagTextView3);

                //设置图片大小
                //根据原图比例，默认为 width:125dp height:84dp
                RelativeLayout.LayoutParams vpLayoutParams = (RelativeLayout.LayoutParams) itemHolder.imgView1.getLayoutParams();
                vpLayoutParams.width = MyUtils.dp2px(125,_ctx);
                // The height is derived from the converted width, so rounding in dp2px carries
                // over. If dp2px(125) gives 375 px, the height is 375 * 84 / 125 = 252 px.
                vpLayoutParams.height = vpLayoutParams.width * 84/ 125;
                itemHolder.imgView1.setLayoutParams(vpLayoutParams);
                Log.v(APIConstants.LOG_TAG, "w=" + vpLayoutParams.width + " h=" + vpLayoutParams.height);
                itemView.setTag(itemHolder);
                
            }
            else
            {
                itemView = (RelativeLayout) convertView;
                itemHolder = (ItemHolder) convertView.getTag();
            }
            
            itemHolder.titleTextView.setText(content.getTitle());
            itemHolder.timeTextView.setText(content.getPlanned_publish_time());
            itemHolder.sourceTextView.setText(content.getSource());
            itemHolder.tagTextView1.setVisibility(View.INVISIBLE);
            itemHolder.tagTextView2.setVisibility(View.INVISIBLE);
            itemHolder.tagTextView3.setVisibility(View.INVISIBLE);
            
            if (tags.length > 0)
            {
                itemHolder.tagTextView1.setText(tags[0]);
                itemHolder.tagTextView1.setVisibility(View.VISIBLE);
                if (tags.length > 1)
                {
                    itemHolder.tagTextView2.setText(tags[1]);
                    itemHolder.tagTextView2.setVisibility(View.VISIBLE);
                    if (tags.length >2)
                    {
                        itemHolder.tagTextView3.setText(tags[2]);
                        itemHolder.tagTextView3.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The is_top and is_hot flags override the tag-based visibility just set. tagTextView1
            // shows only when is_top converts to 1, and tagTextView2 only when is_hot does; GONE
            // also removes their space. Their text still comes from tags, and tagTextView3 keeps
            // what the tag count gave it.
            if (StringUtil.StrTrimInt(content.getIs_top()) == 1) {
                itemHolder.tagTextView1.setVisibility(View.VISIBLE);
            }
            else {
                itemHolder.tagTextView1.setVisibility(View.GONE);
            }

            if (StringUtil.StrTrimInt(content.getIs_hot()) == 1) {
                itemHolder.tagTextView2.setVisibility(View.VISIBLE);
            }
            else {
                itemHolder.tagTextView2.setVisibility(View.GONE);
            }

            Glide.with(_ctx).load(UrlUtils.addHomeUrl(content.getImage_url())).apply(requestOptions).into(itemHolder.imgView1);
        }else if (cid == CSS_ID_IMAGE_3)
        {
            if (convertView == null)
            {
                itemView = (RelativeLayout) LayoutInflater.from(_ctx).inflate(R.layout.news_item_image3, parent, false);
                itemHolder = new ItemHolder();
                itemHolder.titleTextView = ((TextView) itemView.findViewById(R.id.titleTextView));
                itemHolder.sourceTextView = (TextView) itemView.findViewById(R.id.sourceTextView);
                itemHolder.timeTextView = ((TextView) itemView.findViewById(R.id.timeTextView));
                itemHolder.tagTextView1 = ((TextView) itemView.findViewById(R.id.tagTextView1));
                itemHolder.tagTextView2 = ((TextView) itemView.findViewById(R.id.tagTextView2));
                itemHolder.tagTextView3 = ((TextView) itemView.findViewById(R.id.tagTextView3));

                itemHolder.imgView1 = (ImageView) itemView.findViewById(R.id.coverImgView);
                itemHolder.imgView2 = (ImageView) itemView.findViewById(R.id.coverImgView2);
                itemHolder.imgView3 = (ImageView) itemView.findViewById(R.id.coverImgView3);

                //设置图片大小
                //假设图片宽高比例为 w/h = 125/84, 图片与屏幕左右各留12dp, 图片之间留2dp
                //图片宽度 = (screen_width - 12*2 - 2*2)/3

                int screen_width = MyUtils.getScreenWidth(_ctx);
                int img_pad = MyUtils.dp2px(12, _ctx);
                int img_margin = MyUtils.dp2px(2,_ctx);
                // Worked example: on a 1080 px screen where dp2px gives 36 px padding and 6 px
                // margin, w = (1080 - 72 - 12) / 3 = 332 and h = 332 * 84 / 125 = 223. The two
                // margins subtracted match the leftMargin given to the second and third images
                // only.
                int w = (screen_width - img_pad * 2 - img_margin*2 ) / 3;
                int h = w * 84/125;
                Log.v(APIConstants.LOG_TAG, "-->w=" + w + " h=" + h);
                // The cast requires the three image views to sit directly inside a LinearLayout in
                // news_item_image3.
                LinearLayout.LayoutParams vpLayoutParams = (LinearLayout.LayoutParams)itemHolder.imgView1.getLayoutParams();
                vpLayoutParams.width = w;
                vpLayoutParams.height = h;
                itemHolder.imgView1.setLayoutParams(vpLayoutParams);

                vpLayoutParams = (LinearLayout.LayoutParams)itemHolder.imgView2.getLayoutParams();
                vpLayoutParams.width = w;
                vpLayoutParams.height = h;
                vpLayoutParams.leftMargin = img_margin;
                itemHolder.imgView2.setLayoutParams(vpLayoutParams);

                vpLayoutParams = (LinearLayout.LayoutParams)itemHolder.imgView3.getLayoutParams();
                vpLayoutParams.width = w;
                vpLayoutParams.height = h;
                vpLayoutParams.leftMargin = img_margin;
                itemHolder.imgView3.setLayoutParams(vpLayoutParams);

                itemView.setTag(itemHolder);

            }
            else
            {
                itemView = (RelativeLayout) convertView;
                itemHolder = (ItemHolder) convertView.getTag();
            }
            
            itemHolder.titleTextView.setText(content.getTitle());
            itemHolder.timeTextView.setText(content.getPlanned_publish_time());
            itemHolder.sourceTextView.setText(content.getSource());

            // Loading the default drawable first replaces whatever a recycled row showed. It stays
            // in any slot the image list does not reach, because a later load into the same view
            // replaces this request.
            Glide.with(_ctx).load(R.drawable.bg2_news_item_default).into(itemHolder.imgView1);
            Glide.with(_ctx).load(R.drawable.bg2_news_item_default).into(itemHolder.imgView2);
            Glide.with(_ctx).load(R.drawable.bg2_news_item_default).into(itemHolder.imgView3);

            // getImages() must not be null. With one image, only imgView1 gets a URL load, and the
            // other two keep the default drawable.
            List<PhotosBean> images = content.getImages();
            int sz = images.size();
            if (sz > 0){
                Glide.with(_ctx).load(UrlUtils.addHomeUrl(images.get(0).getUrl())).apply(requestOptions).into(itemHolder.imgView1);

                if (sz > 1) {
                    Glide.with(_ctx).load(UrlUtils.addHomeUrl(images.get(1).getUrl())).apply(requestOptions).into(itemHolder.imgView2);
                    if (sz > 2) {
                        Glide.with(_ctx).load(UrlUtils.addHomeUrl(images.get(2).getUrl())).apply(requestOptions).into(itemHolder.imgView3);
                    }
                }
            }

            // Unlike the other image layouts, this branch never reads tags. Labels 1 and 2 depend
            // only on the flags, and label 3 stays invisible.
            itemHolder.tagTextView1.setVisibility(View.INVISIBLE);
            itemHolder.tagTextView2.setVisibility(View.INVISIBLE);
            itemHolder.tagTextView3.setVisibility(View.INVISIBLE);
            
            if (StringUtil.StrTrimInt(content.getIs_top()) == 1) {
                itemHolder.tagTextView1.setVisibility(View.VISIBLE);
            }
            else {
                itemHolder.tagTextView1.setVisibility(View.GONE);
            }
            if (StringUtil.StrTrimInt(content.getIs_hot()) == 1) {
                itemHolder.tagTextView2.setVisibility(View.VISIBLE);
            }
            else {
                itemHolder.tagTextView2.setVisibility(View.GONE);
            }
        }
        else if (cid == CSS_ID_TEXT)
        {
            if (convertView == null)
            {
                // Text rows have no images, so the holder's image fields stay null for this type.
                itemView = (RelativeLayout) LayoutInflater.from(_ctx).inflate(R.layout.news_item_text, parent, false);
                itemHolder = new ItemHolder();
                itemHolder.titleTextView = ((TextView) itemView.findViewById(R.id.titleTextView));
                itemHolder.sourceTextView = (TextView) itemView.findViewById(R.id.sourceTextView);
                itemHolder.timeTextView = ((TextView) itemView.findViewById(R.id.timeTextView));
                itemHolder.tagTextView1 = ((TextView) itemView.findViewById(R.id.tagTextView1));
                itemHolder.tagTextView2 = ((TextView) itemView.findViewById(R.id.tagTextView2));
                itemHolder.tagTextView3 = ((TextView) itemView.findViewById(R.id.tagTextView3));
                itemView.setTag(itemHolder);
            }
            else
            {
                itemView = (RelativeLayout) convertView;
                itemHolder = (ItemHolder) convertView.getTag();
            }
            
            itemHolder.titleTextView.setText(content.getTitle());
            itemHolder.timeTextView.setText(content.getPlanned_publish_time());
            itemHolder.sourceTextView.setText(content.getSource());
            itemHolder.tagTextView1.setVisibility(View.INVISIBLE);
            itemHolder.tagTextView2.setVisibility(View.INVISIBLE);
            itemHolder.tagTextView3.setVisibility(View.INVISIBLE);
            
            if (StringUtil.StrTrimInt(content.getIs_top()) == 1)
            {
                itemHolder.tagTextView1.setVisibility(View.VISIBLE);
            }
            else
            {
                itemHolder.tagTextView1.setVisibility(View.GONE);
            }
            if (StringUtil.StrTrimInt(content.getIs_hot()) == 1)
            {
                itemHolder.tagTextView2.setVisibility(View.VISIBLE);
            }
            else
            {
                itemHolder.tagTextView2.setVisibility(View.GONE);
            }
            
        }
        // getItemViewType only returns the four constants handled above, so one branch always
        // assigns itemView.
        return itemView;
    }

    @Override
    public int getViewTypeCount()
    {
        // Every value getItemViewType returns must lie in 0 to 3. ListView keeps a separate pool
        // of recycled views for each type, indexed by that value.
        return 4;
    }

    /**
     * One holder exists per inflated row. It is stored with setTag and read back with getTag, so
     * findViewById runs only once per view. Which fields are filled depends on the layout type.
     */
    private class ItemHolder
    {
        public TextView titleTextView, sourceTextView, timeTextView;
        public TextView tagTextView1, tagTextView2, tagTextView3;
        public ImageView imgView1, imgView2, imgView3;
        public RelativeLayout imgLayout1, imgLayout2, imgLayout3;
    }
}
