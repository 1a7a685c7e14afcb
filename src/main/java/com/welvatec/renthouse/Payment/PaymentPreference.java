/*
 * Holds payment settings in two layers. Per-instance flags choose which payment options are
 * switched off, plus the product info and whether the result screen is overridden. Static strings
 * are shared app-wide: the amount, user name, email, app id, preference key names, callback URLs,
 * a menu delay and a phone pattern. The amount and first-name setters write static fields, so a
 * change made through one instance is seen by every instance and by direct readers of those
 * fields. The flag accessors are package-private, so only code in this package can read or set
 * them.
 */
package com.welvatec.renthouse.Payment;

/**
 * Class to store user's payment preferences
 */
public class PaymentPreference {

    public static final String MONEY_HASH = "https://hash-server.example/PayUMoneyHash.php";

    public static final boolean DEBUG = false;

    private boolean isDisableSavedCards;
    private boolean isDisableNetBanking;
    private boolean isDisableWallet;
    private boolean isDisableThirdPartyWallets;
    private boolean isDisableExitConfirmation;
    private String productInfo = "rent_house_app";
    private boolean isOverrideResultScreen = true;
    /**
     * Built from the int 399, so it starts as the string "399". It is static, so setDummyAmount
     * replaces it for everyone.
     */
    public static String premiumAmount = String.valueOf(399);

    public static String userEmail = "";
    public static String userName = "firstname";
    public static String userAppID = "userAppID";

    public static String USER_DETAILS = "user_details";
    public static final String USER_NAME_KEY = "user_name";
    public static final String USER_EMAIL_KEY = "user_email";
    public static final String USER_MOBILE_KEY = "user_mobile";

    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    public static final String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
    public static final String SURL = "https://www.payumoney.com/mobileapp/payumoney/success.php";
    public static final String FURL = "https://www.payumoney.com/mobileapp/payumoney/failure.php";

    public static final long MENU_DELAY = 300;

    /**
     * Matches exactly ten digits whose first digit is 9, 8 or 7. For example, "9876543210"
     * matches, while "6876543210" and the nine-digit "987654321" do not.
     */
    public static final String PHONE_PATTERN = "^[987]\\d{9}$";


    boolean isDisableWallet() {
        return isDisableWallet;
    }

    /**
     * The parameter named forcePG is stored directly as the disable-wallet flag.
     */
    void setDisableWallet(boolean forcePG) {
        this.isDisableWallet = forcePG;
    }

    boolean isDisableSavedCards() {
        return isDisableSavedCards;
    }

    void setDisableSavedCards(boolean disableSavedCards) {
        this.isDisableSavedCards = disableSavedCards;
    }

    boolean isDisableNetBanking() {
        return isDisableNetBanking;
    }

    void setDisableNetBanking(boolean disableNetBanking) {
        this.isDisableNetBanking = disableNetBanking;
    }

    boolean isDisableThirdPartyWallets() {
        return isDisableThirdPartyWallets;
    }

    void setDisableThirdPartyWallets(boolean disableThirdPartyWallets) {
        this.isDisableThirdPartyWallets = disableThirdPartyWallets;
    }

    boolean isDisableExitConfirmation() {
        return isDisableExitConfirmation;
    }

    void setDisableExitConfirmation(boolean disableExitConfirmation) {
        this.isDisableExitConfirmation = disableExitConfirmation;
    }

    public String getDummyAmount() {
        return premiumAmount;
    }

    /**
     * Writes the shared static amount rather than a per-instance value.
     */
    public void setDummyAmount(String amount) {
        PaymentPreference.premiumAmount = amount;
    }

    public String getDummyEmail() {
        return userEmail;
    }

    public String getUserAppID() {
        return userAppID;
    }

    public boolean isOverrideResultScreen() {
        return isOverrideResultScreen;
    }

    public void setOverrideResultScreen(boolean overrideResultScreen) {
        this.isOverrideResultScreen = overrideResultScreen;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getFirstName() {
        return userName;
    }

    /**
     * Writes the shared static userName, which getFirstName reads back.
     */
    public void setFirstName(String firstName) {
        PaymentPreference.userName = firstName;
    }


}
