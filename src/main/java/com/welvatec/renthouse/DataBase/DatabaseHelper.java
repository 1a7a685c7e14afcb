/*
 * Stores the app's rent records in one SQLite database named rent_db: places, rooms, tenants,
 * monthly rent rows, meter readings, electricity bills and place expenses. onCreate builds the
 * current schema and inserts a placeholder tenant that takes id 1; a room names that id in
 * TENANT_LIST when it has no tenant. onUpgrade carries older schemas forward one version step at a
 * time. Most public methods open the database, run one query or write, map the rows into Note
 * objects and close the database again, and many writes also record an entry through LogDataBase.
 * Several TEXT columns hold packed strings (expenses joined by ~ and `, payments by # and ¬,
 * names, phone numbers and tenant lists by _), which the private parsers here split and, for older
 * layouts, rewrite into the current one.
 */
package com.welvatec.renthouse.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.welvatec.renthouse.HelperExtras.CalanderPacket;
import com.welvatec.renthouse.HelperExtras.GlobalParams;
import com.welvatec.renthouse.HelperExtras.RentCalenderGetterSetter;
import com.welvatec.renthouse.HelperExtras.WatsNew;
import com.welvatec.renthouse.InPlace.In_Place;
import com.welvatec.renthouse.InPlace.Rooms.Fragments.Tenant.Fragments.TenantDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate or onUpgrade the first time
 * getWritableDatabase or getReadableDatabase runs against a missing or older database file. Every
 * public method opens the database through one of those two calls.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Used to build the LogDataBase instances that record actions, and for the Toast shown when
     * onUpgrade meets a version it has no step for.
     */
    Context mContext;

    public DatabaseHelper(Context context) {
        // Passes the file name rent_db and the default cursor factory. The framework compares
        // DATABASE_VERSION with the version stored in the file and then calls onCreate, onUpgrade
        // or onDowngrade.
        super(context, "rent_db", null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * onUpgrade needs a case for every stored version below this one. A stored version that has no
     * case reaches onUpgrade's default branch and throws, so the database cannot be opened.
     */
    private static final int DATABASE_VERSION = 9;

    /**
     * Opening the writable database runs onCreate or onUpgrade first when needed. The value
     * returned is therefore the version after any upgrade.
     */
    public int getDBVersion() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.getVersion();
    }

    /**
     * Runs once, on a device that has no rent_db file. It builds the full current schema directly,
     * so none of the caseNUpdate steps run on a fresh install. Most tables get a timestamp column
     * that defaults to local time, and several queries below sort on it to find the latest record.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /* Place Table
        PLACE_METER_DATA => "Name¬Remarks¬Type;"
         */
        String CREATE_PLACE_TABLE = "CREATE TABLE PLACE_TABLE (PLACE_NAME TEXT PRIMARY KEY ," +
                "PLACE_ADDRESS TEXT," +
                "PLACE_OWNER TEXT," +
                "PLACE_MOBILE_NO TEXT, " +
                "PLACE_EMAIL_ID TEXT, " +
                "PLACE_WEBSITE TEXT, " +
                "PLACE_PAYMENT_BANK_DETAILS TEXT, " +
                "PLACE_PAYMENT_PAYTM_DETAILS TEXT," +
                "PLACE_PAYMENT_UPI_DETAILS TEXT," +
                "PLACE_PAYMENT_QRCODE_DETAILS TEXT," +
                "PER_UNIT_COST INTEGER," +
                "PLACE_EXTRA TEXT," +
                "PLACE_LOGO INTEGER, " +
                "PLACE_METER_DATA TEXT," +
                "PLACE_DOC_TEMPLATE TEXT," +
                "PLACE_DIGITAL_SIGNATURE TEXT," +
                "RENT_REMINDER TEXT," +
                "PLACE_TIMESTAMP DATETIME DEFAULT (datetime('now','localtime')) " +
                ")";

        // Holds one row per tenant, room, place, month and year; the UNIQUE constraint allows no
        // second row with the same five values. insertMonthlyRentDetails updates the row for a
        // room, place, month and year and inserts only when none matched. The AUTOINCREMENT ID is
        // what getTransactionID and the export tables return as the bill number.
        String CREATE_TAKE_RENT_TABLE = "CREATE TABLE TAKE_RENT_TABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "BILL_NO INTEGER," +
                "ROOM_NO TEXT," +
                "TAKE_RENT_NO_OF_MONTHS CHAR(20) DEFAULT '1 Month', " +
                "ROOM_RENT INTEGER," +
                "OLD_READING INTEGER," +
                "NEW_READING INTEGER," +
                "PER_UNIT_COST_OF_SINGLE_ROOM INTEGER," +
                "TOTAL_ELECTRICITY_AMT INTEGER," +
                "OLD_BALANCE INTEGER," +
                "AMOUNT_ADDED_REMOVED TEXT," +
                "TOTAL_AMOUNT INTEGER," +
                "AMOUNT_PAID INTEGER," +
                "BALANCE INTEGER," +
                "TAKE_RENT_TIMESTAMP DATETIME DEFAULT (datetime('now','localtime'))," +
                "PLACE_NAME TEXT, " +
                "MONTH INTEGER, " +
                "YEAR INTEGER, " +
                "TENANT_ID INTEGER, " +
                "TAKE_RENT_EXTRA TEXT, " +
                "UNIQUE(TENANT_ID,ROOM_NO,PLACE_NAME,MONTH,YEAR)" +
                ") ";

        // A room number is unique only within its place. TENANT_LIST holds the current tenant ids
        // joined by _, and "1" names the placeholder, meaning no tenant. TENANT_ID holds a single
        // id and is still written by saveNewRoom and updateRoomRecord. READING is the meter value
        // that the next unsaved month starts from.
        String CREATE_ROOM_TABLE = "create table ROOM_TABLE (ROOM_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "ROOM_NO TEXT NOT NULL," +
                "ROOM_TYPE TEXT," +
                "ROOM_RENT INTEGER," +
                "ROOM_TIMESTAMP DATETIME DEFAULT (datetime('now','localtime')), " +
                "PLACE_NAME TEXT NOT NULL, " +
                "COLOR_PALETTE TEXT," +
                "READING INTEGER, " +
                "ELECTRICITY_TYPE TEXT," +
                "ELECTRICITY_PAYMENT_MODE TEXT, " +
                "ELECTRICITY_METER_NUM TEXT, " +
                "PER_UNIT_COST_OF_SINGLE_ROOM INTEGER, " +
                "ROOM_EXTRA TEXT," +
                "TENANT_ID INTEGER, " +
                "TENANT_LIST TEXT," +
                "ROOM_TENANT_MODE TEXT DEFAULT 'SINGLE'," +
                "RENT_CALCULATION_MODE TEXT, " +
                "UNIQUE (ROOM_NO,PLACE_NAME)" +
                ")";

        // Holds the tenants of every place. saveUpdateTenant stores NAME as title_name_profession
        // and MOBILE_NO as primary_secondary. A NULL MOVE_OUT_DATE marks a tenant who still lives
        // in a room, and the count, list and calendar queries depend on that. The date columns
        // added by case 8 are split on "-" as year-month-day.
        String CREATE_TENANT_TABLE = "create table TENANT_TABLE (" +
                "TENANT_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "ROOM_NO TEXT NOT NULL," +
                "PLACE_NAME TEXT NOT NULL, " +
                "TENANT_TIMESTAMP DATETIME DEFAULT (datetime('now','localtime'))," +
                "BALANCE INTEGER, " +
                "NAME TEXT NOT NULL, " +
                "ADDRESS TEXT, " +
                "ADVANCE INTEGER, " +
                "MOBILE_NO TEXT, " +
                "TENANT_EXTRA TEXT, " +
                "NO_OF_PEOPLE INTEGER, " +
                "PROFILE_PIC_LOC TEXT, " +
                "ID_PROFF_PIC_LOC TEXT, " +
                "TENANT_EXTRA_SERVICE TEXT," +
                "REMARKS_ROOM TEXT," +
                "MOVE_IN_DATE TEXT," +
                "MOVE_OUT_DATE TEXT," +
                "DEPOSIT_PAID_DATE DATE," +
                "START_RENT_FROM_DATE DATE," +
                "LEASE_START_DATE DATE," +
                "LEASE_END_DATE DATE," +
                "LEASE_DETAILS TEXT," +
                "WORK_ADDRESS TEXT," +
                "EMERGENCY_CONTACT_PERSON TEXT," +
                "EMERGENCY_CONTACT_NO TEXT, " +
                "TENANT_EMAIL_ID TEXT " +
                ")";


        String CREATE_EXTRA_TABLE = "create table EXTRA_TABLE (" +
                "EXTRA_TABLE_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "EXTRA_TABLE_STRING TEXT ," +
                "EXTRA_TABLE_STRING_TWO TEXT ," +
                "EXTRA_TABLE_INT INTEGER, " +
                "EXTRA_TABLE_TIMESTAMP DATETIME DEFAULT (datetime('now','localtime'))" +
                ")";


        /*
        UTILITY_DATE_MONTH => 1-12
        UTILITY_DATE_YEAR => 2020,2021...
        UTILITY_METER_NO => 0-x
         */
        String CREATE_UTILITY_TABLE = "CREATE TABLE UTILITY_TABLE (" +
                "UTILITY_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "PLACE_NAME TEXT," +
                "UTILITY_TIMESTAMP DATETIME DEFAULT (datetime('now','localtime'))," +
                "UTILITY_METER_NO TEXT," +
                "UTILITY_DATE_MONTH INTEGER, " +
                "UTILITY_DATE_YEAR INTEGER," +
                "UTILITY_REMARKS TEXT," +
                "UTILITY_EXTRA TEXT," +
                "UTILITY_OLD_READING INTEGER," +
                "UTILITY_NEW_READING INTEGER " +
                ")";

        /*
        EXPENSE_MONTH => MAY_2020,DEC_2019
        EXPENSE_DURATION_OF_PAYMENT => ONE_TIME, MONTHLY or ENDED_MAY_2021
            MONTHLY : from that month on
            ONE_TIME : that month
            ENDED : until the given month
        EXPENSE_TYPE => 1,2,3
        EXPENSE_PIC_LOC => Mainly for receipt
        EXPENSE_DISTRIBUTE_ROOMS : YES / NO
        EXPENSE_REMARKS : Water Bill,Internet...
         */
        String CREATE_PLACE_EXPENSE_TABLE = "create table PLACE_EXPENSE_TABLE (EXPENSE_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " PLACE_NAME TEXT NOT NULL, " +
                "EXPENSE_TIMESTAMP DATETIME DEFAULT (datetime('now','localtime'))," +
                "EXPENSE_TYPE TEXT, " +
                "EXPENSE_REMARKS TEXT, " +
                "EXPENSE_PIC_LOC TEXT, " +
                "EXPENSE_DURATION_OF_PAYMENT TEXT, " +
                "EXPENSE_AMT_SPEND INTEGER, " +
                "EXPENSE_MONTH TEXT, " +
                "EXPENSE_DISTRIBUTE_ROOMS TEXT, " +
                "EXPENSE_EXTRA TEXT " +
                ")";

        // Holds one row per electricity bill of a place. BILL_UNITS_TRANSFERRED_TO_NEXT_BILL
        // defaults to 0, so a bill saved without that value reads back 0. BILL_STARTING_MONTH,
        // BILL_ENDING_MONTH and BILL_YEAR give the span that getPrevBillMonthOverlapping checks.
        String CREATE_BILL_TABLE = "create table BILL_TABLE (BILL_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "PLACE_NAME TEXT NOT NULL, " +
                "BILL_OLD_UNIT INTEGER, " +
                "BILL_NEW_UNIT INTEGER," +
                "BILL_TIMESTAMP DATETIME DEFAULT (datetime('now','localtime'))," +
                "BILL_NO_OF_MONTHS INTEGER, " +
                "BILL_STARTING_MONTH INTEGER," +
                "BILL_ENDING_MONTH INTEGER," +
                "BILL_YEAR INTEGER, " +
                "BILL_PIC_LOC TEXT, " +
                "BILL_AMOUNT INTEGER, " +
                "BILL_AMOUNT_PAID INTEGER, " +
                "BILL_UNITS_TRANSFERRED_TO_NEXT_BILL INTEGER DEFAULT 0," +
                "BILL_REMARKS TEXT, " +
                "BILL_EXTRA_INT INTEGER, " +
                "BILL_EXTRA_STRING TEXT" +
                ")";

        // The tables have no foreign keys, so the order of creation is free. Rows are linked only
        // by matching PLACE_NAME, ROOM_NO and TENANT_ID values, which the rename and delete
        // methods below update table by table.
        db.execSQL(CREATE_PLACE_TABLE);
        db.execSQL(CREATE_TAKE_RENT_TABLE);
        db.execSQL(CREATE_ROOM_TABLE);
        db.execSQL(CREATE_TENANT_TABLE);
        db.execSQL(CREATE_EXTRA_TABLE);
        db.execSQL(CREATE_UTILITY_TABLE);
        db.execSQL(CREATE_PLACE_EXPENSE_TABLE);
        db.execSQL(CREATE_BILL_TABLE);
        // Must run after the tenant table is created. As the first row of a new AUTOINCREMENT
        // table, the placeholder receives TENANT_ID 1, the id that every query here treats as "no
        // tenant".
        insertDummyValueinTenantTable(db);
    }

    /**
     * The placeholder row has NAME "NO TENANT", and its ROOM_NO and PLACE_NAME hold the text
     * "NULL" (not SQL NULL) so the NOT NULL columns are satisfied. Its MOVE_OUT_DATE is left NULL,
     * so the queries that list current tenants leave it out by its id instead.
     */
    private void insertDummyValueinTenantTable(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("ROOM_NO", "NULL");
        values.put("PLACE_NAME", "NULL");
        values.put("NAME", "NO TENANT");
        // Empty strings go into INTEGER columns such as BALANCE and ADVANCE. SQLite keeps them as
        // text, and Cursor.getInt reads such a value as 0, which gives the vacant room a balance
        // of 0.
        values.put("BALANCE", "");
        values.put("ADDRESS", "");
        values.put("ADVANCE", "");
        values.put("MOBILE_NO", "");
        values.put("TENANT_EXTRA", "DUMMY_NODE__NO_TENANT");
        values.put("NO_OF_PEOPLE", "1");
        values.put("PROFILE_PIC_LOC", "");
        values.put("ID_PROFF_PIC_LOC", "");
        values.put("TENANT_EXTRA_SERVICE", "");
        values.put("REMARKS_ROOM", "");
        values.put("MOVE_IN_DATE", "");
        values.put("EMERGENCY_CONTACT_NO", "");
        values.put("EMERGENCY_CONTACT_PERSON", "");
        values.put("TENANT_EMAIL_ID", "");
        db.insert("TENANT_TABLE", null, values);
    }


    /**
     * No case has a break, so an old version runs its own step and then every later one. A version
     * 5 database runs case5Update, case6Update, case7Update and case8Update, then stops at case 9.
     * Versions below 3 have no step: they reach default, which shows a Toast and throws
     * IllegalStateException, so the open fails.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("HIT_TAG", "onUpgrade Called");
        switch (oldVersion) {
            case 3:
                case3Update(db);
            case 4:
                case4Update(db);
            case 5:
                case5Update(db);
            case 6:
                case6Update(db);
            case 7:
                case7Update(db);
            case 8:
                case8Update(db);
            case 9:
                //Latest Changes
                break;
            default:
                Log.d("HIT_TAG", "onUpgrade Exception");
                Toast.makeText(mContext, "Error : Please Contact Developer", Toast.LENGTH_LONG).show();
                throw new IllegalStateException(
                        "onUpgrade() with unknown oldVersion " + oldVersion);
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base SQLiteOpenHelper.onDowngrade throws SQLiteException. A database file whose
        // stored version is higher than DATABASE_VERSION therefore fails to open.
        super.onDowngrade(db, oldVersion, newVersion);
        Log.d("HIT_TAG", "onDowngrade Called");
    }

    /**
     * Step from version 3: adds the months-covered column with the same '1 Month' default that
     * onCreate uses, so existing rent rows read as one month.
     */
    private void case3Update(SQLiteDatabase db) {
        String ALTER_TABLE = "ALTER TABLE TAKE_RENT_TABLE ADD TAKE_RENT_NO_OF_MONTHS CHAR(20) DEFAULT '1 Month';";
        db.execSQL(ALTER_TABLE);
    }

    /**
     * Step from version 4: adds the owner contact and payment columns to PLACE_TABLE, and existing
     * places get NULL in each. SQLite's ALTER TABLE adds one column per statement, hence the
     * series of statements.
     */
    private void case4Update(SQLiteDatabase db) {
        String ALTER_TABLE = "ALTER TABLE PLACE_TABLE ADD PLACE_MOBILE_NO TEXT;";
        db.execSQL(ALTER_TABLE);
        ALTER_TABLE = "ALTER TABLE PLACE_TABLE ADD PLACE_EMAIL_ID TEXT;";
        db.execSQL(ALTER_TABLE);
        ALTER_TABLE = "ALTER TABLE PLACE_TABLE ADD PLACE_WEBSITE TEXT;";
        db.execSQL(ALTER_TABLE);
        ALTER_TABLE = "ALTER TABLE PLACE_TABLE ADD PLACE_PAYMENT_BANK_DETAILS TEXT;";
        db.execSQL(ALTER_TABLE);
        ALTER_TABLE = "ALTER TABLE PLACE_TABLE ADD PLACE_PAYMENT_PAYTM_DETAILS TEXT;";
        db.execSQL(ALTER_TABLE);
        ALTER_TABLE = "ALTER TABLE PLACE_TABLE ADD PLACE_PAYMENT_UPI_DETAILS TEXT;";
        db.execSQL(ALTER_TABLE);
        ALTER_TABLE = "ALTER TABLE PLACE_TABLE ADD PLACE_PAYMENT_QRCODE_DETAILS TEXT;";
        db.execSQL(ALTER_TABLE);
    }

    /**
     * Step from version 5: adds the packed add/remove column. Old rows keep NULL there, which
     * foramtAddRemove turns into the bare "#" when a row is read.
     */
    private void case5Update(SQLiteDatabase db) {
        String ALTER_TABLE = "ALTER TABLE TAKE_RENT_TABLE ADD AMOUNT_ADDED_REMOVED TEXT;";
        db.execSQL(ALTER_TABLE);
    }


    /**
     * Step from version 6: adds a per-room unit cost to rooms and to rent rows, then fills both
     * from the owning place's PER_UNIT_COST. Both columns must exist before
     * setPerUnitCostForEachRoom writes to them.
     */
    private void case6Update(SQLiteDatabase db) {
        String ALTER_TABLE = "ALTER TABLE ROOM_TABLE ADD PER_UNIT_COST_OF_SINGLE_ROOM INTEGER ;";
        db.execSQL(ALTER_TABLE);
        ALTER_TABLE = "ALTER TABLE TAKE_RENT_TABLE ADD PER_UNIT_COST_OF_SINGLE_ROOM INTEGER ;";
        db.execSQL(ALTER_TABLE);
        setPerUnitCostForEachRoom(db);
    }


    /**
     * Step from version 7: drops two older tables together with their rows and creates
     * PLACE_EXPENSE_TABLE with the same definition as onCreate. No rows are copied across. IF
     * EXISTS keeps the drops from failing when a table is absent.
     */
    private void case7Update(SQLiteDatabase db) {
        Log.d("HIT_TAG", "In Case 7");
        String DROP_TABLE = "DROP TABLE IF EXISTS EXPENSE_TABLE";
        db.execSQL(DROP_TABLE);
        DROP_TABLE = "DROP TABLE IF EXISTS MAINTENANCE_TABLE";
        db.execSQL(DROP_TABLE);

        /*
        EXPENSE_MONTH => MAY_2020,DEC_2019
        EXPENSE_DURATION_OF_PAYMENT => ONE_TIME, MONTHLY or ENDED_MAY_2021
            MONTHLY : from that month on
            ONE_TIME : that month
            ENDED : until the given month
        EXPENSE_TYPE => 1,2,3
        EXPENSE_PIC_LOC => Mainly for receipt
        EXPENSE_DISTRIBUTE_ROOMS : YES / NO
        EXPENSE_REMARKS : Water Bill,Internet...
         */
        String CREATE_PLACE_EXPENSE_TABLE = "create table PLACE_EXPENSE_TABLE (EXPENSE_ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                " PLACE_NAME TEXT NOT NULL, " +
                "EXPENSE_TIMESTAMP DATETIME DEFAULT (datetime('now','localtime'))," +
                "EXPENSE_TYPE TEXT, " +
                "EXPENSE_REMARKS TEXT, " +
                "EXPENSE_PIC_LOC TEXT, " +
                "EXPENSE_DURATION_OF_PAYMENT TEXT, " +
                "EXPENSE_AMT_SPEND INTEGER, " +
                "EXPENSE_MONTH TEXT, " +
                "EXPENSE_DISTRIBUTE_ROOMS TEXT, " +
                "EXPENSE_EXTRA TEXT " +
                ")";

        // A plain CREATE TABLE fails when PLACE_EXPENSE_TABLE already exists, and that failure
        // stops the whole upgrade.
        db.execSQL(CREATE_PLACE_EXPENSE_TABLE);
    }


    /**
     * Step from version 8, and the only step with its own transaction: the date rewrite, the new
     * tenant, room and place columns, and the copies into them all commit together or not at all.
     * The transaction is nested inside the one SQLiteOpenHelper holds around onUpgrade. Any
     * exception is rethrown after endTransaction rolls back, so the failure reaches whoever opened
     * the database.
     */
    private void case8Update(SQLiteDatabase db) {

        String ALTER_TABLE, UPDATE_TABLE;
        db.beginTransaction();
        try {
            // Runs before DEPOSIT_PAID_DATE and START_RENT_FROM_DATE are added. Both are copied
            // from MOVE_IN_DATE, so they must receive the reformatted value.
            correctMoveInAndMoveOutDates(db);
            ALTER_TABLE = "ALTER TABLE TENANT_TABLE ADD DEPOSIT_PAID_DATE DATE;";
            db.execSQL(ALTER_TABLE);
            // Seeds the deposit date from the move-in date for every tenant row, including the
            // placeholder, whose move-in date is "".
            UPDATE_TABLE = "UPDATE TENANT_TABLE SET DEPOSIT_PAID_DATE = MOVE_IN_DATE;";
            db.execSQL(UPDATE_TABLE);
            ALTER_TABLE = "ALTER TABLE TENANT_TABLE ADD START_RENT_FROM_DATE DATE;";
            db.execSQL(ALTER_TABLE);
            // START_RENT_FROM_DATE is seeded from the move-in date as well. roomListTakeRentNew,
            // checkStartRentFromDate and getRentAndRentTitle later split it on "-", so it depends
            // on the rewrite done above.
            UPDATE_TABLE = "UPDATE TENANT_TABLE SET START_RENT_FROM_DATE = MOVE_IN_DATE;";
            db.execSQL(UPDATE_TABLE);
            ALTER_TABLE = "ALTER TABLE TENANT_TABLE ADD LEASE_START_DATE DATE;";
            db.execSQL(ALTER_TABLE);
            ALTER_TABLE = "ALTER TABLE TENANT_TABLE ADD LEASE_END_DATE DATE;";
            db.execSQL(ALTER_TABLE);
            ALTER_TABLE = "ALTER TABLE TENANT_TABLE ADD LEASE_DETAILS TEXT;";
            db.execSQL(ALTER_TABLE);
            ALTER_TABLE = "ALTER TABLE TENANT_TABLE ADD WORK_ADDRESS TEXT;";
            db.execSQL(ALTER_TABLE);
            ALTER_TABLE = "ALTER TABLE ROOM_TABLE ADD ROOM_TENANT_MODE TEXT DEFAULT 'SINGLE';";
            db.execSQL(ALTER_TABLE);
            ALTER_TABLE = "ALTER TABLE ROOM_TABLE ADD TENANT_LIST TEXT ;";
            db.execSQL(ALTER_TABLE);
            // Copies each room's single TENANT_ID into the new TENANT_LIST. A room with tenant 7
            // gets "7", and a vacant room gets "1". Rooms with several tenants later store ids
            // joined by _ in this column.
            UPDATE_TABLE = "UPDATE ROOM_TABLE SET TENANT_LIST = TENANT_ID;";
            db.execSQL(UPDATE_TABLE);
            ALTER_TABLE = "ALTER TABLE ROOM_TABLE ADD RENT_CALCULATION_MODE TEXT ;";
            db.execSQL(ALTER_TABLE);
            ALTER_TABLE = "ALTER TABLE PLACE_TABLE ADD PLACE_DOC_TEMPLATE TEXT ;";
            db.execSQL(ALTER_TABLE);
            ALTER_TABLE = "ALTER TABLE PLACE_TABLE ADD PLACE_DIGITAL_SIGNATURE TEXT ;";
            db.execSQL(ALTER_TABLE);
            ALTER_TABLE = "ALTER TABLE PLACE_TABLE ADD RENT_REMINDER TEXT ;";
            db.execSQL(ALTER_TABLE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("HIT_TAG", "Error Reported in Database Case 8 :" + e.getMessage());
            // setTransactionSuccessful was not reached, so endTransaction in the finally block
            // rolls the step back. The rethrow keeps the caller from going on with a half-changed
            // schema. The cause is kept inside the new exception.
            throw new IllegalStateException("Database Case 8 upgrade failed", e);
        } finally {
            db.endTransaction();
            Log.d("HIT_TAG", "End Transaction");
            //End the transaction
        }
    }

    /**
     * Rewrites each tenant's move-in and move-out date through GlobalParams.solveDateFormatting in
     * "DB_DATE_FORMAT_NEW" mode. The placeholder id 1 is skipped. Each update is keyed by
     * TENANT_ID and takes its values as bound arguments.
     */
    private void correctMoveInAndMoveOutDates(SQLiteDatabase db) {
        String UPDATE_TABLE;
        String SELECT_ALL_ROOM = "SELECT TENANT_ID,MOVE_IN_DATE,MOVE_OUT_DATE FROM TENANT_TABLE WHERE TENANT_ID != 1";
        Cursor cursor = db.rawQuery(SELECT_ALL_ROOM, null);
        if (cursor.moveToFirst()) {
            do {
                String tenantId = cursor.getString(cursor.getColumnIndex("TENANT_ID"));
                String moveInDate = cursor.getString(cursor.getColumnIndex("MOVE_IN_DATE"));
                String moveOutDate = cursor.getString(cursor.getColumnIndex("MOVE_OUT_DATE"));

                // A null or empty date is skipped, and the column keeps its value.
                if (moveInDate != null && !TextUtils.isEmpty(moveInDate) && !moveInDate.equals("")) {
                    String newMoveInDate = GlobalParams.solveDateFormatting(moveInDate, "DB_DATE_FORMAT_NEW");
                    Log.d("HIT_TAG", "MoveInDate :" + moveInDate + " : " + newMoveInDate);
                    UPDATE_TABLE = "UPDATE TENANT_TABLE SET MOVE_IN_DATE = ? WHERE TENANT_ID = ? ";
                    db.execSQL(UPDATE_TABLE, new Object[]{String.valueOf(newMoveInDate), String.valueOf(tenantId)});

                }
                if (moveOutDate != null && !TextUtils.isEmpty(moveOutDate) && !moveOutDate.equals("")) {
                    String newMoveOutDate = GlobalParams.solveDateFormatting(moveOutDate, "DB_DATE_FORMAT_NEW");
                    Log.d("HIT_TAG", "MoveOutDate :" + moveOutDate + " : " + newMoveOutDate);
                    UPDATE_TABLE = "UPDATE TENANT_TABLE SET MOVE_OUT_DATE = ? WHERE TENANT_ID = ? ";
                    db.execSQL(UPDATE_TABLE, new Object[]{String.valueOf(newMoveOutDate), String.valueOf(tenantId)});

                }

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Copies each place's PER_UNIT_COST into every room and every existing rent row of that place.
     * The cost is read with getInt and written into the SQL text inside quotes; the place name is
     * bound as an argument.
     */
    private void setPerUnitCostForEachRoom(SQLiteDatabase db) {
        //Update all room Per Unit Cost,Update Take Rent Table => Old Per unit Cost
        String UPDATE_TABLE;
        String SELECT_ALL_ROOM = "SELECT PLACE_NAME,PER_UNIT_COST FROM PLACE_TABLE";

        Cursor cursor = db.rawQuery(SELECT_ALL_ROOM, null);
        if (cursor.moveToFirst()) {
            do {
                String placeName = cursor.getString(cursor.getColumnIndex("PLACE_NAME"));
                int perUnitCost = cursor.getInt(cursor.getColumnIndex("PER_UNIT_COST"));
                // The quoted value, such as '12', is stored as the number 12 because the target
                // column has INTEGER affinity.
                UPDATE_TABLE = "UPDATE ROOM_TABLE SET PER_UNIT_COST_OF_SINGLE_ROOM = '" + perUnitCost + "' WHERE PLACE_NAME = ? ";
                db.execSQL(UPDATE_TABLE, new Object[]{String.valueOf(placeName)});
                UPDATE_TABLE = "UPDATE TAKE_RENT_TABLE SET PER_UNIT_COST_OF_SINGLE_ROOM = '" + perUnitCost + "' WHERE PLACE_NAME = ? ";
                db.execSQL(UPDATE_TABLE, new Object[]{String.valueOf(placeName)});
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    //Queries of Take Rent
    public long insertMonthlyRentDetails(String roomNo, int Balance, int oldBalance, int newReading, int oldReading, int totalAmount, int totalElectricityAmt, int roomRent, int amountPaid, String placeName, int month, int year, int tenantId, String takeRentExtra, String takeRentamtAddedRemoved, String takeRentNoOfMonth, float per_unit_cost_of_room) {
        // Saves one month's rent. It first updates the row that matches room, place, month and
        // year, and inserts a new row only when none matched. It then copies the new meter reading
        // into ROOM_TABLE and the closing balance onto the tenant. Returns 1 for an insert and 0
        // for an update, not the row id.
        long status;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("BALANCE", Balance);
        values.put("OLD_BALANCE", oldBalance);
        values.put("NEW_READING", newReading);
        values.put("OLD_READING", oldReading);
        values.put("TOTAL_AMOUNT", totalAmount);
        values.put("TOTAL_ELECTRICITY_AMT", totalElectricityAmt);
        values.put("ROOM_RENT", roomRent);
        values.put("AMOUNT_PAID", amountPaid);
        values.put("TAKE_RENT_EXTRA", takeRentExtra);
        values.put("TAKE_RENT_NO_OF_MONTHS", takeRentNoOfMonth);
        values.put("PER_UNIT_COST_OF_SINGLE_ROOM", per_unit_cost_of_room);
        values.put("AMOUNT_ADDED_REMOVED", takeRentamtAddedRemoved);

        int rowsaffected = 0;
        // The match uses room, place, month and year only. TENANT_ID is written only when a row is
        // inserted, so an update keeps the row's original tenant. Month and year are quoted into
        // the SQL text; room and place are bound.
        rowsaffected = db.update("TAKE_RENT_TABLE", values, "ROOM_NO = ? AND PLACE_NAME = ? AND MONTH = '" + month + "' AND YEAR = '" + year + "'", new String[]{String.valueOf(roomNo), String.valueOf(placeName)});
        LogDataBase logDataBase = new LogDataBase(mContext);
        // The key columns are added to the values only on the insert path, so the update above
        // never rewrites them.
        if (rowsaffected == 0) {
            status = 1;
            values.put("ROOM_NO", roomNo);
            values.put("PLACE_NAME", placeName);
            values.put("MONTH", month);
            values.put("TENANT_ID", tenantId);
            values.put("YEAR", year);

            // The insert runs inside the log text. The entry reads month,amount,rowid, for example
            // "4,5000,17", and ends in -1 when the insert failed, such as on a clash with the
            // UNIQUE constraint.
            logDataBase.saveLog(month + "," + amountPaid + "," + db.insert("TAKE_RENT_TABLE", null, values), placeName, roomNo, "LOG_TAKE_RENT", 3);

        } else {
            status = 0;
            logDataBase.saveLog(month + "," + amountPaid, placeName, roomNo, "LOG_TAKE_RENT_UPDATE", 3);

        }

        ContentValues values2 = new ContentValues();
        values2.put("READING", newReading);
        // The room's READING becomes the new reading. roomListTakeRentNew reads READING as the old
        // reading of a month that has no saved row yet.
        db.update("ROOM_TABLE", values2, "ROOM_NO = ? AND PLACE_NAME = ?", new String[]{String.valueOf(roomNo), String.valueOf(placeName)});

        ContentValues values3 = new ContentValues();
        values3.put("BALANCE", Balance);
        // The tenant's BALANCE follows the month saved last. tenantId is quoted into the WHERE
        // text.
        db.update("TENANT_TABLE", values3, "TENANT_ID = '" + tenantId + "' ", null);

        db.close(); // Closing database connection

        return status;
    }


    /**
     * Returns the first rent row for the room, place, month and year, or null when there is none.
     * The stored add/remove text is normalised with foramtAddRemove and totalled with
     * getExpensePerRoomIncludingADD_REMOVEAmt before the Note is built. TAKE_RENT_EXTRA is passed
     * through as stored, unlike in checkTransactionDetailsExistForTenant.
     */
    public Note getTransactionDetails(String RoomNo, String PlaceName, int Month, int year) {
        SQLiteDatabase db = this.getReadableDatabase();
        String TABLE_TAKE_RENT = "TAKE_RENT_TABLE";
        String[] COLUMNS = {"BILL_NO", "BALANCE", "OLD_BALANCE", "NEW_READING", "OLD_READING", "TOTAL_AMOUNT", "TOTAL_ELECTRICITY_AMT", "AMOUNT_PAID", "TAKE_RENT_EXTRA", "ROOM_RENT", "TAKE_RENT_NO_OF_MONTHS", "TAKE_RENT_TIMESTAMP", "TENANT_ID", "AMOUNT_ADDED_REMOVED", "PER_UNIT_COST_OF_SINGLE_ROOM"};
        // Month is bound as an argument, but year is joined into the text as a number. The limit
        // "1" returns at most one row even when several tenants' rows share the room and month.
        Cursor cursor =
                db.query(TABLE_TAKE_RENT,

                        COLUMNS,
                        "ROOM_NO =?" + " AND " + "PLACE_NAME =?" + " AND " + "MONTH =?" + " AND YEAR = " + year,
                        new String[]{RoomNo, PlaceName, String.valueOf(Month)},
                        null,
                        null,
                        null,
                        "1");

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            String amountAddedRemoved = cursor.getString(cursor.getColumnIndex("AMOUNT_ADDED_REMOVED"));
            amountAddedRemoved = foramtAddRemove(amountAddedRemoved);
            int takeRentTotalExpenseRoom = getExpensePerRoomIncludingADD_REMOVEAmt(amountAddedRemoved);
            Note contact = new Note(cursor.getInt(cursor.getColumnIndex("BILL_NO")), cursor.getInt(cursor.getColumnIndex("BALANCE")), cursor.getInt(cursor.getColumnIndex("OLD_BALANCE")), cursor.getInt(cursor.getColumnIndex("NEW_READING")), cursor.getInt(cursor.getColumnIndex("OLD_READING")), cursor.getInt(cursor.getColumnIndex("TOTAL_AMOUNT")), cursor.getInt(cursor.getColumnIndex("TOTAL_ELECTRICITY_AMT")), cursor.getInt(cursor.getColumnIndex("AMOUNT_PAID")), cursor.getInt(cursor.getColumnIndex("ROOM_RENT")), cursor.getString(cursor.getColumnIndex("TAKE_RENT_TIMESTAMP")), cursor.getString(cursor.getColumnIndex("TAKE_RENT_EXTRA")), cursor.getString(cursor.getColumnIndex("TAKE_RENT_NO_OF_MONTHS")), cursor.getInt(cursor.getColumnIndex("TENANT_ID")), amountAddedRemoved, takeRentTotalExpenseRoom, cursor.getFloat(cursor.getColumnIndex("PER_UNIT_COST_OF_SINGLE_ROOM")));
            cursor.close();

            return contact;
        } else {
            cursor.close();
            return null;
        }

    }

    /**
     * Does the same lookup as getTransactionDetails with all four keys bound. TAKE_RENT_EXTRA goes
     * through getNewTakeRentExtra, so an old payment value comes back in the
     * #AMT_PAID¬Type¬Date¬Remarks¬Photo layout.
     */
    public Note checkTransactionDetailsExistForTenant(String RoomNo, int Month, int year, String placeName) {
        SQLiteDatabase db = this.getReadableDatabase();
        String TABLE_TAKE_RENT = "TAKE_RENT_TABLE";
        String[] COLUMNS = {"BILL_NO", "BALANCE", "OLD_BALANCE", "NEW_READING", "OLD_READING", "TOTAL_AMOUNT", "TOTAL_ELECTRICITY_AMT", "AMOUNT_PAID", "TAKE_RENT_EXTRA", "ROOM_RENT", "TAKE_RENT_NO_OF_MONTHS", "TAKE_RENT_TIMESTAMP", "TENANT_ID", "AMOUNT_ADDED_REMOVED", "PER_UNIT_COST_OF_SINGLE_ROOM"};

        Cursor cursor =
                db.query(TABLE_TAKE_RENT,

                        COLUMNS,

                        "PLACE_NAME=?" + " AND " + "ROOM_NO=?" + " AND " + "MONTH =?" + " AND " + "YEAR =? ",

                        new String[]{placeName, RoomNo, String.valueOf(Month), String.valueOf(year)},
                        null,
                        null,
                        null,
                        "1");

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String amountAddedRemoved = cursor.getString(cursor.getColumnIndex("AMOUNT_ADDED_REMOVED"));
            amountAddedRemoved = foramtAddRemove(amountAddedRemoved);
            int takeRentTotalExpenseRoom = getExpensePerRoomIncludingADD_REMOVEAmt(amountAddedRemoved);
            Note contact = new Note(cursor.getInt(cursor.getColumnIndex("BILL_NO")), cursor.getInt(cursor.getColumnIndex("BALANCE")), cursor.getInt(cursor.getColumnIndex("OLD_BALANCE")), cursor.getInt(cursor.getColumnIndex("NEW_READING")), cursor.getInt(cursor.getColumnIndex("OLD_READING")), cursor.getInt(cursor.getColumnIndex("TOTAL_AMOUNT")), cursor.getInt(cursor.getColumnIndex("TOTAL_ELECTRICITY_AMT")), cursor.getInt(cursor.getColumnIndex("AMOUNT_PAID")), cursor.getInt(cursor.getColumnIndex("ROOM_RENT")), cursor.getString(cursor.getColumnIndex("TAKE_RENT_TIMESTAMP")), getNewTakeRentExtra(cursor), cursor.getString(cursor.getColumnIndex("TAKE_RENT_NO_OF_MONTHS")), cursor.getInt(cursor.getColumnIndex("TENANT_ID")), amountAddedRemoved, takeRentTotalExpenseRoom, cursor.getFloat(cursor.getColumnIndex("PER_UNIT_COST_OF_SINGLE_ROOM")));
            cursor.close();

            return contact;
        } else {
            cursor.close();
            return null;
        }

    }

    /**
     * A value that already starts with # uses the current layout and is returned unchanged, as are
     * null and empty values. An old value such as "Cash¬D~R#P;" with AMOUNT_PAID 500 loses its
     * trailing ; and becomes "#500¬Cash¬D¬R¬P".
     */
    private String getNewTakeRentExtra(Cursor cursor) {
        //Converts the old "Type¬Date~Remarks#Photo;" value into "#AMT_PAID¬Type¬Date¬Remarks¬Photo"
        String takeRentExtra = cursor.getString(cursor.getColumnIndex("TAKE_RENT_EXTRA"));
        if (!TextUtils.isEmpty(takeRentExtra) && takeRentExtra.startsWith("#"))
            return takeRentExtra;
        if (!TextUtils.isEmpty(takeRentExtra)) {
            // Drops the last character, the ; that ends the old layout.
            takeRentExtra = takeRentExtra.substring(0, takeRentExtra.length() - 1);
            String[] splitString = takeRentExtra.split("\u00ac");
            // Indexes 1 are read without a length check, so an old value must contain ¬, then ~,
            // then #. A value without them throws ArrayIndexOutOfBoundsException.
            String[] splitStringInner = splitString[1].split("~");
            String[] splitStringInner2 = splitStringInner[1].split("#");
            takeRentExtra = "#" + cursor.getInt(cursor.getColumnIndex("AMOUNT_PAID")) + "\u00ac" + splitString[0] + "\u00ac" + splitStringInner[0] + "\u00ac" + splitStringInner2[0] + "\u00ac" + splitStringInner2[1];
        }
        return takeRentExtra;
    }


    //Converts the old "TYPE_amount_remarks" value into "#~TYPE`amount`remarks"
    private String foramtAddRemove(String amountAddedRemoved) {
        // A value that starts with # uses the current layout and is kept. An old "ADDED_500_Water"
        // becomes "#~ADDED`500`Water". Null, empty, or any value without ADDED or REMOVED becomes
        // the bare "#", which means no entries.
        if (amountAddedRemoved != null && !TextUtils.isEmpty(amountAddedRemoved) && amountAddedRemoved.startsWith("#"))
            return amountAddedRemoved;
        if (amountAddedRemoved != null && !TextUtils.isEmpty(amountAddedRemoved) && (amountAddedRemoved.contains("ADDED") || amountAddedRemoved.contains("REMOVED"))) {
            String[] splitString = amountAddedRemoved.split("_");
            amountAddedRemoved = "#~" + splitString[0] + "`" + splitString[1] + "`" + splitString[2];
        } else
            amountAddedRemoved = "#";
        return amountAddedRemoved;
    }

    /**
     * Sums the entries of a "#~TYPE`amount`..." string: REMOVED amounts are subtracted and every
     * other type is added. "#~ADDED`500`x~REMOVED`200`y" gives 500 - 200 = 300. substring(2) drops
     * the leading "#~". A bare "#" has no ~ and gives 0. A non-numeric amount throws
     * NumberFormatException.
     */
    private int getExpensePerRoomIncludingADD_REMOVEAmt(String amountAddedRemoved) {
        int sum = 0;
        if (amountAddedRemoved != null && !TextUtils.isEmpty(amountAddedRemoved) && amountAddedRemoved.startsWith("#") && amountAddedRemoved.contains("~")) {
            String amountAddedRemovedSubString = amountAddedRemoved.substring(2);
            String[] spiltString = amountAddedRemovedSubString.split("~");
            for (int i = 0; i < spiltString.length; i++) {
                String[] miniSplit = spiltString[i].split("`");
                if (miniSplit[0].equals("REMOVED")) {
                    sum -= Integer.parseInt(miniSplit[1]);
                    Log.d("HIT_TAG", "Remove " + Integer.parseInt(miniSplit[1]));
                } else
                    sum += Integer.parseInt(miniSplit[1]);
            }
        }
        return sum;
    }


    /**
     * Compares the requested month with the room's latest rent row, ordered by highest year and
     * then month. When that row is later, it returns that row's (month, year) with false;
     * otherwise, and when the room has no rows, it returns (0, 0) with true. Latest 5 of year Y
     * and a request for 3 of Y give ((5, Y), false); a request for 5 of Y gives ((0, 0), true).
     */
    public Pair<Pair<Integer, Integer>, Boolean> canTransactionBeModified(String RoomNo, String PlaceName, int year, int CurrentMonth) {
        /*Check if a later transaction was already entered
         */
        SQLiteDatabase db = this.getReadableDatabase();
        Boolean canbeModified = true;
        // TENANT_ID is not in the filter, so a row of any tenant of the room counts.
        String SELECT_QUERY = "SELECT MONTH,YEAR FROM TAKE_RENT_TABLE WHERE PLACE_NAME = ? AND ROOM_NO = ? ORDER BY YEAR DESC, MONTH DESC LIMIT 1";
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(PlaceName), String.valueOf(RoomNo)});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int dbYear = cursor.getInt(cursor.getColumnIndex("YEAR"));
                int dbMonth = cursor.getInt(cursor.getColumnIndex("MONTH"));
                cursor.close();
                if (dbYear > year) {
                    canbeModified = false;
                    return new Pair<Pair<Integer, Integer>, Boolean>(new Pair<Integer, Integer>(dbMonth, dbYear), canbeModified);
                }
                if (dbYear == year) {
                    if (dbMonth > CurrentMonth) {
                        canbeModified = false;
                        return new Pair<Pair<Integer, Integer>, Boolean>(new Pair<Integer, Integer>(dbMonth, dbYear), canbeModified);
                    }
                }
                //Otherwise All is True
                canbeModified = true;
                return new Pair<Pair<Integer, Integer>, Boolean>(new Pair<Integer, Integer>(0, 0), canbeModified);
            }
        } else {
            cursor.close();
            return new Pair<Pair<Integer, Integer>, Boolean>(new Pair<Integer, Integer>(0, 0), canbeModified);
        }
        db.close();
        cursor.close();
        return new Pair<Pair<Integer, Integer>, Boolean>(new Pair<Integer, Integer>(0, 0), canbeModified);
    }

    /**
     * @param utilityMeterID meter of the place
     * @return 0 units if no record
     */
    public int getUtilityMeterReadingOld(String placeName, String utilityMeterID) {
        // Picks the newest reading by insertion timestamp, not by UTILITY_DATE_MONTH and
        // UTILITY_DATE_YEAR. The default timestamps are "YYYY-MM-DD HH:MM:SS" text, which sorts in
        // time order. Returns 0 when the meter has no reading.
        String SELECT_QUERY = "SELECT UTILITY_NEW_READING,UTILITY_TIMESTAMP FROM UTILITY_TABLE WHERE PLACE_NAME = ? AND UTILITY_METER_NO = ? ORDER BY UTILITY_TIMESTAMP DESC LIMIT 1"; //2020-06-08 09:44:25
        SQLiteDatabase db2 = this.getWritableDatabase();
        Cursor cursor2 = db2.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName), String.valueOf(utilityMeterID)});

        int newReading = 0;
        if (cursor2.getCount() > 0) {
            if (cursor2.moveToFirst()) {
                // With LIMIT 1 the loop reads at most the one row.
                do {
                    newReading = cursor2.getInt(cursor2.getColumnIndex("UTILITY_NEW_READING"));
                } while (cursor2.moveToNext());
            }
        } else
            cursor2.close();

        db2.close();
        cursor2.close();
        return newReading;
    }

    /**
     * Follows the same pattern for bills: returns the BILL_NEW_UNIT of the place's most recently
     * inserted bill, or 0 when the place has no bill.
     */
    public int getOldBillReading(String placeName) {
        //Same as Utility
        String SELECT_QUERY = "SELECT BILL_NEW_UNIT,BILL_TIMESTAMP FROM BILL_TABLE WHERE PLACE_NAME = ? ORDER BY BILL_TIMESTAMP DESC LIMIT 1"; //2020-06-08 09:44:25
        SQLiteDatabase db2 = this.getWritableDatabase();
        Cursor cursor2 = db2.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName)});

        int newReading = 0;
        if (cursor2.getCount() > 0) {
            if (cursor2.moveToFirst()) {
                do {
                    newReading = cursor2.getInt(cursor2.getColumnIndex("BILL_NEW_UNIT"));
                } while (cursor2.moveToNext());
            }
        } else
            cursor2.close();

        db2.close();
        cursor2.close();
        return newReading;
    }

    /**
     * Returns BILL_UNITS_TRANSFERRED_TO_NEXT_BILL of the place's newest bill by timestamp, or 0
     * when there is no bill.
     */
    public int getLastBillTransferedValue(String placeName) {
        //Same as Utility
        //BILL_UNITS_TRANSFERRED_TO_NEXT_BILL
        String SELECT_QUERY = "SELECT BILL_UNITS_TRANSFERRED_TO_NEXT_BILL,BILL_TIMESTAMP " +
                "FROM BILL_TABLE WHERE PLACE_NAME = ? ORDER BY BILL_TIMESTAMP DESC LIMIT 1"; //2020-06-08 09:44:25
        SQLiteDatabase db2 = this.getWritableDatabase();
        Cursor cursor2 = db2.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName)});

        int bill_units_transferred_to_next_bill = 0;
        if (cursor2.getCount() > 0) {
            if (cursor2.moveToFirst()) {
                bill_units_transferred_to_next_bill = cursor2.getInt(cursor2.getColumnIndex("BILL_UNITS_TRANSFERRED_TO_NEXT_BILL"));
            }
        } else
            cursor2.close();

        db2.close();
        cursor2.close();
        return bill_units_transferred_to_next_bill;
    }

    //Bill should be in an continuous sequential manner
    //When ..Check for Overlapping..
    public boolean getPrevBillMonthOverlapping(String placeName, int month, int year) {
        //Same as Utility
        //BILL_ENDING_MONTH
        String SELECT_QUERY = "SELECT BILL_ENDING_MONTH,BILL_TIMESTAMP FROM BILL_TABLE WHERE PLACE_NAME = ?" +
                " AND " + "BILL_YEAR = '" + year + "' ORDER BY BILL_TIMESTAMP DESC LIMIT 1"; //2020-06-08 09:44:25
        // Takes the newest bill of the place saved with the same BILL_YEAR. It reports an overlap
        // when the requested month is at or before that bill's ending month. If that bill ends in
        // month 4, month 4 gives true and month 5 gives false. With no bill in that year the
        // ending month stays 0, so every month from 1 up is not overlapping. year is quoted into
        // the SQL text.
        SQLiteDatabase db2 = this.getWritableDatabase();
        Cursor cursor2 = db2.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName)});

        int Prevmonth_BILL_ENDING_MONTH = 0;
        if (cursor2.getCount() > 0) {
            if (cursor2.moveToFirst()) {
                Prevmonth_BILL_ENDING_MONTH = cursor2.getInt(cursor2.getColumnIndex("BILL_ENDING_MONTH"));
            }
        } else
            cursor2.close();

        db2.close();
        cursor2.close();

        boolean isOverlapping = true;
        if (month <= Prevmonth_BILL_ENDING_MONTH)
            isOverlapping = true; //Bad (Overlapping)
        else
            isOverlapping = false;  //Good(Not Overlapping)
        return isOverlapping;
    }

    /**
     * Finds the bill just before CurrBillTimeStamp. Rows at or before that timestamp are sorted
     * newest first, and OFFSET 1 skips the first of them, which is the current bill when
     * CurrBillTimeStamp is its own BILL_TIMESTAMP. Returns 0 when the place has fewer than two
     * such bills.
     */
    public int getUnitsTransferedFromPrevBill(String placeName, String CurrBillTimeStamp) {
        //Same as above but time is less than , offset=1

        //BILL_UNITS_TRANSFERRED_TO_NEXT_BILL
        String SELECT_QUERY = "SELECT BILL_UNITS_TRANSFERRED_TO_NEXT_BILL,BILL_TIMESTAMP FROM BILL_TABLE WHERE PLACE_NAME = ?" +
                " AND " + "BILL_TIMESTAMP <= ? ORDER BY BILL_TIMESTAMP DESC LIMIT 1 OFFSET 1"; //2020-06-08 09:44:25
        SQLiteDatabase db2 = this.getWritableDatabase();
        Cursor cursor2 = db2.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName), String.valueOf(CurrBillTimeStamp)});

        int BillUnitsTransferedPrevBILL = 0;
        if (cursor2.getCount() > 0) {
            if (cursor2.moveToFirst()) {
                BillUnitsTransferedPrevBILL = cursor2.getInt(cursor2.getColumnIndex("BILL_UNITS_TRANSFERRED_TO_NEXT_BILL"));
            }
        } else
            cursor2.close();

        db2.close();
        cursor2.close();
        return BillUnitsTransferedPrevBILL;
    }


    public int getPrevRecords(String placeName, String roomNo, int month, int year, int tenantID) {
        /*Will return no of months gap since the last transaction
            If no Transaction is Found => Return -1 if no record found
            If last Transaction is of a later year then return 0
         */
        int no_of_months_gap = -1;
        // Only this tenant's rows in this room count. tenantID is quoted into the text; place and
        // room are bound.
        String SELECT_QUERY = "SELECT YEAR,MONTH FROM TAKE_RENT_TABLE WHERE TENANT_ID = '" + tenantID + "' AND PLACE_NAME = ? AND ROOM_NO = ? ORDER BY YEAR DESC ,MONTH DESC LIMIT 1 ";
        SQLiteDatabase db2 = this.getWritableDatabase();
        Cursor cursor2 = db2.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName), String.valueOf(roomNo)});
        if (cursor2.getCount() > 0) {
            if (cursor2.moveToFirst()) {
                int db_year = cursor2.getInt(cursor2.getColumnIndex("YEAR"));
                int db_month = cursor2.getInt(cursor2.getColumnIndex("MONTH"));
                if (year == db_year)
                    no_of_months_gap = month - db_month;
                else if (year > db_year) {
                    // Counts months across years from the last saved row to the requested month.
                    // Last row 11 of Y-1 and request 2 of Y give (12 - 11) + 2 + 12 * 0 = 3.
                    // Within one year the result is month - db_month, which is negative when the
                    // last row is later in that year.
                    no_of_months_gap = (12 - db_month) + month + 12 * (year - db_year - 1);
                } else
                    no_of_months_gap = 0;
            }
        } else
            cursor2.close();

        db2.close();
        cursor2.close();
        return no_of_months_gap;
    }


    //Queries of Place Information
    public List<Object> placeList(String orderBy) {
        // Lists every place with name, address, logo and extra only. orderBy is appended as raw
        // SQL after ORDER BY, so it must be a column expression such as "PLACE_NAME". An empty
        // string leaves the rows in table order.
        List<Object> logs = new LinkedList<>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        String query;

        if (orderBy.equals("")) {
            query = "SELECT  * FROM PLACE_TABLE";
        } else {
            query = "SELECT  * FROM PLACE_TABLE ORDER BY " + orderBy;
        }

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Note note = new Note();
                note.setPlace_name(cursor.getString(cursor.getColumnIndex("PLACE_NAME")));
                note.setPlace_address(cursor.getString(cursor.getColumnIndex("PLACE_ADDRESS")));
                note.setPlaceLogo(cursor.getInt(cursor.getColumnIndex("PLACE_LOGO")));
                note.setPlaceExtra(cursor.getString(cursor.getColumnIndex("PLACE_EXTRA")));
                logs.add(note);
            }
            while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        cursor.close();

        return logs;
    }

    //Queries of Room Table
    public List<Note> previousTenants(String RoomNo, String PlaceName) {
        // Returns former tenants of a room, meaning those with a move-out date set, newest
        // TENANT_TIMESTAMP first. Dates come back as stored, while allTenants converts them to the
        // COMPACT form.
        StringBuilder selectQuery = new StringBuilder();
        List<Note> tenantDetails = new LinkedList<>();
        selectQuery.append("SELECT * FROM TENANT_TABLE WHERE ROOM_NO = ? AND PLACE_NAME =? AND MOVE_OUT_DATE IS NOT NULL");
        selectQuery.append(" ");
        selectQuery.append("ORDER BY TENANT_TIMESTAMP DESC");
        selectQuery.append(" ");
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor2 = sqLiteDatabase.rawQuery(selectQuery.toString(), new String[]{String.valueOf(RoomNo), String.valueOf(PlaceName)});
        if (cursor2.moveToFirst()) {
            do {
                Note note = new Note();
                note.setTenantName(cursor2.getString(cursor2.getColumnIndex("NAME")));
                note.setMoveInDate(cursor2.getString(cursor2.getColumnIndex("MOVE_IN_DATE")));
                note.setMoveOutDate(cursor2.getString(cursor2.getColumnIndex("MOVE_OUT_DATE")));
                tenantDetails.add(note);
            }
            while (cursor2.moveToNext());
        }
        sqLiteDatabase.close();
        cursor2.close();
        return tenantDetails;
    }

    public List<Object> allTenants(String RoomNo, String PlaceName) {
        // Returns every tenant ever recorded for the room, current or moved out, newest
        // TENANT_TIMESTAMP first. NAME is split into title, name and profession code, and
        // MOBILE_NO into primary and secondary. The date columns go through
        // GlobalParams.solveDateFormatting in COMPACT mode, except DEPOSIT_PAID_DATE, which stays
        // as stored.
        StringBuilder selectQuery = new StringBuilder();
        List<Object> tenantDetails = new LinkedList<>();
        selectQuery.append("SELECT * FROM TENANT_TABLE WHERE ROOM_NO = ? AND PLACE_NAME =?");
        selectQuery.append(" ");
        selectQuery.append("ORDER BY TENANT_TIMESTAMP DESC");
        selectQuery.append(" ");
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor2 = sqLiteDatabase.rawQuery(selectQuery.toString(), new String[]{String.valueOf(RoomNo), String.valueOf(PlaceName)});
        if (cursor2.moveToFirst()) {
            do {
                Note note = new Note();
                note.setTenantID(cursor2.getInt(cursor2.getColumnIndex("TENANT_ID")));
                note.setProfilePicLoc(cursor2.getString(cursor2.getColumnIndex("PROFILE_PIC_LOC")));
                setTenantNameTitleProfession(cursor2.getString(cursor2.getColumnIndex("NAME")), note);
                note.setNoOfPeople(cursor2.getInt(cursor2.getColumnIndex("NO_OF_PEOPLE")));
                note.setAddress(cursor2.getString(cursor2.getColumnIndex("ADDRESS")));
                note.setAddress_work(cursor2.getString(cursor2.getColumnIndex("WORK_ADDRESS")));
                // Expects a non-null MOBILE_NO, because setTenantMobileNo calls contains on the
                // value.
                setTenantMobileNo(cursor2, note);
                note.setTenantEmail(cursor2.getString(cursor2.getColumnIndex("TENANT_EMAIL_ID")));
                note.setAdvance(cursor2.getInt(cursor2.getColumnIndex("ADVANCE")));
                note.setDepositPaidDate(cursor2.getString(cursor2.getColumnIndex("DEPOSIT_PAID_DATE")));
                note.setCurrBalance(cursor2.getInt(cursor2.getColumnIndex("BALANCE")));
                note.setMoveInDate(GlobalParams.solveDateFormatting(cursor2.getString(cursor2.getColumnIndex("MOVE_IN_DATE")), "COMPACT"));
                note.setMoveOutDate(GlobalParams.solveDateFormatting(cursor2.getString(cursor2.getColumnIndex("MOVE_OUT_DATE")), "COMPACT"));
                note.setStartRentFromDate(GlobalParams.solveDateFormatting(cursor2.getString(cursor2.getColumnIndex("START_RENT_FROM_DATE")), "COMPACT"));
                note.setLeaseStartDate(GlobalParams.solveDateFormatting(cursor2.getString(cursor2.getColumnIndex("LEASE_START_DATE")), "COMPACT"));
                note.setLeasePeriod(cursor2.getString(cursor2.getColumnIndex("LEASE_DETAILS")));
                note.setLeaseEndDate(GlobalParams.solveDateFormatting(cursor2.getString(cursor2.getColumnIndex("LEASE_END_DATE")), "COMPACT"));
                note.setEmergencyContactPerson(cursor2.getString(cursor2.getColumnIndex("EMERGENCY_CONTACT_PERSON")));
                note.setEmergencyContactNo(cursor2.getString(cursor2.getColumnIndex("EMERGENCY_CONTACT_NO")));
                note.setTenantRemarks(cursor2.getString(cursor2.getColumnIndex("REMARKS_ROOM")));
                note.setIdProffPicLoc(cursor2.getString(cursor2.getColumnIndex("ID_PROFF_PIC_LOC")));
                note.setExtraService(cursor2.getString(cursor2.getColumnIndex("TENANT_EXTRA_SERVICE")));
                note.setTenantTimestamp(cursor2.getString(cursor2.getColumnIndex("TENANT_TIMESTAMP")));

                tenantDetails.add(note);
            }
            while (cursor2.moveToNext());
        }
        sqLiteDatabase.close();
        cursor2.close();
        return tenantDetails;
    }

    /**
     * Tenants living in a room now (not moved out, the placeholder id 1 left out), across all
     * places: first = how many, second = how many of them are past their lease end date.
     */
    public Pair<Integer, Integer> getAllTenantCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The CASE yields 1 for each tenant whose non-empty LEASE_END_DATE sorts before today's
        // local date. The comparison is on text, so it holds only for dates stored in the same
        // yyyy-MM-dd form. With no matching tenants COUNT gives 0 and SUM gives NULL, and getInt
        // reads NULL as 0.
        Cursor cursor = db.rawQuery("SELECT COUNT(*), SUM(CASE WHEN LEASE_END_DATE IS NOT NULL AND LEASE_END_DATE != '' " +
                "AND LEASE_END_DATE < date('now','localtime') THEN 1 ELSE 0 END) FROM TENANT_TABLE " +
                "WHERE TENANT_ID != ? AND MOVE_OUT_DATE IS NULL", new String[]{"1"});
        // An aggregate query without GROUP BY returns exactly one row, so moveToFirst needs no
        // check.
        cursor.moveToFirst();
        Pair<Integer, Integer> counts = new Pair<>(cursor.getInt(0), cursor.getInt(1));
        cursor.close();
        db.close();
        return counts;
    }

    /** Every tenant living in a room now, of all places, in the form allTenants(room, place) gives. */
    public List<Object> allTenants() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The first pass collects the ids of current tenants and the distinct (room, place) pairs,
        // ordered by place and then room. Each room's tenants are then fetched through
        // allTenants(room, place), which also returns moved-out tenants, and filtered back to the
        // collected ids.
        Cursor cursor = db.rawQuery("SELECT TENANT_ID, ROOM_NO, PLACE_NAME FROM TENANT_TABLE WHERE TENANT_ID != ? " +
                "AND MOVE_OUT_DATE IS NULL ORDER BY PLACE_NAME, ROOM_NO", new String[]{"1"});
        Set<Integer> current = new HashSet<>();
        List<Pair<String, String>> rooms = new ArrayList<>();
        while (cursor.moveToNext()) {
            current.add(cursor.getInt(0));
            Pair<String, String> room = new Pair<>(cursor.getString(1), cursor.getString(2));
            // Pair.equals compares both members, so each room is visited once even when it has
            // several current tenants.
            if (!rooms.contains(room)) rooms.add(room);
        }
        cursor.close();
        // The database is closed before the per-room calls, because each of them opens and closes
        // it itself.
        db.close();
        List<Object> tenants = new ArrayList<>();
        for (Pair<String, String> room : rooms) {
            for (Object tenant : allTenants(room.first, room.second)) {
                if (current.contains(((Note) tenant).getTenantID())) tenants.add(tenant);
            }
        }
        return tenants;
    }

    /**
     * Sum of one TAKE_RENT_TABLE column for each of the given short month names (GlobalParams
     * .monthsShort), each read as its latest month not after today; blank names are skipped.
     */
    private LinkedHashMap<String, Integer> sumPerRecentMonth(String column, ArrayList<String> monthShortNames) {
        // Each name is looked up in GlobalParams.monthsShort to get a month from 1 to 12. A month
        // after the current one is taken from last year. In month 3, the name at index 0 maps to
        // month 1 of this year and the name at index 10 to month 11 of last year.
        java.util.Calendar now = java.util.Calendar.getInstance();
        int currMonth = now.get(java.util.Calendar.MONTH) + 1;
        int currYear = now.get(java.util.Calendar.YEAR);
        // LinkedHashMap keeps the order of monthShortNames for the caller.
        LinkedHashMap<String, Integer> sums = new LinkedHashMap<>();
        SQLiteDatabase db = this.getWritableDatabase();
        for (String name : monthShortNames) {
            int month = Arrays.asList(GlobalParams.monthsShort).indexOf(name) + 1;
            // indexOf returns -1 for a name that is not in the list, so month 0 marks a blank or
            // unknown name. Such names are skipped and are absent from the map.
            if (month == 0) continue;
            int year = month <= currMonth ? currYear : currYear - 1;
            // TOTAL returns 0.0 rather than NULL when no row matches, so a month with no rows
            // still gets an entry of 0. column is joined into the SQL as a column name, not bound
            // as a value.
            Cursor cursor = db.rawQuery("SELECT TOTAL(" + column + ") FROM TAKE_RENT_TABLE WHERE MONTH = ? AND YEAR = ?",
                    new String[]{String.valueOf(month), String.valueOf(year)});
            cursor.moveToFirst();
            // The double total is cast to int, which drops any fraction.
            sums.put(name, (int) cursor.getDouble(0));
            cursor.close();
        }
        db.close();
        return sums;
    }

    /** Rent collected (all places) in each of the given recent months. */
    public LinkedHashMap<String, Integer> getLastFiveMonthTotalAmtCollected_NEW(ArrayList<String> monthShortNames) {
        return sumPerRecentMonth("AMOUNT_PAID", monthShortNames);
    }

    /** Balance left (all places) after each of the given recent months' rent. */
    public LinkedHashMap<String, Integer> getLastFiveMonthTotalBalance_NEW(ArrayList<String> monthShortNames) {
        // Adds every row's closing BALANCE for each month, across all places and rooms.
        return sumPerRecentMonth("BALANCE", monthShortNames);
    }

    /**
     * For each day of the month on which some tenant's rent falls due (the day of their
     * START_RENT_FROM_DATE, "yyyy-MM-dd"), the tenants due that day and whether they paid
     * anything for month / year.
     */
    public HashMap<Integer, CalanderPacket> getRentReminderCalanderData(int month, int year) {
        // The map is keyed by day of the month. A day on which no one is due has no entry. A day
        // is kept as parsed even when the given month is shorter, so day 31 still appears in a
        // 30-day month.
        HashMap<Integer, CalanderPacket> days = new HashMap<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // The correlated subquery totals what each tenant paid in the given month and year, and
        // gives 0 when there is no rent row. Only current tenants with a start date are read, and
        // the placeholder is excluded.
        Cursor cursor = db.rawQuery("SELECT T.PLACE_NAME, T.ROOM_NO, T.NAME, T.START_RENT_FROM_DATE, " +
                "(SELECT TOTAL(R.AMOUNT_PAID) FROM TAKE_RENT_TABLE R WHERE R.TENANT_ID = T.TENANT_ID AND R.MONTH = ? AND R.YEAR = ?) " +
                "FROM TENANT_TABLE T WHERE T.TENANT_ID != ? AND T.MOVE_OUT_DATE IS NULL AND T.START_RENT_FROM_DATE IS NOT NULL " +
                "ORDER BY T.PLACE_NAME, T.ROOM_NO", new String[]{String.valueOf(month), String.valueOf(year), "1"});
        while (cursor.moveToNext()) {
            // A date is expected to split on "-" into year, month and day. A value with fewer than
            // three parts is skipped.
            String[] date = cursor.getString(3).split("-");
            if (date.length < 3) continue;
            // Takes at most the first two characters of the trimmed day part: "11 10:00" yields 11
            // and "5" yields 5. A non-numeric day throws NumberFormatException.
            int day = Integer.parseInt(date[2].trim().substring(0, Math.min(2, date[2].trim().length())));
            // NAME is stored as title_name_profession, so the middle part is shown. A NAME without
            // _ is shown whole.
            String[] name = cursor.getString(2).split("_");
            int paid = (int) cursor.getDouble(4);
            CalanderPacket packet = days.get(day);
            if (packet == null) {
                packet = new CalanderPacket();
                days.put(day, packet);
            }
            // A tenant counts as paid when any amount came in for the month, even part of the
            // rent.
            packet.add(new RentCalenderGetterSetter(cursor.getString(0), cursor.getString(1),
                    name.length > 1 ? name[1] : name[0], paid, paid > 0));
        }
        cursor.close();
        db.close();
        return days;
    }

    public String getSQLiteVersion() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the version of the SQLite library on the device, not the schema version that
        // getDBVersion returns.
        Cursor cursor = db.rawQuery("SELECT sqlite_version()", null);
        cursor.moveToFirst();
        String version = cursor.getString(0);
        cursor.close();
        db.close();
        return version;
    }

    /**
     * The rent row whose bill number (the TAKE_RENT_TABLE ID, printed as "Bill No" on receipts)
     * is billNo, with its tenant's name; null when there is none. Uses the caller's db and
     * leaves it open.
     */
    public Note getTransactionDetailsFromBillNo(SQLiteDatabase db, String billNo) {
        // The LEFT JOIN keeps the rent row when its tenant row no longer exists. NAME is then
        // null, and the name fields of the Note stay unset.
        Cursor cursor = db.rawQuery("SELECT A.MONTH, A.YEAR, A.PLACE_NAME, A.ROOM_NO, A.TOTAL_AMOUNT, A.AMOUNT_PAID, A.BALANCE, B.NAME " +
                "FROM TAKE_RENT_TABLE A LEFT JOIN TENANT_TABLE B ON B.TENANT_ID = A.TENANT_ID WHERE A.ID = ?", new String[]{billNo});
        Note note = null;
        if (cursor.moveToFirst()) {
            note = new Note();
            note.setMonth(cursor.getInt(0));
            note.setYear(cursor.getInt(1));
            note.setPlace_name(cursor.getString(2));
            note.setRoom_no(cursor.getString(3));
            note.setTotalAmount(cursor.getInt(4));
            note.setTotalPaidAmt(cursor.getInt(5));
            note.setCurrBalance(cursor.getInt(6));
            if (cursor.getString(7) != null) setTenantNameTitleProfession(cursor.getString(7), note);
        }
        cursor.close();
        return note;
    }

    /**
     * Builds ALL_MONTH_RENT_VIEW: the rent rows of the given places from the start month to the
     * end month (both 0-based, inclusive), one line per room and month, for the Excel export.
     * SQLite takes no parameters inside CREATE VIEW, so it is a table filled at export time.
     */
    public void createTakeRentViewALL(int[] startMonth, int[] endMonth, int[] startYear, int[] endYear, ArrayList<String> places) {
        // Builds one ? per place for the IN list, so three places give "?,?,?". The range is
        // compared as a count of months: a 0-based start month m of year Y becomes Y*12 + m + 1.
        // That matches A.YEAR*12 + A.MONTH for the 1-based stored months, and BETWEEN includes
        // both ends.
        StringBuilder placeList = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (String place : places) {
            if (placeList.length() > 0) placeList.append(",");
            placeList.append("?");
            args.add(place);
        }
        // The month and year arrays are read only at index 0.
        args.add(startYear[0] * 12 + startMonth[0] + 1);
        args.add(endYear[0] * 12 + endMonth[0] + 1);
        SQLiteDatabase db = this.getWritableDatabase();
        // The table is rebuilt on every export, so rows from an earlier export do not remain.
        db.execSQL("DROP TABLE IF EXISTS ALL_MONTH_RENT_VIEW");
        // TAKE_RENT_EXTRA fills both PAID ON and PAYMENT MODE with the same packed text. LEFT JOIN
        // keeps rows whose tenant row no longer exists, with a null TENANT.
        db.execSQL("CREATE TABLE ALL_MONTH_RENT_VIEW AS SELECT A.PLACE_NAME AS 'PLACE NAME', A.ROOM_NO AS 'ROOM NO', " +
                "B.NAME AS 'TENANT', (A.MONTH || ',' || A.YEAR) AS 'DATE', A.ID AS 'BILL NO', A.ROOM_RENT AS 'RENT', " +
                "A.TOTAL_ELECTRICITY_AMT AS 'ELECTRICITY', A.AMOUNT_ADDED_REMOVED AS 'EXPENSE', A.OLD_BALANCE AS 'PREV BALANCE', " +
                "A.TOTAL_AMOUNT AS 'TOTAL', A.AMOUNT_PAID AS 'AMT PAID', A.BALANCE AS 'BALANCE', " +
                "A.TAKE_RENT_EXTRA AS 'PAID ON', A.TAKE_RENT_EXTRA AS 'PAYMENT MODE', A.TAKE_RENT_TIMESTAMP AS 'Last Updated On' " +
                "FROM TAKE_RENT_TABLE A LEFT JOIN TENANT_TABLE B ON B.TENANT_ID = A.TENANT_ID " +
                "WHERE A.PLACE_NAME IN (" + placeList + ") AND (A.YEAR * 12 + A.MONTH) BETWEEN ? AND ?" +
                " ORDER BY A.PLACE_NAME, A.YEAR, A.MONTH, A.ROOM_NO", args.toArray());
        db.close();
    }

    /**
     * Returns all readings of every meter of the place, newest entry first. The meter number
     * itself is not copied into the Note.
     */
    public List<Note> getUtilityRecords(String PlaceName) {
        StringBuilder selectQuery = new StringBuilder();
        List<Note> utilityData = new LinkedList<>();
        selectQuery.append("SELECT * FROM UTILITY_TABLE WHERE PLACE_NAME = ? ");
        selectQuery.append(" ");
        selectQuery.append("ORDER BY UTILITY_TIMESTAMP DESC");
        selectQuery.append(" ");
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor2 = sqLiteDatabase.rawQuery(selectQuery.toString(), new String[]{String.valueOf(PlaceName)});
        if (cursor2.moveToFirst()) {
            do {
                Note note = new Note();
                note.setUtilityMonth(cursor2.getInt(cursor2.getColumnIndex("UTILITY_DATE_MONTH")));
                note.setUtilityOldUnit(cursor2.getInt(cursor2.getColumnIndex("UTILITY_OLD_READING")));
                note.setUtilityNewUnit(cursor2.getInt(cursor2.getColumnIndex("UTILITY_NEW_READING")));
                note.setUtilityYear(cursor2.getInt(cursor2.getColumnIndex("UTILITY_DATE_YEAR")));
                note.setUtilityRemarks(cursor2.getString(cursor2.getColumnIndex("UTILITY_REMARKS")));
                note.setUtilityID(cursor2.getInt(cursor2.getColumnIndex("UTILITY_ID")));
                utilityData.add(note);
            }
            while (cursor2.moveToNext());
        }
        sqLiteDatabase.close();
        cursor2.close();
        return utilityData;
    }

    /**
     * Returns every bill of the place, newest first, without the photo path, paid amount or
     * remarks; getBillInfo reads those for a single bill.
     */
    public List<Note> getBillRecord(String PlaceName) {
        StringBuilder selectQuery = new StringBuilder();
        List<Note> utilityData = new LinkedList<>();
        selectQuery.append("SELECT * FROM BILL_TABLE WHERE PLACE_NAME = ? ");
        selectQuery.append(" ");
        selectQuery.append("ORDER BY BILL_TIMESTAMP DESC");
        selectQuery.append(" ");
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor2 = sqLiteDatabase.rawQuery(selectQuery.toString(), new String[]{String.valueOf(PlaceName)});
        if (cursor2.moveToFirst()) {
            do {
                Note note = new Note();
                note.setOldReadingBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_OLD_UNIT")));
                note.setNewReadingBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_NEW_UNIT")));
                note.setNoOfMonthBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_NO_OF_MONTHS")));
                note.setStartingMonthBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_STARTING_MONTH")));
                note.setEndingMonthBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_ENDING_MONTH")));
                note.setBillAmtBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_AMOUNT")));
                note.setTimeStampBILL(cursor2.getString(cursor2.getColumnIndex("BILL_TIMESTAMP")));
                note.setBillID(cursor2.getInt(cursor2.getColumnIndex("BILL_ID")));
                note.setBillYear(cursor2.getInt(cursor2.getColumnIndex("BILL_YEAR")));
                utilityData.add(note);
            }
            while (cursor2.moveToNext());
        }
        sqLiteDatabase.close();
        cursor2.close();
        return utilityData;
    }


    //Queries of Maintenance Table

    /**
     * @param placeName Current place
     * @return all expense records of the place
     */
    public List<Note> getExpenseRecords(String placeName) {
        // Sorting by the duration text in ascending order groups ENDED_*, MONTHLY and ONE_TIME in
        // that alphabetical order, with the newest first inside each group.
        StringBuilder selectQuery = new StringBuilder();
        List<Note> maintenanceRecords = new LinkedList<>();
        selectQuery.append("SELECT * FROM PLACE_EXPENSE_TABLE WHERE PLACE_NAME = ? ");
        selectQuery.append(" ");
        selectQuery.append("ORDER BY EXPENSE_DURATION_OF_PAYMENT ASC,EXPENSE_TIMESTAMP DESC");
        selectQuery.append(" ");
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor2 = sqLiteDatabase.rawQuery(selectQuery.toString(), new String[]{String.valueOf(placeName)});
        if (cursor2.moveToFirst()) {
            do {
                Note note = new Note();
                note.setExpenseAmtSpend(cursor2.getInt(cursor2.getColumnIndex("EXPENSE_AMT_SPEND")));
                note.setExpenseRemarks(cursor2.getString(cursor2.getColumnIndex("EXPENSE_REMARKS")));
                note.setExpenseFrequencyOfPayment(cursor2.getString(cursor2.getColumnIndex("EXPENSE_DURATION_OF_PAYMENT")));
                note.setMonthExpense(cursor2.getString(cursor2.getColumnIndex("EXPENSE_MONTH")));
                note.setExpensePhotoPath(cursor2.getString(cursor2.getColumnIndex("EXPENSE_PIC_LOC")));
                note.setExpenseTypeCodeString(cursor2.getString(cursor2.getColumnIndex("EXPENSE_TYPE")));
                note.setExpenseWantToDistribute(cursor2.getString(cursor2.getColumnIndex("EXPENSE_DISTRIBUTE_ROOMS")));
                note.setExpenseID(cursor2.getInt(cursor2.getColumnIndex("EXPENSE_ID")));
                maintenanceRecords.add(note);
            }
            while (cursor2.moveToNext());
        }
        sqLiteDatabase.close();
        cursor2.close();
        return maintenanceRecords;
    }

    /**
     * Collects every add/remove entry and distributed expense stored in the room's rent rows,
     * newest row first, each labelled "<month name>, <year>". It totals them, subtracting REMOVED.
     * An exception, such as from a malformed packed string, is logged; the entries gathered so far
     * are returned and the total stays 0.
     */
    public Pair<List<Note>, Integer> mainteanceRecords(String currRoomNo, String currPlaceName) {
        SQLiteDatabase sqLiteDatabase;
        Cursor cursor3;
        int month;
        List<Note> maintenanceRecordsAdd_Remove = new LinkedList<>();
        int totalExpenseAddRemove = 0;
        try {
            //TakeRent Expense Per Room
            String SELECT_QUERY2 = "SELECT " + "AMOUNT_ADDED_REMOVED" + ",MONTH,YEAR FROM TAKE_RENT_TABLE WHERE PLACE_NAME = ? AND ROOM_NO = ? ORDER BY TAKE_RENT_TIMESTAMP DESC;";
            sqLiteDatabase = this.getWritableDatabase();
            cursor3 = sqLiteDatabase.rawQuery(SELECT_QUERY2, new String[]{String.valueOf(currPlaceName), String.valueOf(currRoomNo)});
            if (cursor3.moveToFirst()) {
                do {
                    String expensePerMonth = cursor3.getString(cursor3.getColumnIndex("AMOUNT_ADDED_REMOVED"));
                    month = cursor3.getInt(cursor3.getColumnIndex("MONTH"));
                    String year_String = cursor3.getString(cursor3.getColumnIndex("YEAR"));
                    // MONTH is 1-based, hence month - 1 into GlobalParams.months. A stored 0
                    // throws, and the catch ends the scan.
                    String date = GlobalParams.months[month - 1] + ", " + year_String;
                    //Exract amount and Their remarks
                    if (expensePerMonth != null && !TextUtils.isEmpty(expensePerMonth))
                        maintenanceRecordsAdd_Remove.addAll(getExpenseRecordsForEachRoom(expensePerMonth, date));
                } while (cursor3.moveToNext());

                // REMOVED subtracts; ADDED and distributed expense types add.
                for (int a = 0; a < maintenanceRecordsAdd_Remove.size(); a++) {
                    if (maintenanceRecordsAdd_Remove.get(a).getExpenseTypeCodeString().equals("REMOVED"))
                        totalExpenseAddRemove -= maintenanceRecordsAdd_Remove.get(a).getExpenseAmtSpend();
                    else
                        totalExpenseAddRemove += maintenanceRecordsAdd_Remove.get(a).getExpenseAmtSpend();
                }
            }
            cursor3.close();
            sqLiteDatabase.close();

        } catch (Exception ex) {
            Log.d("HIT_TAG", "Error :" + ex.getMessage());
        }
        return new Pair<>(maintenanceRecordsAdd_Remove, totalExpenseAddRemove);
    }

    /**
     * Inserts a place. PLACE_NAME is the primary key, so a name already in use makes insert return
     * -1, and nothing is logged. checkIfPlaceAlreadyExist lets a caller test the name first. Meter
     * data, document template and rent reminder are not set here.
     */
    public long saveNewLocation(Note newNote) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("PLACE_NAME", newNote.getPlace_name());
        values.put("PLACE_ADDRESS", newNote.getPlace_address());
        values.put("PLACE_OWNER", newNote.getOwnerName());
        values.put("PER_UNIT_COST", newNote.getPerUnitCost());
        values.put("PLACE_LOGO", newNote.getPlaceLogo());
        values.put("PLACE_EXTRA", newNote.getPlaceExtra());
        values.put("PLACE_MOBILE_NO", newNote.getOwner_mobileNo());
        values.put("PLACE_EMAIL_ID", newNote.getOwner_emailID());
        values.put("PLACE_WEBSITE", newNote.getOwner_website());
        values.put("PLACE_PAYMENT_BANK_DETAILS", newNote.getPayment_bankDetails());
        values.put("PLACE_PAYMENT_PAYTM_DETAILS", newNote.getPayment_WalletDetails());
        values.put("PLACE_PAYMENT_QRCODE_DETAILS", newNote.getPayment_QRCodePicLoc());
        values.put("PLACE_DIGITAL_SIGNATURE", newNote.getSignPath());
        values.put("PLACE_PAYMENT_UPI_DETAILS", newNote.getPayment_UPIDetails());

        // Inserting Row
        long status = db.insert("PLACE_TABLE", null, values);
        if (status != -1) {
            LogDataBase logDataBase = new LogDataBase(mContext);
            logDataBase.saveLog("", newNote.getPlace_name(), "", "LOG_ADD_PLACE", 1);
        }
        db.close(); // Closing database connection

        return status;
    }

    /**
     * Exact match on the primary key, case-sensitive under SQLite's default BINARY collation.
     * Returns true when the name is taken.
     */
    public boolean checkIfPlaceAlreadyExist(String newPlaceName) {
        String selectQuery = "SELECT  * FROM PLACE_TABLE WHERE PLACE_NAME = ?";
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(newPlaceName)});
        int count = cursor.getCount();
        sqLiteDatabase.close();
        cursor.close();
        if (count >= 1)
            return true;
        return false;
    }

    /**
     * Does the same test within one place, matching the UNIQUE(ROOM_NO, PLACE_NAME) constraint
     * that an insert would hit.
     */
    public boolean checkIfRoomAlreadyExist(String newRoomNo, String currentPlaceName) {
        String selectQuery = "SELECT ROOM_NO FROM ROOM_TABLE WHERE PLACE_NAME = ? AND ROOM_NO =? ";
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(currentPlaceName), String.valueOf(newRoomNo)});
        int count = cursor.getCount();
        sqLiteDatabase.close();
        cursor.close();
        if (count >= 1)
            return true;
        return false;
    }

    /**
     * Moves every row with the old place name to the new name across the six data tables and the
     * log database. The PLACE_TABLE row itself is not touched here; updateNewLocation renames that
     * row.
     */
    public void updatePlaceNameinAllTables(String newName, String oldPlaceName) {
        SQLiteDatabase db = this.getWritableDatabase();
        Object[] args = new Object[]{String.valueOf(newName), String.valueOf(oldPlaceName)};

        db.execSQL("UPDATE ROOM_TABLE SET PLACE_NAME = ? WHERE PLACE_NAME = ? ", args);
        db.execSQL("UPDATE PLACE_EXPENSE_TABLE SET PLACE_NAME = ? WHERE PLACE_NAME = ? ", args);
        db.execSQL("UPDATE BILL_TABLE SET PLACE_NAME = ? WHERE PLACE_NAME = ? ", args);
        db.execSQL("UPDATE TENANT_TABLE SET PLACE_NAME = ? WHERE PLACE_NAME = ? ", args);
        db.execSQL("UPDATE TAKE_RENT_TABLE SET PLACE_NAME = ? WHERE PLACE_NAME = ? ", args);
        db.execSQL("UPDATE UTILITY_TABLE SET PLACE_NAME = ? WHERE PLACE_NAME = ? ", args);
        LogDataBase logDataBase = new LogDataBase(mContext);
        logDataBase.updatePlaceName(newName, oldPlaceName);
        db.close(); // Closing database connection
    }

    /**
     * Renames a room of one place in the room, tenant and rent tables and in the log database.
     * args follow the SET ? first, then the two WHERE ? marks.
     */
    public void updateRoomNameInAllTables(String placeName, String oldRoomNo, String newRoomNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        Object[] args = new Object[]{String.valueOf(newRoomNo), String.valueOf(placeName), String.valueOf(oldRoomNo)};

        db.execSQL("UPDATE ROOM_TABLE SET ROOM_NO = ? WHERE PLACE_NAME = ?  AND ROOM_NO =?", args);
        db.execSQL("UPDATE TENANT_TABLE SET ROOM_NO = ? WHERE PLACE_NAME = ?  AND ROOM_NO =?", args);
        db.execSQL("UPDATE TAKE_RENT_TABLE SET ROOM_NO = ? WHERE PLACE_NAME = ?  AND ROOM_NO =?", args);
        LogDataBase logDataBase = new LogDataBase(mContext);
        logDataBase.updateRoomName(placeName, oldRoomNo, newRoomNo);
        db.close(); // Closing database connection
    }

    /**
     * Rewrites every column the add form sets, PLACE_NAME included, on the row found by its
     * previous name. Returns the number of rows changed, which is 0 or 1 because the name is the
     * primary key. A change is logged under the new name.
     */
    public long updateNewLocation(Note newNote, String placeNameBeforeupdate) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("PLACE_NAME", newNote.getPlace_name());
        values.put("PLACE_ADDRESS", newNote.getPlace_address());
        values.put("PLACE_OWNER", newNote.getOwnerName());
        values.put("PER_UNIT_COST", newNote.getPerUnitCost());
        values.put("PLACE_LOGO", newNote.getPlaceLogo());
        values.put("PLACE_EXTRA", newNote.getPlaceExtra());
        values.put("PLACE_MOBILE_NO", newNote.getOwner_mobileNo());
        values.put("PLACE_EMAIL_ID", newNote.getOwner_emailID());
        values.put("PLACE_WEBSITE", newNote.getOwner_website());
        values.put("PLACE_PAYMENT_BANK_DETAILS", newNote.getPayment_bankDetails());
        values.put("PLACE_PAYMENT_PAYTM_DETAILS", newNote.getPayment_WalletDetails());
        values.put("PLACE_PAYMENT_QRCODE_DETAILS", newNote.getPayment_QRCodePicLoc());
        values.put("PLACE_DIGITAL_SIGNATURE", newNote.getSignPath());
        values.put("PLACE_PAYMENT_UPI_DETAILS", newNote.getPayment_UPIDetails());
        long rowAffected = 0;
        if (placeNameBeforeupdate != "") {
            rowAffected = db.update("PLACE_TABLE", values, "PLACE_NAME = ?", new String[]{String.valueOf(placeNameBeforeupdate)});
            if (rowAffected != 0) {
                LogDataBase logDataBase = new LogDataBase(mContext);
                logDataBase.saveLog("", newNote.getPlace_name(), "", "LOG_UPDATE_PLACE", 2);
            }
        }
        db.close(); // Closing database connection

        return rowAffected;
    }

    /**
     * Deletes every row of the place from all seven data tables and clears its log table, then
     * records the deletion itself in the log.
     */
    public void deletePlaceRecord(String placeName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String DELETE_QUERY;
        Object[] args = new Object[]{String.valueOf(placeName)};

        DELETE_QUERY = "DELETE FROM ROOM_TABLE WHERE PLACE_NAME = ?";
        db.execSQL(DELETE_QUERY, args);

        DELETE_QUERY = "DELETE FROM TENANT_TABLE WHERE PLACE_NAME = ?";
        db.execSQL(DELETE_QUERY, args);

        DELETE_QUERY = "DELETE FROM TAKE_RENT_TABLE WHERE PLACE_NAME = ?";
        db.execSQL(DELETE_QUERY, args);

        DELETE_QUERY = "DELETE FROM PLACE_TABLE WHERE PLACE_NAME = ?";
        db.execSQL(DELETE_QUERY, args);

        DELETE_QUERY = "DELETE FROM UTILITY_TABLE WHERE PLACE_NAME = ?";
        db.execSQL(DELETE_QUERY, args);

        DELETE_QUERY = "DELETE FROM PLACE_EXPENSE_TABLE WHERE PLACE_NAME = ?";
        db.execSQL(DELETE_QUERY, args);

        DELETE_QUERY = "DELETE FROM BILL_TABLE WHERE PLACE_NAME = ?";
        db.execSQL(DELETE_QUERY, args);

        LogDataBase logDataBase = new LogDataBase(mContext);
        logDataBase.deleteLogTable(placeName);
        logDataBase.saveLog("", placeName, "", "LOG_DELETE_PLACE", 1);
        db.close(); // Closing database connection
    }

    /**
     * utilityID is quoted into the text. The INTEGER key column compares the text '12' equal to 12
     * through type affinity.
     */
    public void deleteUtilityRecord(int utilityID) {
        SQLiteDatabase db = this.getWritableDatabase();

        String DELETE_QUERY = "DELETE FROM UTILITY_TABLE WHERE UTILITY_ID = '" + utilityID + "'";
        db.execSQL(DELETE_QUERY);

        db.close(); // Closing database connection
    }

    /**
     * Logs the deleted expense id against the place.
     */
    public void deleteExpenseRecord(int expensePlaceID, String placeName) {
        SQLiteDatabase db = this.getWritableDatabase();

        String DELETE_QUERY = "DELETE FROM PLACE_EXPENSE_TABLE WHERE EXPENSE_ID = '" + expensePlaceID + "'";
        db.execSQL(DELETE_QUERY);

        LogDataBase logDataBase = new LogDataBase(mContext);
        logDataBase.saveLog(expensePlaceID + "", placeName, "", "LOG_DELETE_EXPENSE", 1);
        logDataBase.close();
        db.close(); // Closing database connection
    }

    public void deleteBillRecord(int billID) {
        SQLiteDatabase db = this.getWritableDatabase();

        String DELETE_QUERY = "DELETE FROM BILL_TABLE WHERE BILL_ID = '" + billID + "'";
        db.execSQL(DELETE_QUERY);

        db.close(); // Closing database connection
    }

    //Queries of Room Information
    public long saveNewRoom(String newRoomNo, Note newNote, boolean isNewTenant) {
        // tenantID starts at 1, the placeholder id, so a room saved without a new tenant is stored
        // as vacant. With a new tenant the room is written only when the tenant insert succeeded;
        // otherwise tenantID is -1 and the method returns -1 without touching ROOM_TABLE.
        long tenantID = 1;
        SQLiteDatabase db = this.getWritableDatabase();

        //Add tenant if it is a new one
        ContentValues values = new ContentValues();
        if (isNewTenant) {
            values.put("ROOM_NO", newRoomNo);
            values.put("PLACE_NAME", newNote.getPlace_name());
            values.put("BALANCE", newNote.getCurrBalance());
            values.put("ADVANCE", newNote.getAdvance());
            // NAME is stored as given here, without the title_name_profession packing that
            // saveUpdateTenant applies. setTenantNameTitleProfession reads a NAME without _ as the
            // name alone, with the default title and profession.
            values.put("NAME", newNote.getTenantName());
            values.put("ADDRESS", newNote.getAddress());
            values.put("MOBILE_NO", newNote.getMobileNo());
            values.put("TENANT_EMAIL_ID", newNote.getTenantEmail());
            values.put("TENANT_EXTRA", newNote.getTenant_EXTRA());
            values.put("NO_OF_PEOPLE", newNote.getNoOfPeople());
            values.put("PROFILE_PIC_LOC", newNote.getProfilePicLoc());
            values.put("ID_PROFF_PIC_LOC", newNote.getIDProffPicLoc());
            values.put("TENANT_EXTRA_SERVICE", newNote.getExtraService());
            values.put("REMARKS_ROOM", newNote.getTenantRemarks());
            values.put("EMERGENCY_CONTACT_PERSON", newNote.getEmergencyContactPerson());
            values.put("EMERGENCY_CONTACT_NO", newNote.getEmergencyContactNo());
            values.put("MOVE_IN_DATE", newNote.getMoveInDate());
            tenantID = db.insert("TENANT_TABLE", null, values);
        }
        long status = -1;
        // A failed tenant insert returns -1 from db.insert, which skips the room insert and both
        // log entries.
        if (tenantID != -1) {
            ContentValues values2 = new ContentValues();
            values2.put("ROOM_NO", newRoomNo);
            values2.put("PER_UNIT_COST_OF_SINGLE_ROOM", newNote.getPerUnitCostOfRoom());
            values2.put("ELECTRICITY_METER_NUM", newNote.getElectricityMeterNumber());
            values2.put("PLACE_NAME", newNote.getPlace_name());
            values2.put("ROOM_RENT", newNote.getRent());
            values2.put("READING", newNote.getReading());
            values2.put("ROOM_TYPE", newNote.getRoomType());
            values2.put("COLOR_PALETTE", newNote.getColorPalette());
            values2.put("ELECTRICITY_TYPE", newNote.getElectricityType());
            values2.put("ELECTRICITY_PAYMENT_MODE", newNote.getElectrictyPaymentMode());
            values2.put("ROOM_EXTRA", newNote.getRoomRemarks());
            values2.put("TENANT_ID", tenantID);
            // TENANT_LIST starts as the single id: "1" for a vacant room, or the new row id such
            // as "12".
            values2.put("TENANT_LIST", String.valueOf(tenantID));
            status = db.insert("ROOM_TABLE", null, values2);
            LogDataBase logDataBase = new LogDataBase(mContext);
            if (isNewTenant)
                logDataBase.saveLog(newNote.getTenantName() + "", newNote.getPlace_name(), newRoomNo, "LOG_ADD_TENANT", 2);
            if (status != -1)
                logDataBase.saveLog("", newNote.getPlace_name(), newRoomNo, "LOG_ADD_ROOM", 1);
        }

        db.close(); // Closing database connection
        return status;
    }

    /**
     * Upserts on (ROOM_NO, PLACE_NAME): updates the room's settings and tenant list, or inserts a
     * new room when no row matched. Only the insert path is logged, because status stays -1 after
     * an update.
     */
    public void saveUpdateNewRoom(String newRoomNo, Note newNote, String TenantID_S) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("PER_UNIT_COST_OF_SINGLE_ROOM", newNote.getPerUnitCostOfRoom());
        values.put("ELECTRICITY_METER_NUM", newNote.getElectricityMeterNumber());
        values.put("ROOM_RENT", newNote.getRent());
        values.put("READING", newNote.getReading());
        values.put("ROOM_TYPE", newNote.getRoomType());
        values.put("COLOR_PALETTE", newNote.getColorPalette());
        values.put("ELECTRICITY_TYPE", newNote.getElectricityType());
        values.put("ELECTRICITY_PAYMENT_MODE", newNote.getElectrictyPaymentMode());
        values.put("ROOM_EXTRA", newNote.getRoomRemarks());
        // TenantID_S is the list of ids joined by _, for example "4_9" for two tenants or "1" for
        // none.
        values.put("TENANT_LIST", TenantID_S);
        values.put("RENT_CALCULATION_MODE",newNote.getRentCalculationDetails());
        // ROOM_TIMESTAMP is overwritten with the 12-hour text from getCurrTimeStamp instead of
        // SQLite's 24-hour default form.
        values.put("ROOM_TIMESTAMP", getCurrTimeStamp());
        int rowaffected = db.update("ROOM_TABLE", values, "ROOM_NO = ? AND PLACE_NAME = ?", new String[]{String.valueOf(newRoomNo), String.valueOf(newNote.getPlace_name())});
        long status = -1;
        // No row matched, so the key columns are added and a new room is inserted with the same
        // settings.
        if (rowaffected == 0) {
            values.put("ROOM_NO", newRoomNo);
            values.put("PLACE_NAME", newNote.getPlace_name());
            status = db.insert("ROOM_TABLE", null, values);
        }

        LogDataBase logDataBase = new LogDataBase(mContext);
        if (status != -1)
            logDataBase.saveLog("", newNote.getPlace_name(), newRoomNo, "LOG_ADD_ROOM", 1);

        db.close(); // Closing database connection
    }

    /**
     * @return the inserted or updated tenant id
     */
    public String saveUpdateTenant(String roomNo, String placeName, Note newNote) {
        // Inserts a new tenant when the Note carries the placeholder id 1; otherwise updates that
        // tenant's row and returns its id as text. An insert returns the new id, or "-1" when it
        // failed. The row count of the update is not checked, so an id with no row still comes
        // back unchanged.
        SQLiteDatabase db = this.getWritableDatabase();

        //Add tenant if it exists
        ContentValues values = new ContentValues();
        values.put("ROOM_NO", roomNo);
        values.put("PLACE_NAME", placeName);
        values.put("PROFILE_PIC_LOC", newNote.getProfilePicLoc());
        // Packs NAME as title_name_profession: title "Mr.", name "A" and code "3" give "Mr._A_3",
        // which setTenantNameTitleProfession splits back into three parts.
        values.put("NAME", newNote.getTenantTitle() + "_" + newNote.getTenantName() + "_" + newNote.getTenantProfessionCode());
        values.put("NO_OF_PEOPLE", newNote.getNoOfPeople());
        values.put("ADDRESS", newNote.getAddress());
        values.put("WORK_ADDRESS", newNote.getAddress_work());
        // MOBILE_NO becomes primary_secondary. A null secondary is written as the text "null"
        // after the _, because string concatenation writes null that way.
        values.put("MOBILE_NO", newNote.getMobileNo() + "_" + newNote.getMobile_no_secondary());
        values.put("TENANT_EMAIL_ID", newNote.getTenantEmail());
        values.put("ADVANCE", newNote.getAdvance());
        values.put("DEPOSIT_PAID_DATE", newNote.getDepositPaidDate());
        values.put("BALANCE", newNote.getCurrBalance());
        values.put("MOVE_IN_DATE", newNote.getMoveInDate());
        values.put("START_RENT_FROM_DATE", newNote.getStartRentFromDate());
        values.put("LEASE_START_DATE", newNote.getLeaseStartDate());
        values.put("LEASE_END_DATE", newNote.getLeaseEndDate());
        values.put("LEASE_DETAILS", newNote.getLeasePeriod());
        values.put("EMERGENCY_CONTACT_PERSON", newNote.getEmergencyContactPerson());
        values.put("EMERGENCY_CONTACT_NO", newNote.getEmergencyContactNo());
        values.put("REMARKS_ROOM", newNote.getTenantRemarks());
        values.put("TENANT_EXTRA_SERVICE", newNote.getExtraService());
        values.put("ID_PROFF_PIC_LOC", newNote.getIDProffPicLoc());
        values.put("TENANT_EXTRA", newNote.getTenant_EXTRA());
        // TENANT_TIMESTAMP is set again on every save, and allTenants and previousTenants sort on
        // it.
        values.put("TENANT_TIMESTAMP", getCurrTimeStamp());
        long status;
        // Id 1 is the placeholder, so the Note stands for a tenant who has no row yet.
        if (newNote.getTenantID() == 1)
            status = db.insert("TENANT_TABLE", null, values);
        else {
            db.update("TENANT_TABLE", values, "TENANT_ID = " + newNote.getTenantID(), null);
            status = newNote.getTenantID();
        }

        LogDataBase logDataBase = new LogDataBase(mContext);
        if (status != -1)
            logDataBase.saveLog(newNote.getTenantName() + "", placeName, roomNo, "LOG_ADD_TENANT", 2);

        db.close(); // Closing database connection

        return String.valueOf(status);
    }

    /**
     * Format "yyyy-MM-dd hh:mm:ss a" uses a 12-hour clock with an AM/PM marker in the device's
     * default locale, so its values differ in form from the datetime('now','localtime') defaults.
     */
    private String getCurrTimeStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }

    /**
     * Returns true when roomNo may be used. For a new room it must not exist in the place. For an
     * update it may also be the unchanged current number: renaming room 5 to 5 is allowed, and
     * renaming it to an existing 6 is not.
     */
    public boolean checkRoomNo(String place_Name, String roomNo, boolean isupdate, String currentRoomNo) {
        if (isupdate) {
            if (!roomNo.equals(currentRoomNo) && checkIfRoomAlreadyExist(roomNo, place_Name))
                return false;
            else
                return true;
        } else {
            if (checkIfRoomAlreadyExist(roomNo, place_Name))
                return false;
            else
                return true; //Correct for addition
        }
    }


    /**
     * Stores one meter reading with the month and year it covers. getUtilityMeterReadingOld later
     * returns the newest such reading by insertion time.
     */
    public long saveUtilityRecord(Note newNote, String placeName) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("UTILITY_OLD_READING", newNote.getUtilityOldUnit());
        values.put("UTILITY_NEW_READING", newNote.getUtilityNewUnit());
        values.put("UTILITY_METER_NO", newNote.getUtilityMeterID());
        values.put("UTILITY_REMARKS", newNote.getUtilityRemarks());
        values.put("UTILITY_DATE_MONTH", newNote.getUtilityMonth());
        values.put("UTILITY_DATE_YEAR", newNote.getUtilityYear());
        values.put("PLACE_NAME", placeName);
        long status = db.insert("UTILITY_TABLE", null, values);
        //Log Save
        LogDataBase logDataBase = new LogDataBase(mContext);
        if (status != -1)
            logDataBase.saveLog("" + newNote.getUtilityMeterID(), placeName, "", "LOG_ADD_UTILITY", 4);

        db.close(); // Closing database connection

        return status;
    }

    public long saveBillRecord(Note newNote, String placeName) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("BILL_OLD_UNIT", newNote.getOldReadingBILL());
        values.put("BILL_NEW_UNIT", newNote.getNewReadingBILL());
        values.put("BILL_NO_OF_MONTHS", newNote.getNoOfMonthBILL());
        values.put("BILL_PIC_LOC", newNote.getCurrentBillPhotoPathBILL());
        values.put("BILL_STARTING_MONTH", newNote.getStartingMonthBILL());
        values.put("BILL_AMOUNT", newNote.getBillAmtBILL());
        values.put("BILL_AMOUNT_PAID", newNote.getBillAmtPaidBILL());
        values.put("BILL_REMARKS", newNote.getRemarksBILL());
        values.put("PLACE_NAME", placeName);
        values.put("BILL_YEAR", newNote.getBillYear());
        values.put("BILL_UNITS_TRANSFERRED_TO_NEXT_BILL", newNote.getNetUnitsTransferredBill());
        // A one-month bill ends in its starting month. Both branches fill BILL_ENDING_MONTH, which
        // getPrevBillMonthOverlapping compares against.
        if (newNote.getNoOfMonthBILL() != 1)
            values.put("BILL_ENDING_MONTH", newNote.getEndingMonthBILL());
        else
            values.put("BILL_ENDING_MONTH", newNote.getStartingMonthBILL());
        long status = db.insert("BILL_TABLE", null, values);
        //Log Save
        LogDataBase logDataBase = new LogDataBase(mContext);
        // The log text is months,start for a one-month bill and months,start,end otherwise, for
        // example "1,4" or "3,4,6".
        if (status != -1)
            if (newNote.getNoOfMonthBILL() == 1)
                logDataBase.saveLog(newNote.getNoOfMonthBILL() + "," + newNote.getStartingMonthBILL(), placeName, "", "LOG_ADD_BILL", 4);
            else
                logDataBase.saveLog(newNote.getNoOfMonthBILL() + "," + newNote.getStartingMonthBILL() + "," + newNote.getEndingMonthBILL(), placeName, "", "LOG_ADD_BILL", 4);

        db.close(); // Closing database connection

        return status;
    }

    /**
     * Stores an expense with its duration text and the YES/NO flag that decides whether
     * getExpensePerRoom shares it among rooms. The new row id leads the log text.
     */
    public long saveExpenseRecord(Note newNote, String placeName) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("EXPENSE_DURATION_OF_PAYMENT", newNote.getExpenseFrequencyOfPayment());
        values.put("EXPENSE_MONTH", newNote.getMonthExpense());
        values.put("EXPENSE_TYPE", newNote.getExpenseTypeCodeString());
        values.put("EXPENSE_REMARKS", newNote.getExpenseRemarks());
        values.put("EXPENSE_AMT_SPEND", newNote.getExpenseAmtSpend());
        values.put("PLACE_NAME", placeName);
        values.put("EXPENSE_PIC_LOC", newNote.getExpensePhotoPath());
        values.put("EXPENSE_DISTRIBUTE_ROOMS", newNote.getExpenseWantToDistribute());

        // Inserting Row
        long status = db.insert("PLACE_EXPENSE_TABLE", null, values);
        //Log Save
        if (status != -1) {
            LogDataBase logDataBase = new LogDataBase(mContext);
            logDataBase.saveLog(status + "," + newNote.getExpenseAmtSpend() + "," + newNote.getExpenseTypeCodeString() + "," + newNote.getExpenseFrequencyOfPayment() + "," + newNote.getExpenseWantToDistribute(), placeName, "", "LOG_ADD_EXPENSE", 4);
        }
        db.close(); // Closing database connection

        return status;
    }


    /**
     * Sums one month's rent rows of a place. An aggregate always returns a row, so all four keys
     * are set; with no matching rows each SUM is NULL and reads as 0. NET_READING is the summed
     * new readings minus the summed old ones. Month and year are quoted into the text.
     */
    public HashMap<String, Integer> TotalAmtRecivedThisMonth(String PlaceName, int Month, int year) {
        SQLiteDatabase db = this.getWritableDatabase();
        String SELECT_QUERY = "SELECT SUM(AMOUNT_PAID) AS TOTAL_SUM, SUM(BALANCE) AS TOTAL_BALANCE, SUM(TOTAL_ELECTRICITY_AMT) AS TOTAL_ELECTRICTY_COST, SUM(NEW_READING) AS NEW_READING, SUM(OLD_READING) AS OLD_READING FROM TAKE_RENT_TABLE WHERE PLACE_NAME = ? AND MONTH = '" + Month + "' AND YEAR ='" + year + "' ";
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(PlaceName)});
        int amt_paid = 0, balance_amt = 0, new_reading = 0, old_reading = 0, total_electricity_cost = 0;
        HashMap<String, Integer> amtMap = new HashMap<>();
        if (cursor.moveToFirst()) {
            amt_paid = cursor.getInt(cursor.getColumnIndex("TOTAL_SUM"));
            balance_amt = cursor.getInt(cursor.getColumnIndex("TOTAL_BALANCE"));
            total_electricity_cost = cursor.getInt(cursor.getColumnIndex("TOTAL_ELECTRICTY_COST"));
            old_reading = cursor.getInt(cursor.getColumnIndex("OLD_READING"));
            new_reading = cursor.getInt(cursor.getColumnIndex("NEW_READING"));
            amtMap.put("TOTAL_SUM", amt_paid);
            amtMap.put("TOTAL_BALANCE", balance_amt);
            amtMap.put("TOTAL_ELECTRICITY_COST", total_electricity_cost);
            amtMap.put("NET_READING", new_reading - old_reading);

        }
        db.close(); // Closing database connection
        cursor.close();
        return amtMap;
    }

    /**
     * Totals the list that roomListTakeRentNew builds, using only the first tenant Note of each
     * room. Meter units are added only for rooms whose electricity type equals
     * ELECTRICITY_TYPES_LIST[0]. TOTAL_SUM here holds the total amount due and TOTAL_AMT_PAID the
     * amount paid, whereas in TotalAmtRecivedThisMonth TOTAL_SUM is the paid sum.
     */
    public HashMap<String, Integer> TotalAmtReceivedThisMonthNew(List<Pair<Note, List<Note>>> roomRentList) {
        int balance_amt = 0, new_reading = 0, total_electricity_cost = 0, room_rent = 0;
        int amt_paid_total = 0, total_amount = 0, total_expense = 0;
        HashMap<String, Integer> amtMap;

        for (int a = 0; a < roomRentList.size(); a++) {
            //Only get 1st tenant info
            Note note = roomRentList.get(a).second.get(0);

            room_rent += note.getRent();
            balance_amt += note.getCurrBalance();
            // The null check comes first so that a Note without an electricity type adds no units.
            if (note.getElectricityType() != null && note.getElectricityType().equals(GlobalParams.ELECTRICITY_TYPES_LIST[0])) {
                new_reading += note.getNewReading() - note.getOldReading();
            }
            total_electricity_cost += note.getTotalElectricityAmt();
            total_amount += note.getTotalAmount();
            amt_paid_total += note.getTotalPaidAmt();
            total_expense += note.getTakeRentTotalExpenseRoom();

        }
        amtMap = new HashMap<>();
        amtMap.put("TOTAL_SUM", total_amount);
        amtMap.put("TOTAL_BALANCE", balance_amt);
        amtMap.put("TOTAL_ELECTRICITY_COST", total_electricity_cost);
        amtMap.put("NET_READING", new_reading);
        amtMap.put("TOTAL_RENT", room_rent);
        amtMap.put("TOTAL_AMT_PAID", amt_paid_total);
        amtMap.put("TOTAL_EXPENSE", total_expense);

        return amtMap;
    }

    /**
     * Lifetime totals for one room over all its rent rows and all its tenants. Both keys are set,
     * with 0 when the room has no rows.
     */
    public HashMap<String, Integer> StatsOfRoom(String PlaceName, String RoomNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        String SELECT_QUERY = "SELECT SUM(AMOUNT_PAID) AS TOTAL_AMOUNT_RECEIVED, SUM(TOTAL_ELECTRICITY_AMT) AS TOTAL_ELECTRICITY_AMT " +
                " FROM TAKE_RENT_TABLE WHERE PLACE_NAME = ? AND ROOM_NO = ?";
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(PlaceName), String.valueOf(RoomNo)});
        int amt_paid = 0, electricity_amt = 0;
        HashMap<String, Integer> amtMap = new HashMap<>();
        if (cursor.moveToFirst()) {
            amt_paid = cursor.getInt(cursor.getColumnIndex("TOTAL_AMOUNT_RECEIVED"));
            electricity_amt = cursor.getInt(cursor.getColumnIndex("TOTAL_ELECTRICITY_AMT"));
            amtMap.put("TOTAL_AMOUNT_RECEIVED", amt_paid);
            amtMap.put("TOTAL_ELECTRICITY_AMT", electricity_amt);
        }
        db.close(); // Closing database connection
        cursor.close();
        return amtMap;
    }

    /**
     * Sums consumption (new minus old) of every meter of the place for the months from_month to
     * to_month. When from_month is greater than to_month the span crosses a year end. 11 to 1 with
     * year Y sums months 11 and 12 of Y-1 plus month 1 of Y.
     */
    public int getUtilityUnits(String placeName, int from_month, int to_month, int year) {
        SQLiteDatabase db = this.getWritableDatabase();
        //**Same Year
        if (from_month <= to_month) {
            String SELECT_QUERY = "SELECT SUM(UTILITY_NEW_READING - UTILITY_OLD_READING) AS TOTAL_UNITS " +
                    "FROM UTILITY_TABLE WHERE PLACE_NAME = ? AND UTILITY_DATE_YEAR = '" + year + "' AND UTILITY_DATE_MONTH BETWEEN '" + from_month + "' AND '" + to_month + "' ";
            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName)});

            int total_units = 0;
            if (cursor.moveToFirst())
                total_units = cursor.getInt(cursor.getColumnIndex("TOTAL_UNITS"));
            cursor.close();
            db.close();
            return total_units;
        } else {//Bill generation in b/w year , 2019 => Nov-Jan
            // Reads from_month to 12 of the previous year; the second query reads 1 to to_month of
            // year, and the two results are added.
            String SELECT_QUERY = "SELECT SUM(UTILITY_NEW_READING - UTILITY_OLD_READING) AS TOTAL_UNITS_CASE_1 " +
                    "FROM UTILITY_TABLE WHERE PLACE_NAME = ? AND UTILITY_DATE_YEAR = '" + (year - 1) + "' AND UTILITY_DATE_MONTH BETWEEN '" + from_month + "'" +
                    " AND '12' ";
            String SELECT_QUERY2 = "SELECT SUM(UTILITY_NEW_READING - UTILITY_OLD_READING) AS TOTAL_UNITS_CASE_2 " +
                    "FROM UTILITY_TABLE WHERE PLACE_NAME = ? AND UTILITY_DATE_YEAR = '" + year + "' AND UTILITY_DATE_MONTH BETWEEN '1'" +
                    " AND '" + to_month + "' ";
            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName)});
            Cursor cursor2 = db.rawQuery(SELECT_QUERY2, new String[]{String.valueOf(placeName)});

            int total_units = 0;
            if (cursor.moveToFirst())
                total_units += cursor.getInt(cursor.getColumnIndex("TOTAL_UNITS_CASE_1"));
            if (cursor2.moveToFirst())
                total_units += cursor2.getInt(cursor2.getColumnIndex("TOTAL_UNITS_CASE_2"));

            cursor.close();
            cursor2.close();
            db.close();
            return total_units;
        }
    }

    /**
     * Uses the same year-end split as getUtilityUnits, but sums the rooms' rent rows, so the two
     * results cover the same span. A row that stores -1 for both readings adds 0.
     */
    public int getTenantsUnits(String placeName, int from_month, int to_month, int year) {
        SQLiteDatabase db = this.getWritableDatabase();
        //**Same Year
        if (from_month <= to_month) {
            String SELECT_QUERY = "SELECT SUM(NEW_READING - OLD_READING) AS TOTAL_TENANTS_UNITS " +
                    "FROM TAKE_RENT_TABLE WHERE PLACE_NAME = ? AND YEAR = '" + year + "' AND MONTH BETWEEN '" + from_month + "' AND '" + to_month + "' ";
            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName)});

            int total_units = 0;
            if (cursor.moveToFirst())
                total_units = cursor.getInt(cursor.getColumnIndex("TOTAL_TENANTS_UNITS"));
            cursor.close();
            db.close();
            return total_units;
        } else {//Bill generation in b/w year , 2019 => Nov-Jan
            String SELECT_QUERY = "SELECT SUM(NEW_READING - OLD_READING) AS TOTAL_TENANTS_UNITS_CASE_1 " +
                    "FROM TAKE_RENT_TABLE WHERE PLACE_NAME = ? AND YEAR = '" + (year - 1) + "' AND MONTH BETWEEN '" + from_month + "'" +
                    " AND '12' ";
            String SELECT_QUERY2 = "SELECT SUM(NEW_READING - OLD_READING) AS TOTAL_TENANTS_UNITS_CASE_2 " +
                    "FROM TAKE_RENT_TABLE WHERE PLACE_NAME = ? AND YEAR = '" + year + "' AND MONTH BETWEEN '1'" +
                    " AND '" + to_month + "' ";
            Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName)});
            Cursor cursor2 = db.rawQuery(SELECT_QUERY2, new String[]{String.valueOf(placeName)});

            int total_units = 0;
            if (cursor.moveToFirst())
                total_units += cursor.getInt(cursor.getColumnIndex("TOTAL_TENANTS_UNITS_CASE_1"));
            if (cursor2.moveToFirst())
                total_units += cursor2.getInt(cursor2.getColumnIndex("TOTAL_TENANTS_UNITS_CASE_2"));

            cursor.close();
            cursor2.close();
            db.close();
            return total_units;
        }
    }

    /**
     * All-time consumption of every meter of the place. getInt reads a NULL sum as 0.
     */
    public int getUtilityUnits(String placeName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String SELECT_QUERY = "SELECT SUM(UTILITY_NEW_READING - UTILITY_OLD_READING) AS TOTAL_UNITS " +
                " FROM UTILITY_TABLE WHERE PLACE_NAME = ?";
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName)});
        int total_units = 0;
        if (cursor.moveToFirst())
            total_units = cursor.getInt(cursor.getColumnIndex("TOTAL_UNITS"));
        db.close(); // Closing database connection
        cursor.close();
        return total_units;
    }

    //Queries of Room Information
    public List<Object> roomList(String place_name) {
        // Returns one Note per room of the place, ordered by colour palette and then room number.
        // The tenants in TENANT_LIST are joined into one display name and their balances added.
        // Each id costs a separate getTenantsInfoSmall query.
        List<Object> roomDetails = new LinkedList<>();
        StringBuilder selectQuery = new StringBuilder();
        selectQuery.append("SELECT  R.ROOM_NO, R.ROOM_RENT, R.COLOR_PALETTE, R.TENANT_LIST FROM ROOM_TABLE R WHERE PLACE_NAME = ?");
        selectQuery.append(" ");
        selectQuery.append("ORDER BY COLOR_PALETTE,ROOM_NO");
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor2 = sqLiteDatabase.rawQuery(selectQuery.toString(), new String[]{String.valueOf(place_name)});
        if (cursor2.moveToFirst()) {
            do {
                Note note = new Note();
                note.setRoom_no(cursor2.getString(cursor2.getColumnIndex("ROOM_NO")));
                note.setRent(cursor2.getInt(cursor2.getColumnIndex("ROOM_RENT")));
                note.setColorPalette(cursor2.getString(cursor2.getColumnIndex("COLOR_PALETTE")));
                //Get tenant name
                String tenantID_s = cursor2.getString(cursor2.getColumnIndex("TENANT_LIST"));
                //Multiple tenants are joined by _
                int balance = 0;
                String tenantName;
                // With several tenants the name is built as "<title>. <name>" for each id, joined
                // by commas. For "4_9" the balance is tenant 4's plus tenant 9's.
                if (tenantID_s != null && tenantID_s.contains("_")) {
                    String[] tenantIDSplit = tenantID_s.split("_");
                    tenantName = "";
                    for (int a = 0; a < tenantIDSplit.length; a++) {
                        Note tenantInf = getTenantsInfoSmall(tenantIDSplit[a]);
                        tenantName = tenantName + tenantInf.getTenantTitle() + ". " + tenantInf.getTenantName() + (a == tenantIDSplit.length - 1 ? "" : ",");
                        balance += tenantInf.getCurrBalance();
                    }
                } else {
                    // A single id, including the vacant "1", is shown as "<title> <name>". The
                    // placeholder's NAME has no _, so it reads as the default title plus "NO
                    // TENANT", with a balance of 0.
                    Note tenantInfo = getTenantsInfoSmall(tenantID_s);
                    tenantName = tenantInfo.getTenantTitle() + " " + tenantInfo.getTenantName();
                    balance = tenantInfo.getCurrBalance();
                }
                note.setTenantID_S(cursor2.getString(cursor2.getColumnIndex("TENANT_LIST")));
                note.setTenantName(tenantName);
                note.setCurrBalance(balance);

                roomDetails.add(note);
            }
            while (cursor2.moveToNext());
        }
        sqLiteDatabase.close();
        cursor2.close();
        return roomDetails;
    }

    /**
     * Builds the take-rent data for one month: each room of the place, paired with one Note per id
     * in its TENANT_LIST. A tenant Note is filled from the saved rent row when one exists for the
     * room and month; otherwise it is filled from the room's settings and a computed rent, with
     * amountAddedRemoved and totalExpenseAddRemove attached. Each Note also carries the
     * canTransactionBeModified result.
     */
    public List<Pair<Note, List<Note>>> roomListTakeRentNew(String place_name, int month, int year, String amountAddedRemoved, Integer totalExpenseAddRemove) {
        String SELECT_QUERY = "SELECT * FROM ROOM_TABLE WHERE PLACE_NAME = ?" +
                " ORDER BY COLOR_PALETTE,ROOM_NO";

        SQLiteDatabase db2 = this.getWritableDatabase();
        Cursor cursor2 = db2.rawQuery(SELECT_QUERY, new String[]{String.valueOf(place_name)});
        List<Pair<Note, List<Note>>> roomTenantListPair = new LinkedList<>();

        if (cursor2.moveToFirst()) {
            do {
                //Room
                Note newRoom = new Note();
                newRoom.setRoom_no(cursor2.getString(cursor2.getColumnIndex("ROOM_NO")));

                newRoom.setRoomTenantMode(cursor2.getString(cursor2.getColumnIndex("ROOM_TENANT_MODE")));
                newRoom.setColorPalette(cursor2.getString(cursor2.getColumnIndex("COLOR_PALETTE")));
                // A NULL RENT_CALCULATION_MODE, as on rooms that kept the column empty after
                // version 8, counts as FIXED.
                newRoom.setRentCalculationDetails(cursor2.getString(cursor2.getColumnIndex("RENT_CALCULATION_MODE")) == null ? "FIXED" :
                        cursor2.getString(cursor2.getColumnIndex("RENT_CALCULATION_MODE")));
                newRoom.setElectricityMeterNumber(cursor2.getString(cursor2.getColumnIndex("ELECTRICITY_METER_NUM")));
                newRoom.setRoomID(cursor2.getInt(cursor2.getColumnIndex("ROOM_ID")));

                //Tenant(s)
                List<Note> tenantOfRoom = new ArrayList<>();
                // getTenantIDS turns a NULL list into ["1"], so each room yields at least one
                // Note.
                List<String> tenantListID = getTenantIDS(cursor2.getString(cursor2.getColumnIndex("TENANT_LIST")));
                for (int a = 0; a < tenantListID.size(); a++) {
                    String tenantID = tenantListID.get(a);
                    Note tenantNote = new Note();
                    /*
                    If tenant exist & Transaction exist => Set all of its values from TAKE_RENT_TABLE
                    If tenant exist & Tranasction dont exist => Set all of its values from ROOM_TABLE
                     */
                    Note takeRent = checkTransactionDetailsExistForTenant(newRoom.getRoom_no(), month, year, place_name);
                    if (takeRent != null) {
                        //Get Name , StartRentFromDate
                        Note tenantInfo = getTenantsInfoSmall(takeRent.getTenantID() + "");

                        tenantNote.setTenantName(tenantInfo.getTenantTitle() + " " + tenantInfo.getTenantName());
                        tenantNote.setTenantID(takeRent.getTenantID());
                        //Rent Title(if partial present)
                        tenantNote.setRent(takeRent.getRent());
                        tenantNote.setRentTitle(takeRent.getRentTitle());
                        tenantNote.setCurrBalance(takeRent.getCurrBalance());

                        tenantNote.setPrevBalance(takeRent.getPrevBalance());

                        // A stored reading of -1 marks a row without a meter, shown as
                        // ELECTRICITY_TYPES_LIST[1]. Otherwise the saved readings and unit cost
                        // are kept.
                        if (takeRent.getNewReading() == -1 || takeRent.getOldReading() == -1) {
                            tenantNote.setElectricityType(GlobalParams.ELECTRICITY_TYPES_LIST[1]);
                        } else {
                            tenantNote.setElectricityType(GlobalParams.ELECTRICITY_TYPES_LIST[0]);
                            tenantNote.setOldReading(takeRent.getOldReading());
                            tenantNote.setNewReading(takeRent.getNewReading());
                            tenantNote.setPerUnitCostOfRoom(takeRent.getPerUnitCostOfRoom());
                        }
                        tenantNote.setTotalElectricityAmt(takeRent.getTotalElectricityAmt());
                        tenantNote.setTotalAmount(takeRent.getTotalAmount());
                        tenantNote.setTotalPaidAmt(takeRent.getTotalPaidAmt());
                        tenantNote.setTakeRentExtra(takeRent.getTakeRentExtra());
                        tenantNote.setTakeRentTransactionTimeStamp(takeRent.getTakeRentTransactionTimeStamp());
                        tenantNote.setTakeRentAmtAddedRemovedENCString(takeRent.getTakeRentAmtAddedRemovedENCString());
                        tenantNote.setTakeRentTotalExpenseRoom(takeRent.getTakeRentTotalExpenseRoom());
                        tenantNote.setTakeRentIsTransactionExist(true);
                    } else {
                        //If ID is 1.a Dummy no-tenant Id exist. So there is no tenant for this room (Vacant room)
                        if (!tenantID.equals("1")) {
                            Note tenantInfo = getTenantsInfoSmall(tenantID);

                            tenantNote.setTenantName(tenantInfo.getTenantTitle() + " " + tenantInfo.getTenantName());
                            tenantNote.setTenantID(Integer.parseInt(tenantID));

                            int rentOfRoom = cursor2.getInt(cursor2.getColumnIndex("ROOM_RENT"));
                            // The place comes from In_Place.PLACE_NAME rather than the place_name
                            // argument. getRentAndRentTitle needs the tenant's start date in
                            // year-month-day form.
                            Pair<Integer, String> rentAmtInfo = getRentAndRentTitle(In_Place.PLACE_NAME, newRoom.getRoom_no(), month, year, tenantID, tenantInfo.getStartRentFromDate(), rentOfRoom, newRoom.getRentCalculationDetails());
                            tenantNote.setRent(rentAmtInfo.first);
                            tenantNote.setRentTitle(rentAmtInfo.second);

                            tenantNote.setOldReading(cursor2.getInt(cursor2.getColumnIndex("READING")));
                            tenantNote.setElectricityType(cursor2.getString(cursor2.getColumnIndex("ELECTRICITY_TYPE")));
                            tenantNote.setElectrictyPaymentMode(cursor2.getString(cursor2.getColumnIndex("ELECTRICITY_PAYMENT_MODE")));

                            tenantNote.setPerUnitCostOfRoom(cursor2.getFloat(cursor2.getColumnIndex("PER_UNIT_COST_OF_SINGLE_ROOM")));
                            tenantNote.setStartRentFromDate(tenantInfo.getStartRentFromDate());

                            // The tenant's current balance becomes this month's previous balance.
                            tenantNote.setPrevBalance(tenantInfo.getCurrBalance());
                            tenantNote.setTakeRentAmtAddedRemovedENCString(amountAddedRemoved);
                            tenantNote.setTakeRentTotalExpenseRoom(totalExpenseAddRemove);
                            tenantNote.setTakeRentIsTransactionExist(false);
                        } else
                            tenantNote.setTenantID(Integer.parseInt(tenantID));
                        //Room has no tenant
                    }
                    // The placeholder Note and Notes filled from a saved row have no start date. A
                    // null or malformed date throws inside checkStartRentFromDate and counts as
                    // allowed. Only a parsed start date after the month marks the Note with id -1.
                    if (checkStartRentFromDate(tenantNote.getStartRentFromDate(), month, year, newRoom.getRentCalculationDetails()) == true)
                        ;
                    else
                        tenantNote.setTenantID(-1);

                    // Called through the static In_Place.dbHelper with the current place's name.
                    // Its result, either a later saved month with false or (0, 0) with true, goes
                    // to setEnableRentInput.
                    Pair<Pair<Integer, Integer>, Boolean> x = In_Place.dbHelper.canTransactionBeModified(newRoom.getRoom_no(), In_Place.PLACE_NAME, year, month);
                    tenantNote.setEnableRentInput(x);
                    tenantOfRoom.add(tenantNote);
                }
                roomTenantListPair.add(new Pair<Note, List<Note>>(newRoom, tenantOfRoom));
            }
            while (cursor2.moveToNext());
        }
        db2.close();
        cursor2.close();
        return roomTenantListPair;
    }

    //EXPENSE_MONTH is stored as JAN_2020
    public Pair<String, Integer> getExpensePerRoom(String placeName, int month, int year) {
        // Builds the packed expense text for one room in one month. Each expense of the place
        // flagged for sharing whose duration covers the month adds its amount divided by the
        // number of occupied rooms. A MONTHLY expense of 1000 with 3 occupied rooms gives 333
        // (integer division) and appends "~<type>`333`<remarks>`MONTHLY`<month>`<id>". An
        // exception is logged, and the text built so far is returned.
        SQLiteDatabase sqLiteDatabase;
        Cursor cursor3;

        //TakeRent Expense Per Room
        //Has to Include both month & year
        String amountSpendPerRoom = "EXPENSE_TYPE,EXPENSE_DURATION_OF_PAYMENT,EXPENSE_AMT_SPEND,EXPENSE_MONTH,EXPENSE_ID,EXPENSE_REMARKS";
        //Built as #~ExpenseType`ExpensePerRoom`Remarks`DurationOfPayment`ExpenseMonth`ExpenseID for every expense
        String amountSPentPerRoomSub = "#";

        //Then Take_rent will trigger this for each room & get its expense
        int totalExpensePerRoom = 0;
        // Only expenses flagged 'YES' for sharing are read.
        String SELECT_QUERY = "SELECT " + amountSpendPerRoom + " FROM PLACE_EXPENSE_TABLE WHERE PLACE_NAME = ? AND EXPENSE_DISTRIBUTE_ROOMS = 'YES'";
        //Amount per Room = Total Amount /Total No of Rooms
        try {
            sqLiteDatabase = this.getWritableDatabase();
            cursor3 = sqLiteDatabase.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName)});
            if (cursor3.moveToFirst()) {
                //Check if its a valid month = ONE_TIME & month_year = entered or
                //MONTHLY & entered month > month_year
                //ENDED* & month_year_entered <
                do {
                    String monthExpense = cursor3.getString(cursor3.getColumnIndex("EXPENSE_DURATION_OF_PAYMENT"));
                    // The duration text and EXPENSE_MONTH decide whether the expense applies. A
                    // null EXPENSE_MONTH throws, and the catch ends the scan.
                    if (checkIfItsValidExpenseMonth(monthExpense, cursor3.getString(cursor3.getColumnIndex("EXPENSE_MONTH")), month, year)) {
                        // EXPENSE_TYPE is read with getInt, so a non-numeric type becomes 0 in the
                        // packed string.
                        int expenseType = cursor3.getInt(cursor3.getColumnIndex("EXPENSE_TYPE"));
                        //Calculate & Create String
                        int noOfRooms = getRoomCount(placeName);
                        int ExpensePerRoom = 0;
                        // With no occupied rooms the share stays 0, which avoids dividing by zero.
                        if (noOfRooms > 0)
                            ExpensePerRoom = cursor3.getInt(cursor3.getColumnIndex("EXPENSE_AMT_SPEND")) / noOfRooms;
                        totalExpensePerRoom += ExpensePerRoom;
                        int EXPENSE_ID = cursor3.getInt(cursor3.getColumnIndex("EXPENSE_ID"));
                        String EXPENSE_REMARKS = cursor3.getString(cursor3.getColumnIndex("EXPENSE_REMARKS"));
                        String EXPENSE_DURATION_OF_PAYMENT = cursor3.getString(cursor3.getColumnIndex("EXPENSE_DURATION_OF_PAYMENT"));
                        String EXPENSE_MONTH = cursor3.getString(cursor3.getColumnIndex("EXPENSE_MONTH"));
                        amountSPentPerRoomSub += "~" + expenseType + "`" + ExpensePerRoom + "`" + EXPENSE_REMARKS + "`" + EXPENSE_DURATION_OF_PAYMENT +
                                "`" + EXPENSE_MONTH + "`" + EXPENSE_ID;
                    }
                }
                while (cursor3.moveToNext());
            } else {
                totalExpensePerRoom = 0;
            }
            cursor3.close();
            sqLiteDatabase.close();
        } catch (Exception ex) {
            Log.d("HIT_TAG", "Error :" + ex.getMessage());
        }
        return new Pair<>(amountSPentPerRoomSub, totalExpensePerRoom);
    }

    /**
     * EXPENSE_MONTH must be "MON_YEAR" with MON in GlobalParams.monthsCAPITAL, and expenseMonth
     * becomes 1-based. ONE_TIME matches only that month. MONTHLY matches that month and every
     * later one. ENDED matches from that month on, as MONTHLY, until its end.
     */
    private boolean checkIfItsValidExpenseMonth(String monthExpense, String expense_month_Year, int month_entered, int year_entered) {
        //MONTHLY,ONE_TIME,ENDED_DEC_2020
        //JAN_2020
        String[] expense_month_split = expense_month_Year.split("_"); //0=Month,1=Year
        // getMonthNo is 0-based, so + 1 makes the month comparable with the 1-based month_entered.
        // Index 1 of the split is parsed as the year.
        int expenseMonth = getMonthNo(expense_month_split[0], GlobalParams.monthsCAPITAL) + 1;
        int expense_Year = Integer.parseInt(expense_month_split[1]);

        if (monthExpense.equals("ONE_TIME") && expense_Year == year_entered && expenseMonth == month_entered)
            return true;

        // MONTHLY matches from its start month in the start year, and every month of any later
        // year.
        if (monthExpense.equals("MONTHLY")) {
            if (year_entered == expense_Year && expenseMonth <= month_entered)
                return true;
            if (expense_Year < year_entered)
                return true;
        } else {
            // ENDED applies only from its start month on, as MONTHLY does. The duration text
            // "ENDED_MON_YEAR" splits into three parts: index 1 is the end month name and index 2
            // the end year.
            if (monthExpense.startsWith("ENDED") && (expense_Year < year_entered || (expense_Year == year_entered && expenseMonth <= month_entered))) {
                String[] monthSplit = monthExpense.split("_");
                int month_ended = getMonthNo(monthSplit[1], GlobalParams.monthsCAPITAL);
                int year_ended = Integer.parseInt(monthSplit[2]);
                // An end year after the entered year always matches. In the end year itself, the
                // entered month is compared with month_ended.
                if (year_ended > year_entered)
                    return true;
                else if (year_ended == year_entered && month_entered <= month_ended)
                    return true;
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive linear search that returns a 0-based index, or -1 when the name is
     * absent.
     */
    public static int getMonthNo(String month, String[] months) {
        for (int a = 0; a < months.length; a++) {
            if (months[a].equals(month))
                return a;
        }
        return -1;//Nothing Found
    }

    /*
    Returns false if the given month/year lies before the start rent from date
    (the start month itself passes only in FIXED mode)
     */
    private boolean checkStartRentFromDate(String startRentFromDate, int month, int year, String rentCalc) {
        // Parses startRentFromDate as year-month-day. Any failure, a null date included, is caught
        // and the month counts as allowed. With start Y-03-15: year Y-1 gives false, month 2 of Y
        // gives false, month 3 of Y in FIXED mode gives true, and any later month gives true.
        boolean isStartRentOkay = true;
        try {
            String[] splitDate = startRentFromDate.split("-");
            int date = Integer.parseInt(splitDate[2]);
            int month1 = Integer.parseInt(splitDate[1]);
            int year1 = Integer.parseInt(splitDate[0]);
            if (year < year1)
                return false;
            if (year == year1) {
                if (month == month1 && rentCalc.contains("FIXED")) {
                    return true;
                } else if (month < month1)
                    return false;
            }

        } catch (Exception ex) {
        }
        return isStartRentOkay;
    }


    /**
     * Reads one tenant's packed ID-proof text and parses it with getIndividualIDProof. An unknown
     * id gives an empty list. The id is quoted into the text.
     */
    public List<Note> idProffList(int currentTenantID) {
        String SELECT_QUERY = "SELECT ID_PROFF_PIC_LOC FROM TENANT_TABLE WHERE TENANT_ID = '" + currentTenantID + "' LIMIT 1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);
        List<Note> idProf = new LinkedList<>();
        if (cursor.moveToFirst())
            idProf = getIndividualIDProof(cursor.getString(cursor.getColumnIndex("ID_PROFF_PIC_LOC")));


        db.close(); // Closing database connection
        cursor.close();
        return idProf;
    }

    /**
     * Parses "caption¬time#path;caption¬time#path;": the trailing ; is dropped, entries are split
     * on ;, each entry on # into label and path, and the label on ¬ into caption and timestamp.
     * Null, or three characters or fewer, gives an empty list. An entry without # or ¬ throws
     * ArrayIndexOutOfBoundsException.
     */
    public List<Note> getIndividualIDProof(String ID_PROFF_PIC_LOC) {
        List<Note> idProff = new LinkedList<>();
        if (ID_PROFF_PIC_LOC != null && ID_PROFF_PIC_LOC.length() > 3) {
            ID_PROFF_PIC_LOC = ID_PROFF_PIC_LOC.substring(0, ID_PROFF_PIC_LOC.length() - 1);
            String[] splitsemicolon = ID_PROFF_PIC_LOC.split(";");
            for (int a = 0; a < splitsemicolon.length; a++) {
                String[] caption_path = splitsemicolon[a].split("#");
                String[] caption_timeStamp = caption_path[0].split("\u00ac");
                Note newNote = new Note();
                newNote.setIdProffPicLoc(caption_path[1]);
                newNote.setIdProffPicCaption(caption_timeStamp[0]);
                newNote.setIdProffPicTimeStamp(caption_timeStamp[1]);
                idProff.add(newNote);
                Log.e("HIT", splitsemicolon[a] + ":" + caption_path[0] + " : " + caption_path[1] + ":" + caption_timeStamp[0] + ":" + caption_timeStamp[1]);
            }
        }
        return idProff;
    }

    /**
     * Returns a new empty list whatever is passed.
     */
    public List<Note> idProffListTemp(String ID_PROFF_PIC_LOC) {
        return new LinkedList<>();
    }

    /**
     * Parses PLACE_METER_DATA "Name¬Remarks¬Type;" into one Note per meter. Two parts set name and
     * remarks; three parts also set the numeric type; any other count sets the name with empty
     * remarks. A non-numeric type throws NumberFormatException.
     */
    public List<Note> meterList(String placeName) {
        //Name¬Remarks¬Type;1..
        String SELECT_QUERY = "SELECT PLACE_METER_DATA FROM PLACE_TABLE WHERE PLACE_NAME = ? LIMIT 1";
        List<Note> meterList = new LinkedList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String placeMeterData = cursor.getString(cursor.getColumnIndex("PLACE_METER_DATA"));
            if (!TextUtils.isEmpty(placeMeterData)) {
                // Drops the ; after the last meter; UpdatePlaceMeterData's format ends each entry
                // with one.
                placeMeterData = placeMeterData.substring(0, placeMeterData.length() - 1);
                String[] splitString = placeMeterData.split(";");
                for (int a = 0; a < splitString.length; a++) {
                    String[] splitStringMini = splitString[a].split("\u00ac");
                    Note note = new Note();
                    note.setUtilityMeterName_ADD(splitStringMini[0]);
                    // A meter saved without a type keeps the Note's default type.
                    if (splitStringMini.length == 2)
                        note.setUtilityMeterRemarks_ADD(splitStringMini[1]);
                    else if (splitStringMini.length == 3) {
                        note.setUtilityMeterRemarks_ADD(splitStringMini[1]);
                        note.setUtilityMeterType_ADD(Integer.parseInt(splitStringMini[2]));
                    } else
                        note.setUtilityMeterRemarks_ADD("");

                    meterList.add(note);
                }
            }
        }

        db.close(); // Closing database connection
        cursor.close();

        return meterList;
    }

    /**
     * Returns the raw packed text: "" when the place does not exist, and null when the place has
     * no meter data yet.
     */
    public String getPlaceMeterData(String placeName) {
        String setupMeterData = "";
        String SELECT_QUERY = "SELECT PLACE_METER_DATA FROM PLACE_TABLE WHERE PLACE_NAME = ? LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            setupMeterData = cursor.getString(cursor.getColumnIndex("PLACE_METER_DATA"));
        }

        db.close(); // Closing database connection
        cursor.close();

        return setupMeterData;
    }

    /**
     * Returns a blank Note, not null, when the room does not exist. RENT_CALCULATION_MODE is
     * passed through as stored, possibly null, whereas roomListTakeRentNew turns null into FIXED.
     */
    public Note getRoomInfo(String roomNo, String placeName) {
        String SELECT_QUERY = "SELECT * FROM ROOM_TABLE R WHERE PLACE_NAME = ? AND ROOM_NO = ? LIMIT 1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName), String.valueOf(roomNo)});
        Note note = new Note();
        if (cursor.moveToFirst()) {
            note.setRoom_no(cursor.getString(cursor.getColumnIndex("ROOM_NO")));
            note.setRent(cursor.getInt(cursor.getColumnIndex("ROOM_RENT")));
            note.setColorPalette(cursor.getString(cursor.getColumnIndex("COLOR_PALETTE")));
            note.setPerUnitCostOfRoom(cursor.getFloat(cursor.getColumnIndex("PER_UNIT_COST_OF_SINGLE_ROOM")));
            note.setRoomRemarks(cursor.getString(cursor.getColumnIndex("ROOM_EXTRA")));
            note.setReading(cursor.getInt(cursor.getColumnIndex("READING")));
            note.setRoomType(cursor.getString(cursor.getColumnIndex("ROOM_TYPE")));
            note.setElectricityType(cursor.getString(cursor.getColumnIndex("ELECTRICITY_TYPE")));
            note.setElectrictyPaymentMode(cursor.getString(cursor.getColumnIndex("ELECTRICITY_PAYMENT_MODE")));
            note.setColorPalette(cursor.getString(cursor.getColumnIndex("COLOR_PALETTE")));
            note.setElectricityMeterNumber(cursor.getString(cursor.getColumnIndex("ELECTRICITY_METER_NUM")));
            note.setRoomTimeStamp(cursor.getString(cursor.getColumnIndex("ROOM_TIMESTAMP")));
            note.setTenantID_S(cursor.getString(cursor.getColumnIndex("TENANT_LIST")));
            note.setRentCalculationDetails(cursor.getString(cursor.getColumnIndex("RENT_CALCULATION_MODE")));
        }
        db.close(); // Closing database connection
        cursor.close();
        return note;
    }

    /**
     * Both bill id and place must match. A missing bill gives a blank Note.
     */
    public Note getBillInfo(String billID, String placeName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String SELECT_QUERY2 = "SELECT  * FROM BILL_TABLE WHERE BILL_ID = ? AND PLACE_NAME = ? ";
        Cursor cursor2 = db.rawQuery(SELECT_QUERY2, new String[]{String.valueOf(billID), String.valueOf(placeName)});
        Note note = new Note();
        if (cursor2.getCount() > 0) {
            cursor2.moveToFirst();
            note.setOldReadingBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_OLD_UNIT")));
            note.setNewReadingBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_NEW_UNIT")));
            note.setNoOfMonthBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_NO_OF_MONTHS")));
            note.setCurrentBillPhotoPathBILL(cursor2.getString(cursor2.getColumnIndex("BILL_PIC_LOC")));
            note.setStartingMonthBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_STARTING_MONTH")));
            note.setEndingMonthBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_ENDING_MONTH")));
            note.setBillAmtBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_AMOUNT")));
            note.setBillAmtPaidBILL(cursor2.getInt(cursor2.getColumnIndex("BILL_AMOUNT_PAID")));

            note.setRemarksBILL(cursor2.getString(cursor2.getColumnIndex("BILL_REMARKS")));
            note.setTimeStampBILL(cursor2.getString(cursor2.getColumnIndex("BILL_TIMESTAMP")));
            note.setBillID(cursor2.getInt(cursor2.getColumnIndex("BILL_ID")));
            note.setBillYear(cursor2.getInt(cursor2.getColumnIndex("BILL_YEAR")));

        }
        db.close(); // Closing database connection
        cursor2.close();
        return note;
    }

    /**
     * Copies every place column except meter data, template and reminder. PLACE_NAME itself is not
     * copied into the Note. An unknown name gives a blank Note.
     */
    public Note getPlaceInformation(String placeName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String SELECT_QUERY2 = "SELECT  * FROM PLACE_TABLE WHERE PLACE_NAME = ?";
        Cursor cursor2 = db.rawQuery(SELECT_QUERY2, new String[]{String.valueOf(placeName)});
        Note note = new Note();
        if (cursor2.getCount() > 0) {
            cursor2.moveToFirst();
            note.setPerUnitCost(cursor2.getInt(cursor2.getColumnIndex("PER_UNIT_COST")));
            note.setOwnerName(cursor2.getString(cursor2.getColumnIndex("PLACE_OWNER")));
            note.setOwner_mobileNo(cursor2.getString(cursor2.getColumnIndex("PLACE_MOBILE_NO")));
            note.setOwner_emailID(cursor2.getString(cursor2.getColumnIndex("PLACE_EMAIL_ID")));
            note.setOwner_website(cursor2.getString(cursor2.getColumnIndex("PLACE_WEBSITE")));
            note.setPlaceExtra(cursor2.getString(cursor2.getColumnIndex("PLACE_EXTRA")));
            note.setPlaceTimeStamp(cursor2.getString(cursor2.getColumnIndex("PLACE_TIMESTAMP")));

            note.setPlace_address(cursor2.getString(cursor2.getColumnIndex("PLACE_ADDRESS")));
            note.setPlaceLogo(cursor2.getInt(cursor2.getColumnIndex("PLACE_LOGO")));

            note.setPayment_bankDetails(cursor2.getString(cursor2.getColumnIndex("PLACE_PAYMENT_BANK_DETAILS")));
            note.setPayment_WalletDetails(cursor2.getString(cursor2.getColumnIndex("PLACE_PAYMENT_PAYTM_DETAILS")));
            note.setPayment_UPIDetails(cursor2.getString(cursor2.getColumnIndex("PLACE_PAYMENT_UPI_DETAILS")));
            note.setPayment_QRCodePicLoc(cursor2.getString(cursor2.getColumnIndex("PLACE_PAYMENT_QRCODE_DETAILS")));
            note.setSignPath(cursor2.getString(cursor2.getColumnIndex("PLACE_DIGITAL_SIGNATURE")));
        }
        db.close(); // Closing database connection
        cursor2.close();
        return note;
    }

    /**
     * Removes the room, all its rent rows and every tenant ever recorded for it, then clears the
     * room's entries in the log database and logs the deletion.
     */
    public void deleteRoomRecord(String roomNo, String PlaceName) {
        SQLiteDatabase db = this.getWritableDatabase();
        String DELETE_QUERY;
        Object[] args = new Object[]{String.valueOf(roomNo), String.valueOf(PlaceName)};
        DELETE_QUERY = "DELETE FROM ROOM_TABLE WHERE ROOM_NO = ? AND PLACE_NAME = ?";
        db.execSQL(DELETE_QUERY, args);
        DELETE_QUERY = "DELETE FROM TAKE_RENT_TABLE WHERE ROOM_NO = ? AND PLACE_NAME = ?";
        db.execSQL(DELETE_QUERY, args);
        DELETE_QUERY = "DELETE FROM TENANT_TABLE WHERE ROOM_NO = ? AND PLACE_NAME = ?";
        db.execSQL(DELETE_QUERY, args);
        LogDataBase logDataBase = new LogDataBase(mContext);
        logDataBase.deleteRoom(PlaceName, roomNo);
        logDataBase.saveLog("", PlaceName, roomNo, "LOG_DELETE_ROOM", 1);
        db.close(); // Closing database connection
    }

    /**
     * Overwrites the ID-proof text on every tenant row with this room and place, moved-out tenants
     * included.
     */
    public void UpdateIDProffPicString(String roomNo, String place, String newIDProff, Context context) {
        SQLiteDatabase db = this.getWritableDatabase();
        String UPDATE_QUERY = "UPDATE TENANT_TABLE SET ID_PROFF_PIC_LOC = ? WHERE ROOM_NO = ? AND PLACE_NAME = ?";
        db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(newIDProff), String.valueOf(roomNo), String.valueOf(place)});
        db.close();
    }

    /**
     * Deletes all readings of one meter. The meter's entry in PLACE_METER_DATA is changed
     * separately through UpdatePlaceMeterData.
     */
    public void DeletePlaceMeterData(String placeName, String utilityMeterID) {
        SQLiteDatabase db = this.getWritableDatabase();
        String DELETE_QUERY = "DELETE FROM UTILITY_TABLE WHERE PLACE_NAME = ? AND UTILITY_METER_NO = ?";
        db.execSQL(DELETE_QUERY, new Object[]{String.valueOf(placeName), String.valueOf(utilityMeterID)});
        db.close();
    }

    /**
     * Value ends with ; (E.g 1¬Remarks¬Type;2¬Remarks2¬Type2;
     * Used when meter count is Added or deleted
     */
    public void UpdatePlaceMeterData(String placeName, String meterData) {
        ///Name¬Remarks;Name2¬Remarks2¬Type2;
        SQLiteDatabase db = this.getWritableDatabase();
        String UPDATE_QUERY = "UPDATE PLACE_TABLE SET PLACE_METER_DATA = ? WHERE PLACE_NAME = ?";
        db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(meterData), String.valueOf(placeName)});
        db.close();
    }

    /**
     * @return always 1
     */
    public long updateRoomRecord(String placeName, Note newNote, int tenantID, boolean addTenant, String oldRoomNo, String newRoomNo) {
        //Update Rooms Table
        SQLiteDatabase db = this.getWritableDatabase();

        // Updates the room and renames it from oldRoomNo to newRoomNo in ROOM_TABLE only; rent
        // rows and tenants keep the old number unless updateRoomNameInAllTables is also called.
        // Rent, unit cost and reading are quoted into the text, and the text fields are bound.
        String UPDATE_QUERY = "UPDATE  ROOM_TABLE SET ROOM_RENT ='" + newNote.getRent() + "', " + "ROOM_NO = ?, " + "PER_UNIT_COST_OF_SINGLE_ROOM ='" + newNote.getPerUnitCostOfRoom() + "'," +
                "COLOR_PALETTE = ?, READING ='" + newNote.getReading() + "' , ROOM_TYPE = ?," +
                " ELECTRICITY_TYPE = ?, ELECTRICITY_PAYMENT_MODE = ?," +
                " ELECTRICITY_METER_NUM = ? ," +
                " ROOM_EXTRA = ?" +
                " WHERE ROOM_NO=? " + "AND PLACE_NAME = ?";
        // String.valueOf turns a null getter result into the text "null", which is stored as it
        // is.
        db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(newRoomNo), String.valueOf(newNote.getColorPalette()), String.valueOf(newNote.getRoomType()),
                String.valueOf(newNote.getElectricityType()), String.valueOf(newNote.getElectrictyPaymentMode()), String.valueOf(newNote.getElectricityMeterNumber()),
                String.valueOf(newNote.getRoomRemarks()), String.valueOf(oldRoomNo), String.valueOf(placeName)});
        LogDataBase logDataBase = new LogDataBase(mContext);
        // With the placeholder id 1, a new tenant is inserted only when addTenant is true, and its
        // id goes into both TENANT_ID and TENANT_LIST. With a real id, that tenant's row is
        // updated in place.
        if (tenantID == 1) {
            if (addTenant) {
                //Add tenant if it exists
                ContentValues values = new ContentValues();
                values.put("ROOM_NO", newRoomNo);
                values.put("PLACE_NAME", placeName);
                values.put("BALANCE", newNote.getCurrBalance());
                values.put("ADVANCE", newNote.getAdvance());
                values.put("NAME", newNote.getTenantName());
                values.put("ADDRESS", newNote.getAddress());
                values.put("MOBILE_NO", newNote.getMobileNo());
                values.put("TENANT_EMAIL_ID", newNote.getTenantEmail());
                values.put("TENANT_EXTRA", newNote.getTenant_EXTRA());
                values.put("NO_OF_PEOPLE", newNote.getNoOfPeople());
                values.put("PROFILE_PIC_LOC", newNote.getProfilePicLoc());
                values.put("ID_PROFF_PIC_LOC", newNote.getIDProffPicLoc());
                values.put("TENANT_EXTRA_SERVICE", newNote.getExtraService());
                values.put("REMARKS_ROOM", newNote.getTenantRemarks());
                values.put("EMERGENCY_CONTACT_PERSON", newNote.getEmergencyContactPerson());
                values.put("EMERGENCY_CONTACT_NO", newNote.getEmergencyContactNo());
                values.put("MOVE_IN_DATE", newNote.getMoveInDate());
                long id = db.insert("TENANT_TABLE", null, values);
                UPDATE_QUERY = "UPDATE  ROOM_TABLE SET TENANT_ID ='" + id + "', TENANT_LIST ='" + id + "' WHERE ROOM_NO=? AND PLACE_NAME = ?";
                db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(newRoomNo), String.valueOf(placeName)});
                logDataBase.saveLog(newNote.getTenantName(), placeName, newNote.getRoom_no(), "LOG_ADD_TENANT", 2);
            }
        } else {
            // Advance, people count and balance are quoted numbers; the other twelve fields are
            // bound in the order of the ? marks.
            UPDATE_QUERY = "UPDATE  TENANT_TABLE SET " + "ADVANCE" +
                    " = '" + newNote.getAdvance() + "', " + "NAME" + " = ?, "
                    + "MOBILE_NO" + " = ?, " + "TENANT_EMAIL_ID" + " =?, " +
                    "ADDRESS" + " = ?, " + "TENANT_EXTRA" + " = ?, " +
                    "TENANT_EXTRA_SERVICE" + " = ?, " + "NO_OF_PEOPLE" + " = '" + newNote.getNoOfPeople() + "', "
                    + "BALANCE" + " = '" + newNote.getCurrBalance() + "', " + "MOVE_IN_DATE" + " = ?, "
                    + "EMERGENCY_CONTACT_PERSON" + " = ?, " + "EMERGENCY_CONTACT_NO" + " = ?, "
                    + "REMARKS_ROOM" + " = ?, " + "PROFILE_PIC_LOC" + " = ?, "
                    + "ID_PROFF_PIC_LOC" + " =?" + " WHERE " + "TENANT_ID" + "='" + tenantID + "'";
            db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(newNote.getTenantName()), String.valueOf(newNote.getMobileNo()), String.valueOf(newNote.getTenantEmail()),
                    String.valueOf(newNote.getAddress()), String.valueOf(newNote.getTenant_EXTRA()), String.valueOf(newNote.getExtraService()),
                    String.valueOf(newNote.getMoveInDate()), String.valueOf(newNote.getEmergencyContactPerson()), String.valueOf(newNote.getEmergencyContactNo()),
                    String.valueOf(newNote.getTenantRemarks()), String.valueOf(newNote.getProfilePicLoc()), String.valueOf(newNote.getIDProffPicLoc())});
            logDataBase.saveLog("", placeName, newRoomNo, "LOG_UPDATE_ROOM_TENANT", 2);
        }
        db.close(); // Closing database connection
        return 1;
    }


    public void saveBalanceDetails(String roomNo, String placename, int oldBalance, int newBalance, int amountPaid, String remarks) {
        SQLiteDatabase db = this.getWritableDatabase();
        // No other step creates BALANCE_TABLE, so it is made on first use.
        db.execSQL("CREATE TABLE IF NOT EXISTS BALANCE_TABLE (BALANCE_ID INTEGER PRIMARY KEY AUTOINCREMENT, ROOM_NO TEXT, PLACE_NAME TEXT, " +
                "OLD_BALANCE INTEGER, NEW_BALANCE INTEGER, AMOUNT_PAID INTEGER, REMARKS TEXT)");

        ContentValues values = new ContentValues();
        values.put("ROOM_NO", roomNo);
        values.put("PLACE_NAME", placename);
        values.put("OLD_BALANCE", oldBalance);
        values.put("NEW_BALANCE", newBalance);
        values.put("AMOUNT_PAID", amountPaid);
        values.put("REMARKS", remarks);

        // Each call appends a row. The tenant's BALANCE is not changed here; updateBalance writes
        // that.
        db.insert("BALANCE_TABLE", null, values);

        db.close(); // Closing database connection
    }

    public void updateBalance(String roomNo, String placeName, int newBalance) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The balance is kept with the tenant that the room's TENANT_LIST names; a list of several
        // tenants names none.
        String UPDATE_QUERY = "UPDATE  TENANT_TABLE SET BALANCE = " + newBalance + " WHERE TENANT_ID = (SELECT TENANT_LIST FROM ROOM_TABLE WHERE ROOM_NO=? AND PLACE_NAME = ?)";
        // TENANT_ID is compared with the TENANT_LIST text; a single id such as "7" matches tenant
        // 7 through type affinity.
        db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(roomNo), String.valueOf(placeName)});

        db.close(); // Closing database connection
    }

    /**
     * A move-out date takes the tenant out of the current-tenant queries and into previousTenants.
     * The room's TENANT_LIST is not changed here.
     */
    public void setMoveOutDate(String placeName, String roomNo, String moveOutDate, int tenantID) {
        SQLiteDatabase db = this.getWritableDatabase();
        String UPDATE_QUERY = "UPDATE  TENANT_TABLE SET MOVE_OUT_DATE = ? WHERE " + "TENANT_ID" + "='" + tenantID + "'";
        db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(moveOutDate)});
        LogDataBase logDataBase = new LogDataBase(mContext);
        logDataBase.saveLog(tenantID + "", placeName, roomNo, "LOG_DELETE_TENANT", 1);
        db.close(); // Closing database connection
    }


    //Rooms of the place that have a tenant
    public int getRoomCount(String placeName) {
        // Counts rooms only. A list of exactly "1" is vacant and excluded; a NULL TENANT_LIST also
        // fails != and is excluded.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + "ROOM_TABLE" + " WHERE PLACE_NAME = ? AND " + "TENANT_LIST" + " != '1'";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(placeName)});
        int count = cursor.getCount();
        db.close(); // Closing database connection
        cursor.close();
        return count;
    }

    /**
     * Counts rent rows with any payment in the month, not distinct rooms.
     */
    public int getRoomsCountPaidRentThisMonth(String placeName, int month, int year) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + "TAKE_RENT_TABLE" + " WHERE PLACE_NAME = ? AND MONTH = '" + month + "'" +
                " AND YEAR ='" + year + "' AND AMOUNT_PAID != '0'";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(placeName)});
        int count = cursor.getCount();
        db.close(); // Closing database connection
        cursor.close();
        return count;
    }

    /**
     * Removes the room's rows for the month, whatever their tenant. The room READING and tenant
     * BALANCE that the save copied are left as they are.
     */
    public void deleteTransactionRecord(String roomNo, String placename, int year, int monthNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        String DELETE_QUERY = "DELETE FROM TAKE_RENT_TABLE WHERE YEAR ='" + year + "' AND MONTH ='" + monthNo + "' AND " + "ROOM_NO = ?" +
                " AND PLACE_NAME = ?";
        db.execSQL(DELETE_QUERY, new Object[]{String.valueOf(roomNo), String.valueOf(placename)});
        LogDataBase logDataBase = new LogDataBase(mContext);
        logDataBase.saveLog("", placename, roomNo, "LOG_DELETE_RENT_DETAILS", 1);

        db.close(); // Closing database connection
    }

    /**
     * Sets the room's READING, which roomListTakeRentNew uses as the old reading of an unsaved
     * month.
     */
    public void UpdateOldReading_RoomTabel(String roomNo, String place_name, String oldReading) {
        SQLiteDatabase db = this.getWritableDatabase();
        String UPDATE_QUERY = "UPDATE  ROOM_TABLE SET READING = ? WHERE ROOM_NO=? AND PLACE_NAME = ?";
        db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(oldReading), String.valueOf(roomNo), String.valueOf(place_name)});

        db.close(); // Closing database connection
    }

    /**
     * Reads only title, name, profession code, balance and start date. An unknown id gives a blank
     * Note whose name and title are null.
     */
    private Note getTenantsInfoSmall(String tenantID) {
        SQLiteDatabase db = this.getWritableDatabase();
        String SELECT_QUERY = "SELECT  * FROM TENANT_TABLE WHERE TENANT_ID = ? LIMIT 1";
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(tenantID)});
        Note note = new Note();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            setTenantNameTitleProfession(cursor.getString(cursor.getColumnIndex("NAME")), note);
            note.setCurrBalance(cursor.getInt(cursor.getColumnIndex("BALANCE")));
            note.setStartRentFromDate(cursor.getString(cursor.getColumnIndex("START_RENT_FROM_DATE")));
        }
        db.close(); // Closing database connection
        cursor.close();
        return note;
    }

    /**
     * Returns the full tenant record, mapped as in allTenants(room, place). An id with no row
     * gives a blank Note. For a found row, tenantID must parse as an int.
     */
    public Note getTenantsInfo(String tenantID) {
        SQLiteDatabase db = this.getWritableDatabase();
        String SELECT_QUERY = "SELECT  * FROM TENANT_TABLE WHERE TENANT_ID = ? LIMIT 1";
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(tenantID)});
        Note note = new Note();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            note.setTenantID(Integer.parseInt(tenantID));
            note.setProfilePicLoc(cursor.getString(cursor.getColumnIndex("PROFILE_PIC_LOC")));
            setTenantNameTitleProfession(cursor.getString(cursor.getColumnIndex("NAME")), note);
            note.setNoOfPeople(cursor.getInt(cursor.getColumnIndex("NO_OF_PEOPLE")));
            note.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));
            note.setAddress_work(cursor.getString(cursor.getColumnIndex("WORK_ADDRESS")));
            setTenantMobileNo(cursor, note);
            note.setTenantEmail(cursor.getString(cursor.getColumnIndex("TENANT_EMAIL_ID")));
            note.setAdvance(cursor.getInt(cursor.getColumnIndex("ADVANCE")));
            note.setDepositPaidDate(cursor.getString(cursor.getColumnIndex("DEPOSIT_PAID_DATE")));
            note.setCurrBalance(cursor.getInt(cursor.getColumnIndex("BALANCE")));
            note.setMoveInDate(GlobalParams.solveDateFormatting(cursor.getString(cursor.getColumnIndex("MOVE_IN_DATE")), "COMPACT"));
            note.setStartRentFromDate(GlobalParams.solveDateFormatting(cursor.getString(cursor.getColumnIndex("START_RENT_FROM_DATE")), "COMPACT"));
            note.setLeaseStartDate(GlobalParams.solveDateFormatting(cursor.getString(cursor.getColumnIndex("LEASE_START_DATE")), "COMPACT"));
            note.setLeasePeriod(cursor.getString(cursor.getColumnIndex("LEASE_DETAILS")));
            note.setLeaseEndDate(GlobalParams.solveDateFormatting(cursor.getString(cursor.getColumnIndex("LEASE_END_DATE")), "COMPACT"));
            note.setEmergencyContactPerson(cursor.getString(cursor.getColumnIndex("EMERGENCY_CONTACT_PERSON")));
            note.setEmergencyContactNo(cursor.getString(cursor.getColumnIndex("EMERGENCY_CONTACT_NO")));
            note.setTenantRemarks(cursor.getString(cursor.getColumnIndex("REMARKS_ROOM")));
            note.setIdProffPicLoc(cursor.getString(cursor.getColumnIndex("ID_PROFF_PIC_LOC")));
            note.setExtraService(cursor.getString(cursor.getColumnIndex("TENANT_EXTRA_SERVICE")));
            note.setTenantTimestamp(cursor.getString(cursor.getColumnIndex("TENANT_TIMESTAMP")));

        }
        db.close(); // Closing database connection
        cursor.close();
        return note;
    }

    /**
     * A NAME with _ needs at least three parts, or splitString[2] throws. A NAME without _ is
     * taken whole, with the first entries of TenantDetails.tenantTitles and spinnerProfessionCode.
     * "Mr._A_3" gives title "Mr.", name "A" and code "3".
     */
    private void setTenantNameTitleProfession(String tenantFullString, Note note) {
        if (tenantFullString.contains("_")) {
            String[] splitString = tenantFullString.split("_");
            note.setTenantTitle(splitString[0]);
            note.setTenantName(splitString[1]);
            note.setTenantProfessionCode(splitString[2]);
        } else {
            note.setTenantTitle(TenantDetails.tenantTitles[0]);
            note.setTenantName(tenantFullString);
            note.setTenantProfessionCode(TenantDetails.spinnerProfessionCode[0]);
        }
    }

    /**
     * Null becomes ["1"], so a room without a list still yields one vacant entry. "4_9" becomes
     * ["4", "9"].
     */
    private List<String> getTenantIDS(String TenantID_S) {
        List<String> tenantListID = new ArrayList<String>();
        if (TenantID_S == null) {
            tenantListID.add("1");
            return tenantListID;
        }
        if (TenantID_S.contains("_"))
            tenantListID.addAll(Arrays.asList(TenantID_S.split("_")));
        else
            tenantListID.add(TenantID_S);
        return tenantListID;
    }

    /**
     * "98_76" sets both numbers. "98_" splits into one part, because split drops trailing empty
     * strings, and sets only the primary. Three or more parts set neither number.
     */
    private void setTenantMobileNo(Cursor cursor, Note newNote) {
        String tenantMobileNoString = cursor.getString(cursor.getColumnIndex("MOBILE_NO"));
        if (tenantMobileNoString.contains("_")) {
            String[] splitStringInner = tenantMobileNoString.split("_");
            if (splitStringInner.length == 1)
                newNote.setMobileNo(splitStringInner[0]);
            else if (splitStringInner.length == 2) {
                newNote.setMobileNo(splitStringInner[0]);
                newNote.setMobile_no_secondary(splitStringInner[1]);
            }
        } else
            newNote.setMobileNo(tenantMobileNoString);

    }

    /**
     * Returns the closing balance of the room's row with the latest TAKE_RENT_TIMESTAMP, whatever
     * its tenant, or 0 when there is none. insertMonthlyRentDetails does not touch that timestamp
     * on update, so it is the insert time.
     */
    public int getOldBalanceRoom(String roomNo, String placeName) {
        String SELECT_QUERY = "SELECT BALANCE FROM TAKE_RENT_TABLE WHERE PLACE_NAME = ? AND ROOM_NO = ? ORDER BY TAKE_RENT_TIMESTAMP DESC LIMIT 1";
        SQLiteDatabase db2 = this.getWritableDatabase();
        Cursor cursor2 = db2.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName), String.valueOf(roomNo)});

        int total_balance = 0;
        if (cursor2.getCount() > 0) {
            if (cursor2.moveToFirst()) {
                do {
                    total_balance = cursor2.getInt(cursor2.getColumnIndex("BALANCE"));
                } while (cursor2.moveToNext());
            }
        } else
            cursor2.close();

        db2.close();
        cursor2.close();
        return total_balance;
    }

    /**
     * Writes a tenant's BALANCE directly. Both values arrive as text and are bound.
     */
    public void UpdateOldBalance_TenantTable(String tenantID, String oldBalance) {
        SQLiteDatabase db = this.getWritableDatabase();
        String UPDATE_QUERY = "UPDATE  TENANT_TABLE SET BALANCE = ? WHERE TENANT_ID=?";
        db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(oldBalance), String.valueOf(tenantID)});

        db.close(); // Closing database connection
    }


    /**
     * Returns the row id of the room's row for the month, or 0 when there is none. AUTOINCREMENT
     * ids start at 1, so 0 is never a real row.
     */
    public long getTransactionID(String placeName, String roomNo, int month, int year) {
        String SELECT_QUERY = "SELECT ID FROM TAKE_RENT_TABLE WHERE PLACE_NAME = ? AND ROOM_NO = ? " +
                "AND YEAR = '" + year + "' AND MONTH ='" + month + "' LIMIT 1";
        SQLiteDatabase db2 = this.getWritableDatabase();
        Cursor cursor2 = db2.rawQuery(SELECT_QUERY, new String[]{String.valueOf(placeName), String.valueOf(roomNo)});
        long TAKE_RENT_ID = 0;
        if (cursor2.getCount() > 0) {
            if (cursor2.moveToFirst()) {
                do {
                    TAKE_RENT_ID = cursor2.getLong(cursor2.getColumnIndex("ID"));
                } while (cursor2.moveToNext());
            }
        } else
            cursor2.close();

        db2.close();
        cursor2.close();
        return TAKE_RENT_ID;
    }

    /**
     * Replaces MONTHLY_RENT_VIEW with the CREATE statement that Note.createTakeRentViewofMonth
     * builds. Dropping the view first allows it to be redefined on each call.
     */
    public void createTakeRentView(int month, int year, String place_name) {
        SQLiteDatabase db = this.getWritableDatabase();

        String DELETE_QUERY = "DROP VIEW IF EXISTS 'MONTHLY_RENT_VIEW'";
        db.execSQL(DELETE_QUERY);

        String CREATE_QUERY = Note.createTakeRentViewofMonth(month, year, place_name);
        db.execSQL(CREATE_QUERY);

        db.close(); // Closing database connection
    }

    /**
     * Changes only the duration text, for example from MONTHLY to ENDED_<MON>_<year>, after which
     * checkIfItsValidExpenseMonth applies the end. The id is quoted into the text.
     */
    public void updateExpenseRecord(int expenseId, String expense_duration) {
        SQLiteDatabase db = this.getWritableDatabase();
        String UPDATE_QUERY = "UPDATE PLACE_EXPENSE_TABLE " +
                "SET EXPENSE_DURATION_OF_PAYMENT = ? WHERE EXPENSE_ID = '" + expenseId + "' ";
        db.execSQL(UPDATE_QUERY, new Object[]{String.valueOf(expense_duration)});
        db.close(); // Closing database connection
    }

    /**
     * @param expenseString => An individual Takerent amtadded_Removed value
     * @param year          => Month label to set, NA keeps the stored one
     * @return list of expenses parsed from the string
     */
    public List<Note> getExpenseRecordsForEachRoom(String expenseString, String year) {
        // Parses "#~...~..." after dropping its first two characters. ADDED and REMOVED entries
        // need type, amount and remarks, with an optional fourth duration part; a missing duration
        // gives "21". Any other type is a shared expense from getExpensePerRoom and needs all six
        // parts. Unless year is "NA", it replaces each entry's month. Text without # and ~ gives
        // an empty list.
        List<Note> maintenanceRecords = new LinkedList<>();
        if (expenseString.startsWith("#") && expenseString.contains("~")) {
            expenseString = expenseString.substring(2);
            String[] splitExpenseString = expenseString.split("~");
            for (int a = 0; a < splitExpenseString.length; a++) {
                String[] expenseSplit2 = splitExpenseString[a].split("`");
                if (expenseSplit2[0].equals("ADDED") || expenseSplit2[0].equals("REMOVED")) {
                    Note newNote = new Note();
                    newNote.setExpenseTypeCodeString(expenseSplit2[0]); //ADDED or REMOVED
                    newNote.setExpenseAmtSpend(Integer.parseInt(expenseSplit2[1])); //AMOUNT
                    newNote.setExpenseRemarks(expenseSplit2[2]);
                    // Three parts is the add/remove layout that foramtAddRemove builds.
                    if (expenseSplit2.length == 3) //Log Previous
                        newNote.setExpenseFrequencyOfPayment("21");  //LOG SAVE
                    else
                        newNote.setExpenseFrequencyOfPayment(expenseSplit2[3]);
                    if (!year.equals("NA"))
                        newNote.setMonthExpense(year);  //LOG SAVE
                    maintenanceRecords.add(newNote);
                } else {
                    Note newNote = new Note();
                    newNote.setExpenseTypeCodeString(expenseSplit2[0]);
                    newNote.setExpenseAmtSpend(Integer.parseInt(expenseSplit2[1]));
                    newNote.setExpenseRemarks(expenseSplit2[2]);
                    newNote.setExpenseFrequencyOfPayment(expenseSplit2[3]);
                    newNote.setMonthExpense(expenseSplit2[4]);
                    // A non-numeric id or amount throws NumberFormatException; mainteanceRecords
                    // catches it.
                    newNote.setExpenseID(Integer.parseInt(expenseSplit2[5]));
                    if (!year.equals("NA"))
                        newNote.setMonthExpense(year);
                    maintenanceRecords.add(newNote);
                }
            }
        }
        return maintenanceRecords;
    }

    /**
     * Returns fixed release notes in list order. Each entry has a version label, a number, the
     * note lines, a date label and a Major or Minor tag.
     */
    public List<WatsNew> getWatsNew() {
        List<WatsNew> watsNewList = new ArrayList<>();
        String watsnewString = "Partial Rent Is now Possible\n" +//1
                "New UI for \"Rent Bill\"\n" +//2
                "Bug Fixes";
        WatsNew x = new WatsNew("6.0", 60, watsnewString, "3 Sept,21", "Major");
        String watsnewString3 = "Relative Rent Is now Possible\n" +//1
                "New UI for \"Take Rent\"\n" +//2
                "Bug Fixes";
        WatsNew x3 = new WatsNew("5.8", 58, watsnewString3, "3 Apr,21", "Major");
        String watsnewString2 = "New Tenant Management\n" +//1
                "Android 11 Compatible\n" +//2
                "TakeRentAdapterNew UI";
        WatsNew x2 = new WatsNew("5.4", 40, watsnewString2, "2 Mar,21", "Major");
        String watsnewString4 = "BackUp Restore is Fixed\n" +//1
                "New UI for 'Take Rent'\n" +//2
                "Bug Fixes";
        WatsNew x4 = new WatsNew("5.0", 39, watsnewString4, "1 Feb,21", "Minor");
        String watsnewString7 = "TakeRentAdapterNew UI\n" +//1
                "TakeRentAdapterNew Expense Management\n" +//2
                "Per Unit Cost in Decimals\n" +
                "Bug Fixes";
        WatsNew x7 = new WatsNew("4.9", 38, watsnewString7, "3 Jan, 21", "Major");
        watsNewList.add(x);
        watsNewList.add(x3);
        watsNewList.add(x2);
        watsNewList.add(x4);
        watsNewList.add(x7);
        return watsNewList;
    }

    public Pair<Integer, String> getRentAndRentTitle(String placeName, String roomNo, final int month, final int year, String tenantID, String startRentFromDate, int rent, String rentCalculationDetails) {
//        1) At first if no transaction for a tenant is present , it will do 30/day.
//        2) If transaction is present do (month j - month i) * room_rent.

        String[] startRentFromDateArray = startRentFromDate.split("-"); //2021-02-11 => 0=2021,1=02,2=11
        // Works out the rent due for an unsaved month and a label for the period it covers.
        // startRentFromDate must be year-month-day; index 2 is the day. The tenant's latest saved
        // month in this room, if any, decides where the period starts.
        int startDate = Integer.parseInt(startRentFromDateArray[2]);
        String SELECT_QUERY = "SELECT YEAR,MONTH FROM TAKE_RENT_TABLE WHERE TENANT_ID = ? AND PLACE_NAME = ? AND ROOM_NO = ? ORDER BY YEAR DESC ,MONTH DESC LIMIT 1 ";
        SQLiteDatabase db2 = this.getWritableDatabase();
        Cursor cursor2 = db2.rawQuery(SELECT_QUERY, new String[]{String.valueOf(tenantID), String.valueOf(placeName), String.valueOf(roomNo)});

        int rentToBePaid = 0;
        String rentTitle1 = "";
        // month is 1-based and GregorianCalendar's month is 0-based, hence month - 1. lastDate is
        // that month's length, for example 30 for month 4.
        java.util.Calendar aCalendar = new GregorianCalendar(year, month - 1, 1);
        int lastDate = aCalendar.getActualMaximum(java.util.Calendar.DATE);
        Date dateFrom = null, dateTo = null;

        // RELATIVE bills whole months: from the start month when nothing is saved, otherwise from
        // the last saved month. Start Y-02-11, nothing saved, month 4 of Y: getFinalRentAmt(4, Y,
        // rent, Y, 1) = rent * 3, labelled "11 <monthsShort[1]> - 11 <monthsShort[4]>".
        if (rentCalculationDetails.equals("RELATIVE")) {
            //If No transaction
            if (cursor2.getCount() <= 0) {
                cursor2.close();

                rentTitle1 = startDate + " " + GlobalParams.monthsShort[Integer.parseInt(startRentFromDateArray[1]) - 1] + " - " + startDate + " " + GlobalParams.monthsShort[(month % 12)];
                rentToBePaid = getFinalRentAmt(month, year, rent, Integer.parseInt(startRentFromDateArray[0]), Integer.parseInt(startRentFromDateArray[1]) - 1);
            } else if (cursor2.moveToFirst()) {
                int dbyear = cursor2.getInt(cursor2.getColumnIndex("YEAR"));
                int dbmonth = cursor2.getInt(cursor2.getColumnIndex("MONTH"));

                // With a saved row in dbmonth the label starts at monthsShort[dbmonth % 12], the
                // month after that row, so a saved month 12 wraps to index 0.
                rentTitle1 = startDate + " " + GlobalParams.monthsShort[(dbmonth) % 12] + " - " + startDate + " " + GlobalParams.monthsShort[(int) month % 12]; //Jan 11 - Feb 11
                // Counts the months after the saved one: saved 2 of Y and a request for 5 of Y
                // give rent * 3.
                rentToBePaid = getFinalRentAmt(month, year, rent, dbyear, dbmonth);
            }
        } else {
            // Any mode other than RELATIVE, with nothing saved, runs from the start date to the
            // last day of the given month.
            if (cursor2.getCount() <= 0) {
                cursor2.close();
                String dateBegin = startDate + " " + GlobalParams.monthsShort[Integer.parseInt(startRentFromDateArray[1]) - 1];
                String dateEnd = lastDate + " " + GlobalParams.monthsShort[month - 1];
                rentTitle1 = dateBegin + " - " + dateEnd;

                // Every month counts as 30 days for the daily rate: rent 3000 gives 100.0 a day.
                float perDayRent = rent / 30.0f;

                // The English locale is given so that the monthsShort entries parse the same way
                // whatever the device's locale is.
                DateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH);
                try {
                    dateFrom = sdf.parse(dateBegin + " " + startRentFromDateArray[0]);
                    dateTo = sdf.parse(dateEnd + " " + year);
                } catch (ParseException e) {
                    In_Place.toastHelper.toastErrorMsg("Date Error" + e.getMessage());
                    e.printStackTrace();
                }
                // A start on day 1 is billed in whole months: from 1 of month 2 to 30 of month 4
                // is 88 days, rounded to 3 months, so rent * 3. Another start day is billed by the
                // day: from 11 to 28 of month 2 is 18 days, 100.0 * 18 = 1800.
                if (startDate == 1)
                    rentToBePaid = getDifferenceMonths(dateFrom, dateTo) * rent;
                else
                    rentToBePaid = (int) (perDayRent * getDifferenceDays(dateFrom, dateTo));
            } else if (cursor2.moveToFirst()) {
                int dbyear = cursor2.getInt(cursor2.getColumnIndex("YEAR"));
                int dbmonth = cursor2.getInt(cursor2.getColumnIndex("MONTH"));

                // With a saved row, the label runs from day 1 of the month after it to the last
                // day of this month, and the amount counts whole months as in RELATIVE mode.
                rentTitle1 = "1 " + GlobalParams.monthsShort[(dbmonth % 12)] + " - " + lastDate + " " + GlobalParams.monthsShort[month - 1];
                rentToBePaid = getFinalRentAmt(month, year, rent, dbyear, dbmonth);
            }
        }

        db2.close();
        cursor2.close();
        return new Pair<>(rentToBePaid, rentTitle1);
    }

    /**
     * Counts days inclusively: the same date gives 1, and the 11th to the 28th gives 18. TimeUnit
     * truncates any part day.
     */
    public static int getDifferenceDays(Date d1, Date d2) {
        long diff = d2.getTime() - d1.getTime();
        return (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1;
    }

    /**
     * Divides the days between the dates by 30 and rounds: 88 days gives 2.93, rounded to 3; 44
     * days gives 1.47, rounded to 1.
     */
    public static int getDifferenceMonths(Date d1, Date d2) {
        long diff = d2.getTime() - d1.getTime();
        return Math.round(((int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)) / 30f);
    }


    /**
     * Parses "#amt¬type¬date¬remarks¬photo#amt¬...": the leading # is dropped and the rest split
     * on #, giving one Note per payment in stored order. Each payment must have all five ¬ parts
     * and a numeric amount, or it throws.
     */
    public List<Note> getAmtPaidForEachRoom(String takeRentAmtPaid, int totalAmtPaid) {
        List<Note> previouslyPaidTakeRentDetails = new LinkedList<>();
        if (!TextUtils.isEmpty(takeRentAmtPaid) && takeRentAmtPaid.startsWith("#")) {
            String[] splitStringHash = takeRentAmtPaid.substring(1).split("#");
            for (int a = 0; a < splitStringHash.length; a++) {
                Note note = new Note();
                //AMT_PAID¬Type¬Date¬Remarks¬Photo
                String[] splitStringInner = splitStringHash[a].split("\u00ac");
                note.setTotalPaidAmt(Integer.parseInt(splitStringInner[0]));
                note.setDialogTakeRentAmtPaidSpinnerCode(splitStringInner[1]);
                note.setDialogTakeRentAmtPaidDate(splitStringInner[2]);
                note.setDialogTakeRentAmtPaidRemarks(splitStringInner[3]);
                note.setDialogTakeRentAmtPaidPhoto(splitStringInner[4]);
                previouslyPaidTakeRentDetails.add(note);
            }
        }
        return previouslyPaidTakeRentDetails;
    }

    /**
     * Counts months after the start month up to month and multiplies by rent. Same year: month -
     * start. Later year: (12 - start) + month + 12 * (years between). Earlier year: 1. Start 11 of
     * Y-1 and month 2 of Y give (12 - 11) + 2 + 0 = 3.
     */
    private int getFinalRentAmt(int month, int year, int rent, int startRentFromDateYear, int startRentFromDateMonth) {
        int totalMonths = 1;
        if (year == startRentFromDateYear) {
            totalMonths = month - startRentFromDateMonth;
        } else if (year > startRentFromDateYear) {
            totalMonths = (12 - startRentFromDateMonth) + month + 12 * (year - startRentFromDateYear - 1);
        }
        return rent * totalMonths;
    }

    /**
     * Builds ROOM_ALL_TRANSACTION_VIEW, the rent rows of one room of a place, for the Excel export.
     * SQLite takes no parameters inside CREATE VIEW, so it is a table filled from the rows at
     * export time. Its column names are the ones AllRentTransaction's formatter looks for.
     */
    public void createAllRentTransView(String placeName, String roomNo) {
        // Rebuilt on each call, so only the rows of the last exported room remain. placeName and
        // roomNo are bound.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS ROOM_ALL_TRANSACTION_VIEW");
        db.execSQL("CREATE TABLE ROOM_ALL_TRANSACTION_VIEW AS SELECT A.ROOM_NO AS 'ROOM NO', A.ID AS 'BILL NO', " +
                "A.MONTH AS 'MONTH', A.YEAR AS 'YEAR', B.NAME AS 'TENANT', A.ROOM_RENT AS 'RENT', " +
                "A.TOTAL_ELECTRICITY_AMT AS 'ELECTRICITY', A.AMOUNT_ADDED_REMOVED AS 'EXPENSE', A.OLD_BALANCE AS 'PREV BALANCE', " +
                "A.TOTAL_AMOUNT AS 'TOTAL', A.AMOUNT_PAID AS 'AMT PAID', A.BALANCE AS 'BALANCE', " +
                "A.TAKE_RENT_EXTRA AS 'PAID ON', A.TAKE_RENT_EXTRA AS 'PAYMENT MODE', A.TAKE_RENT_TIMESTAMP AS 'Last Updated On' " +
                "FROM TAKE_RENT_TABLE A LEFT JOIN TENANT_TABLE B ON B.TENANT_ID = A.TENANT_ID " +
                "WHERE A.PLACE_NAME = ? AND A.ROOM_NO = ? ORDER BY A.YEAR ASC, A.MONTH ASC", new Object[]{placeName, roomNo});
        db.close(); // Closing database connection
    }

    /**
     * Rent rows with their tenant's name and the room's electricity type. mode -1: the rows of
     * roomNo in placeName; mode -2: the rows of every place from month/year on. order (" DESC" or
     * " ASC") sorts by year and month. Works on the caller's open db and leaves it open.
     */
    public List<Note> getAllRentTransactionRoom(SQLiteDatabase db, String roomNo, String placeName, int mode, String order, int month, int year) {
        // The LEFT JOINs keep rent rows whose tenant or room row no longer exists, with NAME or
        // ELECTRICITY_TYPE null. Each row is converted to the current packed layouts by
        // foramtAddRemove and getNewTakeRentExtra before the Note is built.
        String select = "SELECT A.*, B.NAME, C.ELECTRICITY_TYPE FROM TAKE_RENT_TABLE A LEFT JOIN TENANT_TABLE B ON B.TENANT_ID = A.TENANT_ID " +
                "LEFT JOIN ROOM_TABLE C ON C.ROOM_NO = A.ROOM_NO AND C.PLACE_NAME = A.PLACE_NAME ";
        // order is appended as raw SQL after each column, so it needs its leading space, as in "
        // DESC".
        String sortOrder = " ORDER BY A.YEAR" + order + ", A.MONTH" + order + ", A.ROOM_NO ASC";
        Cursor cursor;
        // Any mode other than -1 runs the all-places query. From 4 of Y, it returns every row of
        // later years plus months 4 to 12 of Y.
        if (mode == -1)
            cursor = db.rawQuery(select + "WHERE A.ROOM_NO = ? AND A.PLACE_NAME = ?" + sortOrder, new String[]{roomNo, placeName});
        else
            cursor = db.rawQuery(select + "WHERE A.YEAR > ? OR (A.YEAR = ? AND A.MONTH >= ?)" + sortOrder,
                    new String[]{String.valueOf(year), String.valueOf(year), String.valueOf(month)});
        List<Note> transactions = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String amountAddedRemoved = foramtAddRemove(cursor.getString(cursor.getColumnIndex("AMOUNT_ADDED_REMOVED")));
                String takeRentExtra = getNewTakeRentExtra(cursor);
                Note note = new Note(cursor.getInt(cursor.getColumnIndex("BILL_NO")), cursor.getInt(cursor.getColumnIndex("BALANCE")), cursor.getInt(cursor.getColumnIndex("OLD_BALANCE")), cursor.getInt(cursor.getColumnIndex("NEW_READING")), cursor.getInt(cursor.getColumnIndex("OLD_READING")), cursor.getInt(cursor.getColumnIndex("TOTAL_AMOUNT")), cursor.getInt(cursor.getColumnIndex("TOTAL_ELECTRICITY_AMT")), cursor.getInt(cursor.getColumnIndex("AMOUNT_PAID")), cursor.getInt(cursor.getColumnIndex("ROOM_RENT")), cursor.getString(cursor.getColumnIndex("TAKE_RENT_TIMESTAMP")), takeRentExtra, cursor.getString(cursor.getColumnIndex("TAKE_RENT_NO_OF_MONTHS")), cursor.getInt(cursor.getColumnIndex("TENANT_ID")), amountAddedRemoved, getExpensePerRoomIncludingADD_REMOVEAmt(amountAddedRemoved), cursor.getFloat(cursor.getColumnIndex("PER_UNIT_COST_OF_SINGLE_ROOM")));
                note.setRoom_no(cursor.getString(cursor.getColumnIndex("ROOM_NO")));
                note.setPlace_name(cursor.getString(cursor.getColumnIndex("PLACE_NAME")));
                note.setMonth(cursor.getInt(cursor.getColumnIndex("MONTH")));
                note.setYear(cursor.getInt(cursor.getColumnIndex("YEAR")));
                note.setElectricityType(cursor.getString(cursor.getColumnIndex("ELECTRICITY_TYPE")));
                // NAME is null when the tenant row is missing; the name fields then stay unset.
                String name = cursor.getString(cursor.getColumnIndex("NAME"));
                if (name != null)
                    setTenantNameTitleProfession(name, note);
                // The date of the latest payment of the month, "" when nothing was paid.
                List<Note> payments = getAmtPaidForEachRoom(takeRentExtra, 0);
                note.setDialogTakeRentAmtPaidDate(payments.isEmpty() ? "" : payments.get(payments.size() - 1).getDialogTakeRentAmtPaidDate());
                transactions.add(note);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return transactions;
    }
}
