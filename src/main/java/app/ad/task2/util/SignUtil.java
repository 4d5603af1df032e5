package app.ad.task2.util;

/**
 * The task SDK v2 name of the shared app.util.SignUtil.
 */
public class SignUtil extends app.util.SignUtil {
}
