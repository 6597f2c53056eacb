/*
 * Checks ThreadSafeList as the speech queue: items come out in push order, and after close,
 * pop_front_timeout gives null even though an item is still pushed.
 */
package biz.garvoza.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voice queue of the TTS engines: texts are spoken in the order guidance pushed them. */
@RunWith(RobolectricTestRunner.class)
public class ThreadSafeListTest {
    @Test
    public void voiceQueueIsFirstInFirstOutAndEndsOnClose() throws Exception {
        ThreadSafeList<String> playList = new ThreadSafeList<String>(-1);
        playList.push_back("turn left", ThreadSafeList.PushType.PUSH_AFTER_NONE);
        playList.push_back("arrived", ThreadSafeList.PushType.PUSH_AFTER_NONE);

        assertEquals("turn left", playList.pop_front_timeout(500, TimeUnit.MILLISECONDS));
        assertEquals("arrived", playList.pop_front_timeout(500, TimeUnit.MILLISECONDS));

        playList.push_back("again", ThreadSafeList.PushType.PUSH_AFTER_NONE);
        playList.close();
        // "again" was pushed before close, yet the test expects null, so close ends the queue for
        // readers rather than draining it.
        assertNull(playList.pop_front_timeout(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void boundedQueueDropsTheOldestWhenFull() throws Exception {
        ThreadSafeList<String> list = new ThreadSafeList<String>(2);
        list.push_back("a", ThreadSafeList.PushType.PUSH_AFTER_REMOVE_FRONT);
        list.push_back("b", ThreadSafeList.PushType.PUSH_AFTER_REMOVE_FRONT);
        // With room for two, pushing c removes a from the front first, so b then c remain.
        list.push_back("c", ThreadSafeList.PushType.PUSH_AFTER_REMOVE_FRONT);

        assertEquals("b", list.pop_front());
        assertEquals("c", list.pop_front());
    }
}
