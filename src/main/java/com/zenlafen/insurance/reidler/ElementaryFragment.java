/*
 * Department contact directory. A ListView's adapter alternates section header rows with Contact
 * rows and is built once in onCreate. Tapping a row opens the contact only when the row is a
 * contact; headers are ignored.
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

public class ElementaryFragment extends ZenlafenFragment implements AdapterView.OnItemClickListener {
    private ContactAdapter mContacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are added in display order, one header and then one contact, giving fourteen rows.
        // Even positions hold headers and odd positions hold contacts.
        mContacts = new ContactAdapter(getActivity(), R.drawable.ic_contact_small);

        mContacts.add(new ContactSection("תביעות"));
        mContacts.add(new Contact("דנה", new ContactMean[] {
                new ContactMean("03-5550101", ContactMean.TYPE.PHONE),
                new ContactMean("dana@agency.example", ContactMean.TYPE.EMAIL) }));
        mContacts.add(new ContactSection("רכב"));
        mContacts.add(new Contact("מיכל", new ContactMean[] {
                new ContactMean("03-5550102", ContactMean.TYPE.PHONE),
                new ContactMean("michal@agency.example", ContactMean.TYPE.EMAIL) }));
        mContacts.add(new ContactSection("דירות ונסיעות לחו״ל"));
        mContacts.add(new Contact("רונית", new ContactMean[] {
                new ContactMean("03-5550103", ContactMean.TYPE.PHONE),
                new ContactMean("ronit@agency.example", ContactMean.TYPE.EMAIL) }));
        mContacts.add(new ContactSection("דירות"));
        mContacts.add(new Contact("אורית", new ContactMean[] {
                new ContactMean("03-5550104", ContactMean.TYPE.PHONE),
                new ContactMean("orit@agency.example", ContactMean.TYPE.EMAIL) }));
        mContacts.add(new ContactSection("עסקים וחבויות"));
        mContacts.add(new Contact("יעל", new ContactMean[] {
                new ContactMean("03-5550105", ContactMean.TYPE.PHONE),
                new ContactMean("yael@agency.example", ContactMean.TYPE.EMAIL) }));
        mContacts.add(new ContactSection("מח׳ סוכנים"));
        mContacts.add(new Contact("ענבל", new ContactMean[] {
                new ContactMean("03-5550105", ContactMean.TYPE.PHONE),
                new ContactMean("inbal@agency.example", ContactMean.TYPE.EMAIL) }));
        mContacts.add(new ContactSection("כללי"));
        mContacts.add(new Contact("מזכירות", new ContactMean[] {
                new ContactMean("03-5550100", ContactMean.TYPE.PHONE),
                new ContactMean("office@agency.example", ContactMean.TYPE.EMAIL) }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is itself the ListView, so the inflated view is cast and returned
        // directly. A layout with any other root would throw ClassCastException here.
        ListView view =
                (ListView) inflater.inflate(R.layout.fragment_elementry, container, false);
        view.setAdapter(mContacts);
        view.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // For example, position 0 is the first header and is skipped, while position 1 holds the
        // first Contact and opens it. The view-type check decides this, not the position.
        if (mContacts.getItemViewType(position) == ContactItem.TYPE_CONTACT) {
            ((Contact) mContacts.getItem(position)).open(getActivity());
        }
    }
}
