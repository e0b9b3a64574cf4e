package cn.dalrelia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import app.scanner.StringTable;

/**
 * Builds the keyboard's view. The vendor's layout and key images are assets that can't be had, so
 * this is a plain keyboard of ordinary views: the panels the keyboard looks up by tag (letters,
 * digits, special, the ID and price number pads, the change button row), each key a PGButton whose
 * tag is the value it types, plus a delete and a finish key. Images are plain colours.
 */
public class UICtrl {
    private static final String[] LETTER_ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final String[] DIGIT_ROWS = {"123", "456", "789", "0"};

    private final Context context;

    private UICtrl(Context context) {
        this.context = context;
    }

    public static UICtrl getInstance(Context context, DalreLiaKeyBoard keyBoard) {
        return new UICtrl(context);
    }

    public View toViewInAssets(String name, boolean isNeedPress) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.DKGRAY);
        root.addView(panel(StringTable.get(111506), LETTER_ROWS, isNeedPress, View.VISIBLE));
        root.addView(panel(StringTable.get(111505), DIGIT_ROWS, isNeedPress, View.GONE));
        root.addView(panel(StringTable.get(111507), new String[0], isNeedPress, View.GONE));
        root.addView(panel(StringTable.get(111508), DIGIT_ROWS, isNeedPress, View.GONE));
        root.addView(panel(StringTable.get(111509), DIGIT_ROWS, isNeedPress, View.GONE));
        LinearLayout change = new LinearLayout(context);
        change.setTag(StringTable.get(111510));
        root.addView(change);
        return root;
    }

    private LinearLayout panel(String tag, String[] rows, boolean isNeedPress, int visibility) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setTag(tag);
        panel.setVisibility(visibility);
        for (String row : rows) {
            LinearLayout line = new LinearLayout(context);
            for (char c : row.toCharArray()) line.addView(key(String.valueOf(c), String.valueOf(c), isNeedPress));
            panel.addView(line);
        }
        LinearLayout last = new LinearLayout(context);
        last.addView(key(StringTable.get(54701), "DEL", isNeedPress));
        last.addView(key(StringTable.get(54695), "OK", isNeedPress));
        panel.addView(last);
        return panel;
    }

    private PGButton key(String value, String label, boolean isNeedPress) {
        PGButton button = new PGButton(context, label, isNeedPress, null, false);
        button.setTag(value);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        button.setBackgroundDrawable(LoadImage(value));
        return button;
    }

    public Drawable LoadImage(String name) {
        return new ColorDrawable(Color.LTGRAY);
    }

    public Drawable LoadScaledImage(String name) {
        return new ColorDrawable(Color.GRAY);
    }

    public void destory() {
    }
}
