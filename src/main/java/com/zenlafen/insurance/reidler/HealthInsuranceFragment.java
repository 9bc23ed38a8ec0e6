/*
 * Health and life insurance contact directory. It has four header rows, each followed by one
 * Contact. They are shown in a ListView whose adapter is filled once in onCreate. Tapping a
 * contact row opens it; header rows are ignored.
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
import com.zenlafen.insurance.reidler.entities.ContactSection;
import com.zenlafen.utilities.extensions.ZenlafenFragment;

public class HealthInsuranceFragment extends ZenlafenFragment implements AdapterView.OnItemClickListener {
    private ContactAdapter mContacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is filled here rather than in onCreateView. That stops the eight rows being
        // added again when the view is rebuilt on return from the back stack.
        mContacts = new ContactAdapter(getActivity(), R.drawable.ic_contact_small);

        mContacts.add(new ContactSection("ביטוח חיים / פנסיוני"));
        mContacts.add(new Contact("גלית", new ContactMean[] {
                new ContactMean("03-5550106", ContactMean.TYPE.PHONE),
                new ContactMean("galit@partner.example", ContactMean.TYPE.EMAIL) }));
        mContacts.add(new ContactSection("ביטוח בריאות"));
        mContacts.add(new Contact("שירה", new ContactMean[] {
                new ContactMean("03-5550107", ContactMean.TYPE.PHONE),
                new ContactMean("shira@agency.example", ContactMean.TYPE.EMAIL) }));
        mContacts.add(new ContactSection("גביה / כספים"));
        mContacts.add(new Contact("ליאת", new ContactMean[] {
                new ContactMean("03-5550108", ContactMean.TYPE.PHONE),
                new ContactMean("liat@partner.example", ContactMean.TYPE.EMAIL) }));
        mContacts.add(new ContactSection("כללי"));
        mContacts.add(new Contact("מזכירות", new ContactMean[] {
                new ContactMean("03-5550100", ContactMean.TYPE.PHONE),
                new ContactMean("office@agency.example", ContactMean.TYPE.EMAIL) }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of the layout is the ListView, so it is cast and given the adapter directly.
        ListView view = (ListView) inflater.inflate(R.layout.fragment_health, container,
                false);
        view.setAdapter(mContacts);
        view.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Positions 1, 3, 5 and 7 hold Contact objects and open. Positions 0, 2, 4 and 6 are
        // headers and fail the view-type check.
        if (mContacts.getItemViewType(position) == ContactItem.TYPE_CONTACT) {
            ((Contact) mContacts.getItem(position)).open(getActivity());
        }
    }
}
