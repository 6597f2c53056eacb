package biz.garvoza.exlib.sssplash.cnst;

/**
 * 
 *	アニメーション時の時間や画像の標準幅、標準高さを定義する
 */
public class Defaults {
	/** デフォルトの描画時間 */
	public static final int ANIM_DRAWING = 2000;
	/** デフォルトの填入時間 */
	public static final int ANIM_FILLING = 2000;
	/** デフォルトのロゴ時間 */
	public static final int ANIM_LOGO = 2000;
	/** デフォルトのテキスト時間 */
	public static final int ANIM_TEXT = 1500;
	/** デフォルトのスクリーンを引く時間 */
	public static final int ANIM_REVEAL = 2000;
	/** デフォルトの文字列 */
	public static final String EMPTY = "";
	/** デフォルト文字サイズ */
	public static final float TEXT_SIZE = 40;

	/** SVG画像の標準高さ */
	public static final int ORIGINAL_HEIGHT = 400;
	/** SVG画像の標準幅 */
	public static final int ORIGINAL_WIDTH = 400;
	/** SVG画像の標準ラインの幅 */
	public static final int STROKE_WIDTH = 2;
	/** デフォルトのアプリの名前 */
	public static final String APP_TITLE = "Awesome Splash Screen";
}
