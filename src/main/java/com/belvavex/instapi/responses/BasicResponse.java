/*
 * Success is judged by the status text alone; a null or any other status reads as failure.
 */
package com.belvavex.instapi.responses;

/**
 * The fields every reply carries; status is "ok" on success.
 */
public class BasicResponse {
    private String status;
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return "ok".equals(status);
    }
}
