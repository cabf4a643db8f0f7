// Replacement for the secure keyboard vendor's show/hide hook: run when the keyboard is shown or
// hidden.
package cn.dalrelia;

public interface doAction {
    void onAction();
}
