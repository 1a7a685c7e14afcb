// Stand-in for the PayUmoney SDK's PayUmoneyConfig: keeps the texts the app sets for the payment
// screen (the stand-in payment flow shows no screen).
package com.payumoney.core;

public class PayUmoneyConfig {

    private static final PayUmoneyConfig INSTANCE = new PayUmoneyConfig();

    private String doneButtonText;
    private String payUmoneyActivityTitle;

    private PayUmoneyConfig() {
    }

    public static PayUmoneyConfig getInstance() {
        return INSTANCE;
    }

    public void setDoneButtonText(String doneButtonText) {
        this.doneButtonText = doneButtonText;
    }

    public void setPayUmoneyActivityTitle(String payUmoneyActivityTitle) {
        this.payUmoneyActivityTitle = payUmoneyActivityTitle;
    }
}
