/*
 * Turns the model type, version and brand code read from a VINObject into three vehicle
 * attributes: a display model name, a substitute model code and a picture file name. Each of the
 * three lookups switches on the model type string. Some cases refine the result from one character
 * of the version: the first character for model type "263", the second for "150" and "357". For
 * "150" the brand code also decides. Everything is static and no state is kept, so the methods can
 * be called in any order, but their fallbacks differ: the name falls back to "FIAT 500X", the code
 * to the model type itself, and the file name to an empty string.
 */
package com.torlelor.uc.brandization;

import com.torlelor.common.ucSecureStore.VINObject;
import com.torlelor.uc.R;

/**
 * Holds only static lookup data and methods, so it is used without creating an instance.
 */
public class BrandValues {
    /**
     * Returned by getEcoModelCode instead of "357" when a Tipo version's second character is "4".
     */
    private static final String TIPO_SW_ECODRIVE_MODEL_CODE = "29";

    public static class Models {
        /**
         * These values are picture file names, not model codes; getPictureFilename picks one of
         * them by model type.
         */
        public static final String FIAT_500 = "500.jpg";
        public static final String FIAT_500S = "500s.jpg";
        public static final String FIAT_500L = "500l.jpg";
        public static final String FIAT_500X = "500x.jpg";
        public static final String FIAT_500L_LIVING = "500l_living.jpg";
        public static final String FIAT_TIPO_HB = "tipo_hb.jpg";
        public static final String FIAT_TIPO_SW = "tipo_sw.jpg";
        public static final String FIAT_TIPO = "tipo.jpg";
        public static final String FIAT_TIPO_356 = "Tipo4porte_ma.jpg";
        public static final String FIAT_PANDA = "Panda_ma.jpg";
        public static final String FIAT_PUNTO = "punto.jpg";
        public static final String FIAT_QUBO = "qubo.jpg";
        public static final String FIAT_FULLBACK_502 = "fullback_502.jpg";
        public static final String FIAT_FULLBACK_503 = "fullback_503.jpg";
        public static final String FIAT_124_SPIDER = "spider.jpg";
        public static final String FIAT_DOBLO_PANORAMA = "doblo_panorama.jpg";
        public static final String FIAT_PANDA_VAN = "PandaProfessional_ma.jpg";
        public static final String FIAT_TALENTO_296 = "talento.jpg";
        public static final String FIAT_FIORINO_225 = "fiorino.jpg";
        public static final String FIAT_PRO_DUCATO_290 = "ducato_290.jpg";
        public static final String FIAT_PRO_DUCATO_295 = "ducato_295.jpg";
        public static final String FIAT_PRO_DOBLO_COMBI = "doblo_combi.jpg";
        public static final String FIAT_PRO_DOBLO_CARGO = "doblo_cargo.jpg";
        public static final String FIAT_PRO_500L_PRO = "500l_pro.jpg";

        public static final String JEEP_CHEROKEE = "cherokee.jpg";
        public static final String JEEP_GRAND_CHEROKEE = "grand_cherokee.jpg";
        public static final String JEEP_RENEGADE = "renegade.jpg";
        public static final String JEEP_WRANGLER = "wrangler.jpg";

        public static final String ABARTH_ABARTH = "abarth.jpg";
        public static final String JEEP_DEFAULT = "jeep_default.jpg";
        public static final String LANCIA_YPSILON = "ypsilon.jpg";
        public static final String ALFA_ROMEO_MITO = "mito.jpg";
        public static final String ALFA_ROMEO_GIULIETTA = "giulietta.jpg";
        public static final String ALFA_ROMEO_4C = "romeo_4c.jpg";

        /**
         * Matches the name getModelName returns for model type "334" and for any model type it
         * does not list.
         */
        public static final String DEFAULT_MODEL = "FIAT 500X";
        public static final String DEFAULT_MODEL_GSKILL = "JEEP RENEGADE";
        /**
         * Android drawable resource ids rather than file names; getModelPic returns
         * DEFAULT_MODEL_PICTURE for every vehicle.
         */
        public static final int DEFAULT_MODEL_PICTURE = R.drawable.img_mosaic_vehicles;
        public static final int DEMO_MODEL_PICTURE = R.drawable.img_vehicle_334_500x;

        /**
         * Lists the file name constants above, each of the 34 exactly once, so JEEP_DEFAULT and
         * ABARTH_ABARTH are included too.
         */
        public static final String[] DEFAULT_IMAGES_NAME =
                {FIAT_500,
                        FIAT_500S,
                        FIAT_DOBLO_PANORAMA,
                        FIAT_500L,
                        FIAT_500X,
                        FIAT_500L_LIVING,
                        FIAT_TIPO_HB,
                        FIAT_TIPO_SW,
                        FIAT_TIPO,
                        FIAT_TIPO_356,
                        FIAT_PANDA,
                        FIAT_PUNTO,
                        FIAT_QUBO,
                        FIAT_FULLBACK_502,
                        FIAT_FULLBACK_503,
                        FIAT_124_SPIDER,
                        FIAT_PRO_DOBLO_CARGO,
                        FIAT_PRO_DOBLO_COMBI,
                        FIAT_PRO_500L_PRO,
                        FIAT_PANDA_VAN,
                        FIAT_PRO_DUCATO_290,
                        FIAT_PRO_DUCATO_295,
                        FIAT_FIORINO_225,
                        FIAT_TALENTO_296,
                        JEEP_CHEROKEE,
                        JEEP_GRAND_CHEROKEE,
                        JEEP_RENEGADE,
                        JEEP_DEFAULT,
                        JEEP_WRANGLER,
                        ABARTH_ABARTH,
                        LANCIA_YPSILON,
                        ALFA_ROMEO_MITO,
                        ALFA_ROMEO_GIULIETTA,
                        ALFA_ROMEO_4C,
                };

        /**
         * Switches on modelType, so a null modelType makes the switch throw NullPointerException;
         * for model type "150" a null brandCode also throws, because equalsIgnoreCase is called on
         * it.
         */
        public static String getModelName(VINObject vinObject) {
            String vmt = vinObject.modelType;
            String vm = vinObject.version;
            String brand = vinObject.brandCode;

            // This starting value reaches the caller only for model types "674" and "680", whose
            // case assigns nothing; the default branch overwrites it for every unlisted type.
            String modello = "JEEP COMPASS";

            switch (vmt) {
                case "145":
                    modello = "ALFA ROMEO MITO";
                    break;

                case "191":
                    modello = "GIULIETTA";
                    break;

                case "643":
                    modello = "ALFA ROMEO 4C";
                    break;

                case "150":
                    modello = "FIAT 500";
                    // Brand code "66" gives "Abarth 595"; brand code "00" may upgrade to "FIAT
                    // 500S" below; any other brand code keeps "FIAT 500".
                    if (brand.equalsIgnoreCase("66"))
                        modello = "Abarth 595";
                    else if (brand.equalsIgnoreCase("00")) {

                        // The version's second character is compared case-insensitively against
                        // these codes. For example, version "xs1" has "s" in second place, which
                        // matches "S", so the result is "FIAT 500S".
                        String sportCodeArray[] = {"S", "5", "8"};
                        boolean is500S = false;

                        // A version shorter than two characters cannot be read at index 1, so it
                        // is never treated as the sport variant.
                        if (vm != null && vm.length() > 1) {
                            for (int i = 0; i < sportCodeArray.length; i++) {
                                String stringToCheck = sportCodeArray[i];

                                if (stringToCheck.equalsIgnoreCase(vm.substring(1, 2))) {
                                    is500S = true;
                                    break;
                                }
                            }
                        }

                        if (is500S)
                            modello = "FIAT 500S";

                    }
                    break;

                case "603":
                    modello = "JEEP CHEROKEE";
                    break;

                case "604":
                    modello = "JEEP GRAND CHEROKEE";
                    break;

                // Four distinct model types share the Renegade name; getPictureFilename groups the
                // same four.
                case "609":
                case "610":
                case "611":
                case "520":
                    modello = "JEEP RENEGADE";
                    break;

                case "684":
                case "685":
                    modello = "JEEP WRANGLER";
                    break;

                case "330":
                case "351":
                    modello = "FIAT 500L";
                    break;

                case "350":
                    modello = "FIAT 500L PRO";
                    break;

                case "402":
                    modello = "LANCIA YPSILON";
                    break;
                case "502":
                case "503":
                    modello = "FULLBACK";
                    break;
                case "348":
                    modello = "124 SPIDER";
                    break;
                case "263":
                    // A matching first version character marks the vehicle as cargo, despite the
                    // flag's name.
                    boolean isCombi = false;

                    String versionCodeArray[] = {"1", "2", "9", "A", "B", "C", "D", "G", "H"};

                    for (int i = 0; i < versionCodeArray.length; i++) {
                        String cStringToCheck = versionCodeArray[i];

                        // Example: version "A7" starts with "A", which is in the list, so the
                        // result is "DOBLÒ CARGO"; version "37" matches nothing and gives "DOBLÒ
                        // COMBI".
                        if (vm != null && vm.length() > 0 && cStringToCheck.equalsIgnoreCase(vm.substring(0, 1))) {
                            isCombi = true;
                            break;
                        }
                    }

                    // A null or empty version counts as cargo, so only a non-empty version
                    // starting outside the list yields the combi name.
                    if (isCombi || vm == null || vm.equals(""))
                        modello = "DOBLÒ CARGO";
                    else
                        modello = "DOBLÒ COMBI";
                    break;

                case "300":
                    modello = "FIAT QUBO";
                    break;

                case "319":
                    modello = "PANDA";
                    break;

                case "519":
                    modello = "PANDA VAN";
                    break;

                case "357":
                    modello = "FIAT TIPO";
                    // Only the second version character matters: "3" gives the sedan name and "4"
                    // the station wagon name. Every other value, including "2" and a version
                    // shorter than two characters, keeps "FIAT TIPO".
                    if (vm != null && vm.length() > 1 && !vm.substring(1, 2).equalsIgnoreCase("2")) {
                        if (vm.substring(1, 2).equalsIgnoreCase("3")) {
                            modello = "FIAT TIPO SEDAN";
                        } else {
                            if (vm.substring(1, 2).equalsIgnoreCase("4")) {
                                modello = "FIAT TIPO SW";
                            }
                        }
                    }
                    break;

                case "356":
                    modello = "FIAT TIPO";
                    break;

                case "199":
                    modello = "FIAT PUNTO";
                    break;

                case "296":
                    modello = "TALENTO";
                    break;

                case "225":
                    modello = "FIORINO";
                    break;

                case "152":
                    modello = "DOBLÒ PANORAMA";
                    break;

                case "290":
                case "295":
                    modello = "FIAT PRO DUCATO";
                    break;

                case "505":
                    modello = "E-DUCATO";
                    break;

                // No assignment here, so these two types keep the initial "JEEP COMPASS" instead
                // of falling into the default.
                case "674":
                case "680":
                    break;

                case "530":
                    modello = "500L PRO";
                    break;

                case "557":
                    modello = "FIAT PRO TIPO SW";
                    break;

                // Model type "334" and every unmatched type share this branch.
                case "334":
                default:
                    modello = "FIAT 500X";
                    break;
            }

            return modello;
        }

        /**
         * Works in two passes. The first switch sorts a few model types into numbered groups, and
         * the second computes the code for each group. Any model type the second pass does not
         * change is returned as it came in.
         */
        public static String getEcoModelCode(VINObject vinObject) {
            String vmt = vinObject.modelType;
            String vm = vinObject.version;
            String brand = vinObject.brandCode;
            // Starting from the model type means the default path returns the input unchanged,
            // e.g. "603" gives "603".
            String code = vmt;
            int mGroupVmtT = 0;

            switch (vmt) {
                case "350":
                    mGroupVmtT = 1;
                    break;
                case "530":
                    mGroupVmtT = 2;
                    break;
                // Group 0 equals the initial value, but setting it here keeps "150" out of the
                // default group -1.
                case "150":
                    mGroupVmtT = 0;
                    break;
                case "263":
                    mGroupVmtT = 3;
                    break;
                default:
                    mGroupVmtT = -1;
                    break;
            } /*** switch (vmt) ****/


            switch (mGroupVmtT) {

                // The code already holds "150" from the model type, so every path through this
                // group returns "150", whether or not the brand or sport checks match.
                case 0:
                    if (brand.equalsIgnoreCase("66"))
                        code = "150";
                    else if (brand.equalsIgnoreCase("00")) {

                        String sportCodeArray[] = {"S", "5", "8"};
                        boolean is500S = false;

                        if (vm != null && vm.length() > 1) {
                            for (int i = 0; i < sportCodeArray.length; i++) {
                                String stringToCheck = sportCodeArray[i];

                                if (stringToCheck.equalsIgnoreCase(vm.substring(1, 2))) {
                                    is500S = true;
                                    break;
                                }
                            }
                        }

                        if (is500S)
                            code = "150";
                    }
                    break;

                // Both "350" and "530" are reported as "330", the same code as the plain 500L
                // model type.
                case 1:
                    code = "330";
                    break;

                case 2:
                    code = "330";
                    break;

                // The cargo/combi test matches getModelName: cargo, including a null or empty
                // version, keeps "263", while combi becomes "21". Example: version "5B" starts
                // with "5", which is not listed, so the code is "21".
                case 3:
                    String versionCodeArray[] = {"1", "2", "9", "A", "B", "C", "D", "G", "H"};
                    boolean isCombi = false;
                    code = "263";

                    for (int i = 0; i < versionCodeArray.length; i++) {
                        String cStringToCheck = versionCodeArray[i];

                        if (vm != null && vm.length() > 0 && cStringToCheck.equalsIgnoreCase(vm.substring(0, 1))) {
                            isCombi = true;
                            break;
                        }
                    }

                    if (!(isCombi || vm == null || vm.equals("")))
                        code = "21";
                    break;
                // Group -1 covers every model type other than "150", "263", "350" and "530"; only
                // "357" is changed further.
                case -1:
                default:

                    // Tipo: the station wagon version has its own eco model code
                    if (vmt.equals("357")) {
                        // Index 1 selects the version's second character, the same position
                        // getModelName checks for the Tipo.
                        int selectedIdx = 1;

                        // Example: version "x4" gives TIPO_SW_ECODRIVE_MODEL_CODE. Second
                        // character "3" re-assigns "357", and any other character or a version
                        // shorter than two characters also leaves "357".
                        if (vm != null && vm.length() > 1 && !vm.substring(selectedIdx, selectedIdx + 1).equalsIgnoreCase("2")) {
                            if (vm.substring(selectedIdx, selectedIdx + 1).equalsIgnoreCase("3")) {
                                code = "357";
                            } else if (vm.substring(selectedIdx, selectedIdx + 1).equalsIgnoreCase("4")) {
                                code = TIPO_SW_ECODRIVE_MODEL_CODE;
                            }
                        }
                    }
                    break;
            }

            return code;
        }

        /**
         * The argument is not read; every vehicle gets the generic mosaic drawable.
         */
        public static Integer getModelPic(VINObject vinObject) {
            int pic = Models.DEFAULT_MODEL_PICTURE;
            return pic;
        }

        /**
         * Unlike getModelName there is no default branch, so a model type not listed below, such
         * as "505" or "557", returns an empty string. Callers must handle that case.
         */
        public static String getPictureFilename(VINObject vinObject) {
            String filename = "";

            String vmt = vinObject.modelType;
            String vm = vinObject.version;
            String brand = vinObject.brandCode;

            switch (vmt) {
                case "145":
                    filename = ALFA_ROMEO_MITO;
                    break;

                case "191":
                    filename = ALFA_ROMEO_GIULIETTA;
                    break;

                case "643":
                    filename = ALFA_ROMEO_4C;
                    break;

                // Brand and sport-version rules are the same as in getModelName: "66" gives the
                // Abarth picture, and "00" with second version character S, 5 or 8 gives the 500S
                // picture.
                case "150":
                    filename = FIAT_500;
                    if (brand.equalsIgnoreCase("66"))
                        filename = ABARTH_ABARTH;
                    else if (brand.equalsIgnoreCase("00")) {

                        String sportCodeArray[] = {"S", "5", "8"};
                        boolean is500S = false;

                        if (vm != null && vm.length() > 1) {
                            for (int i = 0; i < sportCodeArray.length; i++) {
                                String stringToCheck = sportCodeArray[i];

                                if (stringToCheck.equalsIgnoreCase(vm.substring(1, 2))) {
                                    is500S = true;
                                    break;
                                }
                            }
                        }

                        if (is500S)
                            filename = FIAT_500S;
                    }
                    break;

                case "603":
                    filename = JEEP_CHEROKEE;
                    break;

                case "604":
                    filename = JEEP_GRAND_CHEROKEE;
                    break;

                case "609":
                case "610":
                case "611":
                // The same four model types as the Renegade name in getModelName.
                case "520":
                    filename = JEEP_RENEGADE;
                    break;

                case "684":
                case "685":
                    filename = JEEP_WRANGLER;
                    break;

                // Only "330" maps here; "351" has its own Living picture below, although
                // getModelName names both "FIAT 500L".
                case "330":
                    filename = FIAT_500L;
                    break;

                case "334":
                    filename = FIAT_500X;
                    break;

                case "402":
                    filename = LANCIA_YPSILON;
                    break;
                // Fullback types "502" and "503" share one name in getModelName but get separate
                // pictures here.
                case "502":
                    filename = FIAT_FULLBACK_502;
                    break;
                case "503":
                    filename = FIAT_FULLBACK_503;
                    break;
                case "348":
                    filename = FIAT_124_SPIDER;
                    break;
                // Cargo/combi split identical to getModelName: a listed first character or a null
                // or empty version gives the cargo picture.
                case "263":
                    boolean isCombi = false;

                    String versionCodeArray[] = {"1", "2", "9", "A", "B", "C", "D", "G", "H"};

                    for (int i = 0; i < versionCodeArray.length; i++) {
                        String cStringToCheck = versionCodeArray[i];

                        if (vm != null && vm.length() > 0 && cStringToCheck.equalsIgnoreCase(vm.substring(0, 1))) {
                            isCombi = true;
                            break;
                        }
                    }

                    if (isCombi || vm == null || vm.equals(""))
                        filename = FIAT_PRO_DOBLO_CARGO;
                    else
                        filename = FIAT_PRO_DOBLO_COMBI;
                    break;

                case "300":
                    filename = FIAT_QUBO;
                    break;

                case "319":
                    filename = FIAT_PANDA;
                    break;

                case "519":
                    filename = FIAT_PANDA_VAN;
                    break;

                // Unlike getModelName, second character "2" is told apart here and gives the
                // hatchback picture. "3" and any other character, or a short version, keep the
                // plain Tipo picture, and "4" gives the station wagon picture.
                case "357":
                    filename = FIAT_TIPO;
                    if (vm != null && vm.length() > 1) {
                        if (vm.substring(1, 2).equalsIgnoreCase("2")) {
                            filename = FIAT_TIPO_HB;
                        } else if (vm.substring(1, 2).equalsIgnoreCase("3")) {
                            filename = FIAT_TIPO;
                        } else if (vm.substring(1, 2).equalsIgnoreCase("4")) {
                            filename = FIAT_TIPO_SW;
                        }
                    }
                    break;

                // Model type "356" gets its own Tipo picture, while getModelName names it plainly
                // "FIAT TIPO".
                case "356":
                    filename = FIAT_TIPO_356;
                    break;

                case "199":
                    filename = FIAT_PUNTO;
                    break;

                case "296":
                    filename = FIAT_TALENTO_296;
                    break;
                case "351":
                    filename = FIAT_500L_LIVING;
                    break;
                case "225":
                    filename = FIAT_FIORINO_225;
                    break;

                case "152":
                    filename = FIAT_DOBLO_PANORAMA;
                    break;
                case "290":
                    filename = FIAT_PRO_DUCATO_290;
                    break;
                case "295":
                    filename = FIAT_PRO_DUCATO_295;
                    break;
                // Both model types get the generic Jeep picture, matching getModelName, which
                // leaves these two at its "JEEP COMPASS" starting value.
                case "674":
                case "680":
                    filename = JEEP_DEFAULT;
                    break;
                // "350" and "530" share the 500L Pro picture, even though getModelName spells
                // their names differently.
                case "350":
                case "530":
                    filename = FIAT_PRO_500L_PRO;
                    break;
            }

            // Empty when no case above matched the model type.
            return filename;
        }
    }
}
