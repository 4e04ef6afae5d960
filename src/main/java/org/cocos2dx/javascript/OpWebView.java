/*
 * Keeps the AppActivity passed to init in a static field that all instances share.
 */
package org.cocos2dx.javascript;

public class OpWebView {
    public static AppActivity appActivity;

    public void init(AppActivity activity) {
        appActivity = activity;
    }
}
