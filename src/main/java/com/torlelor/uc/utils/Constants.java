package com.torlelor.uc.utils;

import com.torlelor.common.util.ModelCodes;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * App-wide constant values.
 */
public class Constants {

    public static class Settings {

        /**
         * Model codes of the professional (commercial) range: their vehicles take the professional
         * brand's pictures and logos (brand code "001").
         */
        public static final ArrayList<String> FIAT_PROFESSIONAL_MODELS = new ArrayList<>(Arrays.asList(
                ModelCodes._225_FIORINO_MODEL, ModelCodes._263_DOBLO_MODEL,
                ModelCodes._290_PRO_DUCATO_MODEL, ModelCodes._295_PRO_DUCATO_MODEL,
                ModelCodes._505_E_DUCATO_MODEL, ModelCodes._296_TALENTO_MODEL,
                ModelCodes._502_FULLBACK_MODEL, ModelCodes._503_FULLBACK_MODEL,
                ModelCodes._519_PANDA_VAN_MODEL,
                ModelCodes._350_500L_PRO_MODEL, ModelCodes._530_500L_PRO_MODEL));
    }
}
