/*
 * A checked exception that carries only a message; ConnectIQ.shutdown throws it when the SDK is
 * not initialised.
 */
package errors;

/**
 * Thrown by the Connect IQ SDK when it is asked to do something in the wrong state.
 */
public class IQStateException extends Exception {

    public IQStateException(String message) {
        super(message);
    }
}
