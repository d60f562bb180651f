/*
 * Single-method callback that receives a CharSequence of text.
 */
package com.torlelor.common.telepass.keyboard;

public interface TeleTelepassKeyBoardListener {

    void onTextChanged(CharSequence text);

}
