/*
 * Plays 16-bit mono 22050 Hz PCM audio that arrives as byte arrays with a 44-byte header, keeping
 * one player per sample id in a sparse array. CreateInstance builds a single shared helper under a
 * class lock and passes it to NaviInterface.InitAudio; RemoveInstanace calls DestroyAudio and
 * clears it. Buffers enter through writeAudioBuffer, which creates the player for an id on first
 * use and queues playback on that player's own looper thread. Stop, pause, resume and isPlaying
 * look the player up by id. Volume and mute are shared state applied to existing players and to
 * new streams, and an optional callback sees every written buffer.
 */
package biz.garvoza.navi;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import biz.garvoza.config.FatosBuildConfig;
import biz.garvoza.navi.common.LooperThread;
import biz.garvoza.newanavi.manager.AMapLog;

public class NaviAudioHelper {

	/**
	 * Volatile so the unlocked null check in CreateInstance sees a fully built instance; it is set
	 * and cleared only inside the class lock.
	 */
	private static volatile NaviAudioHelper mAudioHelper = null;
	
	private static final String TAG = "NaviAudioHelper";

	private boolean mMuteState = false;
	/**
	 * Gain from 0.0 to 1.0 as AudioTrack stereo volume expects it; kept unchanged while muted so
	 * unmuting can restore it.
	 */
	private float mCurrentVolume = 1.0f;
	public static final int MAX_RG_VOLUME = 100;

	public static NaviAudioHelper CreateInstance(Context context) {

		// The outer check skips the lock once an instance exists; the inner one stops two racing
		// threads from both constructing a helper and both calling InitAudio.
		if (mAudioHelper == null) {
			synchronized (NaviAudioHelper.class) {
				if (mAudioHelper == null) {
					mAudioHelper = new NaviAudioHelper(context);
					NaviInterface.InitAudio(mAudioHelper);
				}
			}
		}

		return mAudioHelper;
	}
	
	public static NaviAudioHelper GetInstance(Context context) {
		
		CreateInstance(context);
		
		return mAudioHelper;
	}

	/**
	 * After this, the next CreateInstance or GetInstance builds a new helper and calls InitAudio
	 * again.
	 */
	public static void RemoveInstanace() {

		synchronized (NaviAudioHelper.class) {
			if (mAudioHelper != null) {
				NaviInterface.DestroyAudio();
				mAudioHelper = null;
			}
		}
	}

	public NaviAudioHelper(Context context) {

		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Keyed by sample id and null until initAudioTrack runs; the methods below return early, or
	 * return false, while it is null.
	 */
	private SparseArray<RGAudioPlayer> mAudioPlayers;

	private boolean initAudioTrack() {

		mAudioPlayers = new SparseArray<RGAudioPlayer>();
		if (mAudioPlayers != null)
			return true;
		else
			return false;
	}

	/**
	 * Returns false only when the map is not set up or the buffer is null; on success the player
	 * for the id exists even if nothing was played.
	 */
	private boolean writeAudioBuffer(byte[] buffer, int sampleId) {

		if (mAudioPlayers == null || buffer == null)
			return false;

		RGAudioPlayer player = mAudioPlayers.get(sampleId);

		if (player == null) {
			player = new RGAudioPlayer();
			mAudioPlayers.put(sampleId, player);
		}

		// While muted nothing is queued, so no track is created for a new player, yet the callback
		// below still receives the buffer with the fixed format constants.
		if (!mMuteState)
			player.playStream(buffer, mCurrentVolume);

		if (mAudioPlayCallback != null) {

			mAudioPlayCallback.onAudioPlaying(sampleId, RGAudioPlayer.SAMPLE_RATE,
                    RGAudioPlayer.channelConfiguration, RGAudioPlayer.audioEncoding,
                    buffer);
		}

		return true;
	}

	/**
	 * Each release joins that player's thread before the map is emptied; the map itself stays
	 * non-null, so later writes create fresh players.
	 */
	public void quitAudioTrack() {

		if (mAudioPlayers != null) {

			final int size = mAudioPlayers.size();

			for (int i = 0; i < size; i++) {
				final RGAudioPlayer player = mAudioPlayers.valueAt(i);
				if (null != player) {
					player.release();
				}
			}

			mAudioPlayers.clear();
		}
	}

	/**
	 * Returns true even when no player exists for the id; false means only that the map is not set
	 * up.
	 */
	private boolean stopAudioTrack(int sampleId) {

		if (mAudioPlayers == null)
			return false;

		final RGAudioPlayer player = mAudioPlayers.get(sampleId);

		if (null != player) {
			player.stopPlaying();
		}

		return true;
	}
	
	private boolean pauseAudioTrack(int sampleId) {

		if (mAudioPlayers == null)
			return false;

		final RGAudioPlayer player = mAudioPlayers.get(sampleId);

		if (null != player) {
			player.pausePlaying();
		}

		return true;
	}

	private boolean resumeAudioTrack(int sampleId) {

		if (mAudioPlayers == null)
			return false;

		final RGAudioPlayer player = mAudioPlayers.get(sampleId);

		if (null != player) {
			player.resumePlaying();
		}

		return true;
	}

	private boolean isPlaying(int sampleId) {

		if (mAudioPlayers == null)
			return false;

		final RGAudioPlayer player = mAudioPlayers.get(sampleId);
		if (null != player)
			return player.isPlaying();

		return false;
	}

	public int getVolume() {
		return (int) (mCurrentVolume * 100);
	}

	/**
	 * Ignored while muted, so the stored volume stays as it was before muting. Example: 75 gives
	 * 0.75 and getVolume then returns 75; 150 gives 1.5, which is clamped to 1.0, and getVolume
	 * returns 100.
	 */
	public boolean setVolume(int volume) {

		if (mAudioPlayers == null || mMuteState)
			return false;

		mCurrentVolume = volume / 100f;

		if (mCurrentVolume < 0.0f)
			mCurrentVolume = 0.0f;
		else if (mCurrentVolume > 1.0f)
			mCurrentVolume = 1.0f;

		final int size = mAudioPlayers.size();

		for (int i = 0; i < size; i++) {
			final RGAudioPlayer player = mAudioPlayers.valueAt(i);
			if (null != player) {
				player.setVolume(mCurrentVolume);
			}
		}

		return true;
	}

	/**
	 * Sets gain 0 on existing players without touching mCurrentVolume, so unmuting reapplies the
	 * last volume.
	 */
	public void setMute(boolean mute) {
		
		if (mAudioPlayers == null)
			return;
		
		mMuteState = mute;
		
		final int size = mAudioPlayers.size();
		
		for (int i = 0; i < size; i++) {
			
			RGAudioPlayer player = mAudioPlayers.valueAt(i);
			
			if (null != player) {
				
				if (mute) {
					player.setVolume(0);
				} else {
					player.setVolume(mCurrentVolume);
				}
				
			}
		}
	}
	
	public boolean getMute() {
	    
	    return mMuteState;
	}

	/**
	 * Owns one AudioTrack, created lazily by the first stream, and a LooperThread on which all
	 * playback runs, so streams for one id play one after another.
	 */
	private static class RGAudioPlayer {

		private volatile AudioTrack mTrack;
		private LooperThread mThread;

		private static final int SAMPLE_RATE = 22050;
		private static final int channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
		private static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
		private static final int DEFAULT_DESIRED_FRAMES = 4096;

		/**
		 * Chunk size in bytes for each write and the track's buffer size: at least 4096, or the
		 * device minimum buffer if that is larger.
		 */
		private static final int CURRENT_DESIRED_FRAMES = Math.max(DEFAULT_DESIRED_FRAMES,
				AudioTrack.getMinBufferSize(SAMPLE_RATE, channelConfiguration, audioEncoding));

		/**
		 * Set by stopPlaying or release and read by the playback loop on the looper thread, hence
		 * volatile; the loop clears it once it has stopped.
		 */
		private volatile boolean isInterrupted = false;

		public RGAudioPlayer() {

			mThread = new LooperThread();
			mThread.start();

			// Queued first, so the looper thread's priority is raised before any playback runs on
			// it.
			putRunnable(new Runnable() {

				@Override
				public void run() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				}
			});
		}

		public void setVolume(float volume) {

			if (null != mTrack)
				mTrack.setStereoVolume(volume, volume);
		}

		public boolean isPlaying() {

			if (null != mTrack && mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				return true;
			}
			return false;
		}

		public void resumePlaying() {

			if (null != mTrack && mTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
				mTrack.play();
			}
		}
		
		public void pausePlaying() {
		    
		    if (null != mTrack && mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                mTrack.pause();
            }
		}

		public void stopPlaying() {

			// Only raises the flag; the playback loop pauses and flushes at its next chunk. Does
			// nothing unless the track is playing.
			if (null != mTrack && mTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING && !isInterrupted) {
				isInterrupted = true;
			}
		}

		public void playStream(final byte[] buffer, final float volume) {

			putRunnable(new Runnable() {

				@Override
				public void run() {

					// The volume passed here applies only when the track is first created; later
					// changes reach the track through setVolume.
					if (mTrack == null)
						mTrack = RGAudioPlayer.GetTrack(volume);

					if (null != mTrack) {
						mTrack.play();
														
						byte[] playingBuffer = null;

						// skip the 44-byte WAV header
						int index = 44;
						final int bufferLength = buffer.length;
						int writtenToTrack = -1;
						while (index < bufferLength) {
							if (isInterrupted) {
							    mTrack.pause();
							    mTrack.flush();
							    isInterrupted = false;
								break;
							}

							final int remainingLength = bufferLength - index;
							// Full chunks are taken while at least CURRENT_DESIRED_FRAMES bytes
							// remain. With 4096 and a 10044-byte buffer, chunks start at 44, 4140
							// and 8236, and the last one copies 1808 bytes.
							if ((remainingLength) / CURRENT_DESIRED_FRAMES > 0) {
								playingBuffer = GetPlayingBuffer(buffer, index, CURRENT_DESIRED_FRAMES);
							} else {
								playingBuffer = GetPlayingBuffer(buffer, index, remainingLength);
							}

							// Always writes a full chunk; the tail of the last one is zeros from
							// GetPlayingBuffer, so index can pass bufferLength, which ends the
							// loop.
							writtenToTrack = mTrack.write(playingBuffer, 0, CURRENT_DESIRED_FRAMES);

							if (writtenToTrack > 0) {
								index += writtenToTrack;
							} else if (writtenToTrack == 0) {
								try {
									Thread.sleep(1);
								} catch (InterruptedException ie) {
								}
							} else {
								AMapLog.e(TAG, "error return from write");
								mTrack.flush();
								break;
							}
						}
						
						// The track is stopped after each buffer; the next playStream calls play
						// on the same track again.
						mTrack.stop();
					}
				}
			});
		}

		/**
		 * Spins until the freshly started looper thread has created its handler, since it may not
		 * have one yet.
		 */
		private void putRunnable(Runnable r) {

			if (null != mThread) {
				boolean retry = true;
				while (retry) {
					if (mThread.getHandler() != null) {
						mThread.put(r);
						retry = false;
					}
				}
			}
		}

		private static AudioTrack GetTrack(float volume) {

			AudioTrack track = null;
			
			if (FatosBuildConfig.m_strBuildKind.equals("TruckScania")) {
			    track = new AudioTrack(AudioManager.STREAM_RING, RGAudioPlayer.SAMPLE_RATE,
			    		RGAudioPlayer.channelConfiguration, RGAudioPlayer.audioEncoding,
			            CURRENT_DESIRED_FRAMES, AudioTrack.MODE_STREAM);
			} else {
	            track = new AudioTrack(AudioManager.STREAM_MUSIC, RGAudioPlayer.SAMPLE_RATE,
	                    RGAudioPlayer.channelConfiguration, RGAudioPlayer.audioEncoding,
	                    CURRENT_DESIRED_FRAMES, AudioTrack.MODE_STREAM);
			}

			track.setStereoVolume(volume, volume);

			AMapLog.e(TAG, "got " + ((track.getChannelCount() >= 2) ? "stereo" : "mono") + " "
					+ ((track.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT) ? "16-bit" : "8-bit") + " "
					+ ((float) track.getSampleRate() / 1000f) + "kHz, " + CURRENT_DESIRED_FRAMES + " frames buffer");

			return track;
		}

		/**
		 * Returns a zero-filled array of full chunk size with length bytes copied in from index.
		 */
		private static byte[] GetPlayingBuffer(byte[] inData, int index, int length) {

			final byte[] outdata = new byte[CURRENT_DESIRED_FRAMES];
			System.arraycopy(inData, index, outdata, 0, length);
			return outdata;
		}

		/**
		 * Raises the interrupt so a running loop ends, exits the looper and joins, retrying the
		 * join after an exception; the track is released only after the thread is gone.
		 */
		public void release() {

			if (null != mThread) {

				isInterrupted = true;

				mThread.exitLoop();
				boolean retry = true;
				while (retry) {

					try {
						mThread.join();
						retry = false;
					} catch (Exception e) {
						AMapLog.e(TAG, "Problem stopping audio thread: " + e);
					}
				}

				mThread = null;
			}

			if (null != mTrack) {
				mTrack.pause();
				mTrack.flush();
				mTrack.stop();
				mTrack.release();
			}
		}
	}
	
	/**
	 * Optional; when null, writeAudioBuffer only plays.
	 */
	private AudioPlayCallback mAudioPlayCallback;
	
	public interface AudioPlayCallback {
	
	    public void onAudioPlaying(int audioId, int sampleRateInHz, int channelConfig, int audioFormat, byte[] buffer);
	}
	
	public void setAudioPlayCallback(AudioPlayCallback callback) {
	    
	    mAudioPlayCallback = callback;
	}
}
