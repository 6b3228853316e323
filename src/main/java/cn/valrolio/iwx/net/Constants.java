package cn.valrolio.iwx.net;

/** Addresses of the app's web pages. */
public class Constants {

    /** The live tab's page. */
    public static final String zhibo = "http://www.media-portal.example/h5/live";
}
