package cn.valrolio.iwx.net;

import cn.valrolio.iwx.bean.JpushBean;

import java.util.ArrayList;
import java.util.List;

/** The pushed messages the push history shows, newest first. */
public class JpushConstants {

    /**
     * This lives in memory only, so it is empty each time the process starts.
     */
    public static final List<JpushBean> liShiList = new ArrayList<>();
}
