package app.util.ui.message;

import g.b.a.a.A;

/**
 * Shows a message to the user.
 */
public class MessageUtils {
    public static void show(String message) {
        A.a(message);
    }
}
