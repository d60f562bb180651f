/*
 * Lists EmergencyContact rows for a lock screen, each with an icon and type text for "ecall" or
 * "bcall" and two tap targets. The green-number layout and the black-number link hand their
 * numbers to EmergencyCallListener. The holder fills the icon and texts in setIconAndLabels.
 * onBindViewHolder attaches new click listeners on every bind, so a recycled holder always calls
 * for the contact it currently shows. updateList swaps the list the adapter indexes into, either
 * rebinding every row or just one position.
 */
package com.torlelor.gflibrary.safetyandsecurity.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.gfmodels.EmergencyContact;
import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.safetyandsecurity.interfaces.EmergencyCallListener;

import java.util.List;

public class LockScreenEmergencyRecyclerAdapter extends RecyclerView.Adapter<LockScreenEmergencyRecyclerAdapter.DetailedContactsViewHolder> {
    private List<EmergencyContact> emergencyContactList;
    private EmergencyCallListener emergencyCallListener;

    /**
     * emergencyCallListener must be non-null because both click handlers call it without a check.
     */
    public LockScreenEmergencyRecyclerAdapter(List<EmergencyContact> emergencyContactList, EmergencyCallListener emergencyCallListener) {
        this.emergencyContactList = emergencyContactList;
        this.emergencyCallListener = emergencyCallListener;
    }

    @NonNull
    @Override
    public DetailedContactsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // requires.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lock_screen_emergency_contacts_row, viewGroup, false);
        return new DetailedContactsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailedContactsViewHolder holder, int position) {
        final EmergencyContact contact = emergencyContactList.get(position);
        holder.setIconAndLabels(holder.itemView.getContext(), contact.getEmergencyType(), contact.getBlackNumber());

        // The green layout dials the contact's green number, and the link below dials its black
        // number.
        holder.lockScrenGreenNumberLayout.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                emergencyCallListener.onEmergencyCallTriggered(contact.getGreenNumber());
            }
        });
        holder.blackNumberLink.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                emergencyCallListener.onEmergencyCallTriggered(contact.getBlackNumber());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null.
        return emergencyContactList.size();
    }

    public void updateList(List<EmergencyContact> contactList) {
        emergencyContactList = contactList;
        notifyDataSetChanged();
    }

    /**
     * Only the row at position is rebound, so the new list should differ from the old one only
     * there.
     */
    public void updateList(List<EmergencyContact> contactList, int position) {
        emergencyContactList = contactList;
        notifyItemChanged(position);
    }

    /**
     * An inner class of the adapter; its fields are filled by the matching binding class through
     * ButterKnife.bind.
     */
    public class DetailedContactsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.emergency_type)
        protected TextView emergencyType;

        @BindView(R.id.black_number_link)
        protected UCLTextView blackNumberLink;

        @BindView(R.id.emergency_icon)
        protected ImageView emergencyIcon;

        @BindView(R.id.lock_screen_green_number_layout)
        protected LinearLayout lockScrenGreenNumberLayout;

        public DetailedContactsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Types other than ecall or bcall, matched ignoring case, get empty type text and icon id
         * 0. emergencyType must be non-null.
         */
        public void setIconAndLabels(Context context, String emergencyType, String balckNumber) {
            int iconId = 0;
            String type = "";
            if (emergencyType.equalsIgnoreCase("ecall")) {
                type = context.getString(R.string.SS_10_03);
                iconId = R.drawable.crash_alert_icon_big;

            } else if (emergencyType.equalsIgnoreCase("bcall")) {
                iconId = R.drawable.breakdown_icon_big;
                type = context.getString(R.string.SS_10_05);
            }
            emergencyIcon.setImageResource(iconId);
            this.emergencyType.setText(type);
            // The link text is SS_02_03 formatted with SS_02_04, with the SS_02_04 part underlined
            // and bolded, the same as the note in EmergencyContactsRecyclerAdapter.
            String blackNumberNote = String.format(context.getString(R.string.SS_02_03), context.getString(R.string.SS_02_04));
            blackNumberLink.setTextWithUnderlineAndBold(blackNumberNote, context.getString(R.string.SS_02_04));
        }
    }
}
