package app.ad.task2.util;

/**
 * The task SDK v2 name of the shared app.util.Logger.
 */
public class Logger extends app.util.Logger {
}
