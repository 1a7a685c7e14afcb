/*
 * Exercises DatabaseHelper against a real SQLite database, using the same call sequences the
 * screens make, then reads the results back through the list and info queries and through
 * LogDataBase. Each test first saves a place through the base class, then builds rooms, tenants,
 * rent rows and per-place records with the private helpers, which depend on each other: saveRent
 * and fillPlace both need the tenant id that saveRoomWithTenant returns. Assertions cover both the
 * stored values and the log entry types recorded under a place name. Renaming and deleting a place
 * are checked table by table through the shared PLACE_TABLES list.
 */
package com.welvatec.renthouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.welvatec.renthouse.DataBase.DatabaseHelper;
import com.welvatec.renthouse.DataBase.LogDataBase;
import com.welvatec.renthouse.DataBase.Note;
import com.welvatec.renthouse.HelperExtras.GlobalParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The data layer as the app's screens call DatabaseHelper, on real SQLite. */
public class DataLayerTest extends AppTestBase {

    /**
     * The six tables into which fillPlace writes exactly one row for a place, so rename and delete
     * can each be checked as one row moved or removed per table. BALANCE_TABLE is not in this list
     * and is checked only by the balance test.
     */
    private static final String[] PLACE_TABLES = {"ROOM_TABLE", "TENANT_TABLE", "TAKE_RENT_TABLE",
            "UTILITY_TABLE", "PLACE_EXPENSE_TABLE", "BILL_TABLE"};

    @Test
    public void savedPlaceIsListedAndLogged() {
        savePlace("Green Villa", "12 Park Road");
        List<Object> places = db().placeList("PLACE_NAME");
        assertEquals(1, places.size());
        assertEquals("Green Villa", ((Note) places.get(0)).getPlace_name());
        assertEquals("12 Park Road", ((Note) places.get(0)).getPlace_address());
        // A fresh place has exactly one log entry, so the reversed list that logTypes builds
        // prints as a single type.
        assertEquals("[LOG_ADD_PLACE]", logTypes("Green Villa").toString());
    }

    @Test
    public void roomSavedWithTenantIsFoundByRoomListAndRoomInfo() {
        savePlace("Green Villa", "12 Park Road");
        String tenantId = saveRoomWithTenant("Green Villa");

        Note room = (Note) db().roomList("Green Villa").get(0);
        assertEquals("101", room.getRoom_no());
        // 5000 and the reading of 120 come from the room Note in saveRoomWithTenant, and the
        // balance of 300 comes from the second argument of the tenant Note, so the room list joins
        // the room to its tenant.
        assertEquals(5000, room.getRent());
        assertEquals("Mr Ravi Kumar", room.getTenantName());
        assertEquals(300, room.getCurrBalance());
        Note info = db().getRoomInfo("101", "Green Villa");
        assertEquals(120, info.getReading());
        assertEquals(tenantId, info.getTenantID_S());
        assertEquals("FIXED", info.getRentCalculationDetails());
        assertTrue(logTypes("Green Villa").containsAll(List.of("LOG_ADD_ROOM", "LOG_ADD_TENANT")));
    }

    @Test
    public void monthlyRentComesBackAndMovesReadingAndBalance() {
        savePlace("Green Villa", "12 Park Road");
        int tenantId = Integer.parseInt(saveRoomWithTenant("Green Villa"));
        DatabaseHelper db = db();

        // The first save of March 2024 returns 1. Its new reading of 180, old reading of 120 and
        // balance of 100 then also move the room's reading from 120 to 180 and the listed balance
        // from 300 to 100. April has no row, so it comes back null.
        assertEquals(1, saveRent(db, tenantId, 5700));
        Note rent = db.getTransactionDetails("101", "Green Villa", 3, 2024);
        assertNotNull(rent);
        assertEquals(5700, rent.getTotalPaidAmt());
        assertEquals(180, rent.getNewReading());
        assertEquals(120, rent.getOldReading());
        assertEquals(100, rent.getCurrBalance());
        assertEquals(180, db.getRoomInfo("101", "Green Villa").getReading());
        assertEquals(100, ((Note) db.roomList("Green Villa").get(0)).getCurrBalance());
        assertEquals(null, db.getTransactionDetails("101", "Green Villa", 4, 2024));
        // The same room and month again updates the row instead of adding one.
        assertEquals(0, saveRent(db, tenantId, 5800));
        assertEquals(5800, db.getTransactionDetails("101", "Green Villa", 3, 2024).getTotalPaidAmt());
        // The update path returns 0 rather than a row id, and both the insert and the update leave
        // their own log type.
        assertEquals(1, count("TAKE_RENT_TABLE", "Green Villa"));
        assertTrue(logTypes("Green Villa").containsAll(List.of("LOG_TAKE_RENT", "LOG_TAKE_RENT_UPDATE")));
    }

    @Test
    public void aNewBalanceReachesTheRoomsTenantAndItsRecordIsKept() {
        savePlace("Green Villa", "12 Park Road");
        saveRoomWithTenant("Green Villa");
        // updateBalance changes the balance the room list shows, while saveBalanceDetails
        // separately keeps a history row holding the old value 300 and the new value 750.
        db().updateBalance("101", "Green Villa", 750);
        assertEquals(750, ((Note) db().roomList("Green Villa").get(0)).getCurrBalance());
        db().saveBalanceDetails("101", "Green Villa", 300, 750, 0, "Late fee");
        assertEquals(1, count("BALANCE_TABLE", "Green Villa"));
    }

    @Test
    public void renameReachesEveryTableAndTheLog() {
        savePlace("Green Villa", "12 Park Road");
        fillPlace("Green Villa");
        DatabaseHelper db = db();
        // As AddUpdatePlace saves a renamed place.
        Note renamed = new Note("Blue Villa", "12 Park Road");
        // Renaming is two steps: updateNewLocation changes the place row and returns 1, then
        // updatePlaceNameinAllTables, which takes the new name first and the old name second,
        // moves every other table's rows.
        assertEquals(1, db.updateNewLocation(renamed, "Green Villa"));
        db.updatePlaceNameinAllTables("Blue Villa", "Green Villa");

        assertEquals("Blue Villa", ((Note) db.placeList("PLACE_NAME").get(0)).getPlace_name());
        for (String table : PLACE_TABLES) {
            // The table name is the assertion message, so a failure names the table that kept the
            // old place name.
            assertEquals(table, 0, count(table, "Green Villa"));
            assertEquals(table, 1, count(table, "Blue Villa"));
        }
        assertEquals("101", db.getRoomInfo("101", "Blue Villa").getRoom_no());
        // The log entries move to the new name along with the data, and none stay under the old
        // one.
        assertEquals(0, logTypes("Green Villa").size());
        assertTrue(logTypes("Blue Villa").containsAll(List.of("LOG_ADD_PLACE", "LOG_TAKE_RENT", "LOG_UPDATE_PLACE")));
    }

    @Test
    public void deletingPlaceRemovesItsRowsAndLeavesOneLogRow() {
        savePlace("Green Villa", "12 Park Road");
        savePlace("Other Place", "3 Hill Road");
        fillPlace("Green Villa");
        fillPlace("Other Place");

        // Only the named place is removed; the second place's identical rows must survive, and the
        // deleted place's earlier log entries are replaced by a single delete entry.
        db().deletePlaceRecord("Green Villa");

        assertEquals(1, db().placeList("PLACE_NAME").size());
        for (String table : PLACE_TABLES) {
            assertEquals(table, 0, count(table, "Green Villa"));
            assertEquals(table, 1, count(table, "Other Place"));
        }
        assertEquals("[LOG_DELETE_PLACE]", logTypes("Green Villa").toString());
        assertTrue(logTypes("Other Place").contains("LOG_ADD_ROOM"));
    }

    /** Room 101 as Main_RoomTenantsStats saves it, then its tenant as MainTenantDocs saves one. */
    private String saveRoomWithTenant(String place) {
        DatabaseHelper db = db();
        Note room = new Note(5000, 120, "SINGLE_TENANT", place, "1", GlobalParams.ELECTRICITY_TYPES_LIST[0],
                "0", "M-7", "", 8f, "FIXED");
        // saveNewRoom signals failure with -1. The room is then saved once more with tenant id "1"
        // before any tenant exists.
        assertEquals(true, db.saveNewRoom("101", room, false) != -1);
        db.saveUpdateNewRoom("101", room, "1");
        Note tenant = new Note(1, 300, "Mr", "Ravi Kumar", "1", "98765", "", "ravi@example.com", "Addr", "",
                1000, "2024-01-01", "", 2, "", "", "", "", "", "", "2024-01-01", "2024-01-01", "2024-01-01",
                "6_MONTHS", "2024-07-01");
        // saveUpdateTenant returns the new tenant's id as a string. The room is re-read, given its
        // place name, and saved again with that id, which is how getRoomInfo later reports the
        // tenant id.
        String tenantId = db.saveUpdateTenant("101", place, tenant);
        Note stored = db.getRoomInfo("101", place);
        stored.setPlace_name(place);
        db.saveUpdateNewRoom("101", stored, tenantId);
        return tenantId;
    }

    /** March 2024's rent of room 101 as saveSendTransaction_OnSlide saves it. */
    private long saveRent(DatabaseHelper db, int tenantId, int paid) {
        // The arguments are fixed to room 101 of Green Villa in March 2024 with new reading 180,
        // old reading 120 and balance 100; only the paid amount varies, so a second call hits the
        // same room and month and is updated.
        return db.insertMonthlyRentDetails("101", 100, 300, 180, 120, 5800, 480, 5000, paid, "Green Villa",
                3, 2024, tenantId, "", "#", "1", 8f);
    }

    /** One row of the place in each of its tables. */
    private void fillPlace(String place) {
        DatabaseHelper db = db();
        int tenantId = Integer.parseInt(saveRoomWithTenant(place));
        // Each place gets its own room 101, tenant and March 2024 rent, utility, expense and bill
        // row, which gives every table in PLACE_TABLES one row per filled place.
        db.insertMonthlyRentDetails("101", 0, 0, 150, 120, 5240, 240, 5000, 5240, place, 3, 2024, tenantId,
                "", "#", "1", 8f);
        db.saveUtilityRecord(new Note(10, 60, "U-1", "", 3, 2024), place);
        db.saveExpenseRecord(new Note("ONE_TIME", "3", "1", "Paint", 900, "", ""), place);
        Note bill = new Note();
        bill.setNoOfMonthBILL(1);
        db.saveBillRecord(bill, place);
    }

    private List<String> logTypes(String place) {
        List<String> types = new ArrayList<>();
        for (LogDataBase.LogEntry entry : new LogDataBase(RuntimeEnvironment.getApplication()).getLogs(place)) {
            // Each entry is inserted at the front, so the list is in the reverse of the order
            // getLogs returns.
            types.add(0, entry.getType());
        }
        return types;
    }
}
