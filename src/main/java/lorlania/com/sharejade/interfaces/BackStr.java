/*
 * Callback that hands a single string back to its implementer.
 */
package lorlania.com.sharejade.interfaces;

public interface BackStr {
	void strings(String str);
}
