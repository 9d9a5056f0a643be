package com.welmevex.credits.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/** Drawing helpers for the HUD and the Banker screen, each one call on GuiGraphicsExtractor. */
public final class Gfx {

    private Gfx() {}

    /** Draws the whole texW x texH texture scaled into w x h. */
    public static void blit(GuiGraphicsExtractor g, Identifier texture, int x, int y, int w, int h, int texW, int texH) {
        g.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0, 0, w, h, texW, texH, texW, texH);
    }

    public static void fill(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int argb) {
        g.fill(x0, y0, x1, y1, argb);
    }

    public static void gradient(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int top, int bottom) {
        g.fillGradient(x0, y0, x1, y1, top, bottom);
    }

    public static void text(GuiGraphicsExtractor g, Font font, String text, int x, int y, int argb, boolean shadow) {
        g.text(font, text, x, y, argb, shadow);
    }

    public static void centered(GuiGraphicsExtractor g, Font font, String text, int x, int y, int argb) {
        g.centeredText(font, text, x, y, argb);
    }

    public static void item(GuiGraphicsExtractor g, ItemStack stack, int x, int y) {
        g.item(stack, x, y);
    }

    public static void tooltip(GuiGraphicsExtractor g, Font font, ItemStack stack, int x, int y) {
        g.setTooltipForNextFrame(font, stack, x, y);
    }

    /** Runs draw with its origin moved to (x, y) and scaled by scale. */
    public static void scaled(GuiGraphicsExtractor g, float x, float y, float scale, Runnable draw) {
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(scale, scale);
        draw.run();
        g.pose().popMatrix();
    }
}
