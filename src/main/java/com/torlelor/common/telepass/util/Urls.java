/*
 * Declares an empty class that holds no fields, constants or methods.
 */
package com.torlelor.common.telepass.util;

public class Urls {
}
