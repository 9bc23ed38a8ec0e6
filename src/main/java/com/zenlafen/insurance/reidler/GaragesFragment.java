/*
 * Garage-finder screen, which sets its own tab icon and title in the constructor. Its list holds
 * four contacts, and each contact carries a single URL. Tapping a row asks that Contact to open
 * itself with the activity as context.
 */
package com.zenlafen.insurance.reidler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlafen.insurance.reidler.entities.Contact;
import com.zenlafen.insurance.reidler.entities.ContactAdapter;
import com.zenlafen.insurance.reidler.entities.ContactItem;
import com.zenlafen.insurance.reidler.entities.ContactMean;
import com.zenlafen.utilities.extensions.ZenlafenFragment;

public class GaragesFragment extends ZenlafenFragment implements AdapterView.OnItemClickListener {
    private ContactAdapter mContacts;

    public GaragesFragment() {
        super();
        // Icon and title are fixed at construction, so they are available before any lifecycle
        // method runs.
        setIconTitle(R.drawable.tab_service, R.string.garages);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There are no section headers here, so every row is a contact and can be opened.
        mContacts = new ContactAdapter(getActivity(), R.drawable.ic_service_small);

        // Each entry passes its own icon and exactly one URL mean, unlike the directory screens,
        // whose contacts carry a phone and an email.
        mContacts.add(new Contact("מגדל", R.drawable.ic_service_small,
                new ContactMean[] { new ContactMean(
                        "https://www.migdal.co.il/He/Services/Pages/FindGarages.aspx",
                        ContactMean.TYPE.URL) }));
        mContacts.add(new Contact("הפניקס",
                R.drawable.ic_service_small,
                new ContactMean[] { new ContactMean(
                        "http://www.fnx.co.il/tracking/garage/home.aspx?q=&city=",
                        ContactMean.TYPE.URL) }));
        mContacts.add(new Contact("הראל",
                R.drawable.ic_service_small,
                new ContactMean[] { new ContactMean(
                        "https://www.harel-group.co.il/wps/portal/!ut/p/c1/04_SB8K8xLLM9MSSzPy8xBz9CP0os_hgFydXM09LYwMDFwMDAyNjQ7MAc7cAAwNXE_2CbEdFABFva-c!/",
                        ContactMean.TYPE.URL) }));
        mContacts.add(new Contact("שומרה", R.drawable.ic_service_small,
                new ContactMean[] { new ContactMean(
                        "https://www.shomera.co.il/Pages/רשימת-מוסכי-הסדר.aspx",
                        ContactMean.TYPE.URL) }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As in the other list screens, the layout root is the ListView itself and is returned as
        // the fragment's view.
        ListView view =
                (ListView) inflater.inflate(R.layout.fragment_garages, container, false);
        view.setAdapter(mContacts);
        view.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Same check as the other list screens; here all four rows, positions 0 to 3, hold Contact
        // objects.
        if (mContacts.getItemViewType(position) == ContactItem.TYPE_CONTACT) {
            ((Contact) mContacts.getItem(position)).open(getActivity());
        }
    }
}
