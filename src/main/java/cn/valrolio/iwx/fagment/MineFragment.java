/*
 * Builds the "mine" profile tab and sends each tap on its rows to the right screen, choosing by
 * whether a user id is stored in PreferencesUtil. initView looks up the views, registers this
 * fragment as the click listener and shows the app version. onClick dispatches by view id. Taps
 * that need a signed-in user open LoginOrRegisterActivity when no id is stored. updateUI redraws
 * the header and the logout button from the stored preferences. It runs on every onResume and
 * after a logout clears all preferences.
 */
package cn.valrolio.iwx.fagment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.activity.mine.AboutActivity;
import cn.valrolio.iwx.activity.mine.CollectActivity;
import cn.valrolio.iwx.activity.mine.LoginOrRegisterActivity;
import cn.valrolio.iwx.activity.mine.MyInfoActivity;
import cn.valrolio.iwx.activity.mine.SettingDetailActivity;
import cn.valrolio.iwx.net.APIConstants;
import cn.valrolio.iwx.utils.MyUtils;
import cn.valrolio.iwx.utils.PreferencesUtil;
import cn.valrolio.iwx.utils.StringUtil;
import cn.valrolio.iwx.view.CircleImageView;
import cn.valrolio.iwx.view.PrivacyAgreement;

import com.alex.utils.DialogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MineFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Set from getActivity() in initView. It is used for intents, preference reads and Glide, so
     * every handler depends on initView having run first.
     */
    private Context mContext;





    LinearLayout tv_info;
    LinearLayout tv_setting;
    LinearLayout tv_about;
    TextView logoutButton;
    RelativeLayout mine_history;
    RelativeLayout mine_ts;
    RelativeLayout mine_collect;

    private TextView mine_name;
    private CircleImageView mine_head_img;

    /**
     * One instance is kept for the fragment and reused on every agreement tap.
     */
    private PrivacyAgreement _privacyAgreement = new PrivacyAgreement();



    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {

        // Captured once here. The click handlers and updateUI read this field rather than calling
        // getActivity() again.
        mContext = getActivity();

        mine_head_img = view.findViewById(R.id.mine_head_img);

        mine_name = view.findViewById(R.id.value_user);

        tv_info = view.findViewById(R.id.row_user);
        tv_setting = view.findViewById(R.id.row_settings);
        tv_about = view.findViewById(R.id.row_about);
        logoutButton = view.findViewById(R.id.logoutButton);




        // Looks up the same view as mine_name, so both listener calls below land on one TextView.
        TextView head_background = view.findViewById(R.id.value_user);
        head_background.setOnClickListener(this);
        mine_head_img.setOnClickListener(this);
        mine_name.setOnClickListener(this);

        tv_info.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        TextView vertext = view.findViewById(R.id.value_ver);
        // Prefixes the version name with "v". A version name of 2.3.1 shows as "v2.3.1".
        vertext.setText("v"+ MyUtils.getVersionName(getActivity()));


        view.findViewById(R.id.row_agreement).setOnClickListener(this);
        mine_ts = view.findViewById(R.id.mine_ts);
        // The push row has its own listener and does not go through onClick. It opens the collect
        // screen in its PUSH mode.
        mine_ts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHistory(CollectActivity.PUSH);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setViewStyles() {

    }

    /**
     * Dispatches on the clicked view's id. Ids not matched here fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            case R.id.row_about:
                //关于我们
                intent = new Intent(mContext, AboutActivity.class);
                startActivity(intent);

                break;

            case R.id.row_agreement:
                _privacyAgreement.showPrivacyAgreement(getActivity(), true, false);
                break;

            case R.id.row_settings:
                //设置
                intent = new Intent(mContext, SettingDetailActivity.class);
                startActivity(intent);
                break;
            // The user row and the name text behave the same way. With no stored id they open the
            // login screen, and once signed in they open the profile editor.
            case R.id.row_user:
            case R.id.value_user:
                //登录
                if (StringUtil.isEmpty(PreferencesUtil.getId(mContext))) {
                    intent = new Intent(mContext, LoginOrRegisterActivity.class);
                    startActivity(intent);
                } else {
                    //登陆后点击进入编辑信息界面
                    intent = new Intent(mContext, MyInfoActivity.class);
                    startActivity(intent);
                }
                break;
            // The avatar reacts only while signed out. Once an id is stored, a tap on it does
            // nothing.
            case R.id.mine_head_img:
                //头像
                if (StringUtil.isEmpty(PreferencesUtil.getId(mContext))) {
                    intent = new Intent(mContext, LoginOrRegisterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.logoutButton:
                //退出登录
                logout();
                break;

            case 5:
                showNormalDialog();
                break;
        }

    }


    /**
     * Asks for confirmation first. On OK it wipes every stored preference, then calls updateUI;
     * with the id gone, that takes the signed-out branch and hides the logout button. Cancel
     * leaves everything as it was.
     */
    private void logout(){
        DialogUtil.confirmDialog(getActivity(), "退出登录", "退出后将不能评论、收藏和接收消息等，" + "\n确认退出登录吗？", "确认", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick(Bundle data) {

                PreferencesUtil.clearall(getActivity());
                updateUI();

            }

            @Override
            public void onCancleClick() {
            }
        }).setMessageGravityIsCenter(true)
                .setButton1TextColor(Color.RED)
                .setButton2TextColor(Color.RED)
                .setTitleBarGravity(Gravity.CENTER)
                .show();
    }

    /**
     * Login is judged here by the stored user name, not the id that onClick checks. The target
     * mode goes to CollectActivity under the "MINETO" extra.
     */
    private void startHistory(int to) {
        if (StringUtil.isEmpty(PreferencesUtil.getUserName(mContext))) {
            Intent intent = new Intent(mContext, LoginOrRegisterActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, CollectActivity.class);
            intent.putExtra("MINETO", to);
            startActivity(intent);
        }
    }


    /**
     * The header shows either the stored nickname and avatar or the signed-out text and default
     * image, depending on whether a stored id is non-empty.
     */
    private void updateUI() {
        Log.d(APIConstants.LOG_TAG, "updateUI");
        if (StringUtil.isNotEmpty(PreferencesUtil.getId(mContext))) {
            logoutButton.setVisibility(View.VISIBLE);
            mine_name.setText(PreferencesUtil.getNickName(mContext));
            String face_url = PreferencesUtil.getUrl_Face(mContext);
            Log.d(APIConstants.LOG_TAG, "is login, face_url="+face_url);

            // Glide is called only with a non-empty URL. Glide shows the default avatar while
            // loading, on error and on a null model. With no URL, the image view keeps what it
            // already showed.
            if (StringUtil.isNotEmpty(face_url)) {
                Glide
                        .with(mContext).load(PreferencesUtil.getUrl_Face(mContext))
                        .apply(new RequestOptions()
                        .error(R.drawable.default_avatar)
                        .placeholder(R.drawable.default_avatar)
                        .fallback(R.drawable.default_avatar))
                        .into(mine_head_img);
            }

        } else {
            // Signed out: resets the name text and head image and removes the logout button from
            // the layout.
            mine_name.setText(getResources().getString(R.string.login_no));
            mine_head_img.setImageResource(R.drawable.mine_head);
            logoutButton.setVisibility(View.GONE);

        }
    }

    /**
     * Refreshing on resume makes the header reflect any sign-in or profile edit done in the
     * screens this fragment opened.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateUI();
    }


    //弹出对话框
    private void showNormalDialog(){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(mContext);
        normalDialog.setIcon(R.mipmap.ic_launcher);
        normalDialog.setTitle("系统提示");
        normalDialog.setMessage("您确定要退出登录吗？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //退出登录
                        PreferencesUtil.clearall(mContext);
                        updateUI();
                        dialog.dismiss();
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

}
