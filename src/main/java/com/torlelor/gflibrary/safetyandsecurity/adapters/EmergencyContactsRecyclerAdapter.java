/*
 * Shows EmergencyContact rows, each with a header that expands or collapses a detail panel. A
 * green-number area and a note both hand a number to EmergencyCallListener. For "stolen" contacts,
 * a suspend or terminate button reports to SuspendSVTClickListener. The expanded state lives on
 * each EmergencyContact rather than on a holder, so onBindViewHolder restores it whenever a row is
 * rebound. The adapter-wide flags isHeightImbalanced, isLoadFromSVT and isFailedRetrieveStatus are
 * read during binding, mostly by the holder's setIconAndLabels. The update methods change those
 * flags and call notifyDataSetChanged so that every row is rebound with them.
 */
package com.torlelor.gflibrary.safetyandsecurity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.enums.GapFillerColor;
import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.ui.UCLButton;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.enums.Rotation;
import com.torlelor.gflibrary.remotemanagement.interfaces.AccordionMenuListener;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.EmergencyCallListener;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.SuspendSVTClickListener;
import com.torlelor.gflibrary.safetyandsecurity.utils.ContactsAnimationUtil;
import com.torlelor.gflibrary.ui.GapFillerLinearLayout;

import java.util.List;

public class EmergencyContactsRecyclerAdapter extends RecyclerView.Adapter <EmergencyContactsRecyclerAdapter.DetailedContactsViewHolder>{
    /**
     * Positions index straight into this list. updateList replaces the reference with the caller's
     * list and does not copy it.
     */
    private List<EmergencyContact> detailedContacts;
    private EmergencyCallListener emergencyCallListener;
    private SuspendSVTClickListener suspendSVTClickListener;
    /**
     * When true, each header is forced to maxHeaderHeight and each label is split onto two lines.
     * Only updateListToBalanceRowHeights sets it, and nothing here clears it.
     */
    private boolean isHeightImbalanced = false;
    private int maxHeaderHeight;
    /**
     * Only when true does binding make the suspend button and expiry date visible for a stolen
     * contact that has not failed. Otherwise their visibility is left as the layout or an earlier
     * bind set it.
     */
    private boolean isLoadFromSVT=false;
    /**
     * When true, the stolen row shows a gray, disabled button whatever the contact's suspension
     * state. It is set by updateOnFailedButton and reset by the two-argument updateList.
     */
    private boolean isFailedRetrieveStatus=false;
    /**
     * Starts at 0 and records only expanding taps, so collapsing a row leaves the last expanded
     * position in place.
     */
    private int currentExpandedTab;

    /**
     * emergencyCallListener must be non-null because the click handlers call it directly.
     * suspendSVTClickListener may be null, since each use checks it first.
     */
    public EmergencyContactsRecyclerAdapter(List<EmergencyContact> detailedContacts, EmergencyCallListener emergencyCallListener,SuspendSVTClickListener suspendSVTClickListener) {
        this.detailedContacts = detailedContacts;
        this.emergencyCallListener = emergencyCallListener;
        this.suspendSVTClickListener = suspendSVTClickListener;
    }

    @NonNull
    @Override
    public DetailedContactsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // requires.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.emergency_contacts_row, viewGroup, false);
        return new DetailedContactsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailedContactsViewHolder holder, int position) {
        final EmergencyContact contact = detailedContacts.get(position);
        // For example, after updateListToBalanceRowHeights(120), every header bound from then on
        // is given a height of 120 pixels.
        if (isHeightImbalanced){
            holder.collapsibleHeaderRow.getLayoutParams().height = maxHeaderHeight;
        }
        // Sets the texts, the icon and the stolen-only suspension block. It hides that block
        // first, so a holder recycled from a stolen row does not keep showing it.
        holder.setIconAndLabels(holder.itemView.getContext(), contact.getEmergencyType(), detailedContacts.get(position));
        // A rebound row, possibly in another holder, shows the expanded state its contact keeps.
        holder.collapsibleContactDetail.setVisibility(contact.isExpanded() ? View.VISIBLE : View.GONE);
        // 180 degrees matches the end state of the tap rotation, so a rebound expanded row looks
        // the same as one expanded by animation.
        holder.collapseExpandIcon.setRotation(contact.isExpanded() ? 180 : 0);

        // The order inside matters. The animation starts from the old expanded value, then the
        // flag is flipped, and then the rotation is chosen from the new value. For a collapsed
        // row: animate(true, ...) opens the panel, isExpanded becomes true, and the icon turns
        // TO_LEFT_180.
        holder.collapsibleHeaderRow.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                // Uses the position captured when this row was bound, and is told before the
                // toggle happens.
                if (accordionMenuListener != null) accordionMenuListener.onAccordionMenuUpdated(position);

                if (!contact.isExpanded()) {
                    currentExpandedTab = position;
                }

                ContactsAnimationUtil.animate(!contact.isExpanded(), holder.collapsibleContactDetail, ContactsAnimationUtil.calculateHiddenViewHeight(holder.collapsibleHeaderRow, holder.collapsibleContactDetail));
                contact.setExpanded(!contact.isExpanded());
                Rotation rotation = contact.isExpanded() ? Rotation.TO_LEFT_180 : Rotation.TO_RIGHT_180;
                ContactsAnimationUtil.rotateView(holder.collapseExpandIcon, rotation);
                // Only stolen contacts also report their new expanded state. emergencyType must be
                // non-null for equalsIgnoreCase here and in setIconAndLabels.
                if (contact.getEmergencyType().equalsIgnoreCase("stolen") && suspendSVTClickListener != null)
                    suspendSVTClickListener.onTheftAssistanceExpanded(contact.isExpanded());
            }
        });

        ((UCLTextView) holder.greenNumberLayout.findViewById(R.id.green_number)).setText(contact.getGreenNumber());
        holder.greenNumberLayout.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                emergencyCallListener.onEmergencyCallTriggered(contact.getGreenNumber());
            }
        });

        contact.getCleanBlackNumber();
        // The note is SS_02_03 formatted with SS_02_04, and the SS_02_04 text is then underlined
        // and bolded within it. This runs after setIconAndLabels has also written to
        // blackNumberNote.
        String blackNumberNote = String.format(holder.itemView.getContext().getString(R.string.SS_02_03), holder.itemView.getContext().getString(R.string.SS_02_04));
        holder.blackNumberNote.setTextWithUnderlineAndBold(blackNumberNote, holder.itemView.getContext().getString(R.string.SS_02_04));
        holder.blackNumberNote.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                // The note dials the contact's black number, while the green area dials its green
                // number.
                emergencyCallListener.onEmergencyCallTriggered(contact.getBlackNumber());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size is read directly.
        return detailedContacts.size();
    }

    /**
     * Swaps the list and rebinds all rows, leaving every flag unchanged.
     */
    public void updateList(List<EmergencyContact> contactList) {
        detailedContacts = contactList;
        notifyDataSetChanged();
    }
    /**
     * Also records whether SVT status has loaded and clears the failure flag, so the stolen row
     * goes back from the gray disabled button to its suspend or terminate state.
     */
    public void updateList(List<EmergencyContact> contactList, Boolean isThiefLoaded) {
        detailedContacts = contactList;
        notifyDataSetChanged();
        isLoadFromSVT=isThiefLoaded;
        isFailedRetrieveStatus=false;
    }
    /**
     * Rebinds all rows so the stolen row switches into or out of the disabled failure display.
     */
    public void updateOnFailedButton (boolean status){
        isFailedRetrieveStatus=status;
        notifyDataSetChanged();
    }

    /**
     * Only the row at position is rebound. Other rows keep what they showed from the old list
     * until they are rebound for another reason.
     */
    public void updateList(List<EmergencyContact> contactList, int position) {
        detailedContacts = contactList;
        notifyItemChanged(position);
    }

    /**
     * Rebinds every row so each header picks up the fixed height and its label gets the line
     * break.
     */
    public void updateListToBalanceRowHeights(int maxHeaderHeight) {
        this.isHeightImbalanced = true;
        this.maxHeaderHeight = maxHeaderHeight;
        notifyDataSetChanged();
    }

    /**
     * Optional; while it is null, header taps skip the accordion callback.
     */
    private AccordionMenuListener accordionMenuListener;

    public void setAccordionMenuListener(AccordionMenuListener accordionMenuListener) {
        this.accordionMenuListener = accordionMenuListener;
    }

    /**
     * Reports the last row expanded by a tap, even if that row has since been collapsed.
     */
    public int getCurrentExpandedTab() {
        return currentExpandedTab;
    }

    /**
     * An inner class, so setIconAndLabels can read the adapter's flags and
     * suspendSVTClickListener.
     */
    public class DetailedContactsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.collapsible_header_row)
        public GapFillerLinearLayout collapsibleHeaderRow;
        @BindView(R.id.collapse_expand_details_icon)
        protected ImageView collapseExpandIcon;
        @BindView(R.id.contact_divider)
        protected Space divider;
        @BindView(R.id.contact_description)
        protected UCLTextView description;
        @BindView(R.id.contact_secondary_description)
        protected UCLTextView blackNumberNote;
        @BindView(R.id.collapsible_header_label)
        protected UCLTextView detailedContactLabel;
        @BindView(R.id.collapsible_header_icon)
        protected ImageView emergencyContactIcon;
        @BindView(R.id.collapsible_contact_detail)
        protected LinearLayout collapsibleContactDetail;
        @BindView(R.id.green_number_layout)
        protected LinearLayout greenNumberLayout;
        @BindView(R.id.include_svt_suspension)
        protected View includeSVTSupension;
        @BindView(R.id.btn_svt_suspension)
        public UCLButton suspendButton;
        @BindView(R.id.ucl_svt_date)
        public UCLTextView suspensionExpiryDate;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;

        public DetailedContactsViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching binding class. That class throws if
            // the row layout lacks any of the ids.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Types other than ecall, bcall and stolen, matched ignoring case, leave the label and
         * texts empty, the icon id at 0 and the suspension block hidden.
         */
        private void setIconAndLabels(final Context context, String emergencyType,final EmergencyContact emergencyContact) {
            String label = "";
            int iconId = 0;
            String descriptionText = "";
            String secondaryDescriptionText = "";
            includeSVTSupension.setVisibility(View.GONE);
            if (emergencyType.equalsIgnoreCase("ecall")) {
                label = context.getString(R.string.SS_01_03);
                iconId = R.drawable.sos_icon_small;
                descriptionText = context.getString(R.string.SS_02_01);
                secondaryDescriptionText = context.getString(R.string.SS_02_03);
            } else if (emergencyType.equalsIgnoreCase("bcall")) {
                label = context.getString(R.string.SS_01_04);
                iconId = R.drawable.breakdown_icon_small;
                descriptionText = context.getString(R.string.SS_03_01);
                secondaryDescriptionText = context.getString(R.string.SS_03_03);
            }else if (emergencyType.equalsIgnoreCase("stolen")) {
                label = context.getString(R.string.SS_01_05);
                iconId = R.drawable.theft_icon_small;
                descriptionText = context.getString(R.string.SS_04_01);
                secondaryDescriptionText = context.getString(R.string.SS_04_03);
                includeSVTSupension.setVisibility(View.VISIBLE);
                // There are three button states in priority order: status retrieval failed, not
                // suspended, and suspended.
                if(isFailedRetrieveStatus){
                    suspendButton.setBackground(ContextCompat.getDrawable(context, R.drawable.green_border_white_background));
                    suspendButton.setTextColor(context.getResources().getColor(R.color.gray2));
                    suspendButton.setText(context.getString(R.string.SNF3));
                    suspendButton.setEnabled(false);
                    suspendButton.setVisibility(View.VISIBLE);
                    suspensionExpiryDate.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }else if (!emergencyContact.isSuspended()){
                    suspendButton.setBackground(ContextCompat.getDrawable(context, R.drawable.green_border_white_background));
                    suspendButton.setTextColor(GapFillerColor.GREEN);
                    suspendButton.setText(context.getString(R.string.SNF3));
                    suspendButton.setEnabled(true);
                    // Without a loaded SVT status, the button's visibility is left untouched while
                    // its look is still updated.
                    if(isLoadFromSVT) {
                        suspendButton.setVisibility(View.VISIBLE);
                        suspensionExpiryDate.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    // Fills SNF12 with the date and then the time, and bolds both within the
                    // resulting text.
                    String date = emergencyContact.getDateSuspendedUntil();
                    String time = emergencyContact.getTimeSuspendedUntil();
                    suspensionExpiryDate.setTextWithPartiallyBoldText(String.format(context.getString(R.string.SNF12),date,time),date,time);
                    suspendButton.setBackground(ContextCompat.getDrawable(context, R.drawable.red_border_white_background_2));
                    suspendButton.setTextColor(GapFillerColor.RED_SHADE);
                    suspendButton.setText(context.getString(R.string.SNF11));
                    suspendButton.setEnabled(true);
                    if(isLoadFromSVT) {
                        suspendButton.setVisibility(View.VISIBLE);
                        suspensionExpiryDate.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }

                // Chooses the action when the click happens, from the contact's current
                // isSuspended value, not from its value at bind time. It also reports clicks made
                // while the failure flag was set, if the button accepts them.
                suspendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(suspendSVTClickListener != null) {
                            String clickedAction = emergencyContact.isSuspended() ? "terminateSVT" : "suspendSVT";

                            suspendSVTClickListener.onSuspendSVTClicked(clickedAction);
                        }
                    }
                }) ;

            }
            // Break the label at its last space so balanced headers show it on two lines
            if (isHeightImbalanced) {
                // For example, "ab cd ef" becomes "ab cd" and "ef" on two lines. Checking i > 0
                // skips labels with no space (-1) or with only a leading space (0).
                int i = label.lastIndexOf(" ");
                if (i>0){
                    label = new StringBuilder(label).replace(i, i + 1, "\n").toString();
                }
            }

            // Written for every type, so a recycled holder never keeps an earlier contact's label
            // or icon.
            detailedContactLabel.setText(label);
            emergencyContactIcon.setImageResource(iconId);
            description.setText(descriptionText);
            blackNumberNote.setText(secondaryDescriptionText);
        }

    }
}
