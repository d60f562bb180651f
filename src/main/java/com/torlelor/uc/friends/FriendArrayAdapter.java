/*
 * Feeds a list view with two kinds of Friend rows. A friend row shows the email and status with a
 * delete button. An invite row, used when the email is null or empty, holds an email field and an
 * invite button. Presses go to an optional FriendArrayAdapterDelegate. Tags link the views: the
 * invite button holds its EditText, the EditText holds its button and row position, and the delete
 * button holds its Friend. Because the invite row is rebuilt on each getView, the focus listener
 * records which field had focus and when, so a rebuilt row can take focus back.
 */
package com.torlelor.uc.friends;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.R;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.utils.Functions;

import java.util.List;

/**
 * Core-data adapter class to show the friends.
 * A friend object may be a "dummy" object to permit the user to write his/her friend email and invite him/her.
 */

public class FriendArrayAdapter extends ArrayAdapter<Friend> {

    private Context context;
    public FriendArrayAdapterDelegate delegate;

    /**
     * Time of the last focus gain; starting at 0 means no focus is restored until a field has
     * gained focus.
     */
    private long lastTextEditRequestFocusTimestamp = 0;
    private EditText lastFocusTextfield = null;

    /**
     * Window in milliseconds within which a rebuilt invite row takes focus back.
     */
    private static final long FOCUS_TIME_DIFFERENCE_LIMIT = 2500; //2.5 seconds

    public FriendArrayAdapter(Context context) {
        // The built-in layout id only satisfies the superclass; getView inflates its own layouts
        // instead.
        super(context, android.R.layout.simple_list_item_2);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }


    private class EditTextCustomTag{
        public Button referenceButton;
        public int index;

        public EditTextCustomTag(Button referenceButton, int index){
            this.referenceButton = referenceButton;
            this.index = index;
        }
    }

    private class FriendTextWatcher implements TextWatcher{

        private EditText view;
        private FriendTextWatcher(EditText ownerView){ view = ownerView; }

        private void updateUI(){
            // The tag set in getView supplies the invite button, which is enabled only while the
            // text is a valid email.
            EditTextCustomTag refBut = (EditTextCustomTag)view.getTag();
            if (Utils.isEmailValid(view.getText().toString()))
                refBut.referenceButton.setEnabled(true);
            else
                refBut.referenceButton.setEnabled(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {updateUI();}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {updateUI();}
        @Override
        public void afterTextChanged(Editable s) {updateUI();}
    }



    /**
     * Each listener is shared by all rows and finds its target through the clicked view's tag, so
     * one instance serves every row.
     */
    private View.OnClickListener deleteClickListener =  new SingleClickListener(1000) {
        @Override
        public void onSingleClick(View view) {
            if (delegate != null)
                delegate.deleteButtonPressed((Friend) view.getTag());
        }
    };

    private View.OnClickListener inviteClickListener = new SingleClickListener(1000){
        @Override
        public void onSingleClick(View view) {
            // The invite button's tag is its EditText; concatenating with an empty string turns
            // the field content into a String.
            if (delegate != null)
                delegate.invitebuttonPressed(""+((EditText)view.getTag()).getText());
        }
    };

    private View.OnFocusChangeListener focuschangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            MessageUtility.inlineDebug("FRIENDS", "focus: "+hasFocus);
            if (hasFocus){
                // Recorded for getView, which compares this field's tagged position with the row
                // being built.
                lastFocusTextfield = (EditText)v;
                lastTextEditRequestFocusTimestamp = System.currentTimeMillis();
            }else {
                EditText viewLostFocus = lastFocusTextfield;
            }
        }
    };

    private TextView.OnEditorActionListener editActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Masking keeps only the action bits, so only a Done action sends the typed text as an
            // invitation.
            int mask = actionId & EditorInfo.IME_MASK_ACTION;
            if (mask == EditorInfo.IME_ACTION_DONE){
                if (delegate != null)
                    delegate.invitebuttonPressed(""+textView.getText());
            }
            // Returning true consumes every editor action, including those other than Done.
            return true;
        }
    };

    private final LayoutInflater mInflater;

    static class FriendViewHolder{
        TextView friendName;
        TextView friendStatus;
        Button helperButton; //Delete or Invite button
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Friend friend = getItem(position);

        // Invite rows are always inflated fresh and never reuse convertView, so the watcher and
        // listeners go onto a new field each time and do not accumulate.
        if (Functions.stringIsNullOrEmpty(friend.email)){ // Special object to show edit text
            convertView = mInflater.inflate(R.layout.friend_list_invite_item, parent, false);
            EditText edit = (EditText)convertView.findViewById(R.id.txt_friend_name);
            FriendViewHolder holder = new FriendViewHolder();
            holder.helperButton = (Button) convertView.findViewById(R.id.friend_list_helper_btn_invite);
            holder.helperButton.setEnabled(false);//Invite button
            convertView.setTag(holder);
            holder.helperButton.setOnClickListener(inviteClickListener);
            holder.helperButton.setTag(edit);
            edit.setTag(new EditTextCustomTag(holder.helperButton, position));
            edit.addTextChangedListener(new FriendTextWatcher(edit));
            edit.setOnFocusChangeListener(focuschangeListener);
            edit.setOnEditorActionListener(editActionListener);
            MessageUtility.inlineDebug("FRIENDS", "create edittext");
            //Give focus back to the edit text that had it shortly before
            if (System.currentTimeMillis() - lastTextEditRequestFocusTimestamp < FOCUS_TIME_DIFFERENCE_LIMIT){
                EditText viewLostFocus = lastFocusTextfield;
                if (viewLostFocus != null){
                    EditTextCustomTag tag = (EditTextCustomTag)viewLostFocus.getTag();
                    if (tag.index == position){ //Focus was lost on this view
                        MessageUtility.inlineDebug("FRIENDS", "request focus on edittext");
                        edit.requestFocus();
                    }
                }

            }
        }else {
            FriendViewHolder holder = convertView != null ? (FriendViewHolder)convertView.getTag() : null;

            // A recycled view whose holder lacks friendName came from an invite row, so a friend
            // row is inflated instead of reusing it.
            if (convertView == null || (holder != null && holder.friendName == null)) {
                convertView = mInflater.inflate(R.layout.friend_list_item, parent, false);
                holder = new FriendViewHolder();
                holder.friendName = (TextView) convertView.findViewById(R.id.friend_email);
                holder.friendStatus = (TextView) convertView.findViewById(R.id.friend_status);
                holder.helperButton = (Button) convertView.findViewById(R.id.friend_list_helper_btn_delete);
                holder.helperButton.setOnClickListener(deleteClickListener);

                convertView.setTag(holder);
            } else
                holder = (FriendViewHolder) convertView.getTag();
            holder.friendName.setText(friend.email);
            holder.friendStatus.setText(friend.invitationStatus);
            // Set on every bind, because recycled rows move between friends and the delete
            // listener reads the Friend from this tag.
            holder.helperButton.setTag(friend);
        }
        return convertView;
    }


    /**
     * Replaces all items; a null list leaves the adapter empty.
     */
    public void setData(List<Friend> data) {
        clear();
        if (data != null) {
            for (Friend entry : data) {
                add(entry);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Receives the Friend of a pressed delete button, or the typed text from the invite button or
     * the keyboard Done action.
     */
    public static interface FriendArrayAdapterDelegate{
        void deleteButtonPressed(Friend item);
        void invitebuttonPressed(String text);
    }
}
