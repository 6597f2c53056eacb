package biz.garvoza.nativeMap;

/**
 * Bit depths and sample count requested when choosing the EGL surface configuration for the map.
 */
public class FatosMapEGLConfig
{
	/*
	 * The number of bits requested for the red, green, blue, and alpha
	 * components. The default value for each of these attributes is 8.
	 */

	/*** red ***/
	public int red = 8;
	/*** green ***/
	public int green = 8;
	/*** blue ***/
	public int blue = 8;
	/*** alpha ***/
	public int alpha = 8;

	/*
	 * The number of bits requested for the depth component. The default is 16.
	 */
	/*** depth ***/
	public int depth = 16;

	/*
	 * The number of bits requested for the stencil component. The default is 8.
	 */
	/*** stencil ***/
	public int stencil = 8;

	/*
	 * Number of multisampling samples. The default is 4.
	 */
	/*** multisample ***/
	public int multisample = 4;
	
	/**
	 * Sets the same defaults as the field initializers: 8-bit RGBA, 16-bit depth, 8-bit stencil, 4
	 * samples.
	 */
	public FatosMapEGLConfig()
	{
		red = 8;
		green = 8;
		blue = 8;
		alpha = 8;
		depth = 16;
		stencil = 8;
		multisample = 4;
	}
}
