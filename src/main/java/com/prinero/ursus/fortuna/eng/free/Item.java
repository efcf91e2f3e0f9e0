package com.prinero.ursus.fortuna.eng.free;

/**
 * Abstraktný typ položky v zozname (spod menu)
 * This class represents items placed in NavigationDrawer.
 * Item can be a standard menu item or a titlebar within the list.
 * See {@link ListItem} and {@link HeaderItem}
 */
public class Item {
}
