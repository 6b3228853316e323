/*
 * Holds what an article page returns for sharing, parsed from its fields: title, text, logo image
 * and the address to open.
 */
package cn.valrolio.iwx.bean;

/** What an article page's get_share_info() gives to share. */
public class GetShareInfoBean {

    private String title;
    private String content;
    private String logo_url;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getUrl() {
        return url;
    }
}
