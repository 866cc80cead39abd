package com.zalvavan.android.robot;

import java.util.Random;

/**
 * Two part slots, each with its own reserve, miss and set flags, at index 0 or 1.
 */
public class Parts {
	public static final int TYPE_HEAD = 1; //頭
	public static final int TYPE_BODY = 2; //胴
	public static final int TYPE_FOOT = 3; //足

	public int[] parts = new int[2];
	public int[] reserve = new int[2];
	public boolean[] isMiss = new boolean[2]; //失敗！
	public boolean[] isSet = new boolean[2]; //セット済

	public Parts(int mode, Random random) {
		parts[0] = getNewType(mode, random);		
		parts[1] = getNewType(mode, random);		
	}

	public static int getNewType(int mode, Random random) {
		if(mode==MainScene.MODE_GAMEA) {
			// The unsigned shift drops the sign bit, so the remainder is never negative. GAME A
			// only yields head or foot.
			int r = (random.nextInt() >>> 1) % 2;
			if(r==0){
				return TYPE_HEAD;
			}
			else {
				return TYPE_FOOT;
			}
		}
		else {
			// Gives 1 to 3, matching TYPE_HEAD to TYPE_FOOT.
			return (random.nextInt() >>> 1) % 3 + 1;
		}
	}
}
