/*
 * Two separate sets of int flags whose values overlap, so each set is compared only against its
 * own members.
 */
package biz.garvoza.exlib.sssplash.cnst;

/***
 * 
 * ロゴの種類やリビールの方向を示すためのFLAG定数を定義するクラス
 */
public class Flags {

	// ロゴ SVG画像のあるロゴやないFlag定数
	public static final int WITH_PATH = 1;
	public static final int WITH_LOGO = 2;

	// リビールアニメーションフラグの定数
	public static final int REVEAL_TOP = 1;
	/**
	 * Each direction is one more than the previous, giving 1, 2, 3 and 4.
	 */
	public static final int REVEAL_BOTTOM = REVEAL_TOP + 1;
	public static final int REVEAL_LEFT = REVEAL_BOTTOM + 1;
	public static final int REVEAL_RIGHT = REVEAL_LEFT + 1;
}
