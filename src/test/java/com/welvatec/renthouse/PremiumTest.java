/*
 * Tests the premium purchase path: PlaceList drawer, then PremiumMembership, then
 * MainPaymentActivity, then the payment flow and its answer. They check what each outcome leaves
 * behind: the Firebase node under PremiumUsers/users/<uid>, mails logged under the SendGrid tag,
 * and the user type saved in prefs. Install time is set before each test and PremiumMembership's
 * statics are reset after it, so every test starts as a fresh trial user. pay() polls the main
 * looper because the server's answer arrives asynchronously.
 */
package com.welvatec.renthouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.PaymentStandInActivity;
import com.welvatec.renthouse.HelperExtras.LoginAndSignUp;
import com.welvatec.renthouse.HelperExtras.PremiumMembership;
import com.welvatec.renthouse.Payment.MainPaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


public class PremiumTest extends AppTestBase {

    /** The app was installed just now, as for a new user (Robolectric's install time is 1970). */
    @Before
    public void installedNow() {
        // With firstInstallTime at now, the membership screen reports TRIAL, as the first test
        // expects.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(BuildConfig.APPLICATION_ID).firstInstallTime = System.currentTimeMillis();
    }

    @After
    public void newProcess() {
        // What a new process starts with (the sandbox keeps statics from test to test).
        PremiumMembership.TYPE_OF_USER = "FREE";
        PremiumMembership.PREMIUM_VALIDITY = "";
    }

    /** The latest activity the app started, of the given class (Robolectric keeps one list for the whole app). */
    private static Intent started(Activity from, Class<?> expected) {
        Intent intent;
        // Each call consumes intents from the shared queue, so intents of other classes met on the
        // way are dropped; null means none matched.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Opens drawer → type of user on the given PlaceList; returns the membership screen. */
    private PremiumMembership openMembership(PlaceList placeList) {
        drawer(placeList, R.id.nav_type_of_user);
        // The drawer item only queues an intent, which is turned into a real PremiumMembership
        // here.
        return Robolectric.buildActivity(PremiumMembership.class, started(placeList, PremiumMembership.class)).setup().get();
    }

    /** Signs in, opens the membership screen from the drawer and taps buy; returns the payment form. */
    private MainPaymentActivity openPayment() {
        PremiumMembership membership = openMembership(signInAndOpen(PlaceList.class));
        membership.findViewById(R.id.bBuyPremium).performClick();
        return Robolectric.buildActivity(MainPaymentActivity.class, started(membership, MainPaymentActivity.class)).setup().get();
    }

    private static void fill(Activity payment, int field, String text) {
        ((TextInputLayout) payment.findViewById(field)).getEditText().setText(text);
    }

    /** Taps pay, waits for the hash server's answer, runs the payment flow stand-in and hands its answer back. */
    private void pay(MainPaymentActivity payment) throws Exception {
        pay(payment, null);
    }

    /**
     * Pays through the hash server and the billing stand-in's flow; with paidAmount, the test itself
     * answers the flow with a SUCCESSFUL transaction (the stand-in only ever answers unpaid).
     */
    private void pay(MainPaymentActivity payment, String paidAmount) throws Exception {
        payment.findViewById(R.id.pay_now_button).performClick();
        Intent flow = null;
        // Polls for up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each round
        // so the server reply's posted callback can start the flow.
        for (int i = 0; i < 500 && flow == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            flow = started(payment, PaymentStandInActivity.class);
        }
        assertNotNull("the hash server's answer started no payment flow", flow);
        // Only create() is run, because the flow activity's result is read straight after
        // creation.
        Activity standIn = Robolectric.buildActivity(PaymentStandInActivity.class, flow).create().get();
        Intent answer = shadowOf(standIn).getResultIntent();
        if (paidAmount != null) {
            // The SDK response nests the transaction fields under "result"; net_amount_debit
            // carries the paid amount the app checks.
            JSONObject result = new JSONObject().put("txnid", "T1").put("paymentId", "P1").put("mode", "UPI")
                    .put("bank_ref_num", "B1").put("net_amount_debit", paidAmount).put("addedon", "2026-12-16 10:00:00")
                    .put("error_Message", "No Error");
            answer = new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, new TransactionResponse(
                    TransactionResponse.TransactionStatus.SUCCESSFUL, new JSONObject().put("result", result).toString()));
        }
        // The flow's own result code is kept even when the answer intent is replaced by the paid
        // response.
        shadowOf(payment).receiveResult(flow, shadowOf(standIn).getResultCode(), answer);
        ShadowLooper.idleMainLooper();
    }

    /** The mails SendGrid's stand-in took, oldest first. */
    private static List<String> mails() {
        List<String> mails = new ArrayList<>();
        // Each mail send shows up as one log entry under the tag, so the list length counts mails
        // sent so far.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SendGrid")) mails.add(item.msg);
        return mails;
    }

    private static Object premiumNode() {
        final Object[] node = {null};
        // Reads the same path the app writes a premium purchase to, keyed by the signed-in user's
        // uid.
        FirebaseDatabase.getInstance().getReference().child(LoginAndSignUp.APPNAME).child("PremiumUsers")
                .child("users").child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        node[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Idling the main looper delivers the listener callback; if nothing is delivered, null is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return node[0];
    }

    private static String savedType() {
        return prefs().getString(PremiumMembership.TYPE_OF_USER_TITLE, null);
    }

    @Test
    public void membershipShowsTheTrialAndTheUnpaidPurchaseLeavesTheUserAsTheyWere() throws Exception {
        PremiumMembership membership = openMembership(signInAndOpen(PlaceList.class));
        assertEquals("Type Of User : TRIAL", ((TextView) membership.findViewById(R.id.tvTypeOfUser)).getText().toString());
        assertEquals("Premium Valid Till : -", ((TextView) membership.findViewById(R.id.tvPremiumValidity)).getText().toString());
        membership.findViewById(R.id.bBuyPremium).performClick();
        MainPaymentActivity payment = Robolectric.buildActivity(MainPaymentActivity.class,
                started(membership, MainPaymentActivity.class)).setup().get();
        // Email and name are prefilled from the signed-in account, and the amount field shows 399.
        assertEquals("ann@example.com", ((TextInputLayout) payment.findViewById(R.id.email_til)).getEditText().getText().toString());
        assertEquals("Ann Owner", ((TextInputLayout) payment.findViewById(R.id.Name_til)).getEditText().getText().toString());
        assertEquals("399", ((TextView) payment.findViewById(R.id.amount_et)).getText().toString());
        fill(payment, R.id.mobile_til, "9876543210");
        int mails = mails().size();

        pay(payment);

        // An unpaid answer shows a "Payment Failed" dialog, and it writes no Firebase node, sends
        // no mail and leaves the saved type at TRIAL.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Payment Failed"));
        assertNull(premiumNode());
        assertEquals(mails, mails().size());
        assertEquals("TRIAL", savedType());
        // The mobile number is still saved to user_details even though the payment failed.
        assertEquals("9876543210", payment.getSharedPreferences("user_details", Context.MODE_PRIVATE)
                .getString("user_mobile", ""));
    }

    @Test
    public void testOnlyPaidAnswerWritesThePremiumNodeMailsAndTheNextStartFindsPremium() throws Exception {
        MainPaymentActivity payment = openPayment();
        fill(payment, R.id.mobile_til, "9876543210");
        long before = System.currentTimeMillis();
        int mails = mails().size();
        // A mail server that answers only when the test lets it: the paid result must not wait for it.
        CountDownLatch mailServer = new CountDownLatch(1);
        // Each async task runs on its own thread only after the latch opens or 10 seconds pass.
        // This way a paid result that waited for the mail would stall.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                mailServer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            task.run();
        }).start());

        pay(payment, "399");
        // No mail exists yet while the latch is held, which shows the paid result was handled
        // without waiting for the mail.
        assertEquals(mails, mails().size());
        mailServer.countDown();
        // After the latch opens, polls for up to about 10 seconds until the new mail is logged.
        for (int i = 0; i < 500 && mails().size() == mails; i++) Thread.sleep(20);

        @SuppressWarnings("unchecked")
        Map<String, Object> node = (Map<String, Object>) premiumNode();
        assertNotNull("no premium node written", node);
        assertEquals("Ann Owner", node.get("name"));
        assertEquals("ann@example.com", node.get("Email"));
        assertEquals("399", node.get("AmtPaid"));
        // TimeStamp is written after the test's start time, so it must be at least before.
        assertTrue((Long) node.get("TimeStamp") >= before);
        assertNotNull(node.get("Date"));
        assertEquals(mails + 1, mails().size());
        assertTrue(mails().get(mails).contains("ann@example.com"));

        // A fresh PlaceList reads premium status again, so the premium header icon and the
        // disabled buy button show the purchase outlasted the payment screen.
        PlaceList next = signInAndOpen(PlaceList.class);
        ImageView logo = ((NavigationView) next.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.typeOfUser);
        assertEquals(R.drawable.ic_premium, shadowOf(logo.getDrawable()).getCreatedFromResId());
        PremiumMembership membership = openMembership(next);
        assertEquals("Type Of User : PREMIUM", ((TextView) membership.findViewById(R.id.tvTypeOfUser)).getText().toString());
        assertFalse(membership.findViewById(R.id.bBuyPremium).isEnabled());
    }

    @Test
    public void formRefusesEmptyOrMalformedFieldsAndStartsNoPayment() {
        MainPaymentActivity payment = openPayment();
        // Each row holds mobile, email and name, then the field expected to fail and its message.
        // A ten-digit number is refused too, so the mobile check looks beyond length.
        String[][] cases = {
                {"", "ann@example.com", "Ann", "mobile", "Enter your mobile number"},
                {"6876543210", "ann@example.com", "Ann", "mobile", "Enter a valid 10 digit mobile number"},
                {"98765", "ann@example.com", "Ann", "mobile", "Enter a valid 10 digit mobile number"},
                {"9876543210", "", "Ann", "email", "Enter your email address"},
                {"9876543210", "ann@", "Ann", "email", "Enter a valid email address"},
                {"9876543210", "ann@example.com", " ", "name", "Enter your name"},
        };
        for (String[] c : cases) {
            fill(payment, R.id.mobile_til, c[0]);
            fill(payment, R.id.email_til, c[1]);
            fill(payment, R.id.Name_til, c[2]);
            ((TextInputLayout) payment.findViewById(R.id.mobile_til)).setError(null);
            ((TextInputLayout) payment.findViewById(R.id.email_til)).setError(null);
            ((TextInputLayout) payment.findViewById(R.id.Name_til)).setError(null);
            payment.findViewById(R.id.pay_now_button).performClick();
            // Maps the case's field name to the TextInputLayout whose error is checked.
            int field = c[3].equals("mobile") ? R.id.mobile_til : c[3].equals("email") ? R.id.email_til : R.id.Name_til;
            // The failing inputs are joined into the assertion message so a failure names its
            // case.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[4], String.valueOf(((TextInputLayout) payment.findViewById(field)).getError()));
            // A refused form leaves the button enabled and shows no toast, which means no payment
            // was started.
            assertTrue(payment.findViewById(R.id.pay_now_button).isEnabled());
            assertNull(ShadowToast.getLatestToast());
        }
    }
}
