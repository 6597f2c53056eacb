/*
 * Runs an on-screen keypad inside an activity's own layout and writes each key press straight into
 * the focused EditText, keeping the system keyboard hidden. Key presses arrive in the KeyboardView
 * listener's onKey, which sorts them by key code into separator, Enter, backspace, shift,
 * mode-switch or character handling. Korean keys are passed to the NaviInterface automata, and the
 * action flags it returns decide how the composition and completed strings are written into the
 * Editable. Latin letters use multi-tap: repeated presses of one digit key cycle its letters until
 * a release timer marks the input as timed out. The fields lastInputIndex, mPrevious, mPreviousKey
 * and mInputTimeout link consecutive presses, charReset clears them, and the last typed text is
 * stored per activity class in SharedPreferences and offered back through the candidate view.
 */
package biz.garvoza.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.garvoza.anavi.R;
import biz.garvoza.fminterface.FMBaseActivity;
import biz.garvoza.navi.NaviDto.DtoInputAutomataReq;
import biz.garvoza.navi.NaviInterface;

public class fatosInputMethod {
    private final String TAG = "fatosInputMethod";

    static final boolean DEBUG = false;

    private Context mContext;

    // for automata input
    public static final int ACTION_NONE = 0x00000000;
    /**
     * Bit flags returned by NaviInterface.InputAutomata and tested with & in updateKoreanInput,
     * handleBackspace and handleKoreanKey, so one result can carry several actions; for example 3
     * means both the composition and the completed string changed.
     */
    public static final int ACTION_UPDATE_COMPOSITIONSTR = 0x00000001;
    public static final int ACTION_UPDATE_COMPLETESTR = 0x00000002;
    public static final int ACTION_USE_INPUT_AS_RESULT = 0x00000004;
    public static final int ACTION_APPEND = 0x00000008;
    public static final int ACTION_ERROR = -1;
    /**
     * Name of the SharedPreferences file for recent text; entries inside it are keyed by the host
     * activity's simple class name.
     */
    public static final String RECENT_INPUTTEXT_KEY = "recent_inputtext_key";
    public static final String RECENT_INPUTTEXT_DATA = "recent_inputtext_data";
    /**
     * Snapshot of the whole field taken after each edit; hideCustomKeyboard saves it when
     * non-empty and then clears it.
     */
    public String recentInputText = "";

    /**
     * Preference file and key holding the chosen Hangul layout, one of the three values below;
     * getHangulAutomataType falls back to AUTOMATA_QWERTY when nothing is stored.
     */
    public static final String HANGUL_AUTOMATA_KEY = "hangul_automata_key";
    public static final String HANGUL_AUTOMATA_TYPE = "hangul_automata_type";
    public static final int AUTOMATA_NARATGUL = 0;
    public static final int AUTOMATA_CHUNJIIN = 1;
    public static final int AUTOMATA_QWERTY = 2;

    private TextView mCandidateView;

    private RelativeLayout mInputMethodLayout;


    private GenericKeyboardView mKeyboardView;
    private Activity mHostActivity;
    private GenericKeyboard mNumberKeyboard;
    private GenericKeyboard mAlphabetKeyboard;
    private GenericKeyboard mAlphabetShiftedKeyboard;
    private GenericKeyboard mKoreanKeyboard;

    private GenericKeyboard mBackupKeyboard;

    /**
     * Refreshed from preferences in both constructors, in initKeyboard and in showCustomKeyboard,
     * so a layout change takes effect the next time the keyboard is shown.
     */
    private int mKorenKeyType = 0;

    /**
     * Cursor position just after the last text this class wrote; onKey compares it with the
     * selection start to detect that the user moved the cursor.
     */
    private int lastInputIndex = 0;


    /**
     * Key code of the previous multi-tap or Korean key; a repeat of the same code before the
     * timeout continues the current character instead of starting a new one.
     */
    private int mPreviousKey = 0;

    /**
     * Set by mKeyRelease once the delay has passed with no key; the next key handler consumes it
     * and clears it.
     */
    private boolean mInputTimeout = false;

    /**
     * Last letter produced by multi-tap, used as the position in that key's cycle; charReset sets
     * it to -1 so the next press starts at the first letter.
     */
    private int mPrevious;

    // keyboard config
    private int mRegionWidth;
    private int mRegionHeight;

    /**
     * Characters onKey routes to the separator branch; digits are absent, so keypad keys reach
     * handleCharacter, while '.' (46) and ',' (44) double as Korean stroke and double-consonant
     * commands.
     */
    private String mWordSeparators = " .,;:!? ()[]*&@{}/<>+=|";
    /**
     * Becomes true once initKeyboard has built the keyboards; showCustomKeyboard uses it to choose
     * between reusing them and building them.
     */
    private boolean mKeyboardLoaded = false;

    // input re-initialize delay threshold
    private static final int ALPHAKEY_DELAY = 900;
    /**
     * Delays in milliseconds after which mKeyRelease fires if no further key arrives: 900 for
     * multi-tap letters, 1300 for Hangul keys.
     */
    private static final int HANGULKEY_DELAY = 1300;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds this
     * object and mKeyRelease runs on that thread.
     */
    final Handler keyReleaseHandler = new Handler();

    /**
     * Marks the input as timed out so the next press of the same key starts a new character, and
     * drops a one-shot shift back to lower case.
     */
    Runnable mKeyRelease = new Runnable (){
        public void run(){
            mInputTimeout = true;
            updateShiftKeyState();
        }
    };

    /**
     * Same as charReset; used at points that finish a character rather than change the mode.
     */
    private void commitReset() {
        charReset();
    }

    /**
     * Cancels a pending timeout, forgets the multi-tap state and sets lastInputIndex to 0; the
     * automata is finished only while the Korean keyboard is showing, so callers that switch
     * keyboards must call this before setKeyboard.
     */
    private void charReset() {
        keyReleaseHandler.removeCallbacks(mKeyRelease);
        mPrevious = -1;
        mPreviousKey = 0;
        lastInputIndex = 0;

        if(mKeyboardView.getKeyboard() == mKoreanKeyboard) {
            NaviInterface.FinishAutomataWithoutInput();
        }
    }

    /**
     * Multi-tap letter entry. Example: the first press of key 50 ('2') finds mPrevious at -1,
     * picks 'a' and inserts it at the cursor; a second press within 900 ms sees mPrevious 'a',
     * picks 'b' and replaces the character before the cursor; a fourth press wraps back to 'a'.
     */
    private void handleAlphabetKey(Editable editable, int start, int primaryCode) {
        keyReleaseHandler.removeCallbacks(mKeyRelease);

        // After a timeout, a repeat of the same key resets the state so the letter is inserted as
        // a new character; a different key needs no reset because mPreviousKey already differs.
        if (mInputTimeout) {
            if(primaryCode == mPreviousKey)
                commitReset();

            mInputTimeout = false;
        }

        char code = 0;
        // Each case steps through the letters on that key using mPrevious; a previous letter from
        // another key's group falls to default and starts at the group's first letter.
        switch (primaryCode) {
            case 49: //, . @ &
                switch (mPrevious) {
                    case ',': code = '.'; break;
                    case '.': code = '@'; break;
                    case '@': code = '&'; break;
                    default : code = ','; break;
                }
                break;
            case 50: //abc
                switch (mPrevious) {
                    case 'a': code = 'b'; break;
                    case 'b': code = 'c'; break;
                    case 'c': code = 'a'; break;
                    default:  code = 'a'; break;
                }
                break;
            case 51: //def
                switch (mPrevious) {
                    case 'd': code = 'e'; break;
                    case 'e': code = 'f'; break;
                    case 'f': code = 'd'; break;
                    default:  code = 'd'; break;
                }
                break;
            case 52: //ghi
                switch (mPrevious) {
                    case 'g': code = 'h'; break;
                    case 'h': code = 'i'; break;
                    case 'i': code = 'g'; break;
                    default:  code = 'g'; break;
                }
                break;
            case 53: //jkl
                switch (mPrevious) {
                    case 'j': code = 'k'; break;
                    case 'k': code = 'l'; break;
                    case 'l': code = 'j'; break;
                    default:  code = 'j'; break;
                }
                break;
            case 54: //mno
                switch (mPrevious) {
                    case 'm': code = 'n'; break;
                    case 'n': code = 'o'; break;
                    case 'o': code = 'm'; break;
                    default:  code = 'm'; break;
                }
                break;
            case 55: //pqrs
                switch (mPrevious) {
                    case 'p': code = 'q'; break;
                    case 'q': code = 'r'; break;
                    case 'r': code = 's'; break;
                    case 's': code = 'p'; break;
                    default:  code = 'p'; break;
                }
                break;
            case 56: //tuv
                switch (mPrevious) {
                    case 't': code = 'u'; break;
                    case 'u': code = 'v'; break;
                    case 'v': code = 't'; break;
                    default:  code = 't'; break;
                }
                break;
            case 57: //wxyz
                switch (mPrevious) {
                    case 'w': code = 'x'; break;
                    case 'x': code = 'y'; break;
                    case 'y': code = 'z'; break;
                    case 'z': code = 'w'; break;
                    default:  code = 'w'; break;
                }
                break;
        }

        String input = "";

        // Stored before the case change below, so the cycle always looks up the lower-case table.
        mPrevious = code;

        // On the shifted keyboard, subtracting 32 turns lower-case ASCII into upper case, e.g. 'b'
        // (98) becomes 'B' (66); key 49 is excluded because its punctuation has no upper case.
        if (mKeyboardView.getKeyboard() == mAlphabetShiftedKeyboard && primaryCode != 49) {
            code -= 32;
        }

        // A new key inserts at the cursor, appending when the cursor is at the end or the field is
        // empty.
        if (mPreviousKey != primaryCode) {
            input += code;

            if (start == editable.length() || (start <= 0 && editable.length() == 0)) {
                editable.append(input);
            } else {
                editable.insert(start, input);
            }
        } else {
            input += code;

            // A repeated key overwrites the single character before the cursor, which is the
            // letter the previous press wrote; with the cursor at 0 there is nothing to overwrite,
            // so the letter is appended.
            if (start <= 0) {
                editable.append(input);
            } else {
                editable.replace(start - 1, start, input);
            }
        }

        // Re-arms the timeout so a pause of ALPHAKEY_DELAY ends the current letter.
        mPreviousKey = (char) primaryCode;
        keyReleaseHandler.postDelayed(mKeyRelease, ALPHAKEY_DELAY);
    }

    /**
     * Dereferences all three keyboards, so it may only run after initKeyboard has built them.
     */
    public void outputKeySizeLog() {
        Log.v(TAG, "\nmKoreanKeyboard: ");
        mKoreanKeyboard.logSize();
        Log.v(TAG, "\nmAlphabetKeyboard: ");
        mAlphabetKeyboard.logSize();
        Log.v(TAG, "\nmNumberKeyboard: ");
        mNumberKeyboard.logSize();
        Log.v(TAG, "\nKeyboardView: " + "Height-" + mKeyboardView.getHeight() + ", Width:" + mKeyboardView.getWidth());
    }

    /**
     * Returns the characters treated as word separators.
     */
    private String getWordSeparators() {
        return mWordSeparators;
    }

    /**
     * Helper to determine if a given character code is a word separator.
     */
    private boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        // The code is cast to char before the lookup, so negative control codes such as
        // Keyboard.KEYCODE_DELETE (-5) map to characters outside the list and are not treated as
        // separators.
        return separators.contains(String.valueOf((char)code));
    }

    /**
     * Picks the system click sound by key: delete, return for both KEYCODE_DONE and newline (10),
     * spacebar for 32, and the standard click for the rest.
     */
    private void playClick(int keyCode){
        AudioManager am = (AudioManager)mHostActivity.getSystemService(
                Context.AUDIO_SERVICE);
        switch(keyCode){
            case Keyboard.KEYCODE_DELETE://Turn on the sound when deleting
                am.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                break;
            case Keyboard.KEYCODE_DONE: //enter
            case 10:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                break;
            case 32:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                break;
            default:
                am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
                break;
        }
    }

    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener
            = new KeyboardView.OnKeyboardActionListener() {


        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
            // Compares the exact class rather than using instanceof, so focused views of EditText
            // subclasses are ignored and no sound is played.
            if( focusCurrent==null || focusCurrent.getClass()!=EditText.class )
                return;

            playClick(primaryCode);

            EditText edittext = (EditText) focusCurrent;
            Editable editable = edittext.getText();
            // Only the selection start is used; text is inserted there and any selected range is
            // left in place.
            int start = edittext.getSelectionStart();

            Log.d(TAG, "getSelectionStart: " + start);

            // The cursor moved since this class last wrote, so the pending composition is finished
            // before new input lands at the new position.
            if(start != lastInputIndex) {
                // cursor was moved
                NaviInterface.FinishAutomataWithoutInput();
            }

            Log.v(TAG, "onKey - primaryCode = " + primaryCode);

            if (isWordSeparator(primaryCode)) {
                Log.v(TAG, " -- separator = [" + Character.toString((char)primaryCode) + "]");

                // In Korean mode some separators act as automata commands, and updateKoreanInput
                // returns the new cursor index from the result flags.
                if(NaviInterface.IsAutomataKoreanMode()) {
                    if (primaryCode == 46) { // add stroke
                        int ret = NaviInterface.InputAutomata(DtoInputAutomataReq.InputType.AddStroke.getValue(), 0, 0);
                        lastInputIndex = updateKoreanInput(editable, start, ret);
                    } else if (primaryCode == 44) { // double consonant
                        int ret = NaviInterface.InputAutomata(DtoInputAutomataReq.InputType.DoubleConsonant.getValue(), 0, 0);
                        lastInputIndex = updateKoreanInput(editable, start, ret);
                    } else if(primaryCode == 62) { // space
                        // Reset with undelivered input
                        if(!NaviInterface.GetAutomataString(false).equals("")) {
                            NaviInterface.FinishAutomataWithoutInput();
                        } else {
                            // Reset without undelivered input
                            NaviInterface.FinishAutomataWithoutInput();
                            editable.insert(start, Character.toString(' '));
                            lastInputIndex = start + 1;
                        }
                    } else {
                        // Any other separator finishes the composition and is inserted literally.
                        NaviInterface.FinishAutomataWithoutInput();
                        editable.insert(start, Character.toString((char) primaryCode));
                        lastInputIndex = start + 1;
                    }
                } else {
                    // Outside Korean mode a separator ends any multi-tap letter so the next letter
                    // starts fresh.
                    charReset();
                    editable.insert(start, Character.toString((char) primaryCode));
                    lastInputIndex = start + 1;
                }
                recentInputText = editable.toString();

                if (mKeyboardView != null) {
                    updateShiftKeyState();
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) { // Enter
                // Enter sends IME_ACTION_SEARCH to the focused field and returns at once, skipping
                // the recent-text snapshot.
                EditText editText = getCurrentEditText();
                if (editText != null) {
                    editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                    return;
                }
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) { // Backspace
                handleBackspace(editable, start);
                recentInputText = editable.toString();
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) { // Shift key
                handleShift();
            }
            else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                //image button for hide KB.
                hideCustomKeyboard();
                return;
            }
            else if (primaryCode == Keyboard.KEYCODE_ALT) { // Korean & Alphabet change key
                Log.v(TAG, "onKey ---------- KEYCODE_ALT. let's use it as input mode change");

                if (mKeyboardView != null) {
                    Keyboard currentKeyboard;

                    // The automata mode, not the visible keyboard, decides the direction;
                    // ToggleAutomataMode after the switch keeps the mode in step with the keyboard
                    // now shown.
                    if(NaviInterface.IsAutomataKoreanMode()) {
                        // Korean input state now. change to alphabet
                        currentKeyboard = mAlphabetKeyboard;
                        NaviInterface.FinishAutomataWithoutInput();
                    } else {
                        // Alphabet input state now. change to korean
                        currentKeyboard = mKoreanKeyboard;
                    }

                    // Runs before setKeyboard so charReset still sees the old keyboard and
                    // finishes the automata only when leaving the Korean one.
                    charReset();
                    mKeyboardView.setKeyboard(currentKeyboard);
                    NaviInterface.ToggleAutomataMode();

                    // set current alphabet/shifted key's shift state
                    if (currentKeyboard == mAlphabetKeyboard || currentKeyboard == mKoreanKeyboard) {
                        currentKeyboard.setShifted(false);
                    }
                }
                outputKeySizeLog();
            }
            else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && mKeyboardView != null) { // Number & Alphabet change key
                // Toggles the number keyboard. mBackupKeyboard remembers the keyboard shown before
                // numbers so the same one returns, with the alphabet keyboard as fallback.
                Keyboard currentKeyboard = mKeyboardView.getKeyboard();
                if (currentKeyboard == mNumberKeyboard) {
                    // Number input state now. change to alphabet
                    if(mBackupKeyboard != null) {
                        currentKeyboard = mBackupKeyboard;
                    } else {
                        currentKeyboard = mAlphabetKeyboard;
                    }

                    mBackupKeyboard = null;

                    // leave Korean automata mode when returning to the alphabet keyboard
                    if (currentKeyboard == mAlphabetKeyboard) {
                        if (NaviInterface.IsAutomataKoreanMode()) {
                            NaviInterface.ToggleAutomataMode();
                        }
                    }
                } else {
                    // Alphabet input state now. change to number
                    mBackupKeyboard = (GenericKeyboard) currentKeyboard;
                    currentKeyboard = mNumberKeyboard;

                    if (NaviInterface.IsAutomataKoreanMode()) {
                        NaviInterface.FinishAutomataWithoutInput();
                    }

                }
                // Again reset before switching, so the check inside charReset sees the keyboard
                // being left.
                charReset();
                mKeyboardView.setKeyboard(currentKeyboard);

                if (currentKeyboard == mNumberKeyboard) {
                    currentKeyboard.setShifted(false);
                }
                outputKeySizeLog();
            } else { // Normal character
                // Digits from the keypad and any remaining codes go to handleCharacter.
                handleCharacter(editable, start, primaryCode, keyCodes);
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {

        }
    };

    /**
     * Writes the automata's output into the field and returns the new cursor index. The
     * composition string takes one character just before the cursor. Example: with "X" composing
     * and the cursor at 1, flags 11 (composition, complete, append) insert the new composition at
     * 1 (index 2), then replace position 0 with the completed string, leaving
     * completed+composition with the cursor at 2.
     */
    private int updateKoreanInput(Editable editable, int inputIndex, int inputState) {

        boolean delComposition = false;

        // 입력 중인 조합 문자열
        if ((inputState & ACTION_UPDATE_COMPOSITIONSTR) != 0) {
            Log.v(TAG, "--- UPDATE_COMPOSITIONSTR");

            if((inputState & ACTION_APPEND) != 0) {
                if(inputIndex == editable.length()) {
                    editable.append(NaviInterface.GetAutomataString(false));
                } else {
                    editable.insert(inputIndex, NaviInterface.GetAutomataString(false));
                }
                // Advancing by one assumes the composition string is a single character.
                inputIndex += 1;
            } else {
                String compositionString = NaviInterface.GetAutomataString(false);

                // Without APPEND the character before the cursor is replaced by the current
                // composition; an empty composition deletes it, so the index steps back and
                // delComposition records that for the completed-string step.
                if(inputIndex > 0) {
                    editable.replace(inputIndex - 1, inputIndex, compositionString);

                    if(compositionString.equals("")) {
                        --inputIndex;
                        delComposition = true;
                    }
                } else if(inputIndex == 0) {
                    if(inputIndex == editable.length()) {
                        editable.append(NaviInterface.GetAutomataString(false));
                    } else if(inputIndex < editable.length()){
                        editable.insert(inputIndex, NaviInterface.GetAutomataString(false));
                    }
                    inputIndex += 1;
                }

            }
        }

        // 조합이 완료된 문자열
        if ((inputState & ACTION_UPDATE_COMPLETESTR) != 0) {
            Log.v(TAG, "--- UPDATE_COMPLETESTR");

            String completeString = NaviInterface.GetAutomataString(true);
            if (inputIndex > 0) {

                // The completed syllable goes where the previous composition sat: one before the
                // cursor if the composition was just removed, otherwise two before, behind the new
                // composition.
                if (delComposition) {
                    editable.replace(inputIndex - 1, inputIndex, completeString);
                } else if (inputIndex >= 2) {
                    editable.replace(inputIndex - 2, inputIndex - 1, completeString);
                }

                // An empty completed string has just deleted a character, so the index moves back
                // by one.
                if (completeString.equals("")) {
                    --inputIndex;
                }
            }
        }

        return inputIndex;
    }

    /**
     * The host is cast to FMBaseActivity, and views are looked up inside the given view. Keyboards
     * are not built here; showCustomKeyboard builds them after the view is laid out.
     */
    public fatosInputMethod(Context host, View view) {

        mHostActivity = (FMBaseActivity) host;

        // CreateInstance must come before the other NaviInterface calls; getHangulAutomataType
        // also passes the stored type to NaviInterface.
        NaviInterface.CreateInstance(host);
        mKorenKeyType = getHangulAutomataType(host);
        NaviInterface.FinishAutomataWithoutInput();

        // Starts every session in Korean automata mode.
        if (!NaviInterface.IsAutomataKoreanMode()) {
            NaviInterface.ToggleAutomataMode();
        }

        mInputMethodLayout = (RelativeLayout) view.findViewById(R.id.keyboard_fatos_onehand);
        mKeyboardView = (GenericKeyboardView) view.findViewById(R.id.keyboardview);
        mCandidateView = (TextView) view.findViewById(R.id.fmp_text_candidate);

        // Tapping the candidate text replaces the whole field with it and puts the cursor at the
        // end; empty text is ignored.
        mCandidateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EditText edittext = getCurrentEditText();
                if( edittext!=null ){
                    String recentText = mCandidateView.getText().toString();
                    if( recentText.equals("")==false ){
                        edittext.setText(recentText);
                        edittext.setSelection(recentText.length());
                    }

                }
            }

        });
        // Starts hidden; recentInputText is still empty here, so nothing is saved.
        hideCustomKeyboard();

        mKeyboardView.setPreviewEnabled(false); // Do not show the preview balloons
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);


        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the system keyboard from opening when the window
        // gains focus.
        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Same setup as the other constructor, except that the keyboard layout is found in the
     * activity's own content and then searched for its child views.
     */
    public fatosInputMethod(Activity host) {

        mHostActivity = host;

        NaviInterface.CreateInstance(host);
        mKorenKeyType = getHangulAutomataType(host);

        NaviInterface.FinishAutomataWithoutInput();

        if (!NaviInterface.IsAutomataKoreanMode()) {
            NaviInterface.ToggleAutomataMode();
        }

        mInputMethodLayout = (RelativeLayout) mHostActivity.findViewById(R.id.keyboard_fatos_onehand);
        mKeyboardView = (GenericKeyboardView) mInputMethodLayout.findViewById(R.id.keyboardview);
        mCandidateView = (TextView) mInputMethodLayout.findViewById(R.id.fmp_text_candidate);

        mCandidateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EditText edittext = getCurrentEditText();
                if( edittext!=null ){
                    String recentText = mCandidateView.getText().toString();
                    if( recentText.equals("")==false ){
                        edittext.setText(recentText);
                        edittext.setSelection(recentText.length());
                    }

                }
            }

        });
        hideCustomKeyboard();

        mKeyboardView.setPreviewEnabled(false); // Do not show the preview balloons
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);


        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Returns the focused view only when its class is exactly EditText, otherwise null.
     */
    public EditText getCurrentEditText()
    {
        View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
        if( focusCurrent==null || focusCurrent.getClass()!=EditText.class )
            return null;
        return (EditText)focusCurrent;
    }

    /**
     * The view's size is not known until layout, so keyboards are built on the first global layout
     * pass at the measured width and height. The listener then removes itself, so each call builds
     * the keyboards once.
     */
    private void initViewSizeListener() {
        ViewTreeObserver vto = mKeyboardView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int w = mKeyboardView.getWidth();
                int h = mKeyboardView.getHeight();

                Log.v(TAG, "\nMapbox getViewTreeObserver: Height-" + h + ", Width-" + w);
                initKeyboard(w , h);

                ViewTreeObserver obs =  mKeyboardView.getViewTreeObserver();
                // Before API 16 the same removal exists only under the older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this); // API 16+ only
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Initializes keyboard
     */

    public void initKeyboard(int width, int height) {
        mKorenKeyType = getHangulAutomataType(mHostActivity);

        mAlphabetKeyboard = new GenericKeyboard(mHostActivity, R.xml.alphakey, 0, width, height);
        mAlphabetShiftedKeyboard = new GenericKeyboard(mHostActivity, R.xml.alphakey_shifted, 0, width, height);
        mNumberKeyboard = new GenericKeyboard(mHostActivity, R.xml.numberkey, 0, width, height);

        if(mKorenKeyType == AUTOMATA_CHUNJIIN) {
            mKoreanKeyboard = new GenericKeyboard(mHostActivity, R.xml.chunjiinkey, 0, width, height);
        } else if(mKorenKeyType == AUTOMATA_NARATGUL) {
            mKoreanKeyboard = new GenericKeyboard(mHostActivity, R.xml.naratgulkey, 0, width, height);
        }

        Log.e(TAG, "init mKorenKeyType : " + mKorenKeyType);

        mBackupKeyboard = null;


        mKeyboardLoaded = true;

        Keyboard defaultKeyboard = mKoreanKeyboard;

        // check edittext type for define default keyboard
        EditText edittext = getCurrentEditText();
        if (edittext != null) {
            // Tests the class bits with &, so TYPE_CLASS_NUMBER (2) matches and so does
            // TYPE_CLASS_PHONE (3), which shares that bit, while TYPE_CLASS_TEXT (1) does not.
            if ((edittext.getInputType() & InputType.TYPE_CLASS_NUMBER) != 0) {
                defaultKeyboard = mNumberKeyboard;
            }
        }

        // update keypad for auto automata mode
        if (mKeyboardView != null) {

            // 한글 or 영문에 따라 처리
            if (NaviInterface.IsAutomataKoreanMode()){
                Keyboard currentKeyboard;

                currentKeyboard = mKoreanKeyboard;
                mKeyboardView.setKeyboard(currentKeyboard);


                if (currentKeyboard == mAlphabetKeyboard || currentKeyboard == mKoreanKeyboard) {
                    currentKeyboard.setShifted(false);
                }
            } else {
                NaviInterface.ToggleAutomataMode();
            }
        }

        // This last setKeyboard decides what is shown, overriding the one set above.
        mKeyboardView.setKeyboard(defaultKeyboard);
    }

    /**
     * Updates state based on the Hangul soft keyboards
     */
    private void updateShiftKeyState() {
        if (mKeyboardView != null) {
            if(mAlphabetShiftedKeyboard==mKeyboardView.getKeyboard()){
                mAlphabetShiftedKeyboard.setShifted(false);
                mKeyboardView.setKeyboard(mAlphabetKeyboard);
                mAlphabetKeyboard.setShifted(false);
            }
        }
    }

    /**
     * Called when the user presses the Backspace key.
     */
    private void handleBackspace(Editable editable, int start) {
        if (NaviInterface.IsAutomataKoreanMode()) {
            // Backspace during Korean input
            int ret = NaviInterface.InputAutomata(DtoInputAutomataReq.InputType.Backspace.getValue(), 0, 0);
            if (ret == ACTION_ERROR) {
                return;
            }
            if ((ret & ACTION_UPDATE_COMPOSITIONSTR) != 0) {
                // 삭제되어 남은 글자가 있는 경우

                if (!NaviInterface.GetAutomataString(false).equals("")) {
                    if (start > 0) {
                        editable.replace(start - 1, start, NaviInterface.GetAutomataString(false));
                    }

                    return;
                }
            }
        }

        // Normal character
        if (start > 0) {
            editable.delete(start - 1, start);
            lastInputIndex = start - 1;
            commitReset();
        }

        updateShiftKeyState();
    }

    /**
     * Update the shift key state of an InputMethodKeyboard based on the current
     * InputMethodKeyboard state.
     */
    private void handleShift() {
        if (mKeyboardView == null) {
            return;
        }

        Keyboard currentKeyboard = mKeyboardView.getKeyboard();
        if (mAlphabetKeyboard == currentKeyboard) {
            // Alphabet keyboard is front
            // Alphabet keyboard -> Alphabet shifted keyboard
            mAlphabetKeyboard.setShifted(true);
            mKeyboardView.setKeyboard(mAlphabetShiftedKeyboard);
            mAlphabetShiftedKeyboard.setShifted(true);
        } else if (mAlphabetShiftedKeyboard == currentKeyboard) {
            // Alphabet shifted keyboard is front
            // Alphabet shifted keyboard -> Alphabet keyboard
            mAlphabetShiftedKeyboard.setShifted(false);
            mKeyboardView.setKeyboard(mAlphabetKeyboard);
            mAlphabetKeyboard.setShifted(false);
        }
        charReset();
    }

    /**
     * Digit codes are the keypad keys on all three layouts and are routed by the visible keyboard.
     * Other codes except 0 and 95 are inserted literally, which also finishes the automata.
     */
    private void handleCharacter(Editable editable, int start, int primaryCode, int keyCodes[]) {
        Log.v(TAG, "handleCharacter() - POS 1");

        if (isDigit(primaryCode)) { // Hangul or Alphabet
            Keyboard currentKeyboard = mKeyboardView.getKeyboard();

            if (currentKeyboard == mKoreanKeyboard) {
                // Korean mode
                handleKoreanKey(editable, start, primaryCode);
            } else if (currentKeyboard == mNumberKeyboard) {
                // Number mode
                handleNumberKey(editable, start, primaryCode);
            } else {
                // Alphabet mode
                handleAlphabetKey(editable, start, primaryCode);
            }
        } else if (primaryCode != 0 && primaryCode != 95) { // Special key. etc. 123 or 한/영 key
            // Normal character <space>
            editable.insert(start, Character.toString((char) primaryCode));
            lastInputIndex = start + 1;
            NaviInterface.FinishAutomataWithoutInput();
        }

        recentInputText = editable.toString();
    }

    private void handleKoreanKey(Editable editable, int start, int primaryCode) {
        keyReleaseHandler.removeCallbacks(mKeyRelease);

        // After a timeout the same key resets, which finishes the automata because the Korean
        // keyboard is showing, so the press starts a new syllable.
        if (mInputTimeout) {
            if (primaryCode == mPreviousKey) {
                commitReset();
            }

            mInputTimeout = false;
        }

        mPreviousKey = primaryCode;

        // The digit key code itself goes to the automata as an Automata-type input.
        int ret = NaviInterface.InputAutomata(DtoInputAutomataReq.InputType.Automata.getValue(), primaryCode, 0);
        // A negative result takes the automata out of Korean mode instead of writing anything.
        if (ret < 0) {
            if (NaviInterface.IsAutomataKoreanMode()) {
                NaviInterface.ToggleAutomataMode();
            }
        } else {
            Log.v(TAG, "handleCharacter - After calling DoAutomata()");
            Log.v(TAG, "   KoreanMode = [" + (NaviInterface.IsAutomataKoreanMode() ? "true" : "false") + "]");
            Log.v(TAG, "   CompleteString = [" + NaviInterface.GetAutomataString(true) + "]");
            Log.v(TAG, "   CompositionString = [" + NaviInterface.GetAutomataString(false) + "]");
            Log.v(TAG, "   ret = [" + ret + "]");

            lastInputIndex = updateKoreanInput(editable, start, ret);
        }

        // 오토마타에서 처리할 수 없는 데이터의 입력
        if ((ret & ACTION_USE_INPUT_AS_RESULT) != 0) {
            Log.v(TAG, "--- USE_INPUT_AS_RESULT");

            if (start == editable.length() || (start <= 0 && editable.length() == 0)) {
                editable.append((char) primaryCode);
            } else {
                editable.insert(start, Character.toString((char) primaryCode));
            }

            lastInputIndex = start + 1;
        }

        // Re-arms the timeout with the longer Hangul delay.
        keyReleaseHandler.postDelayed(mKeyRelease, HANGULKEY_DELAY);

        updateShiftKeyState();
    }

    /**
     * Inserts the digit at the cursor, appending at the end, with no multi-tap timer.
     */
    private void handleNumberKey(Editable editable, int start, int primaryCode) {
        if (isDigit(primaryCode)) {
            String input = "";
            input += (char) primaryCode;
            if (start == editable.length() || (start <= 0 && editable.length() == 0)) { //cursor is last position
                editable.append(input);
            } else {
                editable.insert(start, input);
            }
            lastInputIndex = start + 1;
        }
    }

    private boolean isAlphabet(int code) {
        if (Character.isLetter(code)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isDigit(int code) {
        if (Character.isDigit(code)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With the QWERTY type stored it returns at once and the custom keyboard stays hidden. If the
     * keyboards are already loaded and visible, it only switches to numbers for numeric fields;
     * otherwise it schedules the build on the next layout and makes the view visible.
     */
    public void showCustomKeyboard(View v) {

        mKorenKeyType = getHangulAutomataType(mHostActivity);

        if( mKorenKeyType == AUTOMATA_QWERTY ){//qwerty
            return;
        }

        if (mKeyboardLoaded && mKeyboardView.getVisibility() == View.VISIBLE) {
            EditText editText = getCurrentEditText();

            if (editText != null) {
                if ((editText.getInputType() & InputType.TYPE_CLASS_NUMBER) != 0) {
                    if (mNumberKeyboard != null) {
                        mKeyboardView.setKeyboard(mNumberKeyboard);
                    }
                }
            }
        }
        else {
            initViewSizeListener();
            mKeyboardView.setVisibility(View.VISIBLE);
        }

        // Loads this activity's saved text into the candidate view; when nothing is saved the old
        // candidate text stays.
        String recentText = getRecentInputText(mHostActivity);

        if(recentText!=null)
            mCandidateView.setText(recentText);

        mInputMethodLayout.setVisibility(View.VISIBLE);
        mKeyboardView.setEnabled(true);

        // Closes the system soft keyboard for the tapped view's window.
        if( v!=null ){
            ((InputMethodManager)mHostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Writes the layout choice with commit, so it is stored before the method returns.
     */
    public static void saveHangulAutomataType(Context context, int automataType) {
        SharedPreferences settings = context.getSharedPreferences(HANGUL_AUTOMATA_KEY, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(HANGUL_AUTOMATA_TYPE, automataType);

        editor.commit();
    }

    /**
     * Each read also passes the type to NaviInterface.SetAutomataType, so callers keep the
     * automata in step just by reading it.
     */
    public static int getHangulAutomataType(Context context) {
        int automataType = AUTOMATA_QWERTY;

        SharedPreferences settings = context.getSharedPreferences(fatosInputMethod.HANGUL_AUTOMATA_KEY, 0);

        if(settings.contains(fatosInputMethod.HANGUL_AUTOMATA_TYPE)) {
            automataType = settings.getInt(fatosInputMethod.HANGUL_AUTOMATA_TYPE, AUTOMATA_QWERTY);
        }
        else {
            automataType = AUTOMATA_QWERTY;
        }

        NaviInterface.SetAutomataType(automataType);

        return automataType;
    }

    /**
     * Keyed by the host activity's simple class name, so each screen keeps its own last text; the
     * context only selects the preference store.
     */
    public void saveRecentInputText(Context context, String recentInputText) {
        SharedPreferences settings = context.getSharedPreferences(RECENT_INPUTTEXT_KEY, 0);
        SharedPreferences.Editor editor = settings.edit();

        String className = mHostActivity.getClass().getSimpleName();
        editor.putString(className,recentInputText);

        editor.commit();
    }

    /**
     * Returns null when this activity has no saved entry.
     */
    public String getRecentInputText(Context context) {
        SharedPreferences settings = context.getSharedPreferences(RECENT_INPUTTEXT_KEY, 0);
        String className = mHostActivity.getClass().getSimpleName();
        if( settings.contains(className) ){
            return settings.getString(className, null);
        }else{
            return null;
        }
    }

    /**
     * Saves the snapshot before clearing it, resets the input state, then hides and disables the
     * keyboard.
     */
    public void hideCustomKeyboard() {
        String recentText = recentInputText;
        if(recentText.equals("")==false)
            saveRecentInputText(mHostActivity, recentText);

        recentInputText = "";

        charReset();

        mInputMethodLayout.setVisibility(View.GONE);
        mKeyboardView.setEnabled(false);
    }

    /**
     * Looks the field up in the host activity's views by id.
     */
    public void registerEditText(int resid) {
        EditText edittext = (EditText)mHostActivity.findViewById(resid);
        registerEditText(edittext);
    }

    /**
     * Focus, click and long click all show the keyboard, and losing focus hides it.
     */
    public void registerEditText(EditText edittext) {
        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });

        edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });

        edittext.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCustomKeyboard(v);

                return true;
            }
        });

        edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Setting TYPE_NULL while the default touch handler runs keeps it from opening the
                // system keyboard; the original input type is then restored.
                EditText edittext = (EditText)v;
                int inType = edittext.getInputType();       // Backup the input type
                edittext.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
                edittext.onTouchEvent(event);               // Call native handler
                edittext.setInputType(inType);              // Restore input type

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Places the cursor at the touched character when the offset falls within
                        // the text.
                        int offset = getOffset((EditText)v, event);
                        if(offset<=edittext.getText().length())
                            edittext.setSelection(offset); // Move cursor
                        break;

                }

                // Returning true ends the event here.
                return true;               // Consume touch event
            }
        });
        // Adds the no-suggestions flag to the field's input type.
        edittext.setInputType(edittext.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    //should call after assignment of text
    public int getOffset(TextView text, MotionEvent event)
    {
        // Turns touch coordinates into layout coordinates by removing padding and adding scroll;
        // e.g. x 120 with left padding 20 and no scroll gives 100. The layout then picks the line
        // from y and the character offset from x on that line.
        int positionX = (int)event.getX();
        int positionY = (int)event.getY();
        positionX -= text.getTotalPaddingLeft();
        positionY -= text.getTotalPaddingTop();
        positionX += text.getScrollX();
        positionY += text.getScrollY();

        Layout layout = text.getLayout();
        int line = layout.getLineForVertical(positionY);
        return layout.getOffsetForHorizontal(line, positionX);
    }
}
