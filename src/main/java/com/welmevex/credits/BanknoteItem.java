package com.welmevex.credits;

import net.minecraft.world.item.Item;

/** A credit note worth a fixed value. */
public class BanknoteItem extends Item {

    /**
     * Credits one note is worth, fixed per registered item.
     */
    private final int value;

    public BanknoteItem(int value, Properties properties) {
        super(properties);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
