/*
 * Chooses a banner slot id for one screen from the last two characters of a package name, compared
 * ignoring case: "an" is tried first, then "az", then "ss". A match builds a BannerViewer from the
 * context, that slot and the activity. Each screen has its own method and its own triple of slot
 * ids, and no match yields null. A package name shorter than two characters makes substring throw,
 * and only getBannerViewerForResult catches that.
 */
package com.obnorio.adsservice.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obnorio.adsservice.client.BannerViewer;

public class AdsUtil 
{
	// Amazon sku suffix pattern
    private static final String AMAZON = "az";
    
    // Android Google Play sku suffix pattern
    private static final String ANDROID = "an";
    
    // Samsung store sku suffix pattern
    private static final String SAMSUNG = "ss";
    
	// MainPage
    private static final int MAIN_BANNER_SLOT_ID=11;
    
    // Test Page
	private static final int TEST_BANNER_SLOT_ID=12;
    
    // Result Page
	private static final int RESULT_BANNER_SLOT_ID=13;
	
	// Credits Page
	private static final int CREDITS_BANNER_SLOT_ID=14;
	
	// Amazon
	// main page
	private static final int MAIN_BANNER_SLOT_ID_AZ=16;
	
	// Test Page
	private static final int TEST_BANNER_SLOT_ID_AZ=17;
	
	// Result Page
	private static final int RESULT_BANNER_SLOT_ID_AZ=18;
	
	// Credits Page
	private static final int CREDITS_BANNER_SLOT_ID_AZ=19;
	
	// Samsung
	// Main Page
	private static final int MAIN_BANNER_SLOT_ID_SS=21;
	
	// Test Page
	private static final int TEST_BANNER_SLOT_ID_SS = 22;
	
	// Result Page
	private static final int RESULT_BANNER_SLOT_ID_SS = 23;
	
	// Credits Page
	private static final int CREDITS_BANNER_SLOT_ID_SS = 24;
    
	public static BannerViewer getBannerViewerForMainPage(Context ctx,String packageName,Activity thiz)
	{
		// Example: a name ending in "AZ" fails the "an" test, matches "az" ignoring case, and gets
		// slot 16; a suffix such as "xy" fails all three tests and returns null.
		return packageName.substring(packageName.length()-2).equalsIgnoreCase(AdsUtil.ANDROID)
				? new BannerViewer(ctx,AdsUtil.MAIN_BANNER_SLOT_ID,thiz)
				:packageName.substring(packageName.length()-2).equalsIgnoreCase(AdsUtil.AMAZON)?
				new BannerViewer(ctx,AdsUtil.MAIN_BANNER_SLOT_ID_AZ,thiz)
				:packageName.substring(packageName.length()-2).equalsIgnoreCase(AdsUtil.SAMSUNG)
				?new BannerViewer(ctx,AdsUtil.MAIN_BANNER_SLOT_ID_SS,thiz)
				:null;
		
		
		
	}
	
	/**
	 * Uses the main-page slot ids 11, 16 and 21, so it returns the same slot as
	 * getBannerViewerForMainPage for any package name.
	 */
	public static BannerViewer getBannerViewerForSettings(Context ctx,String packageName,Activity thiz)
	{
		return packageName.substring(packageName.length()-2).equalsIgnoreCase(AdsUtil.ANDROID)
				? new BannerViewer(ctx,AdsUtil.MAIN_BANNER_SLOT_ID,thiz)
				:packageName.substring(packageName.length()-2).equalsIgnoreCase(AdsUtil.AMAZON)?
				new BannerViewer(ctx,AdsUtil.MAIN_BANNER_SLOT_ID_AZ,thiz)
				:packageName.substring(packageName.length()-2).equalsIgnoreCase(AdsUtil.SAMSUNG)
				?new BannerViewer(ctx,AdsUtil.MAIN_BANNER_SLOT_ID_SS,thiz)
				:null;
	}

	/**
	 * Credits slots are 14, 19 and 24 for the "an", "az" and "ss" suffixes.
	 */
	public static BannerViewer getBannerViewerForCredits(Context ctx,String packageName,Activity thiz)
	{
		return packageName.substring(packageName.length()-2).equalsIgnoreCase(AdsUtil.ANDROID)
				?new BannerViewer(ctx,AdsUtil.CREDITS_BANNER_SLOT_ID,thiz)
				:packageName.substring(packageName.length()-2).equalsIgnoreCase(AdsUtil.AMAZON)?
				new BannerViewer(ctx,AdsUtil.CREDITS_BANNER_SLOT_ID_AZ,thiz)
				:packageName.substring(packageName.length()-2).equalsIgnoreCase(AdsUtil.SAMSUNG)?
				new BannerViewer(ctx,AdsUtil.CREDITS_BANNER_SLOT_ID_SS,thiz)
				:null;
	}
	
	/**
	 * Test-page slots are 12, 17 and 22 for the same three suffixes, in the same order.
	 */
	public static BannerViewer getBannerViewerForTest(Context ctx,String packageName,Activity thiz)
	{
		return packageName.substring(packageName.length()-2).equalsIgnoreCase(AdsUtil.ANDROID)
				?new BannerViewer(ctx,AdsUtil.TEST_BANNER_SLOT_ID,thiz)
				:packageName.substring(packageName.length()-2).equalsIgnoreCase(AdsUtil.AMAZON)?
				new BannerViewer(ctx,AdsUtil.TEST_BANNER_SLOT_ID_AZ,thiz)
				:packageName.substring(packageName.length()-2).equalsIgnoreCase(AdsUtil.SAMSUNG)?
				new BannerViewer(ctx,AdsUtil.TEST_BANNER_SLOT_ID_SS,thiz)
				:null;
	}
	
	public static BannerViewer getBannerViewerForResult(Context ctx, String packageName, Activity thiz) {
		
		// Stays null when no suffix matches or when the lookup throws, so callers get null in both
		// cases.
		BannerViewer bannerViewer = null;
		// The try covers a too-short or null package name and any exception from the BannerViewer
		// constructor; the message is logged instead of being rethrown.
		try {
		// Result slots are 13, 18 and 23, chosen by the same suffix order as the other methods.
		bannerViewer = packageName.substring(
				packageName.length() - 2).equalsIgnoreCase(AdsUtil.ANDROID) ? new BannerViewer(
				ctx, AdsUtil.RESULT_BANNER_SLOT_ID, thiz)
				: packageName.substring(packageName.length() - 2)
						.equalsIgnoreCase(AdsUtil.AMAZON) ? new BannerViewer(
						ctx, AdsUtil.RESULT_BANNER_SLOT_ID_AZ, thiz)
						: packageName.substring(packageName.length() - 2)
								.equalsIgnoreCase(AdsUtil.SAMSUNG) ? new BannerViewer(
								ctx, AdsUtil.RESULT_BANNER_SLOT_ID_SS, thiz)
								: null;
		} catch (Exception e) { Log.e("AdsUtil", "getBannerViewerForResult --> " + e.getMessage());}
		return bannerViewer;
	}
}
