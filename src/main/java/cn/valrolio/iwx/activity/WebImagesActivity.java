/*
 * Shows a full-screen, swipeable gallery of web images. It reads a start position and an array of
 * image URLs from the intent, then builds one zoomable TouchImageView per URL, each loaded by
 * Glide with a placeholder. These views go into an ImagesAdapter on the ExtendedViewPager, which
 * opens at the requested page and keeps a "current/total" counter updated while scrolling. The
 * close button ends the activity.
 */
package cn.valrolio.iwx.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.adapter.ImagesAdapter;
import cn.valrolio.iwx.view.ExtendedViewPager;
import cn.valrolio.iwx.view.TouchImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WebImagesActivity extends BaseActivity {

    @ViewInject(R.id.image_viewPager)
    private ExtendedViewPager imageViewpager;

    @ViewInject(R.id.image_position)
    private TextView imageText;

    private int imagePosition;
    private String[] imagesList;
    private List<ImageView> mImageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_images);
        x.view().inject(this);

        // The position arrives as a string extra and is parsed here; a missing or non-numeric
        // value makes parseInt throw NumberFormatException.
        imagePosition = Integer.parseInt(getIntent().getStringExtra("Position"));

        imagesList = getIntent().getStringArrayExtra("Images");

        setView();
    }

    private void setView() {

        mImageViews = new ArrayList<ImageView>();

        // Requires the "Images" array to be present; one view is built per entry, in array order,
        // so page index matches array index.
        for (String imageUrl : imagesList) {
            TouchImageView imageView = new TouchImageView(WebImagesActivity.this);
            Glide.with(WebImagesActivity.this).load(imageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.bg2_news_item_default))
                    .into(imageView);
            mImageViews.add(imageView);
        }

        ImagesAdapter adapter = new ImagesAdapter(mImageViews);

        imageViewpager.setAdapter(adapter);

        // Set before the listener is attached, so the counter is updated only by later scroll
        // callbacks.
        imageViewpager.setCurrentItem(imagePosition);

        imageViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page, so it shifts to the next page only once
                // that page is fully in place; on the third of five images the counter reads
                // "3/5".
                imageText.setText((position + 1) + "/" + mImageViews.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Event(R.id.close_imageViewPager)
    private void imageViewpagerClose(View view) {
        finish();

    }
}
