package com.prinero.ursus.fortuna.eng.free;

/**
 * Structura zoznamu (spod menu)
 * This class represents items placed in NavigationDrawer.
 * Such item has no support of ImageView or onClickListener.
 */
public class HeaderItem extends Item {
    /**
     * Holds only the text; MenuAdapter renders any HeaderItem with the header layout and shows no
     * icon.
     */
    private String name;

    /**
     * Vlozenie Itemu do zoznamu pre vystupne menu.
     * @param name - názov položky (Item), to, čo sa ukáže v menu
     */
    public HeaderItem(String name) {
        this.name = name;
    }

    /**
     * Metóda pre získanie názvu položky (Item)
     * Použitá pri vytváraní zoznamu (výstupného menu).
     */
    public String getName() {
        return name;
    }
}
