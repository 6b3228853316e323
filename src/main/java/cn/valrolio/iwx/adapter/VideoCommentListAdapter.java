/*
 * Backs a ListView of comments held in a CommonBean list, showing the avatar, nickname, text, time
 * and like count for each row. Tapping the like count calls doLove, which POSTs a like request
 * through xUtils with the saved token. On status 200 it adds one to that comment's likes and
 * refreshes the list. notifyDataSetChanged(List) appends a further batch of comments to the same
 * list.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.CommonBean;
import cn.valrolio.iwx.bean.SimpleRespBean;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.view.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoCommentListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stored by reference from the constructor; getList and the append method work on that same
	 * list.
	 */
	private List<CommonBean> mList;
	private LayoutInflater mInflator;


	class ViewHolder {
		TextView myTextView_live;
		TextView myTextView_username;
		TextView myTextView_title;
		CircleImageView mImageView_head;
		ImageView videoMark;
		LinearLayout rl_guzhang;
		TextView tv_time;
	}

	public List<CommonBean> getList() {
		return mList;
	}

	public VideoCommentListAdapter(Context mContext, List<CommonBean> mList) {
		this.mContext = mContext;
		this.mInflator = LayoutInflater.from(this.mContext);
		this.mList = mList;

	}

	@Override
	public int getCount() {
		if (mList == null || mList.size() <= 0) {
			return 0;
		} else {
			return this.mList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (mList == null || mList.size() <= 0) {
			// With no data this returns the boxed Integer 0 instead of a CommonBean.
			return 0;
		} else {
			return this.mList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void notifyDataSetChanged(List<CommonBean> mList) {
		// Appends rather than replaces, so the stored list has to be non-null and mutable.
		this.mList.addAll(mList);

		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A row view is inflated once and its child views cached in a ViewHolder tag; recycled
		// rows reuse those lookups.
		if (converView == null) {
			Log.e("getview","1");
			converView = mInflator.inflate(R.layout.video_list_new_item1, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mImageView_head = (CircleImageView) converView.findViewById(R.id.myImageView_head_img);
			mViewHolder.myTextView_username = (TextView) converView.findViewById(R.id.myTextView_username);
			mViewHolder.myTextView_title = (TextView) converView.findViewById(R.id.myTextView_title);
			mViewHolder.tv_time = (TextView) converView.findViewById(R.id.tv_time);
			mViewHolder.myTextView_live = (TextView) converView.findViewById(R.id.myTextView_live);
			converView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) converView.getTag();
		}

	    final CommonBean commonBean = mList.get(position);

		// The avatar is drawn with 5-pixel rounded corners; mine_head appears when loading fails
		// or the URL is null.
		RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(5));
		options.error(R.drawable.mine_head);
		options.fallback(R.drawable.mine_head);
		Glide.with(mContext).load(commonBean.getAvatar_url()).apply(options).into(mViewHolder.mImageView_head);

       mViewHolder.myTextView_username.setText(commonBean.getNick_name());
		mViewHolder.myTextView_title.setText(commonBean.getContent());
		mViewHolder.tv_time.setText(commonBean.getTimeString());
		mViewHolder.myTextView_live.setText(StringUtil.StrTrimInt(commonBean.getLikes()) + "");
		// The listener is set again on every bind so that it captures this row's comment and
		// position.
		mViewHolder.myTextView_live.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doLove(commonBean.getId(),position,mContext);
			}
		});

		return converView;
	}

	/**
	 * Likes a comment and raises its like count on success.
	 */

	public void doLove(int content_id, final int pos, final Context mContext) {

		// Example: a content_id of 42 yields the base URL plus &id=42&flag=1&type=comment&token=
		// followed by the saved token.
		String urlString = String.format("%s&id=%d&flag=1&type=comment&token=%s",
				"https://www.newsportal.example/api/comments/likes/create?site_id=1", content_id,
				PreferencesUtil.getToken(mContext));

		RequestParams params = new RequestParams(urlString);


		// The request is asynchronous; the count changes only after the server answers.
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.d(APIConstants.LOG_TAG, result);
				SimpleRespBean res = new Gson().fromJson(result, SimpleRespBean.class);

				// Only status_code 200 counts as success; any other code shows the server's
				// message.
				if (res.getStatus_code() == 200) {
					Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
					// The comment at the position captured when the row was bound gets one more
					// like, then all rows redraw.
					mList.get(pos).setLikes(mList.get(pos).getLikes() + 1);
					notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, res.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed request shows a generic toast and leaves the count unchanged.
				Toast.makeText(mContext, "请求失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

		});
	}

}
