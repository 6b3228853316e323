package cn.valrolio.iwx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** The pages of the video tab, one per category, titled by its name. */
public class LiveViewPagerAdapter extends LivePagerAdapter {

    public LiveViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // A null type means any page past the titles is titled 电视节目单.
        super(fm, fragments, null, titles);
    }
}
