/*
 * Types on the on-screen Korean keyboard through real touch events and checks the text it leaves
 * in a search field. Each test saves the 12-key automata, creates the keyboard over the main
 * screen's window, and registers and focuses a new field so the keyboard view appears. It then
 * taps keys by code. The two cases cover a repeated key press changing the letter before it, and a
 * space ending a letter so the same key starts a new one.
 */
package biz.garvoza.keyboard;

import static org.junit.Assert.assertEquals;

import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import biz.garvoza.anavi.R;
import biz.garvoza.newanavi.AMapMainActivity;
import biz.garvoza.stubs.Host;
import biz.garvoza.stubs.ShadowNativeNavi;
import biz.garvoza.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class fatosInputMethodTest {
    /**
     * The keyboard view of the current test, looked up once the keyboard is shown; tap reads its
     * keys and sends touches to it.
     */
    private GenericKeyboardView keys;

    @Before
    public void setUp() {
        ShadowNativeNavi.reset();
        StubServer.start();
        Host.setUp();
    }

    @Test
    public void typingKeysFillsTheSearchField() {
        AMapMainActivity main = Robolectric.buildActivity(AMapMainActivity.class).setup().get();
        fatosInputMethod.saveHangulAutomataType(main, fatosInputMethod.AUTOMATA_CHUNJIIN);   // the 12-key keyboard chosen
        fatosInputMethod keyboard = new fatosInputMethod(main, main.getWindow().getDecorView());
        EditText search = new EditText(main);   // a search field on the main screen
        ((ViewGroup) main.findViewById(R.id.main_quick_container)).addView(search);
        keyboard.registerEditText(search);
        search.requestFocus();          // shows the keyboard, built once it is laid out
        // Lets the focus change and layout run so that keyboardview exists before it is looked up.
        Host.run(100);
        keys = main.findViewById(R.id.keyboardview);

        tap(-6);                        // Korean to letters
        tap(54); tap(50); tap(55);      // m a p
        tap(55);                        // the same key again at once: p becomes q
        tap(53); tap(-5);               // j, then backspace
        // The second 55 replaced the p instead of adding one, and the backspace removed only the
        // j, which leaves maq.
        assertEquals("maq", search.getText().toString());
    }

    @Test
    public void aSpaceEndsTheLetterBeforeIt() {
        AMapMainActivity main = Robolectric.buildActivity(AMapMainActivity.class).setup().get();
        fatosInputMethod.saveHangulAutomataType(main, fatosInputMethod.AUTOMATA_CHUNJIIN);
        fatosInputMethod keyboard = new fatosInputMethod(main, main.getWindow().getDecorView());
        EditText search = new EditText(main);
        ((ViewGroup) main.findViewById(R.id.main_quick_container)).addView(search);
        keyboard.registerEditText(search);
        search.requestFocus();
        Host.run(100);
        keys = main.findViewById(R.id.keyboardview);

        tap(-6);                        // Korean to letters
        tap(54); tap(50); tap(55);      // m a p
        tap(32);                        // space
        tap(55);                        // p starts the next word at once
        tap(52); tap(52); tap(52);      // i
        tap(54); tap(54);               // n
        // Without the space, the 55 after map would have changed its p, as in the test above,
        // instead of starting pin.
        assertEquals("map pin", search.getText().toString());
    }

    private void tap(int code) {
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Key coordinates are relative to the view's content, so the padding is added to
                // hit the key's centre.
                float x = keys.getPaddingLeft() + key.x + key.width / 2f;
                float y = keys.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                // A down and an up at the same point, with event times 50 ms apart, make one tap;
                // Host.run then lets the keyboard handle it before the next tap.
                keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keys.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                Host.run(100);
                return;
            }
        }
        // No key of the current layout carries that code as its first code.
        throw new AssertionError("no key " + code);
    }
}
