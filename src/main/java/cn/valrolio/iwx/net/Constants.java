package cn.valrolio.iwx.net;

/** Addresses of the app's web pages. */
public class Constants {

    /** The live tab's page. */
    public static final String zhibo = "http://www.media-portal.example/h5/live";

    /** A live event's topic page; callers add ?type= and &id=. */
    public static final String topic = "http://www.media-portal.example/h5/topic";
}
