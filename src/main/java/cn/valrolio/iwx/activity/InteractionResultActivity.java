/*
 * Shows one submitted inquiry and its reply as read-only text. onCreate injects the views, sets a
 * white status bar in light mode, then fills the title, contact fields, content, reply and both
 * timestamps from an InteractionItem. That item is stored under "data" in a Bundle extra named
 * "bundle"; without the bundle the fields keep their layout defaults. Tapping the title back view
 * closes the screen.
 */
package cn.valrolio.iwx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.bean.InteractionItem;
import cn.valrolio.iwx.utils.StatusBarUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_interaction_result)
public class InteractionResultActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private TextView title_back;
    @ViewInject(R.id.title_name)
    private TextView title_name;
    @ViewInject(R.id.loadingView)
    private View _loadingView;

    @ViewInject(R.id.et_title)
    private TextView _etTitle;
    @ViewInject(R.id.et_name)
    private TextView _etName;
    @ViewInject(R.id.et_mobile)
    private TextView _etMobile;
    @ViewInject(R.id.et_email)
    private TextView _etEmail;
    @ViewInject(R.id.et_content)
    private TextView _etContent;
    @ViewInject(R.id.et_reply_content)
    private TextView _etReplyContent;

    @ViewInject(R.id.et_submit_time)
    private TextView _etSubmitTime;
    @ViewInject(R.id.et_reply_time)
    private TextView _etReplyTime;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must precede every use of the view fields below.
        x.view().inject(this);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        title_name.setText("互动");
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        if(bundle != null){
            // The item is read from the bundle's "data" key; the submit time comes from created_at
            // and the reply time from published_at.
            InteractionItem mData = (InteractionItem)bundle.getSerializable("data");
            _etTitle.setText(mData.getTitle());
            _etName.setText(mData.getName());
            _etMobile.setText(mData.getMobile());
            _etEmail.setText(mData.getEmail());
            _etContent.setText(mData.getContent());
            _etReplyContent.setText(mData.getReply());
            _etSubmitTime.setText(mData.getCreated_at());
            _etReplyTime.setText(mData.getPublished_at());

        }

    }

    /**
     * Bound through the Event annotation to the title back view; it only closes the screen.
     */
    @Event(R.id.title_back)
    private void setClick(View v) {
        finish();
    }


}
