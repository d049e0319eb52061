package com.lanvevik.plugin.adapter;

/**
 * Thrown by the host adapter; AdapterNotImplException marks a host method that is not overridden.
 */
public class AdapterException extends Exception {

    public AdapterException(String message) {
        super(message);
    }

    /**
     * A subclass, so catching AdapterException also catches this.
     */
    public static class AdapterNotImplException extends AdapterException {

        public AdapterNotImplException() {
            this("adapter not implemented");
        }

        public AdapterNotImplException(String message) {
            super(message);
        }
    }
}
