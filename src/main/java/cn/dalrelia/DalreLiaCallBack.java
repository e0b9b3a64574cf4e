package cn.dalrelia;

/**
 * The keyboard's view of the text field it types into: DalreLiaKeyBoard builds one over its own
 * EditText and hands on to the one the field gave it.
 */
public interface DalreLiaCallBack {
    void addText(String text);

    void clear();

    String getEditText();

    void backsapce();

    int getEndSelection();

    int getStartSelection();

    void moveSelectionLeft();

    void moveSelectionRight();

    void showAction();

    void hideAction();

    void replaceText();

    void setCursorSelection(int index, int end);

    void setCursorSelection(int index);
}
