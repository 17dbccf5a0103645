/*
 * Callback that hands back three strings: a price, a brand and a catalog.
 */
package lorlania.com.sharejade.interfaces;

public interface BackFilter {
	void strings(String price, String brand, String catalog);
}
