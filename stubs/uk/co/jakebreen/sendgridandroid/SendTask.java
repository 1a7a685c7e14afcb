// Stand-in for sendgrid-android's SendTask: hands the mail to SendGrid (which logs it) on a
// background thread.
package uk.co.jakebreen.sendgridandroid;

import android.os.AsyncTask;

public class SendTask extends AsyncTask<Void, Void, SendGridResponse> {

    private final SendGrid sendGrid;
    private final SendGridMail mail;

    public SendTask(SendGrid sendGrid, SendGridMail mail) {
        this.sendGrid = sendGrid;
        this.mail = mail;
    }

    @Override
    protected SendGridResponse doInBackground(Void... voids) {
        return sendGrid.send(mail);
    }
}
