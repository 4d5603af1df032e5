package cmgame.account;

/**
 * The loader of the quit-recommend game list that QuitRecommendListType is made for; nothing loads the list
 * in this app.
 */
public class QuitRecommendLoader {
}
