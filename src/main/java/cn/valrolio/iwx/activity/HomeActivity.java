/*
 * Builds the bottom tab bar and swaps tab fragments inside one content area. A tab's fragment is
 * created and added on its first selection, and after that it is only hidden and shown, so a tab
 * keeps its state while others are in view. The tabs array is indexed by each tab's place among
 * the bar's children. The shown field tracks the visible fragment and is also where permission
 * answers are forwarded.
 */
package cn.valrolio.iwx.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.RadioGroup;

import cn.valrolio.iwx.R;
import cn.valrolio.iwx.fagment.AttentionFragment;
import cn.valrolio.iwx.fagment.InteractionFragment;
import cn.valrolio.iwx.fagment.LiveFragment;
import cn.valrolio.iwx.fagment.MineFragment;
import cn.valrolio.iwx.fagment.RongFragment;
import cn.valrolio.iwx.fagment.ServiceFragment;
import cn.valrolio.iwx.live.fragment.LiveMainFragment;

/**
 * The launcher: a bottom tab bar over the main tabs (首页 视频 直播 互动 服务 关注 我的).
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabBar;
    private Fragment[] tabs;
    private Fragment shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabBar = (RadioGroup) findViewById(R.id.home_tab_bar);
        // There is one slot per child of the bar, and a slot stays null until its tab is first
        // picked.
        tabs = new Fragment[tabBar.getChildCount()];
        tabBar.setOnCheckedChangeListener(this);
        // Checking the first child fires onCheckedChanged, so the listener must be set first for
        // the opening tab to load.
        tabBar.check(tabBar.getChildAt(0).getId());
    }

    /** The fragment of the tab at this place in the bar; null while no fragment is joined to it. */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new RongFragment();
            case 1:
                return new LiveMainFragment();
            case 2:
                return new LiveFragment();
            case 3:
                return new InteractionFragment();
            case 4:
                return new ServiceFragment();
            case 5:
                return new AttentionFragment();
            case 6:
                return new MineFragment();
            default:
                return null;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id becomes the child's place in the bar, which selects both the slot in tabs
        // and the case in createTab; for example, index 2 creates a LiveFragment.
        int index = group.indexOfChild(group.findViewById(checkedId));
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (shown != null) {
            transaction.hide(shown);
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            if (tabs[index] != null) {
                transaction.add(R.id.home_content, tabs[index]);
            }
        } else {
            transaction.show(tabs[index]);
        }
        // When createTab returned null, shown becomes null, so the next switch hides nothing.
        shown = tabs[index];
        transaction.commit();
    }

    /** The tabs ask for permissions through this activity: their answer goes to the tab shown. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (shown != null) {
            shown.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
