package com.welvatec.renthouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void signInThroughTheLauncherReachesPlaceListWithTheSavedPlace() {
        savePlace("Green Villa", "12 Park Road");
        PlaceList placeList = signInAndOpen(PlaceList.class);

        RecyclerView places = placeList.findViewById(R.id.recyclerView_Main);
        places.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        places.layout(0, 0, 1080, 1920);
        assertEquals(1, places.getAdapter().getItemCount());
        TextView name = places.getChildAt(0).findViewById(R.id.card_place_name);
        assertEquals("Green Villa", name.getText().toString());
        TextView user = ((com.google.android.material.navigation.NavigationView)
                placeList.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.tvUserName);
        assertTrue(user.getText().toString().contains("Ann Owner"));
    }
}
