// Replacement for the secure keyboard vendor's callback into the edit field that it types into.
package cn.dalrelia;

public interface DalreLiaCallBack {
    void addText(String str);

    void backsapce();

    void moveSelectionLeft();

    void moveSelectionRight();

    int getStartSelection();

    int getEndSelection();

    String getEditText();

    void clear();

    void setCursorSelection(int start, int end);

    void setCursorSelection(int end);

    void showAction();

    void hideAction();

    void replaceText();
}
