package com.cyretix.ard.tv.colaplay.network.callback;

public class NeedLoginException extends RuntimeException {

    static final long serialVersionUID = -1848914673222119416L;
    public static String SUCCESS = "SUCCESS";
    public static String FAILURE = "FAILURE";

    public NeedLoginException() {
        super();
    }

    public NeedLoginException(String message) {
        super(message);
    }

    public NeedLoginException(String message, Throwable cause) {
        super(message, cause);
    }

    public NeedLoginException(Throwable cause) {
        super(cause);
    }

}
