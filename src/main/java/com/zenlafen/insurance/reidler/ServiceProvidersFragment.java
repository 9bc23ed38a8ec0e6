/*
 * Lists service providers grouped under section headers. The rows are built once in onCreate into
 * a ContactAdapter, which renders both headers and contact rows. The ListView created in
 * onCreateView reuses that adapter, so the entries survive view recreation without being rebuilt.
 * Taps go to onItemClick, which ignores headers and asks a contact to open its single phone
 * number. That opens the dialer, or a dialog showing the number on devices without telephony.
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
import com.zenlafen.insurance.reidler.entities.ContactSection;
import com.zenlafen.utilities.extensions.ZenlafenFragment;

public class ServiceProvidersFragment extends ZenlafenFragment implements AdapterView.OnItemClickListener
{
    private ContactAdapter mContacts;

    public ServiceProvidersFragment()
    {
        setIconTitle(R.drawable.tab_service, R.string.service_providers);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Rows are built here rather than in onCreateView, so returning from the back stack
        // recreates only the view and adds no duplicate entries. The default icon passed here
        // applies only to contacts whose icon is 0, and each contact below passes its own icon.
        mContacts = new ContactAdapter(getActivity(), R.drawable.ic_service_small);
        
        // The adapter keeps insertion order, so each contact added after a section appears under
        // that header until the next ContactSection is added.
        mContacts.add(new ContactSection("שירותי דרך וגרירה"));
        mContacts.add(new Contact("שגריר", R.drawable.ic_service_small,
                new ContactMean("03-5578888", ContactMean.TYPE.PHONE)));
        
        mContacts.add(new Contact("פמי פרימיום", R.drawable.ic_service_small,
                new ContactMean("03-9535656", ContactMean.TYPE.PHONE)));
        
        mContacts.add(new Contact("זברה", R.drawable.ic_service_small,
                new ContactMean("03-5105070", ContactMean.TYPE.PHONE)));
        
        mContacts.add(new Contact("דרכים", R.drawable.ic_service_small,
                new ContactMean("1700507800", ContactMean.TYPE.PHONE)));
        
        mContacts.add(new Contact("קול איילון", R.drawable.ic_service_small,
                new ContactMean("03-7569617", ContactMean.TYPE.PHONE)));
        
        mContacts.add(new ContactSection("נזקי צנרת"));
        // Contacts in this second section use a different icon from the first group; an entry with
        // the same name and number as one above is still a separate row.
        mContacts.add(new Contact("פמי פרימיום", R.drawable.ic_swe_small,
                new ContactMean("03-9535656", ContactMean.TYPE.PHONE)));
        
        mContacts.add(new Contact("ש.כ.ל", R.drawable.ic_swe_small,
                new ContactMean("03-5578855", ContactMean.TYPE.PHONE)));
        
        mContacts.add(new Contact("אמינות/שח\"ר", R.drawable.ic_swe_small,
                new ContactMean("03-5769238", ContactMean.TYPE.PHONE)));
        
        mContacts.add(new Contact("מילגם", R.drawable.ic_swe_small,
                new ContactMean("03-9112222", ContactMean.TYPE.PHONE)));
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout's root must itself be a ListView, because it is cast directly.
        ListView view = (ListView)inflater.inflate(R.layout.fragment_service_list, container, false);
        
        view.setAdapter(mContacts);
        view.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
    {
        // Checking the view type first means the Contact cast is never tried on a ContactSection
        // header row.
        if (mContacts.getItemViewType(position) == ContactItem.TYPE_CONTACT)
        {
            ((Contact)mContacts.getItem(position)).open(getActivity());
        }
    }

    private void openFragment(ZenlafenFragment fr)
    {
        FragmentTransaction ft = getParentFragment().getChildFragmentManager().beginTransaction();
        ft.replace(R.id.frame, fr).addToBackStack("").commit();
    }
}
