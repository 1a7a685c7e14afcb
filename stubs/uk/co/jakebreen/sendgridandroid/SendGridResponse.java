// Stand-in for sendgrid-android's SendGridResponse: status code and error message of a send.
package uk.co.jakebreen.sendgridandroid;

public class SendGridResponse {

    private final int code;
    private final String errorMessage;

    SendGridResponse(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
