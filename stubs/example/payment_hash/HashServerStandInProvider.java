// Stand-in for the merchant's PayUmoney hash server: started with the app's process (as a library's
// start-up provider is), it serves the address that the app's string resource payment_hash_url names
// (see HashServerStandIn). It holds no data.
package example.payment_hash;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class HashServerStandInProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        int address = getContext().getResources().getIdentifier("payment_hash_url", "string", getContext().getPackageName());
        HashServerStandIn.start(getContext().getString(address));
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
