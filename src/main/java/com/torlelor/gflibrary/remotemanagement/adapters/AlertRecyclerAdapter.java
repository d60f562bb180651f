/*
 * Shows a list of alert areas and puts an extra add row on top while the list is below its cap.
 * getItemCount, getItemViewType and onBindViewHolder all apply the same test, list size below
 * listRowLimit. When it holds, position 0 is inflated as an add row and every later position maps
 * to list index position minus one; once the cap is met, positions map one to one. Taps on the add
 * row, delete icon, row body and switch go to AlertRowUpdateListener with the list type, the
 * current list and the list index. New data reaches the adapter only through updateList, which
 * rebinds every row.
 */
package com.torlelor.gflibrary.remotemanagement.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelor.common.interfaces.AlertInterface;
import com.torlelor.common.interfaces.OnOneOffClickListener;
import com.torlelor.common.ui.UCLTextView;
import com.torlelor.gflibrary.R;
import com.torlelor.gflibrary.remotemanagement.interfaces.AlertRowUpdateListener;
import com.torlelor.gflibrary.remotemanagement.utils.AlertUtil;
import com.torlelor.gflibrary.ui.GapFillerLinearLayout;

import java.util.List;

/**
 * Manage the adding and dynamic changes in fence specific area flow.
 */
public class AlertRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    private static final int ADD_ALERT_ROW = 0;
    private static final int ALERT_ROW = 1;

    private AlertRowUpdateListener alertRowUpdateListener;
    private List<? extends AlertInterface> fenceList;
    private String listType;
    /**
     * Number of items at which the add row disappears: 3 for the GEOFENCING type, 1 for any other.
     */
    private int listRowLimit;

    /**
     * listType must be non-null, since it is compared at once; the match ignores case, so
     * geofencing also gets the cap of 3. This constructor leaves fenceList null, so updateList
     * must run before the view counts rows.
     */
    public AlertRecyclerAdapter(AlertRowUpdateListener alertRowUpdateListener, String listType) {
        this.alertRowUpdateListener = alertRowUpdateListener;
        this.listType = listType;
        if (listType.equalsIgnoreCase("GEOFENCING")) {
            listRowLimit = 3;
        } else {
            listRowLimit = 1;
        }
    }

    public AlertRecyclerAdapter(List<? extends AlertInterface> areaList, AlertRowUpdateListener listener, String listType) {
        this(listener,listType);
        fenceList = areaList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ADD_ALERT_ROW) {
            View addAreaRowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_fence_row_layout, parent, false);
            return new AddAlertViewHolder(addAreaRowView);
        } else {
            View addedAreaRowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.added_fence_row_layout, parent, false);
            return new AlertViewHolder(addedAreaRowView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // Same test as getItemViewType, so the holder casts below match the type that was created.
        // Example with GEOFENCING and two areas: there are three rows, position 0 is the add row,
        // and position 2 shows list index 1.
        if (fenceList.size() < listRowLimit) {
            if (position == 0) {
                String newAreaLabel = AlertUtil.getNewRowLabel(context, listType);
                ((AddAlertViewHolder) holder).fenceAreaTag.setText(newAreaLabel);
                // The whole add row takes the click, and the listener gets the list as it stands
                // at click time.
                holder.itemView.setOnClickListener(new OnOneOffClickListener() {
                    @Override
                    public void onOneClick(View view) {
                        if (alertRowUpdateListener != null) {
                            alertRowUpdateListener.onAddingAlertRow(listType, fenceList);
                        }
                    }
                });
            } else {
                // Positions after the add row are shifted down by one to reach the list index.
                manageAddedFenceRow((AlertViewHolder) holder, fenceList.get(position - 1), position - 1);
            }
        } else {
            manageAddedFenceRow((AlertViewHolder) holder, fenceList.get(position), position);
        }
    }

    /**
     * position is the list index, not the adapter position, and each listener captures it;
     * fenceList is read from the field when a click fires.
     */
    private void manageAddedFenceRow(AlertViewHolder alertViewHolder, final AlertInterface alertInterface, final int position) {
        alertViewHolder.fenceAreaTag.setText(alertInterface.getName());
        // A null or empty status shows the switch off; only enabled or on, in any case, show it
        // on.
        if (!TextUtils.isEmpty(alertInterface.getStatus())) {
            boolean isEnabled = alertInterface.getStatus().equalsIgnoreCase("enabled") || alertInterface.getStatus().equalsIgnoreCase("on");
            alertViewHolder.fenceAreaSwitch.setChecked(isEnabled);
        } else {
            alertViewHolder.fenceAreaSwitch.setChecked(false);
        }
        alertViewHolder.deleteFenceIcon.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                if (alertRowUpdateListener != null) {
                    alertRowUpdateListener.onDeletingAlertRow(listType, fenceList, position);
                }
            }
        });
        alertViewHolder.fenceRowItem.setOnClickListener(new OnOneOffClickListener() {
            @Override
            public void onOneClick(View view) {
                if (alertRowUpdateListener != null) {
                    alertRowUpdateListener.onAlertRowSelected(listType, fenceList, position);
                }
            }
        });
        alertViewHolder.fenceAreaSwitch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertRowUpdateListener != null) {
                            // The requested state is the opposite of the stored status, not the
                            // switch's visual state. The listener decides what is stored. This
                            // match ignores case, like the one used when binding.
                            boolean checked = (!TextUtils.isEmpty(alertInterface.getStatus()) && alertInterface.getStatus().equalsIgnoreCase("on"))
                                    || (!TextUtils.isEmpty(alertInterface.getStatus()) && alertInterface.getStatus().equalsIgnoreCase("enabled"));
                            alertRowUpdateListener.onEnablingAlertRow(listType, fenceList, position, !checked);
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        // Adds one for the add row while the list is below its cap; for example, an empty
        // non-geofencing list yields one row, the add row alone.
        if (fenceList.size() < listRowLimit) {
            return fenceList.size() + 1;
        }
        return fenceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (fenceList.size() < listRowLimit && position == 0) {
            return ADD_ALERT_ROW;
        }
        return ALERT_ROW;
    }

    public String getListType() {
        return listType;
    }

    /**
     * Replaces the list and redraws all rows, which also recomputes whether the add row is shown.
     */
    public void updateList(List<? extends AlertInterface> areaList) {
        this.fenceList = areaList;
        notifyDataSetChanged();
    }

    /**
     * Holder for an existing alert row; the binding fills its four views when the constructor
     * runs.
     */
    public class AlertViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete_fence_icon)
        protected ImageView deleteFenceIcon;
        @BindView(R.id.fence_area_tag)
        protected UCLTextView fenceAreaTag;
        @BindView(R.id.fence_area_switch)
        protected SwitchCompat fenceAreaSwitch;
        @BindView(R.id.fence_row_item)
        protected GapFillerLinearLayout fenceRowItem;

        public AlertViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the add row, which only shows a label.
     */
    public class AddAlertViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fence_area_tag)
        protected UCLTextView fenceAreaTag;

        public AddAlertViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
