package app.ad.task2.util;

/**
 * The task SDK v2 name of the shared app.util.SpUtil.
 */
public class SpUtil extends app.util.SpUtil {
}
