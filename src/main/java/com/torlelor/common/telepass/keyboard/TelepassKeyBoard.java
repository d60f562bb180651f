/*
 * An on-screen numeric keypad that inflates its own layout and turns each button press into a
 * token string applied to a target EditText. Short taps on buttons 0 to 9 give digits, a long
 * press on 0 gives "+", back deletes one character before the cursor, a long press on back clears
 * the field, and done hides the keypad. Presses do nothing until setEditText supplies the target,
 * though setText can also be called directly with any EditText.
 */
package com.torlelor.common.telepass.keyboard;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torlelor.common.R;

public class TelepassKeyBoard extends LinearLayout {

    /**
     * Target for key presses; null until setEditText is called, and while null every press is
     * dropped by clicked.
     */
    private EditText editText;

    public TelepassKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    private void clicked(CharSequence s) {
        if (editText != null) {
            setText(s, editText);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates into this layout itself, so each findViewById below resolves among the keypad's
        // own child views.
        inflate(context, R.layout.telepass_keyboard_view, this);

        // A no-op listener still makes the view clickable, so taps on it are absorbed and do
        // nothing.
        findViewById(R.id.centerize1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        //0
        findViewById(R.id.buy_Button0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked("0");
            }
        });

        //+
        findViewById(R.id.buy_Button0).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clicked("+");
                // Returning true consumes the long press, so the short-click listener does not
                // also add a 0.
                return true;
            }
        });
        //1
        findViewById(R.id.buy_Button1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked("1");
            }
        });
        //2
        findViewById(R.id.buy_Button2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked("2");
            }
        });
        //3
        findViewById(R.id.buy_Button3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked("3");
            }
        });
        //4
        findViewById(R.id.buy_Button4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked("4");
            }
        });
        //5
        findViewById(R.id.buy_Button5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked("5");
            }
        });
        //6
        findViewById(R.id.buy_Button6).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked("6");
            }
        });
        //7
        findViewById(R.id.buy_Button7).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked("7");
            }
        });

        //8
        findViewById(R.id.buy_Button8).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked("8");
            }
        });

        //9
        findViewById(R.id.buy_Button9).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked("9");
            }
        });

        //done
        findViewById(R.id.buy_Buttondone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked("done");
            }
        });

        //back
        findViewById(R.id.buy_Buttonback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked("-");
            }
        });

        //back
        findViewById(R.id.buy_Buttonback).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clicked("--");
                // Consumed as with 0, so only the clear runs and no single-character delete
                // follows it.
                return true;
            }
        });

    }

    public void showKeyboard() {
        this.setVisibility(VISIBLE);
    }

    public void hideKeyboard() {
        this.setVisibility(GONE);
    }

    /**
     * Applies one token to edittext. Tokens are matched with equals against String literals, so s
     * must be a String for "done", "-" and "--" to be recognised; anything else is appended as
     * text.
     */
    public void setText(CharSequence s, EditText edittext) {
        if (s.equals("done")) {
            // Same effect as hideKeyboard; the text is left unchanged.
            this.setVisibility(GONE);
        } else if (s.equals("-")) {
            // Deletes only when there is text and the cursor is past the start, e.g. "123" with
            // the cursor at 2 becomes "13" with the cursor at 1; with a selection, only the
            // character before its start is removed.
            if (edittext.getText().length() > 0 && edittext.getSelectionStart() > 0) {
                int index = edittext.getSelectionStart();
                Editable editable = edittext.getText();
                edittext.setText(editable.delete(index - 1, index));
                edittext.setSelection(index - 1);
            }
        } else {
            if (s.equals("--")) {
                edittext.setText("");
                edittext.setSelection(0);
            } else {
                // Appends at the end whatever the cursor position, then moves the cursor to the
                // end.
                edittext.setText(edittext.getText().toString() + s);
                edittext.setSelection(edittext.getText().length());
            }
        }
    }
}
