// Stand-in for Minecraft's KeyEvent (GLFW key codes).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public static final int ESCAPE = 256;
    public static final int BACKSPACE = 259;

    public boolean isEscape() {
        return key == ESCAPE;
    }
}
