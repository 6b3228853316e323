/*
 * Stores a pushed item in the Realm database, which persists each of its non-static fields; here
 * they are only read through getters. Because it extends RealmObject, an instance read from a
 * Realm is tied to that Realm's thread.
 */
package cn.valrolio.iwx.bean;

import io.realm.RealmObject;

/** A pushed message, kept in Realm: the article or video it points to. */
public class JpushBean extends RealmObject {

    private int id;
    private String title;
    private String subtitle;
    private String time;
    private String video_url;
    private String image_url;
    private String url;
    private int comments;
    private int clicks;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTime() {
        return time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUrl() {
        return url;
    }

    public int getComments() {
        return comments;
    }

    public int getClicks() {
        return clicks;
    }
}
