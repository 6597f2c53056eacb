/*
 * Shows an alert in the SweetAlert library's layout and style. The constructor fixes the type, and
 * the setters store texts and options and return the dialog so calls can be chained. onCreate
 * inflates the layout, finds the views and reveals the frame that matches the type. Because every
 * setter goes through applyTexts, which does nothing until onCreate has found the views, texts set
 * before the dialog is shown are held and applied then, and texts set later go straight to the
 * views. A click on either button goes to that button's listener, which then decides whether the
 * dialog closes.
 */
package biz.garvoza.exlib.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.R;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The alert dialog of the SweetAlert look (the library's layout and style) that opens and closes
 * without animation. Types are those of SweetAlertDialog (3 = warning).
 */
public class SweetNoAniAlertDialog extends Dialog implements View.OnClickListener {

	/**
	 * Gets the dialog itself, so one listener object can act on, and close, the dialog that called
	 * it.
	 */
	public interface OnSweetClickListener {
		void onClick(SweetNoAniAlertDialog sweetAlertDialog);
	}

	private final int m_nAlertType;
	private String m_strTitle;
	private String m_strContent;
	private String m_strConfirm;
	private String m_strCancel;
	private boolean m_bShowCancel = false;
	private OnSweetClickListener m_ConfirmListener;
	private OnSweetClickListener m_CancelListener;

	private TextView m_TitleView;
	private TextView m_ContentView;
	private Button m_ConfirmButton;
	private Button m_CancelButton;

	/**
	 * Only the alert type is fixed when the dialog is built; a touch outside the dialog leaves it
	 * open.
	 */
	public SweetNoAniAlertDialog(Context context, int alertType) {
		super(context, R.style.alert_dialog);
		setCanceledOnTouchOutside(false);
		m_nAlertType = alertType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);

		m_TitleView = (TextView) findViewById(R.id.title_text);
		m_ContentView = (TextView) findViewById(R.id.content_text);
		m_ConfirmButton = (Button) findViewById(R.id.confirm_button);
		m_CancelButton = (Button) findViewById(R.id.cancel_button);
		m_ConfirmButton.setOnClickListener(this);
		m_CancelButton.setOnClickListener(this);

		// Makes at most one frame visible; a type matching no case leaves all four hidden and
		// shows only the title, content and buttons.
		switch (m_nAlertType) {
			case SweetAlertDialog.ERROR_TYPE:
				findViewById(R.id.error_frame).setVisibility(View.VISIBLE);
				break;
			case SweetAlertDialog.SUCCESS_TYPE:
				findViewById(R.id.success_frame).setVisibility(View.VISIBLE);
				break;
			case SweetAlertDialog.WARNING_TYPE:
				findViewById(R.id.warning_frame).setVisibility(View.VISIBLE);
				// The warning type also gives the confirm button a red background.
				m_ConfirmButton.setBackgroundResource(R.drawable.red_button_background);
				break;
			case SweetAlertDialog.PROGRESS_TYPE:
				findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		// Applies the texts and options set before the dialog was created, which applyTexts
		// skipped while the views were null.
		applyTexts();
	}

	/** Puts the texts set so far on the views, once they exist. */
	private void applyTexts() {
		// The views are null until onCreate has run, so a setter called before then only stores
		// its value.
		if (m_TitleView == null) {
			return;
		}
		if (m_strTitle != null) {
			m_TitleView.setText(m_strTitle);
		}
		if (m_strContent != null) {
			// The content view is shown only once content text is set; a dialog without content
			// leaves it as the layout has it.
			m_ContentView.setText(m_strContent);
			m_ContentView.setVisibility(View.VISIBLE);
		}
		if (m_strConfirm != null) {
			m_ConfirmButton.setText(m_strConfirm);
		}
		if (m_strCancel != null) {
			m_CancelButton.setText(m_strCancel);
		}
		// Set on every call, so the cancel button stays gone unless showCancelButton(true) was
		// called, whatever order the setters ran in.
		m_CancelButton.setVisibility(m_bShowCancel ? View.VISIBLE : View.GONE);
	}

	public SweetNoAniAlertDialog setTitleText(String text) {
		m_strTitle = text;
		applyTexts();
		return this;
	}

	public SweetNoAniAlertDialog setContentText(String text) {
		m_strContent = text;
		applyTexts();
		return this;
	}

	public SweetNoAniAlertDialog setConfirmText(String text) {
		m_strConfirm = text;
		applyTexts();
		return this;
	}

	public SweetNoAniAlertDialog setCancelText(String text) {
		m_strCancel = text;
		applyTexts();
		return this;
	}

	public SweetNoAniAlertDialog showCancelButton(boolean show) {
		m_bShowCancel = show;
		applyTexts();
		return this;
	}

	/**
	 * The listener setters do not touch any view, so they work the same before and after onCreate.
	 */
	public SweetNoAniAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		m_ConfirmListener = listener;
		return this;
	}

	public SweetNoAniAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		m_CancelListener = listener;
		return this;
	}

	/** A button without a listener just closes the dialog. */
	@Override
	public void onClick(View v) {
		// Any view other than the cancel button counts as confirm; only these two buttons register
		// this dialog as their click listener.
		OnSweetClickListener listener = (v == m_CancelButton) ? m_CancelListener : m_ConfirmListener;
		if (listener != null) {
			// With a listener set the dialog stays open unless the listener dismisses it.
			listener.onClick(this);
		} else {
			dismiss();
		}
	}
}
