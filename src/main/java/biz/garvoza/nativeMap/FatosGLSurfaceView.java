package biz.garvoza.nativeMap;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface of the map views. Besides GLSurfaceView it offers an EGL configuration with
 * multisampling and a Renderer that also hears of the end of each frame (onSwapEnd, where the
 * views pace their frame rate and count frames until the map is ready), of low memory
 * (onMemoryWarnning) and of the view going away (onDestroy, where they free their map handle).
 * All three run on the GL thread.
 */
public class FatosGLSurfaceView extends GLSurfaceView {

	public interface Renderer extends GLSurfaceView.Renderer {
		/** After each onDrawFrame, just before the frame is swapped; error is eglGetError(). */
		void onSwapEnd(int error);

		/** The system is low on memory: drop what can be rebuilt. */
		void onMemoryWarnning();

		/** The view leaves its window: free the GL resources and the map handle. */
		void onDestroy();
	}

	private static final long DESTROY_WAIT_MS = 1000;

	private Renderer mFatosRenderer = null;

	private final ComponentCallbacks2 mMemoryCallbacks = new ComponentCallbacks2() {
		@Override
		public void onTrimMemory(int level) {
			if (level >= TRIM_MEMORY_RUNNING_LOW) {
				memoryWarning();
			}
		}

		@Override
		public void onLowMemory() {
			memoryWarning();
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
		}
	};

	public FatosGLSurfaceView(Context context) {
		super(context);
	}

	public FatosGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the renderer; each frame it draws is followed by its onSwapEnd.
	 */
	public void setRenderer(final Renderer renderer) {
		mFatosRenderer = renderer;
		super.setRenderer(new GLSurfaceView.Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				renderer.onSurfaceCreated(gl, config);
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				renderer.onSurfaceChanged(gl, width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				renderer.onDrawFrame(gl);
				renderer.onSwapEnd(((EGL10) EGLContext.getEGL()).eglGetError());
			}
		});
	}

	/**
	 * Chooses an RGBA config with exactly these colour sizes and at least this depth and stencil,
	 * for OpenGL ES 2. With multisample above 1 a config with that many samples is preferred; when
	 * the device has none, one without multisampling is taken.
	 */
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
			int depthSize, int stencilSize, int multisample) {
		setEGLConfigChooser(new MultisampleConfigChooser(redSize, greenSize, blueSize, alphaSize,
				depthSize, stencilSize, multisample));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getContext().getApplicationContext().registerComponentCallbacks(mMemoryCallbacks);
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().getApplicationContext().unregisterComponentCallbacks(mMemoryCallbacks);
		// The GL thread ends in super.onDetachedFromWindow: let the renderer free its resources on
		// it first.
		if (mFatosRenderer != null) {
			final Renderer renderer = mFatosRenderer;
			final CountDownLatch done = new CountDownLatch(1);
			queueEvent(new Runnable() {
				@Override
				public void run() {
					renderer.onDestroy();
					done.countDown();
				}
			});
			try {
				done.await(DESTROY_WAIT_MS, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		super.onDetachedFromWindow();
	}

	private void memoryWarning() {
		final Renderer renderer = mFatosRenderer;
		if (renderer != null) {
			queueEvent(new Runnable() {
				@Override
				public void run() {
					renderer.onMemoryWarnning();
				}
			});
		}
	}

	private static class MultisampleConfigChooser implements GLSurfaceView.EGLConfigChooser {
		private static final int EGL_OPENGL_ES2_BIT = 4;

		private final int mRed, mGreen, mBlue, mAlpha, mDepth, mStencil, mSamples;

		MultisampleConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil, int samples) {
			mRed = red;
			mGreen = green;
			mBlue = blue;
			mAlpha = alpha;
			mDepth = depth;
			mStencil = stencil;
			mSamples = samples;
		}

		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			EGLConfig config = null;
			if (mSamples > 1) {
				config = choose(egl, display, new int[] {
						EGL10.EGL_RED_SIZE, mRed, EGL10.EGL_GREEN_SIZE, mGreen,
						EGL10.EGL_BLUE_SIZE, mBlue, EGL10.EGL_ALPHA_SIZE, mAlpha,
						EGL10.EGL_DEPTH_SIZE, mDepth, EGL10.EGL_STENCIL_SIZE, mStencil,
						EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
						EGL10.EGL_SAMPLE_BUFFERS, 1, EGL10.EGL_SAMPLES, mSamples,
						EGL10.EGL_NONE });
			}
			if (config == null) {
				config = choose(egl, display, new int[] {
						EGL10.EGL_RED_SIZE, mRed, EGL10.EGL_GREEN_SIZE, mGreen,
						EGL10.EGL_BLUE_SIZE, mBlue, EGL10.EGL_ALPHA_SIZE, mAlpha,
						EGL10.EGL_DEPTH_SIZE, mDepth, EGL10.EGL_STENCIL_SIZE, mStencil,
						EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
						EGL10.EGL_NONE });
			}
			if (config == null) {
				throw new IllegalArgumentException("No EGL config for RGBA " + mRed + mGreen + mBlue + mAlpha
						+ ", depth " + mDepth + ", stencil " + mStencil);
			}
			return config;
		}

		/**
		 * eglChooseConfig gives configs with at least the asked sizes: take the first whose colour
		 * sizes are exactly the asked ones.
		 */
		private EGLConfig choose(EGL10 egl, EGLDisplay display, int[] attribs) {
			int[] count = new int[1];
			if (!egl.eglChooseConfig(display, attribs, null, 0, count) || count[0] <= 0) {
				return null;
			}
			EGLConfig[] configs = new EGLConfig[count[0]];
			if (!egl.eglChooseConfig(display, attribs, configs, count[0], count)) {
				return null;
			}
			int[] value = new int[1];
			for (EGLConfig config : configs) {
				if (attrib(egl, display, config, EGL10.EGL_RED_SIZE, value) == mRed
						&& attrib(egl, display, config, EGL10.EGL_GREEN_SIZE, value) == mGreen
						&& attrib(egl, display, config, EGL10.EGL_BLUE_SIZE, value) == mBlue
						&& attrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, value) == mAlpha) {
					return config;
				}
			}
			return null;
		}

		private static int attrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int[] value) {
			return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : -1;
		}
	}
}
