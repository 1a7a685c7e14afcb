package com.welvatec.renthouse.HelperExtras;

/**
 * One tenant whose rent falls due on a day of the summary calendar, with what was paid for the
 * month looked at. The calendar dialog groups these by place name.
 */
public class RentCalenderGetterSetter {

    private final String placeName;
    private final String roomNo;
    private final String tenantName;
    private final int amountPaid;
    private final boolean paid;

    public RentCalenderGetterSetter(String placeName, String roomNo, String tenantName, int amountPaid, boolean paid) {
        this.placeName = placeName;
        this.roomNo = roomNo;
        this.tenantName = tenantName;
        this.amountPaid = amountPaid;
        this.paid = paid;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getTenantName() {
        return tenantName;
    }

    public int getAmountPaid() {
        return amountPaid;
    }

    public boolean isPaid() {
        return paid;
    }
}
