/*
 * Helper routines for the trip list screen: they turn trip responses into card rows bucketed by
 * date, filter rows by bucket and category, find rows by global position, collect checked rows and
 * format headers. Global positions tie these together. recalcGlobalPositions numbers rows 0, 1, 2
 * in list order, and getItemById relies on that ascending order to find neighbours. moveList
 * flattens the adapter's expandable items back into the plain row list. The class keeps no state;
 * each method works only on what it is given.
 */
package com.torlelor.uc.myjourney;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.torlelor.common.ui.UCLCheckBox;
import com.torlelor.common.logs.Log;
import com.torlelor.uc.R;
import com.torlelor.uc.myjourney.base.CategoryType;
import com.torlelor.uc.myjourney.base.TripCategoryType;
import com.torlelor.uc.myjourney.networking.rest.models.Trip;
import com.torlelor.uc.myjourney.networking.rest.response.JoinTripResponse;
import com.torlelor.uc.myjourney.util.MyJourneyUtil;
import com.torlelor.uc.myjourney.util.expandablerecyclerview.ExpandableItem;
import com.torlelor.uc.myjourney.util.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.torlelor.uc.myjourney.view.model.TripCardRowData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

class TabActivityHelper {

    private static final String TAG = TabActivityHelper.class.getName();

    /**
     * Every checkbox is reset first, so a category dropped from the filter loses its bold. An
     * empty collection leaves all three normal.
     */
    void categoryFilterTextStyle(Collection<TripCategoryType> categories,
                                 UCLCheckBox ckbBusiness, UCLCheckBox ckbPrivate, UCLCheckBox ckbUncategorized) {
        //reset style
        ckbBusiness.setTypeface(null, Typeface.NORMAL);
        ckbPrivate.setTypeface(null, Typeface.NORMAL);
        ckbUncategorized.setTypeface(null, Typeface.NORMAL);

        for (TripCategoryType category : categories) {
            switch (category) {
                case BUSINESS:
                    ckbBusiness.setTypeface(null, Typeface.BOLD);
                    break;
                case PRIVATE:
                    ckbPrivate.setTypeface(null, Typeface.BOLD);
                    break;
                case UNCATEGORIZED:
                    ckbUncategorized.setTypeface(null, Typeface.BOLD);
                    break;
            }
        }
    }

    /**
     * Wraps the response in a Trip, buckets it by end date and keeps the given global position on
     * the row.
     */
    TripCardRowData getCardRowData(JoinTripResponse trip, int globalPosition) {

        Trip t = new Trip(trip);

        final CategoryType categoryType = getCategoryByDate(t);
        TripCardRowData cardRowData = new TripCardRowData(t, globalPosition, categoryType);

        return cardRowData;
    }

    CategoryType getCategoryByDate(final Trip t) {
        Calendar curDate = Calendar.getInstance();
        Calendar tripDate = Calendar.getInstance();
        tripDate.setTime(t.getEndDate());

        // For a trip that ended in the previous year, that year's length bridges the new year. For
        // example, an end on day 360 of a 365-day year, seen on day 3, gives 3 - 360 + 365 = 8,
        // which is LAST_MONTH.
        int minusDays = (curDate.get(Calendar.DAY_OF_YEAR) - tripDate.get(Calendar.DAY_OF_YEAR))
                + (((curDate.get(Calendar.YEAR) - 1) == tripDate.get(Calendar.YEAR)) ? tripDate.getActualMaximum(
                Calendar.DAY_OF_YEAR) : 0);

        // Trips more than one calendar year back go to CURRENT_YEAR, the same bucket as other
        // older trips.
        if (curDate.get(Calendar.YEAR) - tripDate.get(Calendar.YEAR) > 1) {
            return CategoryType.CURRENT_YEAR;
        }

        // 0 is today, 1 yesterday, 2 to 7 last week and 8 to 30 last month. Anything else goes to
        // CURRENT_YEAR, including a negative count for an end date after today.
        switch (minusDays) {
            case 0:
                return CategoryType.TODAY;
            case 1:
                return CategoryType.YESTERDAY;

            default:
                if (minusDays > 1 && minusDays <= 7) {
                    return CategoryType.LAST_WEEK;
                } else if (minusDays > 7 && minusDays <= 30) {
                    return CategoryType.LAST_MONTH;
                } else {
                    return CategoryType.CURRENT_YEAR;
                }
        }
    }

    /**
     * Returns the category shared by all rows, or UNCATEGORIZED when the list is null, empty or
     * mixed. BUSINESS, BUSINESS gives BUSINESS; BUSINESS, PRIVATE gives UNCATEGORIZED.
     */
    TripCategoryType getCategoryType(final ArrayList<TripCardRowData> cells) {
        if (cells == null || cells.isEmpty()) {
            return TripCategoryType.UNCATEGORIZED;
        }

        TripCategoryType type = cells.get(0).getCategory();
        for (int i = 1; i < cells.size(); i++) {
            if (cells.get(i).getCategory() != type) {
                return TripCategoryType.UNCATEGORIZED;
            }
        }

        return type;
    }

    /**
     * Rows are scanned in iteration order, which must ascend by global position for PREVIOUS and
     * NEXT to pick true neighbours.
     */
    TripCardRowData getItemById(final Collection<TripCardRowData> totList, final int globalPosition,
                                ReturnItemDirection direction) {
        if (totList == null || totList.isEmpty()) {
            return null;
        }

        final TripCardRowData[] data = totList.toArray(new TripCardRowData[totList.size()]);

        switch (direction) {
            case PREVIOUS:
                for (int i = 0; i < data.length; i++) {
                    TripCardRowData d = data[i];
                    if (d.getGlobalPosition() == globalPosition) {
                        return d;
                    }

                    // With positions 0, 2 and 5 and a target of 3, the first larger position is 5
                    // at index 2, so the row at index 1 (position 2) is returned.
                    if (d.getGlobalPosition() > globalPosition) {
                        TripCardRowData prev;
                        // When the first row is already past the target, index -1 throws and the
                        // result is null, because there is no previous row.
                        try {
                            prev = data[i - 1];
                        } catch (Exception ex) {
                            Log.d(TAG, "[getItemById] exception: " + ex);
                            return null;
                        }
                        if (prev != null) {
                            return prev;
                        }
                    }
                }
                break;

            case CURRENT:
                for (TripCardRowData d : data) {
                    if (d.getGlobalPosition() == globalPosition) {
                        return d;
                    }
                }
                break;

            case NEXT:
                for (TripCardRowData d : data) {
                    if (d.getGlobalPosition() == globalPosition) {
                        return d;
                    }

                    // Positions 0, 2 and 5 with a target of 3 give position 5. A target past the
                    // last position gives null.
                    if (d.getGlobalPosition() > globalPosition) {
                        return d;
                    }
                }
                break;
        }

        // Also reached by PREVIOUS when every position is below the target.
        return null;
    }

    /**
     * Keeps rows in the given date bucket. A null or empty filter keeps all of them; otherwise
     * only rows whose category is in the set are kept.
     */
    ArrayList<TripCardRowData> getListForCategory(final Collection<TripCardRowData> cardsList, final CategoryType
            categoryType,
                                                  final TreeSet<TripCategoryType> filterCategories) {
        ArrayList<TripCardRowData> retList = new ArrayList<>();

        for (TripCardRowData cell : cardsList) {
            if (categoryType == cell.getCategoryType()) {
                if (filterCategories != null && !filterCategories.isEmpty()) {
                    if (filterCategories.contains(cell.getCategory())) {
                        retList.add(cell);
                    }
                } else {
                    retList.add(cell);
                }
            }
        }

        return retList;
    }

    ArrayList<TripCardRowData> getListForCategory(final Collection<TripCardRowData> cardsList, final CategoryType categoryType) {
        ArrayList<TripCardRowData> retList = new ArrayList<>();

        for (TripCardRowData cell : cardsList) {
            if (categoryType == cell.getCategoryType()) {
                retList.add(cell);
            }
        }

        return retList;
    }

    /**
     * Writes the IDs of checked rows in iteration order. size must be at least the checked count,
     * and slots beyond it stay 0.
     */
    int[] getSelectedTripIds(final Collection<TripCardRowData> cardsList, final int size) {
        int[] ints = new int[size];
        int i = 0;
        for (TripCardRowData cell : cardsList) {
            if (cell.isChecked()) {
                ints[i] = cell.getID();
                i++;
            }
        }

        return ints;
    }

    /**
     * Null or empty input gives an empty list, not null.
     */
    ArrayList<TripCardRowData> getSelectedTrips(final Collection<TripCardRowData> cardsList) {

        ArrayList<TripCardRowData> listToReturn = new ArrayList<>();
        if (cardsList != null && !cardsList.isEmpty()) {
            for (TripCardRowData cardRowData : cardsList) {
                if (cardRowData.isChecked()) {
                    listToReturn.add(cardRowData);
                }
            }
        }

        return listToReturn;
    }

    /**
     * uiTrips is cleared and refilled in place, so holders of that list see the change. A null
     * expandedList leaves uiTrips untouched.
     */
    void moveList(final CopyOnWriteArrayList<ExpandableItem> expandedList, final ArrayList<TripCardRowData> uiTrips) {
        if (expandedList == null) {
            return;
        }

        if (uiTrips != null) {
            uiTrips.clear();

            ExpandableRecyclerViewAdapter.iterate(expandedList, new ExpandableRecyclerViewAdapter.IteratorInterface() {
                @Override
                public void iterate(TripCardRowData absCardRowData) {
                    uiTrips.add(absCardRowData);
                }
            });
        }
    }

    void recalcGlobalPositions(final Collection<TripCardRowData> tripList) {
        int globalPosition = 0;
        for (TripCardRowData cell : tripList) {
            cell.setGlobalPosition(globalPosition);
            globalPosition++;
        }
    }

    /**
     * An item with no invisible children numbers itself if it has row data. Otherwise its
     * invisible children are numbered, skipping those with children of their own or without data.
     * Only one level of nesting is walked.
     */
    void recalcGlobalPositions(final List<ExpandableItem> tripList) {
        int globalPosition = 0;

        for (ExpandableItem expandedBody : tripList) {

            if (expandedBody.getInvisibleChildren().isEmpty()) {
                if (expandedBody.getChildData() != null) {
                    expandedBody.getChildData().setGlobalPosition(globalPosition);
                    globalPosition++;
                }
            } else {
                for (ExpandableItem expandedBodyIn : expandedBody.getInvisibleChildren()) {
                    if (expandedBodyIn.getInvisibleChildren().isEmpty() && expandedBodyIn.getChildData() != null) {
                        expandedBodyIn.getChildData().setGlobalPosition(globalPosition);
                        globalPosition++;
                    }
                }
            }
        }
    }

    void setHeaderText(Context context, TripCardRowData cell, TextView tvHeaderText) {
        Calendar initialDate = Calendar.getInstance();
        Calendar finalDate = Calendar.getInstance();
        initialDate.setTime(cell.getStartDate());
        finalDate.setTime(cell.getEndDate());
        // Both day of year and year must match, so the same day in different years is not treated
        // as the same day.
        final boolean isSameDay = initialDate.get(Calendar.DAY_OF_YEAR) == finalDate.get(Calendar.DAY_OF_YEAR)
                && initialDate.get(Calendar.YEAR) == finalDate.get(Calendar.YEAR);

        String startDate;
        // A same-day trip shows the end as time only, "dd/MM/yyyy HH:mm - HH:mm".
        if (isSameDay) {
            startDate = MyJourneyUtil.dateToString(cell.getStartDate(), "dd/MM/yyyy HH:mm")
                    + " - " + MyJourneyUtil.dateToString(cell.getEndDate(), "HH:mm");
        } else {
            startDate = MyJourneyUtil.dateToString(cell.getStartDate(), "dd/MM/yyyy HH:mm")
                    + " - " + MyJourneyUtil.dateToString(cell.getEndDate(), "dd/MM/yyyy HH:mm");
        }

        // Without a name, the date range is used as the title. Either way it is quoted and bold,
        // put into the TR_08_04 template and rendered as HTML.
        String name = cell.getName();
        if (TextUtils.isEmpty(name)) {
            name = "<b>\"" + startDate + "\"</b>";
        } else {
            name = "<b>\"" + name + "\"</b>";
        }

        String titleText = String.format(Locale.getDefault(), context.getString(R.string.TR_08_04), name);
        MyJourneyUtil.convertToHTML(titleText, tvHeaderText);
    }

    void unselectTrips(Collection<TripCardRowData> cardsToDelete) {
        // Rows are unchecked and made checkable again.
        for (TripCardRowData cardRowData : cardsToDelete) {
            cardRowData.setChecked(false);
            cardRowData.setCheckable(true);
        }
    }
}
