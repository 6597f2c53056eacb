package biz.garvoza.navi.common;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Handler that can hold runnables back while locked. Lock state and the holding queue are changed
 * only through messages, so they apply in the order they were sent.
 */
public class LockableHandler extends Handler {
	private boolean isLocked = false;
	/** Set by lock() and cleared by unlock(), so the release after a putOnce leaves it in place. */
	private boolean isLockRequested = false;

	private static final int CODE_LOCK = 1;
	private static final int CODE_UNLOCK = 2;
	private static final int CODE_UNLOCKANDPOST = 3;
	private static final int CODE_PUT = 4;
	private static final int CODE_PUT_ONCE = 5;
	private static final int CODE_PUT_DELAYED = 6;
	private static final int CODE_PUT_IDENTIFIED = 7;

	private BlockingQueue<Runnable> mRunnableQueue = null;
	private volatile BlockingQueue<IdentifiedRunnable> mIdentifiedRunnableQueue = null;

	public LockableHandler(int queueSize) {
		mRunnableQueue = new ArrayBlockingQueue<Runnable>(queueSize);
	}

	public LockableHandler() {
		mRunnableQueue = new LinkedBlockingQueue<Runnable>();
	}

	@Override
	public void handleMessage(Message msg) {
		// All the put and lock requests arrive here on the looper thread, so isLocked needs no
		// synchronization for them.
		switch (msg.what) {
		case CODE_LOCK:
			isLocked = true;
			isLockRequested = true;
			break;

		case CODE_UNLOCK:
			isLocked = false;
			isLockRequested = false;
			// Unlock throws away whatever was held while locked; only unlockAndPost runs it.
			mRunnableQueue.clear();
			break;

		case CODE_UNLOCKANDPOST:
			isLocked = false;
			isLockRequested = false;

			// Held runnables are posted in the order they were put, behind anything already in the
			// message queue.
			while (mRunnableQueue.size() > 0) {
				Runnable runnable = mRunnableQueue.poll();
				post(runnable);
			}
			break;

		case CODE_PUT:
			Runnable runnable = (Runnable) msg.obj;
			if (runnable != null) {
				if (!isLocked) {
					post(runnable);
				} else {
					try {
						// With the fixed-size constructor, a runnable that does not fit in a full
						// queue is dropped, since waiting here would stall the looper thread.
						mRunnableQueue.offer(runnable, 0, TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			break;

		case CODE_PUT_ONCE:
			runnable = (Runnable) msg.obj;
			if (runnable != null) {
				if (!isLocked) {
					// Locks right away so that later puts are held until the runnable has
					// finished.
					isLocked = true;
					post(runnable);
					// Posted after the runnable, so the lock is released only once it has run;
					// anything put in between is dropped, not run. A lock() sent meanwhile keeps
					// the handler locked, with what it holds.
					post(new Runnable() {

						@Override
						public void run() {
							if (!isLockRequested) {
								isLocked = false;
								mRunnableQueue.clear();
							}
						}
					});
				} else {
					try {
						mRunnableQueue.offer(runnable, 0, TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			break;

		case CODE_PUT_DELAYED:
			runnable = (Runnable) msg.obj;
			if (runnable != null) {
				if (!isLocked) {
					// arg1 carries the delay in milliseconds from putDelayed.
					postDelayed(runnable, msg.arg1);
				} else {
					try {
						mRunnableQueue.offer(runnable, 0, TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			break;

		default:
			break;
		}

		// Identified messages use what = CODE_PUT_IDENTIFIED, so they fall to default in the
		// switch.
		if (msg.what == CODE_PUT_IDENTIFIED) {
			IdentifiedRunnable ir = (IdentifiedRunnable) msg.obj;
			if (ir != null && ir.r != null) {
				if (!isLocked) {
					post(ir.r);
				} else {
					try {
						mRunnableQueue.offer(ir.r, 0, TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void lock() {
		Message.obtain(this, CODE_LOCK).sendToTarget();
	}

	public void unlock() {
		Message.obtain(this, CODE_UNLOCK).sendToTarget();
	}

	public void unlockAndPost() {
		Message.obtain(this, CODE_UNLOCKANDPOST).sendToTarget();
	}

	public void put(Runnable r) {
		Message.obtain(this, CODE_PUT, r).sendToTarget();
	}

	public void putFront(Runnable r) {
		// Jumps ahead of messages that are already queued, but while the handler is locked the
		// runnable is still held like any other put.
		sendMessageAtFrontOfQueue(Message.obtain(this, CODE_PUT, r));
	}

	public void putOnce(Runnable r) {
		Message.obtain(this, CODE_PUT_ONCE, r).sendToTarget();
	}

	public void putDelayed(Runnable r, int delay) {
		Message.obtain(this, CODE_PUT_DELAYED, delay, 0, r).sendToTarget();
	}

	public void putIdentified(Runnable r, int hashCode) {
		if (mIdentifiedRunnableQueue == null)
			mIdentifiedRunnableQueue = new LinkedBlockingQueue<IdentifiedRunnable>();

		IdentifiedRunnable ir = new IdentifiedRunnable();
		ir.hashCode = hashCode;
		ir.r = r;

		mIdentifiedRunnableQueue.offer(ir);
		// The message carries ir as its object so that clearIdentified can remove it with
		// removeMessages.
		Message.obtain(this, CODE_PUT_IDENTIFIED, hashCode, 0, ir).sendToTarget();
	}

	/**
	 * Runs on the caller's thread, not through a message, so it takes effect at once and also
	 * drops pending lock and unlock requests.
	 */
	public void lockAndClear() {
		isLocked = true;
		mRunnableQueue.clear();
		removeCallbacksAndMessages(null);
	}

	public void clearIdentified(int hashCode) {
		// For each runnable with the same id, removes its message if not handled yet, the
		// runnable if already posted, and its held copy.
		if (mIdentifiedRunnableQueue != null) {
			for (IdentifiedRunnable ir : mIdentifiedRunnableQueue) {
				if (ir.hashCode == hashCode) {
					removeMessages(CODE_PUT_IDENTIFIED, ir);
					removeCallbacks(ir.r);
					mRunnableQueue.remove(ir.r);
					// Removing during the for-each is allowed because LinkedBlockingQueue
					// iterators are weakly consistent.
					mIdentifiedRunnableQueue.remove(ir);
				}
			}
		}
	}

	/**
	 * Pairs a runnable with the caller-given id used to find it again.
	 */
	private static class IdentifiedRunnable {
		int hashCode;
		Runnable r;
	}
}
