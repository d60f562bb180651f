/*
 * Declares an empty class with no fields or methods.
 */
package com.torlelor.gskill.utils;

public class ImageUtils {
}
