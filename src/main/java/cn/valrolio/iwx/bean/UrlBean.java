/*
 * Groups three URL strings for one item: www, h5 and share. It is Serializable so it can stay
 * inside NewsContentBean, which holds one in content_urls and embeds this toString in its own.
 */
package cn.valrolio.iwx.bean;

import java.io.Serializable;

public class UrlBean  implements Serializable{
    /**
     * The fields are package-private rather than private, so code in cn.valrolio.iwx.bean can read or
     * change them without the setters.
     */
    String www;
    String h5;
    String share;

    /**
     * All three URLs stay null until set.
     */
    public UrlBean() {

    }

    public UrlBean(String www, String h5, String share) {
        this.www = www;
        this.h5 = h5;
        this.share = share;
    }

    public String getWww() {
        return www;
    }

    public void setWww(String www) {
        this.www = www;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    @Override
    public String toString() {
        return "UrlBean{" +
                "www='" + www + '\'' +
                ", h5='" + h5 + '\'' +
                ", share='" + share + '\'' +
                '}';
    }
}
