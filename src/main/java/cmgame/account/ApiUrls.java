/*
 * Account endpoint URLs, each the AppContext base URL plus a fixed path, computed once when the
 * interface first initializes.
 */
package cmgame.account;

import game.sdk.core.util.AppContext;

public interface ApiUrls {
    static String touristLoginUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/tourist_login";
    static String refreshTokenUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/refresh_token";
    static String authLoginUrl = AppContext.getBaseUrl() + "/xyx_sdk/user/auth_login";
}
