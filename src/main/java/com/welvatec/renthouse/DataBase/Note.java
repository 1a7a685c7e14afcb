/*
 * Defines the SQLite schema of a rental-management app as string constants (database names and
 * versions, table and column names, CREATE statements, log action codes) and also serves as a
 * mutable record that carries one place, room, tenant, rent, bill, utility, expense, maintenance
 * or log row between layers. Each overloaded constructor fills only one record kind's fields. The
 * other fields keep Java defaults or their declared initial values, and setters complete the
 * object afterwards. The two static view builders escape the place name with escapeSql, then
 * splice it with month and year numbers into a CREATE VIEW for MONTHLY_RENT_VIEW that joins
 * TAKE_RENT_TABLE to TENANT_TABLE on TENANT_ID.
 */
package com.welvatec.renthouse.DataBase;

import android.util.Log;
import android.util.Pair;

/**
 * Constants and the static builders need no instance. An instance is built either through one
 * record-specific constructor or through the empty one followed by setters, and nothing checks
 * that the fields a caller reads were ever set.
 */
public class Note {

    //database version
    public static final int MAIN_DATABASE_VERSION = 9;
    public static final int LOG_DATABASE_VERSION = 3;

    /**
     * Row ids for an expense and a utility record. No constructor assigns either one, so both read
     * 0 until setExpenseID or setUtilityID is called.
     */
    private int expenseID;
    private int UtilityID;

    //database name
    public static final String DATABASE_NAME = "rent_db";
    public static final String LOG_DATABASE = "log_db";
    public static final String VALUES_TABLE = "VALUES_TABLE";

    public static final String DATABASE_IMPORT_NAME = "import_rent";
    public static final String TABLE_NAME_ROOM_RENT = "rentTable";
    public static final String EXTRA = "EXTRA";

    //  PLACE TABLE's colounm
    public static final String PLACE_TABLE = "PLACE_TABLE";
    /**
     * PLACE_NAME is the PLACE_TABLE primary key and also a plain TEXT column in the expense, bill,
     * room, tenant, rent, log and utility tables. No FOREIGN KEY clause ties these together, so
     * the name text itself is the only link from those rows back to a place.
     */
    public static final String PLACE_NAME = "PLACE_NAME";
    public static final String PLACE_ADDRESS = "PLACE_ADDRESS";
    public static final String PLACE_OWNER = "PLACE_OWNER";
    public static final String PLACE_MOBILE_NO = "PLACE_MOBILE_NO";
    public static final String PLACE_EMAIL_ID = "PLACE_EMAIL_ID";
    public static final String PLACE_WEBSITE = "PLACE_WEBSITE";
    public static final String PLACE_PAYMENT_BANK_DETAILS = "PLACE_PAYMENT_BANK_DETAILS";
    public static final String PLACE_PAYMENT_PAYTM_DETAILS = "PLACE_PAYMENT_PAYTM_DETAILS";
    public static final String PLACE_PAYMENT_UPI_DETAILS = "PLACE_PAYMENT_UPI_DETAILS";
    public static final String PLACE_PAYMENT_QRCODE_DETAILS = "PLACE_PAYMENT_QRCODE_DETAILS";
    /**
     * Place-wide per-unit electricity cost, stored as INTEGER in PLACE_TABLE and held in the int
     * field perUnitCost. The per-room rate is the separate PER_UNIT_COST_OF_SINGLE_ROOM, held as a
     * float in perUnitCostOfRoom.
     */
    public static final String PER_UNIT_COST = "PER_UNIT_COST";
    public static final String PLACE_NO_OF_ROOMS = "PLACE_NO_OF_ROOMS";
    public static final String PLACE_EXTRA = "PLACE_EXTRA";
    /**
     * PLACE_LOGO is an INTEGER column and travels in the int field placeLogo, so a logo is kept as
     * a number rather than as a file path.
     */
    public static final String PLACE_LOGO = "PLACE_LOGO";
    public static final String PLACE_METER_DATA = "PLACE_METER_DATA";
    public static final String PLACE_TIMESTAMP = "PLACE_TIMESTAMP";// created date  time
    public static final String PLACE_DOC_TEMPLATE = "PLACE_DOC_TEMPLATE";
    public static final String PLACE_DIGITAL_SIGNATURE = "PLACE_DIGITAL_SIGNATURE";
    public static final String RENT_REMINDER = "RENT_REMINDER";

    // VALUES_TABLE colounm
    public static final String VALUE_TIMESTAMP= "VALUE_TIMESTAMP";

    // Extra Table
    public static final String EXTRA_TABLE = "EXTRA_TABLE";
    /**
     * EXTRA_TABLE has two text slots, an integer slot and a timestamp. It is the only table built
     * in this class without a PLACE_NAME column.
     */
    public static final String EXTRA_TABLE_ID = "EXTRA_TABLE_ID";
    public static final String EXTRA_TABLE_STRING= "EXTRA_TABLE_STRING";
    public static final String EXTRA_TABLE_STRING_TWO= "EXTRA_TABLE_STRING_TWO";
    public static final String EXTRA_TABLE_INT= "EXTRA_TABLE_INT";
    public static final String EXTRA_TABLE_TIMESTAMP= "EXTRA_TABLE_TIMESTAMP";

    // UTILITY TABLE COLOUNM
    public static final String UTILITY_TABLE = "UTILITY_TABLE";
    /**
     * UTILITY_TABLE columns hold a meter number, a month and a year, old and new readings, remarks
     * and an extra text. The Utility* fields and the six-argument utility constructor carry the
     * matching values.
     */
    public static final String UTILITY_ID= "UTILITY_ID";
    public static final String UTILITY_METER_NO= "UTILITY_METER_NO";
    public static final String UTILITY_TIMESTAMP= "UTILITY_TIMESTAMP";
    public static final String UTILITY_REMARKS= "UTILITY_REMARKS";
    public static final String UTILITY_OLD_READING= "UTILITY_OLD_READING";
    public static final String UTILITY_NEW_READING= "UTILITY_NEW_READING";
    public static final String UTILITY_DATE_MONTH= "UTILITY_DATE_MONTH";
    public static final String UTILITY_DATE_YEAR= "UTILITY_DATE_YEAR";
    public static final String UTILITY_EXTRA = "UTILITY_EXTRA";

    // ELECTRIC BILL TABLE COLOUNM
    public static final String BILL_TABLE = "BILL_TABLE";
    /**
     * BILL_TABLE columns let one bill row cover a month range through BILL_NO_OF_MONTHS,
     * BILL_STARTING_MONTH and BILL_ENDING_MONTH within BILL_YEAR. The bill constructor and the
     * *BILL fields mirror them.
     */
    public static final String BILL_ID = "BILL_ID";
    public static final String BILL_OLD_UNIT = "BILL_OLD_UNIT";
    public static final String BILL_NEW_UNIT = "BILL_NEW_UNIT";
    /**
     * Created with DEFAULT 0, so an insert that omits this column stores 0 carried-over units
     * instead of NULL.
     */
    public static final String BILL_UNITS_TRANSFERRED_TO_NEXT_BILL = "BILL_UNITS_TRANSFERRED_TO_NEXT_BILL";
    public static final String BILL_TIMESTAMP= "BILL_TIMESTAMP";
    public static final String BILL_NO_OF_MONTHS= "BILL_NO_OF_MONTHS";
    public static final String BILL_STARTING_MONTH= "BILL_STARTING_MONTH";
    public static final String BILL_ENDING_MONTH= "BILL_ENDING_MONTH";
    public static final String BILL_YEAR= "BILL_YEAR";
    public static final String BILL_PIC_LOC= "BILL_PIC_LOC";
    public static final String BILL_AMOUNT= "BILL_AMOUNT";
    public static final String BILL_AMOUNT_PAID= "BILL_AMOUNT_PAID";
    public static final String BILL_REMARKS= "BILL_REMARKS";
    public static final String BILL_EXTRA_INT = "BILL_EXTRA_INT";
    public static final String BILL_EXTRA_STRING = "BILL_EXTRA_STRING";


    // ROOM TABLE's colounm
    public static final String ROOM_TABLE = "ROOM_TABLE";
    /**
     * ROOM_ID is the autoincrement key of ROOM_TABLE. The record's roomID field is filled only
     * through setRoomID.
     */
    public static final String ROOM_ID= "ROOM_ID";
    public static final String ROOM_NO= "ROOM_NO";
    public static final String ROOM_TYPE= "ROOM_TYPE";
    public static final String ROOM_RENT= "ROOM_RENT";
    public static final String PER_UNIT_COST_OF_SINGLE_ROOM = "PER_UNIT_COST_OF_SINGLE_ROOM";// Per unit cost of room
    public static final String ROOM_TIMESTAMP = "ROOM_TIMESTAMP";
    public static final String ROOM_EXTRA = "ROOM_EXTRA";
    public static final String ROOM_EXTRA_TWO = "ROOM_EXTRA_TWO";
    /**
     * ROOM_TENANT_MODE defaults to 'SINGLE' in the table, and that default applies only to inserts
     * that omit the column. The Java field roomTenantMode starts null and only setRoomTenantMode
     * fills it.
     */
    public static final String ROOM_TENANT_MODE = "ROOM_TENANT_MODE";

    /**
     * READING, COLOR_PALETTE and RENT_CALCULATION_MODE are ROOM_TABLE columns. READING is an
     * INTEGER meter value and the other two are TEXT.
     */
    public static final String READING = "READING";
    public static final String COLOR_PALETTE = "COLOR_PALETTE";
    public static final String RENT_CALCULATION_MODE = "RENT_CALCULATION_MODE";

    // ROOM colounm related to electricity
    public static final String ELECTRICITY_TYPE = "ELECTRICITY_TYPE";
    public static final String ELECTRICITY_PAYMENT_MODE = "ELECTRICITY_PAYMENT_MODE";
    public static final String ELECTRICITY_METER_NUM = "ELECTRICITY_METER_NUM";

    // TENANT TABLE's colounm
    public static final String TENANT_TABLE= "TENANT_TABLE";
    /**
     * TENANT_ID is the autoincrement key of TENANT_TABLE and a plain INTEGER in ROOM_TABLE and
     * TAKE_RENT_TABLE. Both view builders join rent rows to tenants through USING(TENANT_ID), so a
     * rent row whose TENANT_ID has no tenant row is left out of the view.
     */
    public static final String TENANT_ID= "TENANT_ID";
    public static final String TENANT_LIST= "TENANT_LIST";
    public static final String NAME= "NAME";
    public static final String ADDRESS = "ADDRESS";
    public static final String ADVANCE = "ADVANCE";
    public static final String MOBILE_NO= "MOBILE_NO";
    public static final String TENANT_TIMESTAMP= "TENANT_TIMESTAMP";
    public static final String TENANT_EXTRA= "TENANT_EXTRA";
    public static final String NO_OF_PEOPLE = "NO_OF_PEOPLE";
    public static final String PROFILE_PIC_LOC= "PROFILE_PIC_LOC";
    /**
     * Names for an ID proof picture path, caption and timestamp. The fields idProffPicLoc,
     * idProffPicCaption and idProffPicTimeStamp carry the matching values, and the three-String
     * constructor fills all three.
     */
    public static final String ID_PROFF_PIC_LOC= "ID_PROFF_PIC_LOC";
    public static final String ID_PROFF_PIC_CAPTION= "ID_PROFF_PIC_CAPTION";
    public static final String ID_PROFF_PIC_TIMESTAMP = "ID_PROFF_PIC_TIMESTAMP";
    public static final String TENANT_EXTRA_SERVICE = "TENANT_EXTRA_SERVICE";
    public static final String REMARKS_ROOM = "REMARKS_ROOM";
    public static final String TENANT_EMAIL_ID = "TENANT_EMAIL_ID";

    //TENANT ADDITIONAL COLOUMN
    public static final String MOVE_IN_DATE = "MOVE_IN_DATE";
    public static final String MOVE_OUT_DATE = "MOVE_OUT_DATE";
    public static final String DEPOSIT_PAID_DATE = "DEPOSIT_PAID_DATE";
    public static final String START_RENT_FROM_DATE = "START_RENT_FROM_DATE";
    public static final String LEASE_START_DATE = "LEASE_START_DATE";
    public static final String LEASE_END_DATE = "LEASE_END_DATE";
    public static final String LEASE_DETAILS = "LEASE_DETAILS";
    public static final String WORK_ADDRESS = "WORK_ADDRESS";
    public static final String EMERGENCY_CONTACT_PERSON = "EMERGENCY_CONTACT_PERSON";
    public static final String EMERGENCY_CONTACT_NO = "EMERGENCY_CONTACT_NO";

    // TAKE RENT TABLE's colounm
    public static final String TAKE_RENT_TABLE= "TAKE_RENT_TABLE";
    public static final String TAKE_RENT_EXTRA= "TAKE_RENT_EXTRA";
    /**
     * ID is the autoincrement key of TAKE_RENT_TABLE and BILL_NO is a plain INTEGER with no
     * uniqueness rule. createTakeRentViewofMonth shows ID as 'E-Bill ID', while createTakeRentView
     * shows BILL_NO in that position.
     */
    public static final String ID= "ID";
    public static final String BILL_NO = "BILL_NO";
    public static final String OLD_READING= "OLD_READING";
    public static final String NEW_READING= "NEW_READING";
    public static final String OLD_BALANCE= "OLD_BALANCE";
    public static final String NEW_BALANCE= "NEW_BALANCE";
    public static final String MONTH= "MONTH";
    public static final String YEAR= "YEAR";
    public static final String TOTAL_AMOUNT= "TOTAL_AMOUNT";
    public static final String AMOUNT_PAID= "AMOUNT_PAID";
    /**
     * AMOUNT_ADDED_REMOVED is a TEXT column, unlike the INTEGER amounts around it. The matching
     * field is takeRentAmtAddedRemovedENCString, which this class passes along without parsing.
     */
    public static final String AMOUNT_ADDED_REMOVED = "AMOUNT_ADDED_REMOVED";
    public static final String TOTAL_ELECTRICITY_AMT = "TOTAL_ELECTRICITY_AMT";
    public static final String REMARKS= "REMARKS";
    public static final String BALANCE= "BALANCE";
    public static final String TAKE_RENT_TIMESTAMP= "TAKE_RENT_TIMESTAMP";
    /**
     * Declared CHAR(20) with DEFAULT '1 Month'. SQLite treats CHAR as TEXT affinity and does not
     * enforce the length, so longer text is stored whole.
     */
    public static final String TAKE_RENT_NO_OF_MONTHS= "TAKE_RENT_NO_OF_MONTHS";

    // EXPENSE TABLE's colounm
    public static final String PLACE_EXPENSE_TABLE = "PLACE_EXPENSE_TABLE";
    public static final String EXPENSE_ID = "EXPENSE_ID";
    public static final String EXPENSE_TIMESTAMP = "EXPENSE_TIMESTAMP";
    public static final String EXPENSE_DATE = "EXPENSE_DATE";
    public static final String EXPENSE_DURATION_OF_PAYMENT = "EXPENSE_DURATION_OF_PAYMENT";
    public static final String EXPENSE_MONTH = "EXPENSE_MONTH";
    public static final String EXPENSE_REMARKS = "EXPENSE_REMARKS";
    public static final String EXPENSE_PIC_LOC= "EXPENSE_PIC_LOC";
    public static final String EXPENSE_AMT_SPEND = "EXPENSE_AMT_SPEND";
    public static final String EXPENSE_TYPE = "EXPENSE_TYPE";
    public static final String EXPENSE_EXTRA = "EXPENSE_EXTRA";
    /**
     * EXPENSE_DISTRIBUTE_ROOMS is a TEXT column. Its value travels in expenseWantToDistribute,
     * which the expense constructor fills from its distibuteRoomList argument.
     */
    public static final String EXPENSE_DISTRIBUTE_ROOMS = "EXPENSE_DISTRIBUTE_ROOMS";
    public static final String EXPENSE_AUTO_PAYMENT = "EXPENSE_AUTO_PAYMENT";
    public static final String EXPENSE_ONE_TIME_DATE = "EXPENSE_ONE_TIME_DATE";
    public static final String EXPENSE_AUTO_PAYMENT_START_MONTH = "EXPENSE_AUTO_PAYMENT_START_MONTH";
    public static final String EXPENSE_AUTO_PAYMENT_START_YEAR = "EXPENSE_AUTO_PAYMENT_START_YEAR";
    public static final String EXPENSE_AUTO_PAYMENT_END_MONTH = "EXPENSE_AUTO_PAYMENT_END_MONTH";
    public static final String EXPENSE_AUTO_PAYMENT_END_YEAR = "EXPENSE_AUTO_PAYMENT_END_YEAR";

    /**
     * Maintenance names. The maintenance fields and the nine-argument maintenance constructor
     * carry the matching values.
     */
    public static final String MAINTENANCE_ID= "MAINTENANCE_ID";
    public static final String MAINTENANCE_PAID_BY= "MAINTENANCE_PAID_BY";
    public static final String MAINTENANCE_TIMESTAMP= "MAINTENANCE_TIMESTAMP";
    public static final String MAINTENANCE_DATE= "MAINTENANCE_DATE";
    public static final String MAINTENANCE_REMARKS= "MAINTENANCE_REMARKS";
    public static final String MAINTENANCE_PIC_LOC= "MAINTENANCE_PIC_LOC";
    public static final String MAINTENANCE_AMT_SPEND = "MAINTENANCE_AMT_SPEND";
    public static final String MAINTENANCE_EXTRA = "MAINTENANCE_EXTRA";
    public static final String MAINTENANCE_TYPE = "MAINTENANCE_TYPE";

    public static final String BALANCE_TABLE = "BALANCE_TABLE";

    // Log View Table Columns
    public static final String LOG_TABLE = "LOG_TABLE";
    public static final String LOG_ID= "LOG_ID";
    public static final String LOG_MESSAGE= "LOG_MESSAGE";
    public static final String LOG_ACTION= "LOG_ACTION";
    public static final String LOG_PRIORITY= "LOG_PRIORITY";
    public static final String LOG_TIMESTAMP= "LOG_TIMESTAMP";

    /**
     * EXPENSE_AMT_SPEND is INTEGER, matching the int field expenseAmtSpend, so amounts are whole
     * units. PLACE_NAME is NOT NULL, so an expense insert without a place fails, and
     * EXPENSE_TIMESTAMP is filled with the device's local time when an insert omits it.
     */
    public static final String CREATE_TABLE_PLACE_EXPENSE_TABLE = "create table PLACE_EXPENSE_TABLE (" +
            EXPENSE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            PLACE_NAME + " TEXT NOT NULL, " +
            EXPENSE_TIMESTAMP + " DATETIME DEFAULT (datetime('now','localtime'))," +
            EXPENSE_TYPE + " TEXT, " +
            EXPENSE_REMARKS + " TEXT, " +
            EXPENSE_PIC_LOC + " TEXT, " +
            EXPENSE_DURATION_OF_PAYMENT + " TEXT, " +
            EXPENSE_AMT_SPEND + " INTEGER, " +
            EXPENSE_MONTH + " TEXT, " +
            EXPENSE_DISTRIBUTE_ROOMS + " TEXT, " +
            EXPENSE_EXTRA + " TEXT" +
            " )";

    /**
     * Every reading and amount here is INTEGER, matching the int bill fields. BILL_TIMESTAMP falls
     * back to datetime('now','localtime'), which SQLite writes as text in the form YYYY-MM-DD
     * HH:MM:SS.
     */
    public static final String CREATE_ELECTRIC_BILL_TABLE = "create table BILL_TABLE (" +
            BILL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            PLACE_NAME + " TEXT NOT NULL, " +
            BILL_OLD_UNIT + " INTEGER, " +
            BILL_NEW_UNIT + " INTEGER," +
            BILL_TIMESTAMP + " DATETIME DEFAULT (datetime('now','localtime'))," +
            BILL_NO_OF_MONTHS + " INTEGER, " +
            BILL_STARTING_MONTH + " INTEGER," +
            BILL_ENDING_MONTH + " INTEGER," +
            BILL_YEAR + " INTEGER, " +
            BILL_PIC_LOC + " TEXT, " +
            BILL_AMOUNT + " INTEGER, " +
            BILL_AMOUNT_PAID + " INTEGER, "+
            BILL_UNITS_TRANSFERRED_TO_NEXT_BILL + " INTEGER DEFAULT 0," +
            BILL_REMARKS + " TEXT, " +
            BILL_EXTRA_INT + " INTEGER, " +
            BILL_EXTRA_STRING + " TEXT"+

            ")";
    /**
     * UNIQUE(ROOM_NO, PLACE_NAME) lets the same room number exist in two places but not twice in
     * one place. A second insert of the same pair fails with a constraint error under SQLite's
     * default ABORT handling unless the statement requests another conflict policy.
     * PER_UNIT_COST_OF_SINGLE_ROOM is INTEGER while the Java side is a float. With INTEGER
     * affinity, 8.0 is stored as 8 and 7.5 stays a REAL.
     */
    public static final String CREATE_TABLE_ROOM_TABLE = "create table ROOM_TABLE (" +
            ROOM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            ROOM_NO + " TEXT NOT NULL," +
            ROOM_TYPE + " TEXT," +
            ROOM_RENT + " INTEGER," +
            ROOM_TIMESTAMP + " DATETIME DEFAULT (datetime('now','localtime')), " +
            PLACE_NAME + " TEXT NOT NULL, " +
            COLOR_PALETTE + " TEXT,"+
            READING + " INTEGER, " +
            ELECTRICITY_TYPE + " TEXT," +
            ELECTRICITY_PAYMENT_MODE + " TEXT, " +
            ELECTRICITY_METER_NUM + " TEXT, " +
            PER_UNIT_COST_OF_SINGLE_ROOM + " INTEGER, " +
            ROOM_EXTRA + " TEXT," +
            TENANT_ID + " INTEGER, " +
            TENANT_LIST + " TEXT," +
            ROOM_TENANT_MODE + " TEXT DEFAULT 'SINGLE'," +
            RENT_CALCULATION_MODE + " TEXT, " +

            "UNIQUE (" + ROOM_NO + "," + PLACE_NAME + ")" +
            ")";
    /**
     * Only TENANT_ID is unique here; no rule covers ROOM_NO and PLACE_NAME, so several tenant rows
     * may share one room of one place. NAME, ROOM_NO and PLACE_NAME are NOT NULL, so an insert
     * missing any of them fails.
     */
    public static final String CREATE_TABLE_TENANT_TABLE = "create table TENANT_TABLE (" +
            TENANT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            ROOM_NO + " TEXT NOT NULL," +
            PLACE_NAME + " TEXT NOT NULL, " +
            TENANT_TIMESTAMP + " DATETIME DEFAULT (datetime('now','localtime'))," +
            BALANCE +" INTEGER, " +
            NAME + " TEXT NOT NULL, " +
            ADDRESS + " TEXT, " +
            ADVANCE + " INTEGER, " +
            MOBILE_NO + " TEXT, " +
            TENANT_EXTRA + " TEXT, " +
            NO_OF_PEOPLE + " INTEGER, " +
            PROFILE_PIC_LOC + " TEXT, " +
            ID_PROFF_PIC_LOC + " TEXT, " +
            TENANT_EXTRA_SERVICE + " TEXT," +
            REMARKS_ROOM + " TEXT," +
            MOVE_IN_DATE + " TEXT," +
            MOVE_OUT_DATE + " TEXT," +
            DEPOSIT_PAID_DATE + " DATE," +
            START_RENT_FROM_DATE + " DATE," +
            LEASE_START_DATE + " DATE," +
            LEASE_END_DATE + " DATE," +
            LEASE_DETAILS + " TEXT," +
            WORK_ADDRESS + " TEXT," +
            EMERGENCY_CONTACT_PERSON + " TEXT," +
            EMERGENCY_CONTACT_NO + " TEXT, " +
            TENANT_EMAIL_ID + " TEXT " +

            ")";

    /**
     * PLACE_NAME is the primary key, so each place name can appear only once. Other tables hold
     * that name as plain text, so renaming a place changes the key those rows match on.
     */
    public static final String CREATE_TABLE_PLACE_TABLE = "CREATE TABLE PLACE_TABLE (" +
            PLACE_NAME + " TEXT PRIMARY KEY ," +
            PLACE_ADDRESS + " TEXT," +
            PLACE_OWNER + " TEXT," +
            PLACE_MOBILE_NO + " TEXT, " +
            PLACE_EMAIL_ID + " TEXT, " +
            PLACE_WEBSITE + " TEXT, " +
            PLACE_PAYMENT_BANK_DETAILS + " TEXT, " +
            PLACE_PAYMENT_PAYTM_DETAILS + " TEXT," +
            PLACE_PAYMENT_UPI_DETAILS + " TEXT," +
            PLACE_PAYMENT_QRCODE_DETAILS + " TEXT,"+
            PER_UNIT_COST + " INTEGER,"+
            PLACE_EXTRA + " TEXT,"+
            PLACE_LOGO + " INTEGER, "+
            PLACE_METER_DATA + " TEXT,"+
            PLACE_DOC_TEMPLATE + " TEXT,"+
            PLACE_DIGITAL_SIGNATURE + " TEXT,"+
            RENT_REMINDER + " TEXT," +

            PLACE_TIMESTAMP + " DATETIME DEFAULT (datetime('now','localtime')) " +
            ")";

    /**
     * The five-column UNIQUE clause allows one rent row per tenant, room, place, month and year.
     * For example, with tenant 7 in room 101, a second row for MONTH 3 of the same YEAR is
     * rejected, while MONTH 4 or another room is accepted. SQLite treats NULLs as distinct in
     * UNIQUE, and PLACE_NAME is nullable here, so rows with a NULL in any of the five columns are
     * not blocked.
     */
    public static final String CREATE_TABLE_TAKE_RENT_TABLE = "CREATE TABLE TAKE_RENT_TABLE (" +
            ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            BILL_NO + " INTEGER," +
            ROOM_NO + " TEXT," +
            TAKE_RENT_NO_OF_MONTHS + " CHAR(20) DEFAULT '1 Month', " +
            ROOM_RENT + " INTEGER," +
            OLD_READING + " INTEGER," +
            NEW_READING + " INTEGER," +
            PER_UNIT_COST_OF_SINGLE_ROOM + " INTEGER," +
            TOTAL_ELECTRICITY_AMT + " INTEGER," +
            OLD_BALANCE + " INTEGER," +
            AMOUNT_ADDED_REMOVED + " TEXT," +
            TOTAL_AMOUNT + " INTEGER," +
            AMOUNT_PAID + " INTEGER," +
            BALANCE + " INTEGER," +
            TAKE_RENT_TIMESTAMP + " DATETIME DEFAULT (datetime('now','localtime'))," +
            PLACE_NAME + " TEXT, " +
            MONTH + " INTEGER, " +
            YEAR + " INTEGER, " +
            TENANT_ID + " INTEGER, " +
            TAKE_RENT_EXTRA + " TEXT, " +

            "UNIQUE(" + TENANT_ID + "," + ROOM_NO + "," + PLACE_NAME +"," + MONTH + "," + YEAR+ ")" +

            ") ";

    /**
     * Generic table with an autoincrement id, two TEXT slots, one INTEGER slot and a local-time
     * timestamp default. No column here is NOT NULL.
     */
    public static final String CREATE_EXTRA_TABLE = "create table EXTRA_TABLE (" +
            EXTRA_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            EXTRA_TABLE_STRING + " TEXT ," +
            EXTRA_TABLE_STRING_TWO + " TEXT ," +
            EXTRA_TABLE_INT + " INTEGER, " +
            EXTRA_TABLE_TIMESTAMP + " DATETIME DEFAULT (datetime('now','localtime'))" +
            ")";

    /**
     * Only LOG_MESSAGE is NOT NULL. An entry can therefore omit the place, room, action or
     * priority, and LOG_TIMESTAMP fills itself when omitted.
     */
    public static final String CREATE_TABLE_LOG_TABLE = "create table LOG_TABLE (" +
            LOG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            LOG_MESSAGE + " TEXT NOT NULL," +
            PLACE_NAME + " TEXT,"+
            ROOM_NO + " TEXT,"+
            LOG_ACTION + " TEXT," +
            LOG_PRIORITY + " INTEGER, " +
            LOG_TIMESTAMP + " DATETIME DEFAULT (datetime('now','localtime'))" +
            ")";

    /**
     * Unlike the expense, bill, room and tenant tables, PLACE_NAME here is nullable, so a utility
     * reading can be stored without a place.
     */
    public static final String CREATE_TABLE_UTILITY_TABLE = "CREATE TABLE UTILITY_TABLE (" +
            UTILITY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            PLACE_NAME + " TEXT," +
            UTILITY_TIMESTAMP + " DATETIME DEFAULT (datetime('now','localtime'))," +
            UTILITY_METER_NO + " TEXT," +
            UTILITY_DATE_MONTH + " INTEGER, " +
            UTILITY_DATE_YEAR + " INTEGER," +
            UTILITY_REMARKS + " TEXT," +
            UTILITY_EXTRA + " TEXT," +
            UTILITY_OLD_READING + " INTEGER," +
            UTILITY_NEW_READING + " INTEGER " +

            ")";

     /**
      * Creates the view rentview as a plain projection of fourteen TAKE_RENT_TABLE columns, with
      * no join, filter or ordering. The view name matches the rentview constant declared below.
      */
     public static final String CREATE_VIEW_JOIN = "CREATE VIEW rentview AS " +  "SELECT " +
            "A.BILL_NO,"+
            "A.PLACE_NAME,"+
            "A.TOTAL_ELECTRICITY_AMT,"+
            "A.TOTAL_AMOUNT,"+
            "A.OLD_READING ,"+
            "A.NEW_READING, "+
            "A.PER_UNIT_COST_OF_SINGLE_ROOM, "+
            "A.BALANCE, "+
            "A.OLD_BALANCE , "+
            "A.ROOM_NO , "+
            "A.MONTH, "+
            "A.AMOUNT_PAID, "+
            "A.YEAR, "+
            "A.ROOM_RENT "+
            "FROM TAKE_RENT_TABLE A ";


    // Views
    public static final String MONTHLY_RENT_VIEW = "MONTHLY_RENT_VIEW";
    /**
     * Same text as the view name inside CREATE_VIEW_JOIN, so a query can refer to that view
     * through this constant.
     */
    public static final String rentview = "rentview";


    //Log actions
    public static final String LOG_ADD_UTILITY = "LOG_ADD_UTILITY";
    public static final String LOG_ADD_BILL = "LOG_ADD_BILL";

    public static final String LOG_ADD_PLACE = "LOG_ADD_PLACE";
    public static final String LOG_DELETE_PLACE = "LOG_DELETE_PLACE";
    public static final String LOG_UPDATE_PLACE = "LOG_UPDATE_PLACE";

    public static final String LOG_ADD_EXPENSE = "LOG_ADD_EXPENSE";
    public static final String LOG_DELETE_EXPENSE = "LOG_DELETE_EXPENSE";

    public static final String LOG_ADD_MAINTENANCE_ROOM = "LOG_ADD_MAINTENANCE_ROOM";

    public static final String LOG_ADD_ROOM = "LOG_ADD_ROOM";
    public static final String LOG_DELETE_ROOM = "LOG_DELETE_ROOM";

    public static final String LOG_ADD_TENANT = "LOG_ADD_TENANT";
    public static final String LOG_DELETE_TENANT = "LOG_DELETE_TENANT";
    public static final String LOG_UPDATE_ROOM_TENANT = "LOG_UPDATE_ROOM_TENANT";

    public static final String LOG_TAKE_RENT = "LOG_TAKE_RENT";
    public static final String LOG_DELETE_RENT_DETAILS = "LOG_DELETE_RENT_DETAILS";
    public static final String LOG_TAKE_RENT_UPDATE = "LOG_TAKE_RENT_UPDATE";


    //EXTRA VARIABLE
    private String value_name; // for storing names of values temp
    private String value_present; // for storing values temp
    /**
     * Timestamp texts for different record kinds. No constructor sets currentDateExpense,
     * placeTimeStamp, timestamp, timeStampBILL or tenantTimestamp, so each stays null until its
     * own setter runs.
     */
    private String currentDateExpense,placeTimeStamp;
    private String timestamp;
    private String timeStampBILL;
    private String takeRentTransactionTimeStamp;
    private String tenantTimestamp;
    /**
     * One field per LOG_TABLE column except LOG_ID. Only their setters assign them, so a log
     * record is built with the empty constructor and then filled.
     */
    private String logMsg, logAction, logTimeStamp, logPlaceName, logRoomNo;
    private int logPriority;

    /*
        Dialogs getValue Variable
     */
    private String dialogTakeRentAmtPaidSpinnerCode = "1";
    /**
     * The photo starts as a single space rather than null, so reading it before a photo is chosen
     * never yields null. Date and remarks start null.
     */
    private String dialogTakeRentAmtPaidDate, dialogTakeRentAmtPaidPhoto = " ", dialogTakeRentAmtPaidRemarks;
    /**
     * Carried as opaque text by the rent-row constructor and its setter. Nothing in this class
     * reads or changes its content.
     */
    private String takeRentAmtAddedRemovedENCString;

    private String placeExtra, expenseWantToDistribute;

    /**
     * prevBalance, currBalance and newBalance are three separate balances. The rent-row
     * constructor sets the first two, and newBalance is filled only through setNewBalance.
     */
    private int prevBalance;

    /**
     * paidAmt starts at -1 instead of Java's default 0. A record that never runs the rent-row
     * constructor or setTotalPaidAmt therefore reports -1 paid.
     */
    private int newBalance, rent, paidAmt = -1, reading, advance, noOfPeople,totalElectricity;
    private int perUnitCost, placeLogo;
    private String location, note, profilePicLoc, idProffPicLoc,idProffPicCaption,idProffPicTimeStamp;
    private String roomType, colorPalette;
    /**
     * String form of a tenant id, kept apart from the int tenantID. Each has its own setter and
     * neither updates the other.
     */
    private String tenantID_S;
    private int tenantID;

    // For taken Rent Monthly Record
    private int billNo = -1;
    private int currBalance;
    /**
     * newReading starts at -1, while oldReading keeps Java's 0. An unset pair therefore reads -1
     * and 0, not 0 and 0.
     */
    private int newReading = -1;
    private int oldReading;
    private int totalAmount;
    private int month;
    /**
     * Package-private, unlike the other fields, and starts at -1. It is set by the rent-row
     * constructor's last int argument or by setTakeRentTotalExpenseRoom.
     */
    int takeRentTotalExpenseRoom = -1;

    private String room_no;
    private String tenantName, address, mobileNo,tenantEmail, tenant_EXTRA;
    private String place_name,  place_address;

    private String owner_name;
    private String owner_mobileNo;
    private String owner_emailID;
    private String owner_website;



    //payment details
    private String  payment_bankDetails; // bank name and their details
    private String  payment_WalletDetails; // wallet details
    private String  payment_UPIDetails; // UPI name and their details
    private String  payment_QRCodePicLoc; // QR code picture for Scan and Pay
    /**
     * electrictyPaymentMode starts as "0", so a record that never sets it returns "0" instead of
     * null. The full tenant-with-room and room constructors overwrite it with their argument, null
     * included.
     */
    private String extraService,electrictyPaymentMode="0",electricityType;
    private String electricityMeterNumber;

    /**
     * Null until setEnableRentInput runs; no constructor fills it. Its type nests a pair of
     * Integers inside an Android Pair with a Boolean.
     */
    private Pair<Pair<Integer, Integer>, Boolean> enableRentInput;
    private String roomRemarks;


    // Electricity Bill
    private  int oldReadingBILL, newReadingBILL,noOfMonthBILL, startingMonthBILL,
            endingMonthBILL, billAmtBILL,billAmtPaidBILL, billYear;
    private int NetUnitsTransferredBill;
    private String remarksBILL,currentBillPhotoPathBILL;
    /**
     * long rather than int, and 0 until setBillID. No constructor assigns it.
     */
    private long billID = 0;


    /*
            Utility Stuff
     */
    private String UtilityMeterName_ADD;
    private String UtilityMeterRemarks_ADD;
    /**
     * Starts at -1 and is replaced only by the meter constructor's meterType or by
     * setUtilityMeterType_ADD.
     */
    private int UtilityMeterType_ADD = -1;
    private int UtilityYear, UtilityMonth;
    private int UtilityNewUnit, UtilityOldUnit;
    private String UtilityMeterID, UtilityRemarks;

    /*
        EXPENSES related
    */
    private String expenseTypeCodeString;
    /**
     * isAutoExpenseEnabled is an int, not a boolean. All four of these fields are set only through
     * setters and read 0 until then.
     */
    private int yearSelectedExpenseAUTO, monthSelectedExpenseAUTO, yearSelectedExpense, isAutoExpenseEnabled;
    /**
     * maintenanceSpendAmt and maintenancePaidBy come from the maintenance constructor.
     * maintenanceID is filled only by setMaintenanceID.
     */
    private int maintenanceSpendAmt, maintenanceID,maintenancePaidBy;
    private String maintenanceDate, maintenanceRemarks, currentMaintenancePhotoPath, maintenanceType;


    private int expenseAmtSpend;
    private String expenseRemarks;
    private String expenseFrequencyOfPayment;
    private String monthExpense;
    private String expensePhotoPath;

    /*
        ROOM TABLE USED
     */
    private String rentCalculationDetails;
    private String setTenantStatus;
    /**
     * float, while the column PER_UNIT_COST_OF_SINGLE_ROOM is INTEGER and the place-level
     * perUnitCost is an int. It is filled by the rent-row, full tenant-with-room and room
     * constructors.
     */
    private float perUnitCostOfRoom;
    private String roomTimeStamp;


    //TENANT RELATED
    private String mobile_no_secondary;
    private String address_work;
    private String tenantTitle;
    private String tenantProfessionCode;
    private String depositPaidDate;
    private String startRentFromDate;
    private String moveInDate;
    private String moveOutDate;
    private String leaseStartDate;
    private String leaseEndDate;
    private String leasePeriod;
    private String tenantRemarks,emergencyContactPerson,emergencyContactNo;

    /**
     * False until setValueChanged(true). No constructor touches it.
     */
    private boolean valueChanged = false;
    private String roomTenantMode ;
    private int roomID;
    /**
     * Java's default false until setTakeRentIsTransactionExist is called.
     */
    private boolean takeRentIsTransactionExist ;
    /**
     * Filled by the full place constructor's DocTemplate argument or by setSignPath.
     */
    private String signPath;

    /**
     * Empty record: every field keeps its declared initial value, such as -1 for billNo, "0" for
     * electrictyPaymentMode and "1" for the dialog spinner code.
     */
    public Note(){}

    public Note(int rent, int reading, int currBalance) {
        // Minimal snapshot that sets only rent, reading and currBalance. getBillNo and
        // getNewReading still return -1 afterwards.
        this.rent = rent;
        this.reading = reading;
        this.currBalance = currBalance;
    }

    public Note(int billNo, int currBalance, int prevBalance, int newReading,
                int oldReading, int totalAmount,int totalElectricity, int paidAmt, int rent,
                String timeStamp,String takeRentExtra,String rentTitle,int tenantID,String takeRentAmtAddedRemovedENCString,
                int NumOfRoomtakeRentTotalExpenseRoom, float perUnitCostOfRoom) {
        // Builds one TAKE_RENT_TABLE row. The first nine parameters are all ints, so swapped
        // arguments compile silently. Their order is bill number, current balance, previous
        // balance, new reading, old reading, total, electricity total, paid amount, rent.
        // timeStamp goes to takeRentTransactionTimeStamp, not to timestamp. newBalance, month,
        // year and place_name stay unset.
        this.billNo = billNo;
        this.currBalance = currBalance;
        this.newReading = newReading;
        this.oldReading = oldReading;
        this.totalAmount = totalAmount;
        this.totalElectricity = totalElectricity;
        this.paidAmt = paidAmt;
        this.rent = rent;
        this.prevBalance = prevBalance;
        this.takeRentTransactionTimeStamp = timeStamp;
        this.takeRentExtra = takeRentExtra;
        this.rentTitle = rentTitle;
        this.tenantID = tenantID;
        this.takeRentAmtAddedRemovedENCString = takeRentAmtAddedRemovedENCString;
        this.takeRentTotalExpenseRoom = NumOfRoomtakeRentTotalExpenseRoom;
        this.perUnitCostOfRoom = perUnitCostOfRoom;
    }

    public Note(int rent, int reading, int currBalance, int advance, String name, String mobile, String address,
            String extra, String colorPalette, int noOfPeople, String profilePicLoc, String IdProffPicLoc,
            String EXTRA_SERVICE) {
        // Tenant-plus-room snapshot that takes reading before currBalance. name, extra and
        // EXTRA_SERVICE land in tenantName, tenant_EXTRA and extraService.
        this.rent = rent;
        this.reading = reading;
        this.advance = advance;
        this.tenantName = name;
        this.mobileNo = mobile;
        this.address = address;
        this.tenant_EXTRA = extra;
        this.currBalance = currBalance;
        this.noOfPeople = noOfPeople;
        this.colorPalette = colorPalette;
        this.profilePicLoc = profilePicLoc;
        this.idProffPicLoc = IdProffPicLoc;
        this.extraService = EXTRA_SERVICE;
    }

    public Note(int rent, int currBalance,int reading, String tenantName, String mobileNo, String address,int advance,
                String extra,int noOfPeople) {
        // The parameter order here is rent, currBalance, reading, while the thirteen-argument
        // constructor above takes rent, reading, currBalance. All three are ints, so mixing up the
        // two orders compiles and swaps balance with reading.
        this.rent = rent;
        this.currBalance = currBalance;
        this.reading = reading;
        this.tenantName = tenantName;
        this.address = address;
        this.mobileNo = mobileNo;
        this.advance = advance;
        this.tenant_EXTRA = extra;
        this.noOfPeople = noOfPeople;

    }

    // Full tenant with room details
    public Note(int rent, int currBalance,int reading, String tenantName, String mobileNo, String tenantEmail, String address,
                int advance, String extra,String roomType ,
                int noOfPeople,String placeName,String profilePicLoc,String idProffPicLoc,String extra_service,String tenantRemarks ,
                String emergencyContactPerson,String emergencyContactNo, String moveInDate,String colorPalette,String electricityType, String electrictyPaymentMode,
                String electricityMeterNumber,String roomRemarks,float perUnitCostOfRoom) {
        // Full tenant-with-room record with 25 parameters, mostly Strings, so argument order must
        // match exactly. Passing null for electrictyPaymentMode replaces the declared "0". room_no
        // and tenantID are not set here.
        this.rent = rent;
        this.currBalance = currBalance;
        this.reading = reading;
        this.tenantName = tenantName;
        this.address = address;
        this.mobileNo = mobileNo;
        this.tenantEmail = tenantEmail;
        this.advance = advance;
        this.tenant_EXTRA = extra;
        this.noOfPeople = noOfPeople;
        this.place_name = placeName;
        this.roomType = roomType;
        this.profilePicLoc = profilePicLoc;
        this.idProffPicLoc = idProffPicLoc;
        this.extraService = extra_service;
        this.tenantRemarks = tenantRemarks;
        this.emergencyContactPerson = emergencyContactPerson;
        this.emergencyContactNo = emergencyContactNo;
        this.moveInDate = moveInDate;
        this.colorPalette = colorPalette;
        this.electricityType = electricityType;
        this.electrictyPaymentMode = electrictyPaymentMode;
        this.electricityMeterNumber = electricityMeterNumber;
        this.roomRemarks = roomRemarks;
        this.perUnitCostOfRoom = perUnitCostOfRoom;
    }

    // Electricity bill
    public Note(int oldReadingBILL,int newReadingBILL,String currentBillPhotoPathBILL,int noOfMonthBILL,int startingMonthBILL,
                int endingMonthBILL, int billAmtBILL ,int billAmtPaidBILL, String remarksBILL,
                int year ,int netUnitsTransferrred) {
        // The arguments run as old reading, new reading, photo path, month count, start month, end
        // month, amount, amount paid, remarks, year, carried units. year goes to billYear. billID
        // stays 0 and timeStampBILL stays null until their setters run.
        this.oldReadingBILL=oldReadingBILL;
        this.newReadingBILL=newReadingBILL;
        this.currentBillPhotoPathBILL=currentBillPhotoPathBILL;
        this.noOfMonthBILL=noOfMonthBILL;
        this.startingMonthBILL=startingMonthBILL;
        this.endingMonthBILL=endingMonthBILL;
        this.billAmtBILL=billAmtBILL;
        this.billAmtPaidBILL=billAmtPaidBILL;
        this.remarksBILL=remarksBILL;
        this.billYear=year;
        this.NetUnitsTransferredBill=netUnitsTransferrred;
    }

    // Add Utility
    public Note(int oldUnit,int newunit,String meterID,String remarks,int month,int year) {
        // oldUnit and newunit are the first two ints and month and year are the last two, so
        // swapping within a pair compiles. UtilityID is not set here.
        this.UtilityOldUnit=oldUnit;
        this.UtilityNewUnit=newunit;
        this.UtilityMeterID=meterID;
        this.UtilityRemarks=remarks;
        this.UtilityMonth=month;
        this.UtilityYear=year;
    }


    // Room details
    public Note(int rent, int reading, String roomType,
                String place_name,  String color_palette,String electricity_type,String ELECTRICITY_PAYMENT_MODE, String electricity_meter_no,
                String roomRemarks,
                float perUnitCostOfRoom,
                String rentCalculationDetails) {
        // Room record for a place. It sets place_name but not room_no, and it is the only
        // constructor that fills rentCalculationDetails. ELECTRICITY_PAYMENT_MODE replaces the
        // declared "0", null included.
        this.rent = rent;
        this.reading = reading;
        this.place_name = place_name;
        this.roomType = roomType;
        this.colorPalette = color_palette;
        this.electricityType = electricity_type;
        this.electrictyPaymentMode = ELECTRICITY_PAYMENT_MODE;
        this.electricityMeterNumber = electricity_meter_no;
        this.roomRemarks = roomRemarks;
        this.perUnitCostOfRoom = perUnitCostOfRoom;
        this.rentCalculationDetails = rentCalculationDetails;

    }
    // Tenant details
    public Note(int tenantID,int currBalance , String title, String name, String prof,String mobileNo,String mobileNo_secondary, String email,
                String address,String address_work, int advance , String depositDate, String tenant_extra, int noOfPeople,
                String profilePicLoc, String IdProffPicLoc, String extra_service,String tenant_remarks ,
                String emergencyContactPerson,String emergencyContactNo,
                String move_in_date, String start_rent_from_date, String lease_start_date, String lease_period, String lease_end_date
                                    ) {

            // Tenant record keyed by tenantID; rent and reading stay 0. title precedes name, and
            // lease_period precedes lease_end_date. All of these are Strings, so a swapped pair
            // compiles and stores each value in the other's field.
            this.tenantID = tenantID;
            this.currBalance  = currBalance;
            this.tenantName = name;
            this.tenantProfessionCode  = prof;

            this.tenantTitle = title;
            this.mobileNo = mobileNo;
            this.mobile_no_secondary = mobileNo_secondary;
            this.tenantEmail  = email;
            this.address  = address;

            this.address_work = address_work;
            this.advance = advance;
            this.depositPaidDate = depositDate;
            this.moveInDate = move_in_date;
            this.startRentFromDate = start_rent_from_date;

            this.leaseStartDate = lease_start_date ;
            this.leaseEndDate = lease_end_date;
            this.profilePicLoc  = profilePicLoc;
            this.idProffPicLoc  = IdProffPicLoc;
            this.tenant_EXTRA  = tenant_extra;

            this.noOfPeople = noOfPeople;
            this.extraService = extra_service;
        this.tenantRemarks = tenant_remarks;
        this.emergencyContactPerson = emergencyContactPerson;
        this.emergencyContactNo = emergencyContactNo;
        this.leasePeriod = lease_period;
    }


    public Note(String room_no , int rent ,int reading ,int currBalance){
        // Room summary in parameter order room_no, rent, reading, currBalance. place_name stays
        // null, so the room number alone does not identify the room across places.
        this.room_no = room_no;
        this.rent = rent;
        this.reading = reading;
        this.currBalance = currBalance;
    }
    // Place
    public Note(String place_name, String place_address) {

        // Minimal place record holding only name and address. Every owner, payment, cost and logo
        // field stays null or 0.
        this.place_name = place_name;
        this.place_address = place_address;
    }
    // Add utility meter
    public Note(String name,String remarks,int meterType) {
        // Utility meter definition. meterType replaces the declared -1. Java tells this
        // constructor apart from the three-String ID proof constructor only by the int type of the
        // third argument.
        this.UtilityMeterName_ADD = name;
        this.UtilityMeterRemarks_ADD = remarks;
        this.UtilityMeterType_ADD = meterType;
    }
    // Maintenance history
    public Note(String room_no, String place_name, int tenantID, String maintenanceDate, String maintenanceRemarks,
                 String maintenancePhotoPath, String maintenanceType,int maintenancExpenseAmount,int maintenancePaidBy) {

        // maintenanceID is not set and stays 0. maintenancExpenseAmount goes to
        // maintenanceSpendAmt and maintenancePhotoPath goes to currentMaintenancePhotoPath.
        this.room_no = room_no ;
        this.place_name = place_name ;
        this.tenantID = tenantID ;
        this.maintenanceDate = maintenanceDate ;
        this.maintenanceRemarks = maintenanceRemarks ;

        this.currentMaintenancePhotoPath = maintenancePhotoPath ;
        this.maintenanceType = maintenanceType;
        this.maintenanceSpendAmt = maintenancExpenseAmount;
        this.maintenancePaidBy = maintenancePaidBy;
    }

    // Add ID Proff Photo
    public Note(String id_proff_pic_path,String id_proff_pic_caption,String id_proff_pic_timestamp) {
        // Parameters arrive as path, caption, timestamp. The body assigns them in another order,
        // but each still reaches its own field.
        this.idProffPicCaption = id_proff_pic_caption;
        this.idProffPicTimeStamp = id_proff_pic_timestamp;
        this.idProffPicLoc = id_proff_pic_path;
    }
    //Constructor for Expenses to add
    public Note(String expenseDuration,String expenseMonth,String expense_type,String expense_remarks, int expense_amt_spend,
                String distibuteRoomList,String photo_title_text_caption) {
        // expenseDuration is stored as expenseFrequencyOfPayment, expense_type as
        // expenseTypeCodeString, distibuteRoomList as expenseWantToDistribute and
        // photo_title_text_caption as expensePhotoPath. place_name and expenseID stay unset.
        this.expenseAmtSpend = expense_amt_spend;
        this.expenseRemarks = expense_remarks;
        this.expenseFrequencyOfPayment = expenseDuration;
        this.monthExpense = expenseMonth;
        this.expensePhotoPath = photo_title_text_caption;
        this.expenseTypeCodeString = expense_type;
        this.expenseWantToDistribute = distibuteRoomList;
    }
    // Place with owner and payment details
    public Note(String place_name, String place_address, String owner_name, String owner_mobileNo,String owner_emailID, String owner_website,
                String payment_bank, String payment_paytm, String payment_UPI,String payment_QRCODE, String  DocTemplate,int PER_UNIT_COST,int PLACE_LOGO,
                String placeExtra ) {
        // Eleven String parameters lead, so their order must match exactly. payment_paytm is
        // stored in payment_WalletDetails and DocTemplate in signPath, and they are read back
        // through getPayment_WalletDetails and getSignPath. PER_UNIT_COST and PLACE_LOGO fill the
        // int fields perUnitCost and placeLogo.
        this.place_name = place_name;
        this.place_address = place_address;
        this.placeExtra= placeExtra;

        this.owner_name = owner_name;
        this.perUnitCost = PER_UNIT_COST;
        this.placeLogo = PLACE_LOGO;

        this.owner_mobileNo = owner_mobileNo;
        this.owner_emailID = owner_emailID;
        this.owner_website = owner_website;

        this.payment_bankDetails = payment_bank;
        this.payment_WalletDetails = payment_paytm;
        this.payment_UPIDetails = payment_UPI;
        this.payment_QRCodePicLoc = payment_QRCODE;
        this.signPath = DocTemplate;
    }

    // Escapes single quotes so the value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // Doubling a quote is how SQL writes a quote inside a '...' literal. For example, Block's
        // becomes Block''s, which SQLite reads back as Block's. A null value passes through as
        // null, and no other character is changed.
        return value == null ? null : value.replace("'", "''");
    }


    //     sql to create TAKERENT table view
    public static String createTakeRentView(int newMonthInMatrixHorizontal,int currMonth,int currYear,String place_name) {
        // Returns the CREATE VIEW text for the n months ending at currMonth of currYear, where n
        // is newMonthInMatrixHorizontal. The method only builds a string, so the caller runs it.
        // Each view row is one rent row of place_name joined to its tenant.
        String createview;
        // Logs n under the tag HIT_TAG on every call. This output goes to the Android log and is
        // not part of the returned SQL.
        Log.d("HIT_TAG","NO of Month"+newMonthInMatrixHorizontal);
        // Escaped once before any use, so the outer WHERE and the electricity subquery receive the
        // same quoted literal.
        place_name = escapeSql(place_name);
        // When currMonth >= n, the range is months currMonth - n + 1 through currMonth of
        // currYear; for example, n = 3 and currMonth = 5 give months 3 to 5. Otherwise the else
        // branch takes months 12 - (n - currMonth) + 1 through 12 of currYear - 1 plus months 1
        // through currMonth of currYear. For example, n = 4 and currMonth = 2 give 11 to 12 and 1
        // to 2. The numbers are written as quoted text, and the INTEGER affinity of MONTH and YEAR
        // makes SQLite compare them as numbers. n = 0 gives an empty range.
        if(currMonth >= newMonthInMatrixHorizontal) { // take rent is in 1 year
            // The CASE looks up this room's ELECTRICITY_TYPE in ROOM_TABLE. For 'Metered' with old
            // reading 100, new reading 150 and a cost of 8, the cell reads (100 - 150)=50 * 8 =
            // 400 plus the rupee sign. The 400 is the stored TOTAL_ELECTRICITY_AMT, not
            // recomputed. Any other type, or no room row (the subquery yields NULL), shows only
            // the total. In SQLite, || yields NULL when any operand is NULL, so a NULL reading
            // empties the whole cell.
            createview = "CREATE VIEW " + MONTHLY_RENT_VIEW + " AS "
                    // Takes data from both TAKE RENT TABLE and TENANT TABLE
                    + "SELECT (A." + ROOM_NO + "|| '  [ '  || B." + Note.NAME + " || ' ]' ) as 'ROOM NO' ,A." +
                    BILL_NO + ", A." + MONTH + ", CASE WHEN (SELECT ELECTRICITY_TYPE FROM " + ROOM_TABLE +
                    " WHERE PLACE_NAME = '" + place_name + "' AND " + ROOM_NO + " = A.'" + ROOM_NO + "' LIMIT 1) = 'Metered' " +
                    "THEN ( '(' || A." + OLD_READING + " || ' - ' || A." + NEW_READING + " || ')'  || '=' || (A." +
                    NEW_READING + "-A." + OLD_READING + ") || ' * ' || A." +
                    PER_UNIT_COST_OF_SINGLE_ROOM + " || ' = ' || A." + TOTAL_ELECTRICITY_AMT + "  || '\u20B9') " +
                    "ELSE (A." + TOTAL_ELECTRICITY_AMT + " ||  '\u20B9')  END AS 'TOTAL ELECTRICITY', " +
                    "(A."+ OLD_BALANCE + " || '\u20B9')as 'PREV BALANCE' ,(A." +
                    ROOM_RENT + "|| '\u20B9') as'RENT (Per Month)' , (A." +
                    TOTAL_AMOUNT + "|| '\u20B9' ) as 'TOTAL (Inc Expense)' ,( A." +
                    AMOUNT_PAID + " || '\u20B9') as 'AMT PAID', (A." +
                    BALANCE + " || '\u20B9') as 'BALANCE DUE' " +
                    " FROM " + TAKE_RENT_TABLE + " A "+ " INNER JOIN " + TENANT_TABLE + " B USING(" +TENANT_ID +") WHERE A."+ PLACE_NAME + " = '" + place_name + "'" +
                    " AND A." + YEAR + " ='" + currYear + "'" +
                    " AND A." + MONTH + " BETWEEN '" + (currMonth - newMonthInMatrixHorizontal + 1) + "' AND '" +
                    currMonth + "'  ORDER BY A." + MONTH+ " ASC, A." + ROOM_NO + " ASC";
        }
        else{
            // range spans the previous and the current year
            createview = "CREATE VIEW " + MONTHLY_RENT_VIEW + " AS "
                    + "SELECT (A." + ROOM_NO + "|| '  [ '  || B." + Note.NAME + " || ' ]' ) as 'ROOM NO' ,A." +
                    BILL_NO + ", A." + MONTH + ", CASE WHEN (SELECT ELECTRICITY_TYPE FROM " + ROOM_TABLE +
                    " WHERE PLACE_NAME = '" + place_name + "' AND " + ROOM_NO + " = A.'" + ROOM_NO + "' LIMIT 1) = 'Metered' " +
                    "THEN ( '(' || A." + OLD_READING + " || ' - ' || A." + NEW_READING + " || ')'  || '=' || (A." +
                    NEW_READING + "-A." + OLD_READING + ") || ' * ' || A." +
                    PER_UNIT_COST_OF_SINGLE_ROOM + " || ' = ' || A." + TOTAL_ELECTRICITY_AMT + "  || '\u20B9') " +
                    "ELSE (A." + TOTAL_ELECTRICITY_AMT + " ||  '\u20B9')  END AS 'TOTAL ELECTRICITY', " +
                    "(A."+ OLD_BALANCE + " || '\u20B9')as 'PREV BALANCE' ,(A." +
                    ROOM_RENT + "|| '\u20B9') as'RENT (Per Month)' , (A." +
                    TOTAL_AMOUNT + "|| '\u20B9' ) as 'TOTAL (Inc Expense)' ,( A." +
                    AMOUNT_PAID + " || '\u20B9') as 'AMT PAID', (A." +
                    BALANCE + " || '\u20B9') as 'BALANCE DUE' " +
                    " FROM " + TAKE_RENT_TABLE + " A  INNER JOIN " + TENANT_TABLE + " B USING(" +TENANT_ID + ") WHERE A." + PLACE_NAME + " = '" + place_name + "'" +
                    " AND ( (" + YEAR + " ='" + (currYear - 1) + "' " +
                    "AND " + MONTH + " BETWEEN '" + (12 - (newMonthInMatrixHorizontal - currMonth) + 1) + "' AND '12') " +
                    "OR ( " + YEAR + " = '" + currYear + "' AND " + MONTH + " BETWEEN '" + 1 + "' AND '" +
                    currMonth + "'))  ORDER BY A." + MONTH + " ASC, A." + ROOM_NO + " ASC";
        }
        // The view's columns are 'ROOM NO' (room number, two spaces, then the tenant name in
        // brackets), BILL_NO, MONTH, 'TOTAL ELECTRICITY' and five money columns, each amount
        // followed by the rupee sign. Rows sort by MONTH number then room number, so in the
        // cross-year case months 1 and 2 come before 11 and 12. The A. prefixes are needed because
        // ROOM_NO and PLACE_NAME exist in both joined tables. The unqualified YEAR and MONTH
        // resolve to A because TENANT_TABLE has neither column.
        return createview;
    }

    /**
     * Single-month variant of createTakeRentView. It uses the same join and place filter but
     * restricts rows to MONTH = forMonth within currYear, so rows of any other year are excluded.
     */
    public static String createTakeRentViewofMonth(int forMonth,int currYear,String place_name) {

        String createview;
        // Escaped before both uses below, exactly as in createTakeRentView.
        place_name = escapeSql(place_name);
        // This statement differs from createTakeRentView in three ways. The second column is A.ID,
        // labelled 'E-Bill ID', instead of BILL_NO. The metered text lists the new reading first,
        // for example (150 - 100)=50 * 8 = 400 for new 150 and old 100. A space precedes the rupee
        // sign in the electricity cell. Every row shares one month, so the ORDER BY ends up
        // sorting by room number alone.
        createview = "CREATE VIEW " + MONTHLY_RENT_VIEW + " AS "
                + "SELECT (A." + ROOM_NO + "|| '  [ '  || B." + Note.NAME + " || ' ]' ) as 'ROOM NO' , " +
                "(A." + ID + ") as 'E-Bill ID', A." + MONTH + ", CASE WHEN (SELECT ELECTRICITY_TYPE FROM " + ROOM_TABLE +
                " WHERE PLACE_NAME = '" + place_name + "' AND " + ROOM_NO + " = A.'" + ROOM_NO + "' LIMIT 1) = 'Metered' " +
                "THEN ( '(' || A." + NEW_READING + " || ' - ' || A." + OLD_READING + " || ')'  || '=' || (A." +
                NEW_READING + "-A." + OLD_READING + ") || ' * ' || A." +
                PER_UNIT_COST_OF_SINGLE_ROOM + " || ' = ' || A." + TOTAL_ELECTRICITY_AMT + "  || ' \u20B9') " +
                "ELSE (A." + TOTAL_ELECTRICITY_AMT + " ||  ' \u20B9')  END AS 'TOTAL ELECTRICITY', " +
                "(A." + OLD_BALANCE + " || '\u20B9')as 'PREV BALANCE' ,(A." +
                ROOM_RENT + "|| '\u20B9') as'RENT (Per Month)' , (A." +
                TOTAL_AMOUNT + "|| '\u20B9' ) as 'TOTAL (Inc Expense)' ,( A." +
                AMOUNT_PAID + " || '\u20B9') as 'AMT PAID', (A." +
                BALANCE + " || '\u20B9') as 'BALANCE DUE' " +
                " FROM " + TAKE_RENT_TABLE + " A  INNER JOIN " + TENANT_TABLE + " B "+
                "USING(" +TENANT_ID + ") WHERE A." + PLACE_NAME + " = '" + place_name + "'" +
                " AND A." + YEAR + " ='" + currYear + "'" +
                " AND A." + MONTH + " = '" + forMonth + "'  ORDER BY A." + MONTH + " ASC, A." + ROOM_NO + " ASC";

        // The view comes out empty when the place has no rent row for that month and year, or when
        // none of its rent rows has a matching tenant.
        return createview;

    }



    // Setters and Getters




    public String getValue_name(){
        return value_name;
    }
    public void setValue_name(String value_name){
        this.value_name = value_name;
    }
    public String getValue_present(){
        return value_present;
    }
    public void setValue_present(String value_present){
        this.value_present = value_present;
    }


    /**
     * place_name is set by the room, full tenant-with-room, maintenance and both place
     * constructors. The other constructors leave it null.
     */
    public String getPlace_name(){
        return place_name;
    }
    public void setPlace_name(String place_name){
        this.place_name = place_name;
    }
    public String getPlace_address(){
        return place_address;
    }
    public void setPlace_address(String place_address){
        this.place_address = place_address;
    }


    /**
     * room_no is set only by the four-argument room summary constructor, the maintenance
     * constructor and setRoom_no.
     */
    public String getRoom_no(){
        return room_no;
    }
    public void setRoom_no(String room_no){
        this.room_no = room_no;
    }


    /**
     * month is filled only through setMonth; no constructor assigns it, so it reads 0 until set.
     */
    public int getMonth() {
        return month;
    }
    public void setMonth(int month) {
        this.month = month;
    }

    // Year of a rent row, set by DatabaseHelper.getAllRentTransactionRoom.
    private int year;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
    public String getTenantName() {
        return tenantName;
    }

    /**
     * The parameter is named note but is written to tenantName. The separate note field is set
     * only by setNote.
     */
    public void setTenantName(String note) {
        this.tenantName = note;
    }

    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobileNo() {
        return mobileNo;
    }
    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getTenant_EXTRA() {
        return tenant_EXTRA;
    }

    public void setTenant_EXTRA(String tenant_EXTRA) {
        this.tenant_EXTRA = tenant_EXTRA;
    }

    /**
     * Reads prevBalance, which the setter fills from a parameter named oldBalance. It is distinct
     * from currBalance and from newBalance.
     */
    public int getPrevBalance() {
        return prevBalance;
    }
    public void setPrevBalance(int oldBalance) {
        this.prevBalance = oldBalance;
    }

    /**
     * Returns paidAmt, which starts at -1. It reads -1 unless the rent-row constructor or
     * setTotalPaidAmt has run.
     */
    public int getTotalPaidAmt() {
        return paidAmt;
    }
    public void setTotalPaidAmt(int paidAmt) {
        this.paidAmt = paidAmt;
    }

    /**
     * reading is the single meter value of room and tenant snapshots. The rent-row constructor
     * sets oldReading and newReading but not this field.
     */
    public int getReading(){
        return reading;
    }
    public void setReading(int rentReading) {
        this.reading = rentReading;
    }

    public int getRent(){
        return rent;
    }
    public void setRent(int rent) {
        this.rent = rent;
    }

    /**
     * Returns -1 for any record that neither the rent-row constructor nor setBillNo has filled.
     */
    public int getBillNo() {
        return billNo;
    }
    public void setBillNo(int billNo) {
        this.billNo = billNo;
    }

    /**
     * currBalance is set by most rent, room and tenant constructors. It is a separate field from
     * prevBalance and newBalance.
     */
    public int getCurrBalance() {
        return currBalance;
    }
    public void setCurrBalance(int balance) {
        this.currBalance = balance;
    }

    /**
     * Returns -1 when unset, while getOldReading returns 0 in the same situation. A check for an
     * unset pair has to test them differently.
     */
    public int getNewReading() {
        return newReading;
    }
    public void setNewReading(int newReading) {
        this.newReading = newReading;
    }

    public int getOldReading() {
        return oldReading;
    }
    public void setOldReading(int oldReading) {
        this.oldReading = oldReading;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * The accessors say TotalElectricityAmt but read and write the field totalElectricity, which
     * the rent-row constructor also fills.
     */
    public int getTotalElectricityAmt() {
        return totalElectricity;
    }
    public void setTotalElectricityAmt(int totalElectricity) {
        this.totalElectricity = totalElectricity;
    }

    /**
     * location is filled only by setLocation. No constructor assigns it.
     */
    public String getLocation() {
        return location;
    }
    public void setLocation(String location){this.location = location;}


    public int getAdvance() {
        return advance;
    }
    public void setAdvance(int advance){
        this.advance = advance;
    }

    public int getNoOfPeople() {
        return noOfPeople;
    }
    public void setNoOfPeople(int noOfPeople){this.noOfPeople = noOfPeople;}

    /**
     * note is filled only by setNote, which is a different method from setTenantName despite that
     * method's parameter name.
     */
    public String getNote() {
        return note;
    }
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * A generic timestamp kept apart from takeRentTransactionTimeStamp, timeStampBILL,
     * tenantTimestamp and roomTimeStamp. The rent-row constructor's timeStamp argument does not go
     * here.
     */
    public String getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Filled only through setNewBalance. No constructor assigns it.
     */
    public int getNewBalance() {
        return newBalance;
    }

    public void setNewBalance(int newBalance) {
        this.newBalance = newBalance;
    }

    public String getProfilePicLoc() {
        return profilePicLoc;
    }
    public void setProfilePicLoc(String profilePicLoc) {
        this.profilePicLoc = profilePicLoc;
    }

    /**
     * The getter spells the name getIDProffPicLoc and the setter spells it setIdProffPicLoc, but
     * both use idProffPicLoc. The thirteen-argument, full tenant-with-room, tenant-details and ID
     * proof constructors also fill it.
     */
    public String getIDProffPicLoc() {
        return idProffPicLoc;
    }
    public String getExtraService() {
        return extraService;
    }
    public void setExtraService(String extraService) {
        this.extraService = extraService;
    }
    public void setIdProffPicLoc(String idProffPicLoc) {
        this.idProffPicLoc = idProffPicLoc;
    }



    public String getOwnerName() {
        return owner_name;
    }
    public void setOwnerName(String owner_name) {
        this.owner_name = owner_name;
    }

    /**
     * Place-level int rate filled by the full place constructor. The per-room float rate is
     * getPerUnitCostOfRoom.
     */
    public int getPerUnitCost(){
        return perUnitCost;
    }

    public void setPerUnitCost(int PER_UNIT_COST){
        this.perUnitCost = PER_UNIT_COST;
    }





    public String getPlaceTimeStamp() {
        return placeTimeStamp;
    }
    public void setPlaceTimeStamp(String place_timeStamp) {
        this.placeTimeStamp = place_timeStamp;
    }


    /**
     * Filled by the rent-row constructor's timeStamp argument or by this field's setter.
     */
    public String getTakeRentTransactionTimeStamp() {
        return takeRentTransactionTimeStamp;
    }
    public void setTakeRentTransactionTimeStamp(String takeRentTransactionTimeStamp) {
        this.takeRentTransactionTimeStamp = takeRentTransactionTimeStamp;
    }

    /**
     * Filled by the three-String ID proof constructor or by its setter.
     */
    public String getIdProffPicTimeStamp() {
        return idProffPicTimeStamp;
    }
    public void setIdProffPicTimeStamp(String id_Proff_pic_TimeStamp) {
        this.idProffPicTimeStamp = id_Proff_pic_TimeStamp;
    }
    public String getIdProffPicCaption() {
        return idProffPicCaption;
    }
    public void setIdProffPicCaption(String id_proff_pic_caption) {
        this.idProffPicCaption = id_proff_pic_caption;
    }




    public String getRoomType() {
        return roomType;
    }
    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }


    public String getColorPalette() {
        return colorPalette;
    }
    public void setColorPalette(String colorPalette) {
        this.colorPalette = colorPalette;
    }


    /**
     * The matching setter sits much further down as setTenantRemarks. The full tenant-with-room
     * and tenant-details constructors also fill the field.
     */
    public String getTenantRemarks() {
        return tenantRemarks;
    }
    public String getElectricityType() {
        return electricityType;
    }
    public void setElectricityType(String electricityType) {
        this.electricityType = electricityType;
    }

    /**
     * Returns "0" unless a constructor or this setter has replaced the initial value.
     */
    public String getElectrictyPaymentMode() {
        return electrictyPaymentMode;
    }
    public void setElectrictyPaymentMode(String elec_pym_mode) {
        this.electrictyPaymentMode = elec_pym_mode;
    }
    public String getMoveInDate() {
        return moveInDate;
    }
    public void setMoveInDate(String moveInDate) {
        this.moveInDate = moveInDate;
    }

    public String getEmergencyContactNo() {
        return emergencyContactNo;
    }
    public void setEmergencyContactNo(String emergencyContactNo) {
        this.emergencyContactNo = emergencyContactNo;
    }

    public String getEmergencyContactPerson() {
        return emergencyContactPerson;
    }
    public void setEmergencyContactPerson(String emergencyContactPerson) {
        this.emergencyContactPerson = emergencyContactPerson;
    }

    public String getTenantEmail() {
        return tenantEmail;
    }
    public void setTenantEmail(String tenantEmail) {
        this.tenantEmail = tenantEmail;
    }

    public String getMoveOutDate() {
        return moveOutDate;
    }
    public void setMoveOutDate(String moveOutDate) {
        this.moveOutDate = moveOutDate;
    }

    /**
     * Set by the rent-row, tenant-details and maintenance constructors, and 0 otherwise. The
     * String id in tenantID_S is independent of it.
     */
    public int getTenantID() {
        return tenantID;
    }
    public void setTenantID(int tenantID) {
        this.tenantID = tenantID;
    }


    public String getMaintenanceDate() {
        return maintenanceDate;
    }
    public void setMaintenanceDate(String maintenanceDate) {
        this.maintenanceDate = maintenanceDate;
    }

    public String getMaintenanceRemarks() {
        return maintenanceRemarks;
    }
    public void setMaintenanceRemarks(String maintenanceRemarks) {
        this.maintenanceRemarks = maintenanceRemarks;
    }

    public String getCurrentMaintenancePhotoPath() {
        return currentMaintenancePhotoPath;
    }
    public void setCurrentMaintenancePhotoPath(String currentMaintenancePhotoPath) {
        this.currentMaintenancePhotoPath = currentMaintenancePhotoPath;
    }

    public String getMaintenanceType() {
        return maintenanceType;
    }
    public void setMaintenanceType(String maintenanceType) {
        this.maintenanceType = maintenanceType;
    }

    public int getMaintenancePaidBy() {
        return maintenancePaidBy;
    }
    public void setMaintenancePaidBy(int maintenancePaidBy) {
        this.maintenancePaidBy = maintenancePaidBy;
    }

    public int getMaintenanceSpendAmt() {
        return maintenanceSpendAmt;
    }
    public void setMaintenanceSpendAmt(int maintenanceSpendAmt) {
        this.maintenanceSpendAmt = maintenanceSpendAmt;
    }

    /**
     * Only setMaintenanceID fills this field. The maintenance constructor leaves it at 0.
     */
    public int getMaintenanceID() {
        return maintenanceID;
    }
    public void setMaintenanceID(int maintenanceID) {
        this.maintenanceID = maintenanceID;
    }


    /**
     * int code from the full place constructor's PLACE_LOGO argument, stored as INTEGER in
     * PLACE_TABLE.
     */
    public int getPlaceLogo() {
        return placeLogo;
    }

    public void setPlaceLogo(int placeLogo) {
        this.placeLogo = placeLogo;
    }

    public String getElectricityMeterNumber() {
        return electricityMeterNumber;
    }

    public void setElectricityMeterNumber(String electricityMeterNumber) {
        this.electricityMeterNumber = electricityMeterNumber;
    }




        /**
         * int amount from the expense constructor, matching the INTEGER EXPENSE_AMT_SPEND column.
         */
        public int getExpenseAmtSpend() {
            return expenseAmtSpend;
    }

        public void setExpenseAmtSpend(int expenseAmtSpend) {
                this.expenseAmtSpend = expenseAmtSpend;
    }

        public String getExpenseRemarks() {
            return expenseRemarks;
    }
        public void setExpenseRemarks(String expenseRemarks) {
            this.expenseRemarks = expenseRemarks;
    }
        public String getExpenseFrequencyOfPayment() {
            return expenseFrequencyOfPayment;
    }
        public void setExpenseFrequencyOfPayment(String expenseFrequencyOfPayment) {
            this.expenseFrequencyOfPayment = expenseFrequencyOfPayment;
    }

        /**
         * int flag rather than boolean, filled only by its setter and 0 until then.
         */
        public int getIsAutoExpenseEnabled() {
            return isAutoExpenseEnabled;
    }
        public void setIsAutoExpenseEnabled(int isAutoExpenseEnabled) {
            this.isAutoExpenseEnabled = isAutoExpenseEnabled;
    }

        public String getMonthExpense() {
        return monthExpense;
    }

        public void setMonthExpense(String monthExpense) {
        this.monthExpense = monthExpense;
    }

        public int getYearSelectedExpense() {
        return yearSelectedExpense;
    }

        public void setYearSelectedExpense(int yearSelectedExpense) {
        this.yearSelectedExpense = yearSelectedExpense;
    }

        /**
         * The auto-payment month and year and yearSelectedExpense are filled only through their
         * setters. No constructor sets them.
         */
        public int getMonthSelectedExpenseAUTO() {
        return monthSelectedExpenseAUTO;
    }

        public void setMonthSelectedExpenseAUTO(int monthSelectedExpenseAUTO) {
        this.monthSelectedExpenseAUTO = monthSelectedExpenseAUTO;
    }

        public int getYearSelectedExpenseAUTO() {
        return yearSelectedExpenseAUTO;
    }

        public void setYearSelectedExpenseAUTO(int yearSelectedExpenseAUTO) {
        this.yearSelectedExpenseAUTO = yearSelectedExpenseAUTO;
    }

        public String getExpensePhotoPath() {
        return expensePhotoPath;
    }

        public void setExpensePhotoPath(String expensePhotoPath) {
        this.expensePhotoPath = expensePhotoPath;
    }

        public String getExpenseTypeCodeString() {
        return expenseTypeCodeString;
    }

        public void setExpenseTypeCodeString(String EXPENSE_TYPE_AS_CODE) {
        this.expenseTypeCodeString = EXPENSE_TYPE_AS_CODE;
    }


    /**
     * Filled only through setCurrentDateExpense. No constructor assigns it.
     */
    public String getCurrentDateExpense() {
        return currentDateExpense;
    }

    public void setCurrentDateExpense(String currentDateExpense) {
        this.currentDateExpense = currentDateExpense;
    }




    /**
     * The bill readings and amounts come from the bill constructor or from their setters, one
     * field each.
     */
    public int getOldReadingBILL() {
        return oldReadingBILL;
    }
    public void setOldReadingBILL(int oldReadingBILL) {
        this.oldReadingBILL = oldReadingBILL;
    }

    public int getNewReadingBILL() {
        return newReadingBILL;
    }
    public void setNewReadingBILL(int newReadingBILL) {
        this.newReadingBILL = newReadingBILL;
    }

    public int getNoOfMonthBILL() {
        return noOfMonthBILL;
    }
    public void setNoOfMonthBILL(int noOfMonthBILL) {
        this.noOfMonthBILL = noOfMonthBILL;
    }

    public int getStartingMonthBILL() {
        return startingMonthBILL;
    }
    public void setStartingMonthBILL(int startingMonthBILL) {
        this.startingMonthBILL = startingMonthBILL;
    }

    public int getEndingMonthBILL() {
        return endingMonthBILL;
    }
    public void setEndingMonthBILL(int endingMonthBILL) {
        this.endingMonthBILL = endingMonthBILL;
    }

    public int getBillAmtBILL() {
        return billAmtBILL;
    }
    public void setBillAmtBILL(int billAmtBILL) {
        this.billAmtBILL = billAmtBILL;
    }

    public int getBillAmtPaidBILL() {
        return billAmtPaidBILL;
    }
    public void setBillAmtPaidBILL(int billAmtPaidBILL) {
        this.billAmtPaidBILL = billAmtPaidBILL;
    }


    public String getRemarksBILL() {
        return remarksBILL;
    }
    public void setRemarksBILL(String remarksBILL) {
        this.remarksBILL = remarksBILL;
    }

    public String getCurrentBillPhotoPathBILL() {
        return currentBillPhotoPathBILL;
    }
    public void setCurrentBillPhotoPathBILL(String currentBillPhotoPathBILL) {
        this.currentBillPhotoPathBILL = currentBillPhotoPathBILL;
    }
    /**
     * 0 until setBillID runs. The type is long, unlike the int ids elsewhere.
     */
    public long getBillID() {
        return billID;
    }
    public void setBillID(long billID) {
        this.billID = billID;
    }


    public int getBillYear() {
        return billYear;
    }
    public void setBillYear(int billYear) {
        this.billYear = billYear;
    }


    /**
     * Filled from the bill constructor's last argument, named netUnitsTransferrred.
     */
    public int getNetUnitsTransferredBill() {
        return NetUnitsTransferredBill;
    }
    public void setNetUnitsTransferredBill(int NetUnitsTransferredBill) {
        this.NetUnitsTransferredBill = NetUnitsTransferredBill;
    }



    public String getTimeStampBILL() {
        return timeStampBILL;
    }
    /**
     * The parameter is named timestamp but writes timeStampBILL, not the generic timestamp field.
     */
    public void setTimeStampBILL(String timestamp) {
        this.timeStampBILL = timestamp;
    }


    /**
     * UtilityRemarks belongs to a reading and comes from the six-argument utility constructor.
     * Meter definitions use the separate UtilityMeterRemarks_ADD.
     */
    public String getUtilityRemarks() {
        return UtilityRemarks;
    }
    public void setUtilityRemarks(String UtilityRemarks) {
        this.UtilityRemarks = UtilityRemarks;
    }

    public int getUtilityMonth() {
        return UtilityMonth;
    }
    public void setUtilityMonth(int UtilityMonth) {
        this.UtilityMonth = UtilityMonth;
    }

    public int getUtilityYear() {
        return UtilityYear;
    }
    public void setUtilityYear(int UtilityYear) {
        this.UtilityYear = UtilityYear;
    }



    /**
     * Old and new units come from the first two arguments of the utility reading constructor.
     */
    public int getUtilityOldUnit() {
        return UtilityOldUnit;
    }
    public void setUtilityOldUnit(int UtilityOldUnit) {
        this.UtilityOldUnit = UtilityOldUnit;
    }

    public int getUtilityNewUnit() {
        return UtilityNewUnit;
    }
    public void setUtilityNewUnit(int UtilityNewUnit) {
        this.UtilityNewUnit = UtilityNewUnit;
    }

    /**
     * The meter id is a String, while UtilityID is an int row id filled only by setUtilityID.
     */
    public String getUtilityMeterID() {
        return UtilityMeterID;
    }
    public void setUtilityMeterID(String UtilityMeterID) {
        this.UtilityMeterID = UtilityMeterID;
    }


    public int getUtilityID() {
        return UtilityID;
    }
    public void setUtilityID(int UtilityID) {
        this.UtilityID = UtilityID;
    }







    /**
     * The _ADD fields belong to a meter definition and are filled by the (String, String, int)
     * constructor.
     */
    public String getUtilityMeterName_ADD() {
        return UtilityMeterName_ADD;
    }
    public void setUtilityMeterName_ADD(String UtilityMeterName_ADD) {
        this.UtilityMeterName_ADD = UtilityMeterName_ADD;
    }

    public String getUtilityMeterRemarks_ADD() {
        return UtilityMeterRemarks_ADD;
    }
    public void setUtilityMeterRemarks_ADD(String UtilityMeterRemarks_ADD) {
        this.UtilityMeterRemarks_ADD = UtilityMeterRemarks_ADD;
    }

    /**
     * 0 until setExpenseID runs, because the expense constructor does not set it.
     */
    public int getExpenseID() {
        return expenseID;
    }
    public void setExpenseID(int expenseID) {
        this.expenseID = expenseID;
    }

    /**
     * The log getters return null or 0 until their setters run, since no constructor fills any log
     * field.
     */
    public String getLogMsg() {
        return logMsg;
    }
    public void setLogMsg(String logMsg) {
        this.logMsg = logMsg;
    }

    public String getLogAction() {
        return logAction;
    }
    public void setLogAction(String logAction) {
        this.logAction = logAction;
    }

    public int getLogPriority() {
        return logPriority;
    }
    public void setLogPriority(int logPriority) {
        this.logPriority = logPriority;
    }

    public String getLogTimeStamp() {
        return logTimeStamp;
    }
    public void setLogTimeStamp(String logTimeStamp) {
        this.logTimeStamp = logTimeStamp;
    }

    public String getLogPlaceName() {
        return logPlaceName;
    }
    public void setLogPlaceName(String logPlaceName) {
        this.logPlaceName = logPlaceName;
    }

    public String getLogRoomNo() {
        return logRoomNo;
    }
    public void setLogRoomNo(String logRoomNo) {
        this.logRoomNo = logRoomNo;
    }


    /**
     * The field is declared below these accessors. It is also filled by the rent-row constructor.
     */
    public String getTakeRentExtra() {
        return takeRentExtra;
    }

    public void setTakeRentExtra(String takeRentExtra) {
        this.takeRentExtra = takeRentExtra;
    }


    public String getRentTitle() {
        return rentTitle;
    }

    public void setRentTitle(String rentTitle) {
        this.rentTitle = rentTitle;
    }

    /**
     * Declared after their accessors, which Java allows because a field is visible to every method
     * of its class. The rent-row constructor fills both.
     */
    private String takeRentExtra;
    private String rentTitle;

    /**
     * Setter for tenantRemarks, whose getter appears earlier as getTenantRemarks.
     */
    public void setTenantRemarks(String tenantRemarks) {
        this.tenantRemarks = tenantRemarks;
    }



    /**
     * Returns "1" until a dialog stores another code.
     */
    public String getDialogTakeRentAmtPaidSpinnerCode() {
        return dialogTakeRentAmtPaidSpinnerCode;
    }

    public void setDialogTakeRentAmtPaidSpinnerCode(String dialogTakeRentAmtPaidSpinnerCode) {
        this.dialogTakeRentAmtPaidSpinnerCode = dialogTakeRentAmtPaidSpinnerCode;
    }

    public String getDialogTakeRentAmtPaidDate() {
        return dialogTakeRentAmtPaidDate;
    }

    public void setDialogTakeRentAmtPaidDate(String dialogTakeRentAmtPaidDate) {
        this.dialogTakeRentAmtPaidDate = dialogTakeRentAmtPaidDate;
    }


    /**
     * Returns a single space until a photo path is stored.
     */
    public String getDialogTakeRentAmtPaidPhoto() {
        return dialogTakeRentAmtPaidPhoto;
    }

    public void setDialogTakeRentAmtPaidPhoto(String dialogTakeRentAmtPaidPhoto) {
        this.dialogTakeRentAmtPaidPhoto = dialogTakeRentAmtPaidPhoto;
    }


    public String getDialogTakeRentAmtPaidRemarks() {
        return dialogTakeRentAmtPaidRemarks;
    }

    public void setDialogTakeRentAmtPaidRemarks(String dialogTakeRentAmtPaidRemarks) {
        this.dialogTakeRentAmtPaidRemarks = dialogTakeRentAmtPaidRemarks;
    }

    /**
     * Initially false and changed only by setValueChanged.
     */
    public boolean isValueChanged() {
        return valueChanged;
    }

    public void setValueChanged(boolean valueChanged) {
        this.valueChanged = valueChanged;
    }

    /**
     * Stores the pair as given and keeps no other state in step with it.
     */
    public void setEnableRentInput(Pair<Pair<Integer, Integer>, Boolean> enableRentInput) {
        this.enableRentInput = enableRentInput;
    }
    /**
     * Despite the is prefix, this returns the stored Pair, not a boolean. Its first element is a
     * Pair of two Integers and its second a Boolean, and it returns null until setEnableRentInput
     * runs.
     */
    public Pair<Pair<Integer, Integer>, Boolean> isEnableRentInput()
    {
        return enableRentInput;
    }

    /**
     * The owner contact fields come from the full place constructor or from their setters.
     */
    public String getOwner_emailID() {
        return owner_emailID;
    }

    public void setOwner_emailID(String owner_emailID) {
        this.owner_emailID = owner_emailID;
    }

    public String getOwner_website() {
        return owner_website;
    }

    public void setOwner_website(String owner_website) {
        this.owner_website = owner_website;
    }

    public String getOwner_mobileNo() {
        return owner_mobileNo;
    }

    public void setOwner_mobileNo(String owner_mobileNo) {
        this.owner_mobileNo = owner_mobileNo;
    }


    public String getPayment_bankDetails() {
        return payment_bankDetails;
    }

    public void setPayment_bankDetails(String payment_bankDetails) {
        this.payment_bankDetails = payment_bankDetails;
    }

    /**
     * Holds the value passed as payment_paytm to the full place constructor.
     */
    public String getPayment_WalletDetails() {
        return payment_WalletDetails;
    }

    public void setPayment_WalletDetails(String payment_WalletDetails) {
        this.payment_WalletDetails = payment_WalletDetails;
    }

    public String getPayment_UPIDetails() {
        return payment_UPIDetails;
    }

    public void setPayment_UPIDetails(String payment_UPIDetails) {
        this.payment_UPIDetails = payment_UPIDetails;
    }

    public String getPayment_QRCodePicLoc() {
        return payment_QRCodePicLoc;
    }

    public void setPayment_QRCodePicLoc(String payment_QRCodePicLoc) {
        this.payment_QRCodePicLoc = payment_QRCodePicLoc;
    }

    /**
     * Filled by the full tenant-with-room and room constructors, or by its setter.
     */
    public String getRoomRemarks() {
        return roomRemarks;
    }
    public void setRoomRemarks(String roomRemarks) {
        this.roomRemarks = roomRemarks;
    }


    /**
     * Returns the text exactly as stored. Nothing here decodes it.
     */
    public String getTakeRentAmtAddedRemovedENCString() {
        return takeRentAmtAddedRemovedENCString;
    }

    public void setTakeRentAmtAddedRemovedENCString(String takeRentAmtAddedRemovedENCString) {
        this.takeRentAmtAddedRemovedENCString = takeRentAmtAddedRemovedENCString;
    }

    /**
     * float rate filled by the rent-row, full tenant-with-room and room constructors.
     */
    public float getPerUnitCostOfRoom() {
        return perUnitCostOfRoom;
    }

    public void setPerUnitCostOfRoom(float perUnitCostOfRoom) {
        this.perUnitCostOfRoom = perUnitCostOfRoom;
    }

    /**
     * Filled by the full place constructor's last argument or by this getter's setter.
     */
    public String getPlaceExtra() {
        return placeExtra;
    }
    public void setPlaceExtra(String PlaceExtra) {
        this.placeExtra = PlaceExtra;
    }

    /**
     * Holds the distibuteRoomList argument of the expense constructor.
     */
    public String getExpenseWantToDistribute() {
        return expenseWantToDistribute;
    }

    public void setExpenseWantToDistribute(String expenseWantToDistribute) {
        this.expenseWantToDistribute = expenseWantToDistribute;
    }

    /**
     * Overwrites the initial -1 that the field carries when no rent-row constructor has run.
     */
    public void setTakeRentTotalExpenseRoom(int takeRentTotalExpenseRoom) {
        this.takeRentTotalExpenseRoom = takeRentTotalExpenseRoom;
    }

    public int getTakeRentTotalExpenseRoom() {
        return takeRentTotalExpenseRoom;
    }

    /**
     * Filled by the tenant-details constructor's depositDate argument, which maps to the DATE
     * column DEPOSIT_PAID_DATE.
     */
    public String getDepositPaidDate() {
        return depositPaidDate;
    }

    public void setDepositPaidDate(String depositPaidDate) {
        this.depositPaidDate = depositPaidDate;
    }

    public String getLeaseStartDate() {
        return leaseStartDate;
    }

    public void setLeaseStartDate(String leaseStartDate) {
        this.leaseStartDate = leaseStartDate;
    }

    /**
     * Filled only through this setter.
     */
    public String getTenantTimestamp() {
        return tenantTimestamp;
    }

    public void setTenantTimestamp(String tenantTimestamp) {
        this.tenantTimestamp = tenantTimestamp;
    }




    /**
     * Stores the given text as-is, with no date parsing. The tenant-details constructor fills the
     * same field from start_rent_from_date.
     */
    public void setStartRentFromDate(String dateInString) {
        this.startRentFromDate = dateInString;
    }
    public String getStartRentFromDate() {
        return startRentFromDate;
    }

    /**
     * Filled by the tenant-details constructor's mobileNo_secondary argument or by this setter.
     */
    public void setMobile_no_secondary(String mobile_no_secondary) {
        this.mobile_no_secondary = mobile_no_secondary;
    }
    public String getMobile_no_secondary() {
        return mobile_no_secondary;
    }
    public void setAddress_work(String address_work) {
        this.address_work = address_work;
    }
    public String getAddress_work() {
        return address_work;
    }
    /**
     * Filled by the tenant-details constructor, where lease_period comes just before
     * lease_end_date.
     */
    public void setLeasePeriod(String leasePeriod) {
        this.leasePeriod = leasePeriod;
    }
    public String getLeasePeriod() {
        return leasePeriod;
    }
    /**
     * Filled by the tenant-details constructor's title argument, which comes before name.
     */
    public void setTenantTitle(String tenantTitle) {
        this.tenantTitle = tenantTitle;
    }
    public String getTenantTitle() {
        return tenantTitle;
    }
    public String getLeaseEndDate() {
        return leaseEndDate;
    }

    public void setLeaseEndDate(String leaseEndDate) {
        this.leaseEndDate = leaseEndDate;
    }

    /**
     * The doubled "set" in this name comes from the field named setTenantStatus. Only this setter
     * assigns it.
     */
    public void setSetTenantStatus(String setTenantStatus) {
        this.setTenantStatus = setTenantStatus;
    }
    public String getSetTenantStatus() {
        return setTenantStatus;
    }

    /**
     * Only this setter fills tenantID_S, and it does not touch the int tenantID.
     */
    public void setTenantID_S(String tenantID_S) {
        this.tenantID_S = tenantID_S;
    }
    public String getTenantID_S() {
        return tenantID_S;
    }


    /**
     * Filled from the tenant-details constructor's prof argument.
     */
    public String getTenantProfessionCode() {
        return tenantProfessionCode;
    }
    public void setTenantProfessionCode(String tenantProfessionCode) {
        this.tenantProfessionCode = tenantProfessionCode;
    }

    /**
     * Filled only through setRoomTimeStamp.
     */
    public String getRoomTimeStamp() {
        return roomTimeStamp;
    }
    public void setRoomTimeStamp(String roomTimeStamp) {
        this.roomTimeStamp = roomTimeStamp;
    }

    /**
     * Filled only by the room constructor's last argument or by its setter.
     */
    public String getRentCalculationDetails() {
        return rentCalculationDetails;
    }

    public void setRentCalculationDetails(String rentCalculationDetails) {
        this.rentCalculationDetails = rentCalculationDetails;
    }


    /**
     * Only this setter fills the field, so it stays null even though the table column has a
     * 'SINGLE' default.
     */
    public void setRoomTenantMode(String roomTenantMode) {
        this.roomTenantMode = roomTenantMode;
    }
    public String getRoomTenantMode() {
        return roomTenantMode;
    }

    /**
     * Only this setter fills roomID. No constructor assigns it.
     */
    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }
    public int getRoomID() {
        return roomID;
    }


    /**
     * Returns false unless setTakeRentIsTransactionExist(true) has been called.
     */
    public  boolean isTakeRentIsTransactionExist() {
        return takeRentIsTransactionExist;
    }

    public void setTakeRentIsTransactionExist(boolean takeRentIsTransactionExist) {
        this.takeRentIsTransactionExist = takeRentIsTransactionExist;
    }


    /**
     * Returns -1 unless the meter constructor or the setter below has stored a type.
     */
    public int getUtilityMeterType_ADD() {
        return UtilityMeterType_ADD;
    }

    public void setUtilityMeterType_ADD(int UtilityMeterType_ADD) {
        this.UtilityMeterType_ADD = UtilityMeterType_ADD;
    }

    /**
     * Returns the full place constructor's DocTemplate argument, or whatever setSignPath stored
     * later.
     */
    public String getSignPath() {
        return signPath;
    }

    public void setSignPath(String signPath) {
        this.signPath = signPath;
    }
}
