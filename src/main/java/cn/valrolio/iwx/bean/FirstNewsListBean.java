package cn.valrolio.iwx.bean;

import java.io.Serializable;
import java.util.List;

/** A page of a column's contents. */
public class FirstNewsListBean {

    private int status_code;
    private List<DataBean> data;

    public int getStatus_code() {
        return status_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One content of the page: type 1 a small picture, 2 a big one. */
    public static class DataBean implements Serializable {
        private int type;
        private String image_url;

        public int getType() {
            return type;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
