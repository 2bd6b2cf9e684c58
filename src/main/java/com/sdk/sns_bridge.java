/*
 * Keeps a static game reference and passes reward-display results from Java to native code.
 */
package com.sdk;

import com.zenvevan.popstar_2015.HappyStars;

public class sns_bridge {

	public static HappyStars game;
	
	public static void setGame(HappyStars game){
		sns_bridge.game = game;
	}
	
	public static void showRewardBack(boolean succeed){
		Java_com_sdk_sns_bridge_reward_show_back(succeed);
	}
	
	/**
	 * Calling this before its native library is linked throws UnsatisfiedLinkError.
	 */
	private native static void Java_com_sdk_sns_bridge_reward_show_back(boolean succeed);
	
}
