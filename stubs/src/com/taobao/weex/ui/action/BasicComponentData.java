// Stand-in for Weex's BasicComponentData (com.taobao.weex, not served): the tag data a component is built from.
package com.taobao.weex.ui.action;

/**
 * Carries no ref, type, styles or attributes, unlike Weex's BasicComponentData.
 */
public class BasicComponentData<T> {
}
