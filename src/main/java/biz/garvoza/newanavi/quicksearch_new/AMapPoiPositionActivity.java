/*
 * Shows a screen with back, home and settings buttons and no other behavior. Back finishes without
 * setting a result, while home and the system back key finish with RESULT_OK so the caller can
 * tell the two apart. Settings opens AMapSettingActivity with request code 2. Keyguard dismissal
 * comes from the base activity and is applied once the layout is set.
 */
package biz.garvoza.newanavi.quicksearch_new;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import biz.garvoza.anavi.R;
import biz.garvoza.nativeMap.MapAnimation;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.setting.AMapSettingActivity;

public class AMapPoiPositionActivity extends AMapBaseActivity {
	public static final String TAG = "AMAP";

	private static Context m_Context = null;
	private ANaviApplication m_gApp;

	private Button m_btnBack, m_btnHome;
	private Button m_btnSetting;

	// ---------------------------------------------------------------------------
	// Map animation listener
	// ---------------------------------------------------------------------------
	public interface OnFatosMapListener {
		/**
		 * Receives a MapAnimation from whoever holds the registered listener.
		 */
		void onMapAnimation(MapAnimation ma);
	}
	/**
	 * Null until setOnFatosMapListener is called; the setter replaces any earlier listener.
	 */
	public OnFatosMapListener onFatosMapListener = null;

	public void setOnFatosMapListener(OnFatosMapListener listener) {
		this.onFatosMapListener = listener;
	}

	// ---------------------------------------------------------------------------
	// FUNC: onCreate
	// ---------------------------------------------------------------------------
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poiposition);

		m_Context = this;
		m_gApp = (ANaviApplication)m_Context.getApplicationContext();

		setDismissKeyguard(m_Context);

        m_btnBack = (Button)findViewById(R.id.recent_search_back_btn);
        m_btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            // Finishes without calling setResult, so the caller gets the default result, not
            // RESULT_OK.
            finish();
            }
        });

        m_btnHome = (Button)findViewById(R.id.recent_home_cancel);
        m_btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
            }
        });

		m_btnSetting = (Button)findViewById(R.id.btn_setting);
		m_btnSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentSearchkeyword = new Intent(m_Context, AMapSettingActivity.class);
				// Request code 2 identifies this launch when the settings screen returns.
				startActivityForResult(intentSearchkeyword, 2);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_Context == this) {
			m_Context = null;
		}
	}

	// ---------------------------------------------------------------------------
	// FUNC: onBackPressed
	// ---------------------------------------------------------------------------
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}
}
