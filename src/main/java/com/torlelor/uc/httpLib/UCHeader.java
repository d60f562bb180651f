/*
 * Holds one header name and value. Carriage returns and line feeds are stripped from both when it
 * is constructed, and null parts stay null.
 */
package com.torlelor.uc.httpLib;

public class UCHeader {
    private String name;
    private String value;

    public UCHeader(String name, String value) {
        this.name = name;
        this.value = value;
        sanitize();
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * For example, "a\r\nb" becomes "ab".
     */
    private void sanitize() {
        if (this.name != null) {
            this.name = this.name.replaceAll("[\r\n]", "");
        }
        if (this.value != null) {
            this.value = this.value.replaceAll("[\r\n]", "");
        }
    }
}
