package com.torlelor.uc.mycar.ui.livestatus.level;

import com.torlelor.uc.mycar.dto.SignalBean;
import com.torlelor.uc.mycar.models.MyCarLastEvent;

import java.util.List;

/**
 * Implemented by the level fragments so the host can push new live data into whichever tab is
 * shown.
 */
public interface LevelsFragmentInterface {

    /**
     * Refresh main view for tab view, sections & details .
     * @param levels Levels.
     * @param signlList Signal list.
     * @param vhMyCarLastEvent Vehicle status.
     */
    void refreshView(List<SignalBean> levels, List<SignalBean> signlList,
                     MyCarLastEvent vhMyCarLastEvent);

}
