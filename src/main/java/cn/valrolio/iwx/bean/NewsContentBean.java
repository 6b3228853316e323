/*
 * Holds one news item as a mutable, serializable record: fields filled by either content
 * constructor or by setters, and read back through matching getters. The only derived value is
 * getTags, which turns the is_top and is_hot flags into a comma-joined label string. Two
 * constructors fill the same core fields, and only the longer one also sets content_urls. Every
 * other field (id, counts, summary, video_url, publish times and so on) keeps its default 0 or
 * null until its setter runs. toString prints a fixed subset of the fields.
 */
package cn.valrolio.iwx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, every non-transient field is written out, including the
 * images list and content_urls. Each non-null object they hold must therefore be serializable too;
 * UrlBean is.
 */
public class NewsContentBean implements Serializable {
    private int category_id;
    private String title;
    private String image_url;
    /**
     * planned_publish_time and created_at are kept as Strings, while publish_time and
     * publish_time_stamp are longs. No method here converts between these forms.
     */
    private String planned_publish_time;
    private String created_at;
    private String source;
    /**
     * is_top and is_hot are int flags. getTags counts a flag as set only when it equals exactly 1,
     * so 0, 2 or -1 all count as unset.
     */
    private int is_top;
    private int is_hot;
    private String type;
    private String brief;
    private int origin_id;
    private int css_id;
    /**
     * Neither content constructor assigns id. It stays 0 until setId is called.
     */
    private int id;
    private List<PhotosBean> images;
    private String summary;
    private UrlBean content_urls;
    private String video_url;
    private int clicks_count;
    private int comments_count;
    private long publish_time;
    private String format_duration;
    private String  outlink;
    private String link;
    private String subtitle;
    private String is_close_comment;
    private int content_fromid;
    private int column_id;
    private String column_name;
    private String bundle_id;
    private String content_type;
    private long publish_time_stamp;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getClicks_count() {
        return clicks_count;
    }

    public void setClicks_count(int clicks_count) {
        this.clicks_count = clicks_count;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIs_close_comment() {
        return is_close_comment;
    }

    public void setIs_close_comment(String is_close_comment) {
        this.is_close_comment = is_close_comment;
    }

    public int getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(int content_fromid) {
        this.content_fromid = content_fromid;
    }

    public int getColumn_id() {
        return column_id;
    }

    public void setColumn_id(int column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public long getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(long publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    /**
     * Every field stays at its default here (0 for ints and longs, null for references). getTags
     * on such an object returns an empty string.
     */
    public NewsContentBean() {

    }

    /**
     * Builds the label from the two flags in a fixed order, top first and hot second. For example,
     * is_top=1 and is_hot=1 gives "置顶,热门"; is_top=0 and is_hot=1 gives "热门"; neither flag set
     * gives "", never null.
     */
    public String getTags() {

        StringBuffer stringBuffer = new StringBuffer();
        if(is_top == 1){
            stringBuffer.append("置顶");
        }

        if(is_hot == 1){
            // The comma goes in only when the top label already sits in the buffer. This way a
            // hot-only item gets no leading comma.
            if(stringBuffer.length()>0){
                stringBuffer.append(",");
            }

            stringBuffer.append("热门");
        }

        return stringBuffer.toString();
    }

    /**
     * Stores the same twelve scalar fields and the photos list as the shorter constructor, plus
     * content_urls. Parameter names differ from field names: indexpic goes into image_url and
     * intro into brief.
     */
    public NewsContentBean(int category_id, String title, String indexpic, String planned_publish_time, String created_at, String source, int is_top, int is_hot, String type, String intro, int origin_id, int css_id, int tags, List<PhotosBean> photos, UrlBean content_urls, VideoBean video) {
        this.category_id = category_id;
        this.title = title;
        this.image_url = indexpic;
        this.planned_publish_time = planned_publish_time;
        this.created_at = created_at;
        this.source = source;
        this.is_top = is_top;
        this.is_hot = is_hot;
        this.type = type;
        this.brief = intro;
        this.origin_id = origin_id;
        this.css_id = css_id;
        this.images = photos;
        this.content_urls = content_urls;
    }

    /**
     * content_urls is left null here, so getContent_urls returns null for objects built this way
     * until setContent_urls is called.
     */
    public NewsContentBean(int category_id, String title, String indexpic, String planned_publish_time, String created_at, String source, int is_top, int is_hot, String type, String intro, int origin_id, int css_id, List<PhotosBean> photos) {
        this.category_id = category_id;
        this.title = title;
        this.image_url = indexpic;
        this.planned_publish_time = planned_publish_time;
        this.created_at = created_at;
        this.source = source;
        this.is_top = is_top;
        this.is_hot = is_hot;
        this.type = type;
        this.brief = intro;
        this.origin_id = origin_id;
        this.css_id = css_id;
        this.images = photos;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getPlanned_publish_time() {
        return planned_publish_time;
    }

    public void setPlanned_publish_time(String planned_publish_time) {
        this.planned_publish_time = planned_publish_time;
    }



    public String getFormat_duration() {
        return format_duration;
    }

    public void setFormat_duration(String format_duration) {
        this.format_duration = format_duration;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getCss_id() {
        return css_id;
    }

    public void setCss_id(int css_id) {
        this.css_id = css_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public List<PhotosBean> getImages() {
        return images;
    }

    /**
     * Keeps the given list reference itself rather than a copy. Later changes to that list show
     * through getImages.
     */
    public void setImages(List<PhotosBean> photos) {
        this.images = photos;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(int origin_id) {
        this.origin_id = origin_id;
    }

    public UrlBean getContent_urls() {
        return content_urls;
    }

    public void setContent_urls(UrlBean content_urls) {
        this.content_urls = content_urls;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public long getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(long publish_time) {
        this.publish_time = publish_time;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    /**
     * Only thirteen fields are printed, with image_url printed under the label "indexpic". id,
     * images, summary, counts, video and publish-time fields do not appear.
     */
    @Override
    public String toString() {
        return "NewsContentBean{" +
                "category_id=" + category_id +
                ", title='" + title + '\'' +
                ", indexpic='" + image_url + '\'' +
                ", planned_publish_time='" + planned_publish_time + '\'' +
                ", created_at='" + created_at + '\'' +
                ", source='" + source + '\'' +
                ", is_top=" + is_top +
                ", is_hot=" + is_hot +
                ", type='" + type + '\'' +
                ", brief='" + brief + '\'' +
                ", origin_id=" + origin_id +
                ", css_id=" + css_id +
                ", content_urls=" + content_urls +
                '}';
    }
}
