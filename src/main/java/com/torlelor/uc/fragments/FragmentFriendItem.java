/*
 * Shows one row of a friends list in one of two modes: an email field with an invite button when
 * there is no friend, or a friend's email with a status-coloured label and a delete button. The
 * owning adapter calls setFriend after the view exists to pick the mode and enable or disable the
 * row. Delete and invite taps, and the keyboard's Done action, go to the public delegate, which
 * receives the friend or the typed email. A text watcher enables the invite button only while the
 * field holds a valid email by Utils.isEmailValid, and both labels are formatted with the model
 * name of the default vehicle.
 */
package com.torlelor.uc.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.torlelor.common.logs.MessageUtility;
import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.common.util.Utils;
import com.torlelor.uc.R;
import com.torlelor.uc.ServiceHandler.LoginDataInterface;
import com.torlelor.uc.brandization.BrandManager;
import com.torlelor.uc.customViews.SingleClickListener;
import com.torlelor.uc.friends.Friend;
import com.torlelor.uc.friends.FriendArrayAdapter;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentFriendItem extends Fragment
{

    private EditText editText;
    private View addFriendContainer;
    private View friendContainer;
    /**
     * Set directly by the owner; while it is null, delete, invite and Done are ignored.
     */
    public FriendArrayAdapter.FriendArrayAdapterDelegate delegate;
    private Button inviteButton;
    private Button deleteButton;
    private TextView friendemail;
    private Friend friend;
    private TextView friendDeleteLabel;

    public FragmentFriendItem()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.friend_list_container, container, false);

        addFriendContainer = view.findViewById(R.id.add_friend_container);
        friendContainer = view.findViewById(R.id.friend_container);
        editText = (EditText)view.findViewById(R.id.txt_friend_name);
        deleteButton = (Button) view.findViewById(R.id.friend_list_helper_btn_delete);
        inviteButton = (Button) view.findViewById(R.id.friend_list_helper_btn_invite);
        friendemail = (TextView) view.findViewById(R.id.friend_email);

        deleteButton.setOnClickListener(deleteClickListener);
        inviteButton.setOnClickListener(inviteClickListener);

        friendDeleteLabel = (TextView) view.findViewById(R.id.friend_delete_label);
        // Labels are formatted with the model name only when the default VIN resolves to a
        // vehicle; otherwise the layout's own text stays.
        VINObject obj = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
        if(obj != null)
        {
            TextView invite = (TextView) view.findViewById(R.id.friend_invite_label);
            invite.setText(String.format(getString(R.string.friend_invite_label),
                    BrandManager.getVehicleModelName(obj)));
            friendDeleteLabel.setText(String.format(getString(R.string.friend_delete_label),
                    BrandManager.getVehicleModelName(obj)));
        }

        editText.setImeActionLabel(getActivity().getString(R.string.SOFT_KEYBOARD_IME_OK),
                EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(editActionListener);
        editText.addTextChangedListener(new FriendTextWatcher(editText));

        return view;

    }

    /**
     * The friend is always stored, but the views change only after onCreateView has bound them; a
     * call made earlier leaves the row as inflated.
     */
    public void setFriend(Friend friend, boolean isEnabled) {
        this.friend = friend;
        if (this.addFriendContainer != null && this.friendContainer != null) {
            // Clearing the email first means a null friend.email or the add mode never shows text
            // left from an earlier friend.
            friendemail.setText("");
            if (friend != null) {
                editText.setText("");
                this.addFriendContainer.setVisibility(View.GONE);

                this.friendContainer.setVisibility(View.VISIBLE);

                if (friend.email != null) {
                    friendemail.setText(friend.email);
                }
                else {
                    friendemail.setText("");
                }
                deleteButton.setEnabled(isEnabled);

                // Delete shows only for COMPLETED and WAITING; e.g. INIT gets no delete button but
                // a yellow waiting label, WAITING gets both, and COMPLETED gets delete with a
                // green label naming the vehicle.
                if (friend.status == Friend.FriendStatus.COMPLETED || friend.status == Friend.FriendStatus.WAITING) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
                else
                    deleteButton.setVisibility(View.GONE);

                if (friend.status == Friend.FriendStatus.WAITING || friend.status == Friend.FriendStatus.INIT || friend.status == Friend.FriendStatus.IN_PROGRESS) {
                    friendDeleteLabel.setText(getString(R.string.waiting));
                    friendemail.setTextColor(ContextCompat.getColor(getContext(), R.color.friend_yellow));
                }
                else {
                    VINObject obj = LoginDataInterface.getInstance().getVIN(LoginDataInterface.getInstance().getDefaultVIN());
                    friendDeleteLabel.setText(String.format(getString(R.string.friend_delete_label),
                            BrandManager.getVehicleModelName(obj)));
                    friendemail.setTextColor(ContextCompat.getColor(getContext(), R.color.friend_green));
                }
            }
            else {
                this.addFriendContainer.setVisibility(View.VISIBLE);
                this.friendContainer.setVisibility(View.GONE);
                // A disabled add row is dimmed to half opacity, and its field is disabled too.
                this.addFriendContainer.setEnabled(isEnabled);
                this.editText.setEnabled(isEnabled);
                if(isEnabled) {
                    addFriendContainer.setAlpha(1.0f);
                }
                else {
                    addFriendContainer.setAlpha(0.5f);
                }
            }
        }
    }

    public Friend getFriend() {
        return this.friend;
    }

    private View.OnClickListener deleteClickListener = new SingleClickListener(1000)
    {
        @Override
        public void onSingleClick(View v)
        {
            if (delegate != null) {
                delegate.deleteButtonPressed(friend);
            }
        }
    };

    private View.OnClickListener inviteClickListener = new SingleClickListener(1000)
    {
        @Override
        public void onSingleClick(View v)
        {
            if (delegate != null) {
                // Concatenating with "" turns the Editable into a String for the delegate.
                delegate.invitebuttonPressed("" + editText.getText());
            }
        }
    };

    private TextView.OnEditorActionListener editActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // Masking keeps only the action bits, so extra IME flags in actionId do not stop the
            // Done case from matching.
            int result = actionId & EditorInfo.IME_MASK_ACTION;

            MessageUtility.inlineDebug("IME_ACTION", "result: "+result);

            switch (result)
            {
                case EditorInfo.IME_ACTION_DONE:
                    if (delegate != null) {
                        // Invites when the text is a valid email or the invite button is enabled;
                        // the watcher below keeps the button's state in step with that same check.
                        if ((editText != null && Utils.isEmailValid(editText.getText() + "")) || inviteButton.isEnabled()) {
                            delegate.invitebuttonPressed("" + editText.getText());
                        }
                    }
                    break;
            }

            // Returns true for every action, so the field consumes all editor actions, including
            // ones other than Done.
            return true;
        }
    };

    private class FriendTextWatcher implements TextWatcher
    {

        private EditText view;
        private FriendTextWatcher(EditText e) {
            this.view = e;
        }

        /**
         * Called from all three watcher callbacks, so after each edit the button's state matches
         * the final text.
         */
        private void updateUI() {
            if (Utils.isEmailValid(view.getText().toString())) {
                inviteButton.setEnabled(true);
            }
            else {
                inviteButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            updateUI();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateUI();
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateUI();
        }
    }
}
