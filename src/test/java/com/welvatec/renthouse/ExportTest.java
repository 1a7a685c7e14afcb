/*
 * Exports a sample place, room, tenant and rent month to the spreadsheet and backup e-mails that
 * the drawer offers, and checks what reaches the mail chooser. Each test seeds the database
 * through openWithTypedData and picks a drawer item through email, which waits for the chooser and
 * unwraps the e-mail intent inside it. attached then confirms that the intent's stream is the
 * app's FileProvider uri for the expected file. sheet and cells read that file with Apache POI, so
 * the tests look values up by header name and not by column position.
 */
package com.welvatec.renthouse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;


import com.welvatec.renthouse.DataBase.Note;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ExportTest extends AppTestBase {

    /** A place, a room with its tenant and one month's rent paid by Paytm, saved as the app saves them. */
    private PlaceList openWithTypedData() {
        savePlace("Green Villa", "12 Park Road");
        Note room = new Note();
        room.setPlace_name("Green Villa");
        room.setRoomType("1 BHK");
        room.setRent(5000);
        room.setReading(100);
        room.setTenantName("Ravi Kumar");
        room.setAdvance(10000);
        room.setMobileNo("9876543210");
        db().saveNewRoom("101", room, true);
        // The rent month below needs the room's tenant id, so it is read from ROOM_TABLE after the
        // save; the exports' tenant columns rely on that link.
        android.database.Cursor room101 = db().getReadableDatabase().rawQuery(
                "SELECT TENANT_ID FROM ROOM_TABLE WHERE ROOM_NO = ?", new String[]{"101"});
        room101.moveToFirst();
        int tenant = room101.getInt(0);
        room101.close();
        db().insertMonthlyRentDetails("101", 500, 0, 120, 100, 5500, 500, 5000, 5000, "Green Villa", 3, 2024,
                tenant, "#3000\u00ac2\u00ac05-03-2024\u00acLate fee\u00ac #2000\u00ac1\u00ac06-03-2024\u00ac \u00ac ",
                "#", "1 Month", 5f);
        return signInAndOpen(PlaceList.class);
    }

    /** Picks a drawer item and returns the e-mail intent inside the chooser it starts. */
    private Intent email(PlaceList placeList, int item) throws Exception {
        drawer(placeList, item);
        // The export may finish only after more main-looper work, so the loop idles the looper and
        // polls for up to 20 seconds. Any non-chooser activity started before the chooser is taken
        // off the queue and ignored.
        long end = System.currentTimeMillis() + 20000;
        Intent chooser;
        while ((chooser = shadowOf(placeList).getNextStartedActivity()) == null
                || !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            assertTrue("no chooser", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The chooser wraps the real e-mail intent in EXTRA_INTENT; the tests check that inner
        // intent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The file that the e-mail intent's stream names, after checking that the stream is the app's FileProvider uri of it. */
    private File attached(Intent email, File file) {
        // Only the authority and the last path segment are compared, and the expected file is
        // returned as given rather than resolved from the uri, so callers must pass the path the
        // app writes to.
        Uri uri = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welvatec.renthouse.provider", uri.getAuthority());
        assertEquals(file.getName(), uri.getLastPathSegment());
        return file;
    }

    /**
     * Reads the named report from cacheDir/appData/Reports after checking that the e-mail attaches
     * it.
     */
    private Sheet sheet(Intent email, String name) throws Exception {
        File xls = attached(email, new File(RuntimeEnvironment.getApplication().getCacheDir(), "appData/Reports/" + name));
        // HSSFWorkbook reads the whole stream into memory, so the sheet stays usable after the
        // stream closes; only the first sheet is checked.
        try (InputStream in = new FileInputStream(xls)) {
            return new HSSFWorkbook(in).getSheetAt(0);
        }
    }

    private List<String> cells(Row row) {
        List<String> cells = new ArrayList<>();
        // getLastCellNum is one past the last cell index. Every cell in between must exist and
        // hold text, or getCell returns null or getStringCellValue throws on a numeric cell.
        for (int i = 0; i < row.getLastCellNum(); i++) cells.add(row.getCell(i).getStringCellValue());
        return cells;
    }

    @Test
    public void rentTransactionsExportHoldsPrettyNamesAndFormattedCells() throws Exception {
        Intent email = email(openWithTypedData(), R.id.nav_share_room_rent_excel);

        assertEquals("ann@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Sheet sheet = sheet(email, "room_rent.xls");
        // Last row index 1 means the header plus exactly one rent row.
        assertEquals(1, sheet.getLastRowNum());
        List<String> header = cells(sheet.getRow(0));
        List<String> row = cells(sheet.getRow(1));
        assertTrue(header.containsAll(java.util.Arrays.asList("ROOM NO", "AMOUNT PAID", "BALANCE DUE", "TENANT PRESENT",
                "PAYMENT MODE & REMARKS", "RENT DURATION", "PLACE NAME")));
        // indexOf gives -1 for a missing header, so a renamed column fails here with an index
        // error rather than a value mismatch.
        assertEquals("101", row.get(header.indexOf("ROOM NO")));
        assertEquals("5000", row.get(header.indexOf("AMOUNT PAID")));
        assertEquals("MARCH", row.get(header.indexOf("MONTH")));
        assertEquals("Ravi Kumar", row.get(header.indexOf("TENANT PRESENT")));
        assertEquals("Paytm [ Late fee ], Cash", row.get(header.indexOf("PAYMENT MODE & REMARKS")));
        // The expected form is a three-letter day, the day number, a three-letter month, a line
        // break, then the hour, two-digit minutes and AM or PM.
        assertTrue(row.get(header.indexOf("TIME")).matches("\\w{3}, \\d+ \\w{3} \n\\d+:\\d{2} [AP]M"));
    }

    @Test
    public void roomsExportListsTenantsWithoutTheLeftOutColumns() throws Exception {
        Intent email = email(openWithTypedData(), R.id.nav_share_tenant_room_excel);

        Sheet sheet = sheet(email, "room_tenant_details.xls");
        List<String> header = cells(sheet.getRow(0));
        List<String> row = cells(sheet.getRow(1));
        // These three fields are left out of the room export, so none may appear as a header.
        assertFalse(header.contains("COLOR_PALETTE") || header.contains("ELECTRICITY_TYPE")
                || header.contains("ELECTRICITY_PAYMENT_MODE"));
        assertEquals("1 BHK", row.get(header.indexOf("ROOM TYPE")));
        // The header key carries a trailing space and must match exactly; the cell joins four
        // labelled lines, each ending in a newline.
        assertEquals("Name : Ravi Kumar\nSecurity Amt : 10000\nBalance : 500\nMobile No : 9876543210\n",
                row.get(header.indexOf("TENANT (CURRENT) ")));
    }

    @Test
    public void sendHandsTheDatabaseToTheMailChooser() throws Exception {
        Intent email = email(openWithTypedData(), R.id.nav_send);

        // Without the read grant the receiving mail app could not open the FileProvider uri.
        assertTrue((email.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File sent = attached(email, new File(RuntimeEnvironment.getApplication().getFilesDir(), "appData/BackUp_DataBase/rent_db.db"));
        // The attached backup under filesDir/appData/BackUp_DataBase must be a byte-for-byte copy
        // of the live rent_db database.
        assertArrayEquals(Files.readAllBytes(RuntimeEnvironment.getApplication().getDatabasePath("rent_db").toPath()),
                Files.readAllBytes(sent.toPath()));
    }
}
