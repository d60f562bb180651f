/*
 * Shows customer-support call buttons for the current brand, and places a call when one is tapped.
 * onViewCreated picks which buttons are visible and, from the SIM country, whether Greek artwork
 * applies. onClick reads that same isGreekUser flag to choose Greek numbers for the Alfa and Fiat
 * buttons, so the image and the number always agree.
 */
package com.torlelor.uc.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.torlelor.uc.R;
import com.torlelor.uc.brandization.BrandManager;

public class FragmentContactCustSupport extends Fragment implements View.OnClickListener {

    private Activity activity;
    private boolean isGreekUser;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_cust_support, container, false);
        // All five buttons share this fragment as their listener; onClick tells them apart by view
        // id.
        rootView.findViewById(R.id.btn_contact_abarth).setOnClickListener(this);
        rootView.findViewById(R.id.btn_contact_alfa).setOnClickListener(this);
        rootView.findViewById(R.id.btn_contact_fiat).setOnClickListener(this);
        rootView.findViewById(R.id.btn_contact_jeep).setOnClickListener(this);
        rootView.findViewById(R.id.btn_contact_lancia).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideBrandSupportButtonAndHideOthers(view);
    }

    /**
     * Shows only the support button of the current brand, or all of them
     * when the brand is not one of the known ones.
     */
    private void hideBrandSupportButtonAndHideOthers(View view) {

        // Refreshes the brand before the switch below reads BrandManager.brand.
        BrandManager.setBrandByCode();

        ImageView abarth = (ImageView) view.findViewById(R.id.btn_contact_abarth);
        ImageView alfa = (ImageView) view.findViewById(R.id.btn_contact_alfa);
        ImageView fiat = (ImageView) view.findViewById(R.id.btn_contact_fiat);
        ImageView jeep = (ImageView) view.findViewById(R.id.btn_contact_jeep);
        ImageView lancia = (ImageView) view.findViewById(R.id.btn_contact_lancia);

        // Every button is hidden first, so after the switch only the chosen brand's button, or all
        // of them for an unknown brand, stays visible.
        abarth.setVisibility(View.GONE);
        alfa.setVisibility(View.GONE);
        fiat.setVisibility(View.GONE);
        jeep.setVisibility(View.GONE);
        lancia.setVisibility(View.GONE);

        // Check is sim is of greece then load greece images else normal images
        TelephonyManager telephonyManager = (TelephonyManager) view.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = null;
        if (telephonyManager != null) {
            countryCode = telephonyManager.getSimCountryIso();
        }
        // TextUtils.isEmpty covers a missing telephony service or a missing SIM, and the
        // comparison ignores case. A SIM reporting "gr" counts as Greek; an empty value does not.
        isGreekUser = !TextUtils.isEmpty(countryCode) && countryCode.equalsIgnoreCase("GR");
        alfa.setImageResource(isGreekUser ? R.drawable.contact_alfainfomore_gr : R.drawable.contact_alfainfomore);
        fiat.setImageResource(isGreekUser ? R.drawable.contact_ciaofiat_gr : R.drawable.contact_ciaofiat);

        switch (BrandManager.brand) {
            case ABARTH:
                abarth.setVisibility(View.VISIBLE);
                break;
            case ALFA_ROMEO:
                alfa.setVisibility(View.VISIBLE);
                break;
            case FIAT:
                fiat.setVisibility(View.VISIBLE);
                break;
            // Fiat Professional has no button of its own and shares the Fiat one.
            case FIAT_PROFESSIONAL:
                fiat.setVisibility(View.VISIBLE);
                break;
            case JEEP:
                jeep.setVisibility(View.VISIBLE);
                break;
            case LANCIA:
                lancia.setVisibility(View.VISIBLE);
                break;
            default:
                abarth.setVisibility(View.VISIBLE);
                alfa.setVisibility(View.VISIBLE);
                fiat.setVisibility(View.VISIBLE);
                jeep.setVisibility(View.VISIBLE);
                lancia.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each button id maps to a number string resource. Only Alfa and Fiat have Greek variants,
        // which are picked by the flag set in onViewCreated.
        switch (view.getId()) {
            case R.id.btn_contact_abarth:
                call(getString(R.string.contact_customer_support_abarth));
                break;
            case R.id.btn_contact_alfa:
                call(getString(isGreekUser ? R.string.contact_customer_support_alfa_greek : R.string.contact_customer_support_alfa));
                break;
            case R.id.btn_contact_fiat:
                call(getString(isGreekUser ? R.string.contact_customer_support_fiat_greek : R.string.contact_customer_support_fiat));
                break;
            case R.id.btn_contact_jeep:
                call(getString(R.string.contact_customer_support_jeep));
                break;
            case R.id.btn_contact_lancia:
                call(getString(R.string.contact_customer_support_lancia));
                break;
            default:
                break;
        }
    }

    /**
     * perform call
     */
    private void call(String gsmNumber) {
        // ACTION_CALL dials without a confirmation screen. It needs the CALL_PHONE permission;
        // without it the dialer opens with the number instead. The number is appended to "tel:" as is.
        try {
            startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + gsmNumber)));
        } catch (SecurityException e) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + gsmNumber)));
        }
    }
}
