package biz.garvoza.navi.common;

import android.os.Looper;

/**
 * Thread, Looper, Handle를 위한 클래스
 * 
 */
public class LooperThread extends Thread {
	/** loop 객체 */
	protected Looper mLooper = null;
	/** Handler 객체 */
	protected LockableHandler mHandler = null;
	/** thread 종료 여부 */
	private boolean isExit = false;
	
	/**
	 * Handler and looper exist only after the thread has started, so the put methods before that
	 * do nothing.
	 */
	@Override
	public void run() {
		Looper.prepare();
		mHandler = new LockableHandler();
		mLooper = Looper.myLooper();
		Looper.loop();
	}

	/** Loop를 빠져 나간다. */
	public synchronized void exitLoop() {
		// After exit every put and lock call returns at once, so none can reach a handler whose
		// looper has quit.
		isExit = true;
		if (mHandler != null)
			mHandler.lockAndClear();
		if(mLooper != null)
			mLooper.quit();
	}

	/**
	 * Handler 객체 얻기
	 * 
	 * @return Handler 객체
	 */
	public LockableHandler getHandler() {
		return mHandler;
	}

	/**
	 * Handler 큐에 쌓는다.
	 * 
	 * @param r Runnable 객체
	 */
	public synchronized void put(Runnable r) {
		if (isExit)
			return;

		// Calls made before run() has created the handler are dropped silently.
		if (mHandler != null)
			mHandler.put(r);
	}

	/**
	 * Handler 큐의 맨 앞에 쌓는다.
	 * 
	 * @param r Runnable 객체
	 */
	public synchronized void putFront(Runnable r) {
		if (isExit)
			return;

		if (mHandler != null)
			mHandler.putFront(r);
	}

	/** 
	 * Handler 큐에 쌓는다.
	 *  
	 * @param r Runnable 객체
	 */
	public synchronized void putOnce(Runnable r) {
		if (isExit)
			return;

		if (mHandler != null)
			mHandler.putOnce(r);
	}

	/**
	 * Handler 큐에 쌓는다.
	 * 
	 * @param r Runnable 객체
	 * @param delay 지연시간
	 */
	public synchronized void putDelayed(Runnable r, int delay) {
		if (isExit)
			return;

		if (mHandler != null)
			mHandler.putDelayed(r, delay);
	}

	/**
	 * Handler 큐에 쌓는다.
	 * 
	 * @param r Runnable 객체
	 * @param hashCode hash code
	 * @return 등록 여부
	 */
	public synchronized boolean putIdentified(Runnable r, int hashCode) {
		if (isExit)
			return false;

		if (mHandler != null) {
			mHandler.putIdentified(r, hashCode);
			// True means only that the request was queued, not that the runnable has run.
			return true;
		}

		return false;
	}

	/** Handler를 잠근다.  */
	public synchronized void lock() {
		if (isExit)
			return;

		if (mHandler != null)
			mHandler.lock();		
	}

	/** lock을 해제하고 쌓인 큐를 비운다. */
	public synchronized void unlockAndClear() {
		if (isExit)
			return;

		if (mHandler != null)
			mHandler.unlock();		
	}

	/** Handler를 unlock 하고 해당 내용들을 수행한다. */
	public synchronized void unlockAndPost() {
		if (isExit)
			return;

		if (mHandler != null)
			mHandler.unlockAndPost();		
	}

	/** Handler를 lock 하고 clear 한다. */
	public synchronized void lockAndClear() {
		if (isExit)
			return;

		if (mHandler != null)
			mHandler.lockAndClear();		
	}

	/**
	 * hashCode에 해당하는 Queue를 clear 한다.
	 * @param hashCode 식별용 hash code
	 */
	public synchronized void clearIdentified(int hashCode) {
		if (isExit)
			return;

		if (mHandler != null)
			mHandler.clearIdentified(hashCode);		
	}
}
