/*
 * Collects named String constants for settings and stored-value identifiers: login data,
 * third-party bindings, nickname, token, likes, vote and version flags. Most entries come in
 * pairs, one constant naming a "type" and one naming a "key", such as TOKEN_TYPES with TOKEN_KEYS.
 * Every value in the class is distinct, and that should stay so, because two constants with the
 * same string would point at the same entry. Code should refer to the constants, not retype the
 * strings, since several values don't follow from the constant names.
 */
package cn.valrolio.iwx.bean;

public class Preferences {

    /**
     * The name is singular (TYPE) but the value ends in "types". The pair after it works the same
     * way.
     */
    public static final String THREAD_LOGIN_TYPE = "thread_login_types";
    public static final String THREAD_LOGIN_KEY = "thread_login_keys";

    /**
     * These constants are named ...TYPES and ...KEYS, yet their values carry a trailing "_icons".
     * The same holds for the ICON_, WEIXIN, NICKNAME_, QQ and EMAIL thread-login constants below.
     */
    public static final String BINDING_THREAD_LOGIN_TYPES = "binding_thread_login_type_icons";
    public static final String BINDING_SIGNATURE_THREAD_LOGIN_TYPES = "binding_signature_thread_login_type_icons";

    public static final String BINDING_THREAD_LOGIN_KEYS = "binding_thread_login_key_icons";
    public static final String BINDING_SIGNATURE_THREAD_LOGIN_KEYS = "binding_signature_thread_login_key_icons";

    /**
     * These values differ from ICON_TYPES and ICON_KEYS further down ("icon_types", "icon_keys"),
     * so the two icon groups are separate entries.
     */
    public static final String ICON_THREAD_LOGIN_KEYS = "thread_login_key_icons";
    public static final String ICON_THREAD_LOGIN_TYPES = "thread_login_type_icons";

    public static final String BINDING_WEIXIN_THREAD_LOGIN_TYPE = "binding_weixin_thread_login_type_icons";
    public static final String BINDING_WEIXIN_THREAD_LOGIN_KEY = "binding_weixin_thread_login_key_icons";

    /**
     * These are distinct from NICK_NAME_KEY and NICK_NAME_TYPE below, whose values are
     * "nickname_keys" and "nickname_types".
     */
    public static final String NICKNAME_THREAD_LOGIN_TYPE = "nickname_thread_login_type_icons";
    public static final String NICKNAME_THREAD_LOGIN_KEY = "nickname_thread_login_key_icons";

    public static final String BINDING_QQ_THREAD_LOGIN_TYPE = "binding_qq_thread_login_type_icons";
    public static final String BINDING_QQ_THREAD_LOGIN_KEY = "binding_qq_thread_login_key_icons";

    public static final String BINDING_EMAIL_THREAD_LOGIN_TYPE = "binding_email_thread_login_type_icons";
    public static final String BINDING_EMAIL_THREAD_LOGIN_KEY = "binding_email_thread_login_key_icons";
    /**
     * 点赞成功数
     */
    public static final String ADD_LIKES = "add_likes";
    /**
     * 所有点赞数
     */
    public static final String LIKES_TYPES = "like_types";
    /**
     * The values start with "login_type_", which keeps them apart from LOGIN_TYPES and LOGIN_KEYS
     * ("login_types", "login_keys").
     */
    public static final String MTYPE_TYPES = "login_type_types";
    public static final String MTYPE_KEYS = "login_type_keys";
    /**
     * userId
     */
    public static final String MID_KEYS = "login_id_keys";
    /**
     * Mirrors MID_KEYS, using the same "login_" prefix and "_keys" suffix.
     */
    public static final String WECHATID_KEYS = "login_wechatid_keys";
    /**
     * id
     */
    public static final String MID_TYPES = "login_id_types";
    public static final String WECHATID_TYPES = "login_wechatid_types";

    /**
     * key
     */
    public static final String NICK_NAME_KEY = "nickname_keys";
    /**
     * type
     */
    public static final String NICK_NAME_TYPE = "nickname_types";
    /**
     * token
     */
    public static final String TOKEN_TYPES = "token_types";
    /**
     * key
     */
    public static final String TOKEN_KEYS = "token_keys";

    /**
     * Unlike TOKEN_TYPES and TOKEN_KEYS, only the first constant of each pair has a "token_"
     * value. The key values are just "zsnc_keys" and "hoge_keys".
     */
    public static final String TOKEN_ZSNC = "token_zsnc";
    public static final String ZSNC_KEYS = "zsnc_keys";
    public static final String TOKEN_HOGE = "token_hoge";
    public static final String HOGE_KEYS = "hoge_keys";

    /**
     * 登录类型名称类型
     */
    public static final String NAME_TYPES = "name_types";
    /**
     * 登录类型名称
     */
    public static final String NAME_KEYS = "name_keys";
    /**
     * 关于类型名称
     */
    public static final String ABOUT_TYPE = "about_type";
    /**
     * 关于名称
     */
    public static final String ABOUT_KEYS = "about_keys";

    public static final String ICON_TYPES = "icon_types";
    public static final String ICON_KEYS = "icon_keys";

    public static final String LOGIN_TYPES = "login_types";
    /**
     * Key
     */
    public static final String LOGIN_KEYS = "login_keys";
    /**
     * 投票类型
     */
    public static final String VOTE_TYPE = "vote_types";
    /**
     * 投票值
     */
    public static final String VOTE_KEY = "vote_key";
    /**
     * 新版本
     */
    public static final String KEY_LATEST_VERSION = "key_latest_versions";
    /**
     * 安装发现新版本标志
     */
    public static final String KEY_LATEST_VERSION_INSTALL = "key_latest_version_installs";

}
