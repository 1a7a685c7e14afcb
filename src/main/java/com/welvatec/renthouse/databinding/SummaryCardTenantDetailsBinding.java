/*
 * Binds the tenant summary card layout. inflate builds the view tree and passes it to bind. bind
 * looks up the three required text views by id and wraps them, together with the root, in a holder
 * whose fields are final. A layout that lacks any of these ids fails when bind runs, not later
 * when a field is used.
 */
package com.welvatec.renthouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welvatec.renthouse.R;

/** View binding of summary_card_tenant_details.xml, written as the view binding compiler writes it. */
public final class SummaryCardTenantDetailsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout relativeMain;

    @NonNull
    public final TextView tvTenantsTitle;

    @NonNull
    public final TextView tvTotalActiveTenants;

    @NonNull
    public final TextView tvTotalLeftTenants;

    /**
     * Private, so instances come only from bind, after every child lookup has succeeded.
     */
    private SummaryCardTenantDetailsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout relativeMain, @NonNull TextView tvTenantsTitle, @NonNull TextView tvTotalActiveTenants, @NonNull TextView tvTotalLeftTenants) {
        this.rootView = rootView;
        this.relativeMain = relativeMain;
        this.tvTenantsTitle = tvTenantsTitle;
        this.tvTotalActiveTenants = tvTotalActiveTenants;
        this.tvTotalLeftTenants = tvTotalLeftTenants;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SummaryCardTenantDetailsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply layout params, and the
        // manual addView below means bind always receives the inflated root rather than parent;
        // when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.summary_card_tenant_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SummaryCardTenantDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id in id first, so a break leaves id naming the first missing
        // view; the search stops there and later ids are never checked.
        missingId: {
            id = R.id.tvTenantsTitle;
            TextView tvTenantsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTenantsTitle == null) {
                break missingId;
            }

            id = R.id.tvTotalActiveTenants;
            TextView tvTotalActiveTenants = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalActiveTenants == null) {
                break missingId;
            }

            id = R.id.tvTotalLeftTenants;
            TextView tvTotalLeftTenants = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalLeftTenants == null) {
                break missingId;
            }

            // relativeMain is the root view itself, passed twice; a root that is not a
            // RelativeLayout throws ClassCastException here.
            return new SummaryCardTenantDetailsBinding((RelativeLayout) rootView, (RelativeLayout) rootView, tvTenantsTitle, tvTotalActiveTenants, tvTotalLeftTenants);
        }
        // Turns the numeric id into its resource name, of the form package:id/tvTotalLeftTenants,
        // so the exception message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
