/*
 * Base for contact-list entries; the two type constants double directly as adapter view types.
 */
package com.zenlafen.insurance.reidler.entities;

public abstract class ContactItem
{
    public static final int TYPE_CONTACT = 0;
    public static final int TYPE_SECTION = 1;

    abstract int getType();
}
