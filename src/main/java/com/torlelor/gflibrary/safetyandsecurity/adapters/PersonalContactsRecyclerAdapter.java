/*
 * Shows personal contacts as rows that switch between a read-only layout and an inline edit
 * layout, with row 0 acting as the primary contact. When the list is collapsed, row 0 gets its own
 * compact layout. onBindViewHolder fills the label and number, attaches listeners, and then lets
 * updateContactView pick VIEW or EDIT from each contact's editing flag. Rows after the first are
 * animated using the height recorded for row 0. activeEditPosition, rowHeight, isExpanded and
 * isRefreshedByNetworkData are shared by all rows and their click handlers. Finished edits go to
 * EditContactListener together with the row's progress bar.
 */
package com.torlelor.gflibrary.safetyandsecurity.adapters;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.enums.GapFillerColor;
import com.torlelor.common.gfmodels.PersonalContact;
import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.ui.UCLEditText;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.EditContactListener;
import com.torlelor.gflibrary.safetyandsecurity.utils.ContactsAnimationUtil;
import com.torlelor.gflibrary.ui.GapFillerLinearLayout;
import com.torlelor.gflibrary.utils.Util;

import java.util.List;

public class PersonalContactsRecyclerAdapter extends RecyclerView.Adapter<PersonalContactsRecyclerAdapter.ContactViewHolder> {

    /**
     * Both the edit and view prefix fields are sized to this many characters wide.
     */
    private static final int PREFIX_FIELD_LENGTH = 5;

    private List<PersonalContact> personalContacts;
    private EditContactListener editContactListener;
    /**
     * Index of the row currently in edit mode, or -1 when none is. It is set when a row enters
     * edit mode and reset when the keyboard's Done action is pressed.
     */
    private int activeEditPosition = -1;
    /**
     * Height of row 0, captured whenever it is bound and passed as the animation height for the
     * other rows.
     */
    private int rowHeight;
    private boolean isExpanded;
    /**
     * When true, collapsed rows are bound without the collapse animation.
     */
    private boolean isRefreshedByNetworkData;
    private boolean isOnlySafetyNumberAllowed;

    public PersonalContactsRecyclerAdapter(final List<PersonalContact> personalContacts,
                                           final EditContactListener editContactListener,
                                           final boolean isOnlySafetyNumberAllowed) {
        this.personalContacts = personalContacts;
        this.editContactListener = editContactListener;
        this.isOnlySafetyNumberAllowed = isOnlySafetyNumberAllowed;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(final ViewGroup parent,
                                                final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.personal_contacts_row, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder,
                                 final int position) {
        final PersonalContact contact = personalContacts.get(position);
        // In safety-number-only mode the label is hidden; otherwise its text is picked from the
        // contact's JSON key.
        if (this.isOnlySafetyNumberAllowed) {
            // Hide the label texts for Safety & Security Personal Contacts
            holder.label.setVisibility(View.GONE);
        } else {
            // Stays empty when the key is null or empty, or is not one of num1, num2 or num3.
            String labelText = "";
            if (!TextUtils.isEmpty(contact.getJsonKey())) {
                switch (contact.getJsonKey()) {
                    case "num1":
                        labelText = holder.itemView.getContext().getString(R.string.SS_01_02B);
                    break;

                    case "num2":
                        labelText = holder.itemView.getContext().getString(R.string.SS_03B_01);
                    break;

                    case "num3":
                        labelText = holder.itemView.getContext().getString(R.string.SS_03B_02);
                    break;
                }
            }

            // The flag-taking fromHtml overload exists only from API 24; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.label.setText(Html.fromHtml(labelText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.label.setText(Html.fromHtml(labelText));
            }
        }
        String contactNumber = contact.getFullNumber();
        // A contact without a number shows the add-number prompt instead.
        if (TextUtils.isEmpty(contactNumber)) {
            contactNumber = holder.itemView.getContext().getString(R.string.add_number_label);
        }

        holder.number.setText(contactNumber);

        // Listeners are set again on every bind because holders are recycled across positions;
        // each listener captures this bind's position and contact.
        holder.editContactNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView,
                                          final int actionId,
                                          final KeyEvent event) {
                // On Done, the typed prefix and number are read before the edit state and keyboard
                // are cleared, then handed to the listener. Returning false leaves the action
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    final String prefix = holder.editContactPrefix.getText().toString();
                    final String number = holder.editContactNumber.getText().toString();
                    activeEditPosition = -1;
                    Util.updateKeyboardVisibility(holder.itemView.getContext(), false, null);
                    if (editContactListener != null) {
                        editContactListener.onContactEdited(personalContacts, position, prefix,
                                number, holder.updateContactProgressBar);
                        // Only the primary row, edited while the list is collapsed, gets the extra
                        // completion callback.
                        if(position == 0 && !isExpanded)
                            editContactListener.onEditingPrimaryContactOnNonExpandedListCompleted();
                    }
                }
                return false;
            }
        });

        // For rows bound in VIEW mode, updateContactView replaces this listener with one that also
        // closes the previously edited row.
        holder.viewContactSubRow.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(final View v) {
                activeEditPosition = position;
                // Toggling from the view layout flips a non-editing contact to editing, so a later
                // rebind keeps it in EDIT.
                contact.setEditing(!contact.isEditing());
                if(editContactListener != null && !isExpanded)
                    editContactListener.onEditingPrimaryContactOnNonExpandedListStarted();
                updateContactView(holder, ContactViewOption.EDIT, contact, position);
            }
        });

        // Rows not marked as editing are reset to the view layout here, and rows marked as
        // editing get the edit layout.
        if (!contact.isEditing())
            updateContactView(holder, ContactViewOption.VIEW, contact, position);
        else
            updateContactView(holder, ContactViewOption.EDIT, contact, position);

        // Row 0 never animates. Other rows slide in with true when expanded, or animate with false
        // when collapsed unless the refresh came from network data.
        if (position == 0)
            rowHeight = holder.contactRow.getHeight();
        else if (isExpanded) {
            // dontAnimate is a three-state Boolean. True skips the animation once and is reset to
            // null, so the next bind animates again.
            if (contact.dontAnimate() != null && contact.dontAnimate()) {
                contact.setDontAnimate(null);
                return;
            }
            ContactsAnimationUtil.animate(true, holder.itemView, rowHeight);
        } else if (!isRefreshedByNetworkData)
            ContactsAnimationUtil.animate(false, holder.itemView, rowHeight);

    }

    public void updateContactView(final ContactViewHolder holder,
                                  final ContactViewOption viewOption,
                                  final PersonalContact contact,
                                  final int position) {
        // A null option falls through to the VIEW branch.
        if (viewOption != null && viewOption == ContactViewOption.EDIT) {
            // The primary row hides its compact layout and turns its label white while it is
            // edited.
            if (position == 0) {
                holder.primaryContactNumberLayout.setVisibility(View.GONE);
                holder.label.setTextColor(GapFillerColor.WHITE);
            }

            holder.editContactSubRow.setVisibility(View.VISIBLE);
            holder.viewContactSubRow.setVisibility(View.INVISIBLE);
            // Missing values become empty strings so the edit fields start blank, while the view
            // branch shows placeholder strings instead.
            final String prefixNumber = TextUtils.isEmpty(contact.getPrefixNumber()) ?
                    "" :
                    contact.getPrefixNumber();
            final String number = TextUtils.isEmpty(contact.getNumber()) ?
                    "" :
                    contact.getNumber();

            holder.editContactPrefix.setWidthByCharacterLength(PREFIX_FIELD_LENGTH);
            holder.editContactPrefix.setText(prefixNumber);
            holder.editContactNumber.setText(number);
            // With a stored number, focus goes to the number field with the cursor at its end (for
            // example "12345" puts the cursor at 5); otherwise the keyboard opens on the prefix
            // field.
            if (!TextUtils.isEmpty(number)) {
                holder.editContactNumber.requestFocus();
                holder.editContactNumber.setSelection(number.length());
                Util.updateKeyboardVisibility(holder.itemView.getContext(), true, holder.editContactNumber);
            } else
                Util.updateKeyboardVisibility(holder.itemView.getContext(), true, holder.editContactPrefix);

            // The close icon only clears both fields and refocuses the prefix; the row stays in
            // edit mode.
            holder.contactRowCloseIcon.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(final View v) {
                    holder.editContactPrefix.getText().clear();
                    holder.editContactNumber.getText().clear();
                    holder.editContactPrefix.requestFocus();
                    Util.updateKeyboardVisibility(holder.itemView.getContext(), true, holder.editContactPrefix);
                }
            });

        } else {
            final String prefixNumber = TextUtils.isEmpty(contact.getPrefixNumber()) ?
                    holder.itemView.getContext().getString(R.string.prefix_empty_label) :
                    contact.getPrefixNumber();
            final String number = TextUtils.isEmpty(contact.getNumber()) ?
                    holder.itemView.getContext().getString(R.string.SS_04B_02) :
                    contact.getNumber();
            // A collapsed list shows row 0 through the compact primary layout, which has its own
            // edit-entry click and a light-blue number. An expanded list shows row 0 like any
            // other row, in white.
            if (position == 0) {
                if (!isExpanded) {
                    holder.primaryContactNumberLayout.setVisibility(View.VISIBLE);
                    holder.primaryContactNumberLayout.setOnClickListener(new OnOneOffClickListener() {
                        @Override
                        public void onOneClick(final View v) {
                            activeEditPosition = position;
                            contact.setEditing(!contact.isEditing());
                            if(editContactListener != null && !isExpanded)
                                editContactListener.onEditingPrimaryContactOnNonExpandedListStarted();
                            updateContactView(holder, ContactViewOption.EDIT, contact, position);
                        }
                    });
                    holder.viewContactSubRow.setVisibility(View.INVISIBLE);
                    holder.number.setTextColor(GapFillerColor.LIGHT_BLUE);
                } else {
                    holder.viewContactSubRow.setVisibility(View.VISIBLE);
                    holder.primaryContactNumberLayout.setVisibility(View.INVISIBLE);
                    holder.number.setTextColor(GapFillerColor.WHITE);
                }
            } else {
                holder.viewContactSubRow.setVisibility(View.VISIBLE);
            }

            holder.editContactSubRow.setVisibility(View.INVISIBLE);
            holder.viewContactPrefix.setWidthByCharacterLength(PREFIX_FIELD_LENGTH);
            holder.viewContactPrefix.setText(prefixNumber);
            holder.viewContactNumber.setText(number);
            holder.updateContactProgressBar.setVisibility(View.INVISIBLE);
            holder.viewContactSubRow.setOnClickListener(new OnOneOffClickListener() {
                @Override
                public void onOneClick(final View v) {
                    // Close the row that is currently being edited before editing this one
                    if (activeEditPosition != -1) {
                        // The closed row is marked not to animate, set back to VIEW, and rebound
                        // through notifyItemChanged, so only one row is in edit mode at a time.
                        personalContacts.get(activeEditPosition).setDontAnimate(true);
                        personalContacts.get(activeEditPosition).setEditing(false);
                        notifyItemChanged(activeEditPosition);
                    }

                    // Unlike the other edit entry points, this one does not call
                    // onEditingPrimaryContactOnNonExpandedListStarted.
                    activeEditPosition = position;
                    contact.setEditing(!contact.isEditing());
                    updateContactView(holder, ContactViewOption.EDIT, contact, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return personalContacts == null ? 0 : personalContacts.size();
    }

    //region Public methods
    public void updateList(final List<PersonalContact> personalContacts,
                           final boolean isExpanded) {
        // Replaces the list and expansion state, then rebinds every row so layouts and animations
        // follow the new isExpanded; activeEditPosition is left unchanged.
        this.personalContacts = personalContacts;
        this.isExpanded = isExpanded;
        notifyDataSetChanged();
    }

    public void setRefreshedByNetworkData(final boolean isRefreshedByNetworkData) {
        // Read only when rows are bound while collapsed, to skip their animation.
        this.isRefreshedByNetworkData = isRefreshedByNetworkData;
    }

    public void setActiveEditPosition(final int activeEditPosition) {
        this.activeEditPosition = activeEditPosition;
    }
    //endregion Public methods

    private enum ContactViewOption {
        VIEW,
        EDIT
    }

    /**
     * The fields are not private so the generated binding class can assign them during
     * ButterKnife.bind.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.personal_contact_label)
        protected UCLTextView label;
        @BindView(R.id.personal_contact_number)
        protected UCLTextView number;
        @BindView(R.id.primary_contact_edit_icon)
        protected ImageView primaryContactEditIcon;
        @BindView(R.id.personal_contact_row_layout)
        protected GapFillerLinearLayout contactRow;
        @BindView(R.id.primary_contact_number_layout)
        protected GapFillerLinearLayout primaryContactNumberLayout;
        @BindView(R.id.edit_contact_sub_row)
        protected GapFillerLinearLayout editContactSubRow;
        @BindView(R.id.edit_contact_prefix)
        UCLEditText editContactPrefix;
        @BindView(R.id.edit_contact_number)
        UCLEditText editContactNumber;
        @BindView(R.id.contact_row_edit_icon)
        ImageView contactRowEditIcon;
        @BindView(R.id.view_contact_sub_row)
        protected GapFillerLinearLayout viewContactSubRow;
        @BindView(R.id.view_contact_prefix)
        UCLTextView viewContactPrefix;
        @BindView(R.id.view_contact_number)
        UCLTextView viewContactNumber;
        @BindView(R.id.contact_row_close_icon)
        ImageView contactRowCloseIcon;
        @BindView(R.id.update_contact_progress_bar)
        ProgressBar updateContactProgressBar;

        public ContactViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
