/*
 * AdManager2 implements this empty marker interface, which declares no methods.
 */
package app.ad.task;

public interface TaskHost {

}
