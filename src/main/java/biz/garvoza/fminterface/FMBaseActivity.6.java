/*
 * Turns route-guidance callbacks into speech and into the guidance fragment's SDI display.
 * PlayVoice speaks a voice node's text through the shared TTS engine, but only while the engine is
 * idle. SDIService walks the current SDI list and sends entries 0 and 1 to the fragment's first
 * and second slots. Empty or zero-distance entries clear their slot, and live ones go to per-slot
 * handlers. playSDIServiceVol2 keeps second-slot state across calls: the current item's position
 * key, per-voice-node played flags, and a running speed average and countdown for type-5 items.
 * Helpers format distances and remaining time, and append log text to a file.
 */
package biz.garvoza.fminterface;

import android.hardware.SensorEventListener;
import android.os.Environment;
import android.util.Log;
import biz.garvoza.navi.rgdata.SDI_SERVICE;
import biz.garvoza.navi.rgdata.VOICE_NODE;
import biz.garvoza.newanavi.ANaviApplication;
import biz.garvoza.newanavi.base.AMapBaseActivity;
import biz.garvoza.newanavi.base.AMapRGFragment;
import biz.garvoza.tts.TTSEngine;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FMBaseActivity extends AMapBaseActivity implements SensorEventListener {

	public static final String TAG = "AMAP::"
			+ FMBaseActivity.class.getSimpleName();

	private ANaviApplication m_gApp;

	
	// 경로안내 VIEWER Fragment.
	private static AMapRGFragment m_RGFragment = null;

	/**
	 * Reset to 5 whenever it holds 1 and SDIService sees no items or a type-0 entry.
	 */
	private int m_sdiLastNode = 5;
	private int m_sdiKeyX_second = 0;
	private int m_sdiKeyY_second = 0;
	private int m_sdiLastNode_second = 5;
	/**
	 * One played flag per voice-node index of the current second-slot item. A node is set to 1
	 * when its distance band is first entered, and cleared when the item's position changes.
	 */
	private int[] m_sdiNodeKey_second = new int[8];
	/**
	 * The running sum, count, average and countdown below are fed only while the second-slot item
	 * has type 5, and are zeroed for any other type.
	 */
	private int m_sdiTotalSpeed_second = 0;
	private int m_sdiAVGSpeed_second = 0;
	private int m_sdiCount_second = 0;
	private int m_sdiTimeResult_second = 0;

	/**
	 * [Voice] 경로안내 음성을 출력한다.
	 *
	 * @param vnode
	 *            VOICE_NODE
	 * @param nServiceLinkRemainderDist
	 * @return 음성을 출력했으면 true
	 */
	public boolean PlayVoice(VOICE_NODE vnode, int nServiceLinkRemainderDist) {
		int nSpeakDist = 0;
		float fSpeakDist = 0;

		// 음성안내
		if(TTSEngine.getInstance() != null)
		{
			// A busy engine is never interrupted; the call returns false and nothing is queued.
			if (!TTSEngine.getInstance().isSpeaking())
			{
				String voicetext = m_gApp.RemoveHTMLTag(vnode.getVoiceText());
				
				// If stripping tags leaves nothing, false is returned without calling the engine.
				if(voicetext.isEmpty()) return false;
				
				TTSEngine.getInstance().speak( voicetext );
				return true;
			}
		}

		return false;

	}

	// 테스트용으로 쓰이는 변수
	private int mindex = 0;
	private File mSaveFile = null;
	private FileWriter mSaveWriter = null;
	private String mStrLogPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/fatos";
	private String mStrFileName = new String();

	// 경로안내 로그 문자열을 rglog.log 파일 끝에 덧붙인다.
	private void rgsave(String strRG) throws IOException {
		// The file and writer are created once and reused. Append mode keeps earlier content, and
		// flushing after each write makes every line reach the file.
		mStrFileName = mStrLogPath + "/rglog.log";

		if (mSaveFile == null) {
			mSaveFile = new File(mStrFileName);

			if (!mSaveFile.exists()) {
				mSaveFile.createNewFile();
			}
		}

		if (mSaveWriter == null) {
			mSaveWriter = new FileWriter(mSaveFile, true);
		}

		mSaveWriter.append(strRG);
		mSaveWriter.flush();
	}

	/**
	 * Distances of 1000 m or more become kilometres: 150000 gives "150km" (truncated), and 12345
	 * gives "12.3km". Shorter distances clamp negatives to 0 and round down to tens from 10
	 * upward: 987 gives "980m", and 7 gives "7m".
	 */
	private String DistUnit(int nDist) {
		String strReturn = null;

		if (nDist >= 1000) {
			float km = (float) nDist / 1000.0f;

			if (km >= 100) {
				strReturn = String.format("%d", (int) km);
			} else if (km >= 10) {
				strReturn = String.format("%.1f", (float) nDist / 1000.0f);
			} else {
				strReturn = String.format("%.1f", (float) nDist / 1000.0f);
			}
			strReturn += "km";
		} else {
			if (nDist <= 0) {
				nDist = 0;
			}
			if (nDist >= 10) {
				nDist -= (nDist % 10);
				strReturn = String.format("%d", nDist);
			} else {
				strReturn = String.format("%d", nDist);
			}

			strReturn += "m";
		}

		return strReturn;
	}

	/**
	 * A fixed US locale keeps the hour and AM/PM text independent of the device locale.
	 */
	private DateFormat outputFormatTemp = new SimpleDateFormat("hh:mm a", new Locale("en", "us"));    
	private DateFormat outputFormat 	= new SimpleDateFormat("hh:mm", new Locale("en", "us"));
	
	/**
	 *  총 남은 시간 텍스트를 만들어낸다.
	 * @param secTime
	 * @return "시:분 소요" 형식의 텍스트
	 */
	public String updateTotalRemainTime(int secTime) {

		String strResult = "";
		Calendar.getInstance();

		// Anything under a minute is raised to 60 s, so the text never reads 00:00. For example,
		// 30 s gives "00:01 소요", 3725 s gives 62 min, which is "01:02 소요", and 7200 s gives "02:00
		// 소요".
		if (secTime < 60) {
			secTime = 60;
		}

		int minutes = 0;

		minutes = secTime / 60;
		

		if (60 > minutes) {
			strResult = String.format("00:%02d", minutes);
		} else {
			int hour = minutes / 60;
			int extraMin = minutes % 60;

			if (extraMin == 0)
				strResult = String.format("%02d:00", hour);
			else
				strResult = String.format("%02d:%02d", hour, extraMin);

		}
		strResult += " 소요";
		
		return strResult;
	}
	
	
	/**
	 * Holds the previous item count. When the count falls from more than one to exactly one while
	 * the fragment is visible, the second slot is cleared because its item is gone.
	 */
	int lastnSDIServcice = 0;
	public void SDIService(int nSDIService, SDI_SERVICE[] listSDIService, int nCarSpeed) {
		boolean bFragement_Visible = false;
		if (m_RGFragment != null) {
			if (m_RGFragment.isVisible())
				bFragement_Visible = true;
		}

		if (nSDIService > 0 && nSDIService != lastnSDIServcice) {
			if (lastnSDIServcice > 1 && nSDIService == 1
					&& bFragement_Visible) {
				if (m_RGFragment != null && m_RGFragment.isVisible()) {
					m_RGFragment.updateSDIServiceVol2(false, 0, 0,
							0, 0, 0, 0, "", "");
				}
			}
			lastnSDIServcice = nSDIService;
		}

		// With no items, both slots are cleared before returning.
		if (nSDIService == 0) {
			if (bFragement_Visible) {
				if (m_RGFragment != null && m_RGFragment.isVisible()) {
					m_RGFragment.updateSDIService(false, 0, 0, 0,
							0, 0, 0, "", "");
					m_RGFragment.updateSDIServiceVol2(false, 0, 0,
							0, 0, 0, 0, "", "");
				}
			}
			if (m_sdiLastNode == 1)
				m_sdiLastNode = 5;
			return;
		}

		// Only indices 0 and 1 map to slots. Later entries show nothing, though a type-0 entry
		// still resets m_sdiLastNode.
		for (int i = 0; i < nSDIService; i++) {
			if (listSDIService[i].nType == 0x00) {

				if (bFragement_Visible) {
					if (m_RGFragment != null && m_RGFragment.isVisible()) {
						if (i == 0) {
							m_RGFragment
									.updateSDIService(false, 0, 0, 0, 0, 0, 0, "", "");
						} else if (i == 1) {
							m_RGFragment
									.updateSDIServiceVol2(false, 0, 0, 0, 0, 0, 0, "", "");
						}
					}
				}

				if (m_sdiLastNode == 1)
					m_sdiLastNode = 5;

			} else {
				// A live entry at zero distance clears its slot instead of being handled.
				if (listSDIService[i].nDist == 0) {
					if (bFragement_Visible) {
						if (m_RGFragment != null && m_RGFragment.isVisible()) {
							if (i == 0) {
								m_RGFragment
										.updateSDIService(false, 0, 0, 0, 0, 0, 0, "", "");
							} else if (i == 1) {
								m_RGFragment
										.updateSDIServiceVol2(false, 0, 0, 0, 0, 0, 0, "", "");
							}
						}
					}
				} else {
					if (i == 0) {
						playSDIService(nSDIService, listSDIService[i], nCarSpeed);
					} else if (i == 1) {
						playSDIServiceVol2(listSDIService[i], nCarSpeed);
					}
				}
			}
		}
	}
	public void playSDIServiceVol2(SDI_SERVICE svcSDI, int nCarSpeed) {

		boolean bFragement_Visible = false;
		if (m_RGFragment != null) {
			if (m_RGFragment.isVisible())
				bFragement_Visible = true;
		}

		int nSpeakDist = 0;
		float fSpeakDist = 0;

		// When both the x and y keys differ from the stored ones, the item counts as new. Its
		// played flags are cleared so every voice node can fire again.
		if (m_sdiKeyX_second != (int) svcSDI.x && m_sdiKeyY_second != (int) svcSDI.y) {

			for (int i = 0; i < 8; i++) {
				m_sdiNodeKey_second[i] = 0;
			}

			m_sdiKeyX_second = (int) svcSDI.x;
			m_sdiKeyY_second = (int) svcSDI.y;
			m_sdiLastNode_second = 5;

			Log.i(TAG, "SDI ( INIT......INIT )");
		}

		// On the first type-5 sample, the countdown is set to nSectionDist divided by the limit in
		// m/s, plus one; each call then decrements it, with a floor of 0. For example, a 100 km/h
		// limit is 27.78 m/s, and 2000 m / 27.78 is 72, plus 1 gives 73. That becomes 72 after
		// this call's decrement. The average is an integer division of summed speeds.
		if (svcSDI.nType == 0x05) {
			m_sdiTotalSpeed_second += nCarSpeed;
			m_sdiCount_second++;

			m_sdiAVGSpeed_second = m_sdiTotalSpeed_second / m_sdiCount_second;

			if (m_sdiCount_second == 1) {
				float fDistSection = (float) (svcSDI.nMaxSpeed * 1000) / 3600;
				m_sdiTimeResult_second = (int) (svcSDI.nSectionDist / fDistSection)
						+ 1;
			}

			m_sdiTimeResult_second--;

			if (m_sdiTimeResult_second < 0) {
				m_sdiTimeResult_second = 0;
			}

			Log.i(TAG, "SDI ( Time = , " + m_sdiTimeResult_second
					+ " AvgSpeed = " + m_sdiAVGSpeed_second + " )");
		} else {
			m_sdiTotalSpeed_second = 0;
			m_sdiCount_second = 0;

			m_sdiTimeResult_second = 0;

		}

		float fHeight = 0;
		float fWeight = 0;

		String strHeight = "";
		String strWeight = "";

		// Height and weight arrive in tenths, and zero means absent, which leaves an empty string.
		// A value of 35 gives "3.5", and 40 gives "4" because "##.#" drops a trailing zero.
		if (svcSDI.nHeight != 0) {
			DecimalFormat decimalFormat = new DecimalFormat("##.#");
			fHeight = (float) svcSDI.nHeight / 10;

			strHeight = decimalFormat.format(fHeight);
		}
		if (svcSDI.nWeight != 0) {
			DecimalFormat decimalFormat = new DecimalFormat("##.#");
			fWeight = (float) svcSDI.nWeight / 10;

			strWeight = decimalFormat.format(fWeight);
		}

		if (bFragement_Visible) {
			if (m_RGFragment != null && m_RGFragment.isVisible()) {
				m_RGFragment
						.updateSDIServiceVol2(
								true,
								svcSDI.nType, // Type
								svcSDI.nMaxSpeed, // nLimitSpeed
								svcSDI.nDist, // nDistFromVehicle
								svcSDI.nSectionDist, // nSectionDist
								m_sdiAVGSpeed_second, // AVGSpeed
								m_sdiTimeResult_second, // TimeResult
								strHeight,
								strWeight);
			}
		}

		boolean bFindSDI = false;
		VOICE_NODE vnode = null;

		// Finds the first voice node whose [min, max] band contains the current distance. If that
		// node is already flagged, the method returns; otherwise it is flagged, so later calls in
		// the same band stop here.
		for (int i = 0; i < svcSDI.voiceNodeInfo.nCount; i++) {
			vnode = svcSDI.voiceNodeInfo.getVoiceNode(i);

			if (vnode == null)
				continue;

			if (svcSDI.nDist <= vnode.getMaxDist()
					&& svcSDI.nDist >= vnode.getMinDist()) {
				if (m_sdiNodeKey_second[i] > 0) {
					return;
				} else {
					m_sdiNodeKey_second[i] = 1;
					bFindSDI = true;
				}
				break;
			}
		}

	}

}
