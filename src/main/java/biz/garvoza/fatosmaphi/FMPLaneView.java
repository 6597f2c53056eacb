/*
 * Renders a row of lane-guidance images and a distance label inside an inflated layout. Three
 * entry points, setFatosLaneInfo, setLane and setLaneTest, each turn per-lane bit fields into a
 * flat array that holds a lane drawable and an optional overlay drawable for each lane. Most lane
 * images come from baseResourceMap through an 8-character key built by getLaneFilter. When that
 * array differs from currentLaneRes, the container is emptied and rebuilt through settingImg,
 * which composes overlays with applyOverlay from bitmaps cached by getBitmapResource. onDestroy
 * sets a flag that stops further drawing and recycles the cached bitmaps, while removeDrawAll
 * clears the remembered state so the next update redraws.
 */
package biz.garvoza.fatosmaphi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.exlib.fatoslayout.AMapSCLinearLayout;
import biz.garvoza.exlib.fatoslayout.AMapSCRelativeLayout;
import biz.garvoza.navi.rgdata.LANEINFO;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * setFar, setFatosLaneInfo and setLane return at once after onDestroy. setLaneTest checks the flag
 * only after logging, and the layout setters and removeDrawAll do not check it.
 */
public class FMPLaneView extends RelativeLayout {
	/**
	 * Container that receives one ImageView per drawn lane; it is emptied on every rebuild.
	 */
	private AMapSCLinearLayout laneArea = null;
	/**
	 * Distance label, made visible by setFar and hidden by removeDrawAll.
	 */
	private TextView farText = null;


	/**
	 * Cache of decoded bitmaps keyed by drawable resource id. getBitmapResource fills it and
	 * onDestroy recycles and clears it.
	 */
	private SparseArray<Bitmap> mResourceBitmap;
	/**
	 * Set by onDestroy and never cleared, so once set the view stops loading or drawing lane
	 * images.
	 */
	private boolean isDestroyed = false;
	/**
	 * Last distance written to farText. -1 means nothing has been shown since creation or
	 * removeDrawAll, which forces the next setFar to write text.
	 */
	private int currentLaneDist = -1;
	/**
	 * Last rendered lane layout, two ints per lane: index 2i is the lane drawable id and 2i+1 the
	 * overlay drawable id, with 0 meaning none. Null forces the next update to redraw.
	 */
	private int[] currentLaneRes = null;
	/**
	 * Most recent composed bitmap from applyOverlay; each overlaid lane replaces it with a new
	 * bitmap.
	 */
	private Bitmap bmpOverlay;

	// key: 4-digit lane directions + 4-digit active directions
	private static final Map<String, Integer> baseResourceMap;
	static {
		// Entries follow one pattern: each direction set appears with no active direction
		// ("0000"), with each single active direction, and with all of them active, and other
		// combinations have no entry. A key missing from the map makes get return null, so that
		// lane's drawable stays 0 and no image is added. Example: lane text "123" with active text
		// "2" pads to "01230002" and maps to laneguid_123_010.
		Map<String, Integer> ltempMap = new HashMap<String, Integer>();
		ltempMap.put("00010000", R.drawable.laneguid_1_0);
		ltempMap.put("00010001", R.drawable.laneguid_1_1);
		ltempMap.put("00020000", R.drawable.laneguid_2_0);
		ltempMap.put("00020002", R.drawable.laneguid_2_1);
		ltempMap.put("00120000", R.drawable.laneguid_12_00);
		ltempMap.put("00120001", R.drawable.laneguid_12_01);
		ltempMap.put("00120002", R.drawable.laneguid_12_10);
		ltempMap.put("00120012", R.drawable.laneguid_12_11);
		ltempMap.put("00030000", R.drawable.laneguid_3_0);
		ltempMap.put("00030003", R.drawable.laneguid_3_1);
		ltempMap.put("00130000", R.drawable.laneguid_13_00);
		ltempMap.put("00130001", R.drawable.laneguid_13_01);
		ltempMap.put("00130003", R.drawable.laneguid_13_10);
		ltempMap.put("00130013", R.drawable.laneguid_13_11);
		ltempMap.put("00230000", R.drawable.laneguid_23_00);
		ltempMap.put("00230002", R.drawable.laneguid_23_01);
		ltempMap.put("00230003", R.drawable.laneguid_23_10);
		ltempMap.put("00230023", R.drawable.laneguid_23_11);
		ltempMap.put("01230000", R.drawable.laneguid_123_000);
		ltempMap.put("01230001", R.drawable.laneguid_123_001);
		ltempMap.put("01230002", R.drawable.laneguid_123_010);
		ltempMap.put("01230003", R.drawable.laneguid_123_100);
		ltempMap.put("01230123", R.drawable.laneguid_123_111);
		ltempMap.put("00040000", R.drawable.laneguid_4_0);
		ltempMap.put("00040004", R.drawable.laneguid_4_1);
		ltempMap.put("00140000", R.drawable.laneguid_14_00);
		ltempMap.put("00140001", R.drawable.laneguid_14_01);
		ltempMap.put("00140004", R.drawable.laneguid_14_10);
		ltempMap.put("00140014", R.drawable.laneguid_14_11);
		ltempMap.put("00240000", R.drawable.laneguid_24_00);
		ltempMap.put("00240002", R.drawable.laneguid_24_01);
		ltempMap.put("00240004", R.drawable.laneguid_24_10);
		ltempMap.put("00240024", R.drawable.laneguid_24_11);
		ltempMap.put("01240000", R.drawable.laneguid_124_000);
		ltempMap.put("01240001", R.drawable.laneguid_124_001);
		ltempMap.put("01240002", R.drawable.laneguid_124_010);
		ltempMap.put("01240004", R.drawable.laneguid_124_100);
		ltempMap.put("01240124", R.drawable.laneguid_124_111);
		ltempMap.put("00340000", R.drawable.laneguid_34_00);
		ltempMap.put("00340003", R.drawable.laneguid_34_01);
		ltempMap.put("00340004", R.drawable.laneguid_34_10);
		ltempMap.put("00340034", R.drawable.laneguid_34_11);
		ltempMap.put("01340000", R.drawable.laneguid_134_000);
		ltempMap.put("01340001", R.drawable.laneguid_134_001);
		ltempMap.put("01340003", R.drawable.laneguid_134_010);
		ltempMap.put("01340004", R.drawable.laneguid_134_100);
		ltempMap.put("01340134", R.drawable.laneguid_134_111);
		ltempMap.put("02340000", R.drawable.laneguid_234_000);
		ltempMap.put("02340002", R.drawable.laneguid_234_001);
		ltempMap.put("02340003", R.drawable.laneguid_234_010);
		ltempMap.put("02340004", R.drawable.laneguid_234_100);
		ltempMap.put("02340234", R.drawable.laneguid_234_111);
		ltempMap.put("12340000", R.drawable.laneguid_1234_0000);
		ltempMap.put("12340001", R.drawable.laneguid_1234_0001);
		ltempMap.put("12340002", R.drawable.laneguid_1234_0010);
		ltempMap.put("12340003", R.drawable.laneguid_1234_0100);
		ltempMap.put("12340004", R.drawable.laneguid_1234_1000);
		ltempMap.put("12341234", R.drawable.laneguid_1234_1111);
		ltempMap.put("00050000", R.drawable.laneguid_5_0);
		ltempMap.put("00050005", R.drawable.laneguid_5_1);
		ltempMap.put("00150000", R.drawable.laneguid_15_00);
		ltempMap.put("00150001", R.drawable.laneguid_15_01);
		ltempMap.put("00150005", R.drawable.laneguid_15_10);
		ltempMap.put("00150015", R.drawable.laneguid_15_11);
		ltempMap.put("00250000", R.drawable.laneguid_25_00);
		ltempMap.put("00250002", R.drawable.laneguid_25_01);
		ltempMap.put("00250005", R.drawable.laneguid_25_10);
		ltempMap.put("00250025", R.drawable.laneguid_25_11);
		ltempMap.put("00350000", R.drawable.laneguid_35_00);
		ltempMap.put("00350003", R.drawable.laneguid_35_01);
		ltempMap.put("00350005", R.drawable.laneguid_35_10);
		ltempMap.put("00350035", R.drawable.laneguid_35_11);
		ltempMap.put("02350000", R.drawable.laneguid_235_000);
		ltempMap.put("02350002", R.drawable.laneguid_235_001);
		ltempMap.put("02350003", R.drawable.laneguid_235_010);
		ltempMap.put("02350005", R.drawable.laneguid_235_100);
		ltempMap.put("02350235", R.drawable.laneguid_235_111);
		ltempMap.put("00450000", R.drawable.laneguid_45_00);
		ltempMap.put("00450004", R.drawable.laneguid_45_01);
		ltempMap.put("00450005", R.drawable.laneguid_45_10);
		ltempMap.put("00450045", R.drawable.laneguid_45_11);
		ltempMap.put("01450000", R.drawable.laneguid_145_000);
		ltempMap.put("01450001", R.drawable.laneguid_145_001);
		ltempMap.put("01450004", R.drawable.laneguid_145_010);
		ltempMap.put("01450005", R.drawable.laneguid_145_100);
		ltempMap.put("01450145", R.drawable.laneguid_145_111);
		ltempMap.put("02450000", R.drawable.laneguid_245_000);
		ltempMap.put("02450002", R.drawable.laneguid_245_001);
		ltempMap.put("02450004", R.drawable.laneguid_245_010);
		ltempMap.put("02450005", R.drawable.laneguid_245_100);
		ltempMap.put("02450245", R.drawable.laneguid_245_111);
		ltempMap.put("00060000", R.drawable.laneguid_6_0);
		ltempMap.put("00060006", R.drawable.laneguid_6_1);
		ltempMap.put("00160000", R.drawable.laneguid_16_00);
		ltempMap.put("00160001", R.drawable.laneguid_16_01);
		ltempMap.put("00160006", R.drawable.laneguid_16_10);
		ltempMap.put("00160016", R.drawable.laneguid_16_11);
		ltempMap.put("00260000", R.drawable.laneguid_26_00);
		ltempMap.put("00260002", R.drawable.laneguid_26_01);
		ltempMap.put("00260006", R.drawable.laneguid_26_10);
		ltempMap.put("00260026", R.drawable.laneguid_26_11);
		ltempMap.put("00360000", R.drawable.laneguid_36_00);
		ltempMap.put("00360003", R.drawable.laneguid_36_01);
		ltempMap.put("00360006", R.drawable.laneguid_36_10);
		ltempMap.put("00360036", R.drawable.laneguid_36_11);
		ltempMap.put("00460000", R.drawable.laneguid_46_00);
		ltempMap.put("00460004", R.drawable.laneguid_46_01);
		ltempMap.put("00460006", R.drawable.laneguid_46_10);
		ltempMap.put("00460046", R.drawable.laneguid_46_11);
		ltempMap.put("12360000", R.drawable.laneguid_1236_0000);
		ltempMap.put("12360001", R.drawable.laneguid_1236_0001);
		ltempMap.put("12360002", R.drawable.laneguid_1236_0010);
		ltempMap.put("12360003", R.drawable.laneguid_1236_0100);
		ltempMap.put("12360006", R.drawable.laneguid_1236_1000);
		ltempMap.put("12361236", R.drawable.laneguid_1236_1111);
		ltempMap.put("01460000", R.drawable.laneguid_146_000);
		ltempMap.put("01460001", R.drawable.laneguid_146_001);
		ltempMap.put("01460004", R.drawable.laneguid_146_010);
		ltempMap.put("01460006", R.drawable.laneguid_146_100);
		ltempMap.put("01460146", R.drawable.laneguid_146_111);
		ltempMap.put("02460000", R.drawable.laneguid_246_000);
		ltempMap.put("02460002", R.drawable.laneguid_246_001);
		ltempMap.put("02460004", R.drawable.laneguid_246_010);
		ltempMap.put("02460006", R.drawable.laneguid_246_100);
		ltempMap.put("02460246", R.drawable.laneguid_246_111);
		ltempMap.put("12460000", R.drawable.laneguid_1246_0000);
		ltempMap.put("12460001", R.drawable.laneguid_1246_0001);
		ltempMap.put("12460002", R.drawable.laneguid_1246_0010);
		ltempMap.put("12460004", R.drawable.laneguid_1246_0100);
		ltempMap.put("12460006", R.drawable.laneguid_1246_1000);
		ltempMap.put("12461246", R.drawable.laneguid_1246_1111);
		ltempMap.put("03460000", R.drawable.laneguid_346_000);
		ltempMap.put("03460003", R.drawable.laneguid_346_001);
		ltempMap.put("03460004", R.drawable.laneguid_346_010);
		ltempMap.put("03460006", R.drawable.laneguid_346_100);
		ltempMap.put("03460346", R.drawable.laneguid_346_111);
		ltempMap.put("00560000", R.drawable.laneguid_56_00);
		ltempMap.put("00560005", R.drawable.laneguid_56_01);
		ltempMap.put("00560006", R.drawable.laneguid_56_10);
		ltempMap.put("00560056", R.drawable.laneguid_56_11);
		ltempMap.put("01560000", R.drawable.laneguid_156_000);
		ltempMap.put("01560001", R.drawable.laneguid_156_001);
		ltempMap.put("01560005", R.drawable.laneguid_156_010);
		ltempMap.put("01560006", R.drawable.laneguid_156_100);
		ltempMap.put("01560156", R.drawable.laneguid_156_111);
		ltempMap.put("02560000", R.drawable.laneguid_256_000);
		ltempMap.put("02560002", R.drawable.laneguid_256_001);
		ltempMap.put("02560005", R.drawable.laneguid_256_010);
		ltempMap.put("02560006", R.drawable.laneguid_256_100);
		ltempMap.put("02560256", R.drawable.laneguid_256_111);
		ltempMap.put("03560000", R.drawable.laneguid_356_000);
		ltempMap.put("03560003", R.drawable.laneguid_356_001);
		ltempMap.put("03560005", R.drawable.laneguid_356_010);
		ltempMap.put("03560006", R.drawable.laneguid_356_100);
		ltempMap.put("03560356", R.drawable.laneguid_356_111);
		ltempMap.put("04560000", R.drawable.laneguid_456_000);
		ltempMap.put("04560004", R.drawable.laneguid_456_001);
		ltempMap.put("04560005", R.drawable.laneguid_456_010);
		ltempMap.put("04560006", R.drawable.laneguid_456_100);
		ltempMap.put("04560456", R.drawable.laneguid_456_111);
		ltempMap.put("24560000", R.drawable.laneguid_2456_0000);
		ltempMap.put("24560002", R.drawable.laneguid_2456_0001);
		ltempMap.put("24560004", R.drawable.laneguid_2456_0010);
		ltempMap.put("24560005", R.drawable.laneguid_2456_0100);
		ltempMap.put("24560006", R.drawable.laneguid_2456_1000);
		ltempMap.put("24562456", R.drawable.laneguid_2456_1111);
		// The map is wrapped unmodifiable, so lookups are read-only and any later put would throw
		// UnsupportedOperationException.
		baseResourceMap = Collections.unmodifiableMap(ltempMap);
	}


	/**
	 * Each constructor runs initView, so the child views exist right after construction whichever
	 * constructor is used.
	 */
	public FMPLaneView(final Context context) {
		super(context);

		this.initView(context);
	}

	public FMPLaneView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.initView(context);
	}

	public FMPLaneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.initView(context);
	}

	/**
	 * Inflates view_lane with this view as the attached root, then looks up the lane container and
	 * the label. If either id is absent, findViewById returns null and later calls that use the
	 * field fail with NullPointerException.
	 */
	private void initView(final Context context) {

		mResourceBitmap = new SparseArray<Bitmap>();

		LayoutInflater.from(context).inflate(R.layout.view_lane, this, true);

		laneArea = (AMapSCLinearLayout)findViewById(R.id.laneImgArea);
		farText = (TextView)findViewById(R.id.fatText);

	}

	/**
	 * Decides whether the lane row must be rebuilt. It returns true when there is no previous
	 * array, when the new one is null or empty, or when Arrays.equals finds any element that
	 * differs. Identical contents return false, so the existing ImageViews stay as they are.
	 */
	private static boolean IsLaneArrayChanged(int[] array, int[] newLaneArray) {
		if (array == null)return true;
		else if(newLaneArray == null || newLaneArray.length <= 0) return true;
		else if(!Arrays.equals(array,newLaneArray)) return true;
		else return	false;
	}

	/**
	 * Adds one ImageView for a lane. With no overlay id the lane drawable is set directly;
	 * otherwise the overlay bitmap is painted first and the lane bitmap over it, and the view
	 * shows that composite. If composing yields no usable bitmap, the ImageView is still added but
	 * without an image.
	 */
	private void settingImg(final int laneimg, final int peccanyimg, final 	AMapSCLinearLayout.LayoutParams ll) {
		if(isDestroyed) return;
		ImageView iv = new ImageView(getContext());
		// FIT_XY stretches each image to the fixed width and height in the shared params.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);

		if(peccanyimg != 0){
					// Argument order matters: the overlay is the base tile that fixes the
					// composite's size, and the lane image is painted over it at the top-left
					// corner.
					applyOverlay(this.getBitmapResource(peccanyimg), this.getBitmapResource(laneimg));
					if(bmpOverlay != null && (!bmpOverlay.isRecycled()))
						iv.setImageBitmap(bmpOverlay);
		}else{
			iv.setImageResource(laneimg);
		}

		iv.setLayoutParams(ll);
		laneArea.addView(iv);
	}

	/**
	 * Sets the flag first so later calls to settingImg, getBitmapResource and applyOverlay stop
	 * loading. It then recycles every cached bitmap and the last overlay, after which no lane
	 * method redraws images.
	 */
	public void onDestroy() {
		isDestroyed = true;
		if(this.mResourceBitmap != null) {
			for(int i=0, size=this.mResourceBitmap.size(); i<size; i++) {
				Bitmap b = this.mResourceBitmap.valueAt(i);
				if(b != null) {
					b.recycle();
					b = null;
				}
			}
			// Clearing removes the recycled entries, so a later lookup cannot return them.
			this.mResourceBitmap.clear();
		}

		if(this.bmpOverlay != null) {
			this.bmpOverlay.recycle();
			this.bmpOverlay = null;
		}
	}

	/**
	 * Returns the bitmap for a drawable id, decoding it once and caching it under that id. A cache
	 * miss after onDestroy returns null instead of loading. The cast requires the resource to be a
	 * BitmapDrawable; any other drawable type throws ClassCastException.
	 */
	private Bitmap getBitmapResource(int resourceId) {
		Bitmap returnBitmap = null;

		try {
			returnBitmap = this.mResourceBitmap.get(resourceId);
		} catch(Exception e) {
			returnBitmap=null;
		}

		if(returnBitmap == null && !isDestroyed) {
			BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(resourceId);
			returnBitmap = drawable.getBitmap();
			this.mResourceBitmap.put(resourceId, returnBitmap);
		}
		return returnBitmap;
	}


	/**
	 * Builds a new bitmap with the tile's size and config, then paints tileBitmap and
	 * coveredBitmap onto it at (0,0). The covered image ends up on top, and any part beyond the
	 * tile's bounds is clipped. When destroyed, or when the tile is null or recycled, it returns
	 * without touching bmpOverlay, so the caller sees the previous overlay.
	 */
	private void applyOverlay(Bitmap tileBitmap, Bitmap coveredBitmap) {
		if(isDestroyed) return;
		if(tileBitmap == null || tileBitmap.isRecycled()) return;

		this.bmpOverlay = BitmapWrapper.createBitmap(tileBitmap.getWidth(), tileBitmap.getHeight(), tileBitmap.getConfig());


		if(this.bmpOverlay != null && (!this.bmpOverlay.isRecycled())) {
			Canvas canvas = new Canvas(this.bmpOverlay);
			canvas.drawBitmap(tileBitmap, 0, 0, null);
			canvas.drawBitmap(coveredBitmap, 0, 0, null);
		}
	}

	/**
	 * Forgets the shown distance and lane array so the next setFar or lane update redraws even
	 * with unchanged input. It then passes the lane container to MemoryUtility.recursiveRecycle2
	 * and hides the distance label.
	 */
	public void removeDrawAll(){
		currentLaneDist = -1;
		currentLaneRes = null;
		MemoryUtility.recursiveRecycle2(laneArea);
		farText.setVisibility(View.GONE);
	}
	/**
	 * Each part is left-padded to 4 characters. A null part, or one longer than 4 characters,
	 * becomes "0000". For example, a 4-digit direction set like "1234" is kept as is.
	 */
	private static String getLaneFilter(final String laneText, final String activeLaneText) {
		String lanetext = null;
		String availabletext = null;

		try{
			// An empty string has length 0 and also falls through to "0000", as does any text of
			// five or more characters, such as "23456".
			if(laneText.length()==1){
				lanetext = "000".concat(laneText);
			}else if(laneText.length()==2){
				lanetext = "00".concat(laneText);
			}else if(laneText.length()==3){
				lanetext = "0".concat(laneText);
			}else if(laneText.length()==4){
				lanetext = laneText;
			}else{
				lanetext = "0000";
			}

		}catch(Exception e){
			lanetext = "0000";
		}
		try{
			if(activeLaneText.length()==1){
				availabletext = "000".concat(activeLaneText);
			}else if(activeLaneText.length()==2){
				availabletext = "00".concat(activeLaneText);
			}else if(activeLaneText.length()==3){
				availabletext = "0".concat(activeLaneText);
			}else if(activeLaneText.length()==4){
				availabletext = activeLaneText;
			}else{
				availabletext = "0000";
			}

		}catch(Exception e){
			availabletext = "0000";
		}
		// Example: ("12", "2") gives "0012" + "0002" = "00120002".
		return lanetext.concat(availabletext);
	}

	/**
	 * Each int is padded to at least 2 digits and then passed to the string overload, so 14 and 4
	 * give "00140004", following the 8-digit key layout.
	 */
	private static String getLaneFilter(final int laneinfo, final int available) {
		String lanetext = null;
		String availabletext = null;

		// Numbers of three or more digits pass through unpadded, and negatives keep their sign: -1
		// gives "-1", which the string overload pads to "00-1", and 0 gives "00", which pads to
		// "0000".
		try{
			lanetext = String.valueOf(laneinfo);
			if(lanetext.length()==1){
				lanetext = "0".concat(lanetext);
			}
		}catch(Exception e){
			lanetext = "00";
		}
		try{
			availabletext = String.valueOf(available);
			if(availabletext.length()==1){
				availabletext = "0".concat(availabletext);
			}
		}catch(Exception e){
			availabletext = "00";
		}
		return getLaneFilter(lanetext, availabletext);
	}

	/**
	 * Shows the label if it is hidden, and rewrites its text only when the distance differs from
	 * the last one written. For example, calling setFar(250) twice sets "250m" once.
	 */
	public void setFar(final int far) {
		if(isDestroyed) return;
		if(farText.getVisibility()==View.GONE){
			farText.setVisibility(View.VISIBLE);
		}


		if(currentLaneDist == -1 || currentLaneDist!= far){
			currentLaneDist = far;
			farText.setText(far + "m");
		}
	}

	/**
	 * Parallel arrays scanned in index order: each bit set in a lane value appends the digit at
	 * the same index in LANE_TXT, so digits come out in the order of 0x10, 0x40, 0x20, 0x80, 0x01,
	 * 0x02, 0x04, 0x08. Two masks share "2" and two share "6", so a value holding both masks of a
	 * pair yields a doubled digit such as "22", which no map key contains.
	 */
	private int[] LANE_INFO = new int[]{  0x10,	0x40, 0x20, 0x80,	0x01, 0x02,	0x04, 0x08 };
	private String[] LANE_TXT = { "1", "2", "2", "3",	"4", "5", "6", "6" };

	/**
	 * Builds the lane row from a LANEINFO. For each lane it reads bitEtclane for the lane kind,
	 * and bitVallane and bitInVallane for the image key, then rebuilds the container only if the
	 * result differs from the last one drawn. All three arrays must hold at least laneTotal
	 * entries.
	 */
	public void setFatosLaneInfo(LANEINFO rgInfo){
		if(isDestroyed) return;
		// nLane 0 becomes 1, and the clamp below raises anything under 2 to 2 and caps the count
		// at 9. So 0 or 1 lanes still draw two, and 12 lanes draw nine.
		int laneTotal = rgInfo.nLane !=0 ? rgInfo.nLane :1;

		laneTotal = laneTotal < 2? 2 : laneTotal >9 ?9 :laneTotal;


		int laneResultArray[] = new int[laneTotal*2];


		for (int laneIndex1 = 0; laneIndex1 < laneTotal; laneIndex1++) {
			int lane = 0;
			int pecanyLane = 0;
			int routeType = rgInfo.bitEtclane[laneIndex1];

			// Checked in priority order: any of the four high bits picks bus_b, then 0x02, then
			// 0x01. Only when none of these bits is set does the lane get a key lookup and a
			// possible overlay.
			if ((routeType & 0x10) == 0x10 || (routeType & 0x20) == 0x20
					|| (routeType & 0x40) == 0x40 || (routeType & 0x80) == 0x80) {
					lane = R.drawable.bus_b;

			} else if ((routeType & 0x02) == 0x02) {
				// For these two kinds, a nonzero bitVallane selects the _a image and zero selects
				// the _b image.
				if (rgInfo.bitVallane[laneIndex1] != 0) {
					lane = R.drawable.under_a;
				} else {
					lane = R.drawable.under_b;
				}

			} else if ((routeType & 0x01) == 0x01) {

					if (rgInfo.bitVallane[laneIndex1] != 0) {
						lane = R.drawable.high_a;
					} else {
						lane = R.drawable.high_b;
					}

			} else {

				// Overlay choice: 0x04 as a mask gives pocket_a, but pocket_b needs routeType to
				// equal 0x08 exactly, so 0x0C gets pocket_a.
				String key = null;
				// pocket lane overlay
				if ((routeType & 0x04) == 0x04) {
					pecanyLane = R.drawable.pocket_a;
				} else if (routeType == 0x08) {
					pecanyLane = R.drawable.pocket_b;
				}


				String str_turnInfo = "";
				String str_availInfo = "";

				// Values outside 1..128 skip the scan, leaving the active text empty.
				if (rgInfo.bitVallane[laneIndex1] > 0
						&& rgInfo.bitVallane[laneIndex1] <= 128) {
					for (int laneIndex2 = 0; laneIndex2 < LANE_INFO.length; laneIndex2++) {
						if ((rgInfo.bitVallane[laneIndex1] & LANE_INFO[laneIndex2]) == LANE_INFO[laneIndex2]){
							str_availInfo += LANE_TXT[laneIndex2];
						}
					}
				}

				// ORs the active bits into bitInVallane and stores the result back into rgInfo, so
				// the caller's object is changed and the direction set always includes the active
				// ones. Example: bitVallane 0x40 and bitInVallane 0x10 give 0x50, turn text "12",
				// active text "2", key "00120002" and image laneguid_12_10.
				rgInfo.bitInVallane[laneIndex1] |= rgInfo.bitVallane[laneIndex1];

				if (rgInfo.bitInVallane[laneIndex1] > 0
						&& rgInfo.bitInVallane[laneIndex1] <= 128) {
					for (int laneIndex2 = 0; laneIndex2 < LANE_INFO.length; laneIndex2++) {
						if ((rgInfo.bitInVallane[laneIndex1] & LANE_INFO[laneIndex2]) == LANE_INFO[laneIndex2])
							str_turnInfo += LANE_TXT[laneIndex2];
					}
				}

				// A key is built when either text is non-empty; an empty half pads to "0000".
				if (!str_availInfo.equals("") || !str_turnInfo.equals("")) {
					key = FMPLaneView.getLaneFilter(str_turnInfo, str_availInfo);
					if (key != null) {
						Integer resource = baseResourceMap.get(key);
						if(resource != null) lane = resource.intValue();
					}
				}
			}

			// A lane left at 0 is skipped when drawing, even if an overlay id was set for it.
			laneResultArray[laneIndex1*2] = lane;
			laneResultArray[laneIndex1*2+1] = pecanyLane;
		}

		// When the array equals the previous one, the existing ImageViews are kept and nothing is
		// reloaded.
		if (IsLaneArrayChanged(currentLaneRes, laneResultArray)) {
			currentLaneRes = laneResultArray;
			laneArea.removeAllViews();
			if (currentLaneRes == null)
				return;
			// Here the array length is always laneTotal * 2 with laneTotal at least 2, so
			// arraycount equals laneTotal.
			int arraycount = ((currentLaneRes.length)/laneTotal==2)?currentLaneRes.length/2:0;

			if(arraycount != 0) {
				// The size comes from dimension resources truncated to whole pixels, and this one
				// params object is shared by every lane image.
				AMapSCLinearLayout.LayoutParams ll = new AMapSCLinearLayout.LayoutParams(
						(int) this.getResources().getDimension(R.dimen.view_lane_img_param_width),
						(int) this.getResources().getDimension(R.dimen.view_lane_img_param_height));

				for (int i = 0; i < arraycount; i++) {
					int lane = currentLaneRes[i * 2];
					int pecanyLane = currentLaneRes[i * 2 + 1];
					if (lane != 0)
						settingImg(lane, pecanyLane, ll);
				}
			}
		}
	}

	/**
	 * Draws five identical lanes from hard-coded values and logs the derived texts at error level
	 * under the tag "AMAP". With bitlane 0x40 and no direction bits, the active text is "2" and
	 * the empty direction text is copied from it. The key "00020002" then selects laneguid_2_1.
	 */
	public void setLaneTest() {
		int bitlane = 0x40;
		int bitInVallane = 0;
		String str_turnInfo = "";
		String str_availInfo = "";

		for (int laneIndex2 = 0; laneIndex2 < LANE_INFO.length; laneIndex2++) {
			if ((bitInVallane & LANE_INFO[laneIndex2]) == LANE_INFO[laneIndex2])
				str_turnInfo += LANE_TXT[laneIndex2];
		}
		for (int laneIndex2 = 0; laneIndex2 < LANE_INFO.length; laneIndex2++) {
			if ((bitlane & LANE_INFO[laneIndex2]) == LANE_INFO[laneIndex2])
				str_availInfo += LANE_TXT[laneIndex2];
		}

		// Whichever text is empty takes the other's value, so the two halves of the key match when
		// only one was derived.
		if (str_availInfo.equals("") && !str_turnInfo.equals("")) {
			str_availInfo = str_turnInfo;
		} else if (str_turnInfo.equals("") && !str_availInfo.equals("")) {
			str_turnInfo = str_availInfo;
		}

		Log.e("AMAP", "strLaneText : " + str_turnInfo);
		Log.e("AMAP", "strActiveLaneText : " + str_availInfo);

		// The destroyed check comes after logging, so the log lines still appear after onDestroy.
		if(isDestroyed) return;

		int laneTotal = 5;
		int laneResultArray[] = new int[laneTotal*2];

		for (int laneIndex1 = 0; laneIndex1 < laneTotal; laneIndex1++) {

			int pecanyLane = 0;
			int lane = 0;
			String key = FMPLaneView.getLaneFilter(str_turnInfo,str_availInfo);
			Integer resource = baseResourceMap.get(key);
			if(resource != null) lane = resource.intValue();

			laneResultArray[laneIndex1*2] = lane;
			laneResultArray[laneIndex1*2+1] = pecanyLane;
		}


		if (IsLaneArrayChanged(currentLaneRes, laneResultArray)) {
			currentLaneRes = laneResultArray;
			laneArea.removeAllViews();
			if (currentLaneRes == null)
				return;
			int arraycount = ((currentLaneRes.length)/laneTotal==2)?currentLaneRes.length/2:0;

			if(arraycount != 0) {
				AMapSCLinearLayout.LayoutParams ll = new AMapSCLinearLayout.LayoutParams(
						(int) this.getResources().getDimension(R.dimen.view_lane_img_param_width),
						(int) this.getResources().getDimension(R.dimen.view_lane_img_param_height));

				for (int i = 0; i < arraycount; i++) {
					int lane = currentLaneRes[i * 2];
					int pecanyLane = currentLaneRes[i * 2 + 1];
					if (lane != 0)
						settingImg(lane, pecanyLane, ll);
				}
			}
		}
	}

	/**
	 * Builds the lane row from parallel int arrays, each needing at least the clamped lane count
	 * of entries. Unlike setFatosLaneInfo, etcinfo uses its own masks: 0x40 selects bus_b, 0x08
	 * the under images, 0x04 the high images, and 0x01 or exactly 0x02 the overlays.
	 */
	public void setLane(int laneCount, int turnCode, int[] laneInfo,int[] availInfo, int[] etcinfo ){
		if(isDestroyed) return;

		// Clamped to 2..9, so a count of 0 still reads indices 0 and 1 of every array.
		int laneTotal =  laneCount<2 ? 2 : laneCount>9 ? 9 : laneCount;
		int laneResultArray[] = new int[laneTotal*2];

		for (int laneIndex1 = 0; laneIndex1 < laneTotal; laneIndex1++) {
			int lane = 0;
			int pecanyLane = 0;
			int routeType = etcinfo[laneIndex1];
			
			if((routeType & 0x40)==0x40){
						lane = R.drawable.bus_b;
			}else if((routeType & 0x08) == 0x08){
				if(availInfo[laneIndex1] != 0){
					lane = R.drawable.under_a;
				}else{
					lane = R.drawable.under_b;
				}
			}else if((routeType & 0x04) == 0x04){
				if(availInfo[laneIndex1] != 0){
					lane = R.drawable.high_a;
				}else{
					lane = R.drawable.high_b;
				}
			}else{

				String key = null;
				// pocket lane overlay
				if((routeType & 0x01)==0x01){
					pecanyLane = R.drawable.pocket_a;
				}else if(routeType == 0x02){
					pecanyLane = R.drawable.pocket_b;
				}
				// Only direction values 1 to 63 are looked up, and the int overload turns them
				// into decimal digits, so laneInfo 12 with availInfo 2 gives "00120002". Zero,
				// negative or larger values leave the lane at 0.
				if(laneInfo[laneIndex1] > 0 && laneInfo[laneIndex1] < 0x040 ){
					key = FMPLaneView.getLaneFilter(laneInfo[laneIndex1] ,availInfo[laneIndex1]);
					if(key != null) {
						Integer resource = baseResourceMap.get(key);
						if (resource != null) lane = resource.intValue();
					}
				}
			}
			laneResultArray[laneIndex1*2] = lane;
			laneResultArray[laneIndex1*2+1] = pecanyLane;
		}

		if (IsLaneArrayChanged(currentLaneRes, laneResultArray)) {
			currentLaneRes = laneResultArray;
			laneArea.removeAllViews();
			if (currentLaneRes == null)
				return;
			int arraycount = ((currentLaneRes.length)/laneTotal==2)?currentLaneRes.length/2:0;

			if(arraycount != 0) {
				AMapSCLinearLayout.LayoutParams ll = new AMapSCLinearLayout.LayoutParams(
						(int) this.getResources().getDimension(R.dimen.view_lane_img_param_width),
						(int) this.getResources().getDimension(R.dimen.view_lane_img_param_height));

				for (int i = 0; i < arraycount; i++) {
					int lane = currentLaneRes[i * 2];
					int pecanyLane = currentLaneRes[i * 2 + 1];
					if (lane != 0)
						settingImg(lane, pecanyLane, ll);
				}
			}
		}
	}

	/**
	 * Sets only the bottom margin from a dimension resource, then reapplies the params so the
	 * parent lays the view out again. The cast requires this view's layout params to be
	 * AMapSCRelativeLayout.LayoutParams.
	 */
	public void setOrientation(){
		AMapSCRelativeLayout.LayoutParams params =(AMapSCRelativeLayout.LayoutParams) this.getLayoutParams();

		params.bottomMargin=(int)this.getResources().getDimension(R.dimen.view_lane_framelayout_margin_bottom);

		this.setLayoutParams(params);
	}


	/**
	 * Writes the height into the container's existing params object in place;
	 * laneArea.getLayoutParams() must not return null.
	 */
	public void setHeight(int height) {
		this.laneArea.getLayoutParams().height = height;
	}

	/**
	 * The right margin uses the dimension while the turn list is shown and 0 otherwise. The bottom
	 * margin is reset on every call to the same value that setOrientation applies.
	 */
	public void setLaneTBTListMode(boolean bViewTbtList){
		AMapSCRelativeLayout.LayoutParams params =(AMapSCRelativeLayout.LayoutParams) this.getLayoutParams();

		if(bViewTbtList) {
			params.rightMargin = (int) this.getResources().getDimension(R.dimen.view_lane_framelayout_margin_right);
		} else {
			params.rightMargin = 0;

		}
		params.bottomMargin=(int)this.getResources().getDimension(R.dimen.view_lane_framelayout_margin_bottom);

		this.setLayoutParams(params);
	}
}
