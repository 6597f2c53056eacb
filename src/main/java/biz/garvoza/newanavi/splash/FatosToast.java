/*
 * Keeps one shared Toast and six pre-inflated custom views in static fields. CreateInstance must
 * run before any Show method, or those methods hit null fields. Each Show method swaps the toast's
 * view to one styled layout, sets the message on that layout's text view, anchors it at bottom
 * centre and shows it. Because the Toast object is shared, each call reuses it with a new view and
 * text.
 */
package biz.garvoza.newanavi.splash;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import biz.garvoza.anavi.R;

public class FatosToast {

	/**
	 * These fields keep their values for the life of the class; each CreateInstance call replaces
	 * all of them.
	 */
	private static Context m_Context = null;

	private static View m_FatosIcon = null;
	private static TextView m_txtIcon = null;

	private static View m_Fatos_StartIcon = null;
	private static TextView m_txtStartIcon = null;

	private static View m_FastosRed = null;
	private static TextView m_txtRed = null;

	private static View m_FatosYellow = null;
	private static TextView m_txtYellow = null;

	private static View m_FatosBlue = null;
	private static TextView m_txtBlue = null;

	private static View m_FatosTrans = null;
	private static TextView m_txtTrans = null;

	private static Toast m_Fatostoast = null;

	public static void CreateInstance(Context ctx, Activity mainActivity) {
		m_Context = ctx;

		m_Fatostoast = new Toast(m_Context);

		// Each layout is inflated once with no parent and then reused for every message shown in
		// that style.
		LayoutInflater inflater = mainActivity.getLayoutInflater();
		m_Fatos_StartIcon = inflater.inflate(R.layout.fatos_startpos_toast, null);

		m_FatosIcon = inflater.inflate(R.layout.fatos_toast, null);

		m_FastosRed = inflater.inflate(R.layout.fatos_red_toast, null);

		m_FatosYellow = inflater.inflate(R.layout.fatos_toast_vol2, null);

		m_FatosBlue = inflater.inflate(R.layout.fatos_blue_toast, null);

		m_FatosTrans = inflater.inflate(R.layout.fatos_trans, null);

		m_txtStartIcon = (TextView) m_Fatos_StartIcon.findViewById(R.id.text_fatos_starticon);
		m_txtIcon = (TextView) m_FatosIcon.findViewById(R.id.text_fatos_icon);
		m_txtRed = (TextView) m_FastosRed.findViewById(R.id.text_fatos_red);
		m_txtYellow = (TextView) m_FatosYellow.findViewById(R.id.text_fatos_yellow);
		m_txtBlue = (TextView) m_FatosBlue.findViewById(R.id.text_fatos_blue);
		m_txtTrans = (TextView) m_FatosTrans.findViewById(R.id.text_fatos_trans);

	}

	public static void ShowFatosSetStartPos(final String strMsg) {
		m_Fatostoast.setView(m_Fatos_StartIcon);
		m_txtStartIcon.setText(strMsg);
		// The offsets mean no horizontal shift and 70 px up from the bottom edge; the Trans style
		// uses 100 px instead.
		m_Fatostoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 70);
		// The start-position message uses LENGTH_SHORT, unlike the LENGTH_LONG used by ShowFatos.
		m_Fatostoast.setDuration(Toast.LENGTH_SHORT);
		m_Fatostoast.show();
	}

	public static void ShowFatos(final String strMsg) {
		m_Fatostoast.setView(m_FatosIcon);
		m_txtIcon.setText(strMsg);
		m_Fatostoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 70);
		m_Fatostoast.setDuration(Toast.LENGTH_LONG);
		m_Fatostoast.show();
	}

	public static void ShowFatosRed(final String strMsg) {
		m_Fatostoast.setView(m_FastosRed);
		m_txtRed.setText(strMsg);
		m_Fatostoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 70);
		m_Fatostoast.setDuration(Toast.LENGTH_LONG);
		m_Fatostoast.show();
	}

	public static void ShowFatosYellow(final String strMsg) {
		m_Fatostoast.setView(m_FatosYellow);
		m_txtYellow.setText(strMsg);
		m_Fatostoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 70);
		m_Fatostoast.setDuration(Toast.LENGTH_LONG);
		m_Fatostoast.show();
	}

	/**
	 * Uses the same yellow view as ShowFatosYellow and differs only in its LENGTH_SHORT duration.
	 */
	public static void ShowFatosYellowShort(final String strMsg) {
		m_Fatostoast.setView(m_FatosYellow);
		m_txtYellow.setText(strMsg);
		m_Fatostoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 70);
		m_Fatostoast.setDuration(Toast.LENGTH_SHORT);
		m_Fatostoast.show();
	}

	public static void ShowFatosBlue(final String strMsg) {
		m_Fatostoast.setView(m_FatosBlue);
		m_txtBlue.setText(strMsg);
		m_Fatostoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 70);
		m_Fatostoast.setDuration(Toast.LENGTH_LONG);
		m_Fatostoast.show();
	}

	public static void ShowFatosTrans(final String strMsg) {
		m_Fatostoast.setView(m_FatosTrans);
		m_txtTrans.setText(strMsg);
		// Sits 100 px above the bottom rather than 70 px, so it appears higher than the other
		// styles.
		m_Fatostoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		m_Fatostoast.setDuration(Toast.LENGTH_LONG);
		m_Fatostoast.show();
	}

}
