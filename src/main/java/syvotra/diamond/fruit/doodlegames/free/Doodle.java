/*
 * Declares the platform services the game calls: purchases keyed by the SKU_* codes, rating, more
 * games, event logging, purchase lookup, and showing or hiding ads by the *_AD placement codes.
 */
package syvotra.diamond.fruit.doodlegames.free;

public interface Doodle {
	/** hyper个数 */
	int TYPE_HYPER_COUNT = 0;
	/** 无广告 */
	int TYPE_AD_FREE = 1;

	int SKU_HYPER_199 = 0;
	int SKU_HYPER_499 = 1;
	int SKU_HYPER_999 = 2;
	int SKU_HYPER_1999 = 3;
	int SKU_HYPER_4999 = 4;
	int SKU_HYPER_9999 = 5;

	int FULLSCREEN_AD = 0;
	int MAIN_MENU_AD = 1;
	int PAUSE_AD = 2;
	int WIN_AD = 3;
	int LOSE_AD = 4;

	void purchase(int sku);

	void rating();

	void moreGames();

	void logEvent(String event);

	public Object getPurchased(int sku, Class type);

	void showAd(int type);

	void hideAd(int type);

	void hideAllAds();
}
