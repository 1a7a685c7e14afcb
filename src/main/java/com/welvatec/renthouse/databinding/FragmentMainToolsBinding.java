package com.welvatec.renthouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welvatec.renthouse.R;

/** View binding of fragment_main_tools.xml, written as the view binding compiler writes it. */
public final class FragmentMainToolsBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout mainToolsLLAllRentAndRoomsDetails;

    @NonNull
    public final LinearLayout mainToolsLLAllRentDetails;

    @NonNull
    public final LinearLayout mainToolsLLCheckReceipt;

    @NonNull
    public final LinearLayout mainToolsLLPremiumServices;

    @NonNull
    public final LinearLayout mainToolsLLTutorials;

    private FragmentMainToolsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout mainToolsLLAllRentAndRoomsDetails, @NonNull LinearLayout mainToolsLLAllRentDetails, @NonNull LinearLayout mainToolsLLCheckReceipt, @NonNull LinearLayout mainToolsLLPremiumServices, @NonNull LinearLayout mainToolsLLTutorials) {
        this.rootView = rootView;
        this.mainToolsLLAllRentAndRoomsDetails = mainToolsLLAllRentAndRoomsDetails;
        this.mainToolsLLAllRentDetails = mainToolsLLAllRentDetails;
        this.mainToolsLLCheckReceipt = mainToolsLLCheckReceipt;
        this.mainToolsLLPremiumServices = mainToolsLLPremiumServices;
        this.mainToolsLLTutorials = mainToolsLLTutorials;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainToolsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_main_tools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainToolsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.mainToolsLLAllRentAndRoomsDetails;
            LinearLayout mainToolsLLAllRentAndRoomsDetails = ViewBindings.findChildViewById(rootView, id);
            if (mainToolsLLAllRentAndRoomsDetails == null) {
                break missingId;
            }

            id = R.id.mainToolsLLAllRentDetails;
            LinearLayout mainToolsLLAllRentDetails = ViewBindings.findChildViewById(rootView, id);
            if (mainToolsLLAllRentDetails == null) {
                break missingId;
            }

            id = R.id.mainToolsLLCheckReceipt;
            LinearLayout mainToolsLLCheckReceipt = ViewBindings.findChildViewById(rootView, id);
            if (mainToolsLLCheckReceipt == null) {
                break missingId;
            }

            id = R.id.mainToolsLLPremiumServices;
            LinearLayout mainToolsLLPremiumServices = ViewBindings.findChildViewById(rootView, id);
            if (mainToolsLLPremiumServices == null) {
                break missingId;
            }

            id = R.id.mainToolsLLTutorials;
            LinearLayout mainToolsLLTutorials = ViewBindings.findChildViewById(rootView, id);
            if (mainToolsLLTutorials == null) {
                break missingId;
            }

            return new FragmentMainToolsBinding((ScrollView) rootView, mainToolsLLAllRentAndRoomsDetails, mainToolsLLAllRentDetails, mainToolsLLCheckReceipt, mainToolsLLPremiumServices, mainToolsLLTutorials);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
