/*
 * Holds model codes as string constants and answers membership checks on them. isCCANVehicle looks
 * a code up in C_CAN_MODEL_CODES. isCCANVehicleTyrePressure uses the same list minus the Cherokee
 * code 603, so "603" passes the first check but fails the second. Some codes here, such as 620,
 * 630, 664 and 665, have no case in BrandHelper.Models.getModelName, so they get its default name.
 */
package com.torlelor.common.util;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ModelCodes {

    public static final String DEFAULT_MODEL = "FIAT 500X";
    public static final String _334_500X_MODEL = "334";
    public static final String _150_500_MODEL = "150";
    public static final String _145_MITO_MODEL = "145";
    public static final String _191_GIULIETTA_MODEL = "191";
    public static final String _152_DOBLO_PANORAMA_MODEL = "152";
    public static final String _225_FIORINO_MODEL = "225";
    public static final String _263_DOBLO_MODEL = "263";
    public static final String _290_PRO_DUCATO_MODEL = "290";
    public static final String _295_PRO_DUCATO_MODEL = "295";
    public static final String _296_TALENTO_MODEL = "296";
    public static final String _300_QUBO_MODEL = "300";
    public static final String _351_500L_MODEL = "351";
    public static final String _330_500L_MODEL = "330";
    public static final String _503_FULLBACK_MODEL = "503";
    public static final String _502_FULLBACK_MODEL = "502";
    public static final String _319_PANDA_MODEL = "319";
    public static final String _519_PANDA_VAN_MODEL = "519";
    public static final String _402_YPSILON_MODEL = "402";
    public static final String _199_PUNTO_MODEL = "199";
    public static final String _348_124_SPIDER_MODEL = "348";
    public static final String _505_E_DUCATO_MODEL = "505";
    public static final String _357_TIPO_MODEL = "357";
    public static final String _356_TIPO_4_MODEL = "356";
    public static final String _557_TIPO_SW_MODEL = "557";
    public static final String _350_500L_PRO_MODEL = "350";
    public static final String _530_500L_PRO_MODEL = "530";
    public static final String _643_ALFA_ROMEO_4C_MODEL = "643";
    public static final String _674_COMPASS_MODEL = "674";
    public static final String _603_CHEROKEE_MODEL = "603";
    public static final String _604_GRAND_CHEROKEE_MODEL = "604";
    public static final String _520_RENEGADE_MODEL = "520";
    public static final String _609_RENEGADE_MODEL = "609";
    public static final String _610_RENEGADE_MODEL = "610";
    public static final String _611_RENEGADE_MODEL = "611";
    public static final String _620_GIULIA_MODEL = "620";
    public static final String _630_STELVIO_MODEL = "630";
    public static final String _680_COMPASS_MODEL = "680";
    public static final String _684_WRANGLER_2_PORTE_MODEL = "684";
    public static final String _664_WRANGLER_2_PORTE_MODEL = "664";
    public static final String _685_WRANGLER_4_PORTE_MODEL = "685";
    public static final String _665_WRANGLER_4_PORTE_MODEL = "665";

    /**
     * Exactly 18 codes. The trailing comma adds no element.
     */
    public static final String[] C_CAN_MODEL_CODES = new String[]{
            _334_500X_MODEL, _520_RENEGADE_MODEL, _609_RENEGADE_MODEL, _610_RENEGADE_MODEL, _611_RENEGADE_MODEL, _357_TIPO_MODEL,
            _356_TIPO_4_MODEL, _557_TIPO_SW_MODEL, _674_COMPASS_MODEL, _680_COMPASS_MODEL, _603_CHEROKEE_MODEL, _604_GRAND_CHEROKEE_MODEL,
            _620_GIULIA_MODEL, _630_STELVIO_MODEL, _684_WRANGLER_2_PORTE_MODEL, _685_WRANGLER_4_PORTE_MODEL, _664_WRANGLER_2_PORTE_MODEL,
            _665_WRANGLER_4_PORTE_MODEL,};


    public static boolean isCCANVehicleTyrePressure(String modelCode) {
        // Copied into a LinkedList because the list from Arrays.asList is fixed-size and cannot
        // remove elements. The shared array is never modified, and a new filtered array is built
        // on each call.
        List<String> list = new LinkedList<>(Arrays.asList(C_CAN_MODEL_CODES));
        //CHEROKEE REMOVED TYRE PRESSURE
        list.remove(_603_CHEROKEE_MODEL);
        String[] newArray = new String[list.size()];
        newArray = list.toArray(newArray);

        return isCCANVehicle(modelCode, newArray);
    }

    public static boolean isCCANVehicle(String modelCode) {
        return isCCANVehicle(modelCode, C_CAN_MODEL_CODES);
    }

    /**
     * Linear search using code.equals(modelCode), so matching is exact. A null modelCode never
     * matches and gives false.
     */
    private static boolean isCCANVehicle(String modelCode, String[] codes) {
        boolean isCCANVehicle = false;
        for (String code : codes) {
            if (code.equals(modelCode)) {
                isCCANVehicle = true;
                break;
            }
        }
        return isCCANVehicle;
    }
}
