package com.android.vending.billing.nes;

/** Stand-in for the billing helper's result: a response code and its message. */
public final class IabResult {
    final int response;
    final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The description is always appended, even to a blank message, where the real helper then
        // uses the description alone.
        this.message = message + " (response: " + IabHelper.a(response) + ")";
    }

    public boolean isSuccess() {
        return response == 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
