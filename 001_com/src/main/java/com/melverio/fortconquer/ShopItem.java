/*
 * Holds a shop entry's amount, display price, coin or crystal kind and id, all fixed at
 * construction.
 */
package com.melverio.fortconquer;

/**
 * A coin or crystal pack sold in the shop.
 */
public class ShopItem {

	private final int mAmount;
	private final String mPriceLabel;
	private final boolean mCrystal;
	private final String mId;

	public ShopItem(int amount, String priceLabel, boolean crystal, String id) {
		mAmount = amount;
		mPriceLabel = priceLabel;
		mCrystal = crystal;
		mId = id;
	}

	public int getAmount() {
		return mAmount;
	}

	public String getPriceLabel() {
		return mPriceLabel;
	}

	public boolean isCrystal() {
		return mCrystal;
	}

	public String getId() {
		return mId;
	}

	/**
	 * Not stored: it is read from the bound activity on each call, so ActivityAccess must be bound
	 * first.
	 */
	public int getDiscountRate() {
		return ActivityAccess.getActivity().getDiscountRate();
	}
}
