/*
 * Shows the location-use agreement screen and reports the user's choice to the activity that
 * started it. OK stores the agreement through the application object and returns RESULT_OK. Cancel
 * stores nothing and returns RESULT_CANCELED. Either button closes the screen.
 */
package biz.garvoza.newanavi.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.ANaviApplication;

public class AMapAgreeActivity extends Activity {

	private Context m_Context = null;
	private ANaviApplication m_gApp = null;
	private Button m_OKBtn;
	private Button m_CancelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);						// 호출 부모 행동(액티비티)

		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.activity_agree);

		m_Context = this;
		m_gApp = (ANaviApplication) m_Context.getApplicationContext();

		m_OKBtn = (Button) findViewById(R.id.pos_ok_btn);
		m_OKBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_gApp.saveAgreePosInfo(m_Context, true);
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		m_CancelBtn = (Button) findViewById(R.id.pos_cancel_btn);
		m_CancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});

	}

}
