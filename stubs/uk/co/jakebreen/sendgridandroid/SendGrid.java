// Stand-in for sendgrid-android's SendGrid: nothing is sent over the network; every mail handed to
// a SendTask is written to the log (tag "SendGrid") and answered as accepted.
package uk.co.jakebreen.sendgridandroid;

import android.util.Log;

public class SendGrid {

    private final String apiKey;

    private SendGrid(String apiKey) {
        this.apiKey = apiKey;
    }

    public static SendGrid create(String apiKey) {
        return new SendGrid(apiKey);
    }

    /** Logs the mail; answers 202 (accepted) as the SendGrid API does. */
    SendGridResponse send(SendGridMail mail) {
        Log.i("SendGrid", mail.toJson().toString());
        return new SendGridResponse(202, null);
    }
}
