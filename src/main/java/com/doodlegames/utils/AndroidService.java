package com.doodlegames.utils;

/** What the Android launcher offers the game. */
public interface AndroidService {
	void rate();

	void moreGame();

	void showAds(int level);
}
