/*
 * Shows which doors, the trunk and the roof are open by making one indicator view visible per open
 * part, plus a summary text. The first VehicleStatus arrives as a Parcelable argument and
 * manageDoors renders it. manageDoors runs again whenever SessionBean, observed only between
 * onResume and onPause, sends a MyCarLastEvent that carries a newer status. Each render rebuilds
 * the openDoors list through manageDoorVisibility and then scans it to choose the summary message.
 */
package com.torlelor.uc.mycar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.mycar.R;
import com.torlelor.uc.mycar.SessionBean;
import com.torlelor.uc.mycar.models.Doors;
import com.torlelor.uc.mycar.models.MyCarLastEvent;
import com.torlelor.uc.mycar.models.VehicleStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MCDoorsFragment extends Fragment implements Observer {
    
    private static final String VEHICLE_STATUS = "vehicleStatus";
    /**
     * Only the value 1 counts as open; any other status value hides the indicator.
     */
    private static final int STATUS_OPEN = 1;
    private static final int STATUS_CLOSED = 0;
    
    private LinearLayout frontLeft;
    private LinearLayout frontRight;
    private LinearLayout rearLeft;
    private LinearLayout rearRight;
    private LinearLayout trunk;
    private LinearLayout roof;
    
    /**
     * Holds one entry per part in call order, six per render, and is cleared at the start of each
     * manageDoors.
     */
    private List<Boolean> openDoors;
    private UCLTextView doorStatus;
    
    private VehicleStatus vehicleStatus;
    
    public static MCDoorsFragment newInstance (VehicleStatus vehicleStatus) {
        MCDoorsFragment fragment = new MCDoorsFragment();
        
        // With a null status no arguments are set, so onViewCreated reads null and shows the
        // not-available state.
        if (vehicleStatus != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(VEHICLE_STATUS, vehicleStatus);
            fragment.setArguments(bundle);
        }
        
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mc_doors_fragment_layout, container, false);
        return view;
    }
    
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        frontLeft = (LinearLayout) view.findViewById(R.id.door_front_left);
        frontRight = (LinearLayout) view.findViewById(R.id.door_front_right);
        rearLeft = (LinearLayout) view.findViewById(R.id.door_rear_left);
        rearRight = (LinearLayout) view.findViewById(R.id.door_rear_right);
        trunk = (LinearLayout) view.findViewById(R.id.door_trunk);
        roof = (LinearLayout) view.findViewById(R.id.door_roof);
        
        doorStatus = (UCLTextView) view.findViewById(R.id.door_status_text);
        
        // Must exist before manageDoors runs, both here and from update. Observer registration in
        // onResume comes after view creation in the fragment lifecycle.
        openDoors = new ArrayList<>();
        
        vehicleStatus = getArguments() != null ? (VehicleStatus) getArguments().getParcelable(VEHICLE_STATUS) : null;
        
        manageDoors();
    }
    
    private void manageDoors() {
        
        //Per prima cosa prendiamo i dati dal bean
       
        Doors doors = vehicleStatus != null ? vehicleStatus.getDoors() : null;
    
        //Creo una lista con lo stato di apertura di ogni porta
        
        openDoors.clear();
        
    
        // Missing data hides all six indicators and shows the not-available text instead of the
        // open or closed summary.
        if (vehicleStatus == null || doors == null) {
            manageDoorVisibility(frontLeft, STATUS_CLOSED);
            manageDoorVisibility(frontRight, STATUS_CLOSED);
            manageDoorVisibility(rearLeft, STATUS_CLOSED);
            manageDoorVisibility(rearRight, STATUS_CLOSED);
            manageDoorVisibility(trunk, STATUS_CLOSED);
            manageDoorVisibility(roof, STATUS_CLOSED);
            doorStatus.setText(getString(R.string.mycar_not_available));
        } else {
            manageDoorVisibility(frontLeft, doors.getFrontLeft());
            manageDoorVisibility(frontRight, doors.getFrontRight());
            manageDoorVisibility(rearLeft, doors.getRearLeft());
            manageDoorVisibility(rearRight, doors.getRearRight());
            manageDoorVisibility(trunk, doors.getTrunk());
            manageDoorVisibility(roof, doors.getRoof());
    
            // Example: front left 1 and the rest 0 gives [true, false, false, false, false,
            // false]. The loop stops at the first entry and the open-door message is shown; all
            // zeros show the other message.
            boolean isAlertOn = false;
    
            for (int i = 0; i < openDoors.size(); i++) {
                if (openDoors.get(i) != null && openDoors.get(i)) {
                    isAlertOn = true;
                    break;
                }
            }
            //se non trovo porte aperte, allora visualizzo nella text view un messaggio opportuno
            doorStatus.setText(getString(isAlertOn ? R.string.MC_06_00 : R.string.MC_05_03));
    
        }
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        // Registering only while resumed keeps session updates from reaching a paused fragment;
        // onPause removes the registration again.
        SessionBean.getInstance().addObserver(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        SessionBean.getInstance().deleteObserver(this);
    }
    
    private void manageDoorVisibility(LinearLayout door, int doorStatus) {
        
        // Each call also records its open flag, so the scan in manageDoors relies on every part
        // going through this method.
        door.setVisibility(doorStatus == STATUS_OPEN ? View.VISIBLE : View.GONE);
        openDoors.add(doorStatus == STATUS_OPEN);
    }
    
    @Override
    public void update(Observable o, Object arg) {
        // Ignores notifications from other sources or with other payloads. A MyCarLastEvent
        // replaces the stored status even with null, and a null status then renders as not
        // available.
        if (o == SessionBean.getInstance() && arg instanceof MyCarLastEvent) {
            MyCarLastEvent tyreEvent = (MyCarLastEvent) arg;
            vehicleStatus = tyreEvent.getVehicleStatus();
            manageDoors();
        }
    }
}
