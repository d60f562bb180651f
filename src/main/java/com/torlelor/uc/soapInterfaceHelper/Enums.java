/*
 * Holds the enums for single-token schema values, each mapping XML text to a constant through a
 * static fromString and carrying an int code set at declaration. The Y/N enums use the token
 * itself as the constant name. The digit enums store the token as xmlValue and return it from
 * toString so the constant prints as the XML text. Every fromString is case-sensitive, returns
 * null for an unknown token and throws NullPointerException on null input, because it calls equals
 * on the argument.
 */
package com.torlelor.uc.soapInterfaceHelper;

public class Enums {

    public enum HasOptBundle_type {
        /**
         * Y has code 0 and N code 1, so getCode() is not a truth value: Y.getCode() is 0.
         */
        Y(0), N(1);

        private int code;

        private HasOptBundle_type(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        /**
         * Case-sensitive: "y" and "yes" both return null.
         */
        public static HasOptBundle_type fromString(String s) {
            if(s.equals("Y"))
                return Y;
            if(s.equals("N"))
                return N;

            return null;
        }
    }

    public enum  IsAssociated_type {
        /**
         * The leading underscore is there because a Java identifier can't start with a digit;
         * xmlValue keeps the real token.
         */
        _0(0, "0"), _1(1, "1");
        private String xmlValue;
        private int code;

        private IsAssociated_type(int c, String xmlValue) {
            code = c;
            this.xmlValue = xmlValue;
        }

        public int getCode() {
            return code;
        }

        /**
         * _1 prints as "1" instead of "_1", while name() still returns "_1".
         */
        @Override
        public String toString() {
            return xmlValue;
        }

        /**
         * Round trip holds: fromString(_0.toString()) returns _0.
         */
        public static IsAssociated_type fromString(String s) {
            if(s.equals("0"))
                return _0;
            if(s.equals("1"))
                return _1;
            return null;
        }
    }

    public enum status_type {
        /**
         * Same token and code layout as IsAssociated_type, so "0" maps to code 0 and "1" to code
         * 1.
         */
        _0(0, "0"), _1(1, "1");
        private String xmlValue;
        private int code;

        private status_type(int c, String xmlValue) {
            code = c;
            this.xmlValue = xmlValue;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            return xmlValue;
        }

        public static status_type fromString(String s) {
            if(s.equals("0"))
                return _0;
            if(s.equals("1"))
                return _1;
            return null;
        }
    }

    public enum flagTC_type {
        /**
         * Same Y=0, N=1 coding as HasOptBundle_type.
         */
        Y(0), N(1);

        private int code;

        private flagTC_type(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        public static flagTC_type fromString(String s) {
            if(s.equals("Y"))
                return Y;
            if(s.equals("N"))
                return N;
            return null;
        }
    }

    public enum HasAssociatedOffer_type {
        /**
         * Same Y=0, N=1 coding, so N.getCode() is 1.
         */
        Y(0), N(1);

        private int code;

        private HasAssociatedOffer_type(int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        public static HasAssociatedOffer_type fromString(String s) {
            if(s.equals("Y"))
                return Y;
            if(s.equals("N"))
                return N;
            return null;
        }
    }

    public enum  AlreadySecondary_type{
        /**
         * Same Y=0, N=1 coding and null-on-unknown parsing as the other flag enums.
         */
        Y(0), N(1);

        private int code;

        private AlreadySecondary_type (int c) {
            code = c;
        }

        public int getCode() {
            return code;
        }

        public static AlreadySecondary_type fromString(String s) {
            if(s.equals("Y"))
                return Y;
            if(s.equals("N"))
                return N;
            return null;
        }
    }
}
