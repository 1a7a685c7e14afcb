// Stand-in for sendgrid-android's SendGrid: nothing is sent over the network; every mail handed to
// a SendTask is recorded here (see recordedMails, for tests).
package uk.co.jakebreen.sendgridandroid;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SendGrid {

    private static final List<JSONObject> RECORDED = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final String apiKey;

    private SendGrid(String apiKey) {
        this.apiKey = apiKey;
    }

    public static SendGrid create(String apiKey) {
        return new SendGrid(apiKey);
    }

    /** Records the mail; answers 202 (accepted) as the SendGrid API does. */
    SendGridResponse send(SendGridMail mail) {
        RECORDED.add(mail.toJson());
        return new SendGridResponse(202, null);
    }

    /** The mails recorded so far, oldest first. */
    public static List<JSONObject> recordedMails() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }
}
