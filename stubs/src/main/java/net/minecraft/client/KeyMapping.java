// Stand-in for Minecraft's KeyMapping: a named action bound to a key code.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

public record KeyMapping(String name, int key) {
    public boolean matches(KeyEvent event) {
        return event.key() == key;
    }
}
