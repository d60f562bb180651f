/*
 * The kinds of code delivery a login screen can be switched to: SMS or email.
 */
package com.torlelor.uc.telepasspay.authentication;

enum Type {
    SMS, EMAIL
}
