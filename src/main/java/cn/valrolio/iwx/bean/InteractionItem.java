/*
 * Holds one consultation as the server sends it: who asked and how to reach them, the question and
 * its reply, a state text, and when it was created and published. It has only getters and
 * implements Serializable, so an item can be put whole into an Intent or Bundle.
 */
package cn.valrolio.iwx.bean;

import java.io.Serializable;

/** A citizen's consultation and the reply to it. */
public class InteractionItem implements Serializable {

    private String title;
    private String name;
    private String mobile;
    private String email;
    private String content;
    private String reply;
    private String state;
    private String created_at;
    private String published_at;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    /** Whether it is answered, in words. */
    public String getState() {
        return state;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPublished_at() {
        return published_at;
    }
}
