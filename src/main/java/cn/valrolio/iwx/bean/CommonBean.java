/*
 * Holds one comment as parsed from the server's fields. Only the like count can change after
 * parsing, through setLikes, so a shown count can be updated in place.
 */
package cn.valrolio.iwx.bean;

/** One comment of a list. */
public class CommonBean {

    private int id;
    private String avatar_url;
    private String nick_name;
    private String content;
    private String created_at;
    private int likes;

    public int getId() {
        return id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getContent() {
        return content;
    }

    /** When it was written. */
    public String getTimeString() {
        return created_at;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }
}
