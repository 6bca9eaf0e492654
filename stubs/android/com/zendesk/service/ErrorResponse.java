// Stand-in for the Zendesk Support SDK (not served): why a provider call failed.
package com.zendesk.service;

public class ErrorResponse {
    private final String reason;

    public ErrorResponse(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ErrorResponse: " + reason;
    }
}
