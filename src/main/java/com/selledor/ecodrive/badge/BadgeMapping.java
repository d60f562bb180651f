/*
 * Holds fixed lookup tables that map badge keys to drawable resource ids and to display titles,
 * shared as interface constants. A key is either one of the five base names in mBadgesName or that
 * name followed by an underscore and one of four uppercase suffixes. The seven image maps hold
 * exactly those 25 keys, while bTitleMap holds only the five base names. Each table is filled by a
 * double-brace initializer and then wrapped with Collections.unmodifiableMap, so callers can read
 * it but not change it. A lookup with any other key returns null, so a caller that unboxes the
 * Integer into an int must pass a known key.
 */
package com.selledor.ecodrive.badge;

import com.selledor.ecodrive.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields declared in an interface are implicitly public, static and final, so every class that
 * implements or names this interface reads the same map instances. The interface has no methods,
 * so the tables are its only content.
 */
public interface BadgeMapping {

    /**
     * mBadgesName is the list of badges name to search inside the two maps containing the
     * button images: bImageMap and bImagePressedMap
     */
    Map<String, Integer> bImageMap = Collections.unmodifiableMap(new HashMap<String, Integer>() {
        {
            // Normal button image for each key. The instance initializer runs these puts on an
            // anonymous HashMap subclass before unmodifiableMap wraps it, so a later put or remove
            // on bImageMap throws UnsupportedOperationException instead of changing the table.
            put("newbie", R.drawable.ecodrive_b1);
            put("drive_social", R.drawable.ecodrive_b2);
            put("traveller", R.drawable.ecodrive_b3);
            put("driving_king", R.drawable.ecodrive_b4);
            put("drive_greenlover", R.drawable.ecodrive_b5);
            // Suffixed keys have their own drawables for four of the five badges. The traveller
            // entries reuse the base b3 drawable, and this holds in each of the seven image
            // tables, so traveller plus any of the four suffixes resolves to the same id as plain
            // traveller.
            put("newbie_JEEP", R.drawable.ecodrive_b1_jeep);
            put("drive_social_JEEP", R.drawable.ecodrive_b2_jeep);
            put("traveller_JEEP", R.drawable.ecodrive_b3);
            put("driving_king_JEEP", R.drawable.ecodrive_b4_jeep);
            put("drive_greenlover_JEEP", R.drawable.ecodrive_b5_jeep);
            put("newbie_LANCIA", R.drawable.ecodrive_b1_lancia);
            put("drive_social_LANCIA", R.drawable.ecodrive_b2_lancia);
            put("traveller_LANCIA", R.drawable.ecodrive_b3);
            put("driving_king_LANCIA", R.drawable.ecodrive_b4_lancia);
            put("drive_greenlover_LANCIA", R.drawable.ecodrive_b5_lancia);
            put("newbie_ALFA", R.drawable.ecodrive_b1_alfa);
            put("drive_social_ALFA", R.drawable.ecodrive_b2_alfa);
            put("traveller_ALFA", R.drawable.ecodrive_b3);
            put("driving_king_ALFA", R.drawable.ecodrive_b4_alfa);
            put("drive_greenlover_ALFA", R.drawable.ecodrive_b5_alfa);
            put("newbie_ABARTH", R.drawable.ecodrive_b1_abarth);
            put("drive_social_ABARTH", R.drawable.ecodrive_b2_abarth);
            put("traveller_ABARTH", R.drawable.ecodrive_b3);
            put("driving_king_ABARTH", R.drawable.ecodrive_b4_abarth);
            put("drive_greenlover_ABARTH", R.drawable.ecodrive_b5_abarth);

        }
    });

    /**
     * Pressed-state images with the same 25 keys as bImageMap. A button that draws both states
     * must look up the same key in each map so that its normal and pressed images stay in the same
     * variant; for example "newbie" gives the b1 drawable here and b1_pressed in this map.
     */
    Map<String, Integer> bImagePressedMap = Collections.unmodifiableMap(new HashMap<String, Integer>() {
        {
            put("newbie", R.drawable.ecodrive_b1_pressed);
            put("drive_social", R.drawable.ecodrive_b2_pressed);
            put("traveller", R.drawable.ecodrive_b3_pressed);
            put("driving_king", R.drawable.ecodrive_b4_pressed);
            put("drive_greenlover", R.drawable.ecodrive_b5_pressed);
            put("newbie_JEEP", R.drawable.ecodrive_b1_pressed_jeep);
            put("drive_social_JEEP", R.drawable.ecodrive_b2_pressed_jeep);
            put("traveller_JEEP", R.drawable.ecodrive_b3_pressed);
            put("driving_king_JEEP", R.drawable.ecodrive_b4_pressed_jeep);
            put("drive_greenlover_JEEP", R.drawable.ecodrive_b5_pressed_jeep);
            put("newbie_LANCIA", R.drawable.ecodrive_b1_pressed_lancia);
            put("drive_social_LANCIA", R.drawable.ecodrive_b2_pressed_lancia);
            put("traveller_LANCIA", R.drawable.ecodrive_b3_pressed);
            put("driving_king_LANCIA", R.drawable.ecodrive_b4_pressed_lancia);
            put("drive_greenlover_LANCIA", R.drawable.ecodrive_b5_pressed_lancia);
            put("newbie_ALFA", R.drawable.ecodrive_b1_pressed_alfa);
            put("drive_social_ALFA", R.drawable.ecodrive_b2_pressed_alfa);
            put("traveller_ALFA", R.drawable.ecodrive_b3_pressed);
            put("driving_king_ALFA", R.drawable.ecodrive_b4_pressed_alfa);
            put("drive_greenlover_ALFA", R.drawable.ecodrive_b5_pressed_alfa);
            put("newbie_ABARTH", R.drawable.ecodrive_b1_pressed_abarth);
            put("drive_social_ABARTH", R.drawable.ecodrive_b2_pressed_abarth);
            put("traveller_ABARTH", R.drawable.ecodrive_b3_pressed);
            put("driving_king_ABARTH", R.drawable.ecodrive_b4_pressed_abarth);
            put("drive_greenlover_ABARTH", R.drawable.ecodrive_b5_pressed_abarth);
        }
    });

    /**
     * Middle-size counterpart of bImageMap with an identical key set. Each drawable here differs
     * from its bImageMap partner only by a middle part in its resource name, so switching size
     * means switching tables while the key stays the same.
     */
    Map<String, Integer> bImageMapMiddle = Collections.unmodifiableMap(new HashMap<String, Integer>() {
        {
            put("newbie", R.drawable.ecodrive_b1_middle);
            put("drive_social", R.drawable.ecodrive_b2_middle);
            put("traveller", R.drawable.ecodrive_b3_middle);
            put("driving_king", R.drawable.ecodrive_b4_middle);
            put("drive_greenlover", R.drawable.ecodrive_b5_middle);
            put("newbie_JEEP", R.drawable.ecodrive_b1_middle_jeep);
            put("drive_social_JEEP", R.drawable.ecodrive_b2_middle_jeep);
            put("traveller_JEEP", R.drawable.ecodrive_b3_middle);
            put("driving_king_JEEP", R.drawable.ecodrive_b4_middle_jeep);
            put("drive_greenlover_JEEP", R.drawable.ecodrive_b5_middle_jeep);
            put("newbie_LANCIA", R.drawable.ecodrive_b1_middle_lancia);
            put("drive_social_LANCIA", R.drawable.ecodrive_b2_middle_lancia);
            put("traveller_LANCIA", R.drawable.ecodrive_b3_middle);
            put("driving_king_LANCIA", R.drawable.ecodrive_b4_middle_lancia);
            put("drive_greenlover_LANCIA", R.drawable.ecodrive_b5_middle_lancia);
            put("newbie_ALFA", R.drawable.ecodrive_b1_middle_alfa);
            put("drive_social_ALFA", R.drawable.ecodrive_b2_middle_alfa);
            put("traveller_ALFA", R.drawable.ecodrive_b3_middle);
            put("driving_king_ALFA", R.drawable.ecodrive_b4_middle_alfa);
            put("drive_greenlover_ALFA", R.drawable.ecodrive_b5_middle_alfa);
            put("newbie_ABARTH", R.drawable.ecodrive_b1_middle_abarth);
            put("drive_social_ABARTH", R.drawable.ecodrive_b2_middle_abarth);
            put("traveller_ABARTH", R.drawable.ecodrive_b3_middle);
            put("driving_king_ABARTH", R.drawable.ecodrive_b4_middle_abarth);
            put("drive_greenlover_ABARTH", R.drawable.ecodrive_b5_middle_abarth);
        }
    });

    /**
     * Pressed images for the middle size, mirroring bImagePressedMap key for key; a missing key
     * here would return null even though bImagePressedMap has it, so the two tables must gain or
     * lose keys together.
     */
    Map<String, Integer> bImagePressedMapMiddle = Collections.unmodifiableMap(new HashMap<String, Integer>() {
        {
            put("newbie", R.drawable.ecodrive_b1_middle_pressed);
            put("drive_social", R.drawable.ecodrive_b2_middle_pressed);
            put("traveller", R.drawable.ecodrive_b3_middle_pressed);
            put("driving_king", R.drawable.ecodrive_b4_middle_pressed);
            put("drive_greenlover", R.drawable.ecodrive_b5_middle_pressed);
            put("newbie_JEEP", R.drawable.ecodrive_b1_middle_pressed_jeep);
            put("drive_social_JEEP", R.drawable.ecodrive_b2_middle_pressed_jeep);
            put("traveller_JEEP", R.drawable.ecodrive_b3_middle_pressed);
            put("driving_king_JEEP", R.drawable.ecodrive_b4_middle_pressed_jeep);
            put("drive_greenlover_JEEP", R.drawable.ecodrive_b5_middle_pressed_jeep);
            put("newbie_LANCIA", R.drawable.ecodrive_b1_middle_pressed_lancia);
            put("drive_social_LANCIA", R.drawable.ecodrive_b2_middle_pressed_lancia);
            put("traveller_LANCIA", R.drawable.ecodrive_b3_middle_pressed);
            put("driving_king_LANCIA", R.drawable.ecodrive_b4_middle_pressed_lancia);
            put("drive_greenlover_LANCIA", R.drawable.ecodrive_b5_middle_pressed_lancia);
            put("newbie_ALFA", R.drawable.ecodrive_b1_middle_pressed_alfa);
            put("drive_social_ALFA", R.drawable.ecodrive_b2_middle_pressed_alfa);
            put("traveller_ALFA", R.drawable.ecodrive_b3_middle_pressed);
            put("driving_king_ALFA", R.drawable.ecodrive_b4_middle_pressed_alfa);
            put("drive_greenlover_ALFA", R.drawable.ecodrive_b5_middle_pressed_alfa);
            put("newbie_ABARTH", R.drawable.ecodrive_b1_middle_pressed_abarth);
            put("drive_social_ABARTH", R.drawable.ecodrive_b2_middle_pressed_abarth);
            put("traveller_ABARTH", R.drawable.ecodrive_b3_middle_pressed);
            put("driving_king_ABARTH", R.drawable.ecodrive_b4_middle_pressed_abarth);
            put("drive_greenlover_ABARTH", R.drawable.ecodrive_b5_middle_pressed_abarth);
        }
    });


    /**
     * Lock images at middle size, with the same 25 keys as the other image tables. As elsewhere,
     * the four suffixed traveller keys all map to the single b3 lock-middle drawable.
     */
    Map<String, Integer> bLockImageMapMiddle = Collections.unmodifiableMap(new HashMap<String, Integer>() {
        {
            put("newbie", R.drawable.ecodrive_b1_lock_middle);
            put("drive_social", R.drawable.ecodrive_b2_lock_middle);
            put("traveller", R.drawable.ecodrive_b3_lock_middle);
            put("driving_king", R.drawable.ecodrive_b4_lock_middle);
            put("drive_greenlover", R.drawable.ecodrive_b5_lock_middle);
            put("newbie_JEEP", R.drawable.ecodrive_b1_lock_middle_jeep);
            put("drive_social_JEEP", R.drawable.ecodrive_b2_lock_middle_jeep);
            put("traveller_JEEP", R.drawable.ecodrive_b3_lock_middle);
            put("driving_king_JEEP", R.drawable.ecodrive_b4_lock_middle_jeep);
            put("drive_greenlover_JEEP", R.drawable.ecodrive_b5_lock_middle_jeep);
            put("newbie_LANCIA", R.drawable.ecodrive_b1_lock_middle_lancia);
            put("drive_social_LANCIA", R.drawable.ecodrive_b2_lock_middle_lancia);
            put("traveller_LANCIA", R.drawable.ecodrive_b3_lock_middle);
            put("driving_king_LANCIA", R.drawable.ecodrive_b4_lock_middle_lancia);
            put("drive_greenlover_LANCIA", R.drawable.ecodrive_b5_lock_middle_lancia);
            put("newbie_ALFA", R.drawable.ecodrive_b1_lock_middle_alfa);
            put("drive_social_ALFA", R.drawable.ecodrive_b2_lock_middle_alfa);
            put("traveller_ALFA", R.drawable.ecodrive_b3_lock_middle);
            put("driving_king_ALFA", R.drawable.ecodrive_b4_lock_middle_alfa);
            put("drive_greenlover_ALFA", R.drawable.ecodrive_b5_lock_middle_alfa);
            put("newbie_ABARTH", R.drawable.ecodrive_b1_lock_middle_abarth);
            put("drive_social_ABARTH", R.drawable.ecodrive_b2_lock_middle_abarth);
            put("traveller_ABARTH", R.drawable.ecodrive_b3_lock_middle);
            put("driving_king_ABARTH", R.drawable.ecodrive_b4_lock_middle_abarth);
            put("drive_greenlover_ABARTH", R.drawable.ecodrive_b5_lock_middle_abarth);
        }
    });

    /**
     * Full-size lock images. Together with bLockImageMapMiddle and bLockImageMapSuperApp this
     * makes three lock tables with identical key sets, so a caller can change which table it reads
     * without changing how it builds the key.
     */
    Map<String, Integer> bLockImageMap = Collections.unmodifiableMap(new HashMap<String, Integer>() {
        {
            put("newbie", R.drawable.ecodrive_b1_lock);
            put("drive_social", R.drawable.ecodrive_b2_lock);
            put("traveller", R.drawable.ecodrive_b3_lock);
            put("driving_king", R.drawable.ecodrive_b4_lock);
            put("drive_greenlover", R.drawable.ecodrive_b5_lock);
            put("newbie_JEEP", R.drawable.ecodrive_b1_lock_jeep);
            put("drive_social_JEEP", R.drawable.ecodrive_b2_lock_jeep);
            put("traveller_JEEP", R.drawable.ecodrive_b3_lock);
            put("driving_king_JEEP", R.drawable.ecodrive_b4_lock_jeep);
            put("drive_greenlover_JEEP", R.drawable.ecodrive_b5_lock_jeep);
            put("newbie_LANCIA", R.drawable.ecodrive_b1_lock_lancia);
            put("drive_social_LANCIA", R.drawable.ecodrive_b2_lock_lancia);
            put("traveller_LANCIA", R.drawable.ecodrive_b3_lock);
            put("driving_king_LANCIA", R.drawable.ecodrive_b4_lock_lancia);
            put("drive_greenlover_LANCIA", R.drawable.ecodrive_b5_lock_lancia);
            put("newbie_ALFA", R.drawable.ecodrive_b1_lock_alfa);
            put("drive_social_ALFA", R.drawable.ecodrive_b2_lock_alfa);
            put("traveller_ALFA", R.drawable.ecodrive_b3_lock);
            put("driving_king_ALFA", R.drawable.ecodrive_b4_lock_alfa);
            put("drive_greenlover_ALFA", R.drawable.ecodrive_b5_lock_alfa);
            put("newbie_ABARTH", R.drawable.ecodrive_b1_lock_abarth);
            put("drive_social_ABARTH", R.drawable.ecodrive_b2_lock_abarth);
            put("traveller_ABARTH", R.drawable.ecodrive_b3_lock);
            put("driving_king_ABARTH", R.drawable.ecodrive_b4_lock_abarth);
            put("drive_greenlover_ABARTH", R.drawable.ecodrive_b5_lock_abarth);
        }
    });

    /**
     * Titles exist only for the five base names. A lookup with a suffixed key, such as "newbie"
     * followed by an underscore and a suffix, returns null, so a caller holding a suffixed key
     * must look up its base part here.
     */
    Map<String, String> bTitleMap = Collections.unmodifiableMap(new HashMap<String, String>() {

        {
            put("newbie", "Newbie Badge");
            put("drive_social", "Social Badge");
            put("traveller", "Traveller Badge");
            put("driving_king", "Driving King Badge");
            put("drive_greenlover", "Green Lover Badge");
        }
    });

    /**
     * Iterating this array gives a fixed badge order, which the HashMap-backed tables cannot give
     * because their iteration order is unspecified. The suffixed key for entry i is mBadgesName[i]
     * + "_" + suffix; for example, index 3 gives "driving_king", and adding an underscore and a
     * suffix yields one of the driving_king_ keys that every image table contains.
     */
    String[] mBadgesName = {"newbie", "drive_social", "traveller", "driving_king", "drive_greenlover"};

    /**
     * Lock images from a separate superapp drawable set, keyed like the other image tables. Its
     * traveller variants likewise resolve to the one superapp b3 lock drawable, so all five
     * traveller keys return the same id.
     */
    Map<String, Integer> bLockImageMapSuperApp = Collections.unmodifiableMap(new HashMap<String, Integer>() {
        {
            put("newbie", R.drawable.ecodrive_superapp_b1_lock);
            put("drive_social", R.drawable.ecodrive_superapp_b2_lock);
            put("traveller", R.drawable.ecodrive_superapp_b3_lock);
            put("driving_king", R.drawable.ecodrive_superapp_b4_lock);
            put("drive_greenlover", R.drawable.ecodrive_superapp_b5_lock);
            put("newbie_JEEP", R.drawable.ecodrive_superapp_b1_lock_jeep);
            put("drive_social_JEEP", R.drawable.ecodrive_superapp_b2_lock_jeep);
            put("traveller_JEEP", R.drawable.ecodrive_superapp_b3_lock);
            put("driving_king_JEEP", R.drawable.ecodrive_superapp_b4_lock_jeep);
            put("drive_greenlover_JEEP", R.drawable.ecodrive_superapp_b5_lock_jeep);
            put("newbie_LANCIA", R.drawable.ecodrive_superapp_b1_lock_lancia);
            put("drive_social_LANCIA", R.drawable.ecodrive_superapp_b2_lock_lancia);
            put("traveller_LANCIA", R.drawable.ecodrive_superapp_b3_lock);
            put("driving_king_LANCIA", R.drawable.ecodrive_superapp_b4_lock_lancia);
            put("drive_greenlover_LANCIA", R.drawable.ecodrive_superapp_b5_lock_lancia);
            put("newbie_ALFA", R.drawable.ecodrive_superapp_b1_lock_alfa);
            put("drive_social_ALFA", R.drawable.ecodrive_superapp_b2_lock_alfa);
            put("traveller_ALFA", R.drawable.ecodrive_superapp_b3_lock);
            put("driving_king_ALFA", R.drawable.ecodrive_superapp_b4_lock_alfa);
            put("drive_greenlover_ALFA", R.drawable.ecodrive_superapp_b5_lock_alfa);
            put("newbie_ABARTH", R.drawable.ecodrive_superapp_b1_lock_abarth);
            put("drive_social_ABARTH", R.drawable.ecodrive_superapp_b2_lock_abarth);
            put("traveller_ABARTH", R.drawable.ecodrive_superapp_b3_lock);
            put("driving_king_ABARTH", R.drawable.ecodrive_superapp_b4_lock_abarth);
            put("drive_greenlover_ABARTH", R.drawable.ecodrive_superapp_b5_lock_abarth);

        }
    });
}
