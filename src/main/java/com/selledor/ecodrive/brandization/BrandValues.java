/*
 * Holds the fixed lookup tables that BrandManager reads to turn an integer model code into a
 * display name and a drawable resource id. Both maps are built once, in static initializers of the
 * nested Models class. Each is filled through an anonymous HashMap subclass and then wrapped
 * read-only. Codes missing from a map fall back in BrandManager to DEFAULT_MODEL or
 * DEFAULT_MODEL_PICTURE.
 */
package com.selledor.ecodrive.brandization;

import com.selledor.ecodrive.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BrandValues {

    /**
     * Class containing list of models and reference values
     */
    public static class Models {

        /**
         * Default model
         */
        public static final String DEFAULT_MODEL = "FIAT 500x";

        /**
         * Default model picture
         * def value : R.drawable.ecodrive_fiat_logo_small
         */
        public static final int DEFAULT_MODEL_PICTURE = R.drawable.ecodrive_fiat_logo_small;

        /**
         * Map of model codes to model names
         */
        public static final Map<Integer, String> MODELS;
        static {
            // The double-brace form creates an anonymous HashMap subclass whose instance
            // initializer calls put; the only reference to it is this local variable.
            Map<Integer, String> modelsMap = new HashMap<Integer, String>() {
                // HashMap is Serializable, so the anonymous subclass declares its own
                // serialVersionUID.
                private static final long serialVersionUID = 1L;

                {
                    // Several codes share one name, so the mapping is many-to-one; if a key were
                    // listed twice, the later put would win.
                    put(334, "FIAT 500x");
                    put(552, "JEEP RENEGADE");
                    put(556, "JEEP RENEGADE");
                    put(603, "JEEP RENEGADE");
                    put(604, "JEEP RENEGADE");
                    put(609, "JEEP RENEGADE");
                    put(610, "JEEP RENEGADE");
                    put(611, "JEEP RENEGADE");
                    put(402, "LANCIA YPSILON");
                }
            };

            // Any put or remove on MODELS throws UnsupportedOperationException, so the table stays
            // as built here.
            MODELS = Collections
                    .unmodifiableMap(modelsMap);
        }

        /**
         * Map of model codes to model pictures
         */
        public static final Map<Integer, Integer> MODELS_PICTURES;
        static {
            Map<Integer, Integer> modelsMap = new HashMap<Integer, Integer>() {

                private static final long serialVersionUID = 2L;

                {
                    // These are the same keys as MODELS, and every entry holds the same drawable
                    // as DEFAULT_MODEL_PICTURE, so getVehicleModelPicturebyCode returns that
                    // picture for listed and unlisted codes alike.
                    put(334, R.drawable.ecodrive_fiat_logo_small);
                    put(552, R.drawable.ecodrive_fiat_logo_small);
                    put(556, R.drawable.ecodrive_fiat_logo_small);
                    put(603, R.drawable.ecodrive_fiat_logo_small);
                    put(604, R.drawable.ecodrive_fiat_logo_small);
                    put(609, R.drawable.ecodrive_fiat_logo_small);
                    put(610, R.drawable.ecodrive_fiat_logo_small);
                    put(611, R.drawable.ecodrive_fiat_logo_small);
                    put(402, R.drawable.ecodrive_fiat_logo_small);
                }
            };

            MODELS_PICTURES = Collections
                    .unmodifiableMap(modelsMap);
        }
    }
    
}
