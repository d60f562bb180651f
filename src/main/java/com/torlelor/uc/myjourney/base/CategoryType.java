/*
 * Names five relative time ranges, from today back to the current year.
 */
package com.torlelor.uc.myjourney.base;

public enum CategoryType {
    TODAY,
    YESTERDAY,
    LAST_WEEK,
    LAST_MONTH,
    CURRENT_YEAR

}
