/*
 * Lists deployment environments, each carrying an int code from 0 to 10 that follows declaration
 * order. getEnvironment maps a code back to its constant, getEnvironmentName strips the common
 * prefix, and two environments report a different code when handed to external libraries.
 */
package com.torlelor.common.enums;

public enum Environments {

    ENV_DEV1(0),
    ENV_DEV2(1),
    ENV_INT1(2),
    ENV_SIT1(3),
    ENV_SIT2(4),
    ENV_SYS1(5),
    ENV_INT_PI(6),
    ENV_SYS2(7),
    ENV_PRE_PROD(8),
    ENV_PROD(9),
    ENV_MOCK(10);

    private int environment;

    Environments(int environment) {
        this.environment = environment;
    }

    /**
     * Any code outside 0 to 10, such as 11 or -1, yields null, so callers must check before
     * dereferencing.
     */
    public static Environments getEnvironment(int environment) {
        switch (environment) {
            case 0:
                return ENV_DEV1;
            case 1:
                return ENV_DEV2;
            case 2:
                return ENV_INT1;
            case 3:
                return ENV_SIT1;
            case 4:
                return ENV_SIT2;
            case 5:
                return ENV_SYS1;
            case 6:
                return ENV_INT_PI;
            case 7:
                return ENV_SYS2;
            case 8:
                return ENV_PRE_PROD;
            case 9:
                return ENV_PROD;
            case 10:
                return ENV_MOCK;
            default:
                return null;
        }
    }

    public int getEnvironmentInt() {
        return environment;
    }

    /**
     * Removes ENV_ prefix
     *
     * @return Name of the environment
     */
    public String getEnvironmentName() {
        final String name = name();
        final String envPrefix = "ENV_";

        // For example, ENV_PRE_PROD gives PRE_PROD; every current constant starts with ENV_, so
        // the unchanged-name branch is not reached by them.
        return name.startsWith(envPrefix) ? name.substring(envPrefix.length()) : name;
    }

    /**
     * @return Environment value to hand to external libraries
     */
    public int getEnvironmentIntForExternalLibraries() {
        // ENV_INT_PI reports 2, the code of ENV_INT1, and ENV_SYS2 reports 5, the code of
        // ENV_SYS1; every other constant reports its own code.
        switch (this) {
            case ENV_INT_PI:
                return ENV_INT1.environment;

            case ENV_SYS2:
                return ENV_SYS1.environment;

            default:
                return environment;
        }
    }
}
