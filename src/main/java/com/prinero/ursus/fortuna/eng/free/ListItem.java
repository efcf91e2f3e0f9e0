package com.prinero.ursus.fortuna.eng.free;

import android.graphics.drawable.Drawable;

/**
 * Structura zoznamu (spod menu)
 * This class represents items placed in NavigationDrawer.
 * Such item has a support of ImageView and onClickListener.
 */
public class ListItem extends Item {
    private String name;
    /**
     * Drawn to the left of the name in MenuAdapter. A null drawable leaves that row without an
     * icon.
     */
    private Drawable drawable;

    /**
     * Vlozenie Itemu do zoznamu pre vystupne menu.
     * @param name - názov položky (Item), to, čo sa ukáže v menu
     */
    public ListItem(String name, Drawable menuIcon) {
        this.name = name;
        this.drawable = menuIcon;
    }

    /**
     * Metóda pre získanie textu položky (Item)
     * Použitá pri vytváraní zoznamu (výstupného menu).
     */
    public String getName() {
        return name;
    }

    /**
     * Metóda pre získanie drawable pre položku (Item)
     * Použitá pri vytváraní zoznamu (výstupného menu).
     */
    public Drawable getDrawable() {
        return drawable;
    }
}
