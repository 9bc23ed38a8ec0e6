/*
 * Contact menu screen. One row swaps the parent's frame for the contact list, and one opens a
 * quote dialog. Three more rows open fixed web pages. Each page opener sends its address to
 * WebViewActivity in a Bundle under the key link, so that activity must read the same key.
 */
package com.zenlafen.insurance.reidler;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenlafen.insurance.reidler.entities.QuoteDialog;
import com.zenlafen.utilities.extensions.ZenlafenFragment;

public class ContactFragment extends ZenlafenFragment {
    private Button btnFacebook;
    private Button btnHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        view.findViewById(R.id.cf_txt_contact).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new ContactListFragment is made on each click and replaces the parent's frame;
                // the back stack entry returns to this menu.
                FragmentTransaction ft =
                        getParentFragment().getChildFragmentManager().beginTransaction();
                ft.replace(R.id.frame, new ContactListFragment()).addToBackStack("").commit();
            }
        });

        view.findViewById(R.id.cf_txt_quote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new quote dialog is built and shown on every click.
                new QuoteDialog(getActivity()).show();
            }
        });
        view.findViewById(R.id.open_website).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHomePage();
                    }
                });
        view.findViewById(R.id.open_insurance).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openInsurance();
                    }
                });

        view.findViewById(R.id.open_facebook).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFacebookPage();
                    }
                });
        return view;
    }

    /**
     * The three openers differ only in the address. The Bundle is attached with putExtras, so the
     * address travels as an Intent extra named link.
     */
    private void openHomePage() {
        Bundle data = new Bundle();
        data.putString("link", "http://www.agency.example/");
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        i.putExtras(data);
        startActivity(i);
    }

    /**
     * Same pattern as openHomePage, with the insurance page address.
     */
    private void openInsurance() {
        Bundle data = new Bundle();
        data.putString("link",
                "https://www.migdal.co.il/He/insurance/TravelInsurance/Pages/shatapsochnim.aspx?agentdetailsid=112");
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        i.putExtras(data);
        startActivity(i);
    }

    /**
     * Same pattern again, with the social page address.
     */
    private void openFacebookPage() {
        Bundle data = new Bundle();
        data.putString("link", "https://www.facebook.com/example.agency?fref=ts");
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        i.putExtras(data);
        startActivity(i);
    }
}
