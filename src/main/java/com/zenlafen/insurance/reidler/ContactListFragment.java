/*
 * Contact list screen. It shows one contact in a ListView and offers two rows that swap the
 * parent's frame for the elementary and health contact screens. Tapping a contact row asks that
 * Contact to open itself, with the activity as context.
 */
package com.zenlafen.insurance.reidler;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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

public class ContactListFragment extends ZenlafenFragment implements AdapterView.OnItemClickListener {
    private ContactAdapter mContacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled in onCreate, not onCreateView. Coming back from the back stack rebuilds the view
        // but reuses this adapter, so the contact is not added a second time.
        mContacts = new ContactAdapter(getActivity(), R.drawable.ic_contact_small);

        mContacts.add(new Contact("דנה", new ContactMean[] {
                new ContactMean("03-5550101", ContactMean.TYPE.PHONE),
                new ContactMean("dana@agency.example", ContactMean.TYPE.EMAIL) }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        ListView list = (ListView) view.findViewById(R.id.cf_list);
        list.setAdapter(mContacts);
        list.setOnItemClickListener(this);

        view.findViewById(R.id.cf_txt_elementary).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click creates a new target fragment and pushes this screen onto the back
                // stack so back returns here.
                FragmentTransaction ft =
                        getParentFragment().getChildFragmentManager().beginTransaction();
                ft.replace(R.id.frame, new ElementaryFragment()).addToBackStack("").commit();
            }
        });

        view.findViewById(R.id.cf_txt_health_ins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft =
                        getParentFragment().getChildFragmentManager().beginTransaction();
                ft.replace(R.id.frame, new HealthInsuranceFragment()).addToBackStack("").commit();
            }
        });
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Only rows of the contact view type are opened, so header rows do nothing. The cast
        // relies on rows of that type holding Contact objects.
        if (mContacts.getItemViewType(position) == ContactItem.TYPE_CONTACT) {
            ((Contact) mContacts.getItem(position)).open(getActivity());
        }
    }
}
