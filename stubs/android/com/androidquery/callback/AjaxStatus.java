// Stand-in for the modified AQuery library (not served anywhere): the status type passed to AjaxCallback.
package com.androidquery.callback;

/** The app only uses it as a parameter type. */
public class AjaxStatus {
}
