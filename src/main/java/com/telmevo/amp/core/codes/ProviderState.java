package com.telmevo.amp.core.codes;

/**
 * Representing the various states that a provider can hold
 */
public enum ProviderState {
    NOT_INITED(0), // Provider is not inited yet and needs to be inited ASAP.
    INIT_PROCESSING(1), // Provider is currently being inited.
    INITED(2), // Provider is inited but is not signed yet. This state is already usable for some command (like search)
    SIGNIN_PROCESSING(3), // Provider is currently in the process of signing in.
    SIGNIN_ERROR_TE(4), // Provider is inited for playback, but encountered an uncertain error during login
    SIGNIN_ERROR(5), // Provider is inited but is not logged in because of wrong credential. Provider cannot perform any personalized action
    ACCOUNT_DISABLED(6), // The current account's subscription has expired
    USER_BUMPED(7), // This account has user count limit attached to it, and that limit was reached
    SIGNEDIN(8); // Provider is fully inited and ready to operate.

    private int val;

    private ProviderState(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

    public boolean isBadCredentials() {
        // Both sign-in error states count, including SIGNIN_ERROR_TE.
        return this == SIGNIN_ERROR || this == SIGNIN_ERROR_TE;
    }

    public boolean isInited() {
        // Relies on the order of val. INITED and every later state, including SIGNIN_ERROR,
        // ACCOUNT_DISABLED and USER_BUMPED, count as inited. Any new state must be numbered so
        // that this comparison stays correct.
        return this.getVal() >= INITED.getVal();
    }

    public boolean isSignedIn() {
        return this == SIGNEDIN;
    }

    public boolean isSigningIn() {
        return this == SIGNIN_PROCESSING;
    }
}
