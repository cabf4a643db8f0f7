// Replacement for the secure keyboard vendor's key listener: told of every key press, with the
// masked key ("*") for a character and "backspace" for a deletion.
package cn.dalrelia;

public interface SynKeyboardInput {
    void a(String key);
}
