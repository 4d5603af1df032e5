/*
 * Returns the fixed absolute URL of the game token endpoint.
 */
package cmgame.account;

public class GameTokenUrls {
    public static String getTokenUrl() {
        return "https://pay.gamesdk.example/v1/thirdgame/getToken";
    }
}
