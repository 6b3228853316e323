package cn.valrolio.iwx.net;

/**
 * Log tag and server addresses shared by the screens.
 */
public class APIConstants {

    public static final String LOG_TAG = "iwx";

    /** Articles a page of a column's feed. */
    public static final int PAGE_SIZE = 10;

    /** Articles whose title or summary holds a word; callers add &keyword= and &page=. */
    public static final String SEARCH = "http://www.news-portal.example/api/articles?site_id=1&page_size=20";

    /** A content's comments, newest first; callers add &id=, &type= (article or video) and &page= (from 1). */
    public static final String COMMENT_LIST = "http://news-api.example/api/comments/list?site_id=1";

    /** Sign-in: a phone number's first login registers it. Form: mobile, password. */
    public static final String LOGIN = "http://news-api.example/api/users/login";

    /** Changes the signed-in user's nick name. Form: token, nick_name. */
    public static final String USER_UPDATE = "http://news-api.example/api/users/update";
}
