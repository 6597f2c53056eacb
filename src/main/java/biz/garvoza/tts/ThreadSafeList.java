/*
 * Holds a list of items shared between threads, with an optional size cap, and signals waiting
 * readers through a counting semaphore guarded alongside a lock object. Pushes add at either end,
 * and may first evict items according to a PushType when the cap is reached. Pops take from either
 * end, waiting on the semaphore before entering the lock. Once close has run, every later pop
 * returns null.
 */
package biz.garvoza.tts;

import java.util.LinkedList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

// Producer/consumer list: every push releases a semaphore permit that the pop methods wait on.
public class ThreadSafeList<T> {

    /**
     * Selects what push_back and push_front discard when the list is already at its cap;
     * PUSH_AFTER_NONE discards nothing.
     */
    public static enum PushType {

        PUSH_AFTER_NONE(0),
        PUSH_AFTER_REMOVE_FRONT(1),
        PUSH_AFTER_REMOVE_BACK(2),
        PUSH_AFTER_REMOVE_ALL(3);

        private final int value;
        PushType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Numbers outside 0 to 3, such as 7 or -1, fall back to PUSH_AFTER_NONE.
         */
        public static PushType getType(int num) {

            switch (num) {
                case 0:
                    return PUSH_AFTER_NONE;
                case 1:
                    return PUSH_AFTER_REMOVE_FRONT;
                case 2:
                    return PUSH_AFTER_REMOVE_BACK;
                case 3:
                    return PUSH_AFTER_REMOVE_ALL;
                default:
                    return PUSH_AFTER_NONE;
            }
        }
    }


    /**
     * mData and mSize change together under mSync, so mSize must stay equal to mData's length.
     */
    private LinkedList<T> mData = null;
    private Semaphore mSem = null;
    private int mMaxSize = 0;
    private boolean mExit= false;
    private int mSize = 0;
    private Object mSync = new Object();

    /**
     * The semaphore begins with one permit, so the first pop on an empty list does not block and
     * returns null. An nMaxSize of zero or less disables the cap.
     */
    public ThreadSafeList(int nMaxSize) {
        mSem = new Semaphore(1);
        mExit = false;
        mMaxSize = nMaxSize;
        mSize = 0;
        mData = new LinkedList<T>();
    }

    /**
     * Releasing one permit wakes one blocked pop, which then sees mExit and returns null.
     */
    public void close() {
        synchronized (mSync) {
            mData.clear();
            mSize = 0;
            mExit = true;
            mSem.release();
        }
    }

    public boolean isExit() {
        return mExit;
    }

    public boolean push_back(T data, PushType type) {
        synchronized (mSync) {
            // Eviction happens only when a cap is set and reached and the type is not NONE. With
            // cap 3, size 3 and REMOVE_FRONT, the head is dropped, size becomes 2, and the push
            // brings it back to 3. With NONE, the list grows past the cap.
            if ((mMaxSize > 0) && (mMaxSize <= mSize) && (type !=  PushType.PUSH_AFTER_NONE) ) {
                if (type == PushType.PUSH_AFTER_REMOVE_FRONT) {
                    mSize--;
                    mData.pollFirst();
                } else if (type == PushType.PUSH_AFTER_REMOVE_BACK) {
                    mSize--;
                    mData.pollLast();
                } else if (type == PushType.PUSH_AFTER_REMOVE_ALL) {
                    mSize = 0;
                    mData.clear();
                }
            }
            mSize++;
            mData.addLast(data);
            // One permit is released per item added, after the item is in the list.
            mSem.release();
        }

        return true;
    }

    public boolean push_front(T data, PushType type) {
        synchronized (mSync) {
            if ((mMaxSize > 0) && (mMaxSize <= mSize) && (type !=  PushType.PUSH_AFTER_NONE) ) {
                if (type == PushType.PUSH_AFTER_REMOVE_FRONT) {
                    mSize--;
                    mData.pollFirst();
                } else if (type == PushType.PUSH_AFTER_REMOVE_BACK) {
                    mSize--;
                    mData.pollLast();
                } else if (type == PushType.PUSH_AFTER_REMOVE_ALL) {
                    mSize = 0;
                    mData.clear();
                }
            }
            mSize++;
            mData.addFirst(data);
            mSem.release();
        }

        return true;
    }

    /**
     * Removes the first equal element, and releases a permit whether or not anything was removed.
     */
    public void remove(T data) {
        synchronized (mSync) {
            if (mSize > 0) {
                if (mData.remove(data)) {
                    mSize--;
                }
            }
            mSem.release();
        }
    }

    /**
     * No permits are taken back, so pops that follow still get through and return null on an empty
     * list.
     */
    public void removeAll() {
        synchronized (mSync) {
            if (mSize > 0) {
                mData.clear();
                mSize = 0;
            }
        }
    }

    public T pop_back_timeout(long lWait, java.util.concurrent.TimeUnit unit)
            throws InterruptedException {
        // The result of tryAcquire is not checked, so after the wait ends the pop goes on and
        // returns null if the list is empty.
        mSem.tryAcquire(lWait, unit);
        synchronized (mSync) {
            if (mExit) {
                return null;
            }
            if (mSize > 0) {
                mSize--;
                return mData.pollLast();
            } else {
                return null;
            }
        }
    }

    /**
     * Taking from the tail means push_back followed by pop_back gives last-in, first-out order.
     */
    public T pop_back()
            throws InterruptedException {
        mSem.acquire();
        synchronized (mSync) {
            if (mExit) {
                return null;
            }
            if (mSize > 0) {
                mSize--;
                return mData.pollLast();
            } else {
                return null;
            }
        }
    }

    public T pop_front_timeout(long lWait, TimeUnit unit)
            throws InterruptedException {
        mSem.tryAcquire(lWait, unit);
        synchronized (mSync) {
            if (mExit) {
                return null;
            }
            if (mSize > 0) {
                mSize--;
                return mData.pollFirst();
            } else {
                return null;
            }
        }
    }

    /**
     * Taking from the head means push_back followed by pop_front gives first-in, first-out order.
     */
    public T pop_front()
            throws InterruptedException {
        mSem.acquire();
        synchronized (mSync) {
            if (mExit) {
                return null;
            }
            if (mSize > 0) {
                mSize--;
                return mData.pollFirst();
            } else {
                return null;
            }
        }
    }
}
