/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package lorlania.com.sharejade.interfaces;

public interface OnSignedSuccess {
	void OnSignedSuccess();
}
