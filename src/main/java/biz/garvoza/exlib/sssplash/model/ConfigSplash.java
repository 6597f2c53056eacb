package biz.garvoza.exlib.sssplash.model;

import biz.garvoza.exlib.sssplash.cnst.Defaults;

import com.daimajia.androidanimations.library.Techniques;

/**
 * What the splash screen shows and how it animates: the logo and its animation, the title's color,
 * size and animation, and whether it animates at all.
 */
public class ConfigSplash {

	private String pathSplash = Defaults.EMPTY;
	private int logoSplash = 0;
	private int animLogoSplashDuration = Defaults.ANIM_LOGO;
	private Techniques animLogoSplashTechnique = null;
	private boolean enableAni = true;
	private String titleSplash = Defaults.APP_TITLE;
	private int titleTextColor = 0;
	private float titleTextSize = Defaults.TEXT_SIZE;
	private int animTitleDuration = Defaults.ANIM_TEXT;
	private Techniques animTitleTechnique = null;

	public String getPathSplash() {
		return pathSplash;
	}

	/** @param logoSplash drawable resource id of the logo */
	public void setLogoSplash(int logoSplash) {
		this.logoSplash = logoSplash;
	}

	public int getLogoSplash() {
		return logoSplash;
	}

	/** @param duration in milliseconds */
	public void setAnimLogoSplashDuration(int duration) {
		this.animLogoSplashDuration = duration;
	}

	public int getAnimLogoSplashDuration() {
		return animLogoSplashDuration;
	}

	public void setAnimLogoSplashTechnique(Techniques technique) {
		this.animLogoSplashTechnique = technique;
	}

	public Techniques getAnimLogoSplashTechnique() {
		return animLogoSplashTechnique;
	}

	/** @param enableAni false shows logo and title at once and finishes without animating */
	public void setEnableAni(boolean enableAni) {
		this.enableAni = enableAni;
	}

	public boolean isEnableAni() {
		return enableAni;
	}

	public String getTitleSplash() {
		return titleSplash;
	}

	/** @param colorRes color resource id of the title */
	public void setTitleTextColor(int colorRes) {
		this.titleTextColor = colorRes;
	}

	public int getTitleTextColor() {
		return titleTextColor;
	}

	/** @param size in sp */
	public void setTitleTextSize(float size) {
		this.titleTextSize = size;
	}

	public float getTitleTextSize() {
		return titleTextSize;
	}

	/** @param duration in milliseconds */
	public void setAnimTitleDuration(int duration) {
		this.animTitleDuration = duration;
	}

	public int getAnimTitleDuration() {
		return animTitleDuration;
	}

	public void setAnimTitleTechnique(Techniques technique) {
		this.animTitleTechnique = technique;
	}

	public Techniques getAnimTitleTechnique() {
		return animTitleTechnique;
	}
}
