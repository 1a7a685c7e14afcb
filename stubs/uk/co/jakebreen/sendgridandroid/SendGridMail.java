// Stand-in for sendgrid-android's SendGridMail: the mail's recipients, sender, template id and
// template data.
package uk.co.jakebreen.sendgridandroid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendGridMail {

    private final JSONArray recipients = new JSONArray();
    private JSONObject from;
    private String templateId;
    private JSONObject dynamicTemplateData;

    private static JSONObject address(String email, String name) {
        JSONObject address = new JSONObject();
        try {
            address.put("email", email).put("name", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return address;
    }

    public void addRecipient(String email, String name) {
        recipients.put(address(email, name));
    }

    public void setFrom(String email, String name) {
        from = address(email, name);
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setDynamicTemplateData(JSONObject dynamicTemplateData) {
        this.dynamicTemplateData = dynamicTemplateData;
    }

    /**
     * Puts "to" and "dynamic_template_data" at the top level, unlike the SendGrid v3 mail send
     * body, which nests both inside an entry of its "personalizations" array.
     */
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("to", recipients)
                    .put("from", from)
                    .put("template_id", templateId)
                    .put("dynamic_template_data", dynamicTemplateData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
