// Stand-in for Minecraft 26.1's GuiGraphicsExtractor: draws into an image at the GUI scale instead of a GPU.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;

/**
 * Draws into a BufferedImage with Java2D, and every fill, gradient, blit and glyph applies the
 * current pose times the GUI scale. Every string passed to text() is kept for texts(). Unlike
 * Minecraft, which draws through the GPU, nothing here waits for a later pass except the tooltip,
 * and finish() draws that last.
 */
public class GuiGraphicsExtractor {
    private static final Map<Identifier, BufferedImage> TEXTURES = new HashMap<>();
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);

    private final int scale;
    private final BufferedImage image;
    private final Graphics2D g;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> texts = new ArrayList<>();
    private Runnable tooltip;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight, int scale) {
        this.scale = scale;
        this.image = new BufferedImage(guiWidth * scale, guiHeight * scale, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        g.setFont(GLYPHS);
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /** The graphics with the pose applied, then the GUI scale. */
    private Graphics2D at() {
        g.setTransform(new AffineTransform(scale * pose.m00, scale * pose.m01, scale * pose.m10, scale * pose.m11,
                scale * pose.m20, scale * pose.m21));
        return g;
    }

    public void fill(int x0, int y0, int x1, int y1, int argb) {
        at().setColor(new Color(argb, true));
        g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }

    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        at().setPaint(new GradientPaint(0, y0, new Color(top, true), 0, y1, new Color(bottom, true)));
        g.fillRect(x0, y0, x1 - x0, y1 - y0);
    }

    /** Draws the region (u, v, regionWidth x regionHeight) of a textureWidth x textureHeight texture into width x height. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        BufferedImage img = TEXTURES.computeIfAbsent(texture, GuiGraphicsExtractor::load);
        double sx = img.getWidth() / (double) textureWidth;
        double sy = img.getHeight() / (double) textureHeight;
        at().drawImage(img, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                (int) ((u + regionWidth) * sx), (int) ((v + regionHeight) * sy), null);
    }

    /** Reads assets/namespace/path from the class path; a missing texture is a magenta-black checker. */
    private static BufferedImage load(Identifier id) {
        try (InputStream in = GuiGraphicsExtractor.class.getClassLoader()
                .getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath())) {
            if (in != null) return ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("WARN missing texture " + id + ", drawn as the checker");
        BufferedImage checker = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int px = 0; px < 16; px++) {
            for (int py = 0; py < 16; py++) checker.setRGB(px, py, (px / 8 + py / 8) % 2 == 0 ? 0xFFF800F8 : 0xFF000000);
        }
        return checker;
    }

    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        texts.add(text);
        if (shadow) glyphs(text, x + 1, y + 1, (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2));
        glyphs(text, x, y, argb);
    }

    private void glyphs(String text, int x, int y, int argb) {
        at().setColor(new Color(argb, true));
        for (int i = 0; i < text.length(); i++) g.drawString(String.valueOf(text.charAt(i)), x + i * 6, y + 7);
    }

    public void centeredText(Font font, String text, int x, int y, int argb) {
        text(font, text, x - font.width(text) / 2, y, argb, true);
    }

    /** An item is drawn as a small square in a colour of its id. */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        // Unlike Minecraft, which renders the item's model, an item here is a 12 px square at full
        // opacity, coloured by the low 24 bits of its registry id's hash code.
        fill(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode());
    }

    /** The tooltip is drawn last, over everything else. */
    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        tooltip = () -> {
            String name = stack.getHoverName().getString();
            fill(x + 9, y - 15, x + 15 + font.width(name), y - 15 + font.lineHeight + 5, 0xF0100010);
            text(font, name, x + 12, y - 12, 0xFFFFFFFF, true);
        };
    }

    /** Draws the pending tooltip and returns what was drawn. */
    public BufferedImage finish() {
        if (tooltip != null) tooltip.run();
        tooltip = null;
        return image;
    }

    /** Every string drawn so far, in order. */
    public List<String> texts() {
        return texts;
    }
}
