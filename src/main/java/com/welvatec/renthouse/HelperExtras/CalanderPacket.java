package com.welvatec.renthouse.HelperExtras;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The rent due on one day of the month: how many rooms are due, how many of them paid, and the
 * tenants themselves grouped by place.
 */
public class CalanderPacket {

    private int totalRooms;
    private int paidRooms;
    private final LinkedHashMap<String, List<RentCalenderGetterSetter>> transactionMapOfThatDay = new LinkedHashMap<>();

    /** Counts the tenant in and files it under its place. */
    public void add(RentCalenderGetterSetter tenant) {
        totalRooms++;
        if (tenant.isPaid()) paidRooms++;
        List<RentCalenderGetterSetter> list = transactionMapOfThatDay.get(tenant.getPlaceName());
        if (list == null) {
            list = new ArrayList<>();
            transactionMapOfThatDay.put(tenant.getPlaceName(), list);
        }
        list.add(tenant);
    }

    public int getTotalRooms() {
        return totalRooms;
    }

    public int getPaidRooms() {
        return paidRooms;
    }

    public LinkedHashMap<String, List<RentCalenderGetterSetter>> getTransactionMapOfThatDay() {
        return transactionMapOfThatDay;
    }
}
