/*
 * Header entry in a contact list; it reports TYPE_SECTION, so ContactAdapter renders its text with
 * the section row layout.
 */
package com.zenlafen.insurance.reidler.entities;

public class ContactSection extends ContactItem
{
    private String section;

    public ContactSection(String section)
    {
        setSection(section);
    }

    @Override
    public String toString()
    {
        return getSection();
    }

    @Override
    int getType()
    {
        return TYPE_SECTION;
    }

    public String getSection()
    {
        return section;
    }

    private void setSection(String section)
    {
        this.section = section;
    }
}
