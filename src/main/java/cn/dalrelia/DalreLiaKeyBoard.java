package cn.dalrelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.scanner.StringTable;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DalreLiaKeyBoard {
    /**
     * Used for system services, resources and window access; countHeight, synckeyboardinput and
     * addTip cast it to Activity, so those paths need an Activity context.
     */
    private Context m_context = null;
    /**
     * Root of the inflated layout; it stays null until initDalreLiaShow runs, and isShowing,
     * getHeight, needTextView, show and dismiss treat null as not built yet.
     */
    private LinearLayout DalreLiaView = null;
    /**
     * Letter, Number and Special are looked up only for the full keyboard, while Numpad is looked
     * up only when IS_NUMPAD is true, so one of the two groups always stays null.
     */
    private LinearLayout Letter = null;
    private LinearLayout Number = null;
    private LinearLayout Special = null;
    private LinearLayout Numpad = null;
    /**
     * Listeners are created once in initListener and attached to every key by bindKeys;
     * initListener must therefore run first, or the keys get null listeners.
     */
    private View.OnClickListener DalreLiaClickListener = null;
    private View.OnLongClickListener BackSpaceLongClickListener = null;
    private View.OnTouchListener BackSpaceTouchListener = null;
    private View.OnTouchListener DalreLiaTouchListener = null;
    private View.OnTouchListener DalreLiaNCTouchListener = null;
    /**
     * Holds every setting by CONFIG_KEY; initConfig fills the defaults and setConfigValue
     * type-checks and overwrites them.
     */
    private HashMap<CONFIG_KEY, Object> DalreLiaConfig = null;
    /**
     * Open key-preview windows keyed by the key text, so removeTip can find and detach the view
     * that addTip created for the same text.
     */
    private HashMap<String, View> tips = new HashMap<String, View>();
    private boolean isUpperLetter = false;
    private boolean isShift = false;
    /**
     * Becomes true after changeLetter has switched the letter keys to upper case, and false after
     * it switches them back, because changeLetter flips it at its end.
     */
    private boolean isCaps = false;
    /**
     * Volatile because the UI thread clears it in BackSpaceTouchListener while the repeat-delete
     * worker thread polls it in a loop.
     */
    private volatile boolean isLongClick = false;
    /**
     * Records whether the internal EditText is mounted at the top of the keyboard; needTextView
     * sets it and dismiss reads it to copy text back.
     */
    private boolean needTextView = false;
    private boolean isShowing = false;
    private String SaveCiphertext = null;
    private boolean waitDouble = true;
    /**
     * Sliding window of the last two click timestamps used by continuousClick.
     */
    long[] mHits = new long[2];

    private DalreLiaEdit et;

    /**
     * Current display target: the caller's callback, or insidePGCB while the internal text view is
     * shown.
     */
    private DalreLiaCallBack dalreLiaCallBack = null;
    /**
     * insidePGCB edits the internal editText and is built on demand by initPGCB; tempPGCB always
     * keeps the caller's original callback.
     */
    private DalreLiaCallBack insidePGCB = null;
    private DalreLiaCallBack tempPGCB = null;

    private EditText editText = null;
    /**
     * Cached keyboard height in pixels; -1 means not measured yet, and show fills it on the first
     * display.
     */
    private int height_value = -1;
    /**
     * Worker that masks a briefly revealed character after 500 ms; stopShow interrupts it when a
     * newer key arrives.
     */
    private Thread PasswordShowThread = null;
    private boolean isPriceNumber = false;
    private UICtrl uictrl = null;
    /**
     * Handle for every DalreLiaEncrypt call; the constructor appends this instance's hash code so
     * that each keyboard gets its own handle string.
     */
    private String pgIndex = StringTable.get(111351);
    /**
     * One mask value per process, made when the class loads and shared by every instance;
     * getCipher XORs key characters with its low eight bits.
     */
    public static int randKey;

    static {
        // The string table must be loaded before any StringTable.get call, and this static block
        // runs at class initialization, before any instance field initializer reads the table.
        StringTable.load(DalreLiaKeyBoard.class, 474);
        randKey = DalreLiaEncrypt.makeKey();
    }

    /**
     * Set by the constructor from isAccessibilityEnabled, so it reflects the accessibility state
     * at the time the latest keyboard was built.
     */
    private static boolean isopentalkback;
    /**
     * Toggled, not set, by addTip and removeTip, so it stays accurate only while every shown tip
     * is removed exactly once.
     */
    private boolean tipIsShow = false;

    private static long lastClickTime;
    private static final int DOUBLE_CLICK_TIME = 0;
    private static final int PASSWORD_SHOW_TIME = 0;
    private static final String SCREEN_READER_INTENT_ACTION = null;
    private static final String SCREEN_READER_INTENT_CATEGORY = null;

    /**
     * Paired flags flipped by the shift key branch of the click listener; they choose which
     * content description the shift key gets after each press.
     */
    private boolean qiehuanxiaoxie = true;
    private boolean qiehuandaxie = false;

    /**
     * Latch that lets changeLinearLayout run reOrder2 only on the first pane switch after
     * construction.
     */
    private boolean specialNumIsorder = false;

    /**
     * Walks the view tree depth first: nested LinearLayouts are entered recursively, and every
     * Button, ImageButton or TextView leaf gets the shared click and touch listeners.
     */
    private void bindKeys(LinearLayout layout) {
        int i;
        for (i = 0; i <= layout.getChildCount(); i++) {

            if (layout.getChildAt(i) instanceof LinearLayout) {
                bindKeys((LinearLayout) layout.getChildAt(i));
            } else if (layout.getChildAt(i) instanceof Button
                    || layout.getChildAt(i) instanceof ImageButton
                    || layout.getChildAt(i) instanceof TextView) {
                // Each key gets the same click listener, which tells keys apart by their tag
                // string, not by view identity.
                layout.getChildAt(i).setOnClickListener(DalreLiaClickListener);
                layout.getChildAt(i).setOnTouchListener(DalreLiaTouchListener);

                if (layout.getChildAt(i).getTag() != null) {
                    if (layout.getChildAt(i).getTag().toString()
                            .equals(StringTable.get(111473))) {
                        // For the backspace tag the touch listener set just above is replaced,
                        // because a view holds only one touch listener; the backspace key
                        // therefore gets no preview tip, only the release handling that stops
                        // repeat delete.
                        layout.getChildAt(i).setOnLongClickListener(
                                BackSpaceLongClickListener);
                        layout.getChildAt(i)
                                .setOnTouchListener(BackSpaceTouchListener);
                    }

                    // Any key with a tag also sets its parent row's touch listener to the shared
                    // DalreLiaNCTouchListener field.
                    layout.setOnTouchListener(DalreLiaNCTouchListener);
                }
            }
        }
    }

    /**
     * Shuffles the character keys of each visible pane and of Numpad using a second set of ten
     * table strings, relabelling the buttons with updateLetterNum and storing masked tags;
     * changeLinearLayout and the constructor call it when IS_REORDER equals
     * KEY_CHAOS_SWITCH_Number.
     */
    private void reOrder2() {
        boolean IsButtonNeedPress = (Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS);
        if (Letter != null && Letter.getVisibility() == View.VISIBLE) {
            Vector<Integer> v = new Vector<Integer>();
            // Ten labels to distribute; the random index list chosen below decides which label
            // lands on which button.
            String str[] = { StringTable.get(111578), StringTable.get(111579),
                    StringTable.get(111580), StringTable.get(111581),
                    StringTable.get(111582), StringTable.get(111583),
                    StringTable.get(111584), StringTable.get(111585),
                    StringTable.get(111586), StringTable.get(111587) };
            // Draws indices 0 to 9 until all ten have been seen, dropping repeats, which yields a
            // random permutation; for example, draws 3, 3, 7, 0 and so on give v = [3, 7, 0, ...]
            // with no duplicates once the size reaches 10.
            Random rand = new SecureRandom();
            int k = 1;
            int tmp_index = 0;

            while (k != 0) {
                tmp_index = rand.nextInt(10);

                if (!v.contains(tmp_index)) {
                    v.add(tmp_index);
                }
                if (v.size() == 10) {
                    k = 0;
                }
            }

            // Only row 0 of the letter pane is shuffled; the letter rows below it are handled by
            // changeLetter.
            LinearLayout tmpLayout = (LinearLayout) Letter.getChildAt(0);

            int Index3 = 0;
            int Index2 = 0;
            for (Index3 = 0; Index3 <= tmpLayout.getChildCount() - 1; Index3++) {
                // Tags of length 0 or 1 mark character keys, while longer tags mark function keys,
                // which keep their place. The row must not hold more than ten qualifying buttons,
                // since Index2 indexes the ten-entry permutation; for example, with v = [3, 7,
                // ...] the first character button gets str[3] and the second gets str[7].
                if (tmpLayout.getChildAt(Index3) instanceof Button
                        && ((String) tmpLayout.getChildAt(Index3).getTag())
                                .length() <= 1) {
                    ((PGButton) tmpLayout.getChildAt(Index3))
                            .setTag(getCipher(str[v.get(Index2)]));
                    ((PGButton) tmpLayout.getChildAt(Index3)).updateLetterNum(
                            str[v.get(Index2)], IsButtonNeedPress);
                    ((PGButton) tmpLayout.getChildAt(Index3)).setContentDescription(str[v.get(Index2)]);
                    Index2++;
                }
            }
        }

        if (Special != null && Special.getVisibility() == View.VISIBLE) {
            String str[] = { StringTable.get(111588), StringTable.get(111589),
                    StringTable.get(111590), StringTable.get(111591),
                    StringTable.get(111592), StringTable.get(111593),
                    StringTable.get(111594), StringTable.get(111595),
                    StringTable.get(111596), StringTable.get(111597) };
            Vector<Integer> v = new Vector<Integer>();
            Random rand = new SecureRandom();
            int k = 1;
            int tmp_index = 0;

            while (k != 0) {
                tmp_index = rand.nextInt(10);

                if (!v.contains(tmp_index)) {
                    v.add(tmp_index);
                }
                if (v.size() == 10) {
                    k = 0;
                }
            }

            LinearLayout tmpLayout = (LinearLayout) Special.getChildAt(0);

            int Index3 = 0;
            int Index2 = 0;
            for (Index3 = 0; Index3 <= tmpLayout.getChildCount() - 1; Index3++) {
                if (tmpLayout.getChildAt(Index3) instanceof Button
                        && ((String) tmpLayout.getChildAt(Index3).getTag())
                                .length() <= 1) {
                    ((PGButton) tmpLayout.getChildAt(Index3))
                            .setTag(getCipher(str[v.get(Index2)]));
                    ((PGButton) tmpLayout.getChildAt(Index3)).updateLetterNum(
                            str[v.get(Index2)], IsButtonNeedPress);
                    ((PGButton) tmpLayout.getChildAt(Index3)).setContentDescription(str[v.get(Index2)]);
                    Index2++;
                }
            }
        }

        // The number pane can span several rows, so the permutation index carries on across rows;
        // the key whose unmasked tag equals tmp_str is excluded and keeps its label.
        if (Number != null && Number.getVisibility() == View.VISIBLE) {
            String str[] = { StringTable.get(111599), StringTable.get(111600),
                    StringTable.get(111601), StringTable.get(111602),
                    StringTable.get(111603), StringTable.get(111604),
                    StringTable.get(111605), StringTable.get(111606),
                    StringTable.get(111607), StringTable.get(111608) };
            String tmp_str = StringTable.get(111598);
            Vector<Integer> v = new Vector<Integer>();
            Random rand = new SecureRandom();
            int k = 1;
            int tmp_index = 0;

            while (k != 0) {
                tmp_index = rand.nextInt(10);

                if (!v.contains(tmp_index)) {
                    v.add(tmp_index);
                }
                if (v.size() == 10) {
                    k = 0;
                }
            }

            int Index3 = 0;
            int Index2 = 0;

            for (int Index = 0; Index <= Number.getChildCount() - 1; Index++) {
                LinearLayout tmpLayout = (LinearLayout) Number
                        .getChildAt(Index);
                for (Index3 = 0; Index3 <= tmpLayout.getChildCount() - 1; Index3++) {
                    if (tmpLayout.getChildAt(Index3) instanceof Button
                            && ((String) tmpLayout.getChildAt(Index3).getTag())
                                    .length() <= 1
                            && !getCipher((String) tmpLayout.getChildAt(Index3)
                                    .getTag()).equals(tmp_str)) {
                        ((PGButton) tmpLayout.getChildAt(Index3))
                                .setTag(getCipher(str[v.get(Index2)]));
                        ((PGButton) tmpLayout.getChildAt(Index3))
                                .updateLetterNum(str[v.get(Index2)],
                                        IsButtonNeedPress);
                        ((PGButton) tmpLayout.getChildAt(Index3)).setContentDescription(str[v.get(Index2)]);
                        Index2++;
                    }
                }
            }
        }

        // Numpad is shuffled whenever it exists, without a visibility check, and three keys
        // compared by unmasked tag (tmp_str, tmp_str2, tmp_str3) are excluded.
        if (Numpad != null) {
            String str[] = { StringTable.get(111609), StringTable.get(111610),
                    StringTable.get(111611), StringTable.get(111612),
                    StringTable.get(111613), StringTable.get(111614),
                    StringTable.get(111615), StringTable.get(111616),
                    StringTable.get(111617), StringTable.get(111618) };
            String tmp_str = StringTable.get(111598);
            String tmp_str2 = StringTable.get(111619);
            String tmp_str3 = StringTable.get(111620);
            Vector<Integer> v = new Vector<Integer>();
            Random rand = new SecureRandom();
            int k = 1;
            int tmp_index = 0;

            while (k != 0) {
                tmp_index = rand.nextInt(10);

                if (!v.contains(tmp_index)) {
                    v.add(tmp_index);
                }
                if (v.size() == 10) {
                    k = 0;
                }
            }

            int Index3 = 0;
            int Index2 = 0;

            // Stops before Numpad's last child row, so buttons in that row are never relabelled
            // here; reOrder includes it.
            for (int Index = 0; Index <= Numpad.getChildCount() - 2; Index++) {
                LinearLayout tmpLayout = (LinearLayout) Numpad
                        .getChildAt(Index);
                for (Index3 = 0; Index3 <= tmpLayout.getChildCount() - 1; Index3++) {
                    if (tmpLayout.getChildAt(Index3) instanceof Button
                            && !getCipher(
                                    (String) tmpLayout.getChildAt(Index3)
                                            .getTag()).equals(tmp_str)
                            && !getCipher(
                                    (String) tmpLayout.getChildAt(Index3)
                                            .getTag()).equals(tmp_str2)
                            && !getCipher(
                                    (String) tmpLayout.getChildAt(Index3)
                                            .getTag()).equals(tmp_str3)
                            && ((String) tmpLayout.getChildAt(Index3).getTag())
                                    .length() <= 1) {
                        ((PGButton) tmpLayout.getChildAt(Index3))
                                .setTag(getCipher(str[v.get(Index2)]));
                        ((PGButton) tmpLayout.getChildAt(Index3))
                                .updateLetterNum(str[v.get(Index2)],
                                        IsButtonNeedPress);
                        ((PGButton) tmpLayout.getChildAt(Index3)).setContentDescription(str[v.get(Index2)]);
                        Index2++;
                    }
                }
            }
        }
    }

    /**
     * Same shuffle as reOrder2 but with the first set of ten table strings, and it walks every
     * Numpad row including the last; the constructor, show and, in KEY_CHAOS_PRESS_KEY mode, every
     * character key press call it.
     */
    private void reOrder() {
        boolean IsButtonNeedPress = (Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS);
        if (Letter != null && Letter.getVisibility() == View.VISIBLE) {
            Vector<Integer> v = new Vector<Integer>();
            String str[] = { StringTable.get(111535), StringTable.get(111536),
                    StringTable.get(111537), StringTable.get(111538),
                    StringTable.get(111539), StringTable.get(111540),
                    StringTable.get(111541), StringTable.get(111542),
                    StringTable.get(111543), StringTable.get(111544) };
            Random rand = new SecureRandom();
            int k = 1;
            int tmp_index = 0;

            // Rejection sampling for a random permutation of 0 to 9: the loop ends only when all
            // ten distinct indices are collected, so its run time varies but it always finishes,
            // since SecureRandom keeps producing every value.
            while (k != 0) {
                tmp_index = rand.nextInt(10);

                if (!v.contains(tmp_index)) {
                    v.add(tmp_index);
                }

                if (v.size() == 10) {
                    k = 0;
                }
            }

            LinearLayout tmpLayout = (LinearLayout) Letter.getChildAt(0);

            int Index3 = 0;
            int Index2 = 0;
            for (Index3 = 0; Index3 <= tmpLayout.getChildCount() - 1; Index3++) {
                // Each qualifying button receives the masked tag that the click listener later
                // hands to DalreLiaEncrypt, the visible label through updateLetterNum, and the
                // same plain label as its content description for screen readers.
                if (tmpLayout.getChildAt(Index3) instanceof Button
                        && ((String) tmpLayout.getChildAt(Index3).getTag())
                                .length() <= 1) {
                    ((PGButton) tmpLayout.getChildAt(Index3))
                            .setTag(getCipher(str[v.get(Index2)]));
                    ((PGButton) tmpLayout.getChildAt(Index3)).updateLetterNum(
                            str[v.get(Index2)], IsButtonNeedPress);
                    ((PGButton) tmpLayout.getChildAt(Index3)).setContentDescription(str[v.get(Index2)]);
                    Index2++;
                }
            }
        }

        if (Special != null && Special.getVisibility() == View.VISIBLE) {
            String str[] = { StringTable.get(111545), StringTable.get(111546),
                    StringTable.get(111547), StringTable.get(111548),
                    StringTable.get(111549), StringTable.get(111550),
                    StringTable.get(111551), StringTable.get(111552),
                    StringTable.get(111553), StringTable.get(111554) };
            Vector<Integer> v = new Vector<Integer>();
            Random rand = new SecureRandom();
            int k = 1;
            int tmp_index = 0;

            while (k != 0) {
                tmp_index = rand.nextInt(10);

                if (!v.contains(tmp_index)) {
                    v.add(tmp_index);
                }
                if (v.size() == 10) {
                    k = 0;
                }
            }

            LinearLayout tmpLayout = (LinearLayout) Special.getChildAt(0);

            int Index3 = 0;
            int Index2 = 0;
            for (Index3 = 0; Index3 <= tmpLayout.getChildCount() - 1; Index3++) {
                if (tmpLayout.getChildAt(Index3) instanceof Button
                        && ((String) tmpLayout.getChildAt(Index3).getTag())
                                .length() <= 1) {
                    ((PGButton) tmpLayout.getChildAt(Index3))
                            .setTag(getCipher(str[v.get(Index2)]));
                    ((PGButton) tmpLayout.getChildAt(Index3)).updateLetterNum(
                            str[v.get(Index2)], IsButtonNeedPress);
                    ((PGButton) tmpLayout.getChildAt(Index3)).setContentDescription(str[v.get(Index2)]);
                    Index2++;
                }
            }
        }

        // The key matching tmp_str stays fixed and the other keys get the permuted labels,
        // counting across all child rows of the number pane.
        if (Number != null && Number.getVisibility() == View.VISIBLE) {
            String str[] = { StringTable.get(111556), StringTable.get(111557),
                    StringTable.get(111558), StringTable.get(111559),
                    StringTable.get(111560), StringTable.get(111561),
                    StringTable.get(111562), StringTable.get(111563),
                    StringTable.get(111564), StringTable.get(111565) };
            String tmp_str = StringTable.get(111555);
            Vector<Integer> v = new Vector<Integer>();
            Random rand = new SecureRandom();
            int k = 1;
            int tmp_index = 0;

            while (k != 0) {
                tmp_index = rand.nextInt(10);

                if (!v.contains(tmp_index)) {
                    v.add(tmp_index);
                }
                if (v.size() == 10) {
                    k = 0;
                }
            }

            int Index3 = 0;
            int Index2 = 0;

            for (int Index = 0; Index <= Number.getChildCount() - 1; Index++) {
                LinearLayout tmpLayout = (LinearLayout) Number
                        .getChildAt(Index);
                for (Index3 = 0; Index3 <= tmpLayout.getChildCount() - 1; Index3++) {
                    if (tmpLayout.getChildAt(Index3) instanceof Button
                            && ((String) tmpLayout.getChildAt(Index3).getTag())
                                    .length() <= 1
                            && !getCipher((String) tmpLayout.getChildAt(Index3)
                                    .getTag()).equals(tmp_str)) {
                        ((PGButton) tmpLayout.getChildAt(Index3))
                                .setTag(getCipher(str[v.get(Index2)]));
                        ((PGButton) tmpLayout.getChildAt(Index3))
                                .updateLetterNum(str[v.get(Index2)],
                                        IsButtonNeedPress);
                        ((PGButton) tmpLayout.getChildAt(Index3)).setContentDescription(str[v.get(Index2)]);
                        Index2++;
                    }
                }
            }
        }

        // Unlike the other panes, Numpad is reshuffled even when hidden; show also calls this
        // method again while Numpad is on screen.
        if (Numpad != null) {
            String str[] = { StringTable.get(111566), StringTable.get(111567),
                    StringTable.get(111568), StringTable.get(111569),
                    StringTable.get(111570), StringTable.get(111571),
                    StringTable.get(111572), StringTable.get(111573),
                    StringTable.get(111574), StringTable.get(111575) };
            String tmp_str = StringTable.get(111555);
            String tmp_str2 = StringTable.get(111576);
            String tmp_str3 = StringTable.get(111577);
            Vector<Integer> v = new Vector<Integer>();
            Random rand = new SecureRandom();
            int k = 1;
            int tmp_index = 0;

            while (k != 0) {
                tmp_index = rand.nextInt(10);

                if (!v.contains(tmp_index)) {
                    v.add(tmp_index);
                }
                if (v.size() == 10) {
                    k = 0;
                }
            }

            int Index3 = 0;
            int Index2 = 0;

            for (int Index = 0; Index <= Numpad.getChildCount() - 1; Index++) {
                LinearLayout tmpLayout = (LinearLayout) Numpad
                        .getChildAt(Index);
                for (Index3 = 0; Index3 <= tmpLayout.getChildCount() - 1; Index3++) {
                    if (tmpLayout.getChildAt(Index3) instanceof Button
                            && !getCipher(
                                    (String) tmpLayout.getChildAt(Index3)
                                            .getTag()).equals(tmp_str)
                            && !getCipher(
                                    (String) tmpLayout.getChildAt(Index3)
                                            .getTag()).equals(tmp_str2)
                            && !getCipher(
                                    (String) tmpLayout.getChildAt(Index3)
                                            .getTag()).equals(tmp_str3)
                            && ((String) tmpLayout.getChildAt(Index3).getTag())
                                    .length() <= 1) {
                        ((PGButton) tmpLayout.getChildAt(Index3))
                                .setTag(getCipher(str[v.get(Index2)]));
                        ((PGButton) tmpLayout.getChildAt(Index3))
                                .updateLetterNum(str[v.get(Index2)],
                                        IsButtonNeedPress);
                        ((PGButton) tmpLayout.getChildAt(Index3)).setContentDescription(str[v.get(Index2)]);

                        Index2++;
                    }
                }
            }
        }
    }

    /**
     * Masks a key character by XORing the first byte of its default-charset encoding with the low
     * eight bits of randKey, and returns a one-byte string. Applying it twice gives back the
     * original single-byte character; for example, 0x61 with a key of 0x07 becomes 0x66 and then
     * 0x61 again. The input must be non-empty, and every byte after the first is ignored.
     */
    public static String getCipher(String input) {
        byte byteArray[] = { 0 };
        byte p[] = input.getBytes();
        byteArray[0] = (byte) (p[0] ^ randKey);
        return new String(byteArray);
    }

    /**
     * Repaints the background of the key found by tag in the letter pane from isUpperLetter and
     * orientation; with IS_BUTTON_NEED_PRESS it builds a StateListDrawable, otherwise a single
     * image.
     */
    private void changeCaps() {
        if (Letter != null) {
            Button BTTAB = (Button) Letter.findViewWithTag(StringTable
                    .get(111474));

            boolean isbuttonNeedPress = (Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS);

            if (isbuttonNeedPress) {

                StateListDrawable stateListDrawable = new StateListDrawable();
                // Landscape and portrait use different image names, so the check is repeated in
                // each branch.
                if (m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    stateListDrawable
                            .addState(
                                    new int[] { android.R.attr.state_pressed },
                                    uictrl.LoadImage(isUpperLetter ? StringTable
                                            .get(111479) : StringTable
                                            .get(111480)));
                    // The pressed state is added before WILD_CARD because a StateListDrawable
                    // picks the first matching state; the other order would hide the pressed
                    // image.
                    stateListDrawable.addState(StateSet.WILD_CARD, uictrl
                            .LoadImage(!isUpperLetter ? StringTable
                                    .get(111476) : StringTable
                                    .get(111475)));
                    BTTAB.setBackgroundDrawable(stateListDrawable);

                } else {

                    stateListDrawable
                            .addState(
                                    new int[] { android.R.attr.state_pressed },
                                    uictrl.LoadImage(isUpperLetter ? StringTable
                                            .get(111481) : StringTable
                                            .get(111482)));
                    stateListDrawable.addState(StateSet.WILD_CARD, uictrl
                            .LoadImage(!isUpperLetter ? StringTable
                                    .get(111478) : StringTable
                                    .get(111477)));
                    BTTAB.setBackgroundDrawable(stateListDrawable);

                }
            } else {
                if (m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    BTTAB.setBackgroundDrawable(uictrl
                                    .LoadImage(!isUpperLetter ? StringTable
                                            .get(111476) : StringTable
                                            .get(111475)));
                } else {
                    BTTAB.setBackgroundDrawable(uictrl
                                    .LoadImage(!isUpperLetter ? StringTable
                                            .get(111478) : StringTable
                                            .get(111477)));

                }

            }

        }
    }

    /**
     * Relabels the letter keys in rows 1 onward from reorderStr, in upper case when isCaps is
     * false and lower case when it is true, then flips isCaps and repaints the shift key.
     */
    private void changeLetter() {
        boolean IsButtonNeedPress = (Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS);
        if (Letter != null) {

            int k = 0;
            // Row 0 is left alone; it is the row that reOrder and reOrder2 shuffle.
            for (int Index = 1; Index <= Letter.getChildCount() - 1; Index++) {

                LinearLayout tmpLinearLayout = (LinearLayout) Letter
                        .getChildAt(Index);

                for (int Index2 = 0; Index2 <= tmpLinearLayout.getChildCount()
                        - 1; Index2++) {
                    // Only single-character keys are relabelled, and the one key whose unmasked
                    // tag equals the table string is skipped; rows 1 onward must hold at most 26
                    // such keys, the length of reorderStr.
                    if (tmpLinearLayout.getChildAt(Index2) instanceof Button
                            && ((String) tmpLinearLayout.getChildAt(Index2)
                                    .getTag()).length() == 1
                            && !getCipher(
                                    tmpLinearLayout.getChildAt(Index2)
                                            .getTag().toString()).equals(
                                    StringTable.get(111483))) {

                        // With isCaps false the first qualifying key gets reorderStr[0]
                        // upper-cased and a masked tag of that upper-case character, so later
                        // clicks type the new case.
                        if (isCaps) {
                            ((PGButton) tmpLinearLayout.getChildAt(Index2)).updateLetterNum(reorderStr[k].toLowerCase(), IsButtonNeedPress);
                            ((PGButton) tmpLinearLayout.getChildAt(Index2))
                                .setTag(getCipher(reorderStr[k].toLowerCase()));
                            ((PGButton) tmpLinearLayout.getChildAt(Index2)).setContentDescription(reorderStr[k].toLowerCase());
                        } else {
                            ((PGButton) tmpLinearLayout.getChildAt(Index2)).updateLetterNum(reorderStr[k].toUpperCase(), IsButtonNeedPress);
                            ((PGButton) tmpLinearLayout.getChildAt(Index2))
                                .setTag(getCipher(reorderStr[k].toUpperCase()));
                            ((PGButton) tmpLinearLayout.getChildAt(Index2)).setContentDescription(reorderStr[k].toUpperCase());
                        }

                        k++;
                    }
                }
            }
            // Looks up the shift key by tag to redraw it for the new case; LoadScaledImage is used
            // here, while changeCaps uses LoadImage.
            Button BTTAB = (Button) Letter.findViewWithTag(StringTable.get(111484));

            boolean isbuttonNeedPress = (Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS);

            if (isbuttonNeedPress) {

                StateListDrawable stateListDrawable = new StateListDrawable();
                if (m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    stateListDrawable
                            .addState(
                                    new int[] { android.R.attr.state_pressed },
                                    uictrl.LoadScaledImage(isCaps ? StringTable
                                            .get(111489) : StringTable
                                            .get(111490)));
                    stateListDrawable.addState(StateSet.WILD_CARD, uictrl
                            .LoadScaledImage(!isCaps ? StringTable.get(111486)
                                    : StringTable.get(111485)));
                    BTTAB.setBackgroundDrawable(stateListDrawable);

                } else {

                    stateListDrawable
                            .addState(
                                    new int[] { android.R.attr.state_pressed },
                                    uictrl.LoadScaledImage(isCaps ? StringTable
                                            .get(111491) : StringTable
                                            .get(111492)));
                    stateListDrawable.addState(StateSet.WILD_CARD, uictrl
                            .LoadScaledImage(!isCaps ? StringTable.get(111488)
                                    : StringTable.get(111487)));
                    BTTAB.setBackgroundDrawable(stateListDrawable);

                }
            } else {
                if (m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    BTTAB.setBackgroundDrawable(uictrl
                                    .LoadScaledImage(!isCaps ? StringTable
                                            .get(111486) : StringTable
                                            .get(111485)));
                } else {
                    BTTAB.setBackgroundDrawable(uictrl
                                    .LoadScaledImage(!isCaps ? StringTable
                                            .get(111488) : StringTable
                                            .get(111487)));

                }
            }

            // The flip happens after repainting, so the drawables above are chosen from the old
            // value of isCaps.
            isCaps = isCaps ? false : true;

        }

    }

    /**
     * Fixed 26-entry label sequence applied in layout order by changeLetter; its order decides
     * which label each letter key gets.
     */
    private String[] reorderStr = { StringTable.get(111447),
            StringTable.get(111448), StringTable.get(111449),
            StringTable.get(111450), StringTable.get(111451),
            StringTable.get(111452), StringTable.get(111453),
            StringTable.get(111454), StringTable.get(111455),
            StringTable.get(111456), StringTable.get(111457),
            StringTable.get(111458), StringTable.get(111459),
            StringTable.get(111460), StringTable.get(111461),
            StringTable.get(111462), StringTable.get(111463),
            StringTable.get(111464), StringTable.get(111465),
            StringTable.get(111466), StringTable.get(111467),
            StringTable.get(111468), StringTable.get(111469),
            StringTable.get(111470), StringTable.get(111471),
            StringTable.get(111472) };

    /**
     * Accepts everything when INPUT_REGEX equals the table string; otherwise the key value must
     * fully match the regex, since String.matches anchors at both ends.
     */
    private boolean checkInput(String keyValue) {
        if (((String) getConfigValue(CONFIG_KEY.INPUT_REGEX)).equals(StringTable.get(111497))) {
            return true;
        } else {
            return keyValue.matches((String) getConfigValue(CONFIG_KEY.INPUT_REGEX));
        }
    }

    // 500 毫秒内两次点击视为连续点击，并弹出提示
    private boolean continuousClick(int clickCount, long duration) {
        // Shifts the older timestamp into slot 0 and stores now in slot 1; for example, hits at
        // 1000 and 1300 ms give mHits[0] = 1000, which is at least 1300 - 500 = 800, so a toast
        // appears and the window is reset so that a third quick click does not fire again at once.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
            mHits = new long[2];
            Toast.makeText(m_context, StringTable.get(111498), Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * In landscape, returns the space above the keyboard: display height minus keyboard height
     * minus the status frame top, minus 1; for example 720 - 300 - 40 - 1 = 379. In portrait it
     * returns -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    private int countHeight() {
        if (m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Display display = ((WindowManager) m_context.getSystemService(StringTable.get(111499))).getDefaultDisplay();
            Rect frame = new Rect();
            ((Activity) m_context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            return display.getHeight() - getHeight() - frame.top - 1;
        }
        return -2;
    }

    /**
     * Switches between the letter, number and symbol panes by the clicked tag, then re-applies the
     * toggle-button state for the pane now shown.
     */
    private void changeLinearLayout(String tagStr) {
        int screenHeigh = ((WindowManager) m_context.getSystemService(StringTable.get(111493))).getDefaultDisplay().getHeight();
        int LHeight = this.getHeight();
        if (Letter != null && Number != null && Special != null) {
            // The animation is configured here but is never passed to any view in this method.
            TranslateAnimation anima = new TranslateAnimation(0, 0, screenHeigh, LHeight);
            anima.setDuration(3 * 1000);

            if (tagStr.equals(StringTable.get(111494))) {
                Letter.setVisibility(View.VISIBLE);
                Number.setVisibility(View.GONE);
                Special.setVisibility(View.GONE);

            } else if (tagStr.equals(StringTable.get(111495))) {

                LinearLayout.LayoutParams letterParams = (LinearLayout.LayoutParams) Letter
                        .getLayoutParams();
                LinearLayout.LayoutParams number = (LinearLayout.LayoutParams) Number
                        .getLayoutParams();

                // Gives the number pane the letter pane's layout height, so the keyboard keeps the
                // same size when switching panes.
                number.height = letterParams.height;

                Number.setLayoutParams(number);
                Letter.setVisibility(View.GONE);
                Number.setVisibility(View.VISIBLE);

                Special.setVisibility(View.GONE);
            } else if (tagStr.equals(StringTable.get(111496))) {
                Letter.setVisibility(View.GONE);
                Number.setVisibility(View.GONE);
                Special.setVisibility(View.VISIBLE);
            }
        }
        // In KEY_CHAOS_SWITCH_Number mode only the first switch shuffles, and it shuffles
        // whichever panes are visible right after the change; specialNumIsorder blocks later
        // switches.
        if (((Integer) getConfigValue(CONFIG_KEY.IS_REORDER)).intValue() == KEY_CHAOS_SWITCH_Number) {
        	if(!specialNumIsorder){
        		reOrder2();
        		specialNumIsorder=true;
        	}
        }

        // Re-applies the last toggle state stored in bool to the newly visible pane.
        isShowBtnIsClick(bool);

    }

    /**
     * Swaps a pair of buttons found by tag inside layout: when isClick is true the clicked variant
     * is shown with a table colour and the normal one hidden, otherwise the reverse. It does
     * nothing unless both buttons exist; the two Button parameters are not read.
     */
    public void AndisShowBtnIsClick(Button firstButton, Button secondButton, LinearLayout layout, boolean isClick) {
        Button normalButton = (Button) layout.findViewWithTag(StringTable.get(111621));
        Button clickedButton = (Button) layout.findViewWithTag(StringTable.get(111622));
        if (normalButton != null && clickedButton != null) {
            if (isClick) {
                if (clickedButton.getVisibility() != View.VISIBLE) {
                    clickedButton.setVisibility(View.VISIBLE);
                    normalButton.setVisibility(View.GONE);
                    clickedButton.setTextColor(Color.parseColor(StringTable.get(111623)));
                }
            } else {
                clickedButton.setVisibility(View.GONE);
                normalButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Remembers the toggle state in bool and applies it to each visible pane; in numpad mode only
     * the field is updated.
     */
    public void isShowBtnIsClick(boolean bool) {
        this.bool = bool;
        if (!(Boolean) getConfigValue(CONFIG_KEY.IS_NUMPAD)) {
            if (Letter != null && Letter.getVisibility() == View.VISIBLE) {
                AndisShowBtnIsClick(null, null, Letter, bool);
            }
            if (Number != null && Number.getVisibility() == View.VISIBLE) {
                AndisShowBtnIsClick(null, null, Number, bool);
            }
            if (Special != null && Special.getVisibility() == View.VISIBLE) {
                AndisShowBtnIsClick(null, null, Special, bool);
            }
        }
    }

    /**
     * Every key text that may have a preview tip; clicks and dismiss call removeTip for all of
     * them, which removes any tip still open whatever key made it.
     */
    private String[] strTip = { StringTable.get(111353),
            StringTable.get(111354), StringTable.get(111355),
            StringTable.get(111356), StringTable.get(111357),
            StringTable.get(111358), StringTable.get(111359),
            StringTable.get(111360), StringTable.get(111361),
            StringTable.get(111362), StringTable.get(111363),
            StringTable.get(111364), StringTable.get(111365),
            StringTable.get(111366), StringTable.get(111367),
            StringTable.get(111368), StringTable.get(111369),
            StringTable.get(111370), StringTable.get(111371),
            StringTable.get(111372), StringTable.get(111373),
            StringTable.get(111374), StringTable.get(111375),
            StringTable.get(111376), StringTable.get(111377),
            StringTable.get(111378), StringTable.get(111379),
            StringTable.get(111380), StringTable.get(111381),
            StringTable.get(111382), StringTable.get(111383),
            StringTable.get(111384), StringTable.get(111385),
            StringTable.get(111386), StringTable.get(111387),
            StringTable.get(111388), StringTable.get(111389),
            StringTable.get(111390), StringTable.get(111391),
            StringTable.get(111392), StringTable.get(111393),
            StringTable.get(111394), StringTable.get(111395),
            StringTable.get(111396), StringTable.get(111397),
            StringTable.get(111398), StringTable.get(111399),
            StringTable.get(111400), StringTable.get(111401),
            StringTable.get(111402), StringTable.get(111403),
            StringTable.get(111404), StringTable.get(111405),
            StringTable.get(111406), StringTable.get(111407),
            StringTable.get(111408), StringTable.get(111409),
            StringTable.get(111410), StringTable.get(111411),
            StringTable.get(111412), StringTable.get(111413),
            StringTable.get(111414), StringTable.get(111415),
            StringTable.get(111416), StringTable.get(111417),
            StringTable.get(111418), StringTable.get(111419),
            StringTable.get(111420), StringTable.get(111421),
            StringTable.get(111422), StringTable.get(111423),
            StringTable.get(111424), StringTable.get(111425),
            StringTable.get(111426), StringTable.get(111427),
            StringTable.get(111428), StringTable.get(111429),
            StringTable.get(111430), StringTable.get(111431),
            StringTable.get(111432), StringTable.get(111433),
            StringTable.get(111434), StringTable.get(111435),
            StringTable.get(111436), StringTable.get(111437),
            StringTable.get(111438), StringTable.get(111439),
            StringTable.get(111440), StringTable.get(111441),
            StringTable.get(111442), StringTable.get(111443),
            StringTable.get(111444), StringTable.get(111445),
            StringTable.get(111446) };

    /**
     * Fills defaults only on the first call, and the constructor runs it before
     * setConfigValue(config), so caller values replace these. Boolean and integer keys get
     * defaults here, which keeps the unboxing casts elsewhere from meeting null;
     * KEYBOARD_FINISH_ACTION, PUBKEY_API, PUBKEY_CORE and IVPARM have none and read as null.
     */
    private void initConfig() {
        if (DalreLiaConfig == null) {
            DalreLiaConfig = new HashMap<CONFIG_KEY, Object>();
            DalreLiaConfig.put(CONFIG_KEY.IS_WEBVIEW, false);
            DalreLiaConfig.put(CONFIG_KEY.IS_PASSWORD_NEED_SHOW, false);
            DalreLiaConfig.put(CONFIG_KEY.IS_CLIP, true);
            DalreLiaConfig.put(CONFIG_KEY.IS_ENCRYPT, true);
            DalreLiaConfig.put(CONFIG_KEY.IS_BUTTON_NEED_PRESS, false);
            DalreLiaConfig.put(CONFIG_KEY.IS_NUMPAD, false);
            DalreLiaConfig.put(CONFIG_KEY.IS_WATCH_OUTSIDE, false);
            DalreLiaConfig.put(CONFIG_KEY.IS_SHOW_CHANGEBTN, true);
            // Default ordering mode is KEY_NONE_CHAOS, so keys keep their layout order unless the
            // caller asks for shuffling.
            DalreLiaConfig.put(CONFIG_KEY.IS_REORDER, KEY_NONE_CHAOS);
            // Typing stops once the callback's text reaches 100 characters unless the caller sets
            // another MAX_LENGTH.
            DalreLiaConfig.put(CONFIG_KEY.MAX_LENGTH, 100);
            DalreLiaConfig.put(CONFIG_KEY.KEYBOARD_SHOW_ACTION, null);
            DalreLiaConfig.put(CONFIG_KEY.KEYBOARD_HIDE_ACTION, null);
            DalreLiaConfig.put(CONFIG_KEY.INPUT_REGEX, StringTable.get(111500));
            DalreLiaConfig.put(CONFIG_KEY.MATCH_REGEX, StringTable.get(111500));
            DalreLiaConfig.put(CONFIG_KEY.CIPHER_KEY, null);
            DalreLiaConfig.put(CONFIG_KEY.PUBLIC_KEY, null);
            DalreLiaConfig.put(CONFIG_KEY.ECC_KEY, null);
            DalreLiaConfig.put(CONFIG_KEY.IS_NEED_TEXTVIEW, false);
            DalreLiaConfig.put(CONFIG_KEY.IS_BUTTON_NEED_PRESS_ANIM, false);
            DalreLiaConfig.put(CONFIG_KEY.TIME, null);
            DalreLiaConfig.put(CONFIG_KEY.KEYBOARD_TYPE, DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN);
            DalreLiaConfig.put(CONFIG_KEY.SYN_KEYBOARD_INPUT, null);
            DalreLiaConfig.put(CONFIG_KEY.RAND_KEY, null);
            DalreLiaConfig.put(CONFIG_KEY.NUMPAD_TYPE,DalreLiaEdit.NUMPAD_TYPE_PAY);
            DalreLiaConfig.put(CONFIG_KEY.IS_PLAINTEXT, false);
        }

    }
    int count=0;
    /**
     * Creates each listener only when its field is still null, so calling this again keeps the
     * existing instances.
     */
    private void initListener() {
        if (DalreLiaClickListener == null) {
            DalreLiaClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keys are identified solely by their tag; untagged views do nothing on click.
                    String keyValue = (String) v.getTag();
                    if (keyValue != null) {
                        // With press animation on, every click first removes every open preview
                        // tip, so a tip left open by a missed release does not stay on screen.
                        if ((Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS_ANIM)) {
                            for (int i = 0; i < strTip.length; i++) {
                                removeTip(strTip[i]);
                            }
                        }

                        // This tag runs the finish action if set, closes the keyboard, and then
                        // reports the same tag to SYN_KEYBOARD_INPUT.
                        if (keyValue.equals(StringTable.get(54695))) {
                            if (getConfigValue(CONFIG_KEY.KEYBOARD_FINISH_ACTION) != null) {
                                ((finishAction) getConfigValue(CONFIG_KEY.KEYBOARD_FINISH_ACTION)).doActionFunction();
                            }
                            dismiss();
                            if (getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT) != null) {
                                ((SynKeyboardInput) getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT)).synKeyboardInput(StringTable.get(54695));
                                return;
                            }
                        } 
                        else if(keyValue.equals(StringTable.get(54696))){
                        	// This tag types nothing; it only reports a different table string to
                        	// SYN_KEYBOARD_INPUT when that listener is set.
                        	if (getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT) != null) {
                                ((SynKeyboardInput) getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT)).synKeyboardInput(StringTable.get(54697));
                                return;
                            }
                        }
                        else if (keyValue.equals(StringTable.get(54698))) {
                            // Same as the first finish tag, except that SYN_KEYBOARD_INPUT is told
                            // before dismiss runs.
                            if (getConfigValue(CONFIG_KEY.KEYBOARD_FINISH_ACTION) != null) {
                                ((finishAction) getConfigValue(CONFIG_KEY.KEYBOARD_FINISH_ACTION)).doActionFunction();
                            }
                            if (getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT) != null) {
                                ((SynKeyboardInput) getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT)).synKeyboardInput(StringTable.get(54698));
                            }
                            dismiss();
                            return;
                        } else if (keyValue.equals(StringTable.get(54699))) {
                            // 此键不做处理
                        } else if (keyValue.equals(StringTable.get(54700))) {
                            if (getConfigValue(CONFIG_KEY.KEYBOARD_FINISH_ACTION) != null) {
                                ((finishAction) getConfigValue(CONFIG_KEY.KEYBOARD_FINISH_ACTION)).doActionFunction();
                            }
                            if (getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT) != null) {
                                ((SynKeyboardInput) getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT)).synKeyboardInput(StringTable.get(54700));
                            }
                            dismiss();
                        } else if (keyValue.equals(StringTable.get(54701))) {
                            ((Vibrator) m_context.getSystemService(StringTable.get(54702))).vibrate(new long[] { 0, 30 }, -1);
                            // Vibrates for 30 ms, then deletes from DalreLiaEncrypt first; the
                            // visible fields and DalreLiaEdit are updated only when that delete
                            // returns success, so display and stored input stay the same length.
                            if (deletePlantText()) {
                                tempPGCB.backsapce();
                                if ((Boolean) getConfigValue(CONFIG_KEY.IS_NEED_TEXTVIEW)) {
                                    // With the internal text view shown, dalreLiaCallBack is
                                    // insidePGCB and tempPGCB is the caller's field, so both are
                                    // trimmed.
                                    dalreLiaCallBack.backsapce();
                                }
                                DalreLiaEdit.synKeyboardInput(keyValue);
                                if ((Boolean) getConfigValue(CONFIG_KEY.IS_WEBVIEW) ) {
                                    synckeyboardinput();
                                }
                            }
                            // The listener hears about backspace whether or not the delete
                            // succeeded.
                            if (getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT) != null) {
                                ((SynKeyboardInput) getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT)).synKeyboardInput(StringTable.get(54701));
                            }

                        } else if (keyValue.equals(StringTable.get(54703))) {
                            // Shift: when isCaps is false, changeLetter switches to upper case and
                            // isShift records a one-shot shift; when it is true, changeCaps and
                            // changeLetter switch back to lower case. Both branches return, so
                            // shift never reaches character typing or per-key reshuffling.
                            if (getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT) != null) {
                                ((SynKeyboardInput) getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT)).synKeyboardInput(StringTable.get(54703));
                            }
                            //ALT键或者SHIFT键被点击 就直接改变大小写状态
                            if (!isCaps) {
                                v.setContentDescription(StringTable.get(54704));
                                changeLetter();
                                isShift = !isShift;
                                // qiehuanxiaoxie is computed from the old qiehuandaxie, and
                                // qiehuandaxie is flipped after that, so the two flags end up
                                // equal here; the else branch sets them opposite.
                                qiehuanxiaoxie = !qiehuandaxie;
                                qiehuandaxie = !qiehuandaxie;
                                if(qiehuandaxie){
                                	v.setContentDescription(StringTable.get(54705));
                                }
                                return;
                            } else {
                                v.setContentDescription(StringTable.get(54706));
                                changeCaps();
                                changeLetter();
                                qiehuandaxie = !qiehuandaxie;
                                qiehuanxiaoxie = !qiehuandaxie;
                                if(qiehuanxiaoxie){
                                	v.setContentDescription(StringTable.get(54707));
                                }
                                return;
                            }
                        } else if (keyValue.equals(StringTable.get(54708)) || keyValue.equals(StringTable.get(54709))
                                || keyValue.equals(StringTable.get(54710))) {
                            ((Vibrator) m_context.getSystemService(StringTable.get(54702))).vibrate(new long[] { 0, 30 }, -1);
                            // Pane-switch tags vibrate and hand the tag to changeLinearLayout,
                            // which decides which pane to show.
                            changeLinearLayout(keyValue);
                        } else if (keyValue.equals(StringTable.get(54711))) {
                            // Cursor keys move the caret in whatever field dalreLiaCallBack
                            // currently targets.
                            dalreLiaCallBack.moveSelectionLeft();
                        } else if (keyValue.equals(StringTable.get(54712))) {
                            dalreLiaCallBack.moveSelectionRight();
                        } else {
                            ((Vibrator) m_context.getSystemService(StringTable.get(54702))).vibrate(new long[] { 0, 30 }, -1);
                            // The length check uses the visible field: with MAX_LENGTH 6 and six
                            // characters already shown, further character keys are silently
                            // ignored but still vibrate.
                            if (dalreLiaCallBack.getEditText().length() < ((Integer) getConfigValue(CONFIG_KEY.MAX_LENGTH)).intValue()) {
                                if (keyValue.length() == 1) {

                                    // Compares the unmasked tag with the button's visible text,
                                    // and in that case keyValue is taken from the tag, so the
                                    // masked form is what goes on to DalreLiaEncrypt.
                                    if (getCipher(v.getTag().toString()).equals(((Button) v).getText().toString())) {
                                        keyValue = ((Button) v).getTag().toString();
                                    }

                                    if ((Boolean) getConfigValue(CONFIG_KEY.IS_ENCRYPT)) {

                                        // The masked character goes to DalreLiaEncrypt at the
                                        // current selection; display changes happen only when that
                                        // call reports success, so a character rejected there
                                        // never appears on screen.
                                        if (addPlantText(keyValue)) {
                                            if ((Boolean) getConfigValue(CONFIG_KEY.IS_NEED_TEXTVIEW)) {
                                                // Reveal mode: the plain character is shown in the
                                                // internal field for 500 ms before replaceText masks
                                                // it; stopShow first masks any earlier character
                                                // whose timer is still running.
                                                if ((Boolean) getConfigValue(CONFIG_KEY.IS_PASSWORD_NEED_SHOW)) {
                                                    stopShow();
                                                    dalreLiaCallBack.addText(getCipher(keyValue));
                                                    // The worker sleeps off the UI thread and posts the
                                                    // masking back through DalreLiaView, because views
                                                    // may only be changed on the UI thread.
                                                    PasswordShowThread = new Thread() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                sleep(500);
                                                                DalreLiaView.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        dalreLiaCallBack.replaceText();
                                                                    }
                                                                });
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    };
                                                    PasswordShowThread.start();
                                                    // With IS_PLAINTEXT the caller's field gets keyValue
                                                    // as it stands, not the unmasked character that the
                                                    // internal field got; otherwise it gets the table
                                                    // placeholder string.
                                                    if((Boolean) getConfigValue(CONFIG_KEY.IS_PLAINTEXT)){
                                                        tempPGCB.addText(keyValue);
                                                    }
                                                    else{
                                                        tempPGCB.addText(StringTable.get(54713));
                                                    }

                                                } else {
                                                    // Without reveal, the internal field gets the
                                                    // placeholder at once, and DalreLiaEdit is told the
                                                    // placeholder, not the character.
                                                    dalreLiaCallBack.addText(StringTable.get(54713));
                                                    if((Boolean) getConfigValue(CONFIG_KEY.IS_PLAINTEXT)){
                                                        tempPGCB.addText(keyValue);
                                                    }
                                                    else{
                                                        tempPGCB.addText(StringTable.get(54713));
                                                    }
                                                    DalreLiaEdit.synKeyboardInput(StringTable.get(54713));
                                                }
                                            }
                                            else{
                                                // Without the internal field the reveal and masking
                                                // work directly on the caller's callback, so
                                                // stopShow can mask it through dalreLiaCallBack,
                                                // which is the same object in this case.
                                                if ((Boolean) getConfigValue(CONFIG_KEY.IS_PASSWORD_NEED_SHOW)) {
                                                    stopShow();
                                                    tempPGCB.addText(getCipher(keyValue));
                                                    PasswordShowThread = new Thread() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                sleep(500);
                                                                DalreLiaView.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        tempPGCB.replaceText();
                                                                    }
                                                                });
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    };
                                                    PasswordShowThread.start();

                                                }
                                                else {
                                                    // IS_PLAINTEXT decides whether the caller's field
                                                    // shows the unmasked character or the placeholder.
                                                    if((Boolean) getConfigValue(CONFIG_KEY.IS_PLAINTEXT)){
                                                        tempPGCB.addText(getCipher(keyValue));
                                                    }
                                                    else{
                                                        tempPGCB.addText(StringTable.get(54713));
                                                    }

                                                }
                                            }
                                            // In WebView mode each successful character also
                                            // pushes the caller's current text into the page
                                            // through synckeyboardinput.
                                            if ((Boolean) getConfigValue(CONFIG_KEY.IS_WEBVIEW) ) {
                                                synckeyboardinput();
                                            }
                                        }
                                        // The listener receives the placeholder for every
                                        // character key under the length limit, whether or not
                                        // DalreLiaEncrypt accepted it.
                                        if (getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT) != null) {
                                            ((SynKeyboardInput) getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT)).synKeyboardInput(StringTable.get(54713));
                                        }
                                    } else {
                                        // 加密开关关闭时的执行代码
                                    	if ((Boolean) getConfigValue(CONFIG_KEY.IS_NEED_TEXTVIEW)) {
                                            // With IS_ENCRYPT off nothing reaches DalreLiaEncrypt;
                                            // the unmasked character goes straight to the fields
                                            // and to DalreLiaEdit.
                                            dalreLiaCallBack.addText(getCipher(keyValue));
                                    	}
                                        tempPGCB.addText(getCipher(keyValue));
                                        DalreLiaEdit.synKeyboardInput(getCipher(keyValue));
                                        if (getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT) != null) {
                                            ((SynKeyboardInput) getConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT)).synKeyboardInput(StringTable.get(54713));
                                        }
                                    }
                                }
                            }
                            // In KEY_CHAOS_PRESS_KEY mode every key that reaches this branch
                            // reshuffles, even one refused by the length limit.
                            if(((Integer) getConfigValue(CONFIG_KEY.IS_REORDER)) == KEY_CHAOS_PRESS_KEY) {
                                reOrder();
                            }

                            // A shift set by the shift key lasts for one further key press in this
                            // branch.
                            if (isShift) {
                                isShift = false;
                            }
                        }
                    }
                }
            };
        }

        if (BackSpaceLongClickListener == null) {
            BackSpaceLongClickListener = new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Long-pressing backspace starts a worker that vibrates once and then posts
                    // one delete to the UI thread every 100 ms until BackSpaceTouchListener clears
                    // isLongClick on release or cancel.
                    isLongClick = true;
                    Thread thread = new Thread() {
                        public void run() {
                            try {
                                ((Vibrator) m_context
                                        .getSystemService(StringTable
                                                .get(37590)))
                                        .vibrate(new long[] { 0, 30 }, -1);

                                while (isLongClick) {

                                    DalreLiaView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Unlike the single-click path, the visible fields are
                                            // trimmed here whether or not the DalreLiaEncrypt
                                            // delete succeeded, and only when IS_ENCRYPT is on
                                            // does that delete run at all.
                                            if ((Boolean) getConfigValue(CONFIG_KEY.IS_ENCRYPT)) {
                                                deletePlantText();
                                            }
                                            if ((Boolean) getConfigValue(CONFIG_KEY.IS_NEED_TEXTVIEW)) {
                                                dalreLiaCallBack.backsapce();
                                            }
                                            tempPGCB.backsapce();
                                            
                                        }
                                    });
                                    // The 100 ms sleep sets the repeat rate: holding for one
                                    // second queues about ten deletes.
                                    Thread.sleep(100);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                    // Returning false leaves the long press unconsumed, so Android also delivers a
                    // normal click when the finger lifts, which removes one more character.
                    return false;
                }
            };
        }

        if (BackSpaceTouchListener == null) {
            BackSpaceTouchListener = new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only release and cancel matter; they end the repeat loop, and returning
                    // false lets the normal click and long-click handling go on.
                    int eventaction = event.getAction();
                    switch (eventaction) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isLongClick = false;
                        break;
                    }
                    return false;
                }
            };
        }

        if (DalreLiaTouchListener == null) {
            // The preview listener exists only when press animation or pressed images are enabled;
            // otherwise DalreLiaTouchListener stays null and bindKeys attaches no touch handling
            // to ordinary keys.
            if ((Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS_ANIM) || ((Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS))) {
                DalreLiaTouchListener = new View.OnTouchListener() {

                    private Rect rect;

					@Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The preview uses the key's visible text, not its masked tag.
                        String keyValue = null;
                        if (v instanceof Button) {
                            keyValue = (String) ((Button) v).getText();
                        } else if (v instanceof TextView) {
                            keyValue = (String) ((TextView) v).getText();
                        }
                        int eventaction = event.getAction();
                        // ANDing the raw action with its masked form leaves only the masked
                        // action, so pointer-index bits do not change the case taken.
                        int masked = eventaction & event.getActionMasked();

                        switch (masked) {
                        case MotionEvent.ACTION_DOWN:
                            // Only one tip at a time: while tipIsShow is true a new press adds
                            // nothing. The tip window is twice the key's width and height.
                            if (!tipIsShow) {
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                int tipViewWidth = v.getWidth() * 2;
                                int tipViewHeight = v.getHeight() * 2;
                                // The IS_NUMPAD test must stay first, because Number is null in
                                // numpad mode and short-circuiting keeps it from being read; tips
                                // appear only on the letter or symbol panes with animation on.
                                if (!(Boolean) getConfigValue(CONFIG_KEY.IS_NUMPAD) && !Number.isShown() && (Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS_ANIM)) {
                                    if (keyValue.length() == 1
                                            && !isContainChinese(keyValue)
                                            && keyValue.compareTo(StringTable.get(54920)) != 0) {
                                        // The tip is anchored at the key's centre in screen
                                        // coordinates.
                                        addTip(keyValue, location[0] + v.getWidth() / 2, location[1] + v.getHeight() / 2, tipViewWidth, tipViewHeight, location);
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Release removes the tip for that text; removeTip does nothing when
                            // no tip exists for it.
                            if (!(Boolean) getConfigValue(CONFIG_KEY.IS_NUMPAD)) {
                                if (keyValue.length() == 1) {
                                    if (keyValue.compareTo(StringTable.get(54920)) != 0) {
                                        if ((Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS_ANIM)) {
                                            removeTip(keyValue);
                                        }
                                    }
                                }
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        // A cancel or a second finger closes the open tip so it cannot remain
                        // after the gesture is taken away.
                        case MotionEvent.ACTION_POINTER_DOWN:
                            if (tipIsShow) {
                                removeTip(keyValue);
                            }
                            break;
                        }
                        // Returning false lets the click listener still run after the tip
                        // handling.
                        return false;
                    }
                };
            }
        }
    }

    /**
     * Frees the UICtrl resources and closes this instance's DalreLiaEncrypt input slot; the
     * keyboard should not be used afterwards.
     */
    public void uninitDalreLiaKeyBoard() {
        uictrl.destory();
        DalreLiaEncrypt.uninitInput(pgIndex);
    }

    /**
     * Builds the callback that writes to the internal editText; needTextView installs it as
     * dalreLiaCallBack while the text view is shown.
     */
    private void initPGCB() {
        insidePGCB = new DalreLiaCallBack() {
            @Override
            public void addText(String text) {
                // Null text is ignored; an empty field is appended to directly, while a non-empty
                // one is rebuilt so that text replaces the current selection.
                if (text != null) {
                    Editable mEditText = editText.getText();
                    if (mEditText != null) {
                        if (mEditText.length() > 0) {
                            // Start and end are ordered, since Android allows the selection anchor
                            // to lie after the caret.
                            int start = editText.getSelectionStart() < editText
                                    .getSelectionEnd() ? editText
                                    .getSelectionStart() : editText
                                    .getSelectionEnd();
                            int end = editText.getSelectionStart() < editText
                                    .getSelectionEnd() ? editText
                                    .getSelectionEnd() : editText
                                    .getSelectionStart();
                            // The field is reset to the table string and then gets prefix, text
                            // and suffix; for "abcd" with selection 1..3 and text "x" the appended
                            // part is "a", "x", "d", and the cursor goes to 2.
                            editText.setText(StringTable.get(54432));
                            editText.append(mEditText.subSequence(0, start)
                                    + text
                                    + mEditText.subSequence(end,
                                            mEditText.length()));
                            // The cursor advances by one, which matches the one-character text the
                            // click listener passes in.
                            editText.setSelection(start + 1);
                        } else {
                            editText.append(text);
                        }
                        if ((Boolean) getConfigValue(CONFIG_KEY.IS_WEBVIEW)) {
                            synckeyboardinput();
                        }
                    }
                }
            }

            @Override
            public void clear() {
                // Resets the internal field to a table string; the DalreLiaEncrypt content is not
                // touched here.
                editText.setText(StringTable.get(54434));
            }

            @Override
            public String getEditText() {
                return editText.getText().toString();
            }

            @Override
            public void backsapce() {
                // Deletes the selection if there is one, else the character before the caret;
                // nothing happens at position 0 with no selection.
                int start = editText.getSelectionStart() < editText
                        .getSelectionEnd() ? editText.getSelectionStart()
                        : editText.getSelectionEnd();
                int end = editText.getSelectionStart() < editText
                        .getSelectionEnd() ? editText.getSelectionEnd()
                        : editText.getSelectionStart();
                if (start == 0 && start == end) {
                    return;
                }
                Editable text = editText.getText();
                if (text != null && text.length() > 0) {
                    editText.setText(StringTable.get(54433));
                    // With a selection such as 1..3 in "abcd", "a" and "d" are appended and the
                    // caret goes to 1; with the caret at 2 and no selection, "a" and "cd" are
                    // appended and the caret goes to 1.
                    if (start != end) {
                        editText.append(text.subSequence(0, start));
                        editText.append(text.subSequence(end, text.length()));
                        editText.setSelection(start);
                    } else {
                        editText.append(text.subSequence(0, start - 1));
                        editText.append(text.subSequence(end, text.length()));
                        editText.setSelection(start - 1);
                    }
                }
                if ((Boolean) getConfigValue(CONFIG_KEY.IS_WEBVIEW)) {
                    synckeyboardinput();
                }
            }

            @Override
            public int getEndSelection() {
                // Returns the larger selection bound, so the result does not depend on which way
                // the user selected.
                return editText.getSelectionStart() < editText
                        .getSelectionEnd() ? editText.getSelectionEnd()
                        : editText.getSelectionStart();
            }

            @Override
            public int getStartSelection() {
                return editText.getSelectionStart() < editText
                        .getSelectionEnd() ? editText.getSelectionStart()
                        : editText.getSelectionEnd();
            }

            @Override
            public void moveSelectionLeft() {
                // Moves the caret one step left, collapsing any selection, and stops at the start
                // of the text.
                int index = editText.getSelectionStart();
                if (index > 0) {
                    editText.setSelection(index - 1);
                }
            }

            @Override
            public void moveSelectionRight() {
                // Moves from the selection end one step right and stops at the end of the text.
                int index = editText.getSelectionEnd();
                if (index < editText.length()) {
                    editText.setSelection(index + 1);
                }
            }

            @Override
            public void showAction() {

            }

            @Override
            public void hideAction() {
            }

            @Override
            public void replaceText() {
                // Masks the whole field: it rebuilds the text as the table string followed by one
                // mask string per former character, then restores the selection, so with
                // one-character mask strings the length and caret stay the same.
                int length = editText.length();
                int sStart = editText.getSelectionStart();
                int sEnd = editText.getSelectionEnd();
                editText.setText(StringTable.get(54435));
                for (int i = 0; i != length; i++) {
                    editText.append(StringTable.get(54436));
                }
                editText.setSelection(sStart, sEnd);

            }

            @Override
            public void setCursorSelection(int index, int end) {
                editText.setSelection(index, end);
            }

            @Override
            public void setCursorSelection(int index) {
                editText.setSelection(index);
            }
        };
    }

    /**
     * Adds msg to DalreLiaEncrypt at the current display selection; a return of 0 means success,
     * so the display and the stored text must share positions.
     */
    private boolean addPlantText(final String msg) {
        int start = dalreLiaCallBack.getStartSelection();
        int end = dalreLiaCallBack.getEndSelection();
        return (DalreLiaEncrypt.addText(pgIndex, msg, start, end) == 0);
    }

    /**
     * Deletes in DalreLiaEncrypt at the selection shifted one left; for example a caret at 3 sends
     * 2..2, a selection 1..3 sends 0..2, and a caret at 0 sends 0..0.
     */
    private boolean deletePlantText() {
        int start = dalreLiaCallBack.getStartSelection();
        int end = dalreLiaCallBack.getEndSelection();
        return (DalreLiaEncrypt.deleteText(pgIndex, start > 0 ? start - 1
                : start, end > 0 ? end - 1 : end) == 0);
    }

    /**
     * Builds the whole view once: it loads the layout for the orientation and IS_NUMPAD, finds the
     * panes by tag, labels function keys by KEYBOARD_TYPE, creates the internal EditText, then
     * runs initListener and bindKeys. A second call does nothing because DalreLiaView is already
     * set.
     */
    private void initDalreLiaShow() {
        if (DalreLiaView == null) {
            // UICtrl receives the context and this keyboard, and both inflates the layout and
            // loads the images used by changeCaps and changeLetter.
            uictrl = UICtrl.getInstance(m_context, this);
            // Orientation is read once here, so a rotation after construction does not reload the
            // layout.
            if (m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                DalreLiaView = (LinearLayout) uictrl.toViewInAssets((Boolean) getConfigValue(CONFIG_KEY.IS_NUMPAD) ? StringTable.get(111501) : StringTable.get(111502), (Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS));
            } else {

                DalreLiaView = (LinearLayout) uictrl.toViewInAssets((Boolean) getConfigValue(CONFIG_KEY.IS_NUMPAD) ? StringTable.get(111503) : StringTable.get(111504), (Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS));
            }
            // The full keyboard needs all three panes; changeLinearLayout toggles them only when
            // all three were found.
            if (!(Boolean) getConfigValue(CONFIG_KEY.IS_NUMPAD)) {
                Letter = (LinearLayout) DalreLiaView.findViewWithTag(StringTable.get(111506));
                Number = (LinearLayout) DalreLiaView.findViewWithTag(StringTable.get(111505));
                Special = (LinearLayout) DalreLiaView.findViewWithTag(StringTable.get(111507));
            } else {
                // NUMPAD_TYPE picks which numpad sub-layout to show: the pay and ID types leave
                // isPriceNumber false, and any other value picks the third layout and sets it
                // true.
                if (((Integer) getConfigValue(CONFIG_KEY.NUMPAD_TYPE)) == DalreLiaEdit.NUMPAD_TYPE_PAY) {
                    Numpad = (LinearLayout) DalreLiaView.findViewWithTag(StringTable.get(111505));
                    Numpad.setVisibility(View.VISIBLE);
                    isPriceNumber = false;

                } else if (((Integer) getConfigValue(CONFIG_KEY.NUMPAD_TYPE)) == DalreLiaEdit.NUMPAD_TYPE_ID) {
                    Numpad = (LinearLayout) DalreLiaView.findViewWithTag(StringTable.get(111508));
                    Numpad.setVisibility(View.VISIBLE);
                    isPriceNumber = false;
                } else {
                    Numpad = (LinearLayout) DalreLiaView.findViewWithTag(StringTable.get(111509));
                    Numpad.setVisibility(View.VISIBLE);
                    isPriceNumber = true;

                }

                // The ID numpad shows its changeable-button row only when IS_SHOW_CHANGEBTN is
                // true; every other numpad type hides it with INVISIBLE, which keeps its space in
                // the layout.
                LinearLayout LinearLayoutChangeableBtn = (LinearLayout) DalreLiaView.findViewWithTag(StringTable.get(111510));
                if (LinearLayoutChangeableBtn != null) {
                    if (((Integer) getConfigValue(CONFIG_KEY.NUMPAD_TYPE)) == DalreLiaEdit.NUMPAD_TYPE_ID) {
                        if ((Boolean) getConfigValue(CONFIG_KEY.IS_SHOW_CHANGEBTN)) {
                            LinearLayoutChangeableBtn.setVisibility(View.VISIBLE);
                        } else {
                            LinearLayoutChangeableBtn.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        LinearLayoutChangeableBtn.setVisibility(View.INVISIBLE);
                    }
                }

            }

            // 初始化字母
            if (Letter != null) {

                // The label of this letter-pane key depends on KEYBOARD_TYPE; three known types
                // each get their own table string and any other value gets a fourth.
                PGButton LB1 = (PGButton) Letter.findViewWithTag(StringTable.get(111519));
                if (LB1 != null) {
                    if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) == DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN) {
                        LB1.setText(StringTable.get(111516));
                        LB1.setContentDescription(StringTable.get(111516));
                    } else if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) == DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI) {
                        LB1.setText(StringTable.get(111515));
                        LB1.setContentDescription(StringTable.get(111515));
                    } else if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) == DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI) {
                        LB1.setText(StringTable.get(111513));
                        LB1.setContentDescription(StringTable.get(111513));
                    } else {
                        LB1.setText(StringTable.get(111514));
                        LB1.setContentDescription(StringTable.get(111514));
                    }
                }

                PGButton LB2 = (PGButton) Letter.findViewWithTag(StringTable.get(111512));
                PGButton LTAB = (PGButton) Letter.findViewWithTag(StringTable.get(111511));
                if (LB2 != null) {
                    // Both keys get one table string for types outside the three known ones and
                    // another for those three.
                    if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI) {
                        LB2.setText(StringTable.get(111517));
                        LB2.setContentDescription(StringTable.get(111517));
                    } else {
                        LB2.setText(StringTable.get(111518));
                        LB2.setContentDescription(StringTable.get(111518));
                    }
                }
                if (LTAB != null) {
                    if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI) {
                        LTAB.setText(StringTable.get(111517));
                        LTAB.setContentDescription(StringTable.get(111517));
                    } else {
                        LTAB.setText(StringTable.get(111518));
                        LTAB.setContentDescription(StringTable.get(111518));
                    }
                }
            }

            // 初始化数字
            if (Number != null) {

                // The number pane's function keys follow the same KEYBOARD_TYPE rules; each is
                // labelled only when the layout has it.
                PGButton TQB = (PGButton) Number.findViewWithTag(StringTable.get(111522));
                PGButton TYB = (PGButton) Number.findViewWithTag(StringTable.get(111523));
                PGButton TZB = (PGButton) Number.findViewWithTag(StringTable.get(111521));

                if (TQB != null) {
                    if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI) {
                        TQB.setText(StringTable.get(111524));
                        TQB.setContentDescription(StringTable.get(111524));
                    } else {
                        TQB.setText(StringTable.get(111525));
                        TQB.setContentDescription(StringTable.get(111525));
                    }
                }
                if (TYB != null) {
                    // For types other than the first two, FANTI gets its own label and all
                    // remaining types share another; the first two share a third.
                    if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI) {
                        if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) == DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI) {
                            TYB.setText(StringTable.get(111526));
                            TYB.setContentDescription(StringTable.get(111526));
                        } else {
                            TYB.setText(StringTable.get(111527));
                            TYB.setContentDescription(StringTable.get(111527));
                        }
                    } else {
                        TYB.setText(StringTable.get(111528));
                        TYB.setContentDescription(StringTable.get(111528));
                    }
                }
                if (TZB != null) {
                    if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI) {
                        TZB.setText(StringTable.get(111517));
                        TZB.setContentDescription(StringTable.get(111517));
                    } else {
                        TZB.setText(StringTable.get(111518));
                        TZB.setContentDescription(StringTable.get(111518));
                    }
                }

                PGButton FHB = (PGButton) Number.findViewWithTag(StringTable.get(111520));
                if (FHB != null) {
                    if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) == DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN) {
                        FHB.setText(StringTable.get(111516));
                        FHB.setContentDescription(StringTable.get(111516));
                    } else if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) == DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI) {
                        FHB.setText(StringTable.get(111515));
                        FHB.setContentDescription(StringTable.get(111515));
                    } else if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) == DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI) {
                        FHB.setText(StringTable.get(111513));
                        FHB.setContentDescription(StringTable.get(111513));
                    } else {
                        FHB.setText(StringTable.get(111514));
                        FHB.setContentDescription(StringTable.get(111514));
                    }
                }
            }

            // 初始化符号
            if (Special != null) {

                PGButton L2B = (PGButton) Special.findViewWithTag(StringTable.get(111512));
                PGButton LXK = (PGButton) Special.findViewWithTag(StringTable.get(111511));
                if (L2B != null) {
                    if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI) {
                        L2B.setText(StringTable.get(111517));
                        L2B.setContentDescription(StringTable.get(111517));
                    } else {
                        L2B.setText(StringTable.get(111518));
                        L2B.setContentDescription(StringTable.get(111518));
                    }
                }
                if (LXK != null) {
                    if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI) {
                        LXK.setText(StringTable.get(111517));
                        LXK.setContentDescription(StringTable.get(111517));
                    } else {
                        LXK.setText(StringTable.get(111518));
                        LXK.setContentDescription(StringTable.get(111518));
                    }
                }
            }

            // 初始化数字键盘
            if (Numpad != null) {

                // In numpad mode the function keys are searched in the whole view, since Numpad is
                // only one child of it.
                PGButton FHB = (PGButton) DalreLiaView.findViewWithTag(StringTable.get(111520));
                if (FHB != null) {
                    if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) == DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN) {
                        FHB.setText(StringTable.get(111516));
                        FHB.setContentDescription(StringTable.get(111516));
                    } else if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) == DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI) {
                        FHB.setText(StringTable.get(111515));
                        FHB.setContentDescription(StringTable.get(111515));
                    } else if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) == DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI) {
                        FHB.setText(StringTable.get(111513));
                        FHB.setContentDescription(StringTable.get(111513));
                    } else {
                        FHB.setText(StringTable.get(111514));
                        FHB.setContentDescription(StringTable.get(111514));
                    }
                }
                PGButton TZB = (PGButton) DalreLiaView.findViewWithTag(StringTable.get(111521));
                if (TZB != null) {
                    if ((Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_JIANTI
                            && (Integer) getConfigValue(CONFIG_KEY.KEYBOARD_TYPE) != DalreLiaEdit.KEYBOARD_TYPE_DONGGUAN_FANTI) {
                        TZB.setText(StringTable.get(111517));
                        TZB.setContentDescription(StringTable.get(111517));
                    } else {
                        TZB.setText(StringTable.get(111518));
                        TZB.setContentDescription(StringTable.get(111518));
                    }
                }
            }

            // The internal EditText is created here but mounted only when needTextView(true) is
            // called.
            editText = new EditText(m_context);
            editText.setGravity(Gravity.NO_GRAVITY);
            // Long-press is turned off so that no selection or paste menu opens on the internal
            // field.
            editText.setLongClickable(false);
            // initListener must precede bindKeys, which copies the listener fields onto the keys.
            initListener();
            bindKeys(DalreLiaView);
            // When DalreLiaVerify reports a failed check, showTest puts a banner at the top of the
            // keyboard.
            if (!DalreLiaVerify.getInstance().getVerify()) {
                showTest();
            }

            DalreLiaView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_OUTSIDE arrives because show sets FLAG_WATCH_OUTSIDE_TOUCH; the
                    // keyboard closes only if IS_WATCH_OUTSIDE is on and the touch falls outside
                    // the bound edit field.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        if ((Boolean) getConfigValue(CONFIG_KEY.IS_WATCH_OUTSIDE)) {
                            if (isShouldHideInput(et, event)) {
                                dismiss();
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Returns true when the table pattern finds a match anywhere in str; the pattern is compiled
     * again on every call.
     */
    private boolean isContainChinese(String str) {
        Pattern pattern = Pattern.compile(StringTable.get(111531));
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * Adds a full-width centred white text line as child 0, above all keys; calling it twice adds
     * two banners.
     */
    @SuppressLint("NewApi")
    public void showTest() {
        TextView label = new TextView(m_context);
        label.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setText(StringTable.get(111641));
        label.setTextColor(Color.WHITE);
        label.setTextSize(20);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        DalreLiaView.addView(label, 0);
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its rectangle; a
     * touch on the edge counts as outside, so with left 100 and width 200 a raw x of 300 gives
     * true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Keys of the config map; setConfigValue checks the value type for the boolean, integer,
     * listener and string groups and stores anything for the rest.
     */
    public enum CONFIG_KEY {
        SYN_KEYBOARD_INPUT,
        IS_WEBVIEW,
        IS_PASSWORD_NEED_SHOW,
        IS_CLIP,
        IS_ENCRYPT,
        IS_BUTTON_NEED_PRESS,
        IS_NUMPAD,
        IS_WATCH_OUTSIDE,
        IS_REORDER,
        MAX_LENGTH,
        KEYBOARD_SHOW_ACTION,
        KEYBOARD_HIDE_ACTION,
        INPUT_REGEX,
        MATCH_REGEX,
        CIPHER_KEY,
        PUBLIC_KEY,
        ECC_KEY,
        IS_NEED_TEXTVIEW,
        IS_BUTTON_NEED_PRESS_ANIM,
        PUBKEY_API,
        PUBKEY_CORE,
        IVPARM,
        TIME,
        RAND_KEY,
        KEYBOARD_FINISH_ACTION,
        NUMPAD_TYPE,
        IS_PLAINTEXT,
        IS_SHOW_CHANGEBTN,
        KEYBOARD_TYPE
    }

    /**
     * Ordering modes compared against IS_REORDER. Left at 0, KEY_NONE_CHAOS means no shuffling, 1
     * shuffles on construction and on show, 2 after each character key, and 4 through reOrder2 on
     * construction and on the first pane switch.
     */
    public static int KEY_NONE_CHAOS;// 没有按键乱序
    public static int KEY_CHAOS_SWITCH_VIEW = 1;// KeyBoard
                                            // 每次显示的时候重新乱序
    public static int KEY_CHAOS_PRESS_KEY = 2;// 每次按键之后重新乱序

    static final int COUNTS = 0;
    static final long DURATION = 0;
    public static int ENCRYPT_ONE;
    public static int ENCRYPT_TWO;
    public static int ENCRYPT_THREE;
    /**
     * show tests IS_REORDER with a bitwise AND against 1, so 1 and 3 reshuffle Numpad there, while
     * 2 and 4 do not.
     */
    public static int KEY_CHAOS_SWITCH_Number = 4;
    private boolean bool = false;

    /**
     * Call order matters: pgIndex and the mask key are set first, defaults come before caller
     * config, the view is built only after config is final, the initial shuffle needs the built
     * panes, and the DalreLiaEncrypt input slot is opened last with the final regexes.
     */
    public DalreLiaKeyBoard(Context context, DalreLiaEdit _et, DalreLiaCallBack _dalreLiaCallBack,
            HashMap<CONFIG_KEY, Object> config) {
        et = _et;
        // pgIndex already holds a table prefix, and adding the hash code makes a per-instance
        // handle string.
        pgIndex += hashCode();
        // Registers the process-wide randKey with DalreLiaEncrypt under this handle, so it can
        // read the masked characters that getCipher produced.
        DalreLiaEncrypt.intKey(pgIndex, randKey);
        m_context = context;
        DalreLiaVerify pgVerify = DalreLiaVerify.getInstance();
        pgVerify.verify(m_context);
        dalreLiaCallBack = _dalreLiaCallBack;
        tempPGCB = _dalreLiaCallBack;
        initConfig();
        isopentalkback = isAccessibilityEnabled(m_context);
        // Caller values pass the same type checks as later setConfigValue calls; a null or wrongly
        // typed value keeps the default.
        setConfigValue(config);
        initDalreLiaShow();
        // The full keyboard can start in mode 1 (reOrder) or 4 (reOrder2); numpad mode shuffles at
        // construction only in mode 1.
        if (!(Boolean) getConfigValue(CONFIG_KEY.IS_NUMPAD)) {
            if ((Integer) getConfigValue(CONFIG_KEY.IS_REORDER) == DalreLiaKeyBoard.KEY_CHAOS_SWITCH_VIEW) {
                reOrder();
            }
            if ((Integer) getConfigValue(CONFIG_KEY.IS_REORDER) == DalreLiaKeyBoard.KEY_CHAOS_SWITCH_Number) {
                reOrder2();
            }
        } else {
            if ((Integer) getConfigValue(CONFIG_KEY.IS_REORDER) == DalreLiaKeyBoard.KEY_CHAOS_SWITCH_VIEW) {
                reOrder();
            }
        }
        String regex_input = (String) getConfigValue(CONFIG_KEY.INPUT_REGEX);
        String regex_match = (String) getConfigValue(CONFIG_KEY.MATCH_REGEX);
        DalreLiaEncrypt.initInput(pgIndex, randKey, regex_input, regex_match);
    }

    /**
     * Process-wide throttle: it returns true while under 500 ms have passed since the last call
     * that returned false, and only false answers move the timestamp; calls at 0, 300 and 600 ms
     * give false, true, false.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime2 < 500) {
            return true;
        }
        lastClickTime2 = time;
        return false;
    }

    private static long lastClickTime2;

    /**
     * Returns true when at least one second has passed since the previous call; unlike isFastClick
     * it records every call.
     */
    public static boolean isMultiClick() {
        long time = System.currentTimeMillis();
        boolean flag = time - lastClickTime >= 1000;
        lastClickTime = time;
        return flag;
    }

    private static boolean m_bscreenprotect;

    /**
     * Static, so it controls FLAG_SECURE for every keyboard shown after the call, not just one
     * instance.
     */
    public static void setNO_OFF(boolean _isscreenprotect){
        m_bscreenprotect = _isscreenprotect;
    }

    /**
     * True only when the system accessibility manager is enabled and a screen-reader service is
     * both installed and switched on.
     */
    public static boolean isAccessibilityEnabled(Context context) throws RuntimeException {
        if (context == null) {
            return false;
        }
        AccessibilityManager accessibility = (AccessibilityManager) context.getSystemService(StringTable.get(111529));
        boolean accessibilityEnabled = accessibility.isEnabled();
        boolean explorationEnabled = isScreenReaderActive(context);

        return accessibilityEnabled && explorationEnabled;
    }

    /**
     * Splits the colon-separated secure setting and compares each entry with service, ignoring
     * case; a missing setting gives false.
     */
    private static boolean isAccessibilitySettingsOn(Context mContext, String service) {
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        String settingValue = Settings.Secure.getString(
                mContext.getApplicationContext().getContentResolver(),
                StringTable.get(111530));
        if (settingValue != null) {
            mStringColonSplitter.setString(settingValue);
            while (mStringColonSplitter.hasNext()) {
                String accessibilityService = mStringColonSplitter.next();

                if (accessibilityService.equalsIgnoreCase(service)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Finds every service answering the screen-reader intent and checks each one's
     * package-plus-class name against the enabled list.
     */
    private static boolean isScreenReaderActive(Context context) {
        final String INTENT_ACTION = StringTable.get(111532);
        final String INTENT_CATEGORY = StringTable.get(111533);
        Intent screenReaderIntent = new Intent(INTENT_ACTION);
        screenReaderIntent.addCategory(INTENT_CATEGORY);
        boolean isScreenReaderPresent = false;
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> screenReaders = packageManager.queryIntentServices(screenReaderIntent, 0);
        if (screenReaders != null && screenReaders.size() > 0) {
            for (ResolveInfo info : screenReaders) {
                // The non-short-circuit OR checks every candidate; the result is true if any one
                // of them is enabled.
                isScreenReaderPresent = isScreenReaderPresent | isAccessibilitySettingsOn(context, info.serviceInfo.packageName
                        + StringTable.get(111534) + info.serviceInfo.name);
            }
        }

        return isScreenReaderPresent;
    }

    /**
     * Pushes the caller's current text into m_webview by loading a URL built from table strings,
     * m_strid and that text; it runs on the UI thread as WebView requires, and m_webview must be
     * set before WebView mode is used.
     */
    public void synckeyboardinput() {
        ((Activity) m_context).runOnUiThread(new Runnable() {
            public void run() {
                if ((Boolean) getConfigValue(CONFIG_KEY.IS_WEBVIEW)) {
                    editText.getText().toString();
                    if (SaveCiphertext != null) {
                        SaveCiphertext.length();
                    }
                    ((Boolean) getConfigValue(CONFIG_KEY.IS_NEED_TEXTVIEW)).booleanValue();
                    String str = tempPGCB.getEditText();
                    m_webview.loadUrl(StringTable.get(54429) + m_strid + StringTable.get(54430) + str + StringTable.get(54431));
                }
            }
        });
    }

    /**
     * Public so the host can set the page and element id used by synckeyboardinput; show holds the
     * placeholder text that getPlain slices.
     */
    public WebView m_webview;
    public String m_strid = StringTable.get(111351);
    public String show = StringTable.get(111352);

    /**
     * Shows a non-focusable, non-touchable preview window above a key, so it never takes input
     * from the keys below it.
     */
    public void addTip(String keyValue, int locateX, int locateY, int w, int h, int[] location) {
        WindowManager wm = (WindowManager) m_context.getSystemService(StringTable.get(111628));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.RGBA_8888);
        int screenWidth = ((Activity) m_context).getWindowManager().getDefaultDisplay().getWidth();
        Double widthRatio = (double) w / (double) screenWidth;
        int fontsize = 0;
        // Font size depends on tip width relative to the screen; for example w = 240 on a
        // 1080-wide screen gives a ratio of about 0.22, just outside the first range, so fontsize
        // = 7 * 240 / 4 = 420.
        if (widthRatio > 0.22 && widthRatio < 0.31) {
            fontsize = 4 * w / 3;
        } else {
            fontsize = 7 * w / 4;
        }
        Double tipViewWidth = (double) w;
        String imagename = null;
        Double xRatio = (double) locateX / screenWidth;
        // Keys near the left or right screen edge get edge-specific background images; a mid-width
        // tip with width ratio 0.22 to 0.28 is narrowed to 94 percent, for example 240 becomes
        // 225.
        if (xRatio > 0 && xRatio < 0.09) {
            imagename = StringTable.get(111624);
        } else if (xRatio > 0.9 && xRatio < 1) {
            imagename = StringTable.get(111625);
        } else if (widthRatio > 0.22 && widthRatio < 0.28) {
            w = (int) (tipViewWidth * 0.94);
            imagename = StringTable.get(111626);
        } else {
            imagename = StringTable.get(111627);
        }

        View view = new TipView(m_context, keyValue, w, fontsize, imagename, location);
        // Stored under the key text; a second tip for the same text would replace the map entry,
        // and only the newest view could then be removed.
        tips.put(keyValue, view);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        view.measure(0, 0);
        // Centres the tip on locateX and puts its bottom edge 2 px below locateY, the key's
        // centre.
        lp.x = locateX - view.getMeasuredWidth() / 2;
        lp.y = locateY - view.getMeasuredHeight() + 2;

        lp.windowAnimations = android.R.style.Animation_Dialog;
        wm.addView(view, lp);
        tipIsShow = !tipIsShow;
    }

    /**
     * Removes the tip for keyValue if one is open and flips tipIsShow back; missing tips are
     * ignored, which lets callers sweep all of strTip safely.
     */
    public void removeTip(String keyValue) {
        WindowManager wm = (WindowManager) m_context.getSystemService(StringTable.get(111639));
        View view = tips.get(keyValue);
        if (view != null) {
            wm.removeView(view);
            tips.remove(keyValue);
            tipIsShow = !tipIsShow;
        }
    }

    /**
     * Reports false until the view exists, then the flag kept by show and dismiss.
     */
    public boolean isShowing() {
        if (DalreLiaView != null) {
            return isShowing;
        } else {
            return false;
        }
    }

    /**
     * Restores the text-view flag; the ciphertext is not read back, and SaveCiphertext is cleared
     * only when the saved value is empty or missing.
     */
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle savestate = (Bundle) state;
            needTextView = savestate.getBoolean(StringTable.get(111635));
            if ((Boolean) getConfigValue(CONFIG_KEY.IS_ENCRYPT)) {
                String savedCiphertext = savestate.getString(StringTable.get(111636));
                if (savedCiphertext == null || savedCiphertext.length() <= 0) {
                    SaveCiphertext = null;
                }
            }
        }
    }

    /**
     * Saves the text-view flag and, when encryption is on, the SaveCiphertext value.
     */
    public Parcelable onSaveInstanceState() {
        Bundle savestate = new Bundle();
        savestate.putBoolean(StringTable.get(111637), needTextView);
        if ((Boolean) getConfigValue(CONFIG_KEY.IS_ENCRYPT)) {
            savestate.putString(StringTable.get(111638), SaveCiphertext);
        }
        return savestate;
    }

    /**
     * With MATCH_REGEX equal to the table string everything passes; with encryption off the
     * visible text is matched, and with it on DalreLiaEncrypt decides, where non-zero means a
     * match.
     */
    public boolean checkMatch() {

        String tmp = null;
        if (((String) getConfigValue(CONFIG_KEY.MATCH_REGEX)).equals(StringTable.get(111629))) {
            return true;
        } else {
            if (!(Boolean) getConfigValue(CONFIG_KEY.IS_ENCRYPT)) {
                tmp = dalreLiaCallBack.getEditText();
            } else {
                return DalreLiaEncrypt.isMachReg2(pgIndex) != 0;
            }
        }
        return tmp.matches((String) getConfigValue(CONFIG_KEY.MATCH_REGEX));
    }

    /**
     * These two read the strength of the stored input through DalreLiaEncrypt under this
     * keyboard's handle.
     */
    public int[] getPassLevel() {
        return DalreLiaEncrypt.passlevel(pgIndex);
    }

    public int isWeakPassword(String input) {
        return DalreLiaEncrypt.isWeakPassword(pgIndex, input);
    }

    /**
     * Returns null for empty input or when PUBKEY_API, PUBKEY_CORE or TIME is missing; these have
     * no defaults, so the caller must set them.
     */
    public String getCiphertext() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        if (((String) getConfigValue(CONFIG_KEY.PUBKEY_API)) != null && ((String) getConfigValue(CONFIG_KEY.PUBKEY_CORE)) != null && ((String) getConfigValue(CONFIG_KEY.TIME)) != null) {
            String pubkeyapi = (String) getConfigValue(CONFIG_KEY.PUBKEY_API);
            String pubkeycore = (String) getConfigValue(CONFIG_KEY.PUBKEY_CORE);
            String time = (String) getConfigValue(CONFIG_KEY.TIME);

            return DalreLiaEncrypt.getCipher(pgIndex, pubkeyapi, pubkeycore, time);
        } else {
            return null;
        }
    }

    /**
     * Like getCiphertext but without PUBKEY_CORE; it needs only PUBKEY_API and TIME.
     */
    public String getSingleCiphertext() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        if (((String) getConfigValue(CONFIG_KEY.PUBKEY_API)) != null && ((String) getConfigValue(CONFIG_KEY.TIME)) != null) {
            String pubkeyapi = (String) getConfigValue(CONFIG_KEY.PUBKEY_API);
            String time = (String) getConfigValue(CONFIG_KEY.TIME);
            return DalreLiaEncrypt.getSingleCipher(pgIndex, pubkeyapi, time);
        } else {
            return null;
        }
    }

    /**
     * Needs CIPHER_KEY only; unlike most getters it does not return early for empty input.
     */
    public String getDESCiphertext() {
        if (((String) getConfigValue(CONFIG_KEY.CIPHER_KEY)) != null) {
            String key = (String) getConfigValue(CONFIG_KEY.CIPHER_KEY);
            return DalreLiaEncrypt.getCipherText2(pgIndex, key);
        } else {
            return null;
        }
    }

    /**
     * Returns the getSHA256 result from DalreLiaEncrypt, or null when the visible field is empty.
     */
    public String getDESPlaintext() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        return DalreLiaEncrypt.getSHA256(pgIndex);
    }

    /**
     * Each getter below returns null for empty visible input or a missing key, and otherwise asks
     * DalreLiaEncrypt for the named algorithm and output encoding under pgIndex.
     */
    public String getAESCiphertext() {

        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        if (((String) getConfigValue(CONFIG_KEY.CIPHER_KEY)) != null) {
            return DalreLiaEncrypt.getOutput(pgIndex, DalreLiaEdit.MICRODONE_ALGO_AES, DalreLiaEdit.MICRODONE_CODE_BASE64, (String) getConfigValue(CONFIG_KEY.CIPHER_KEY));
        } else {
            return null;
        }
    }

    public String getSM4Ciphertext() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        if (((String) getConfigValue(CONFIG_KEY.CIPHER_KEY)) != null) {
            return DalreLiaEncrypt.getOutput(pgIndex, DalreLiaEdit.MICRODONE_ALGO_SM4, DalreLiaEdit.MICRODONE_CODE_BASE64, (String) getConfigValue(CONFIG_KEY.CIPHER_KEY));
        } else {
            return null;
        }
    }

    /**
     * Needs no configured key; a table string is passed as the key argument.
     */
    public String getSM3Ciphertext() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        return DalreLiaEncrypt.getOutput(pgIndex, DalreLiaEdit.MICRODONE_ALGO_SM3, DalreLiaEdit.MICRODONE_CODE_HEX, StringTable.get(111634));

    }

    public String getShA256() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        return DalreLiaEncrypt.getNewSHA256(pgIndex);
    }

    public String getMd5() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        return DalreLiaEncrypt.getMd5(pgIndex);
    }
    /**
     * show must be at least as long as the getSHA256 result, or substring throws.
     */
    public void getPlain(){
    	String str=DalreLiaEncrypt.getSHA256(pgIndex);
    	if(!(Boolean)getConfigValue(CONFIG_KEY.IS_PLAINTEXT))//IS_PLAINTEXT 为 false 时置为 true，编辑框显示 getSHA256 的结果
    	{
    		setConfigValue(CONFIG_KEY.IS_PLAINTEXT, true);
    		tempPGCB.clear();
    	    tempPGCB.addText(str);
    	}
    	else{//否则置为 false，编辑框显示 show 的同长度前缀
    		setConfigValue(CONFIG_KEY.IS_PLAINTEXT, false);
    		tempPGCB.clear();
    	    tempPGCB.addText(show.substring(0, str.length()));
	    }	
    	
    }

    /**
     * Returns -1 until the first show has measured the view.
     */
    public int getHeight_value() {
        return height_value;
    }

    public String getRSACiphertext() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        if (((String) getConfigValue(CONFIG_KEY.PUBLIC_KEY)) != null) {
            return DalreLiaEncrypt.getOutput(pgIndex, DalreLiaEdit.MICRODONE_ALGO_RSA, DalreLiaEdit.MICRODONE_CODE_HEX, (String) getConfigValue(CONFIG_KEY.PUBLIC_KEY));
        } else {
            return null;
        }
    }

    /**
     * Needs both CIPHER_KEY and PUBLIC_KEY; either one missing gives null.
     */
    public String getRSAAESCiphertext() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        if (((String) getConfigValue(CONFIG_KEY.CIPHER_KEY)) != null) {
            if (((String) getConfigValue(CONFIG_KEY.PUBLIC_KEY)) != null) {
                return DalreLiaEncrypt.getRSAAESOutput(pgIndex, (String) getConfigValue(CONFIG_KEY.CIPHER_KEY), (String) getConfigValue(CONFIG_KEY.PUBLIC_KEY));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public String getSM2Ciphertext() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        if (((String) getConfigValue(CONFIG_KEY.ECC_KEY)) != null) {
            return DalreLiaEncrypt.getOutput(pgIndex, DalreLiaEdit.MICRODONE_ALGO_SM2, DalreLiaEdit.MICRODONE_CODE_HEX, (String) getConfigValue(CONFIG_KEY.ECC_KEY));
        } else {
            return null;
        }
    }

    /**
     * Needs CIPHER_KEY, ECC_KEY and RAND_KEY; any of them missing gives null.
     */
    public String getSM2SM4Ciphertext() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        if (((String) getConfigValue(CONFIG_KEY.CIPHER_KEY)) != null) {
            if (((String) getConfigValue(CONFIG_KEY.ECC_KEY)) != null) {
                if (((String) getConfigValue(CONFIG_KEY.RAND_KEY)) != null) {
                    String randKey = (String) getConfigValue(CONFIG_KEY.RAND_KEY);
                    return DalreLiaEncrypt.getSM2SM4Output(pgIndex, (String) getConfigValue(CONFIG_KEY.CIPHER_KEY), (String) getConfigValue(CONFIG_KEY.ECC_KEY),
                            randKey);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Static and independent of any keyboard: it works on an input string passed in, and returns
     * null if any argument is null or empty. The arguments reach DalreLiaEncrypt in the order
     * input, cipherKey, eccKey, randomKey.
     */
    public static String getSM2SM4CiphertextByStr(String randomKey, String eccKey, String cipherKey, String input) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(eccKey) || TextUtils.isEmpty(cipherKey) || TextUtils.isEmpty(randomKey)) {
            return null;
        }
        return DalreLiaEncrypt.getSM2SM4OutputByStr(input, cipherKey, eccKey, randomKey);
    }

    /**
     * If a reveal timer is still running, interrupting it makes its sleep throw, so its posted
     * mask never runs; replaceText then masks the field right away.
     */
    public void stopShow() {
        if (PasswordShowThread != null && PasswordShowThread.isAlive()) {
            PasswordShowThread.interrupt();
            dalreLiaCallBack.replaceText();
        }
    }

    /**
     * Clears the DalreLiaEncrypt input and resets the internal field only when that returns 0; the
     * caller's field is left as it is.
     */
    public void clear() {

        if (DalreLiaEncrypt.clear(pgIndex) == 0) {
            editText.setText(StringTable.get(111632));
        }
    }

    /**
     * 判断输入是否符合正则表达式
     * 
     * @param regex
     *            正则表达式
     * @return 返回输入是否对应正则表达式
     */
    public boolean[] getRegs(String[] regex) {
        // Maps the result per regex: 0 becomes false and anything else true; for example [0, 3, 1]
        // becomes [false, true, true].
        int[] ints = DalreLiaEncrypt.getRegs(pgIndex, regex);
        boolean[] matches = new boolean[ints.length];
        for (int i = 0; i < ints.length; i++) {
            if (ints[i] == 0) {
                matches[i] = false;
            } else {
                matches[i] = true;
            }
        }
        return matches;
    }

    /**
     * Both checks treat an empty visible field as passing, and otherwise ask DalreLiaEncrypt,
     * where non-zero means true.
     */
    public boolean isMachReg2() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return true;
        }
        return (DalreLiaEncrypt.isMachReg2(pgIndex) != 0);
    }

    public boolean isSimple() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return true;
        }
        return (DalreLiaEncrypt.isSimple(pgIndex) != 0);
    }

    /**
     * Needs both CIPHER_KEY and PUBLIC_KEY, and returns null for empty input.
     */
    public String getTradeCiphertext() {
        if (dalreLiaCallBack.getEditText().length() == 0) {
            return null;
        }
        if (((String) getConfigValue(CONFIG_KEY.CIPHER_KEY)) != null) {
            if (((String) getConfigValue(CONFIG_KEY.PUBLIC_KEY)) != null) {
                return DalreLiaEncrypt.getTradCipherText(pgIndex, (String) getConfigValue(CONFIG_KEY.CIPHER_KEY), (String) getConfigValue(CONFIG_KEY.PUBLIC_KEY));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * @param height_value
     *            The height_value to set.
     */
    public void setHeight_value(int height_value) {
        // show overwrites this only while the value is below zero, so a value set here beforehand
        // is kept.
        this.height_value = height_value;
    }

    /**
     * Measures with zero specs, which Android reads as unspecified, so the result is the view's
     * natural height; 0 when not built.
     */
    public int getHeight() {

        if (DalreLiaView != null) {
            DalreLiaView.measure(0, 0);
            return DalreLiaView.getMeasuredHeight();
        } else {
            return 0;
        }
    }

    /**
     * Returns null for missing keys; callers that cast and unbox a Boolean or Integer rely on
     * initConfig having stored defaults for those keys.
     */
    public Object getConfigValue(CONFIG_KEY configKey) {
        if (configKey == null || !DalreLiaConfig.containsKey(configKey)) {
            return null;
        }
        return DalreLiaConfig.get(configKey);
    }

    /**
     * Each entry goes through the single-key setter, so invalid entries are skipped one by one
     * rather than rejecting the whole map.
     */
    public void setConfigValue(HashMap<CONFIG_KEY, Object> config) {
        for (Map.Entry<CONFIG_KEY, Object> c : config.entrySet()) {
            setConfigValue(c.getKey(), c.getValue());
        }
    }

    /**
     * Mounts or removes the internal EditText at index 0 and reroutes dalreLiaCallBack; it does
     * nothing before the view exists.
     */
    public void needTextView(boolean temp) {
        if (DalreLiaView != null) {
            // true always runs, so repeated calls rebuild the field from the caller's current
            // text; false runs only when the view is mounted.
            if (temp || needTextView != temp) {
                if (temp) {

                    if (insidePGCB == null) {
                        initPGCB();
                    }
                    dalreLiaCallBack = insidePGCB;
                    if (DalreLiaView.getChildAt(0) instanceof EditText) {
                        DalreLiaView.removeViewAt(0);
                    }
                    // TYPE_NULL keeps the system input method from opening for the internal field,
                    // so only this keyboard types into it.
                    editText.setInputType(InputType.TYPE_NULL);
                    editText.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Copies the caller's text and selection so that editing carries on at the
                    // same place.
                    editText.setText(tempPGCB.getEditText());
                    editText.setSelection(tempPGCB.getStartSelection(),
                            tempPGCB.getEndSelection());

                    // Index 0 places the field above the keys; the removal above keeps it from
                    // being added twice.
                    DalreLiaView.addView(editText, 0);

                } else {
                    if (DalreLiaView.getChildAt(0) instanceof EditText) {
                        DalreLiaView.removeViewAt(0);
                    }
                    dalreLiaCallBack = tempPGCB;

                }
                needTextView = temp;
            }

        }
    }

    /**
     * Blocks the calling thread for 200 ms, fires showAction, and adds the view as a
     * bottom-anchored window that does not take focus and that receives outside touches.
     */
    public void show() {

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        dalreLiaCallBack.showAction();

        if (DalreLiaView != null){
            // FLAG_SECURE is added when setNO_OFF(true) was called, which keeps the keyboard out
            // of screenshots and screen recording.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    (m_bscreenprotect
                            ? WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_SECURE
                            : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH),
                    PixelFormat.RGBA_8888);
            lp.windowAnimations = (Integer)DalreLiaAnimation.getAnimParam();
            lp.gravity = Gravity.BOTTOM;

            ((WindowManager) m_context.getSystemService(StringTable.get(111640))).addView(DalreLiaView, lp);
            // Measures only on the first show, while height_value is still negative.
            if (DalreLiaView != null && getHeight_value() < 0){
                DalreLiaView.measure(0, 0);
                setHeight_value(DalreLiaView.getMeasuredHeight());
            }
            isShowing = true;
            // For odd IS_REORDER values, a Numpad that is actually on screen is reshuffled on
            // every show.
            if(Numpad!=null&&((Integer) getConfigValue(CONFIG_KEY.IS_REORDER)&KEY_CHAOS_SWITCH_VIEW) != 0&& Numpad.isShown()) {
            	reOrder();
            }
            if(getConfigValue(CONFIG_KEY.KEYBOARD_SHOW_ACTION)!=null)
			{
				((doAction)getConfigValue(CONFIG_KEY.KEYBOARD_SHOW_ACTION)).doActionFunction();
			}
        }
    }

    /**
     * Sleeps 300 ms in reveal mode, closes tips, copies the internal field back to the caller, and
     * removes the window; the view must be attached, since WindowManager throws on removing a view
     * it does not hold.
     */
    public void dismiss() {

        if ((Boolean) getConfigValue(CONFIG_KEY.IS_PASSWORD_NEED_SHOW)) {
            SystemClock.sleep(300);
        }
        dalreLiaCallBack.hideAction();
        if (DalreLiaView != null) {
            // Sweeping every strTip entry closes any preview tip still open, so none is left
            // floating after the keyboard closes.
            if ((Boolean) getConfigValue(CONFIG_KEY.IS_BUTTON_NEED_PRESS_ANIM)) {
                for (int i = 0; i < strTip.length; i++) {
                    removeTip(strTip[i]);
                }

            }
            // While the internal field is shown, its text and selection replace the caller's field
            // so that the caller sees the final state.
            if (needTextView) {
                String text = insidePGCB.getEditText();
                if (text != null) {
                    tempPGCB.clear();
                    tempPGCB.addText(text);
                } else {
                    tempPGCB.clear();
                }
                tempPGCB.setCursorSelection(insidePGCB.getStartSelection(),
                        insidePGCB.getEndSelection());
            }

            ((WindowManager) m_context.getSystemService(StringTable.get(111633))).removeView(DalreLiaView);

            // The hide action runs after the window is gone and isShowing is false.
            isShowing = false;
            if(getConfigValue(CONFIG_KEY.KEYBOARD_HIDE_ACTION)!=null)
			{
				((doAction)getConfigValue(CONFIG_KEY.KEYBOARD_HIDE_ACTION)).doActionFunction();
			}

        }

    }

    public void setConfigValue(CONFIG_KEY configKey, Object configValue) {
    	// Null keys and null values are ignored, so a setting cannot be cleared back to null
    	// through this method.
    	if (configKey == null || configValue == null) {
            return;
        }
        switch (configKey) {
        case IS_WEBVIEW:
        case IS_PASSWORD_NEED_SHOW:
        case IS_CLIP:
        case IS_ENCRYPT:
        case IS_BUTTON_NEED_PRESS:
        case IS_NUMPAD:
        case IS_WATCH_OUTSIDE:
        case IS_NEED_TEXTVIEW:
        case IS_PLAINTEXT:
        case IS_BUTTON_NEED_PRESS_ANIM:
        case IS_SHOW_CHANGEBTN:
            // A boolean key given any other type is dropped silently and the previous value stays.
            if (!(configValue instanceof Boolean)) {
                return;
            }
            
            break;
        case IS_REORDER:
        case NUMPAD_TYPE:
        case MAX_LENGTH:
        case KEYBOARD_TYPE:
            // Integer keys follow the same rule; for example a Long for MAX_LENGTH is ignored.
            if (!(configValue instanceof Integer)) {
                return;
            }
            break;
        case SYN_KEYBOARD_INPUT:
            if (!(configValue instanceof SynKeyboardInput)) {
                return;
            }
            break;
        case KEYBOARD_SHOW_ACTION:
            if (!(configValue instanceof doAction)) {
                return;
            }
            break;
        case KEYBOARD_FINISH_ACTION:
            if (!(configValue instanceof finishAction)) {
                return;
            }
            break;
        // String values for these keys reach the put below unchanged.
        case INPUT_REGEX:
        case MATCH_REGEX:
            if (!(configValue instanceof String)) {
                if (((String) configValue).length() <= 0) {
                    return;
                }
            }
            break;
        case CIPHER_KEY:
        case PUBLIC_KEY:
        case ECC_KEY:
        case TIME:
            if (!(configValue instanceof String)) {
                if (((String) configValue).length() <= 0) {
                    return;
                }
            }
            break;
        default:
            break;
        }
        // Keys with no case, such as PUBKEY_API or RAND_KEY, are stored whatever their type.
        DalreLiaConfig.put(configKey, configValue);
    }

    /**
     * When IS_CLIP is false, replaces the primary clip with a table-string clip, set three times
     * in a row; with the default true it does nothing.
     */
    @SuppressLint("NewApi")
    public void cleanClip() {
        if (!(Boolean) getConfigValue(CONFIG_KEY.IS_CLIP)) {
            ClipboardManager cm = (ClipboardManager) m_context.getSystemService(StringTable.get(111630));
            ClipData Clip = ClipData.newPlainText(StringTable.get(111631), StringTable.get(111631));
            cm.setPrimaryClip(Clip);
            cm.setPrimaryClip(Clip);
            cm.setPrimaryClip(Clip);

        }
    }
}
