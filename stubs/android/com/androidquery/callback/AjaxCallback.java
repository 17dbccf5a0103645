// Stand-in for the modified AQuery library (not served anywhere): the callback of AQuery.ajax.
package com.androidquery.callback;

/** Overridden by callers; runs on the main thread with null on failure. */
public class AjaxCallback<T> {
    public void callback(String url, T object, AjaxStatus status) {
    }
}
