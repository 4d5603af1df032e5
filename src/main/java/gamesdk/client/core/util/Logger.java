package gamesdk.client.core.util;

/**
 * The game SDK's name of the shared app.util.Logger.
 */
public final class Logger extends app.util.Logger {
}
