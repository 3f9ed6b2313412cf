/*
 * Holds base URLs for a public server, an open API and a file server in three environments, and
 * picks one set through the private static env field, which is initialised to PRODUCTION. Each
 * getter compares env against the Environment values in turn and returns the matching constant, so
 * changing that one initialiser switches all three servers together. The class also carries string
 * constants for chat list entries, account removal and the voice and video call message
 * attributes.
 */
package com.wk.parents.utils;

/**
 * 环境参数类
 */

public final class Config {

    //开发环境
    private static final String DEVELOPMENT_PUBLIC_SERVER_URL = "http://public-server.edu-dev.example";
    private static final String DEVELOPMENT_OPEN_API_URL = "http://open-api.edu-dev.example";
    private static final String DEVELOPMENT_FILE_SERVER_URL = "http://file-server.edu-dev.example";

    //测试环境
    private static final String TEST_PUBLIC_SERVER_URL = "http://cspublic-server.edu-dev.example";
    private static final String TEST_OPEN_API_URL = "http://csopen-api.edu-dev.example";
    private static final String TEST_FILE_SERVER_URL = "http://csfile-server.edu-dev.example";

    //生产环境
    private static final String PRODUCTION_PUBLIC_SERVER_URL = "http://public-server.edu-prod.example";
    private static final String PRODUCTION_OPEN_API_URL = "http://open-api.edu-prod.example";
    private static final String PRODUCTION_FILE_SERVER_URL = "http://file-server.edu-prod.example";

    //切换环境
    private static Environment env = Environment.PRODUCTION;

    /**
     * Set of environments that env can take; each getter matches it against these three values in
     * the same order.
     */
    enum Environment {
        DEVELOPMENT,
        TEST,
        PRODUCTION
    }

    /**
     * Returns the public server base URL for the current env, so with env at PRODUCTION this gives
     * PRODUCTION_PUBLIC_SERVER_URL.
     */
    public static String getPublicServer() {
        if (env == Environment.DEVELOPMENT) {
            return DEVELOPMENT_PUBLIC_SERVER_URL;
        } else if (env == Environment.TEST) {
            return TEST_PUBLIC_SERVER_URL;
        } else if (env == Environment.PRODUCTION) {
            return PRODUCTION_PUBLIC_SERVER_URL;
        } else {
            // An empty string comes back only when env is null, since every Environment value is
            // matched above.
            return "";
        }
    }

    /**
     * Chooses the file server URL through the same three-way match, with the same empty-string
     * fallback for a null env.
     */
    public static String getFileServer() {
        if (env == Environment.DEVELOPMENT) {
            return DEVELOPMENT_FILE_SERVER_URL;
        } else if (env == Environment.TEST) {
            return TEST_FILE_SERVER_URL;
        } else if (env == Environment.PRODUCTION) {
            return PRODUCTION_FILE_SERVER_URL;
        } else {
            return "";
        }
    }

    /**
     * Chooses the open API URL through the same three-way match as the other getters.
     */
    public static String getOpenApi() {
        if (env == Environment.DEVELOPMENT) {
            return DEVELOPMENT_OPEN_API_URL;
        } else if (env == Environment.TEST) {
            return TEST_OPEN_API_URL;
        } else if (env == Environment.PRODUCTION) {
            return PRODUCTION_OPEN_API_URL;
        } else {
            return "";
        }
    }


    // constant fields for implement chat features
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";


    // account being removed
    public static final String ACCOUNT_REMOVED = "account_removed";


    // constant fields for voice and video call
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";

}
